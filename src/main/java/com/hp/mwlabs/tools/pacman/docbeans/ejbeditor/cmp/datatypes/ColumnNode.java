/*
 * Holds one database column read from the current row of a JDBC ResultSet. Every value in that row
 * is kept as a name/value pair, and the third and fourth values become the table and column names.
 * The node links back to its owning TableNode and can turn its DATA_TYPE value into a
 * java.sql.Types constant name. Equality and hashing use only the table and column names.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ColumnNode {
   
  private String m_name;
  private String m_tableName;
  private boolean m_isKey;
  /**
   * One row per result-set column: [i][0] is the column label from the metadata, and [i][1] is
   * that column's string value in the current row.
   */
  private String[][] m_metadata;
  private TableNode m_table;
  

  /**
   * Reads the current row only, so the cursor must already be on a row. JDBC columns are 1-based,
   * hence i+1.
   */
  public ColumnNode(ResultSet resultSet, boolean isKey, 
                    TableNode table)
    throws SQLException {
    m_isKey = isKey;
    ResultSetMetaData tableMetadata = resultSet.getMetaData();
    int metadataSize = tableMetadata.getColumnCount();
    m_metadata = new String[metadataSize][2];
    for (int i = 0; i < metadataSize; i++) {
      m_metadata[i][0] = tableMetadata.getColumnName(i+1);
    }
    for (int i = 0; i < metadataSize; i++) {
      m_metadata[i][1] = resultSet.getString(i+1);
      // The third value becomes the table name and the fourth the column name. With fewer than
      // four columns, these stay null.
      if (i == 2) {
        m_tableName = m_metadata[i][1];
      }
      if (i == 3) {
        m_name = m_metadata[i][1];
      }
    }
    m_table = table;
  }


  public void setTable(TableNode table) {
    m_table = table;
  }


  public String getName() {
    return m_name;
  }
  
  
  public boolean isKey() {
    return m_isKey;
  }
  
  
  public String getTableName() {
    return m_tableName;
  }


  public String[][] getMetadata() {
    return m_metadata;
  }
  
  
  public TableNode getTable() {
    return m_table;
  }
  
  
  /**
   * Returns "" when no DATA_TYPE entry parses as an integer. Otherwise it searches the public
   * fields of java.sql.Types for one with that value; for example, a stored "12" yields
   * "java.sql.Types.VARCHAR".
   */
  public String getSqlType() {
    String retVal = ""; 
    int dataType = -1;
    boolean foundType = false;
    for (int i = 0; i < m_metadata.length; i++) {
      if (m_metadata[i][0].equals("DATA_TYPE")) {
        try {
          dataType = Integer.parseInt(m_metadata[i][1]);
          foundType = true;
          break;
        } catch (NumberFormatException nfe) {
        }
      }
    }
    if (!foundType) {
      return retVal;
    }
    Field[] types = java.sql.Types.class.getFields();
    for (int i = 0; i < types.length; i++) {
      try {
	if (types[i].getInt(null) == dataType) {
	  retVal = "java.sql.Types." + types[i].getName();
          break;
	}
      } catch (IllegalAccessException iae) {
      }
    }
    return retVal;
  }
  
  
  public boolean inSameTable(ColumnNode column) {
    return m_table.equals(column.getTable());
  }
  
  
  public boolean equals(Object obj) {
    
    boolean isEqual = false;
    
    if (obj instanceof ColumnNode) {
      ColumnNode compareColumnNode = (ColumnNode)obj;
      // Two nodes count as equal when both table name and column name match.
      if ((m_tableName == null ? compareColumnNode.m_tableName == null
           : m_tableName.equals(compareColumnNode.m_tableName))
          && (m_name == null ? compareColumnNode.m_name == null
              : m_name.equals(compareColumnNode.m_name))) {
        isEqual = true;
      }
    }
    
    return isEqual;
  }
  
  
  public int hashCode() {
    // Null parts concatenate as "null", which stays consistent with equals treating two nulls as
    // equal. For example, table "EMP" and column "ID" hash as "EMPID".
    return (m_tableName + m_name).hashCode();
  }


  public String toString() {
    StringBuffer columnNodeDisplayBuffer = new StringBuffer();
    columnNodeDisplayBuffer.append(m_tableName);
    columnNodeDisplayBuffer.append(".");
    columnNodeDisplayBuffer.append(m_name);
    return columnNodeDisplayBuffer.toString();
  }
}
