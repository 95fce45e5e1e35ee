package com.hp.mwlabs.tools.pacman.filesystem.remote;

import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class handles the known remote file systems; currently only JMX is registered.  The access is identified by the start of the
 * string that is passed in to lookup.  For example 'JMX:noname:abc=xyz' identifes the JMX protocol to be used for the remote
 * file system.  Each node in the tree is responsible for either finding the object, or for adding it to the tree view.
 */
public class RemoteFileSystem implements MutableTreeNode {
    /**
     * Lookup tries protocols in this order, and the first whose handlesRequest accepts the path
     * wins.
     */
    public Vector m_protocols = new Vector();
    /**
     * Guards init so each protocol is registered once, although init runs from the constructor,
     * lookup and the child accessors.
     */
    boolean init = false;
    public TreeNode m_parent = null;

    public RemoteFileSystem() {
        init();
    }


    private void init() {

        if (!init) {
            // Only JMX is registered. Another piggyback is never consulted until it is added to
            // this vector.
            m_protocols.add(new PiggybackJMX());
            init = true;
        }
    }


    /**
     * This method looks through the protocols for a match that can handle this request and then
     * lets the procotol do the specifics.  This method is merly a 'gatekeeper' to the extensions.  This
     * is not meant to be a mapping protocol, so remote://noname:abc=xyz...:JMX will not load the JMX - this still
     * only matches on the protocol name, not the suffix.
     * @param path path to test and find a matching protocol for.
     * @return complete representaion for the object that is being looked for.
     * @throws Exception any number of things can go wrong here!
     */
    public Object lookup(String path) throws Exception {
        init();

        // After fixSlashes, one leading slash is dropped so that '/JMX:x' and 'JMX:x' reach the
        // same prefix check.
        path = FileSystemManager.fixSlashes(path);
        if (path.startsWith("/")) path = path.substring(1);

        for (int index = 0; index < m_protocols.size(); index++) {
            AbstractProtocolPiggyback p = ((AbstractProtocolPiggyback) m_protocols.elementAt(index));
            if (p.handlesRequest(path)) {
                return p.lookup(path);
            }
        }
        // No protocol accepted the path. The message comes from the resource bundle with the path
        // appended.
        throw (new Exception(ResourceManager.getString(RemoteFileSystem.class,"Exception:_no_Protocol_found_that_supports_") + path));
    }

    public int getIndex(TreeNode node) {
        return m_protocols.indexOf(node);
    }

    /**
     * Stores the parent. The MutableTreeNode overload below is empty, so a MutableTreeNode
     * argument resolves there and leaves m_parent unchanged.
     */
    public void setParent(TreeNode treeNode) {
        m_parent = treeNode;
    }

    public TreeNode getParent() {
        return m_parent;
    }

    public Enumeration children() {
        init();
        return m_protocols.elements();
    }

    public int getChildCount() {
        init();
        return m_protocols.size();
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public TreeNode getChildAt(int i) {
        init();
        return (TreeNode) m_protocols.elementAt(i);
    }

    public boolean isLeaf() {
        return false;
    }

    /**
     * Tree edits are ignored. The protocol list changes only in init.
     */
    public void removeFromParent() {

    }

    public void insert(MutableTreeNode node, int i) {


    }

    public void remove(MutableTreeNode mutableTreeNode) {


    }

    public void setParent(MutableTreeNode mutableTreeNode) {

    }

    public void setUserObject(Object obj) {


    }

    public void remove(int i) {

    }
}
