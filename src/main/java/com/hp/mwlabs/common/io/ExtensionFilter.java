package com.hp.mwlabs.common.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * Matches files by the text after the last '.' of their name.
 */
public class ExtensionFilter implements FileFilter, FilenameFilter
{
	private String	m_extension;
	private boolean	m_ignoreCase;


	/**
	 * Extension excludes the period (e.g. new ExtensionFilter("jar", false))
	 *
	 * @param extension
	 * @param ignoreCase
	 */
	public ExtensionFilter(String extension, boolean ignoreCase)
	{
		m_extension = extension;
		m_ignoreCase = ignoreCase;
	}


	/**
	 * Case-sensitive ExtensionFilter(extension, false).
	 *
	 * @see #ExtensionFilter(String, boolean)
	 *
	 * @param extension
	 */
	public ExtensionFilter(String extension)
	{
		this(extension, false);
	}


	/**
	 * Implement. Convenience redirect to #accept(String extension).
	 */
	public boolean accept(File file)
	{
		// The absolute path is used, so for /a.b/c the text after the dot is "b/c", which never
		// equals a plain extension.
		String pathname = file.getAbsolutePath();
		int extPos = pathname.lastIndexOf('.');
		// A name ending in '.' gives an empty extension, which is rejected.
		return (extPos >= 0) ? accept(pathname.substring(extPos+1)) : false;
	}


	/**
	 * Implement. Convenience redirect to #accept(String extension).
	 */
	public boolean accept(File dir, String name)
	{
		int extPos = name.lastIndexOf('.');
		return (extPos >= 0) ? accept(name.substring(extPos+1)) : false;
	}


	/**
	 * The default implementation does simple comparison using #equals(String)
	 * OR #equalsIgnoreCase(String), based on the ignoreCase flag given at
	 * construction time.
	 * <p>
	 * Subclasses can override to do an "is-a" match based on information
	 * gathered up from a known set of extension types, perhaps in a caching
	 * Properties object or a database.
	 *
	 * @param extension
	 */
	protected boolean accept(String extension)
	{
		// Null or empty is rejected, so a filter built with an empty extension matches nothing.
		if (extension == null || extension.length() == 0)
			return false;
		else
   		return (m_ignoreCase) ? m_extension.equalsIgnoreCase(extension)
                              : m_extension.equals(extension);
	}


	public String toString()
	{
		return getClass().getName();
	}


	/**
	 * Holds the class name as a string, not the Class object.
	 */
	public static final String CLASS = ExtensionFilter.class.getName();

}
