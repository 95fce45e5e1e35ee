package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
*
* This class extends the default table model in order to show data resulting from a SELECT sql
* statement.
*
*/
public class QueryTableModel extends AbstractTableModel
{
    /**
     * Each element is a String[] of length m_colCount, one entry per result column.
     */
    private Vector m_rows = new Vector();
    private int m_colCount;
    private String[] m_headers;
    private Statement m_statement;
    private ResultSet m_resultSet;


    /**
    *
    * This methods is called to retrieve the value of each cell in the table.
    *
    * @param row Row that is about to be displayed in the table.
    * @param column Column that is about to be displayed in the table.
    */
    public Object getValueAt( int row, int column )
    {
        // Out-of-range indexes are not checked and throw. Cells for SQL NULL hold null.
        return ((String[])m_rows.elementAt(row))[column];
    }

    /**
    *
    * Gets the number of rows in the table.
    *
    * @return Returns the number of rows or records in the current result set.
    */
    public int getRowCount()
    {
        return m_rows.size();
    }

    /**
    *
    * Gets the number of columns in the table.
    *
    * @return Returns the number of columns or fields in the current result set.
    */
    public int getColumnCount()
    {
        return m_colCount;
    }

    /**
    *
    * Gets the name of a given column (only used as summary).
    *
    * @param column Index of the column.
    * @return Returns the column header as provided by the JDBC driver.
    */
    public String getColumnName( int column )
    {
        // After clearResults every header is null.
        return m_headers[column];
    }

    /**
    *
    * Sets the query for this table model.
    *
    * @param query This is the SELECT sql statement containing the query.
    * @param con User connection.
    * @exception SQLException if database retrieval error
    */
    public void setQuery( String query, Connection con ) throws SQLException
    {
        Statement stmt = con.createStatement();
        // Old rows are dropped before the query runs. If the query fails, the column count and
        // headers may still belong to the previous result.
        m_rows = new Vector();

        try
        {
            m_resultSet = stmt.executeQuery( query );
            ResultSetMetaData rsMetaData = m_resultSet.getMetaData();
            m_colCount = rsMetaData.getColumnCount();
            m_headers = new String[m_colCount];

            // Get column headers.
            for ( int i = 0 ; i < m_colCount ; i++ )
                m_headers[i] = rsMetaData.getColumnName( i + 1 );

            while ( m_resultSet.next() )
            {
                String[] fields = new String[m_colCount];

                // Get data row.
                for ( int i = 0 ; i < m_colCount ; i++ )
                    fields[i] = m_resultSet.getString( i + 1 );

                m_rows.addElement( fields );
            }

            // JTable handles a null event as a structure change, so it rebuilds its columns from
            // the new count and headers.
            fireTableChanged( null ); // update table.

        }
        catch( SQLException errSQL )
        {
            m_rows = new Vector(); // reset data if error occurs

            // rethrow exception
            throw ( SQLException ) errSQL.fillInStackTrace();
        }
        finally
        {
            stmt.close(); // also closes the result set
        }

    }

    /**
    *
    * This method is used to clear any query results.
    *
    */
    public void clearResults()
    {
        // Cleared state is zero rows with five columns whose headers are null.
        m_colCount = 5;
        m_headers = new String[5];
        m_rows = new Vector();
        fireTableChanged( null ); // update table.
    }

}
