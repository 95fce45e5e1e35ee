/*
 * Builds the rows that compare one jar's entries with the files under a directory tree, and
 * supplies the comparators used to sort those rows. loadDiffObjects makes one row per
 * non-directory jar entry and sorts the rows by full name so that loadFiles can binary-search
 * them. It then walks the tree, attaching each file to its matching row or queuing a new row for
 * it. The finished list is re-sorted by status; because Collections.sort is stable, rows in each
 * status group keep their earlier relative order.
 */
package com.hp.mwlabs.tools.pacman.docbeans.jardiff;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class DiffLoaderUtil
{
	/**
	 * Returns JarDiffRow objects in ascending status order: new files (1), deleted entries (2),
	 * modified (3), date-only changes (4), unknown (5), unmodified (6).
	 */
	public static ArrayList loadDiffObjects(JarFile jar, CommonDir dir)
	{
		ArrayList result = new ArrayList();
		loadEntries(result, jar);
		// Must run before loadFiles, whose binary searches give meaningful results only on a list
		// sorted by full entry name.
		Collections.sort(result, ENTRY_NAME_COMPARATOR);
		
		loadFiles(result, dir);
		// Matched and deleted rows stay name-ordered inside each status group, while new rows
		// follow in tree-walk order.
		Collections.sort(result, ENTRY_STATUS_COMPARATOR);
		
		return result;
	}
	
	private static void loadEntries(ArrayList result, JarFile jar)
	{
		Enumeration e = jar.entries();
		while (e.hasMoreElements())
		{
			JarEntry entry = (JarEntry) e.nextElement();
			if (!entry.isDirectory())
			{
				// We do not add the directories to the list.
				result.add(new JarDiffRow(entry));
			}
		}
		return;
	}
	
	/**
	 * Breadth-first walk: dirList acts as a queue that is read from the front and extended at the
	 * back with subdirectories. Each file's path relative to root is looked up in result; a hit
	 * updates that row, and a miss creates a NEW_FILE row.
	 */
	private static void loadFiles(ArrayList result, CommonDir root)
	{
		// New rows are held apart and appended only after the walk, so result stays sorted by name
		// for every binary search.
		ArrayList newRows = new ArrayList();
		ArrayList dirList = new ArrayList();
		dirList.add(root);
		
		// Walk the directory tree and match every file against
		// the rows in the result list.
		while (dirList.size() > 0)
		{
			CommonDir dir = (CommonDir) dirList.get(0);
			dirList.remove(0);
			
			// We need to handle normal jars specially
			if (dir instanceof NormalJar && dir != root)
			{
				// A NormalJar below the root is compared as one file, its jar file, and its
				// subdirectories are not queued. The root itself is walked even when it is a
				// NormalJar.
				CommonFile cfile = ((NormalJar)dir).getFileForJar();
				String absPath = cfile.getFullPath();
				// Drops the root path and the separator after it; for example, root "/w/app" and
				// file "/w/app/lib/x.jar" give "lib/x.jar".
				String fullEntry = absPath.substring(root.getFullPath().length()+1);
				int index = Collections.binarySearch(result, fullEntry, 
													 ENTRY_NAME_COMPARATOR);
				if (index < 0)
				{
					newRows.add(new JarDiffRow(cfile, fullEntry));
				}
				else
				{
					JarDiffRow row = (JarDiffRow) result.get(index);
					row.setCommonFile(cfile, fullEntry);
				}
				continue;
			}
			
			dirList.addAll(dir.getSubDirectories());
			Vector v = dir.getFiles();
			for (int i=0; i<v.size(); i++)
			{
				CommonFile cfile = (CommonFile) v.elementAt(i);
				String absPath = cfile.getFullPath();
				
				// Entries are matched by their path relative to the root
				String fullEntry = absPath.substring(root.getFullPath().length()+1);
				int index = Collections.binarySearch(result, fullEntry, 
													 ENTRY_NAME_COMPARATOR);
				if (index < 0)
				{
					newRows.add(new JarDiffRow(cfile, fullEntry));
				}
				else
				{
					JarDiffRow row = (JarDiffRow) result.get(index);
					row.setCommonFile(cfile, fullEntry);
				}
			}
		}
		
		result.addAll(newRows);
		
		return;
	}
	
	/**
	 * binarySearch calls compare(listElement, key) with a String key, and sorting passes two rows
	 * whose toString is the full name, so this one comparator serves both uses. obj1 must be a
	 * row; a null argument or a non-row obj1 gives -1.
	 */
	public static final Comparator ENTRY_NAME_COMPARATOR = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 == null || obj2 == null) return -1;
			if (!(obj1 instanceof JarDiffRow)) return -1;
			return ((JarDiffRow)obj1).getFullEntryName().compareTo(obj2.toString());
		}
	};
	
	/**
	 * Orders rows by the name after the last separator, so equal short names in different folders
	 * compare equal.
	 */
	public static final Comparator ENTRY_SHORTNAME_COMPARATOR = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 == null || obj2 == null) return -1;
			if ((obj1 instanceof JarDiffRow) && (obj2 instanceof JarDiffRow))
				return ((JarDiffRow)obj1).getShortEntryName().compareTo
					(((JarDiffRow)obj2).getShortEntryName());
			else
				return -1;
		}
	};
	
	public static final Comparator ENTRY_STATUS_COMPARATOR = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 == null || obj2 == null) return -1;
			if ((obj1 instanceof JarDiffRow) && (obj2 instanceof JarDiffRow))
				return ((JarDiffRow)obj1).getStatus().compareTo
					(((JarDiffRow)obj2).getStatus());
			else
				return -1;
		}
	};
	
	/**
	 * Rows with a null entry date sort before dated rows, and two null dates compare equal; the
	 * file-date and both size comparators handle nulls the same way. A NEW_FILE row has no entry
	 * date or size, and a DELETED_ENTRY row has no file date or size.
	 */
	public static final Comparator ENTRY_DATE_COMPARATOR = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 == null || obj2 == null) return -1;
			if ((obj1 instanceof JarDiffRow) && (obj2 instanceof JarDiffRow))
			{
				if (((JarDiffRow)obj1).getEntryDate() == null)
					return ((JarDiffRow)obj2).getEntryDate() == null ? 0 : -1;
				if (((JarDiffRow)obj2).getEntryDate() == null)
					return 1;
				
				return ((JarDiffRow)obj1).getEntryDate().compareTo
					(((JarDiffRow)obj2).getEntryDate());
			}
			else return -1;
		}
	};
	
	public static final Comparator FILE_DATE_COMPARATOR = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 == null || obj2 == null) return -1;
			if ((obj1 instanceof JarDiffRow) && (obj2 instanceof JarDiffRow))
			{
				if (((JarDiffRow)obj1).getFileDate() == null)
					return ((JarDiffRow)obj2).getFileDate() == null ? 0 : -1;
				if (((JarDiffRow)obj2).getFileDate() == null)
					return 1;
				
				return ((JarDiffRow)obj1).getFileDate().compareTo
					(((JarDiffRow)obj2).getFileDate());
			}
			else return -1;
		}
	};
	
	public static final Comparator ENTRY_SIZE_COMPARATOR = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 == null || obj2 == null) return -1;
			if ((obj1 instanceof JarDiffRow) && (obj2 instanceof JarDiffRow))
			{
				if (((JarDiffRow)obj1).getEntrySize() == null)
					return ((JarDiffRow)obj2).getEntrySize() == null ? 0 : -1;
				if (((JarDiffRow)obj2).getEntrySize() == null)
					return 1;
				
				return ((JarDiffRow)obj1).getEntrySize().compareTo
					(((JarDiffRow)obj2).getEntrySize());
			}
			else return -1;
		}
	};
	
	public static final Comparator FILE_SIZE_COMPARATOR = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 == null || obj2 == null) return -1;
			if ((obj1 instanceof JarDiffRow) && (obj2 instanceof JarDiffRow))
			{
				if (((JarDiffRow)obj1).getFileSize() == null)
					return ((JarDiffRow)obj2).getFileSize() == null ? 0 : -1;
				if (((JarDiffRow)obj2).getFileSize() == null)
					return 1;
				
				return ((JarDiffRow)obj1).getFileSize().compareTo
					(((JarDiffRow)obj2).getFileSize());
			}
			else return -1;
		}
	};
	
	/**
	 * Compares getExtension values, so names without a usable extension sort as "xml".
	 */
	public static final Comparator FILE_TYPE_COMPARATOR = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 == null || obj2 == null) return -1;
			if ((obj1 instanceof JarDiffRow) && (obj2 instanceof JarDiffRow))
				return ((JarDiffRow)obj1).getExtension().compareTo
					(((JarDiffRow)obj2).getExtension());
			else
				return -1;
		}
	};
}
