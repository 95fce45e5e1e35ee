package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

public class RemoteMethodFolder {
	private String m_ejbName;

	RemoteMethodFolder(String a_ejbName) {
		m_ejbName = a_ejbName;
	}

	public String GetEJBName() {
		return m_ejbName;
	}
	
	/**
	 * The display text is the localized folder type, never the ejb-name. Use GetEJBName for
	 * the ejb-name.
	 */
	public String toString() {
		return ResourceManager.getString(this, "String_FolderType");
	}
}
