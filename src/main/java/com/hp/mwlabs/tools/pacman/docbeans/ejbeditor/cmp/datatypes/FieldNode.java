/*
 * Represents one primitive CMP field element and its link to a Column element in the XML
 * descriptor. On construction it looks for an existing Column whose mappedTo matches the field's
 * mapName. defineMapping later reuses or creates a Column under the table element supplied by the
 * owning BeanNode, and clearMapping removes that Column again. The held Column element is the only
 * mapping state, so isMapped, getMappedColumn and toString all follow it.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FieldNode {

  private static final Class CLASS = FieldNode.class;

  private BeanNode m_parent;
  private Element m_cmpField;
  /**
   * Null while unmapped. Its parent element is the table element, whose name attribute forms the
   * first half of getMappedColumn.
   */
  private Element m_mappedColumn;


  public FieldNode(Element cmpField, Node descriptor,
                           BeanNode parent)
    throws Exception {

    if (cmpField == null || parent == null) {
      throw new IllegalArgumentException(ResourceManager.getString(CLASS,
              "FieldNode01"));
    }
    
    // Initialize member variables
    m_cmpField = cmpField;
    m_parent = parent;
    
    // Populate the fields from the cmpField
    initializeMappedColumn(descriptor);
  }


  public BeanNode getParentBean() {
    return m_parent;
  }


  /**
   * Maps this field to a database column. An existing Column element with the same name under the
   * table is reused; otherwise one is created with its metadata. The mappedTo attribute is then
   * set to the field's mapName.
   */
  public void defineMapping(ColumnNode columnNode) throws Exception {

    Element columnElement = null;

    if (columnNode == null) {
      throw new IllegalArgumentException(ResourceManager.getString(CLASS,
              "defineMapping01"));
    }
    
    // Check the XML document to see if we have a defined Column
    Node tableNode = m_parent.getTable(columnNode.getTable());
    // Searches only the direct Column children of the table element, by column name. A Column
    // already placed there is therefore reused rather than duplicated.
    String xpath = "Column[@name='" + columnNode.getName() + "']";
    NodeList columnList = DOMManager.applyContextXPath(tableNode, xpath);
    if (columnList.getLength() == 0) {
      columnElement = createColumnElement(columnNode,
                                          tableNode.getOwnerDocument());
      tableNode.appendChild(columnElement);
    }
    else {
      columnElement = (Element)columnList.item(0);
    }
    
    // Update the mapping
    m_mappedColumn = columnElement;
    // Overwrites any mappedTo already on a reused Column, replacing the empty value written by
    // createColumnElement.
    columnElement.setAttribute("mappedTo", m_cmpField.getAttribute("mapName"));

  }


  /**
   * Removes the whole Column element from its table, then passes that table element to the owning
   * bean's checkRemoveTable. Afterwards isMapped is false, and a second call does nothing.
   */
  public void clearMapping() {
    if (m_mappedColumn != null) {
      Element parentElement = (Element)m_mappedColumn.getParentNode();
      parentElement.removeChild(m_mappedColumn);
      m_parent.checkRemoveTable(parentElement);
      m_mappedColumn = null;
    }
  }


  public String getName() {
    return m_cmpField.getAttribute("fieldName");
  }


  public String getType() {
    return m_cmpField.getAttribute("type");
  }


  public boolean isMapped() {
    boolean isMapped = false;
    if (m_mappedColumn != null) {
      isMapped = true;
    }
    return isMapped;
  }


  /**
   * Gets the name of the column this node is mapped to.
   *
   * @return the mapped to column name, or null if not mapped
   */
  public String getMappedColumn() {
    // Builds "table.column" from the two name attributes; for example, a Column named ID under a
    // table element named EMP gives "EMP.ID".
    String columnName = null;
    if (m_mappedColumn != null) {
      Element parentElement = (Element)m_mappedColumn.getParentNode();
      StringBuffer buffer = new StringBuffer();
      buffer.append(parentElement.getAttribute("name"));
      buffer.append(".");
      buffer.append(m_mappedColumn.getAttribute("name"));
      columnName = buffer.toString();
    }
    return columnName;
  }
  
  
  /**
   * Shows "fieldName->EMP.ID" when mapped; otherwise it shows the field name followed by the
   * localized toString01 text.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getName());
    buffer.append("->");
    if (m_mappedColumn != null) {
      buffer.append(getMappedColumn());
    }
    else {
      buffer.append(ResourceManager.getString(CLASS, "toString01"));
    }
    return buffer.toString();
  }
  

  // Private methods

  private void initializeMappedColumn(Node descriptor) throws Exception{
    
    // The // path searches the whole document holding descriptor. If several Columns carry the
    // same mapName, only the first match is kept.
    StringBuffer xpath = new StringBuffer();
    xpath.append("//Column[@mappedTo='");
    xpath.append(m_cmpField.getAttribute("mapName"));
    xpath.append("']");
    NodeList columnList = DOMManager.applyContextXPath(descriptor,
                                                       xpath.toString());
    if (columnList.getLength() > 0) {
      m_mappedColumn = (Element)columnList.item(0);
    }
  }


  private Element createColumnElement(ColumnNode columnNode,
                                      Document beanEntityDoc) {
    // isKey is written as the string "True" or "False". mappedTo starts empty and is filled in by
    // defineMapping.
    String isKey = "False";
    if (columnNode.isKey()) {
      isKey = "True";
    }
    Element columnElement = beanEntityDoc.createElement("Column");
    columnElement.setAttribute("name", columnNode.getName());
    columnElement.setAttribute("isKey", isKey);
    columnElement.setAttribute("mappedTo", "");
    columnElement.appendChild(
                          createMetaDataItemsElement(columnNode, beanEntityDoc));
    return columnElement;
  }


  private Element createMetaDataItemsElement(ColumnNode columnNode,
                                             Document beanEntityDoc) {
    String isKey = "False";
    String[][] metadata = columnNode.getMetadata();
    Element metadataItems = beanEntityDoc.createElement("MetaDataItems");
    // Adds one MetaData child per ColumnNode metadata row, in result-set order. These are followed
    // by a fixed Data Object Domain entry of JDBC and an Is Key? entry repeating the key flag.
    for (int i = 0; i < metadata.length; i++) {
      metadataItems.appendChild(createMetaDataElement(metadata[i],
                                                      beanEntityDoc));
    }
    metadataItems.appendChild(createMetaDataElement(
                        new String[] {"Data Object Domain", "JDBC"},
                        beanEntityDoc));
    if (columnNode.isKey()) {
      isKey = "True";
    }
    metadataItems.appendChild(createMetaDataElement(
                                 new String[] {"Is Key?", isKey},
                                 beanEntityDoc));
    return metadataItems;
  }


  /**
   * Uses only info[0] as the name and info[1] as the value, so each array needs at least two
   * entries.
   */
  private Element createMetaDataElement(String[] info, Document beanEntityDoc) {
    Element metadataElement = beanEntityDoc.createElement("MetaData");
    metadataElement.setAttribute("name", info[0]);
    metadataElement.setAttribute("value", info[1]);
    return metadataElement;
  }
}
