/*
 * Stand-in for the sortable table of the KL Group JClass library, which no registry serves. Every
 * model it is given is wrapped in a DefaultRowSortTableModel, so getModel() returns that wrapper;
 * sort(column) or a click on a column header sorts the rows.
 */
package com.klg.jclass.util.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JCSortableTable extends JTable {

    public JCSortableTable() {
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                if (column >= 0)
                    sort(convertColumnIndexToModel(column));
            }
        });
    }

    public void setModel(TableModel model) {
        if (!(model instanceof DefaultRowSortTableModel))
            model = new DefaultRowSortTableModel(model);
        super.setModel(model);
    }

    public void sort(int column) {
        ((DefaultRowSortTableModel) getModel()).sort(column);
    }
}
