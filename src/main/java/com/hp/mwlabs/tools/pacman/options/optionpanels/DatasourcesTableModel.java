/*
 * Serves a list of DatasourcesRowBean objects to a JTable as a five-column grid of editable
 * strings. Each row is one bean and each column is one of its fields, read in getValueAt and
 * written in setValueAt. addRow and removeRow change the list and notify listeners, so the table
 * stays in step with the data.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.Properties;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class DatasourcesTableModel extends AbstractTableModel{
    /**
     * One DatasourcesRowBean per table row, in display order; the list index is the row index.
     */
    private Vector m_rowList = new Vector();
    
    private Properties m_Properties = null;
    
    public Object getValueAt( int row, int col ){
        if( m_rowList == null ){
            return "";
        }
        // The column index picks the field: 0 name, 1 driver, 2 URL, 3 user name, 4 password. Any
        // other column gives an empty string; an invalid row makes Vector.elementAt throw.
        switch( col ){
            case 0: return ((DatasourcesRowBean)m_rowList.elementAt( row ) ).getName();
            case 1: return ((DatasourcesRowBean)m_rowList.elementAt( row ) ).getDriver();
            case 2: return ((DatasourcesRowBean)m_rowList.elementAt( row ) ).getURL();
            case 3: return ((DatasourcesRowBean)m_rowList.elementAt( row ) ).getUserName();
            case 4: return ((DatasourcesRowBean)m_rowList.elementAt( row ) ).getPassword();
        }
        return "";
    }
    
    /**
     * Uses the same column-to-field mapping as getValueAt and casts the value to String, which
     * holds because getColumnClass reports String for every column.
     */
    public void setValueAt( Object aValue, int row,  int col ){
        switch ( col ){
            case 0: ((DatasourcesRowBean)m_rowList.elementAt( row ) ).setName( (String)aValue ); break;
            case 1: ((DatasourcesRowBean)m_rowList.elementAt( row ) ).setDriver( (String)aValue ); break;
            case 2: ((DatasourcesRowBean)m_rowList.elementAt( row ) ).setURL( (String)aValue ); break;
            case 3: ((DatasourcesRowBean)m_rowList.elementAt( row ) ).setUserName( (String)aValue ); break;
            case 4: ((DatasourcesRowBean)m_rowList.elementAt( row ) ).setPassword( (String)aValue ); break;
        }
        // Fires an update for just the edited cell, so the table repaints it; an unknown column
        // changes nothing but still fires.
        fireTableChanged(new TableModelEvent(this, row, row, col));
    }
    
    public int getRowCount(){
        if( m_rowList != null ){
            return m_rowList.size();
        }
        return 1;
    }
    
    public int getColumnCount() {
        return 5;
    }
    
    /**
     * Headers come from ResourceManager, keyed on this class, so they follow the localised
     * resources; out-of-range columns get the "Error" entry.
     */
    public String getColumnName(int col){
        switch( col ){
            case 0: return ResourceManager.getString( DatasourcesTableModel.class, "Name" );
            case 1: return ResourceManager.getString( DatasourcesTableModel.class, "Driver" );
            case 2: return ResourceManager.getString( DatasourcesTableModel.class, "URL" );
            case 3: return ResourceManager.getString( DatasourcesTableModel.class, "Username" );
            case 4: return ResourceManager.getString( DatasourcesTableModel.class, "Password" );
            default: return ResourceManager.getString( DatasourcesTableModel.class, "Error" );
        }
    }
    
    /**
     * Every column is String, so JTable uses its default text renderer and editor, and edited
     * values reach setValueAt as strings.
     */
    public Class getColumnClass(int col) {
        return (java.lang.String.class);
    }
    
    public boolean isCellEditable(int row, int col) {
        return true;
    }
    
    /**
     * The index must be valid, or Vector throws before any event fires; listeners hear of the
     * deletion only after it has happened.
     */
    public void removeRow( int idx ){
        m_rowList.removeElementAt( idx );
        fireTableRowsDeleted( idx, idx );
    }
    
    /**
     * Appends the row and reports an insert at the new last index; with three rows already
     * present, the event covers index 3 only.
     */
    public void addRow( final DatasourcesRowBean row ){
        m_rowList.add( row );
        fireTableRowsInserted( m_rowList.size()-1, m_rowList.size() -1);
    }
}
