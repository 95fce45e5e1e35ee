/*
 * Tree node for an EJB's local remote method folder; it keeps the bean name and shows the
 * String_FolderType resource text as its label.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

public class LocalRemoteMethodFolder
{
	private String m_ejbName;

	LocalRemoteMethodFolder(String ejbName)
	{
		m_ejbName = ejbName;
	}

	public String GetEJBName()
	{
		return m_ejbName;
	}

	public String toString()
	{
        return ResourceManager.getString(this,"String_FolderType");
	}
}
