/*
 * Presents a two-column Swing table for editing the text content of a DOM node, with one row per
 * element declaration picked out of an XML Schema at a URL. The constructor resolves the rows once
 * through GetEditableNodeList, which also sets m_NoChildElements and builds m_AttributeList, and
 * every later call reads those fields. In the child-elements mode each row is a schema declaration
 * with a ref attribute, and column 1 edits the text of the same-named direct child element of the
 * project node. Otherwise rows are keyed by their name attribute and column 1 edits the project
 * node's own text. Edits go straight into the project node's owner document, which GetDocument
 * returns.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.net.URL;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SchemaValueTableModel extends AbstractTableModel {

    /**
     * The DOM node being edited; setValueAt adds, changes or removes nodes under it in its owner
     * document.
     */
    private Node      m_SelectedProjectNode;
    /**
     * Schema element declarations, one per row; null when the schema lookup failed, which gives
     * zero rows.
     */
    private NodeList  m_SchemaValues;
    /**
     * True when the schema lists no child elements for the node; rows are then keyed by their name
     * attribute instead of ref.
     */
    private boolean   m_NoChildElements;
    private URL       m_SchemaURL;
    /**
     * XPath predicate of ref tests joined by or, collected while scanning the schema.
     */
    private String    m_AttributeList = null;

    public SchemaValueTableModel(Node node, URL schemaURL) throws Exception {
        m_SelectedProjectNode = node;
        m_NoChildElements = false;
        // Must be set before GetEditableNodeList runs, because that method calls length() on this
        // field and appends to it.
        m_AttributeList = "";
        m_SchemaURL = schemaURL;
        m_SchemaValues = GetEditableNodeList(schemaURL, node);
    }

    public int getRowCount() {
        return m_SchemaValues == null ? 0 : m_SchemaValues.getLength();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int col) {
        switch (col) {
        case 0:
            return ResourceManager.getString(this,"getColumnName_lbl1");
        case 1:
            return ResourceManager.getString(this,"getColumnName_lbl2");
        default:
            return ResourceManager.getString(this,"getColumnName_Err");
        }
    }

    /**
     * Every column holds a String.
     */
    public Class getColumnClass(int col) {
        return String.class;
    }

    public boolean isCellEditable(int row, int col) {
        // Only the value column can be edited; column 0 shows the schema name or ref.
        if (col == 1)
            return true;
        return false;
    }

    public Object getValueAt(int row, int col) {
        // Column 0 yields an Attr, whose node value is the attribute's text, and column 1 yields
        // the value node, so getNodeValue gives the displayed string either way.
        Node node = getRequestedNode(row, col, false);
        if (node == null) {
            return null;
        }
        try {
            return node.getNodeValue();
        } catch (Exception exception1) {
            System.out.println(ResourceManager.getString(this,"getValueAt_Err")+" " + row + "," + col);
            exception1.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the DOM node behind a cell without creating anything; the create flag is not read.
     * Column 0 gives the row's name or ref attribute. In child-elements mode, column 1 finds the
     * first direct child of the project node whose tag is the ref. It returns that child's first
     * child only when the child has exactly one child node. No children, several children or no
     * match gives null, which sends setValueAt down its create path.
     */
    public Node getRequestedNode(int row, int col, boolean create) {
        Element schemaNode = (Element) m_SchemaValues.item(row);

        String targetAttributeValue;
        if (m_NoChildElements) {
            // Throws if the row's declaration lacks the attribute for the current mode.
            Attr targetAttribute = schemaNode.getAttributeNode("name");
            targetAttributeValue = targetAttribute.getValue();
        } else {
            Attr targetAttribute = schemaNode.getAttributeNode("ref");
            targetAttributeValue = targetAttribute.getValue();
        }

        switch (col) {
            case 0:
                if (m_NoChildElements) {
                    return schemaNode.getAttributeNode("name");
                } else {
                    return schemaNode.getAttributeNode("ref");
                }
            case 1:
                Element projectNode = (Element) m_SelectedProjectNode;
                if (m_NoChildElements) {
                    // In this mode column 1 is the project node's first child, normally its text.
                    return projectNode.getFirstChild();
                } else {
                    // getElementsByTagName searches all descendants, so the parent check below
                    // limits the match to direct children.
                    NodeList nodeList = projectNode.getElementsByTagName(targetAttributeValue);

                    for (int index = 0; index < nodeList.getLength(); index++) {
                        Node node = nodeList.item(index);
                        if (node.getParentNode() == projectNode) {
                            NodeList children = node.getChildNodes();
                            Node firstChild = node.getFirstChild();
                            if (children.getLength() == 1) {
                                return firstChild;
                            } else {
                                return null;
                            }
                        }
                    }
                }
        }

        return null;
    }

    /**
     * Mirrors getRequestedNode, but for column 1 it returns the element that holds the value
     * rather than the value. In the no-child mode that is the project node itself. Otherwise it is
     * the first direct child element named by the row's ref, or null when no such child exists.
     */
    public Node getRequestedNodesParent(int row, int col, boolean create) {

        Element schemaNode = (Element) m_SchemaValues.item(row);

        String targetAttributeValue;
        if (m_NoChildElements) {
            Attr targetAttribute = schemaNode.getAttributeNode("name");
            targetAttributeValue = targetAttribute.getValue();
        } else {
            Attr targetAttribute = schemaNode.getAttributeNode("ref");
            targetAttributeValue = targetAttribute.getValue();
        }

        switch (col) {
            case 0:
                if (m_NoChildElements) {
                    return schemaNode.getAttributeNode("name");
                } else {
                    return schemaNode.getAttributeNode("ref");
                }
            case 1:
                Element projectNode = (Element) m_SelectedProjectNode;
                if (m_NoChildElements) {
                    return projectNode;
                } else {
                    NodeList nodeList = projectNode.getElementsByTagName(targetAttributeValue);

                    for (int index = 0; index < nodeList.getLength(); index++) {
                        Node node = nodeList.item(index);
                        if (node.getParentNode() == projectNode) {
                            return node;
                        }
                    }
                }
        }

        return null;
    }

    /**
     * Looks up the full schema declaration for the row's name or ref through SchemaFactory and
     * returns the first match. When the attribute is missing, nothing matches or the lookup
     * throws, it returns the row's own declaration instead.
     */
    public Element getSchemaElement(int row) {
        Element schemaNode = (Element) m_SchemaValues.item(row);

        Attr targetAttribute = null;
        if (m_NoChildElements) {
            targetAttribute = schemaNode.getAttributeNode("name");
        } else {
            targetAttribute = schemaNode.getAttributeNode("ref");
        }

        if (targetAttribute != null) {
            String elementName = targetAttribute.getValue();
            try {
                NodeList elementSchemaList = null;
                elementSchemaList = SchemaFactory.getElementList(m_SchemaURL, elementName);

                if (elementSchemaList.getLength() > 0) {
                    return (Element) elementSchemaList.item(0);
                }
            } catch (Exception exception) {
                System.out.println(exception);
                exception.printStackTrace();
            }
        }

        return schemaNode;
    }

    /**
     * Reads the name attribute of the given declaration and asks SchemaFactory for its choice
     * list; prints the error and returns null if the lookup throws.
     */
    public NodeList getComboBoxElements(Element schemaElement) {
        String elementName = schemaElement.getAttributeNode("name").getValue();
        try {
            NodeList choices = SchemaFactory.getPacChoiceList(m_SchemaURL, elementName);
            return choices;
        } catch (Exception exception) {
            System.out.println(ResourceManager.getString(this,"getComboBoxElements_Err") +" " + exception);
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Writes an edited cell back into the DOM. When a value node exists, it gets the new text. If
     * the text is blank after trimming, the value node's parent is instead detached from its own
     * parent, which drops the whole child element, or the project node itself in the no-child
     * mode. When no value node exists, blank input is ignored. Otherwise a text node is added to
     * the existing child element, to a new element named after column 0, or directly to the
     * project node.
     */
    public void setValueAt(Object aValue, int row, int col) {
        String content = (String) aValue;
        Node requestedNode = getRequestedNode(row, col, true);

        if (requestedNode != null) {
            // Blank means empty after trim, so a value of only spaces removes the entry just as an
            // empty string does.
            if (content.trim().length() == 0) {
                Node parentNode = requestedNode.getParentNode();
                parentNode.getParentNode().removeChild(parentNode);
            } else {
                requestedNode.setNodeValue(content);
            }
        } else {
            if (content.trim().length() == 0) {
                return;
            }
            Document document = m_SelectedProjectNode.getOwnerDocument();
            if (!m_NoChildElements) {
                // Reached when the child element exists but holds zero or several child nodes, or
                // when it does not exist at all; the parent lookup tells these two cases apart.
                Node requestedParentNode = getRequestedNodesParent(row, col, true);
                if (requestedParentNode != null) {
                    Text textNode = document.createTextNode(content);
                    requestedParentNode.appendChild(textNode);
                } else {
                    // Column 0 holds the ref value, so the new element takes the declared name; a
                    // ref of title yields <title>content</title> appended to the project node.
                    Node newElement = document.createElement((String) getValueAt(row, 0));
                    Text textNode = document.createTextNode(content);
                    newElement.appendChild(textNode);
                    m_SelectedProjectNode.appendChild(newElement);
                }

            } else {
                Text textNode = document.createTextNode(content);
                m_SelectedProjectNode.appendChild(textNode);
            }
        }
    }

    public Document GetDocument() {
        return m_SelectedProjectNode.getOwnerDocument();
    }

    /**
     * Computes the rows. If the schema gives no child elements for the node's name, it switches to
     * the no-child mode and returns the declarations with that name. Otherwise it adds each ref
     * whose target NodeHasChildren reports as childless to m_AttributeList. An XPath over the
     * sequence of the node's complexType then selects the matching element declarations, or all of
     * them when no ref qualified. Returns null when any step throws.
     */
    private NodeList GetEditableNodeList(URL schemaURL, Node editableNode) {
        String applicationData = null;
        applicationData = editableNode.getNodeName();

        try {
            Document schemaDocument = DOMManager.getDocument(schemaURL);
            Element rootNode = schemaDocument.getDocumentElement();
            NodeList schemaChoices = SchemaFactory.getChildElementList(schemaURL, editableNode.getNodeName());
            if (schemaChoices.getLength() == 0) {
                m_NoChildElements = true;
                return SchemaFactory.getElementList(schemaURL, editableNode.getNodeName());
            } else {
                for (int index = 0; index < schemaChoices.getLength(); index++) {
                    Element schemaNode = (Element) schemaChoices.item(index);
                    Attr targetAttribute = schemaNode.getAttributeNode("ref");

                    if (targetAttribute != null) {
                        String targetString = targetAttribute.getValue();
                        boolean hasChildren = NodeHasChildren(schemaURL, targetString);

                        if (!hasChildren) {
                            AddToAttributeString(targetString);
                        }

                    }
                }
            }

            String xPathExpression = null;
            if (m_AttributeList.length() != 0) {

                // In qualified schemas every step needs the root's prefix; with prefix xs and node
                // book the path reads
                // /xs:schema/xs:element[@name='book']/xs:complexType/xs:sequence//xs:element[...].
                if (SchemaFactory.SchemaIsQualified(rootNode, schemaURL)) {
                    String prefix = SchemaFactory.GetSchemaPrefix(rootNode);
                    // The // after sequence also reaches element declarations nested deeper below
                    // the sequence, not only its direct children.
                    xPathExpression = "/" + prefix + ":schema/" + prefix + ":element[@name='" + applicationData + "']/" + prefix + ":complexType/" + prefix + ":sequence//" + prefix + ":element[" + m_AttributeList + "]";
                } else {
                    xPathExpression = "/schema/element[@name='" + applicationData + "']/complexType/sequence//element[" + m_AttributeList + "]";
                }
            } else {
                if (SchemaFactory.SchemaIsQualified(rootNode, schemaURL)) {
                    String prefix = SchemaFactory.GetSchemaPrefix(rootNode);
                    xPathExpression = "/" + prefix + ":schema/" + prefix + ":element[@name='" + applicationData + "']/" + prefix + ":complexType/" + prefix + ":sequence//" + prefix + ":element";
                } else {
                    xPathExpression = "/schema/element[@name='" + applicationData + "']/complexType/sequence//element";
                }
            }

            NodeList rc = null;

            try {
                rc = DOMManager.applyXPath(schemaURL, xPathExpression);
            } catch (Exception exception1) {
                System.out.println(ResourceManager.getString(this,"GetEditableNodeList_Err1") + " " + exception1);
                exception1.printStackTrace();
                return null;
            }

            return rc;
        } catch (Exception exception) {
            System.out.println(ResourceManager.getString(this,"GetEditableNodeList_Err2") + " " + exception);
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Inspects only the first entry of SchemaFactory's child element list for the target. Exactly
     * one child node counts as no children, and any other count counts as children. An empty list
     * or a failed lookup yields false, so that ref is treated as childless and becomes a row.
     */
    private boolean NodeHasChildren(URL schemaURL, String targetNodeName) {
        boolean hasChild = false;
        try {
            NodeList subTree = SchemaFactory.getChildElementList(schemaURL, targetNodeName);
            // only the first child element is inspected
            int index = 0;
            if (index < subTree.getLength()) {
                Node domElement = subTree.item(index);
                NodeList children = domElement.getChildNodes();
                Node firstChild = domElement.getFirstChild();
                if (children.getLength() == 1) {
                    hasChild = false;
                } else {
                    hasChild = true;
                }
            }
        } catch (Exception exception) {
            System.out.println(ResourceManager.getString(this,"NodeHasChildren_Err") +" "+ exception);
            exception.printStackTrace();
        }

        return hasChild;
    }

    /**
     * Appends one ref test; after title and then author the list reads attribute::ref='title' or
     * attribute::ref='author'.
     */
    private void AddToAttributeString(String targetString) {
        if (m_AttributeList.length() == 0) {
            m_AttributeList = "attribute::ref='" + targetString + "'";
        } else {
            m_AttributeList = m_AttributeList + " or " + "attribute::ref='" + targetString + "'";
        }
    }

}
