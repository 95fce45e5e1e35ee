/*
 * Presents the elements of a DOM document, loaded through DOMManager from a URL, as a Swing tree
 * model. getRoot fetches the document on each call, and each child query runs the XPath "*" on the
 * parent, so only element children appear and the model holds no copy of the tree. The only state
 * kept is the URL and a listener list. Most failures are printed and mapped to empty results.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.net.URL;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaTreeModelImpl implements TreeModel { 

    private URL m_docURL=null;

    private Vector m_listeners;

    public SchemaTreeModelImpl(){
        m_listeners=new Vector();
    }

    public SchemaTreeModelImpl(URL url){
        m_docURL = url;
        m_listeners=new Vector();
    }

    public Object getRoot() {
        try {
            // The no-argument constructor leaves the URL null; any exception while loading falls
            // back to a placeholder root named "Document" with node type 0.
            Document doc = DOMManager.getDocument(m_docURL);
            return doc.getDocumentElement();
        } catch (Exception e) {
            return new NodeImpl() {
                public String getNodeName() {
                    return "Document";
                }
                public short getNodeType() {
                    return 0;
                }
            };
        }
    }

    public int getChildCount(Object parent) {
        Node parentNode = (Node) parent;
        NodeList children = null;
        try {
            // "*" selects element children only, so text and comment nodes never count as
            // children; on failure the count is 0.
            children = DOMManager.applyContextXPath(parentNode, "*");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return children.getLength();
    }

    public void valueForPathChanged(TreePath path,Object newValue){
    }

    public Object getChild(Object parent, int index) {
        Node parentNode = (Node) parent;
        NodeList children = null;
        try {
            children = DOMManager.applyContextXPath(parentNode, "*");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // An index past the end gives null instead of an exception.
        if (index < children.getLength()) {
            return children.item(index);
        }
        return null;
    }

    public int getIndexOfChild(Object parent, Object child) {
        Node parentNode = (Node) parent;
        NodeList children = null;
        try {
            children = DOMManager.applyContextXPath(parentNode, "*");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // Children are compared by reference; a node not found under the parent, or a failed
        // query, gives -1.
        for (int i = 0; i < children.getLength(); i++)
            if (child == children.item(i))   // do we need ==, or .equals?
                return i;
        return -1;
    }

    public boolean isLeaf(Object node) {
        Node currentNode = (Node) node;
        NodeList children = null;
        try {
            children = DOMManager.applyContextXPath(currentNode, "*");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // A node is a leaf when it has no element children, even if it holds text.
        if (children.getLength() == 0)
            return true;
        return false;
    }

   public void removeTreeModelListener(TreeModelListener l){
	if (null!=l)
		m_listeners.remove(l);
   }

   public void addTreeModelListener(TreeModelListener l){
	// Null listeners and ones already registered are ignored, so each listener is stored at most
	// once.
	if (l!=null && !m_listeners.contains(l)){
		m_listeners.addElement(l);
	}
   }
}
