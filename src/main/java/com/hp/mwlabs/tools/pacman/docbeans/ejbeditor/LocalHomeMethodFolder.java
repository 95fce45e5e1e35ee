package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

public class LocalHomeMethodFolder
{
	private String m_className;

	LocalHomeMethodFolder(String className)
	{
		m_className = className;
	}

	public String GetClassName()
	{
		return m_className;
	}

	public String toString()
	{
        return ResourceManager.getString(this,"String_FolderType");
	}
}
