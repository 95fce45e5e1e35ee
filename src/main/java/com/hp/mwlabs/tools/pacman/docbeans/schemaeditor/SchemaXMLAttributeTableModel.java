/*
 * Presents the attributes of one DOM node as a two-column Swing table of name and value, with one
 * row per entry of the node's attribute map. The map is read once in the constructor, and the row
 * index is its item index. Edits to column 1 set the attribute value on the node itself.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SchemaXMLAttributeTableModel extends AbstractTableModel {

    private Node     m_SelectedProjectNode;
    private NamedNodeMap m_Attributes;

    public SchemaXMLAttributeTableModel(Node node) throws Exception {
        System.out.println("Table model created for:");
        DOMManager.printNodePath(node);
        m_SelectedProjectNode = node;
        m_Attributes = node.getAttributes();
    }

    public int getRowCount() {
        // The map is the node's live NamedNodeMap, so the count follows attributes added or
        // removed after construction.
        return m_Attributes.getLength();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int col) {
        switch (col) {
        case 0:
            return "Name";
        case 1:
            return "Value";
        default:
            return "Error";
        }
    }

    public Class getColumnClass(int col) {
        return String.class;
    }

    public boolean isCellEditable(int row, int col) {
        if (col == 1)
            return true;
        return false;
    }

    public Object getValueAt(int row, int col) {
        Node node = getRequestedNode(row, col, false);

        // Both columns resolve to the same Attr, so the column only decides whether its name or
        // its value is shown.
        String name = node.getNodeName();
        switch (col) {
            case 0:
                return name;
            case 1:
                return node.getNodeValue();
        }
        return null;
    }

    /**
     * The row picks the attribute; col and create are not read.
     */
    private Node getRequestedNode(int row, int col, boolean create) {
        return m_Attributes.item(row);
    }

    public void setValueAt(Object aValue, int row, int col) {
        String content = (String) aValue;
        Node requestedNode = getRequestedNode(row, col, true);
        if (requestedNode != null)
            requestedNode.setNodeValue(content);
    }

}
