/*
 * Builds a tree node for a composite CMP field element of an XML descriptor. It first resolves the
 * BeanEntity element named by the field's mapName attribute, then creates children for the field's
 * nested elements. Nested object, home, remote and collection elements become further
 * ComplexFieldNodes, and primitive elements become FieldNodes. All children are built against that
 * BeanEntity and share the same owning BeanNode. allFieldsMapped walks the whole subtree to report
 * whether every primitive field has a column.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComplexFieldNode implements ParentNode {

  private static final Class CLASS = ComplexFieldNode.class;

  private BeanNode m_parent;
  private Element m_cmpField;
  private Element m_beanEntity;
  private Vector m_children;
  
  
  public ComplexFieldNode(Element cmpField, Node descriptor,
                           BeanNode parent)
    throws Exception {

    if (cmpField == null || parent == null) {
      throw new IllegalArgumentException(ResourceManager.getString(CLASS,
              "ComplexFieldNode01"));
    }
    
    // Initialize member variables
    m_cmpField = cmpField;
    m_parent = parent;
    m_children = new Vector();
    
    // Initialize the beanEntity
    initializeBeanEntity(descriptor);

    // Populate the fields from the cmpField
    addComplexFieldNodes();
    // Composite children are added before primitive ones, so getChild indices list all object,
    // home, remote and collection children first. Both steps pass m_beanEntity to the children, so
    // initializeBeanEntity must run before them; a missing BeanEntity aborts construction with an
    // exception.
    addFieldNodes();
  }
  
  
  public BeanNode getParentBean() {
    return m_parent;
  }
  

  public String getName() {
    return m_cmpField.getAttribute("fieldName");
  }


  public String getType() {
    return m_cmpField.getAttribute("type");
  }


  public int getIndexOfChild(Object child) {
    return m_children.indexOf(child);
  }
  
  
  public Object getChild(int index) {
    return m_children.get(index);
  }
  
  
  public int getChildCount() {
    return m_children.size();
  }


  /**
   * Checks every child without stopping early, and nested ComplexFieldNodes are checked
   * recursively. A node with no children reports true.
   */
  public boolean allFieldsMapped(){
    boolean allMapped = true;
    for (int i = 0, x = m_children.size(); i < x; i++) {
      Object child = m_children.get(i);
      if (child instanceof FieldNode) {
        FieldNode fieldNode = (FieldNode)child;
        if (fieldNode.isMapped() == false) {
          allMapped = false;
        }
      }
      if (child instanceof ComplexFieldNode) {
        ComplexFieldNode complexFieldNode = 
          (ComplexFieldNode)child;
        if (complexFieldNode.allFieldsMapped() == false) {
          allMapped = false;
        }
      }
    }
    return allMapped;
  }
  
  
  /**
   * The //BeanEntity path searches the whole document holding descriptor, and only the first match
   * by name is kept. If none is found, it throws with the mapName in the message.
   */
  private void initializeBeanEntity(Node descriptor) throws Exception {
    
    StringBuffer xpath = new StringBuffer();
    xpath.append("//BeanEntity[@name='");
    xpath.append(m_cmpField.getAttribute("mapName"));
    xpath.append("']");
    NodeList beanEntityList = DOMManager.applyContextXPath(descriptor,
                                                           xpath.toString());
    if (beanEntityList.getLength() > 0) {
      m_beanEntity = (Element)beanEntityList.item(0);
    }
    else {
      throw new Exception(ResourceManager.getFormattedString(CLASS, 
                          "initializeBeanEntity01", 
                          new Object[]{m_cmpField.getAttribute("mapName")}));
    }
  }
  
  
  private void addComplexFieldNodes() throws Exception{
    
    String xpath = "object | home | remote | collection";
    NodeList complexFieldList = DOMManager.applyContextXPath(m_cmpField, 
                                                             xpath);

    for (int i = 0, x = complexFieldList.getLength(); i < x; i++) {
      Element cmpField = (Element)complexFieldList.item(i);
      // Each nested node shares this node's owning BeanNode rather than pointing back to this
      // node.
      ComplexFieldNode complexFieldNode = 
        new ComplexFieldNode(cmpField, m_beanEntity, m_parent);
      m_children.add(complexFieldNode);
    }
  }
  
  
  private void addFieldNodes() throws Exception {

    String xpath = "primitive";
    NodeList fieldList = DOMManager.applyContextXPath(m_cmpField, xpath);
    for (int i = 0, x = fieldList.getLength(); i < x; i++) {
      Element cmpField = (Element)fieldList.item(i);
      FieldNode fieldNode = new FieldNode(cmpField, m_beanEntity, m_parent);
      m_children.add(fieldNode);
    }
  }
}
