package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

public class RemoteMethodFolder {
	private String m_className;

	RemoteMethodFolder(String a_className) {
		m_className = a_className;
	}

	public String GetClassName() {
		return m_className;
	}
	
	/**
	 * The display text is the localized folder type, never the class name. Use GetClassName for
	 * the class.
	 */
	public String toString() {
		return ResourceManager.getString(this, "String_FolderType");
	}
}
