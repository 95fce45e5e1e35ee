/*
 * Shows a modal yes/no dialog over the main frame with one bold label per message string, and
 * records the choice in RESPONSE. The constructor builds the form, adds the labels, centres the
 * dialog and shows it. Because the dialog is modal, show blocks until a button or the window close
 * hides it, so a caller can read RESPONSE as soon as the constructor returns.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.util.Vector;

import javax.swing.JLabel;

/**
 * A dialog for displaying messages.
 */

public class YesNoDialog extends javax.swing.JDialog {

    public static int YES = 1;
    public static int NO = 0;

    /**
     * Stays -1 when the window is closed without pressing a button; otherwise the button handlers
     * set it to YES (1) or NO (0).
     */
    public int RESPONSE = -1;

    /**
     * Creates new form YesNoDialog
     */
    public YesNoDialog(Vector messages) {
        super(MessageFactory.getMainFrame(), true);
        initComponents();

        // Each element must be a String, or the cast throws ClassCastException; an empty Vector
        // gives a dialog with only the two buttons.
        for (int i = 0; i < messages.size(); i++) {
            JLabel aLabel;
            aLabel = new JLabel((String) messages.elementAt(i));
            aLabel.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 12));
            messagesPanel.add(aLabel);
        }

        // Packed again because initComponents packed before the labels existed, and the final size
        // must be known before the window is centred.
        pack();
        SettingsManager.globalCenterWindow(this);

        this.show();
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        yesButton = new javax.swing.JButton();
        noButton = new javax.swing.JButton();
        messagesPanel = new javax.swing.JPanel();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        }

        );
        // Right alignment puts the buttons at the right of the bottom strip.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        yesButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        yesButton.setText(ResourceManager.getString(YesNoDialog.class, "Yes"));
        yesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yesButtonActionPerformed(evt);
            }
        }

        );
        jPanel1.add(yesButton);

        noButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        noButton.setText(ResourceManager.getString(YesNoDialog.class, "No"));
        noButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noButtonActionPerformed(evt);
            }
        }

        );
        jPanel1.add(noButton);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        // Y_AXIS stacks the message labels top to bottom, one per line.
        messagesPanel.setLayout(new javax.swing.BoxLayout(messagesPanel, javax.swing.BoxLayout.Y_AXIS));

        getContentPane().add(messagesPanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void noButtonActionPerformed(java.awt.event.ActionEvent evt) {
        RESPONSE = NO;
        // Hiding first releases the blocked show call in the constructor; dispose then frees the
        // native window.
        this.hide();
        dispose();
    }

    private void yesButtonActionPerformed(java.awt.event.ActionEvent evt) {
        RESPONSE = YES;
        this.hide();
        dispose();
    }

    /**
     * Closes the dialog
     */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        // Leaves RESPONSE untouched, so a close through the window frame reads as -1, neither YES
        // nor NO.
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton yesButton;
    private javax.swing.JButton noButton;
    private javax.swing.JPanel messagesPanel;

}
