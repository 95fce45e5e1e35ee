/*
 * Tree model that shows an EAR descriptor's DOM rooted at its /application element, found by XPath
 * over the document URL. Children come from a context XPath: at application the bean filter
 * (default "*"), elsewhere every child element. A child is shown only if the schema says it can
 * hold elements or it is an ejb, connector or java element. getChildCount subtracts the children
 * failing that test and getChild skips them while counting to the index, so the two agree on
 * positions; isLeaf looks for any child passing it.
 */
package com.hp.mwlabs.tools.pacman.docbeans.eareditor;

import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaTreeModelImpl;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.net.URL;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EarTreeModel extends SchemaTreeModelImpl {
    private URL m_docURL;
    private URL m_schemaURL;

    /**
     * An XPath relative to the application node; SetBeanFilter replaces it, e.g. "ejb" selects
     * only ejb children.
     */
    private String beanFilterStr = "*";

    public EarTreeModel(URL docURL, URL schemaURL) {
        super(docURL);
        m_docURL = docURL;
        m_schemaURL = schemaURL;
    }

    public EarTreeModel(URL docURL, URL schemaURL, String filterStr) {
        this(docURL, schemaURL);
        beanFilterStr = filterStr;
    }

    public Object getRoot() {
        try {
            // The document is queried by URL on each call; no match or any exception gives null,
            // meaning no root.
            NodeList results = DOMManager.applyXPath(m_docURL, "/application");

            if (results.getLength() > 0) {
                return results.item(0);
            }

            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public int getChildCount(Object parent) {
        Node nde = (Node) parent;

        try {
            NodeList children = null;

            if (nde.getNodeName().compareTo("application") == 0) {
                children = DOMManager.applyContextXPath(nde, beanFilterStr);
            } else {
                children = DOMManager.applyContextXPath(nde, "*");
            }

            // Example: five children of which two fail the shown-child test gives 5 - 2 = 3; an
            // exception gives -1.
            int cnt = GetNGCCount(children);
            return children.getLength() - cnt;

        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public Object getChild(Object parent, int index) {
        Node nde = (Node) parent;
        int iVelidChildCnt = 0;

        NodeList children = null;

        try {

            if (nde.getNodeName().compareTo("application") == 0) {
                children = DOMManager.applyContextXPath(nde, beanFilterStr);
            } else {
                children = DOMManager.applyContextXPath(nde, "*");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        // index is first bounded by the unfiltered length, then the loop returns the node whose
        // position among shown children equals index: with children A (hidden), B and C (shown),
        // index 1 returns C. Out of range or an XPath failure gives null.
        if (index < children.getLength()) {
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);

                // Only collect children that can have elements
                if ((DOMManager.NodeCanHaveChildElements(node, m_schemaURL) == true) || (node.getNodeName().compareTo("ejb") == 0) || (node.getNodeName().compareTo("connector") == 0) || (node.getNodeName().compareTo("java") == 0)) {
                    if (iVelidChildCnt == index) {
                        return node;
                    }
                    iVelidChildCnt++;
                }
            }
        }

        return null;
    }

    /**
     * A node is a leaf when none of its DOM child nodes passes the shown-child test; null counts
     * as a leaf. It scans getChildNodes directly, so the bean filter is not applied here.
     */
    public boolean isLeaf(Object parent) {
        if (parent == null) {
            return true;
        }
        boolean isLeaf = true;
        Node nde = (Node) parent;
        NodeList children = nde.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if ((DOMManager.NodeCanHaveChildElements(node, m_schemaURL) == true) || (node.getNodeName().compareTo("ejb") == 0) || (node.getNodeName().compareTo("connector") == 0) || (node.getNodeName().compareTo("java") == 0)) {
                isLeaf = false;
                break;
            }
        }
        return isLeaf;
    }

    public void SetBeanFilter(String filterStr) {
        beanFilterStr = filterStr;
    }

    public URL GetDocURL() {
        return m_docURL;
    }

    /**
     * Counts children failing the shown-child test, the exact negation of the condition in
     * getChild, so count and index stay in step.
     */
    private int GetNGCCount(NodeList children) {

        int nCnt = 0;

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);

            // Count children that can't have elements
            if (((DOMManager.NodeCanHaveChildElements(node, m_schemaURL) == true) || (node.getNodeName().compareTo("ejb") == 0) || (node.getNodeName().compareTo("connector") == 0) || (node.getNodeName().compareTo("java") == 0)) == false) {
                // Found an NGC
                nCnt++;
            }
        }

        return nCnt;
    }




}
