package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
*
* This panel wraps a JTable instance which is in turn populated with a QueryTableModel.
*
*/
public class QueryTablePanel extends JPanel
{
    /**
     * One model serves the panel for its whole life, and every query reloads it in place.
     */
    private QueryTableModel m_model;
    private JScrollPane jScrollPane1;
    private JTable jTable1;

    public QueryTablePanel()
    {
        m_model = new QueryTableModel();
        initComponents();
    }

    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setLayout( new BorderLayout() );

        // Preferred 400x200 pixels, minimum 150x50 pixels.
        setPreferredSize( new Dimension(400, 200) );
        setMinimumSize( new Dimension(150, 50) );

        jTable1.setModel( m_model );
        // Auto-resize is off so columns keep their widths, and wide results scroll horizontally
        // instead of being squeezed.
        jTable1.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        jScrollPane1.setViewportView( jTable1 );
        add ( jScrollPane1, BorderLayout.CENTER );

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
        // If the query throws, the exception propagates and the scroll pane is not refreshed.
        m_model.setQuery( query, con );
        jScrollPane1.updateUI();
    }


    /**
    *
    * Returns the QueryTableModel instance associated with this panel.
    *
    * @return Returns the QueryTableModel instance associated with this panel.
    */
    public QueryTableModel getModel()
    {
        return m_model;
    }

}
