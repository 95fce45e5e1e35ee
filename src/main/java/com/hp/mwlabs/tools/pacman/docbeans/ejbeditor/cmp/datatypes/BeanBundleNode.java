package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.CmpToXml;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A BeanBundleNode represents a Tree node for CMP files.  For a given
 * ejb-jar.xml URL this class creates a child node for every
 * container-managed entity bean in the deployment descriptor.
 */
public class BeanBundleNode implements ParentNode {
  private static final Class CLASS = BeanBundleNode.class;
    private String m_displayString;
    private Vector m_children;
    private URL m_ddUrl;               // deployment descriptor URL
    private URL m_cmpXmlUrl;           // URL to cmp.xml
    private Document m_dd;             // deployment descriptor document
    private Document m_cmpXml;         // cmp.xml document

    /**
      Constructor for non-EJB node
     */
    public BeanBundleNode (String displayString) {
        // No URL or documents are set here, so getFileUrls on this node returns a Vector whose
        // first entry is null.
        m_displayString = displayString;
        m_children = new Vector();
    }

    /**
      Constructor taking the URL of the ejb-jar.xml description
     */
    public BeanBundleNode (URL ddUrl, ClassLoader classloader) throws Exception {
        if (ddUrl == null || classloader == null)
            throw new Exception(ResourceManager.getString(CLASS, "BeanBundleNode01"));

        m_ddUrl = ddUrl;
        m_children = new Vector();

        Node entityNode;
        String urlStr = "tfap://" + m_ddUrl.getPath().substring(0,m_ddUrl.getPath().indexOf("ejb-jar.xml")-1).
                                                  replace('\\','/');

        // load 'ejb-jar.xml' and 'cmp.xml' documents
        m_dd = DOMManager.getDocument(m_ddUrl);
        // m_dd must already be loaded and m_cmpXmlUrl set before loadCmpXml, because the
        // default-generation path reads both.
        m_cmpXmlUrl = new URL(urlStr + "/cmp.xml");
        loadCmpXml(urlStr,classloader);

        // iterate over 'entity' nodes in 'ejb-jar.xml' creating BeanNodes
        NodeList entities = DOMManager.applyXPath(m_dd, "//enterprise-beans/entity[persistence-type='Container']"); 
        int cntEntity = entities.getLength();
        for (int i=0; i<cntEntity; i++) {
            entityNode = entities.item(i);
            // Every BeanNode shares the same cmp.xml document. The constructor throws if a bean
            // has no matching ejb element in it.
            BeanNode beanNode = new BeanNode(urlStr, (Element)entityNode, m_cmpXml);
            m_children.add(beanNode);
        }
    }

    /**
     * getFileUrls gets a Vector of the URLs for cmp.xml and the map files
     * @return Vector holding the URLs of cmp.xml and the map files.
     */
    public Vector getFileUrls () {
        // Capacity is one for cmp.xml plus one map.xml URL per child. Every child must be a
        // BeanNode, or the cast below throws ClassCastException.
        Vector urls = new Vector(m_children.size()+1);
        urls.add(m_cmpXmlUrl);
        for (int i=0, cnt=m_children.size(); i<cnt; i++)
            urls.add(((BeanNode)m_children.get(i)).getMapXmlUrl());
        return urls;
    }

    /**
     * getDisplayString - return the string to display in the tree
     * @return the string to be used to display the node in a tree
     */
     public String getDisplayString() {
        return m_displayString;
     }

    /**
     * addChild - add a child node to this node
     */
     public void addChild(Object child) {
        m_children.add(child);
     }

    /**
     * getIndexOfChild 
     */
     public int getIndexOfChild(Object child) {
        return m_children.indexOf(child);
     }

    /**
     * getChild - return the nth child of this node
     */
     public Object getChild(int index) {
        return m_children.get(index);
     }

    /**
     * getChildCount - return the number of child nodes this node has
     */
     public int getChildCount() {
        return m_children.size();
     }

    /**
     * loadCmpXml - loads cmp.xml, creating a default document if it cannot be loaded
     */
     private void loadCmpXml (String urlStr, ClassLoader classloader) throws Exception {
        try {
            m_cmpXml = DOMManager.getDocument(m_cmpXmlUrl);
        } catch (Exception e) {
            // A generated default is only created when cmp.xml cannot be opened at all; an
            // existing file that fails to load is reported rather than overwritten.
            if (cmpXmlExists())
                throw e;
            createDefaultCmpXml(urlStr, classloader);
        }
     }

    /**
     * cmpXmlExists - returns true if the cmp.xml URL can be opened
     */
     private boolean cmpXmlExists () {
        try {
            m_cmpXmlUrl.openStream().close();
            return true;
        } catch (IOException ioe) {
            return false;
        }
     }

    /**
     * createDefaultCmpXml - creates the cmp.xml file using a default document
     */
     private void createDefaultCmpXml (String urlStr, ClassLoader classloader) throws Exception {
        CmpToXml converter = new CmpToXml(m_dd, classloader);
        CommonDir commonDir = (CommonDir) new URL(urlStr).getContent();
        // The file is created in the bundle directory before saving, so the save has a target.
        commonDir.newFile("cmp.xml");
        DOMManager.saveDocument(converter.getCmpDoc(), m_cmpXmlUrl, true);
        // The document is reloaded from the saved URL, so m_cmpXml reflects what was written
        // rather than the converter's in-memory document.
        m_cmpXml = DOMManager.getDocument(m_cmpXmlUrl);
     }
}
