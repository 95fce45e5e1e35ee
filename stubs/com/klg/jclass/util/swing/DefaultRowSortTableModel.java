/*
 * Stand-in for the row-sorting table model of the KL Group JClass library, which no registry
 * serves. It wraps a TableModel and shows its rows in sorted order; row indexes given to it are
 * view rows.
 */
package com.klg.jclass.util.swing;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultRowSortTableModel extends AbstractTableModel implements TableModelListener {

    private final TableModel model;

    /** rows[view row] = model row. */
    private int[] rows;

    public DefaultRowSortTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        resetRows();
    }

    public TableModel getModel() {
        return model;
    }

    private void resetRows() {
        rows = new int[model.getRowCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = i;
    }

    /** Sorts the rows by a column, ascending; comparable values by their order, others as text. */
    public void sort(final int column) {
        Integer[] order = new Integer[rows.length];
        for (int i = 0; i < rows.length; i++)
            order[i] = new Integer(rows[i]);
        java.util.Arrays.sort(order, new java.util.Comparator() {
            public int compare(Object a, Object b) {
                Object x = model.getValueAt(((Integer) a).intValue(), column);
                Object y = model.getValueAt(((Integer) b).intValue(), column);
                if (x == null || y == null)
                    return x == null ? (y == null ? 0 : -1) : 1;
                if (x instanceof Comparable && x.getClass() == y.getClass())
                    return ((Comparable) x).compareTo(y);
                return x.toString().compareTo(y.toString());
            }
        });
        for (int i = 0; i < rows.length; i++)
            rows[i] = order[i].intValue();
        fireTableDataChanged();
    }

    public void tableChanged(TableModelEvent e) {
        if (model.getRowCount() != rows.length || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            resetRows();
            fireTableChanged(new TableModelEvent(this, e.getFirstRow()));
        } else {
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(rows[row], column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(rows[row], column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, rows[row], column);
    }
}
