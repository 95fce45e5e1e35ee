package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 
 * Representation of a TableNode.
 *
 */
public class TableNode implements ParentNode {

    private static Class CLASS = TableNode.class;

    private String m_catalogName;
    private String m_schema;
    private String m_name;
    private String m_type;
    private CatalogNode m_catalog;
    private Vector m_children;

    /**
     * Reads the row the ResultSet is currently on, so the caller must already have advanced it.
     * Columns 1 to 4 are read as catalog, schema, name and type, the order of
     * DatabaseMetaData.getTables rows.
     */
    public TableNode(ResultSet tables, DatabaseMetaData dbmd, CatalogNode catalog) throws SQLException {
        m_children = new Vector();

        // Get the primary key for this table (if one exists)
        Vector keyColumns = new Vector();

        m_catalog = catalog;
        tables.getMetaData();
        m_catalogName = tables.getString(1);
        m_schema      = tables.getString(2);
        m_name        = tables.getString(3);
        m_type        = tables.getString(4);

        try {
            // A failure reading primary keys is only logged. The table is then built with no key
            // columns. Column 4 of getPrimaryKeys is COLUMN_NAME.
            ResultSet primaryKeys = dbmd.getPrimaryKeys(m_catalogName, m_schema, m_name);
            try {
                while (primaryKeys.next()) {
                     keyColumns.add(primaryKeys.getString(4));
                }
            } finally {
                primaryKeys.close();
            }
        } catch (Exception e) {
            System.err.println(ResourceManager.getFormattedString(CLASS,
                               "TableNode01", new Object[] { m_name } ));
        }

        // A null pattern returns all columns. Failures here propagate as SQLException. A column is
        // marked as key when its name (column 4) exactly matches a key column name, including
        // case.
        ResultSet columns = dbmd.getColumns(m_catalogName, m_schema, m_name, null);
        try {
        while (columns.next()) {
            // Find key columns for primary key
            boolean keyFound = false;
            for (int i = 0, size = keyColumns.size(); i < size; i++) {
                if(((String)keyColumns.get(i)).equals(columns.getString(4))) {
                    keyFound = true;
                    break;
                }
            }
            m_children.add(new ColumnNode(columns, keyFound, this));
        }
        } finally {
            columns.close();
        }
    }

    public CatalogNode getCatalog() {
        return m_catalog;
    }

    public String getCatalogName() {
        return m_catalogName;
    }

    public String getSchema() {
        return m_schema;
    }

    public String getName() {
        return m_name;
    }

    public String getType() {
        return m_type;
    }

   /** 
     * Returns the child index of this child.
     * 
     * @param child 
     * 
     * @return  int
     */
    public int getIndexOfChild(Object child) {
        return m_children.indexOf(child);
    }

    /** 
     * Returns the child at the given index.
     * 
     * @param index 
     * 
     * @return  Object
     */
    public Object getChild(int index) {
        return m_children.get(index);
    }

    /** 
     * Returns the number of children for this node.
     * 
     * @return  int
     */
    public int getChildCount() {
        return m_children.size();
    }

    /** 
     * Compare for equality.
     * 
     * @param o 
     * 
     * @return  boolean
     */
    public boolean equals(Object o){
        // Equality rests only on name and type. Catalog and schema are ignored, so
        // same-named tables in two schemas compare equal.
        boolean equal = false;
        if (o instanceof TableNode){
            TableNode t = (TableNode) o;
            if (same(m_name, t.m_name) && same(m_type, t.m_type))
                equal = true;
        }
        return equal;
    }

    /** 
     * hashCode for this table (used for equality).
     * 
     * @return  int
     */
    public int hashCode(){
        String hash = m_name + m_type;
        return hash.hashCode();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

}
