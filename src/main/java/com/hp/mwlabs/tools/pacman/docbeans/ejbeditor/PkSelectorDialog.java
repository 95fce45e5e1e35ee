/*
 * Shows a modal dialog listing the given values so the user can pick one primary key class. The
 * constructor stores the list and builds the dialog through jbInit, which fills the JList from
 * that list. The caller then shows the dialog, which blocks until OK or Cancel hides it, and reads
 * the result with GetSelectedValue. OK stores the class name of the selected ClassFile, and Cancel
 * stores an empty string.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PkSelectorDialog extends JDialog {
  JPanel diaPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JPanel titlePanel = new JPanel();
  JScrollPane scrollPane = new JScrollPane();
  BorderLayout borderLayout = new BorderLayout();
  JList pkList = new JList();
  JButton OKButton = new JButton();
  JButton cancelButton = new JButton();
  JLabel diaLabel = new JLabel();

  /**
   * Each element must be a ClassFile, because the OK handler casts the selected row to that type.
   */
  ArrayList m_pkValueList = new ArrayList();

  /**
   * Stays empty unless OK is pressed while a row is selected.
   */
  String m_selectedValue = "";

  public PkSelectorDialog(ArrayList pkValueList) {
    m_pkValueList = pkValueList;

    try {
      jbInit();
    }

    catch(Exception e) {
      // A failure while building the components is only printed, so the dialog may come up
      // incomplete.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception{
   BoxLayout bl = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
   buttonPanel.setLayout(bl);


   diaPanel.setBackground(Color.white);
   diaPanel.setLayout(borderLayout);
   pkList.setBorder(BorderFactory.createEtchedBorder());

   OKButton.setText(ResourceManager.getString(this, "jbinit_lbl_01"));

   OKButton.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent e) {
       OKButton_actionPerformed(e);
     }
   });

   cancelButton.setText(ResourceManager.getString(this, "jbinit_lbl_02"));

   cancelButton.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent e) {
       cancelButton_actionPerformed(e);
     }
   });

   // Because the dialog is modal, show() does not return until one of the button handlers calls
   // hide().
   this.setModal(true);
   this.setTitle(ResourceManager.getString(this, "jbinit_lbl_03"));

   buttonPanel.add(OKButton);
   buttonPanel.add(cancelButton);

   diaLabel.setText(ResourceManager.getString(this, "jbinit_lbl_04"));

   titlePanel.add(diaLabel);
   scrollPane.setViewportView(pkList);
   diaPanel.add(titlePanel, BorderLayout.NORTH);
   diaPanel.add(scrollPane, BorderLayout.CENTER);
   diaPanel.add(buttonPanel, BorderLayout.SOUTH);
    PopulatePKList();
    this.setSize(450,300);
    getContentPane().add(diaPanel);
  }

  private void PopulatePKList() {
    // The list is copied into a Vector for setListData, so later changes to m_pkValueList do not
    // reach the JList.
    Vector pkVector = new Vector(m_pkValueList);

    pkList.removeAll();
    pkList.setListData(pkVector);
  }

  public String GetSelectedValue() {
    return m_selectedValue;
  }


  void OKButton_actionPerformed(ActionEvent e) {
    ClassFile selectedPk = (ClassFile)pkList.getSelectedValue();
    // With no row selected, the previous value is kept.
    if (selectedPk != null) {
      String selectedString = selectedPk.getClassName();
      System.out.println("Selected value is " + selectedString);
      m_selectedValue = selectedString;
    }

    hide();
  }

  void cancelButton_actionPerformed(ActionEvent e) {
   // Cancel clears any value chosen earlier, so the caller gets an empty string.
   m_selectedValue = "";
   hide();
  }
}
