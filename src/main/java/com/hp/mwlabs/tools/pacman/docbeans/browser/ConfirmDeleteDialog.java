/*
 * Asks the user to confirm deleting one file and, on Yes, deletes it through the Maneuverable it
 * was given. The constructor builds the widgets in initComponents, then overwrites the label's
 * generic text with a question that names the file. Yes and No both hide and dispose the dialog,
 * but only Yes goes on to delete. If the delete fails, a modal message is shown instead. The close
 * box is routed by a separate window adapter to closeDialog, which also just hides and disposes.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ConfirmDeleteDialog extends JDialog {

  Maneuverable m_maneuverable;
  Frame m_parent;

  /** Creates new form ConfirmDeleteDialog */
  public ConfirmDeleteDialog(Frame parent, boolean modal, Maneuverable mv) {
    // With modal true, showing the dialog blocks the caller until a button or the close box
    // disposes it.
    super(parent,modal);
    initComponents();
    m_parent = parent;
    m_maneuverable = mv;
    // The object passed in must also be a FileDetails, because its name is read through that type;
    // any other Maneuverable fails here with a ClassCastException.
    FileDetails fd = (FileDetails) m_maneuverable;
    // This replaces the text set in initComponents, so the label reads the localized prefix, then
    // the file name, then a question mark.
    deleteFileName.setText(
      ResourceManager.getString(ConfirmDeleteDialog.class,
        "Are_you_sure_you_want_to_delete_file_")
        + fd.getName() + "?");
    deleteFileName.layout();
    this.doLayout();
  }

  /**
   ************ This method is called from within the constructor to
   * initialize the form.
   ***********/
  private void initComponents() {
    jPanel1 = new JPanel();
    yesButton = new JButton();
    noButton = new JButton();
    deleteFileName = new JLabel();

    setTitle("Delete File?");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setName("Delete File?");
    setResizable(false);
    // The adapter forwards windowClosing to closeDialog, so closing the window never deletes
    // anything.
    addWindowListener(new ConfirmDeleteDialogWindowAdapter(this));

    jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
    yesButton.setFont(new Font("Default", Font.PLAIN, 11));
    yesButton.setText(
      ResourceManager.getString(ConfirmDeleteDialog.class, "Yes"));
    yesButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        yesButtonActionPerformed(evt);
      }
    });

    jPanel1.add(yesButton);

    noButton.setFont(new Font("Default", Font.PLAIN, 11));
    noButton.setText(
      ResourceManager.getString(ConfirmDeleteDialog.class, "No"));
    noButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        noButtonActionPerformed(evt);
      }
    });

    jPanel1.add(noButton);

    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    deleteFileName.setText(
      ResourceManager.getString(ConfirmDeleteDialog.class, "Delete_file:"));
    deleteFileName.setHorizontalAlignment(SwingConstants.CENTER);
    deleteFileName.setFont(new Font("Default", Font.BOLD, 12));
    deleteFileName.setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
    getContentPane().add(deleteFileName, BorderLayout.NORTH);

  }

  private void noButtonActionPerformed(ActionEvent evt) {
    setVisible(false);
    dispose();
  }

  private void yesButtonActionPerformed(java.awt.event.ActionEvent evt) {
    setVisible(false);
    dispose();
    // The dialog is already hidden and disposed when the delete runs, so any failure message
    // appears on its own.
    deleteFile();
  }

  private void deleteFile() {
    // delete returns false on failure. The user is then told the file could not be deleted, with a
    // hint that it may be open, and nothing is retried.
    if (!m_maneuverable.delete()) {
      QuickMessageDialog quickmsgd = new QuickMessageDialog(
        m_parent,
        true,
        ResourceManager.getString(ConfirmDeleteDialog.class, "Could_not_delete"),
        ResourceManager.getString(
          ConfirmDeleteDialog.class,
          "Delete_failed,_is_the_file_currently_open?"));
      // The dialog is centred before show, because show on this modal dialog blocks until the user
      // dismisses it.
      SettingsManager.globalCenterWindow(quickmsgd);
      quickmsgd.show();
    }
  }

  /** Closes the dialog */
  final void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }

  // Variables declaration - do not modify
  private JPanel jPanel1;
  private JButton yesButton;
  private JButton noButton;
  private JLabel deleteFileName;
  // End of variables declaration
}
