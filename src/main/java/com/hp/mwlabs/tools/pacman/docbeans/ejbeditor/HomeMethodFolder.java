package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

public class HomeMethodFolder
{
	private String m_className;
    
	HomeMethodFolder(String className)
	{
		m_className = className;		
	}
	
	public String GetClassName()
	{
		return m_className;
	}
	
	/**
	 * The label is the String_FolderType resource, not m_className.
	 */
	public String toString()
	{
        return ResourceManager.getString(this,"String_FolderType");
	}
}
