/*
 * Shows a modal dialog that asks for a user id and a password, with an icon at left, the two
 * labelled fields stacked beside it, and OK and Cancel buttons right-aligned at the bottom. OK
 * just hides and disposes the dialog. Cancel and closing the window first set the cancelled flag
 * and empty both fields. Because the dialog is always modal, show() blocks until one of those
 * three paths hides it, after which the caller reads isCancelled, getUserid and getPassword; the
 * components stay referenced, so the getters still work after dispose.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
*
* This is a simple custom dialog that is used to get login credentials (userid/password)
* from the user.
*
*/
public class LoginDialog extends JDialog
{
    /**
     * Key passed to ResourceManager for this dialog's localized strings.
     */
    private static Class CLASS = LoginDialog.class;

    // Indicates whether the user used the cancel button to dismiss the dialog.
    private boolean m_cancelled = false;

    private JPanel jPanel3;
    private JLabel jLabel5;
    private JPanel jPanel6;
    private JPanel jPanelUserid;
    private JLabel jLabelUserid;
    private JTextField jTextFieldUserid;
    private JPanel jPanelPasswd;
    private JLabel jLabelPasswd;
    private JPasswordField jPasswordFieldPasswd;
    private JPanel jPanel5;
    private JButton jButtonOK;
    private JButton jButtonCancel;

    public LoginDialog( Frame parent
                      , boolean modal )
    {
        // The modal argument only lasts until initComponents, which calls setModal(true), so the
        // dialog ends up modal either way.
        super( parent, modal );
        initComponents();

        // Set the dialog's size.
        setSize( 250, 125 );

        // Runs after setSize, so the window already has its fixed 250 by 125 size when it is
        // centred.
        SettingsManager.globalCenterWindow( this );
    }

    private void initComponents() {
        jPanel3 = new JPanel();
        jLabel5 = new JLabel();
        jPanel6 = new JPanel();
        jPanelUserid = new JPanel();
        jLabelUserid = new JLabel();
        jTextFieldUserid = new JTextField();
        jPanelPasswd = new JPanel();
        jLabelPasswd = new JLabel();
        jPasswordFieldPasswd = new JPasswordField();
        jPanel5 = new JPanel();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        setTitle( ResourceManager.getString( CLASS, "initComponents01" ) );
        setModal( true );
        setResizable( false );
        // Closing from the title bar goes through closeDialog, so it counts as a cancel, not as
        // OK.
        addWindowListener( new WindowAdapter()
                           {
                               public void windowClosing( WindowEvent evt )
                               {
                                   closeDialog( evt );
                               }
                           } );



        // jPanel3 becomes the north part of the content pane, with the icon on the west and
        // jPanel6 in the centre holding the user id row above the password row.
        jPanel3.setLayout( new BorderLayout() );

        jLabel5.setIcon( new ImageIcon( getClass().getResource( "/com/hp/mwlabs/tools/pacman/resources/images/Help16.gif" ) ) );
        jPanel3.add( jLabel5, BorderLayout.WEST );

        jPanel6.setLayout( new BorderLayout() );

        jLabelUserid.setText( ResourceManager.getString( CLASS, "initComponents02" ) );
        // Ties the label to the text field for accessibility.
        jLabelUserid.setLabelFor( jTextFieldUserid );
        jPanelUserid.add( jLabelUserid );

        jTextFieldUserid.setColumns( 10 );
        jPanelUserid.add( jTextFieldUserid );

        jPanel6.add( jPanelUserid, BorderLayout.NORTH );

        jLabelPasswd.setText( ResourceManager.getString( CLASS, "initComponents03" ) );
        jLabelPasswd.setLabelFor( jPasswordFieldPasswd );
        jPanelPasswd.add( jLabelPasswd );

        jPasswordFieldPasswd.setColumns( 10 );
        jPanelPasswd.add( jPasswordFieldPasswd );

        jPanel6.add( jPanelPasswd, BorderLayout.SOUTH );

        jPanel3.add( jPanel6, BorderLayout.CENTER );

        getContentPane().add( jPanel3, BorderLayout.NORTH );



        jPanel5.setLayout( new FlowLayout( FlowLayout.RIGHT ) );

        jButtonOK.setText( ResourceManager.getString( CLASS, "initComponents04" ) );
        jButtonOK.addActionListener( new ActionListener()
                                     {
                                         public void actionPerformed(ActionEvent evt) {
                                             jButtonOKActionPerformed(evt);
                                         }
                                     } );

        jPanel5.add(jButtonOK);

        jButtonCancel.setText( ResourceManager.getString( CLASS, "initComponents05" ) );
        jButtonCancel.addActionListener( new ActionListener()
                                         {
                                             public void actionPerformed(ActionEvent evt) {
                                                 jButtonCancelActionPerformed(evt);
                                             }
                                         } );

        jPanel5.add(jButtonCancel);

        getContentPane().add( jPanel5, BorderLayout.SOUTH );

    }

    /**
     * Flags a cancel and empties both fields, so a caller that ignores isCancelled still gets
     * empty strings from getUserid and getPassword.
     */
    private void jButtonCancelActionPerformed( ActionEvent evt )
    {
        m_cancelled = true;

        // Clear data.
        jTextFieldUserid.setText( null );
        jPasswordFieldPasswd.setText( null );

        // Hiding the modal dialog is what lets the blocked show() call return to the caller;
        // dispose then releases the window's native resources.
        this.setVisible( false );
        this.dispose();
    }

    private void jButtonOKActionPerformed( ActionEvent evt )
    {
        // The flag is set false explicitly, so OK is reported even if the dialog was cancelled
        // before and shown again; the typed text is left in place for the getters.
        m_cancelled = false;
        this.setVisible( false );
        this.dispose();
    }

    /** Closes the dialog */
    final void closeDialog( WindowEvent evt )
    {
        // Same cancel handling as the Cancel button, reached from the window listener.
        m_cancelled = true;

        // Clear data.
        jTextFieldUserid.setText( null );
        jPasswordFieldPasswd.setText( null );
        this.setVisible( false );
        this.dispose();
    }

    /**
    *
    * Gets the cancelled value.
    *
    * @return Indicates whether the user used the cancel button to dismiss the dialog.
    */
    public boolean isCancelled()
    {
        // True after Cancel or a window close, false after OK, and false if the dialog was never
        // dismissed.
        return m_cancelled;
    }

    /**
    *
    * Returns the content from the UserId field.
    *
    * @return Returns the content from the UserId field.
    */
    public String getUserid()
    {
        // Returns what is currently typed, or an empty string after a cancel or window close
        // cleared it.
        return jTextFieldUserid.getText();
    }

    /**
    *
    * Returns the content from the Passwd field.
    *
    * @return Returns the content from the Passwd field.
    */
    public String getPassword()
    {
        return jPasswordFieldPasswd.getText();
    }

    /**
    *
    * This main method is just for testing the dialog on its own.
    *
    * @param args [Unused]
    */
    public static void main( String args[] )
    {
        // The JFrame parent is never made visible; show() blocks here until the dialog is
        // dismissed, because the dialog is modal.
        new LoginDialog( new JFrame(), true ).show();
    }
    

}
