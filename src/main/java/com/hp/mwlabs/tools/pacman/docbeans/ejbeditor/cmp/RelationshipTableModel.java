/*
 * Holds an editable list of TableRelationship rows for a six-column Swing table: first table,
 * first column, operator, second table, second column and an outer-join flag. A blank row is
 * always appended at construction, and addNewRow appends another only once every existing row
 * passes isValidRelationship. Edits go through setValueAt, which fires row-update events so
 * listeners can re-check isModelValid and requiredTablesUsed. getRelationships returns the very
 * vector the rows live in, so every edit is visible to whoever holds it.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.TableRelationship;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RelationshipTableModel extends AbstractTableModel
{
	/**
	 * Must match the number of entries in m_headers, since getColumnName indexes that array
	 * directly.
	 */
	private final int 
		NUM_COLUMNS = 6;
	
	private final String[] m_headers = 
	{
		ResourceManager.getString(CLASS, "headers01"), 
		ResourceManager.getString(CLASS, "headers02"), 
		ResourceManager.getString(CLASS, "headers03"), 
		ResourceManager.getString(CLASS, "headers04"), 
		ResourceManager.getString(CLASS, "headers05"), 
		ResourceManager.getString(CLASS, "headers06")
	};
	
	/**
	 * Replaced by the caller's vector when one is given, so that vector itself receives the blank
	 * row and all later edits.
	 */
	private Vector 			m_rows = new Vector();
	
	/**
	 * Stays null when the constructor is given null.
	 */
	private HashSet			m_requiredTables;
	
	
	
	public RelationshipTableModel(Vector rows, HashSet requiredTables)
	{
		super();
		
		if (requiredTables != null)
		{
			m_requiredTables = requiredTables;
		}
		
		if (rows != null)
		{
			m_rows = rows;
		}
		
		// make sure there is always at least 1 blank row
		m_rows.add(new TableRelationship());
	}
	
	
	/**
	 * Refused while any row is invalid, so only one incomplete row can be added at a time; with
	 * three rows the new one lands at index 3 and the insert event names just that index.
	 */
	public void addNewRow()
	{
		if (isModelValid())
		{
			m_rows.add(new TableRelationship());	
			fireTableRowsInserted(m_rows.size() - 1, m_rows.size() - 1);
		}
	}
	
	
	public void deleteRow(int i)
	{
		// Out-of-range indexes, such as -1 when no table row is selected, are ignored and fire no
		// event.
		if (m_rows.size() > 0 && i >= 0 && i < m_rows.size())
		{
			m_rows.remove(i);
			fireTableRowsDeleted(i, i);
		}
	}
	
	
	public Vector getRelationships()
	{
		return(m_rows);
	}
	
	
	// ------------------------- TableModel methods
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object obj = null;
		TableRelationship rel = (TableRelationship)m_rows.get(rowIndex);
		
		switch(columnIndex)
		{
			case 0:
				obj = rel.getTable1();
				break;
				
			case 1:
				obj = rel.getColumn1();
				break;
				
			case 2:
				obj = rel.getOperator();
				break;
				
			case 3:
				obj = rel.getTable2();
				break;
				
			case 4:
				obj = rel.getColumn2();
				break;
				
			case 5:
				// Column 5 is returned boxed so the renderer can read it as a Boolean; any column
				// past 5 yields null.
				obj = new Boolean(rel.isOuterJoin());
				break;
		}
		
		return(obj);
	}
	
	public int getRowCount()
	{
		return(m_rows.size());
	}
	
	
	public int getColumnCount()
	{
		return(NUM_COLUMNS);
	}
	
	
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{		
		TableRelationship rel = (TableRelationship)m_rows.get(rowIndex);
		
		switch(columnIndex)
		{
			case 0:
				// Choosing a new table clears the column picked for the old one, and
				// isCellEditable then keeps the column cell locked until a table is set.
				rel.setTable1((String)value);
				rel.setColumn1(null);
				break;
				
			case 1:
				rel.setColumn1((String)value);
				break;
				
			case 2:
				rel.setOperator((String)value);
				break;
				
			case 3:
				rel.setTable2((String)value);
				rel.setColumn2(null);
				break;
				
			case 4:
				rel.setColumn2((String)value);
				break;
				
			case 5:
				rel.setOuterJoin(((Boolean)value).booleanValue());
				break;
		}
		
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
	
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		boolean editable = true;
		TableRelationship rel = (TableRelationship)m_rows.get(rowIndex);
		
		/*
			rules:
				can only select a column for a table after the selecting that table
		*/
		if ((columnIndex == 1 && rel.getTable1() == null)
			|| (columnIndex == 4 && rel.getTable2() == null))
		{
			editable = false;
		}
		return(editable);
	}
		
		
	public String getColumnName(int columnIndex)
	{
		return (m_headers[columnIndex]);
	}
	// ------------------------- 
	
	public boolean isModelValid()
	{
		boolean valid = true;
		int numRows = m_rows.size();
		
		for (int i = 0; i < numRows; i++)
		{
			if (!((TableRelationship)m_rows.get(i)).isValidRelationship())
			{
				valid = false;
				break;
			}
		}
		return (valid);
	}
	
	
	public boolean requiredTablesUsed()
	{
		boolean usedAll = true;
		HashSet usedTables = new HashSet();
		int numRows = m_rows.size();
		
		for (int i = 0; i < numRows; i++)
		{
			TableRelationship rel = (TableRelationship)m_rows.get(i);
			
			usedTables.add(rel.getTable1());
			usedTables.add(rel.getTable2());
		}
		
		// The check is skipped only when there are no rows and at most one required table;
		// otherwise every required name must appear as a first or second table in some row, so
		// required {A, B} with a single row joining A to C gives false.
		if (usedTables.size() > 0 || m_requiredTables.size() > 1)
		{	
			if (!usedTables.containsAll(m_requiredTables))
			{
				usedAll = false;
			}	
		}
		
		return(usedAll);
	}
	
	
	// --------------------------------- private vars -----------------------------------
	
	private static Class CLASS = RelationshipTableModel.class;
	// ------------------------------- end private vars ---------------------------------
}
