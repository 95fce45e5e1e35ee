package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ColumnNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.TableNode;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor for a six-column relationship row: first table, its column, operator, second table, its
 * column, and a self-join flag. A new editor component is built each time editing starts.
 */
public class RelationshipTableCellEditor extends AbstractCellEditor
                                         implements TableCellEditor
{

    /**
     * The row and column being edited. The editor builders read these fields, so they must be set
     * before any builder runs.
     */
    private int m_editRow;
    private int m_editColumn;
    private Component m_editor; // Cell editor is dynamically generated.

    private CatalogNode m_catalog;

    private RelationshipTableModel m_model;

    // Valid operators.
    private final String[] m_operators = { "=", "<", "<=", ">", ">=" };

    /**
    *
    * This class constructor takes a list of current catalog objects in order to display a list
    * of available tables and columns.
    *
    */
    public RelationshipTableCellEditor( CatalogNode catlogNode
                                      , RelationshipTableModel model
                                      )
    {
        m_catalog = catlogNode;
        m_model = model;
    }

    /**
    *
    * Sets an initial value for the editor. This will cause the editor to be showed.
    *
    */
    public Component getTableCellEditorComponent( JTable table
                                                , Object value
                                                , boolean isSelected
                                                , int row
                                                , int column
                                                )
    {
        // Any local data remembered across editing events.
        // Allows the cellEditor to update the table based on
        // edits during editing

        // Reset edit values.
        m_editRow = row;
        // Has to be assigned before the switch because getTableEditor and getColumnEditor read
        // m_editColumn.
        m_editColumn = table.convertColumnIndexToModel( column );

        // Depending on column's value, show one editor or another.
        switch ( m_editColumn )
        {
            case 0: // First table selection.
            case 3: // Second table selection.
                // Columns 0 to 4 must hold String values, and column 5 must hold a Boolean, or the
                // casts fail.
                m_editor = getTableEditor((String) value );
                break;
            case 1: // First table's column.
            case 4: // Second table's column.
                m_editor = getColumnEditor((String) value );
                break;
            case 2: // Comparison operator.
                m_editor = getOperatorEditor((String) value );
                break;
            case 5: // Self join flag.
                m_editor = getJoinEditor((Boolean) value );
                break;
        }

        return m_editor;
    }

    /**
    *
    * Returns the value contained in the editor.
    *
    */
    public Object getCellEditorValue()
    {
        Object value;

        // Columns 0 to 4 are edited through combos and column 5 through a check box. An empty
        // string selection is stored as null.
        if ( m_editColumn < 5 ) // Pick value from combo; an empty value becomes null.
        {
            JComboBox combo = ( JComboBox ) m_editor;
            value = combo.getSelectedItem();
            if ( value != null && ((String) value).length() == 0 )
                value = null;
        }
        else // Get self join flag from check.
            value = new Boolean((( JCheckBox ) m_editor).isSelected() );

        return value;
    }

    /**
    *
    * This method builds a combo box with available tables.
    *
    * @param selectedValue Current table name to be selected.
    * @return Returns a new combo box with available tables.
    */
    private Component getTableEditor( String selectedValue )
    {
        String initialValue = null;
        // Each table column hides the table picked in the other one. When editing column 3 the
        // check is against column 0, and when editing column 0 it is against column 3. For
        // example, if column 3 holds ORDERS, column 0's list leaves ORDERS out.
        int checkColumn = 0;

        Vector tables = new Vector();

        // If we are choosing from first table, check against second table column.
        if ( m_editColumn == 0 )
            checkColumn = 3;

        // Store every table name that has not yet been chosen.
        for ( int i = 0, limit = m_catalog.getChildCount() ; i < limit ; i++ )
        {
            TableNode table = ( TableNode ) m_catalog.getChild( i );

            // If the other table cell is null, nothing is excluded and every table is listed.
            String otherTable = ( String ) m_model.getValueAt( m_editRow, checkColumn );

            if ( !table.getName().equals( otherTable ) )
            {
                tables.add( table.getName() );
                if ( table.getName().equals( selectedValue ) )
                    initialValue = table.getName();
            }
        }

        // Build combo with available tables.
        JComboBox table_cmb = new JComboBox( tables );
        // Stays null when the current value is missing or excluded, which leaves the combo with no
        // selection, so getCellEditorValue yields null.
        table_cmb.setSelectedItem( initialValue );

        // Add listener to finish cell editing as soon as an item is selected.
        addItemListener( table_cmb );


        return table_cmb;

    }

    /**
    *
    * This method builds a combo box with available columns for a given table.
    *
    * @param selectedValue Current column name to be selected.
    * @return Returns a new combo box with available columns.
    */
    private Component getColumnEditor( String selectedValue )
    {
        int selectedIndex = 0;

        String[] columns = null;

        // The table name is read from the cell to the left: column 1 uses column 0, and column 4
        // uses column 3.
        String tableName = ( String ) m_model.getValueAt( m_editRow,
                                                          m_editColumn - 1 );

        // Store every column name for the current table.
        // Find the current table index first.
        for ( int i = 0, limit = m_catalog.getChildCount() ; i < limit ; i++ )
        {
            TableNode table = ( TableNode ) m_catalog.getChild( i );

            // Once found, get the column names.
            if ( table.getName().equals( tableName ) )
            {
                columns = new String[table.getChildCount()];

                for ( int j = 0, columnLimit = table.getChildCount() ; j < columnLimit ; j++ )
                {
                    columns[j] = (( ColumnNode ) table.getChild( j )).getName();
                    if( columns[j].equals( selectedValue ) )
                        selectedIndex = j;
                }
                // Only the first table with a matching name is used.
                break;
            }
        }

        // Build combo with available columns.
        JComboBox column_cmb;

        // With no table chosen, or no matching table, the combo is empty and the stored value
        // becomes null.
        if ( columns == null )
            column_cmb = new JComboBox();
        else
        {
            column_cmb = new JComboBox( columns );
            column_cmb.setSelectedIndex( selectedIndex );
        }

        // Add listener to finish cell editing as soon as an item is selected.
        addItemListener( column_cmb );

        return column_cmb;

    }

    /**
    *
    * This method builds a combo box with available operators.
    *
    * @param selectedValue Current operator to be selected.
    * @return Returns a new combo box with available operators.
    */
    private Component getOperatorEditor( String selectedValue )
    {
        // If selectedValue is not one of the operators, the combo keeps its default first item,
        // "=".
        JComboBox operators = new JComboBox( m_operators );

        // Find index to set combo's initial operator.
        for ( int i = 0 ; i < m_operators.length ; i++ )
            if ( m_operators[i].equals( selectedValue ) )
            {
                operators.setSelectedIndex( i );
                break;
            }

        // Add listener to finish cell editing as soon as an item is selected.
        addItemListener( operators );

        return operators;
    }

    /**
    *
    * This method builds a check box for the self join option.
    *
    * @param selectedValue Current join value.
    * @return Returns a new check box with join value.
    */
    private Component getJoinEditor( Boolean selectedValue )
    {
        // A null value leaves the box unchecked, so a missing flag is saved as false.
        AbstractButton join = new JCheckBox();
        join.setHorizontalAlignment( JLabel.CENTER );

        // Set initial value for check.
        if ( selectedValue != null )
            join.setSelected( selectedValue.booleanValue() );

        return join;
    }

    /**
    *
    * Adds a listener to an editor so as soon as it is modified, editing stops
    * and returns.
    *
    * @param combo Option editor.
    */
    private void addItemListener( JComboBox combo )
    {
        combo.addItemListener( new ItemListener()
                               {
                                   public void itemStateChanged( ItemEvent e )
                                   {
                                       // Changing the selection also fires a DESELECTED event for
                                       // the old item, and that event is ignored. stopCellEditing
                                       // tells the table to fetch getCellEditorValue.
                                       if ( e.getStateChange() == ItemEvent.SELECTED )
                                           stopCellEditing();
                                   }
                               }
                             );
    }

}
