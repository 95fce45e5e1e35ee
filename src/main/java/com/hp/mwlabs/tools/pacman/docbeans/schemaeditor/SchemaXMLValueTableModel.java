/*
 * Presents a single-row, two-column Swing table for the text of one DOM node: column 0 shows the
 * node's name and column 1 the value of its first child. Reads and writes go straight to the node,
 * so the table reflects later changes to it. When the node has no child, setValueAt appends a new
 * text node instead of changing an existing one.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.net.URL;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SchemaXMLValueTableModel extends AbstractTableModel {

    private Node     m_SelectedProjectNode;
    private NodeList m_SchemaValues;
    private boolean  m_NoChildElements;
    private URL      m_SchemaURL;
    private String   m_AttributeList = null;

    public SchemaXMLValueTableModel(Node node) throws Exception {

        System.out.println("Table model created for:");
        DOMManager.printNodePath(node);

        m_SelectedProjectNode = node;
        m_NoChildElements = false;
    }

    public int getRowCount() {
        // Always one row, the selected node; the row argument is never used to look anything up.
        return 1;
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
        Node node = m_SelectedProjectNode;
        switch (col) {
            case 0:
                return node.getNodeName();
            case 1:
                // Only the first child is shown, so for a node whose first child is an element the
                // value is that element's node value, not its text.
                Node value = m_SelectedProjectNode.getFirstChild();
                if (value == null) {
                    return null;
                } else {
                    return value.getNodeValue();
                }
        }
        return null;
    }

    /**
     * Column 0 gives the row's node, the selected node, and column 1 its first child. The create
     * flag is not read.
     */
    public Node getRequestedNode(int row, int col, boolean create) {
        Node node = m_SelectedProjectNode;
        switch (col) {
            case 0:
                return node;
            case 1:
                return node.getFirstChild();
        }
        return null;
    }

    public void setValueAt(Object aValue, int row, int col) {
        String content = (String) aValue;
        Node requestedNode = getRequestedNode(row, col, true);
        if (requestedNode != null)
            requestedNode.setNodeValue(content);
        else {
            // Reached when the node has no first child, so there is nothing to overwrite.
            System.out.println("Need to create entry for row " + row + " and col " + col);
            System.out.println("Selected node is "+m_SelectedProjectNode.getNodeName());
            System.out.println("Node to add is "+getValueAt(row,0));
            // The new text node must come from the node's owner document so it can be appended
            // under it.
            Document parentDocument = m_SelectedProjectNode.getOwnerDocument();
            Text textNode = parentDocument.createTextNode(content);
            m_SelectedProjectNode.appendChild(textNode);
        }
    }

}
