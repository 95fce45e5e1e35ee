/*
 * Adapts a jar-versus-directory comparison to a Swing TableModel. The constructor opens the jar,
 * has DiffLoaderUtil build the row list, and closes the jar. The table then reads seven read-only
 * columns from each JarDiffRow. sortByColumn reorders that list in place with the matching
 * comparator and tells the one registered listener that all rows changed.
 */
package com.hp.mwlabs.tools.pacman.docbeans.jardiff;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.jar.JarFile;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DiffTableModel implements TableModel
{
	private File m_jarfile = null;
	private CommonDir m_directory = null;
	private ArrayList m_diffList = null;
	private ArrayList m_tableList = new ArrayList();
	
	/**
	 *  Constructor (empty)
	 */
	public DiffTableModel()
	{

		// Gives a model with zero rows; m_jarfile and m_directory stay null.
		m_diffList = new ArrayList();

	}

	/**
	 *  NormalJar constructor
	 */
	public DiffTableModel(NormalJar djar)
		throws Exception
	{
		// The same NormalJar is both the jar to read and the directory to walk. As the root of the
		// walk it is descended as a directory rather than compared as a single file.
		this(new File(djar.getClassPathFile()), djar);
	}

	/**
	 *  Constructor
	 */
	public DiffTableModel(File jarfile, CommonDir source)
		throws Exception
	{
		m_jarfile = jarfile;
		m_directory = source;
		JarFile jar = null;
		try
		{
			jar = new JarFile(jarfile);
			m_diffList = DiffLoaderUtil.loadDiffObjects(jar, m_directory);
			jar.close();
		}
		catch (Exception e2)
		{
			// Any failure, including one during loading, is reported as an invalid jar with a
			// localized message; the original cause is only printed.
			e2.printStackTrace();
			try
			{
				jar.close();
			}
			catch (Exception e3) {}
			throw new Exception(ResourceManager.getString(JarDiffBean.class, "File_") + jarfile.getAbsolutePath() + ResourceManager.getString(JarDiffBean.class, "_is_not_a_valid_jar_archive."));
		}
	}
	
	public JarDiffRow getRow(int index)
	{
		// The index is into the current sorted order, so the same index can return a different row
		// after sortByColumn.
		return (JarDiffRow)m_diffList.get(index);
	}
	

	
	public File getJarFile()
	{
		return m_jarfile;
	}


	/*
		COLUMN COUNT
	*/
	public int getColumnCount()
	{
		// Must agree with the cases in getColumnName, getValueAt and getColumnClass.
		return 7;
	}
	
	/*
		COLUMN NAMES
	*/
	public String getColumnName(int columnIndex)
	{
		switch(columnIndex)
		{
			case 0: 
				return " ";
			case 1: 
				return ResourceManager.getString(JarDiffBean.class, "File_Name");
			case 2:
				return ResourceManager.getString(JarDiffBean.class, "Full_Entry_Name");
			case 3: 
				return ResourceManager.getString(JarDiffBean.class, "Entry_Size");
			case 4: 
				return ResourceManager.getString(JarDiffBean.class, "File_Size");
			case 5: 
				return ResourceManager.getString(JarDiffBean.class, "Entry_Date");
			case 6: 
				return ResourceManager.getString(JarDiffBean.class, "File_Date");
			default: 
				// An out-of-range index yields the index as text rather than an exception.
				return "" + columnIndex;
		}
	}
	
	public int getRowCount() 
	{
		return m_diffList.size();
	}

	public boolean isCellEditable(int row, int column) 
	{
		return false;
	}

	public Object getValueAt(int row, int column) 
	{
		JarDiffRow jdRow = (JarDiffRow)m_diffList.get(row);
		switch (column) 
		{
			case 0:	
				return jdRow.getStatus();
			case 1:	
				return jdRow.getShortEntryName();
			case 2:	
				return jdRow.getFullEntryName();
			case 3:	
				return jdRow.getEntrySize();
			case 4:	
				return jdRow.getFileSize();
			case 5:	
				return jdRow.getEntryDate();
			case 6:	
				return jdRow.getFileDate();
			default:
				return "" + column;
		}
	}

	public void setValueAt(Object value, int row, int column) 
	{
	}

	/*
		COLUMN CLASSES
	*/
	public Class getColumnClass(int column)
	{
		switch(column)
		{
			case 0:
				// Column 0 holds the status Integer from JarDiffRow.getStatus.
				return Integer.class;
			case 1:
				return String.class;
			case 2:
				return String.class;
			case 3:
				return Long.class;
			case 4:
				return Long.class;
			case 5:
				return java.util.Date.class;
			case 6:
				return java.util.Date.class;
			default:
				return Object.class;
		}
	}
	
	/*	=============================================
		SORTING
		============================================= */
	public void sortByColumn(int columnIndex)
	{
		// An index outside 0 to 6 leaves the order unchanged but still fires the change event.
		switch (columnIndex)
		{
			case 0:
				Collections.sort(m_diffList, DiffLoaderUtil.ENTRY_STATUS_COMPARATOR);
				break;
				
			case 1:
				Collections.sort(m_diffList, DiffLoaderUtil.ENTRY_SHORTNAME_COMPARATOR);
				break; 

			case 2:
				Collections.sort(m_diffList, DiffLoaderUtil.ENTRY_NAME_COMPARATOR);
				break; 
			
			case 3:
				Collections.sort(m_diffList, DiffLoaderUtil.ENTRY_SIZE_COMPARATOR);
				break; 
			
			case 4:
				Collections.sort(m_diffList, DiffLoaderUtil.FILE_SIZE_COMPARATOR);
				break;
			
			case 5:
				Collections.sort(m_diffList, DiffLoaderUtil.ENTRY_DATE_COMPARATOR);
				break; 
			
			case 6:
				Collections.sort(m_diffList, DiffLoaderUtil.FILE_DATE_COMPARATOR);
				break;
		
		}
		
		// Covers rows 0 through size, so the view refreshes every row after the reorder.
		if (listener != null)
			listener.tableChanged(new TableModelEvent(this, 0, m_diffList.size()));
	}
	
	
	/**
	 * Only one listener is kept, and adding another replaces the first.
	 */
	TableModelListener listener = null;
	
	public void addTableModelListener(TableModelListener l)
	{
		listener = l;
	}
	
	public void removeTableModelListener(TableModelListener l)
	{
		// Clears the listener only when the given one is the listener held.
		if (listener == l)
			listener = null;
	}
}
