package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A CatalogNode represents a Tree node for Catalog elements.  In addition
 * to a name for the Catalog, this class stores the datasource name
 * corresponding to the Catalog.
 */
public class CatalogNode implements ParentNode {
    private static Class CLASS = CatalogNode.class;
    private String m_dbUrl;
    private String m_name;
    private String m_datasource;
    private Vector m_children;

    /**
      constructor for non-database catalogs
     */
    public CatalogNode(String dbUrl) {
        m_children = new Vector();
        // A null URL is replaced by a localized display string. The name and datasource remain
        // null for this kind of node.
        if (dbUrl != null)
            m_dbUrl = dbUrl;
        else
            m_dbUrl = ResourceManager.getString(CLASS, "CatalogNode01");
    }

    /**
      constructor for database catalogs
     */
    public CatalogNode(DatabaseMetaData metaData, String dbUrl, String name, 
                       String datasource) throws SQLException {
        m_children = new Vector();
        m_dbUrl = dbUrl;
        m_name = name;
        m_datasource = datasource;
        // The name is passed as the JDBC catalog. Null schema and table patterns match all, and
        // only tables and views are listed.
        ResultSet results = metaData.getTables(name, null, null, 
          new String[] { "TABLE", "VIEW" });
        try {
            while (results.next())
                m_children.add(new TableNode(results, metaData, this));
        } finally {
            results.close();
        }
    }

    /**
     * getDBUrl - return the database URL for this catalog
     */
     public String getDBUrl () {
        return m_dbUrl;
     }

    /**
     * getName - return the name for this catalog
     */
     public String getName () {
        return m_name;
     }

    /**
     * getDatasource - return the datasource name for this catalog
     */
     public String getDatasource () {
        return m_datasource;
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
}
