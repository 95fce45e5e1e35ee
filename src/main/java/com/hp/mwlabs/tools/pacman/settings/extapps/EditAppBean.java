/*
 * Modal dialog that edits one external-application entry: its description, its command path and an
 * icon image path. One constructor edits an existing ExternProgBean, the other creates a blank one
 * and flags it as new. Both build the widgets, fill them from the bean and then show the dialog,
 * which blocks until it is closed. Edits stay in the widgets and in imageFileName until OK copies
 * them into the bean. A new bean is only handed to the parent when OK is pressed, and Cancel or
 * closing the window discards everything.
 */
package com.hp.mwlabs.tools.pacman.settings.extapps;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class EditAppBean extends JDialog {

    /**
     * Bean being edited; OK writes into this same object, so an existing entry is changed in
     * place.
     */
    ExternProgBean current;

    /**
     * Owner panel that receives updateUI() on OK and, for a new entry, the created bean.
     */
    ExternalAppsConfig parent;

    /**
     * True only when the dialog made its own blank bean; decides whether OK adds the bean to the
     * parent.
     */
    boolean newbean = false;

    /**
     * Icon path chosen so far, kept apart from the label because the label only holds the scaled
     * image and OK needs the path.
     */
    String imageFileName;

    /**
     * Opens on an existing bean. Since the dialog is modal and shown last, this constructor
     * returns only after OK, Cancel or a window close.
     */
    public EditAppBean(ExternalAppsConfig parent, ExternProgBean current) {
        super(SettingsManager.getOptionsDialog(), true);
        this.parent = parent;
        this.current = current;
        this.parent = parent;
        // Widgets must exist before initFields writes into them, and pack() must follow so the
        // size fits the filled-in content.
        initComponents();
        initFields();
        pack();
        SettingsManager.globalCenterWindow(this);
        show();
    }

    /**
     * Opens on a fresh bean; it reaches the parent only if the user confirms with OK.
     */
    public EditAppBean(ExternalAppsConfig parent) {
        super(SettingsManager.getOptionsDialog(), true);
        this.parent = parent;
        current = new ExternProgBean();
        newbean = true;
        this.parent = parent;
        initComponents();
        initFields();
        pack();
        SettingsManager.globalCenterWindow(this);
        show();
    }

    /**
     * Copies the bean's values into the widgets. It runs after initComponents, so its text
     * replaces the placeholder command text set there.
     */
    private void initFields() {
        descField.setText(current.getDesc());
        commandField.setText(current.getCommand());
        imageFileName = current.getIcon();
        ImageIcon icon = new ImageIcon(imageFileName);
        // Both width and height are given, so every image becomes exactly 16 by 16 pixels whatever
        // its proportions.
        ImageIcon scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        iconLabel.setIcon(scaledIcon);
    }

    /**
     * Lays out two rows in a vertical BoxLayout, the name and icon row and the command row, with
     * the OK and Cancel row at the bottom of the content pane.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        descField = new javax.swing.JTextField();
        iconLabel = new javax.swing.JLabel();
        changeIcon = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        commandField = new javax.swing.JTextField();
        changeCommand = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean.class, "Application Configuration"));
        setResizable(false);
        // Closing the window from its frame goes through exitForm, which behaves like Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                exitForm(e);
            }
        });

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
        jLabel2.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean.class, "Application_Name"));
        jLabel2.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 11));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(jLabel2, gridBagConstraints1);

        descField.setColumns(10);
        descField.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(descField, gridBagConstraints1);

        iconLabel.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean.class, "Icon"));
        iconLabel.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        // The 40-pixel left inset separates the icon from the name field.
        iconLabel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 40, 1, 10)));
        // LEADING places the label text before the icon image.
        iconLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Fixed columns 4 and 5 on row 0 keep the icon label and its button on the right of the
        // name row.
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(iconLabel, gridBagConstraints1);

        changeIcon.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        changeIcon.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean.class, "change_icon"));
        changeIcon.setMargin(new java.awt.Insets(1, 4, 1, 4));
        changeIcon.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                changeIconActionPerformed(e);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(changeIcon, gridBagConstraints1);

        jPanel1.add(jPanel2);

        // jPanel4 keeps JPanel's default FlowLayout, so label, field and button sit on one line
        // left to right.
        jPanel4.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
        jLabel3.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean.class, "Command_for_application"));
        jLabel3.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 11));
        jLabel3.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 10, 1, 10)));
        jPanel4.add(jLabel3);

        commandField.setColumns(20);
        commandField.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        commandField.setText("jTextField2");
        jPanel4.add(commandField);

        changeCommand.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        changeCommand.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean.class, "Choose_Executable"));
        changeCommand.setMargin(new java.awt.Insets(1, 4, 1, 4));
        changeCommand.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                changeCommandActionPerformed(e);
            }
        });

        jPanel4.add(changeCommand);

        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

        okButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        okButton.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean.class, "OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                okButtonActionPerformed(e);
            }
        });

        jPanel5.add(okButton);

        cancelButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        cancelButton.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditAppBean.class, "Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        });

        jPanel5.add(cancelButton);

        getContentPane().add(jPanel5, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * Fills the command field with the absolute path of the chosen file; it is not stored in the
     * bean until OK.
     */
    private void changeCommandActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_changeCommandActionPerformed
    {
        JFileChooser chooser = new JFileChooser();
        int selected = chooser.showOpenDialog(this);
        // Cancel or error leaves the command text unchanged.
        if (selected == JFileChooser.APPROVE_OPTION) {
            commandField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }//GEN-LAST:event_changeCommandActionPerformed

    /**
     * On approval it records the absolute path and shows the chosen image scaled to 16 by 16.
     * Cancel or an error keeps the previous path and icon.
     */
    private void changeIconActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_changeIconActionPerformed
    {
        JFileChooser chooser = new JFileChooser();
        int selected = chooser.showOpenDialog(this);
        if (selected == JFileChooser.APPROVE_OPTION) {
            imageFileName = chooser.getSelectedFile().getAbsolutePath();
            ImageIcon icon = new ImageIcon(imageFileName);
            ImageIcon scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
            iconLabel.setIcon(scaledIcon);
        }
    }//GEN-LAST:event_changeIconActionPerformed

    /**
     * Copies the name, command and icon path into the bean, then calls parent.updateUI(). Only
     * then, and only for a new bean, does it call addExternProgBean. Finally it closes the dialog,
     * which lets the blocked constructor return.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_okButtonActionPerformed
    {
        current.setDesc(descField.getText());
        current.setCommand(commandField.getText());
        current.setIcon(imageFileName);
        parent.updateUI();
        if (newbean) {
            System.out.println("adding new bean");
            parent.addExternProgBean(current);
        }
        hide();
        dispose();
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Discards edits: nothing was written to the bean, and a new bean is never added to the
     * parent.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {
        hide();
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /** Closes the dialog */
    final void exitForm(java.awt.event.WindowEvent evt) {
        // Closing the window leaves the bean and parent unchanged, like Cancel.
        hide();
        dispose();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JTextField descField;

    private javax.swing.JLabel iconLabel;

    private javax.swing.JButton changeIcon;

    private javax.swing.JPanel jPanel4;

    private javax.swing.JLabel jLabel3;

    private javax.swing.JTextField commandField;

    private javax.swing.JButton changeCommand;

    private javax.swing.JPanel jPanel5;

    private javax.swing.JButton okButton;

    private javax.swing.JButton cancelButton;

    // End of variables declaration//GEN-END:variables

}
