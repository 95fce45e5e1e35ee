package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import javax.swing.table.AbstractTableModel;

/**
 * Two columns, name and value, of the metadata of the column selected in the browse tree. The
 * renderer draws only Strings, so a value the driver reports as SQL NULL is shown empty.
 */
public class MetadataTableModel extends AbstractTableModel
{
	private String[][] m_data = new String[0][];

	public void setData(String[][] nameValuePairs)
	{
		m_data = nameValuePairs;
		fireTableDataChanged();
	}

	public void clearData()
	{
		m_data = new String[0][];
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return m_data.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public Object getValueAt(int row, int column)
	{
		String value = m_data[row][column];
		return (value == null) ? "" : value;
	}

	public Class getColumnClass(int column)
	{
		return String.class;
	}
}
