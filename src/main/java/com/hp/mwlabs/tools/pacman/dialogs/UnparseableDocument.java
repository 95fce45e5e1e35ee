/*
 * Displays a parse-failure notice with a don't-show-again checkbox and an OK button, and overrides
 * show() so the notice is skipped once the user has opted out. The checkbox listener sets
 * showMeAgain to true while the box is checked and to false otherwise. show() writes that value to
 * the ShowParseFailureWarning setting after the dialog returns, and a stored true is what
 * suppresses later showings.
 */
package com.hp.mwlabs.tools.pacman.dialogs;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.event.ItemEvent;

import javax.swing.JFrame;

public class UnparseableDocument extends javax.swing.JDialog {

    /** Creates new form UnparseableDocument */
    public UnparseableDocument(java.awt.Frame parent, boolean modal) {
		super (parent, modal);
        // Sets the default before the components exist, so if the checkbox, which starts
        // unchecked, is never touched, false is stored.
        setShowMeAgain("false");
        initComponents ();
   }

  

  private void initComponents() {//GEN-BEGIN:initComponents
    jTextPaneMessage = new javax.swing.JTextPane();
    jCheckBoxDontShow = new javax.swing.JCheckBox();
    jPanel1 = new javax.swing.JPanel();
    jToggleButtonOK = new javax.swing.JToggleButton();

    // Three equal rows: the message, the checkbox, and a panel whose default flow layout centres
    // the OK button.
    getContentPane().setLayout(new java.awt.GridLayout(3, 1));

    setTitle(ResourceManager.getString(UnparseableDocument.class,"Parser_Error"));
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    jTextPaneMessage.setEditable(false);
    jTextPaneMessage.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 14));
    jTextPaneMessage.setText(ResourceManager.getString(UnparseableDocument.class,"The_XML_document_you_are_trying_to_open_could_not_be_parsed.\nIt_will_be_opened_as_XML_text.Please_correct_this_document_and_reopen_it._"));
    // Non-opaque so the dialog background shows behind the message text.
    jTextPaneMessage.setOpaque(false);
    getContentPane().add(jTextPaneMessage);

    jCheckBoxDontShow.setText(ResourceManager.getString(UnparseableDocument.class,"Don't_show_this_message_again"));
    jCheckBoxDontShow.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jCheckBoxDontShowActionPerformed(evt);
      }
    });
    jCheckBoxDontShow.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        jCheckBoxDontShowItemStateChanged(evt);
      }
    });

    getContentPane().add(jCheckBoxDontShow);

    jToggleButtonOK.setText(ResourceManager.getString(UnparseableDocument.class,"OK"));
    jToggleButtonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jToggleButtonOKActionPerformed(evt);
      }
    });

    jPanel1.add(jToggleButtonOK);

    getContentPane().add(jPanel1);

    pack();
  }//GEN-END:initComponents

    private void jCheckBoxDontShowItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBoxDontShowItemStateChanged
        // Copies the checkbox state into showMeAgain: checked gives true, unchecked gives false.
        if (evt.getStateChange()==ItemEvent.DESELECTED) {
            setShowMeAgain("false");
        }
        else {
            setShowMeAgain("true");
        }
    }//GEN-LAST:event_jCheckBoxDontShowItemStateChanged

    private void jCheckBoxDontShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxDontShowActionPerformed
    }//GEN-LAST:event_jCheckBoxDontShowActionPerformed

    private void jToggleButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonOKActionPerformed
        // Only hides and disposes the dialog; the user's choice is saved by show() after it
        // returns.
        setVisible (false);
        dispose ();
    }//GEN-LAST:event_jToggleButtonOKActionPerformed

    private void updateDiplayStatus() {
    }

    /** Closes the dialog */
    final void closeDialog (java.awt.event.WindowEvent evt) {
        setVisible (false);
        dispose ();
    }

      public static void main(String[] args) {
             new UnparseableDocument(new JFrame(),true).show();
      }
          
    public String getShowMeAgain() {
        return showMeAgain;
    }
    
    public void setShowMeAgain(String showMeAgain) {
        this.showMeAgain = showMeAgain;
    }
    
    public void show() {
        String sValue=SettingsManager.getString("ShowParseFailureWarning");
        // The comparison is exact and case-sensitive, so only a stored true suppresses the dialog,
        // and null or any other text shows it. For a modal dialog super.show() returns only after
        // the dialog closes, so the value saved next is the user's final checkbox state.
        if(sValue==null || sValue.compareTo("true")!=0){
            super.show();
            SettingsManager.setString("ShowParseFailureWarning",getShowMeAgain());
        }
    }
         
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JTextPane jTextPaneMessage;
  private javax.swing.JCheckBox jCheckBoxDontShow;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JToggleButton jToggleButtonOK;
  // End of variables declaration//GEN-END:variables
  
  private String showMeAgain;  
}
