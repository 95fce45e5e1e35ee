/*
 * Draws each DOM element in the EJB tree as a label whose text and icon depend on the element
 * name. The enterprise-beans root shows its tag. Session, entity and message-driven beans show a
 * name read from their child elements and the icon named in their small-icon child, falling back
 * to a fixed icon for each bean type. Other elements show their tag with a generic icon, and
 * anything that is not an element gets an empty label.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Determines what icons should appear in EJB tree
 */

public class BeanTreeCellRendererImpl implements TreeCellRenderer {

    /**
     * Rebuilt on every call, so it holds only the label most recently returned.
     */
    private JLabel             renderer;
    
    /**
     * Constructor
     */
    public BeanTreeCellRendererImpl() {
    }
    

    /**
     * Determines what icons should be in the tree
     */
    public Component getTreeCellRendererComponent(JTree tree,
						  Object value, boolean sel, boolean expanded, boolean leaf, int row,
						  boolean hasFocus) {


        // A fresh label per cell, so no text, icon or colour carries over from the previous cell.
        renderer = new JLabel( );

        if ((value != null) && (value instanceof Element)) {
            Element element= (Element) value;
            if(element!= null) {
                String name= element.getNodeName();
                
                if(name.compareTo("enterprise-beans") == 0) {
                    renderer.setText(name);
                    renderer.setIcon(ResourceManager.getImageIcon("ejb/ejbbundle.gif"));
                } else if(name.compareTo("session") == 0) {
                    renderer.setText(GetBeanName(element));
                    String smallIcon = GetSmallIcon(element);
                    // An empty string from GetSmallIcon means no usable small-icon child, which
                    // selects the default session icon; the entity and message-driven branches
                    // follow the same rule.
                    if( smallIcon.length() > 0 ) {
                        renderer.setIcon(ResourceManager.getImageIcon(smallIcon));
                    } else {
                        renderer.setIcon(ResourceManager.getImageIcon("ejb/sessionBean.gif"));
                    }
                } else if(name.compareTo("entity") == 0) {
                    renderer.setText(GetBeanName(element));
                    String smallIcon = GetSmallIcon(element);
                    if( smallIcon.length() > 0 ) {
                        renderer.setIcon(ResourceManager.getImageIcon(smallIcon));
                    } else {
                        renderer.setIcon(ResourceManager.getImageIcon("ejb/entityBean.gif"));
                    }
                } else if(name.compareTo("message-driven") == 0) {
                    renderer.setText(GetBeanName(element));
                    String smallIcon = GetSmallIcon(element);
                    if( smallIcon.length() > 0 ) {
                        renderer.setIcon(ResourceManager.getImageIcon(smallIcon));
                    } else {
                        renderer.setIcon(ResourceManager.getImageIcon("ejb/mdb.gif"));
                    }
                } else {
                    renderer.setText(element.getNodeName());
                    renderer.setIcon(ResourceManager.getImageIcon("schema/gears.gif"));
                } 
            }
        } else {
            renderer.setText("");
            renderer.setIcon(null);
        }
        // Selection colours are looked up and applied to the label
        Color col = null;

        // Selected cells use the look and feel's selection colours and are opaque; unselected
        // cells are transparent so the tree background shows behind the system text colour.
        if (sel) {
            
            col = Color.blue;
            col = UIManager.getColor("Tree.selectionForeground");
            // Opaque only when selected, painted with the look and feel's selection background.
            renderer.setBackground(UIManager.getColor("Tree.selectionBackground"));
            renderer.setOpaque(true);
        } else {
            col = SystemColor.text;
            col = SystemColor.textText;
            renderer.setOpaque(false);
        }
        renderer.setForeground(col);
        
        return renderer;
    }
    
    /*
     * If bean has a friendly name return it otherwise returns ejb-name
     */
    private String GetBeanName(Element parentElement) {
       // getElementsByTagName searches all descendants, so each loop keeps only direct children,
       // and a child counts only if it has exactly one child node, whose value is returned.
       // Example: a session with display-name Cart and ejb-name CartBean shows Cart; with neither
       // of them, description is tried, then the tag name.
       int counter;
       NodeList nodes= parentElement.getElementsByTagName("display-name");
       for (counter = 0; counter < nodes.getLength(); counter++) {
          Node aNode= nodes.item(counter);
          if(aNode.getParentNode() == parentElement) {
             NodeList children= aNode.getChildNodes();
             Node child= aNode.getFirstChild();
             if(children.getLength() == 1) {
                return child.getNodeValue();
             }
          }
       }
       
       nodes= parentElement.getElementsByTagName("ejb-name");
       for (counter = 0; counter < nodes.getLength(); counter++) {
          Node aNode= nodes.item(counter);
          if(aNode.getParentNode() == parentElement) {
             NodeList children= aNode.getChildNodes();
             Node child= aNode.getFirstChild();
             if(children.getLength() == 1) {
                return child.getNodeValue();
             }
          }
       }

       nodes= parentElement.getElementsByTagName("description");
       for (counter = 0; counter < nodes.getLength(); counter++) {
          Node aNode= nodes.item(counter);
          if(aNode.getParentNode() == parentElement) {
             NodeList children= aNode.getChildNodes();
             Node child= aNode.getFirstChild();
             if(children.getLength() == 1) {
                return child.getNodeValue();
             }
          }
       }
       return parentElement.getNodeName();
    }

    private String GetSmallIcon(Element parentElement) {
       // Same direct-child, single-child rule as GetBeanName; the text is used as the icon
       // resource path.
       int counter;
       NodeList nodes= parentElement.getElementsByTagName("small-icon");
       for (counter = 0; counter < nodes.getLength(); counter++) {
          Node aNode= nodes.item(counter);
          if(aNode.getParentNode() == parentElement) {
             NodeList children= aNode.getChildNodes();
             Node child= aNode.getFirstChild();
             if(children.getLength() == 1) {
                return child.getNodeValue();
             }
          }
       }
       // An empty result makes the renderer use the default icon for the bean type.
       return "";
    }
    
}
