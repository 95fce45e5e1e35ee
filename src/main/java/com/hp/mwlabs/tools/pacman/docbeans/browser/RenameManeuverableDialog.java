/*
 * Shows a rename dialog for a filesystem entry that must be both a Maneuverable and a FileDetails.
 * The constructors build the widgets, fill the name field with the current or a proposed name,
 * center the window and show it. Pressing OK, or Enter in the field, runs changeName. That method
 * skips unchanged names, refuses names already present in the parent directory, and otherwise asks
 * the Maneuverable to rename itself. Each failure is reported in a modal message while this dialog
 * stays open, and Cancel or the window close button disposes it without renaming.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class RenameManeuverableDialog extends JDialog {

    /**
     * Entry being renamed; the constructors also cast it to FileDetails to read its name and
     * parent directory, so an object that is not a FileDetails throws ClassCastException here.
     */
    Maneuverable m_maneuverable;
    /**
     * Name at opening time, compared with the trimmed field text so that confirming an unchanged
     * name does nothing.
     */
    String origStr;


    /** Creates new form RenameManeuverableDialog */
    public RenameManeuverableDialog(java.awt.Frame parent, boolean modal, Maneuverable m) {
        super(parent, modal);
        initComponents();

        m_maneuverable = m;
        FileDetails fd = (FileDetails)m_maneuverable;
        origStr = fd.getName();
        newName.setText(fd.getName());
        // Replaces the placeholder text that initComponents put in this label with the localized
        // prefix followed by the current name.
        origName.setText(ResourceManager.getString(RenameManeuverableDialog.class, "Original_file_name_")+fd.getName()+"");

        doLayout();
        pack();

        setLocationRelativeTo(parent);
        SettingsManager.globalCenterWindow(this);
        
        // For a modal dialog show() returns only after the dialog is hidden, so the constructor
        // call blocks until the user confirms a successful rename or closes the dialog.
        show(); 
        
        newName.requestFocus();
    }

    /**
     * Same as the other constructor but prefills the field with proposed; the label and the
     * unchanged-name check still use the entry's real name.
     */
    public RenameManeuverableDialog(String proposed, java.awt.Frame parent, boolean modal, Maneuverable m) {
        super(parent, modal);
        initComponents();
        
        m_maneuverable = m;
        FileDetails fd = (FileDetails)m_maneuverable;
        origStr = fd.getName();
        newName.setText(proposed);
        origName.setText(ResourceManager.getString(RenameManeuverableDialog.class, "Original_file_name_")+fd.getName()+"");

        doLayout();
        pack();

        setLocationRelativeTo(parent);
        SettingsManager.globalCenterWindow(this);
        
        show(); 
    }

    
    /**
     * Places the original-name label at the top, the label and text field in the center and a
     * right-aligned OK/Cancel row at the bottom, and routes each button, the field's Enter key and
     * the window close button to its handler.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        ok = new JButton();
        cancel = new JButton();
        jPanel2 = new JPanel();
        changeNameTo = new JLabel();
        newName = new JTextField();
        origName = new JLabel();
        
        setTitle("Rename File");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Closing from the title bar runs closeDialog in addition to the DISPOSE_ON_CLOSE default
        // set above.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    closeDialog(e);
                }
            });
            
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        ok.setFont(new Font("Default", Font.PLAIN, 11));
        ok.setText(ResourceManager.getString(RenameManeuverableDialog.class, "OK"));
        ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okActionPerformed(e);
                }
            });
        
        jPanel1.add(ok);
        
        cancel.setFont(new Font("Default", Font.PLAIN, 11));
        cancel.setText(ResourceManager.getString(RenameManeuverableDialog.class, "Cancel"));
        cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelActionPerformed(e);
                }
            });
        
        jPanel1.add(cancel);
        
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        
        changeNameTo.setText(ResourceManager.getString(RenameManeuverableDialog.class, "Rename_file_to:"));
        changeNameTo.setFont(new Font("Default", Font.BOLD, 12));
        changeNameTo.setBorder(new EmptyBorder(new Insets(20,20,20,5)));
        
        jPanel2.add(changeNameTo);
        
        newName.setColumns(20);
        newName.setPreferredSize(new Dimension(220, 20));
        newName.setMinimumSize(new Dimension(140, 20));
        // Enter in the field fires this listener, giving the same confirm path as the OK button.
        newName.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    newNameActionPerformed(e);
                }
            });
        
        jPanel2.add(newName);
        
        getContentPane().add(jPanel2, BorderLayout.CENTER);
        
        // Placeholder only; both constructors overwrite this text with the entry's name.
        origName.setText(ResourceManager.getString(RenameManeuverableDialog.class, "original_file_name:_"));
        origName.setFont(new Font("Default", Font.PLAIN, 12));
        origName.setBorder(new EmptyBorder(new Insets(3,10,1,1)));
        
        getContentPane().add(origName, BorderLayout.NORTH);
        
    }//GEN-END:initComponents
    /**
     * @return true when the name is unchanged or the file was successfully renamed to the entered name,
     *         false when a file of that name already exists or the rename failed
     */
    private boolean changeName() {
        // Example: with origStr "notes.txt" and the field holding " notes.txt ", the trimmed text
        // matches, so it returns true with no rename and no message.
        if(origStr.equals(newName.getText().trim())){
            return true; //user hit the ok button without changing the name, do nothing
        } else {
            //check if file exists
            CommonDir dir = ((FileDetails)m_maneuverable).getParentDir();
            
            // The clash is checked in the parent directory first, so an existing name gets its own
            // message and rename is never called for it.
            if(dir.fileExists(newName.getText().trim())){
                QuickMessageDialog quickmsgd = new QuickMessageDialog(null, true, ResourceManager.getString(RenameManeuverableDialog.class, "Rename_Failed"), ResourceManager.getString(RenameManeuverableDialog.class, "A_file_of_that_name_already_exists."));
                SettingsManager.globalCenterWindow(quickmsgd);
                quickmsgd.show();
                // Returning false keeps the dialog open so the user can edit the name and confirm
                // again.
                return false;
            }
            
            // rename reports failure only as false, so the message lists several possible causes
            // without telling them apart.
            if(!m_maneuverable.rename(newName.getText().trim())){
                QuickMessageDialog quickmsgd = new QuickMessageDialog(null, true, ResourceManager.getString(RenameManeuverableDialog.class, "Rename_Failed"), ResourceManager.getString(RenameManeuverableDialog.class, "Rename_failed,_possible_causes:_invalid_file_name,_the_operating_system_has_a_lock_on_it,_or_if_its_a_jar_it_may_have_changes_that_need_to_be_rebuilt."));
                SettingsManager.globalCenterWindow(quickmsgd);
                quickmsgd.show();
                return false;
            }
        }
        return true;
    }
    /**
     * User confirmed the rename with the OK button; close only if the rename succeeded.
     */
    private void okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_okActionPerformed
    {//GEN-HEADEREND:event_okActionPerformed
        // The dialog is hidden and disposed only after changeName returns true; otherwise it stays
        // up for another attempt.
        if(!changeName()) return;
        setVisible(false);
        dispose();
    }//GEN-LAST:event_okActionPerformed

    /**
     * User pressed Enter in the name field; close only if the rename succeeded.
     */
    private void newNameActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_newNameActionPerformed
    {//GEN-HEADEREND:event_newNameActionPerformed
        if(!changeName()) return;
        setVisible(false);
        dispose();
    }//GEN-LAST:event_newNameActionPerformed

    /*
     * User hit cancel, close dialog without renaming.
     */
    private void cancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelActionPerformed
    {//GEN-HEADEREND:event_cancelActionPerformed
        // No call to changeName here, so the entry keeps its name.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_cancelActionPerformed

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JButton ok;
    private JButton cancel;
    private JPanel jPanel2;
    private JLabel changeNameTo;
    private JTextField newName;
    private JLabel origName;
    // End of variables declaration//GEN-END:variables

}
