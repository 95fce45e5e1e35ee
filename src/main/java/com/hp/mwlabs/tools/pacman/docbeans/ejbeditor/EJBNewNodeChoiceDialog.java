/*
 * Shows a list of choices with Cancel and OK buttons stacked beneath it, and records what the user
 * picked. A caller builds it with a Vector of choices, shows it, then reads isValidChoice and
 * getNodeName once it closes. Each selection change stores the selected value. OK sets the result
 * flag, while Cancel and closing the window only hide and dispose it, so the flag stays false. A
 * user who presses OK without selecting anything gets true from isValidChoice but null from
 * getNodeName.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EJBNewNodeChoiceDialog extends JDialog {

  /**
   * The JList shows these elements in vector order, and each selected one is cast to String, so
   * any element that is not a String throws ClassCastException when selected.
   */
  Vector m_listChoices;

  /**
   * Only the OK handler sets this to true.
   */
  boolean m_dialogResult = false;
  /**
  * Creates a new dialog listing the given choices
  */
  public EJBNewNodeChoiceDialog(Frame parent, boolean modal, Vector a_listChoices) {
      super(parent, modal);
      m_listChoices = a_listChoices;

      // initComponents must run before pack so the list and buttons exist when pack computes the
      // dialog size.
      initComponents ();
      pack ();
  }

  public boolean isValidChoice()
  {
    return m_dialogResult;
  }
  
  private void initComponents() {//GEN-BEGIN:initComponents
    jScrollPane1 = new JScrollPane();
    jList1 = new JList(m_listChoices);
    jButtonCancel = new JButton();
    jButtonOK = new JButton();

    // BoxLayout on the Y axis stacks children in the order they are added: list, then Cancel, then
    // OK.
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
            closeDialog(evt);
        }
    }
    );

    // Setting both the preferred and the minimum size to 200 by 300 makes pack reserve at least
    // that much room for the list.
    jScrollPane1.setPreferredSize(new Dimension(200, 300));
    jScrollPane1.setMinimumSize(new Dimension(200, 300));
    jList1.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
            jList1ValueChanged(evt);
        }
    }
    );

    jScrollPane1.setViewportView(jList1);

    getContentPane().add(jScrollPane1);

    jButtonCancel.setText("Cancel");
    jButtonCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            jButtonCancelActionPerformed(evt);
        }
    }
    );

    getContentPane().add(jButtonCancel);

    jButtonOK.setText("OK");
    jButtonOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            jButtonOKActionPerformed(evt);
        }
    }
    );

    getContentPane().add(jButtonOK);

  }//GEN-END:initComponents

  private void jList1ValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jList1ValueChanged
    // When the selection is cleared, getSelectedValue returns null, and that null replaces the
    // earlier choice.
    nodeName = (String)jList1.getSelectedValue();
    
  }//GEN-LAST:event_jList1ValueChanged
  
  private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
      setVisible (false);
      dispose ();
  }//GEN-LAST:event_jButtonCancelActionPerformed
  
  private void jButtonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
    // The flag is set before dispose so callers that read it after the dialog closes see true.
    m_dialogResult = true;
    setVisible (false);
    dispose ();    
  }//GEN-LAST:event_jButtonOKActionPerformed
  
  /** Closes the dialog */
  final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
      setVisible (false);
      dispose ();
  }//GEN-LAST:event_closeDialog
  
  /**
  * @param args the command line arguments
  */
  public static void main (String args[]) {
  }
  
  private JScrollPane jScrollPane1;
  private JList jList1;
  private JButton jButtonCancel;
  private JButton jButtonOK;
  private String nodeName;

    /** 
     * Method : getNodeName
     * @return string 
    */
    public String getNodeName() {
        // Returns null if no selection was ever made or the last one was cleared.
        return nodeName;
    }
    
}
