/*
 * Shows the attributes that a schema allows for one project DOM node as a two-column name/value
 * table, and writes edits straight into that node. Row i is the i-th item of the schema attribute
 * list. Column 0 shows that item's "name" attribute, and column 1 shows the project node's
 * attribute of the same name. Reading a missing attribute yields null and leaves the document as
 * it is. Writing to a missing attribute first creates it on the node and then sets its value.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.net.URL;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EJBAttributeTableModel extends AbstractTableModel {

    private Node m_SelectedProjectNode;
    private NodeList m_EJBSchemaAttributes;

    /**
     * The schema list is fetched once, keyed by the node's name, so the row count and order stay
     * fixed for the life of the model. Exceptions from the lookup go to the caller.
     */
    public EJBAttributeTableModel(Node _ProjectNode, URL _ApplicationDocURL) throws Exception {
        DOMManager.printNodePath(_ProjectNode);

        // save the project node
        m_SelectedProjectNode = _ProjectNode;

        // get the attributes associated with the selected node
        m_EJBSchemaAttributes = SchemaFactory.getAttributeList(_ApplicationDocURL, _ProjectNode.getNodeName());
    }

    public int getRowCount() {
        int iNumAttrs;

        iNumAttrs = m_EJBSchemaAttributes.getLength();

        return iNumAttrs;
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return "Name";
        case 1:
            return "Value";
        default:
            return "Error";
        }
    }

    public Class getColumnClass(int column) {
        return String.class;
    }

    /**
     * Only values can be edited, because the names come from the schema.
     */
    public boolean isCellEditable(int row, int column) {
        if (column == 1) {
            return true;
        }

        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Node niRequestedNode;
        niRequestedNode = getRequestedNode(rowIndex, columnIndex, false);

        if (niRequestedNode == null)
            return null;

        try {
            // For an Attr node, getNodeValue is the attribute's text, so a present but empty
            // attribute shows as "" while a missing one shows as null.
            return niRequestedNode.getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Node getRequestedNode(int rowIndex, int columnIndex, boolean createIfNotThere) {
        Element anElement = null;
        Node niNode;

        niNode = null;

        // Each schema item must be an Element that has a "name" attribute; otherwise the cast or
        // the getValue call on the next step throws.
        anElement = (Element) m_EJBSchemaAttributes.item(rowIndex);

        // extract the attribute name from the schema
        String attrName = anElement.getAttributeNode("name").getValue();

        switch (columnIndex) {
        // attribute name
        case 0:
            return anElement.getAttributeNode("name");
            // attribute value
        case 1:

            Attr aProjectAttr;

            // fetch the associated attribute
            // value from the SELECTED PROJECT node that
            // was passed in
            anElement = (Element) m_SelectedProjectNode;
            aProjectAttr = anElement.getAttributeNode(attrName);

            // if not there, then create a new attribute
            // that matches the one from the schema, the
            // value will be blank by default
            if (aProjectAttr == null) {
                // Example: the schema lists "version" but the project element has no such
                // attribute. getValueAt gets null here, while setValueAt creates an empty
                // "version" Attr from the owner document, attaches it, and returns it so the new
                // value can be written.
                if (createIfNotThere) {
                    // create it only if we are adding to the model
                    niNode = m_SelectedProjectNode.getOwnerDocument().createAttribute(attrName);
                    try {
                        anElement.setAttributeNode((Attr) niNode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return niNode;
                }

                return null;
            }

            try {
                return aProjectAttr;
            } catch (Exception e) {
                // do nothing
            }

            break;

        default:
            return null;
        }

        return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        Node niRequestedNode = getRequestedNode(rowIndex, columnIndex, true);
        // With column 0 this would overwrite the schema's own "name" attribute; JTable avoids that
        // because isCellEditable allows only column 1.
        if (niRequestedNode != null)
            niRequestedNode.setNodeValue((String) aValue);
    }

}
