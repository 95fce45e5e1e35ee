/*
 * Shows a title and a read-only message above a single OK button, sized to its contents by pack.
 * The message is stored before initComponents runs, because initComponents copies it into the text
 * pane. OK, the window close button and the frame's dispose-on-close all just hide and dispose the
 * dialog. When modal, show blocks the caller until then, as NewFolderDialog uses it to report name
 * clashes.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

// QUICK MESSAGE DIALOG BOX

public class QuickMessageDialog extends JDialog {

	/**
	 * Key class for the ResourceManager lookup of the OK label.
	 */
	Class resourceClass = QuickMessageDialog.class;
    Maneuverable m_maneuverable;
	String m_message;

	public QuickMessageDialog (Frame parent, boolean modal, String title,
			String message) {
        super(parent, modal);
		// String concatenation turns a null title into the text "null" instead of failing.
		this.setTitle(""+title);
		m_message = message;
		initComponents ();
		pack();
    }

	public QuickMessageDialog (Frame parent, boolean modal, String title,
			String message, int i) {
        super(parent, modal);
		this.setTitle(""+title);
		m_message = message;
		initComponents ();
		pack();
    }

    private void initComponents () {//GEN-BEGIN:initComponents
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        ok = new JButton();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        messageText = new JTextPane();
        jPanel6 = new JPanel();

        // A one-cell grid makes jPanel2 fill the whole content pane.
        getContentPane().setLayout(new GridLayout(1, 1));

        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        }
        );

        // jPanel2 stacks the message block at NORTH, an empty jPanel4 at CENTER and the OK row at
        // SOUTH.
        jPanel2.setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        ok.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
        ok.setText(ResourceManager.getString(resourceClass,"OK"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        }
        );

        jPanel3.add(ok);

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        jPanel2.add(jPanel1, BorderLayout.SOUTH);

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

        messageText.setBorder(new EmptyBorder(new java.awt.Insets(5, 10, 5, 10)));
        messageText.setEditable(false);
        messageText.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 12));
        // Same null-to-"null" conversion as the title, so a null message still displays.
        messageText.setText(""+m_message);
        // A minimum height of 85 keeps room for a few lines; with opacity off the panel background
        // shows through, so the pane reads like a label.
        messageText.setMinimumSize(new java.awt.Dimension(6, 85));
        messageText.setAutoscrolls(false);
        messageText.setOpaque(false);
        jPanel5.add(messageText);

        // Fixed 25-pixel spacer under the message, keeping it apart from the button row.
        jPanel6.setPreferredSize(new java.awt.Dimension(10, 25));
        jPanel6.setMinimumSize(new java.awt.Dimension(10, 25));
        jPanel5.add(jPanel6);

        jPanel2.add(jPanel5, BorderLayout.NORTH);

        getContentPane().add(jPanel2);

    }//GEN-END:initComponents

    final void formWindowOpened (WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
		// Focus on OK lets the keyboard dismiss the dialog at once.
		ok.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    private void okActionPerformed (ActionEvent evt) {//GEN-FIRST:event_okActionPerformed
		setVisible(false);
        dispose();
    }//GEN-LAST:event_okActionPerformed

    private void newNameActionPerformed (ActionEvent evt) {//GEN-FIRST:event_newNameActionPerformed
    }//GEN-LAST:event_newNameActionPerformed

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible (false);
        dispose();
    }//GEN-LAST:event_closeDialog

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel2;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JButton ok;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JTextPane messageText;
    private JPanel jPanel6;
}
