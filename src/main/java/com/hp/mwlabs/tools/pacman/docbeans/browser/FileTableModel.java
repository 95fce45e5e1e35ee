/*
 * Serves the contents of one directory as a read-only, four-column Swing table model, listing its
 * subdirectories first and then its files. setData only stores the directory; row counts and cell
 * values are read from it again on each call, and getRow maps a table row to the matching entry.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel
{
	/**
	 * These column indexes also index columnNames, so they must stay within 0 to 3.
	 */
	public final int FILE_TYPE = 0;
	public final int FILENAME = 1;
	public final int FILE_LENGTH = 2;
	public final int LAST_MODIFIED = 3;
	
	private int rows = 0;
	
	private String I18N_FILETYPE;
	private String I18N_FILENAME;
	private String I18N_FILE_SIZE;
	private String I18N_LAST_MODIFIED;
	
	final String[] columnNames = new String[4];
	private CommonDir viewedDir;
	
	public FileTableModel()
	{
		// Must run first, since setColumnNames copies the strings this loads.
		loadLocaleStrings();
		setColumnNames();
	}
	
	private void setColumnNames()
	{
		columnNames[FILE_TYPE] = I18N_FILETYPE;
		columnNames[FILENAME] = I18N_FILENAME;
		columnNames[FILE_LENGTH] = I18N_FILE_SIZE;
		columnNames[LAST_MODIFIED] = I18N_LAST_MODIFIED;
	}
	
	private void loadLocaleStrings()
	{
		ResourceBundle rb;
		Locale currentLocale;
		
		currentLocale = Locale.getDefault();
		rb = ResourceBundle.getBundle("com/hp/mwlabs/tools/pacman/docbeans/browser/i18n/FileDetails", currentLocale);
		
		// The type column has a single-space header rather than a looked-up string.
		I18N_FILETYPE = " ";
		I18N_FILENAME = rb.getString("file_name");
		I18N_FILE_SIZE = rb.getString("file_size");
		I18N_LAST_MODIFIED = rb.getString("last_modified");
	}
	
	private void setRow( FileDetails fd, int Row )
	{
		setValueAt(fd, Row, FILE_TYPE);
		setValueAt(fd.getName(), Row, FILENAME);
		setValueAt(new Long(fd.getSize()), Row, FILE_LENGTH);
		setValueAt(fd.getLastModified(), Row, LAST_MODIFIED);
	}
	
	public void setData( CommonDir initialDir )
	{
		viewedDir = initialDir;
	}
	
	public CommonDir getData()
	{
		return( viewedDir );
	}
	
	public int getColumnCount()
	{
		return(4);
	}
	
	public int getRowCount()
	{
		// With no directory set, the table shows no rows.
		if( viewedDir == null )
		{
			return( 0 );
		}
		return( viewedDir.getFiles().size() + viewedDir.getSubDirectories().size() );
	}
	
	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}
	
	/**
	 * Row 0 up to the subdirectory count minus one gives subdirectories; later rows give files.
	 * With 2 subdirectories and 3 files, row 3 gives file 3-2=1. Any negative row gives the viewed
	 * directory itself.
	 */
	public FileDetails getRow( int Row )
	{
		if( Row < 0 )
		{
			return( viewedDir );
		}
		
		// Sub directories come first, followed by the files
		if( Row < viewedDir.getSubDirectories().size() )
		{
			return( (FileDetails) viewedDir.getSubDirectories().elementAt(Row) );
		}
		
		return( (FileDetails) viewedDir.getFiles().elementAt(Row-viewedDir.getSubDirectories().size()) );
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try {
			FileDetails rowData = getRow(rowIndex);
			
			if( rowData == null )
			{
				return( null );
			}
			
			// The type and name columns both return the whole FileDetails entry.
			if(columnIndex == FILE_TYPE)
			{
				return( rowData );
			}
			
			if(columnIndex == FILENAME)
			{
				return( rowData );
			}
			
			if(columnIndex == FILE_LENGTH)
			{
				return new Long(rowData.getSize());
			}
			else if(columnIndex == LAST_MODIFIED){
				return rowData.getLastModified();
			}
			else{
				return(null);
			}
		}
		catch( Exception E )
		{
			// Any exception thrown while getting the row, such as a bad index or no directory set,
			// leaves the cell empty.
			E.printStackTrace();
			return( null );
		}
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}
}
