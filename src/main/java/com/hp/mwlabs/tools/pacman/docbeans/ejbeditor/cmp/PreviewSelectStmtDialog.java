/*
 * Shows a given SELECT statement read-only in a modal, word-wrapped text area with a single OK
 * button. The static showDialog is the only way to create it, since the constructor is private. It
 * builds, packs and centres the dialog, then blocks until OK or a window close hides and disposes
 * it. Nothing is returned to the caller.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
*
* This is a simple dialog to preview select statement.
*
*/
public class PreviewSelectStmtDialog extends JDialog {
    /**
     * Key for ResourceManager lookups.
     */
    private static Class CLASS = PreviewSelectStmtDialog.class;
            

    private String m_selectStmt = null;

    // GUI components.
    private JPanel jPanel1;
    private JButton jButtonOK;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;

    /**
    *
    * Use this method to show the dialog.
    *
    * @param parent Dialog's parent window.
    * @param selectStmt Select statement to show.
    */
    public static void showDialog( Frame parent, String selectStmt )
    {
        // Blocks here because the dialog is modal; the instance is not kept after it is disposed.
        PreviewSelectStmtDialog dialog = new PreviewSelectStmtDialog( parent, selectStmt );
        dialog.show();
    }

    /** Creates new dialog */
    private PreviewSelectStmtDialog( Frame parent, String selectStmt )
    {
        super( parent, true );
        // Must be stored before initComponents, which copies it into the text area.
        m_selectStmt = selectStmt;

        initComponents();

        // Runs after pack in initComponents, so the window is centred at its packed size.
        SettingsManager.globalCenterWindow( this );
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        jButtonOK = new JButton();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        setTitle( ResourceManager.getString( CLASS, "initComponents01" ) ); // NOI18N
        // Closing from the title bar does the same as OK.
        addWindowListener( new WindowAdapter() {
                            public void windowClosing( WindowEvent evt ) {
                            closeDialog( evt );
                            }
                            } );


        jPanel1.setLayout( new FlowLayout( FlowLayout.RIGHT ) );

        jButtonOK.setText( ResourceManager.getString( CLASS, "initComponents02" ) );// NOI18N
        jButtonOK.addActionListener( new ActionListener() {
                                     public void actionPerformed(ActionEvent evt) {
                                     jButtonOKActionPerformed(evt);
                                     }
                                     } );


        jPanel1.add( jButtonOK );

        getContentPane().add( jPanel1, BorderLayout.SOUTH );

        // Together with word wrapping below, this makes a long statement wrap onto extra lines and
        // scroll only vertically.
        jScrollPane1.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

        jTextArea1.setWrapStyleWord( true );
        jTextArea1.setLineWrap( true );
        jTextArea1.setEditable( false );
        // 60 columns by 8 rows sets the text area's preferred size, which pack uses to size the
        // whole dialog.
        jTextArea1.setColumns( 60 );
        jTextArea1.setRows( 8 );
        jTextArea1.setText( m_selectStmt );
        jScrollPane1.setViewportView( jTextArea1 );

        getContentPane().add( jScrollPane1, BorderLayout.CENTER );

        pack();
    }//GEN-END:initComponents


    /** 
        Event listener. 
    */
    private void jButtonOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonOKActionPerformed
    {
        // Hiding the modal dialog lets the show() call in showDialog return; dispose then frees
        // the window.
        this.setVisible( false );
        this.dispose();
    }//GEN-LAST:event_jButtonOKActionPerformed

    /** Closes the dialog */
    final void closeDialog( WindowEvent evt )//GEN-FIRST:event_closeDialog
    {
        this.setVisible( false );
        this.dispose();

    }
}
