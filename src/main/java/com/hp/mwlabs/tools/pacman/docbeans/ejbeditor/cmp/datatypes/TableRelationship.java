/*
 * Holds one join condition between two table columns: two table and column pairs, an operator and
 * an outer-join flag. It can be filled through the setters, through the full constructor, or by
 * parsing text such as "A.x = B.y", where "(+)" may mark one side. Parsing always moves the marked
 * side into table2 and column2, and toString writes the marker after column2, so parsed text comes
 * back in that normalized order. isValidRelationship tells whether every string part is set, which
 * matters after the no-argument constructor.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

/** 
 * Simple Class describing how two tables are related.
 *
 */
public class TableRelationship {

    private static Class CLASS = TableRelationship.class;

    /**
     * Outer-join marker that the parser searches for and toString appends.
     */
    private final String OUTER_JOIN = "(+)";

    private String m_table1;
    private String m_column1;
    private String m_table2;
    private String m_column2;
    private String m_operator;
    private boolean m_outerJoin;

    public TableRelationship() {
    }

    /** 
     * Constructor providig all parameters.
     * 
     * @param table1 
     * @param column1 
     * @param table2 
     * @param column2 
     * @param operator 
     * @param outerJoin 
     */
    public TableRelationship(String table1, String column1,
                             String table2, String column2,
                             String operator,
                             boolean outerJoin) {

        m_table1 = table1;
        m_column1 = column1;
        m_table2 = table2;
        m_column2 = column2;
        m_operator = operator;
        m_outerJoin = outerJoin;

    }

    /** 
     * Constructor providing a string o the following format:
     * table1.column1 (+)(?) = table2.column2
     * 
     * @param relstr 
     */
    public TableRelationship(String relstr) {

        // Splits at the first '='; text with no '=' makes indexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        String col1 = relstr.substring(0, relstr.indexOf('=')).trim();
        String col2 = relstr.substring(relstr.indexOf('=') + 1).trim();

        // A marker on both sides is rejected, so at most one side is outer-joined.
        if (col1.indexOf(OUTER_JOIN) != -1 &&
            col2.indexOf(OUTER_JOIN) != -1) {
            throw new IllegalArgumentException(ResourceManager.getFormattedString(CLASS,
                                               "TableRelationship01", new Object[] { relstr }));
        }

        // The operator is always set to "=" here, whatever the text holds.
        m_operator = "=";

        // A marked left side swaps places: "A.x(+) = B.y" yields table1 B, column1 y, table2 A,
        // column2 x, outer join true.
        if (col1.indexOf(OUTER_JOIN) != -1) {
            m_table1 = col2.substring(0, col2.indexOf('.'));
            m_column1 = col2.substring(col2.indexOf('.') + 1);
            m_table2 = col1.substring(0, col1.indexOf('.'));
            m_column2 = col1.substring(col1.indexOf('.') + 1, col1.indexOf(OUTER_JOIN));
            m_outerJoin = true;
        }
        else if (col2.indexOf(OUTER_JOIN) != -1) {
            m_table1 = col1.substring(0, col1.indexOf('.'));
            // The column is everything after the first '.', so "s.t.c" gives table s and column
            // t.c; a side with no '.' throws.
            m_column1 = col1.substring(col1.indexOf('.') + 1);
            m_table2 = col2.substring(0, col2.indexOf('.'));
            m_column2 = col2.substring(col2.indexOf('.') + 1, col2.indexOf(OUTER_JOIN));
            m_outerJoin = true;
        }
        else {
            m_table1 = col1.substring(0, col1.indexOf('.'));
            m_column1 = col1.substring(col1.indexOf('.') + 1);
            m_table2 = col2.substring(0, col2.indexOf('.'));
            m_column2 = col2.substring(col2.indexOf('.') + 1);
            m_outerJoin = false;
        }
    }

    /** 
     * Checks for uninitialized fiels.
     * 
     * @return  boolean
     */
    public boolean isValidRelationship() {
        // The outer-join flag is a boolean with a default value, so only the five strings are
        // checked.
        boolean valid = true;
        if (m_table1 == null || m_column1 == null || m_operator == null ||
            m_table2 == null || m_column2 == null) valid = false;
        return valid;
    }

    // Setters
    public void setTable1(String table1) {
        m_table1 = table1;
    }
    public void setColumn1(String column1) {
        m_column1 = column1;
    }
    public void setOperator(String operator) {
        m_operator = operator;
    }
    public void setTable2(String table2) {
        m_table2 = table2;
    }
    public void setColumn2(String column2) {
        m_column2 = column2;
    }
    public void setOuterJoin(boolean outerJoin) {
        m_outerJoin = outerJoin;
    }

    // Getters
    public String getTable1() {
        return m_table1;
    }
    public String getColumn1() {
        return m_column1;
    }
    public String getTable2() {
        return m_table2;
    }
    public String getColumn2() {
        return m_column2;
    }
    public String getOperator() {
        return m_operator;
    }
    public boolean isOuterJoin() {
        return m_outerJoin;
    }

    /** 
     * Return table1.column1 (+)(?) = table2.column2
     * 
     * @return  String
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(m_table1);
        sb.append(".");
        sb.append(m_column1);
        sb.append(" ");
        sb.append(m_operator);
        sb.append(" ");
        sb.append(m_table2);
        sb.append(".");
        sb.append(m_column2);
        // The marker always follows column2, the side that the parser moves the marked column to.
        if (m_outerJoin) sb.append(OUTER_JOIN);
        return sb.toString();
    }

    /** 
     * Clone the table relationship (and it's parts).
     * 
     * @return  java.lang.Object
     */
    public Object clone() {
        // The fields are Strings, which are immutable, and a boolean, so sharing them gives an
        // independent copy.
        return new TableRelationship(m_table1, m_column1, m_table2, m_column2, m_operator, m_outerJoin);
    }
}
