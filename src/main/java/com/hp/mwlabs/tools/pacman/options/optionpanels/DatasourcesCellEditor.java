/*
 * Table cell editor that edits a string cell in a password field and turns an empty result into
 * null.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DatasourcesCellEditor extends AbstractCellEditor implements
    TableCellEditor
{
    /**
     * The field made by the last getTableCellEditorComponent call, so getCellEditorValue is only
     * meaningful after that call.
     */
    Component m_editor;

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column)
    {
        // A new field per edit; the cast requires the cell value to be a String or null, and null
        // gives an empty field.
        this.m_editor = new JPasswordField();
        ((JPasswordField)this.m_editor).setText((String)value);
        return this.m_editor;
    }

    public Object getCellEditorValue()
    {
        String temp = ((JPasswordField)this.m_editor).getText();
        // Clearing the field stores null in the cell, not an empty string.
        if(temp == null || temp.equals("")) return null;
        else return temp;
    }
}
