/*
 * Shows a dialog where the user confirms a local directory and the URI it should be mapped to,
 * then hands the chosen URI back through getUri. A caller seeds both fields with setLocaDirectory,
 * shows the dialog, and reads getUri after it closes. Share leaves the URI field as edited, while
 * Cancel and the window's close box blank it, so an empty string means nothing should be shared.
 * All components are built once in initComponents, which the constructor calls.
 */
package com.hp.mwlabs.tools.pacman.deployment.swing;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;

import javax.swing.JDialog;

/**
 * All dialog state lives in the Swing fields; the result is read from the URI text field itself,
 * whose text is still there after dispose().
 */
public class ShareOptionsDialog extends JDialog {
    
    /** Creates new form ShareOptionsDialog */
    public ShareOptionsDialog(java.awt.Frame parent, boolean modal) {
        // The parent frame owns the dialog; when modal is true, showing it blocks the caller until
        // one of the close paths hides it.
        super(parent, modal);
        // Must run after super so the content pane exists; the text fields that getUri and
        // setLocaDirectory use are null until this call.
        initComponents();
    }
    
    /**
     * Creates every component first, then fills three BorderLayout regions: icon and instructions
     * at the north, the two labelled fields in a GridBagLayout at the centre, and the
     * right-aligned buttons at the south.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanelNorth = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextArea1 = new javax.swing.JTextArea();
        jPanelCentral = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldLocalDir = new javax.swing.JTextField();
        jTextFieldMappedURI = new javax.swing.JTextField();
        jPanelSouth = new javax.swing.JPanel();
        jButtonShare = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        
        // Every visible string is looked up through ResourceManager by this class and a key, so
        // wording changes belong with those keys rather than here.
        setTitle(ResourceManager.getString(ShareOptionsDialog.class, "ChooserTitle"));
        // Opening moves focus to Share; the window's close box goes through closeDialog, which the
        // caller sees as a cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
            
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        jPanelNorth.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/alert.gif")));
        jPanelNorth.add(jLabel1);
        
        jTextArea1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jTextArea1.setText(ResourceManager.getString(ShareOptionsDialog.class, "Instructions"));
        // jPanelCentral was already constructed above, so the text area can borrow that panel's
        // default background instead of the usual white input background.
        jTextArea1.setBackground(jPanelCentral.getBackground());
        
        jPanelNorth.add(jTextArea1);
        
        getContentPane().add(jPanelNorth, java.awt.BorderLayout.NORTH);
        
        jPanelCentral.setLayout(new java.awt.GridBagLayout());
        
        jLabel2.setText(ResourceManager.getString(ShareOptionsDialog.class, "Mapped_URI:"));
        jLabel2.setToolTipText(ResourceManager.getString(ShareOptionsDialog.class, "The_relative_path_on_your_HPAS_to_map_this_folder_to."));
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Grid: the Local Directory label sits at column 0 row 0 with its field at column 2 row 0;
        // the Mapped URI label sits at column 0 row 2, spanning two columns, with its field at
        // column 2 row 2.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(9, 40, 0, 0);
        jPanelCentral.add(jLabel2, gridBagConstraints1);
        
        jLabel3.setText(ResourceManager.getString(ShareOptionsDialog.class, "Local_Directory:"));
        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new java.awt.Insets(10, 20, 0, 0);
        jPanelCentral.add(jLabel3, gridBagConstraints3);
        
        // Shown only until setLocaDirectory overwrites both fields; main never calls that method,
        // so it displays these values.
        jTextFieldLocalDir.setText("C:\\stuff");
        java.awt.GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.gridheight = 2;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        // ipadx widens the field beyond its preferred width, by 238 pixels here and by 250 for the
        // URI field.
        gridBagConstraints7.ipadx = 238;
        gridBagConstraints7.insets = new java.awt.Insets(10, 10, 0, 0);
        jPanelCentral.add(jTextFieldLocalDir, gridBagConstraints7);
        
        jTextFieldMappedURI.setText("/stuff");
        java.awt.GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.gridheight = 2;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.ipadx = 250;
        gridBagConstraints8.insets = new java.awt.Insets(9, 10, 0, 0);
        jPanelCentral.add(jTextFieldMappedURI, gridBagConstraints8);
        
        getContentPane().add(jPanelCentral, java.awt.BorderLayout.CENTER);
        
        jPanelSouth.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        
        jButtonShare.setText(ResourceManager.getString(ShareOptionsDialog.class, "Share"));
        jButtonShare.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonShareActionPerformed(evt);
            }
        });
        
        jPanelSouth.add(jButtonShare);
        
        jButtonCancel.setText(ResourceManager.getString(ShareOptionsDialog.class, "Cancel"));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        
        jPanelSouth.add(jButtonCancel);
        
        getContentPane().add(jPanelSouth, java.awt.BorderLayout.SOUTH);
        
        // Sizes the dialog to its components' preferred sizes; deployLocally later replaces this
        // with setSize(600,250).
        pack();
    }//GEN-END:initComponents
    
    final void formWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowOpened
    {
        // Focus starts on Share so the suggested mapping can be confirmed from the keyboard
        // without tabbing.
        jButtonShare.requestFocus();
    }//GEN-LAST:event_formWindowOpened
    
    private void jButtonShareActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonShareActionPerformed
    {
        // Share keeps the URI field's text, so getUri after the dialog closes returns the mapping,
        // including any edits the user made.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_jButtonShareActionPerformed
    
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonCancelActionPerformed
    {
        setVisible(false);
        // Blanking the field is how the caller learns the share was cancelled; getUri then returns
        // an empty string.
        jTextFieldMappedURI.setText("");
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed
    
    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
    {
        // Closing the window clears the URI too, so callers read it as Cancel.
        setVisible(false);
        jTextFieldMappedURI.setText("");
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Standalone preview: opens the dialog modally, owned by a frame that is never shown, with
        // the initial field values.
        new ShareOptionsDialog(new javax.swing.JFrame(), true).show();
    }
    
    public String getUri()
    {
        // Reads the field on every call rather than returning a stored value, and keeps a copy in
        // uri. An empty result comes from Cancel, the close box, or a user who cleared the field.
        uri = jTextFieldMappedURI.getText();
        return uri;
    }
    
    public void setLocaDirectory(String locaDirectory)
    {
        this.locaDirectory = locaDirectory;
        jTextFieldLocalDir.setText(locaDirectory);
        File localDir = new File(locaDirectory);
        // Suggests the URI from the last path component. For "C:\\stuff" on Windows, getName gives
        // "stuff", so the field reads "/stuff". A path with no name component, such as a
        // filesystem root, yields just "/".
        jTextFieldMappedURI.setText("/"+localDir.getName());
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanelNorth;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JPanel jPanelCentral;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField jTextFieldLocalDir;
    private javax.swing.JTextField jTextFieldMappedURI;
    private javax.swing.JPanel jPanelSouth;
    private javax.swing.JButton jButtonShare;
    private javax.swing.JButton jButtonCancel;
    // End of variables declaration//GEN-END:variables
    
    private String uri;
    private String locaDirectory;
}
