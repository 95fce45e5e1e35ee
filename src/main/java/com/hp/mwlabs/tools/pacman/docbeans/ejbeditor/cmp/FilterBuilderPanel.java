package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.BeanNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ComplexParameterNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FinderNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ParameterNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ParentNode;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *  GUI Component representing the Filter Builder.  This class allows the developer manipulate
 *  query parameters, functions, and fields in order to build arbitrary (simple) SQL statements.
 *
 */
public class FilterBuilderPanel extends JPanel {
    private FilterBuilderModel m_model;
    private FinderNode m_finder;

    // HeaderColumn holds the row headings for this table
    private JTable m_headerColumn;

    private JScrollPane jScrollPane;
    private JTable jTableFilterBuilder;

    public FilterBuilderPanel() {
        m_model = new FilterBuilderModel();
        initComponents();
        // create the cell editor and renderer (identical for almost all cells)
        initializeTableColumns(new FilterBuilderCellEditor(m_model), new FilterBuilderCellRenderer());
    }

    private void initComponents() {// GEN-BEGIN:initComponents
        jScrollPane = new javax.swing.JScrollPane();
        jTableFilterBuilder = new JTable(m_model);

        // extract the first column from the table model, making it the rowheader
        TableColumnModel columnModel = jTableFilterBuilder.getColumnModel();
        TableColumn headerColumn = columnModel.getColumn(0);

        // Both tables share m_model, and the header table keeps every model column. With
        // auto-resize off and a viewport as wide as column 0 plus the margin, only column 0 shows.
        // That width is read before column 0 is removed.
        m_headerColumn = new JTable(m_model);
        // attributes of the headerColumn (look undisturbed) 
        m_headerColumn.setBackground(this.getBackground());
        m_headerColumn.setShowGrid(false);
        m_headerColumn.setSelectionBackground(this.getBackground());
        m_headerColumn.setColumnSelectionAllowed(false);
        m_headerColumn.setCellSelectionEnabled(false);
        m_headerColumn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_headerColumn.getTableHeader().setReorderingAllowed(false);
        m_headerColumn.setPreferredScrollableViewportSize(new Dimension(headerColumn.getPreferredWidth() +
            m_headerColumn.getColumnModel().getColumnMargin(), 0));

        // render all cells in this column as "Right" justified Strings
        m_headerColumn.setDefaultRenderer(Object.class, new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                boolean hasFocus, int row, int column) {
                // Header values must be Strings or null, or the cast throws ClassCastException.
                return new JLabel((String)value, SwingConstants.RIGHT);
            }
        });

        // This removes column 0 from the view only. The model keeps it, so a view index in
        // jTableFilterBuilder is one less than the model index.
        columnModel.removeColumn(headerColumn);
        jScrollPane.setRowHeaderView(m_headerColumn);

        setLayout(new java.awt.BorderLayout());

        setPreferredSize(new java.awt.Dimension(400, 200));
        setMinimumSize(new java.awt.Dimension(150, 50));

        jTableFilterBuilder.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTableFilterBuilder.setRowSelectionAllowed(false);
        jScrollPane.setViewportView(jTableFilterBuilder);
        add(jScrollPane, java.awt.BorderLayout.CENTER);
    }// GEN-END:initComponents

    /**
     *  Enable or disable the ability to type into this Filter Builder Panel.
     *
     *  @param enabled True to enable this Filter Builder, or false to disable it
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Swing does not pass the enabled state from a container to its children.
        jTableFilterBuilder.setEnabled(enabled);
    }

    /**
     *  Set the text for the help (or tooltip) for this component.
     *
     *  @param text The tooltip text to set for this component
     */
    public void setToolTipText(String text) {
        jTableFilterBuilder.setToolTipText(text);
    }

    /**
     *  Retrieve the model behind this JTable.
     *
     *  @return This FilterBuilder's model object
     */
    public FilterBuilderModel getModel() {
        return(m_model);
    }

    /**
     *  Retrieve the select statement which applies to the filter for this FilterBuilder.
     *
     *  @return The select statement which applies to this Filter
     */
    public String getSelectStatement() {
        // The current view order is passed, so dragging columns changes the generated SQL.
        return(m_model.getSelectStatement(getTableColumnOrdering()));
    }

    /**
     *  Retrieve from this FilterBuilder's model a String representation of the filter built
     *  within its table.
     *
     *  @return A String representation of this FilterBuilder's filter
     */
    public String getFilterClause() {
        return(m_model.getFilterClause(getTableColumnOrdering()));
    }

    /**
     *  Retrieve from this FilterBuilder's model a String representation of the filter built
     *  within its table for the orderby part of the select statement.
     *
     *  @return A String representation of this FilterBuilder's orderby
     */
    public String getOrderByClause() {
        return(m_model.getOrderByForFilter(getTableColumnOrdering()));
    }

    /** 
     *  This method is used to either initialize the FilterBuilder for the first time
     *  or reinitialize it (if the user changes to a different FinderNode than the one 
     *  with which this FilterBuilder is presently associated).
     *
     *  The model is filled from the finder's parameters, the tables, table relationships
     *  and fields of the finder's bean, and the finder's filter and order-by clauses.
     */
    protected void initializeModel(CatalogNode catalog, FinderNode finder) {
        // have to build up Vectors in order to initialize the FilterBuilder before
        // sending it off to the model that it owns
        Vector tablesUsed = new Vector();
        Vector tableRelationships = new Vector();
        Vector parameterNames = new Vector();

        // A null finder or catalog leaves the model and m_finder unchanged.
        if ((finder == null) || (catalog == null))
            return;

        m_finder = finder;

        // The parameter names are obtained by examining the FinderNode which established 
        // this FilterBuilder
        addParameters(finder, parameterNames);

        BeanNode bean = finder.getParentBean();
        // Collect the field names and tables which contain these fields
        Vector fields = new Vector();
        // A failure is logged and setup goes on. tableRelationships stays an empty Vector if it
        // fails before assignment.
        try {
            tablesUsed.addAll(bean.getTablesInUse());
            tableRelationships = bean.getTableRelationships();
        } catch (Exception e) {
            System.err.println(ResourceManager.getString(CLASS, "initializeModel01"));
            e.printStackTrace();
        }
        int size = bean.getChildCount();
        for (int i = 0; i < size; i++) {
            if (bean.getChild(i) instanceof FieldNode)
                fields.add(bean.getChild(i));
        }

        // Now build the model from the FinderNode
        if ((fields == null) || (tablesUsed == null))
            return;

        try {
            m_model.setInitialValues(catalog, tablesUsed, tableRelationships, fields, 
                parameterNames, finder.getFilterClause(), finder.getOrderByClause());

            // This must follow setInitialValues because it matches rows 1 and 2 of the model,
            // which hold the table and column names. An exception from it is caught below after
            // the model is already set.
            reorderColumns(finder.getOrderByClause());
        } catch (Exception e) {
            System.err.println(ResourceManager.getString(CLASS, "initializeModel01"));
            e.printStackTrace();
        }
    }

    /**
     *  This method is used to "reset" the Filter Builder panel by resetting its model.
     */
    protected void resetModel() {
        m_model.reset();
    }

    /**
     * Column identifiers are set to the model's column ids. JTable's default identifier is the
     * column name, so after it is replaced, the lookup by name no longer finds the column; call
     * this only once.
     */
    protected void initializeTableColumns(TableCellEditor tce, TableCellRenderer tcr) {
        // go through each column (except the first) and set up the renderer, editor, and column identifier
        int size = m_model.getColumnCount();
        // Starts at 1 because model column 0 is the row header.
        for (int i = 1; i < size; i++) {
            TableColumn column = jTableFilterBuilder.getColumn(m_model.getColumnName(i));
            // One editor and one renderer instance are shared by all columns.
            column.setCellEditor(tce);
            // right now, other than the headercolumn, all columns of the table render the same way
            column.setCellRenderer(tcr);
            column.setIdentifier(m_model.getColumnId(i));
        }
    }

    /**
     * Flattens nested ComplexParameterNode children depth-first. Other child types are skipped.
     */
    private void addParameters(ParentNode node, Vector parameters) {
        int childSize = node.getChildCount();
        for (int i = 0; i < childSize; i++) {
            Object child = node.getChild(i);
            if (child instanceof ComplexParameterNode)
                addParameters((ComplexParameterNode)child, parameters);
            else if (child instanceof ParameterNode)
                parameters.add(((ParameterNode)child).getInputName());
        }
    }

    class FilterBuilderCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
            boolean hasFocus, int row, int column) {
            JLabel comp = new JLabel((String)value, SwingConstants.LEFT);
            // Row 0 is always grey, and rows 1 and 2 are grey when row 0 of the matching model
            // column is non-empty. The view index is converted to the model index, which also
            // accounts for model column 0, which this table does not show.
            if ((row == 0) || ((row < 3) && (m_model.getValueAt(0, table.convertColumnIndexToModel(column)) != null) &&
                !(m_model.getValueAt(0, table.convertColumnIndexToModel(column)).equals("")))) {
                comp.setOpaque(true);
                comp.setBackground(Color.lightGray);
            }
            return(comp);
        }
    }

    /**
     *  This method is used to obtain the arrangement of columns in the Filter Builder table.
     *  It is needed in order to derive a meaningful SQL SELECT statement.
     *
     *  @return An ordering of the columns of the Filter Builder
     */
    private Integer[] getTableColumnOrdering() {
        TableColumnModel model = jTableFilterBuilder.getColumnModel();
        Integer[] order = new Integer[model.getColumnCount()];
        int size = model.getColumnCount();
        for (int i = 0; i < size; i++) {
            // The cast requires Integer identifiers, which exist only after
            // initializeTableColumns; earlier they are name Strings.
            order[i] = (Integer)model.getColumn(i).getIdentifier();
        }
        return(order);
    }

    /**
     *  This method is used to rearrange the columns in the Filter Builder table so that they conform
     *  to a specified order.
     *
     *  @param order A Stringified representation of the order which the columns must possess
     */
    private void reorderColumns(String order) {
        // Each comma-separated entry must be "table.column" followed by a space. For example,
        // EMP.NAME ASC gives table EMP and column NAME. An entry without a space throws
        // StringIndexOutOfBoundsException.
        int index = 0;
        TableColumnModel model = jTableFilterBuilder.getColumnModel();

        StringTokenizer tokenizer = new StringTokenizer(order, ",");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().trim();
            String table = token.substring(0, token.indexOf('.'));
            String column = token.substring(token.indexOf('.') + 1, token.indexOf(" "));

            int size = m_model.getColumnCount();
            for (int i = 0; i < size; i++) {
                String tmpTable = (String)m_model.getValueAt(1, i);
                String tmpColumn = (String)m_model.getValueAt(2, i);
                if (table.equals(tmpTable) && column.equals(tmpColumn)) {
                    // Matching columns are moved to the front in the listed order. Unmatched
                    // columns keep their relative order behind them.
                    model.moveColumn(model.getColumnIndex(m_model.getColumnId(i)), index);
                    index++;
                }
            }
        }
    }

    private static Class CLASS = FilterBuilderPanel.class;
}
