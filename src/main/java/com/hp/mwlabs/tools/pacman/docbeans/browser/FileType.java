package com.hp.mwlabs.tools.pacman.docbeans.browser;

/**
 * Holds the textual file type of a file
 */
public class FileType {
	
	/** Contains the text of the file type */
	private String m_fileType;
	
	/**
	 * Creates a new instance of FileType
	 */
	public FileType() {
	}
	
	/**
	 * Creates a new instance of the file type, containg the file type to be
	 * returned.
	 */
	public FileType(String lFileType) {
		m_fileType = lFileType;
	}
	
	/**
	 * Contains the string that signifies the file type
	 */
	public String toString() {
		// A type left null, by the no-arg constructor or a null argument, shows as "Directory".
		if(m_fileType == null) {
			return "Directory";
		}
		return m_fileType;
	}
}
