/*
 * Holds one comparison line made from a jar entry, a directory file, or both, and derives a status
 * from them. The JarEntry constructor records the entry's size, time, CRC and names and marks the
 * row DELETED_ENTRY. setCommonFile then adds the file side and recomputes the status, and
 * setFileCheckSum can override that status by comparing checksums. The getters feed the table
 * model and the comparators.
 */
package com.hp.mwlabs.tools.pacman.docbeans.jardiff;

import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJarEntry;

import java.util.Date;
import java.util.jar.JarEntry;

/**
	JarDiffRow
	
	
	Each JarDiffRow represents a row in the Jardiff table and 
	stores all the information about a jar entry and a file in
	the directory.
	
*/
public class JarDiffRow
{
	/*
		Constructor - JarEntry
	*/
	public JarDiffRow(JarEntry jarEntry)
	{
		m_jarEntry = jarEntry;
		
		// Information about the entry
		m_entrySize = new Long(jarEntry.getSize());
		m_entryDate = new Date(jarEntry.getTime());
		m_entryCheckSum = new Long(jarEntry.getCrc());
		m_entryFullName = jarEntry.getName();
		// Strips one leading slash or backslash so names match the relative paths built during the
		// tree walk; for example, "/com/a/B.class" becomes "com/a/B.class" with short name
		// "B.class".
		if (m_entryFullName.charAt(0) == '/' ||
			m_entryFullName.charAt(0) == '\\')
		{
			m_entryFullName = m_entryFullName.substring(1);
		}
		m_entryShortName = m_entryFullName;
		
		if (m_entryShortName.lastIndexOf('/') >= 0)
		{
			m_entryShortName = m_entryShortName.
								substring(m_entryShortName.lastIndexOf('/')+1);
		}
		if (m_entryShortName.lastIndexOf('\\') >= 0)
		{
			m_entryShortName = m_entryShortName.
								substring(m_entryShortName.lastIndexOf('\\')+1);
		}
		
		// Stays DELETED_ENTRY unless a matching file is attached later.
		m_status = DELETED_ENTRY;
	}
	
	
	/*
		Constructor - CommonFile
	*/
	public JarDiffRow(CommonFile cfile, String entryFullName)
	{
		setCommonFile(cfile, entryFullName);
	}
	
	
	/*
		setCommonFile
	*/
	public void setCommonFile(CommonFile cfile, String entryFullName)
	{
		m_filePath = "tfap:///" + cfile.getFullPath();
		m_fileSize = new Long(cfile.getSize());
		m_fileDate = cfile.getLastModified();

		// Change the information about the file if not 
		// already set by the jar Entry.
		if (m_entryShortName == null)
			m_entryShortName = cfile.getName();
		if (m_entryFullName == null)
			m_entryFullName = entryFullName;
		
		// The file is an entry inside a nested jar.
		if (cfile instanceof NormalJarEntry)
		{
			m_fileIsJarEntry = true;
		}
		
		// A file inside a nested jar counts as UNMODIFIED. Otherwise differing sizes give
		// MODIFIED, equal sizes with equal dates give UNMODIFIED, and equal sizes with different
		// dates give MODIFIED_DATE. Without a jar entry the row is NEW_FILE.
		if (m_jarEntry != null)
		{
			if (m_fileIsJarEntry)
			{
				m_status = UNMODIFIED;
			} 
			else if (!m_entrySize.equals(m_fileSize))
			{
				m_status = MODIFIED;
			}
			else if (m_fileDate.equals(m_entryDate))
			{
				m_status = UNMODIFIED;
			}
			else
			{
				m_status = MODIFIED_DATE;
			}
		}
		else
		{
			m_status = NEW_FILE;
		}
	}
	
	
	/*
		setFileCheckSum
	*/
	public void setFileCheckSum(long checksum)
	{
		m_fileCheckSum = new Long(checksum);
		// Only rows built from a jar entry have an entry checksum. For those rows, CRC equality
		// decides between UNMODIFIED and MODIFIED and replaces any size or date result; other rows
		// keep their status.
		if (m_entryCheckSum != null)
		{
			if (m_fileCheckSum.equals(m_entryCheckSum))
			{
				m_status = UNMODIFIED;
			}
			else 
			{
				m_status = MODIFIED;
			}
		}
	}
	
	
	/*
		getEntryDate
	*/
	public Date getEntryDate()
	{
		return m_entryDate;
	}
	
	
	/*
		getFileDate
	*/
	public Date getFileDate()
	{
		return m_fileDate;
	}
	
	
	/*
		getEntrySize
	*/
	public Long getEntrySize()
	{
		return m_entrySize;
	}
	
	
	/*
		getFileSize
	*/
	public Long getFileSize()
	{
		return m_fileSize;
	}
	
	
	/*
		getShortEntryName
	*/
	public String getShortEntryName()
	{
		return m_entryShortName;
	}
	
	
	/*
		getFullEntryName
	*/
	public String getFullEntryName()
	{
		return m_entryFullName;
	}
	
	
	/*
		getFilePath
	*/
	public String getFilePath()
	{
		return m_filePath;
	}

	
	/*
		getJarEntry
	*/
	public JarEntry getJarEntry()
	{
		return m_jarEntry;
	}
	
	
	/*
		getStatus
	*/
	public Integer getStatus()
	{
		return m_status;
	}

	
	/*
		toString
	*/
	public String toString()
	{
		// Returns the full name so ENTRY_NAME_COMPARATOR can compare a row against a String key.
		return m_entryFullName;
	}
	
	
	/*
		getExtension
	*/
	public String getExtension()
	{
		// Returns the text after the last dot, so "Foo.class" gives "class"; a name with no dot,
		// or one ending in a dot, gives "xml".
		return (m_entryShortName.lastIndexOf('.') >= 0) && 
				(m_entryShortName.lastIndexOf('.') < m_entryShortName.length() - 1) ? 
				"" + m_entryShortName.substring(m_entryShortName.lastIndexOf('.') + 1) : 
				"xml";
	}
	
	
	/*
		MEMBERS
	*/
	private Date m_entryDate = null;
	private Date m_fileDate = null;
	
	private Long m_entrySize = null;
	private Long m_fileSize = null;
	
	private Long m_entryCheckSum = null;
	private Long m_fileCheckSum = null;
	
	private String m_entryFullName = null;
	private String m_entryShortName = null;
	
	private JarEntry m_jarEntry = null;
	
	private String m_filePath = null;
	
	private boolean m_fileIsJarEntry = false;
	
	/**
	 * Ascending numeric order of these status codes is the order used when sorting by status, and
	 * StatusCellRenderer switches on the same numbers.
	 */
	private Integer m_status = UNKNOWN;
	
	public static final Integer UNMODIFIED = new Integer(6);
	public static final Integer NEW_FILE = new Integer(1);
	public static final Integer DELETED_ENTRY = new Integer(2);
	public static final Integer MODIFIED = new Integer(3);
	public static final Integer MODIFIED_DATE = new Integer(4);
	public static final Integer UNKNOWN = new Integer(5);
}
