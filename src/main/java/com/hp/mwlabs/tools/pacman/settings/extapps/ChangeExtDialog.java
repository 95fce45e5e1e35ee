/*
 * A modal dialog owned by an EditExternProgBean asks for one extension string in a text field.
 * Both constructors run initComponents, fill the field, pack, fix the size, center the dialog
 * through SettingsManager and then call show. Because the dialog is modal, show blocks, so the
 * constructor returns only after the dialog closes, and the caller can then read OK and
 * getNewName. The OK button and Enter in the field set OK to true. Cancel and closing the window
 * leave it false.
 */
package com.hp.mwlabs.tools.pacman.settings.extapps;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

/******************************************************************************
 * Extension rename modal dialog 
 *****************************************************************************/

public class ChangeExtDialog extends javax.swing.JDialog {

  /**
   * This is public so the owner can read it after the constructor returns. It is true only after
   * OK or Enter.
   */
  public boolean OK = false;
  String editString;
  // new or edit dialog
  boolean newext=false;
  // allow null extension
  boolean allowNull;
  // owning editor
  EditExternProgBean parent;

  /**
   * This is the edit form. The field starts out holding editString.
   */
  public ChangeExtDialog(EditExternProgBean parent, String editString) {
    super(parent, true);
    this.editString = editString;
    this.parent = parent;
    initComponents();
    changeNameTo.setText(ResourceManager.getString(ChangeExtDialog.class, "Extension"));
    newName.setText(editString);
    pack();
    setSize(400,105);
    // The size is fixed before the centering call, so centering works from the final 400x105
    // dimensions.
    SettingsManager.globalCenterWindow(this);
    // show on a modal dialog blocks until the dialog is hidden, so this constructor does not
    // return while the user is still editing.
    show();
  }

  /**
   * This is the new-entry form. It uses the same setup with an empty field and sets newext.
   */
  public ChangeExtDialog(EditExternProgBean parent) {
    super(parent, true);
    newext=true;
    editString = "";
    this.parent = parent;
    initComponents();
    changeNameTo.setText(ResourceManager.getString(ChangeExtDialog.class, "Extension"));
    newName.setText(editString);
    pack();
    setSize(400,105);
    SettingsManager.globalCenterWindow(this);
    show();
  }

  private void initComponents() {
    jPanel1 = new javax.swing.JPanel();
    ok = new javax.swing.JButton();
    cancel = new javax.swing.JButton();
    jPanel2 = new javax.swing.JPanel();
    changeNameTo = new javax.swing.JLabel();
    newName = new javax.swing.JTextField();

    setTitle("");
    // Window closing goes through closeDialog, which leaves OK false, as Cancel does.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosing(java.awt.event.WindowEvent evt) {
	closeDialog(evt);
      }
    });

    ok.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    ok.setText(ResourceManager.getString(ChangeExtDialog.class, "OK"));
    ok.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
	okActionPerformed(evt);
      }
    });

    jPanel1.add(ok);

    cancel.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    cancel.setText(ResourceManager.getString(ChangeExtDialog.class, "Cancel"));
    cancel.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
	cancelActionPerformed(evt);
      }
    });

    jPanel1.add(cancel);

    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    changeNameTo.setText(ResourceManager.getString(ChangeExtDialog.class, "Extension"));
    changeNameTo.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 12));
    jPanel2.add(changeNameTo);

    newName.setColumns(20);
    newName.setPreferredSize(new java.awt.Dimension(220, 20));
    newName.setMinimumSize(new java.awt.Dimension(140, 20));
    // Pressing Enter in the field fires this listener, which accepts the entry the same way the OK
    // button does.
    newName.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
	newNameActionPerformed(evt);
      }
    });

    jPanel2.add(newName);
    getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);
  }

  // accepts any entered name
  private boolean changeName() {
    return true;
  }
 
  private void okActionPerformed(java.awt.event.ActionEvent evt) {
    OK = true;
      if (changeName()) {
        setVisible(false);
        dispose();
      }
  }

  private void newNameActionPerformed(java.awt.event.ActionEvent evt) {
    OK = true;
    if (changeName()) {
      setVisible(false);
      dispose();
    }
  }
      
  /**
   * OK stays false, which lets the caller tell a cancel from an accept even though the typed text
   * is still in the field.
   */
  private void cancelActionPerformed(java.awt.event.ActionEvent evt) {
    setVisible(false);
    dispose();
  }

  private javax.swing.JPanel jPanel1;
  private javax.swing.JButton ok;
  private javax.swing.JButton cancel;

  private javax.swing.JPanel jPanel2;
  private javax.swing.JLabel changeNameTo;
  private javax.swing.JTextField newName;
     
  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {
    setVisible(false);
    dispose();
  }

  /**
   * Returns the current field text, which may be empty. The text field keeps its contents after
   * dispose, so this works after the constructor returns.
   */
  public String getNewName() {
    return newName.getText();
  }

}
