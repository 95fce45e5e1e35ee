/*
 * Builds a tree node for a composite finder parameter element. Nested object, home, remote and
 * collection elements become further ComplexParameterNodes, and primitive elements become
 * ParameterNodes. No BeanEntity is resolved: the descriptor is handed unchanged to every child,
 * and all children share the same owning FinderNode. Composite children are added before primitive
 * ones, and that order fixes the indices seen by getChild and getIndexOfChild.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComplexParameterNode implements ParentNode {

  /**
   * Messages, including the constructor's ComplexParameterNode01 key, are looked up under
   * ComplexFieldNode's resources.
   */
  private static final Class CLASS = ComplexFieldNode.class;

  private FinderNode m_parent;
  private Element m_cmpParam;
  private Element m_beanEntity;
  private Vector m_children;
  
  
  public ComplexParameterNode(Element cmpParam, Node descriptor,
                           FinderNode parent)
    throws Exception {

    // The descriptor is not checked here. XPath lookups run against cmpParam, and descriptor is
    // only passed on to child constructors.
    if (cmpParam == null || parent == null) {
      throw new IllegalArgumentException(ResourceManager.getString(CLASS,
              "ComplexParameterNode01"));
    }
    
    // Initialize member variables
    m_cmpParam = cmpParam;
    m_parent = parent;
    m_children = new Vector();
    
    // Populate the parameters from the cmpParam
    addComplexParameters(descriptor);
    addParameters(descriptor);
  }
  
  
  public FinderNode getParent() {
    return m_parent;
  }
  

  public String getName() {
    return m_cmpParam.getAttribute("fieldName");
  }


  public String getType() {
    return m_cmpParam.getAttribute("type");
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

  
  private void addComplexParameters(Node descriptor) throws Exception{
    
    String xpath = "object | home | remote | collection";
    NodeList complexFieldList = DOMManager.applyContextXPath(m_cmpParam, 
                                                             xpath);

    for (int i = 0, x = complexFieldList.getLength(); i < x; i++) {
      Element cmpParam = (Element)complexFieldList.item(i);
      // Recursion stops at elements with no nested composite children. Any exception from a child
      // propagates out of this constructor.
      ComplexParameterNode complexParameterNode = 
        new ComplexParameterNode(cmpParam, descriptor, m_parent);
      m_children.add(complexParameterNode);
    }
  }
  
  
  private void addParameters(Node descriptor) throws Exception {

    String xpath = "primitive";
    NodeList parameterList = DOMManager.applyContextXPath(m_cmpParam, xpath);
    for (int i = 0, x = parameterList.getLength(); i < x; i++) {
      Element cmpParam = (Element)parameterList.item(i);
      ParameterNode parameterNode = new ParameterNode(cmpParam, 
                                                      descriptor, m_parent);
      m_children.add(parameterNode);
    }
  }
}
