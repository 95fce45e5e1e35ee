/*
 * Presents an ejb-jar DOM as a Swing TreeModel. getRoot fetches the document element through
 * DOMManager on every call and returns null on any failure. Each child query evaluates the XPath
 * "*" against the node, so only element children count, in document order. Listeners can be added
 * and removed, but the model never notifies them, and valueForPathChanged ignores edits.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.net.URL;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  A class that implements the {@link javax.swing.tree.TreeModel TreeModel}
 *  interface in order to make the DOM representation for an ejb-jar.xml
 *  representable on a {@link javax.swing.JTree JTree}.
 *
 */

public class EJBTreeModelImpl implements TreeModel {

    // the location of the document
    private URL m_urlOfEJBDocument = null;

    /**
     * Holds listeners without nulls or duplicates, and only add and remove touch it.
     */
    private Vector m_listeners;
   
  public EJBTreeModelImpl( URL a_urlOfEJBXMLDoc )
  {
    m_urlOfEJBDocument = a_urlOfEJBXMLDoc;
    m_listeners = new Vector();
  }

  public Object getRoot()
  {
    try
    {
      return DOMManager.getDocument( m_urlOfEJBDocument ).getDocumentElement();
    }
    catch ( Exception e )
    {
      return null;
    }
  }

  public int getChildCount( Object parent )
  {    
    Node parent_wrappered = (Node) parent;
    try {
      // "*" skips text and comment nodes, so an element holding only text counts 0 children;
      // returns -1 when the query fails.
      return DOMManager.applyContextXPath( parent_wrappered, "*" ).getLength(); 
    }
    catch ( Exception e ) { e.printStackTrace(); return -1; }
  }

  public Object getChild (Object parent, int index ) {
    Node parent_wrappered = (Node) parent;
    NodeList kids = null;
    
    try {
      kids = DOMManager.applyContextXPath( parent_wrappered, "*" ); 
    }
    catch ( Exception e ) { e.printStackTrace(); return null; }

    // An index at or beyond the count, for example 3 when there are 3 children, returns null.
    if ( index < kids.getLength() ) return kids.item( index );
    return null;
  }

  public int getIndexOfChild (Object parent, Object child) {
    Node parent_wrappered = (Node) parent;
    NodeList kids = null;
    
    try {
      kids = DOMManager.applyContextXPath( parent_wrappered, "*" ); 
    }
    catch ( Exception e ) { e.printStackTrace(); return -1; }

    // Children are matched by reference, not by equals.
    for ( int i = 0; i < kids.getLength(); i++ )
     if ( child == kids.item( i ) ) return i;
    
    return -1;
  }

  public boolean isLeaf (Object node) {    
    Node node_wrappered = (Node) node;
    NodeList kids = null;
    
    try {
      kids = DOMManager.applyContextXPath( node_wrappered, "*" ); 
    }
    catch ( Exception e ) { e.printStackTrace(); return false; }

    // A node with no element children is a leaf; a failed query returns false, so that node is
    // drawn as expandable.
    if ( kids.getLength() == 0 ) return true;
    return false;
  }

  public void valueForPathChanged (TreePath path, Object newValue ) {}

   public void removeTreeModelListener(TreeModelListener l) {
      if (null != l)
            m_listeners.remove(l);
   }

 
   public void addTreeModelListener(TreeModelListener l) {
	// Null and already-registered listeners are ignored.
	if (l != null && !m_listeners.contains(l)) {
           m_listeners.addElement(l);
	}
   }
}
