package com.hp.mwlabs.tools.pacman.settings.extapps;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tree node whose children are the progs. It reports no parent, and parent and user-object changes
 * are ignored.
 */
public class ExtensionBean implements MutableTreeNode {



  /**
   * Joins the extensions with single spaces, e.g. ["*.txt", "*.log"] gives "*.txt *.log". No
   * extensions give "". A non-String element throws ClassCastException.
   */
  public String getExtensionFilter() {
    String filt = "";
    for (int i=0;i<extensions.size();i++) {
      if (i>0) filt+=" ";
      filt+=(String)extensions.elementAt(i);
    }
    return filt;
  }

  private Vector extensions = new Vector();
  /**
   * After loadXml this holds ID strings until relink replaces them with ExternProgBean objects.
   * Tree use and toXML expect the beans.
   */
  private Vector progs = new Vector();
  private String name;

  public String toString() {
    return name;
  }

  private String icon = "";

  public ExtensionBean(String name) {
    this.name = name;
  }


  public void removeProgs(Object[] prgs) {
    System.out.println("extension bean "+name+" removing progs:"+prgs.length);
    for (int i=0;i<prgs.length;i++) {
      progs.remove(prgs[i]);
    }
  }


  /** Get the String icon */
  public String getIcon() {
    return icon;
  }

  /** Set the String icon */
  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
  * Get the String name
  */
  public String getName() {
   return this.name;
  }

  /**
  * Set the String name
  */
  public void setName(String name) {
    this.name = name;
    // setUserObject does nothing, so the name lives only in the field.
    this.setUserObject(name);
  }

  public void addProg(ExternProgBean epb) {
    // An equal entry already present is not added again.
    if (progs.indexOf(epb)>=0) return;
    progs.add(epb);
  }
  /**
  * Get the Vector progs
  */
  public Vector getProgs() {
   return this.progs;
  }

  /**
  * Set the Vector progs
  */
  public void setProgs(Vector progs) {
    this.progs = progs;
  }

  /**
  * Get the Vector extensions
  */
  public Vector getExtensions() {
   return this.extensions;
  }

  /**
  * Set the Vector extensions
  */
  public void setExtensions(Vector extensions) {
    this.extensions = extensions;
  }
  /** Returns the index of <code>node</code> in the receivers children.
   * If the receiver does not contain <code>node</code>, -1 will be
   * returned. */
  public int getIndex(TreeNode node) {
    return progs.indexOf(node);
  }

  /** Returns the parent <code>TreeNode</code> of the receiver. */
  public TreeNode getParent() {
    return null;
  }
  /** Returns the children of the receiver as an <code>Enumeration</code>. */
  public Enumeration children() {
    return progs.elements();
  }

  /** Returns the number of children <code>TreeNode</code>'s the receiver contains. */
  public int getChildCount() {
    return progs.size();
  }

  //See MutableTreeNode
  public void removeFromParent() {

  }

  public boolean getAllowsChildren() {
    return true;
  }


  public void insert(MutableTreeNode newChild, int childIndex) {
    // An index outside 0..size throws ArrayIndexOutOfBoundsException.
    progs.add(childIndex, newChild);
  }

  public TreeNode getChildAt(int childIndex) {
     return (TreeNode)progs.elementAt(childIndex);
  }

  public void remove(MutableTreeNode aChild) {
    progs.remove(aChild);
  }

  public void setParent(MutableTreeNode newParent) {

  }

  public boolean isLeaf() {
    return false;
  }


  public void setUserObject(Object newObj) {

  }


  public void remove(int index) {
    progs.remove(index);
  }

  public String toXML()
  {
    String xml = "";

    xml += "<"+XMLConst.EXTENSION_BEAN+" ";
    xml += XMLConst.NAME+"=\""+XMLConst.cleanXML(name)+"\" ";
    xml += " "+XMLConst.ICON+"=\""+XMLConst.cleanXML(icon)+"\" ";
    xml += ">";


    for (int i=0;i<extensions.size();i++)
     {
       xml += "<"+XMLConst.EXTENSION+" ";
       xml += XMLConst.NAME+"=\""+XMLConst.cleanXML(extensions.elementAt(i).toString())+"\" ";
       xml += "/>";
     }

     for (int i=0;i<progs.size();i++)
     {
       xml += "<"+XMLConst.PROG+" ";
       xml += XMLConst.ID+"=\""+((ExternProgBean)progs.elementAt(i)).getId()+"\" ";
       xml += "/>";
     }

     xml += "</"+XMLConst.EXTENSION_BEAN+">";

     return xml;
  }

  /**
   * NAME and ICON attributes are required; a missing one throws NullPointerException. Entries are
   * appended to the existing lists, not replacing them.
   */
  public void loadXml(Node node) {
    //attributes
    name = node.getAttributes().getNamedItem(XMLConst.NAME).getNodeValue();
    icon = node.getAttributes().getNamedItem(XMLConst.ICON).getNodeValue();



    //node children
    NodeList children = node.getChildNodes();
    for (int i=0;i<children.getLength();i++) {
      Node cNode = children.item(i);
      if (cNode.getNodeName().equals(XMLConst.EXTENSION)) {
        String ext = cNode.getAttributes().getNamedItem(XMLConst.NAME).getNodeValue();
        if (ext.indexOf('*')<0) {
          ext = '*'+ext;
        }
        // Appending keeps document order, e.g. a, b loads as [*a, *b]. Each toXML/loadXml
        // round trip keeps the order.
        extensions.add(ext);

      }
      if (cNode.getNodeName().equals(XMLConst.PROG)) {
        progs.add(cNode.getAttributes().getNamedItem(XMLConst.ID).getNodeValue());
      }
    }
  }

  /**
   * Call once, after loadXml. A second call fails because progs no longer holds strings. A
   * non-numeric ID throws NumberFormatException. IDs with no matching bean are dropped, and every
   * matching bean is kept.
   */
  public void relink(Vector extpars) {
    Vector newProgs = new Vector();
    for (int i=0;i<progs.size();i++) {
      int prgId = new Integer((String)progs.elementAt(i)).intValue();
      for (int j=0;j<extpars.size();j++) {
        if ( ((ExternProgBean)extpars.elementAt(j)).getId() == prgId) {
          newProgs.add(extpars.elementAt(j));
        }
      }
    }
    progs = newProgs;
  }
}
