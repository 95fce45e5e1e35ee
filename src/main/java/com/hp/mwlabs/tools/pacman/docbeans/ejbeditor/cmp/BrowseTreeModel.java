package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ParentNode;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree model used to browse the database schema.
 *
 */
public class BrowseTreeModel implements TreeModel {
    /**
     * Owner class for the resource keys looked up through ResourceManager.
     */
    private static final Class CLASS = BrowseTreeModel.class;
    private CatalogNode m_root;
    private Vector m_listeners = new Vector();
    private String m_dbUrl;
    private String m_datasource;

    /**
     * The model starts with a root, so getRoot never returns null before a connection is set.
     */
    public BrowseTreeModel() {
        m_root = new CatalogNode(null);
    }

    /**
     * Swaps in a placeholder root, labelled from the resource bundle, and tells listeners the
     * whole tree changed.
     */
    public void connectionPending() {
        m_root = new CatalogNode(ResourceManager.getString(CLASS, "connectionPending01"));
        fireStructureChanged(this, new Object[] {m_root}, null, null);
    }

    /**
     * Set the connection.
     *
     * @param conn        The JDBC connection to the database.
     * @param dbSchema    The name of the schema.
     * @param datasource  The datasource name.
     */
    public void setConnection(Connection conn, String dbSchema, String datasource)
        throws SQLException, NullPointerException {

        // If getMetaData or the CatalogNode constructor throws, nothing below runs: the old root
        // stays and m_dbUrl and m_datasource keep their earlier values. A null conn throws
        // NullPointerException here.
        DatabaseMetaData meta = conn.getMetaData();
        m_root = new CatalogNode(meta, meta.getURL(), dbSchema, datasource);
        fireStructureChanged(this, new Object[] {m_root}, null, null);
        // These fields are stored only after listeners have been told of the new root.
        m_dbUrl = meta.getURL();
        m_datasource = datasource;
    }
    
    /**
     * Disconnect.
     */
    public void disconnect() {
        // Resets the root to the same empty catalog the constructor makes and refreshes all
        // listeners.
        m_root = new CatalogNode(null);
        fireStructureChanged(this, new Object[] {m_root}, null, null);
    }
        
    /**
     * Get the root of this tree model.
     */
    public Object getRoot() {
        return m_root;
    }
    
    /**
     * Get the index of a child node.
     *
     * @param parent    The parent.
     * @param child     The child
     *
     * @return The index of the specified child node.
     */
    public int getIndexOfChild(Object parent, Object child) {
        // -1 is the TreeModel answer for a child that is not found, and a node that is not a
        // ParentNode has no children.
        if (parent instanceof ParentNode)
            return ((ParentNode) parent).getIndexOfChild(child);
        else
            return -1;
    }

    /**
     * Whether the tree node is a leaf node.
     *
     * @param node  The tree node.
     *
     * @return  true if the node is a leaf node, false otherwise.
     */
    public boolean isLeaf(Object node) {
        // Leaf status depends only on the node type, so a ParentNode with no children is still
        // reported as a non-leaf.
        if (node instanceof ParentNode)
            return false;
        else
            return true;
    }

    /**
     * Get the child node.
     *
     * @param parent   The parent node.
     * @param index    The index of the child.
     *
     * @return The child node.
     */
    public Object getChild(Object parent, int index) {
        if (parent instanceof ParentNode)
            return ((ParentNode) parent).getChild(index);
        else
            return null;
    }

    /**
     * Called when the node value for the path is changed. Does nothing.
     *
     * @param path      The node path.
     * @param newValue  The new value.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * Get number of child nodes.
     *
     * @param parent    The parent.
     *
     * @return The number of child nodes.
     */
    public int getChildCount(Object parent) {
        if (parent instanceof ParentNode)
            return ((ParentNode) parent).getChildCount();
        else
            return 0;
    }

    /**
     * Add a TreeModelListener to handle TreeModelEvent.
     *
     * @param l The TreeModelListener.
     */
    public void addTreeModelListener(TreeModelListener l) {
        // Null listeners are dropped, so the fire methods can call every entry without a null
        // check. Duplicates are kept and get each event once per add.
        if (l != null)
            m_listeners.add(l);
    }

    /**
     * Remove the TreeModelListener.
     *
     * @param l The TreeModelListener.
     */
    public void removeTreeModelListener(TreeModelListener l) {
        if (l != null)
            m_listeners.remove(l);
    }
    
    void fireTreeNodesChanged(Object source,
                              Object[] path,
                              int[] index,
                              Object[] children) {
        TreeModelEvent event = new TreeModelEvent(source, path, index, children);
        int listeners = m_listeners.size();
        for (int i = 0; i < listeners; i++) {
            TreeModelListener l = (TreeModelListener) m_listeners.get(i);
            l.treeNodesChanged(event);
        }
    }
    
    void fireTreeNodesInserted(Object source,
                               Object[] path,
                               int[] index,
                               Object[] children) {
        TreeModelEvent event = new TreeModelEvent(source, path, index, children);
        int listeners = m_listeners.size();
        for (int i = 0; i < listeners; i++) {
            TreeModelListener l = (TreeModelListener) m_listeners.get(i);
            l.treeNodesInserted(event);
        }
    }
    
    void fireTreeNodesRemoved(Object source,
                              Object[] path,
                              int[] index,
                              Object[] children) {
        TreeModelEvent event = new TreeModelEvent(source, path, index, children);
        int listeners = m_listeners.size();
        for (int i = 0; i < listeners; i++) {
            TreeModelListener l = (TreeModelListener) m_listeners.get(i);
            l.treeNodesRemoved(event);
        }
    }
    
    void fireStructureChanged(Object source,
                              Object[] path,
                              int[] index,
                              Object[] children) {
        // Only source and path go into the event; index and children are ignored. Listeners must
        // reload everything under path, and with path {m_root} that is the whole tree.
        TreeModelEvent event = new TreeModelEvent(source, path);
        int listeners = m_listeners.size();
        for (int i = 0; i < listeners; i++) {
            TreeModelListener l = (TreeModelListener) m_listeners.get(i);
            l.treeStructureChanged(event);
        }
    }
}
