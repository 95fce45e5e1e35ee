/*
 * Tree node for one EJB's home-method folder; it carries the bean name, read back through
 * GetEJBName, while its label is a resource string.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

public class HomeMethodFolder
{
	private String m_ejbName;
    
	HomeMethodFolder(String ejbName)
	{
		m_ejbName = ejbName;		
	}
	
	public String GetEJBName()
	{
		return m_ejbName;
	}
	
	/**
	 * The label is the String_FolderType resource, not m_ejbName.
	 */
	public String toString()
	{
        return ResourceManager.getString(this,"String_FolderType");
	}
}
