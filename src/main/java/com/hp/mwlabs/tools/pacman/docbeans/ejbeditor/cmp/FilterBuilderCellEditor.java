/*
 * Gives each cell of the filter builder table a combo box, chosen by row. Row 0 gets no editor,
 * row 1 lists tables, row 2 lists the columns of the table chosen one row above, row 3 offers a
 * blank and two sort choices, and every later row lists find-by arguments and also accepts typed
 * text. The row and model column stored when editing starts let the column editor find that table.
 * Picking an item ends editing at once, and getCellEditorValue reads the current combo box's
 * choice.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * CellEditor for the table cells of the filter builder.
 *
 * @see FilterBuilderModel
 */
public class FilterBuilderCellEditor extends AbstractCellEditor implements TableCellEditor
{
	/**
	 * CLASS keys the ResourceManager strings.
	 */
	private static Class CLASS = FilterBuilderCellEditor.class;
	
	int m_editRow;
	int m_editColumn;
	Component m_editor;
	FilterBuilderModel m_model;
	
	public FilterBuilderCellEditor(FilterBuilderModel model)
	{
		m_model = model;
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		m_editRow = row;
		m_editColumn = table.convertColumnIndexToModel(column);	//the model has one more leading column than the table
		// The row alone picks the editor kind, so the same editor is used across every column of a
		// row.
		switch(row)
		{
			case 0:
				return null;
			case 1:
				m_editor = getTableEditor((String)value);
				break;
			case 2:
				m_editor = getColumnEditor((String)value);
				break;
			case 3:
				m_editor = getSortEditor((String)value);
				break;
			default:
				m_editor = getCriteriaEditor((String)value);
				break;
		}
		
		return m_editor;
	}
	
	public Object getCellEditorValue()
	{
		// m_editor is the combo box built by the latest getTableCellEditorComponent call. A blank
		// or missing choice yields null, so choosing the leading blank entry clears the cell.
		Object value = ((JComboBox)m_editor).getSelectedItem();
		if (value == null || value.equals(""))
			return null;
		else return value;
	}

	private Component getTableEditor(String startValue)
	{
		Vector tables = m_model.getTables();
		// The blank entry at index 0 is what lets the user clear a table choice.
		tables.insertElementAt("", 0);
		JComboBox editor = new JComboBox(tables);
		editor.setSelectedItem(startValue);
		addItemListener(editor);
		return editor;
	}
	
	private Component getColumnEditor(String current)
	{
		// The table name sits one row above in the same model column. For example, editing row 2
		// reads the row 1 cell and lists that table's columns.
		Vector columnsOfTable = m_model.getColumnsForTable((String)m_model.getValueAt(m_editRow - 1, m_editColumn));
		columnsOfTable.insertElementAt("", 0);
		JComboBox editor;
		editor = new JComboBox(columnsOfTable);
		editor.setSelectedItem(current);
		addItemListener(editor);
		return editor;
	}

	private Component getSortEditor(String current)
	{
		String[] literals = new String[] { "", ResourceManager.getString(CLASS, "getSortEditor01"), ResourceManager.getString(CLASS, "getSortEditor02") };
		JComboBox editor = new JComboBox(literals);
		editor.setSelectedItem(current);
		addItemListener(editor);
		return editor;
	}
	
	private Component getCriteriaEditor(String current)
	{
		Vector findArguments = m_model.getFindByArguments();
		findArguments.insertElementAt("", 0);
		JComboBox editor = new JComboBox(findArguments);
		// Being editable lets the user type criteria that are not among the find-by arguments.
		editor.setEditable(true);
		editor.setSelectedItem(current);
		addItemListener(editor);
		return editor;
	}
	private void addItemListener(JComboBox combo)
	{
		combo.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Committing on each item change applies a selection without the user pressing
					// Enter or leaving the cell.
					stopCellEditing();
				}
			}
		);
	}

}
