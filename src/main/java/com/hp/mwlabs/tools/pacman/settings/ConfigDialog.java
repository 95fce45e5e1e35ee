/*
 * Builds a fixed-size, non-resizable Swing frame with a left-side tabbed pane and a centered row
 * of Help, Save and Cancel buttons along the bottom. The pane starts with an Intro tab, and
 * addPanel appends each ConfigTab after it. The constructor runs initComponents, then pack, then
 * setSize, so the explicit size replaces the packed one. Save and Cancel both hide and dispose the
 * frame. Closing the window calls exitForm, and the DISPOSE_ON_CLOSE operation then disposes the
 * frame. The main method shows the frame with one ExternalAppsConfig tab for manual testing.
 */
package com.hp.mwlabs.tools.pacman.settings;

import com.hp.mwlabs.tools.pacman.settings.extapps.ExternalAppsConfig;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

/******************************************************************************
 * Pluggable Configuration Dialog
 *****************************************************************************/

public class ConfigDialog extends javax.swing.JFrame {
  /**
   * Tabs sit on the left. Index 0 is always Intro, and added panels follow it in call order.
   */
  private javax.swing.JTabbedPane configPanels;
  private javax.swing.JPanel Intro;
  private javax.swing.JPanel jPanel10;
  private javax.swing.JButton helpButton;
  private javax.swing.JButton saveButton;
  private javax.swing.JButton cancelButton;
  
  public ConfigDialog() {
    initComponents();
    
    pack();
    // Because this runs after pack, 590x380 overrides the packed preferred size, and
    // setResizable(false) keeps the user from changing it.
    setSize(590,380);
  }
  
  /**
   * The ConfigTab itself becomes the tab content. Its getName and getIcon are read once here, at
   * call time, to give the tab title and icon.
   */
  public void addPanel(ConfigTab ct) {
    configPanels.addTab(ct.getName(),
			ct.getIcon(),
			ct);
  }
    
  private void initComponents() {
    configPanels = new javax.swing.JTabbedPane();
    Intro = new javax.swing.JPanel();
    jPanel10 = new javax.swing.JPanel();
    helpButton = new javax.swing.JButton();
    saveButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    // This sets the component name, not the window title, using the text ResourceManager returns
    // for the key "Associations".
    setName(ResourceManager.getString(ConfigDialog.class, "Associations"));
    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    configPanels.setTabPlacement(javax.swing.JTabbedPane.LEFT);
    Intro.setToolTipText(ResourceManager.getString(ConfigDialog.class, "Sample_tab"));
    Intro.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 10));
    configPanels.addTab("Intro", Intro);

    getContentPane().add(configPanels, java.awt.BorderLayout.CENTER);

    // Centers the buttons with a 10-pixel horizontal gap and a 1-pixel vertical gap.
    jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 1));

    // The image must be on the classpath, because getResource returns null for a missing resource
    // and the ImageIcon constructor then fails.
    helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/pacmanico1.gif")));
    helpButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 9));
    helpButton.setText(ResourceManager.getString(ConfigDialog.class, "Help"));
    helpButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
    jPanel10.add(helpButton);

    saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/bbSave.gif")));
    saveButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 9));
    saveButton.setText(ResourceManager.getString(ConfigDialog.class, "Save"));
    saveButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
    saveButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveButtonActionPerformed(evt);
      }
    });

    jPanel10.add(saveButton);

    cancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/bbNew.gif")));
    cancelButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 9));
    cancelButton.setText(ResourceManager.getString(ConfigDialog.class, "Cancel"));
    cancelButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    jPanel10.add(cancelButton);

    getContentPane().add(jPanel10, java.awt.BorderLayout.SOUTH);
  }

  /**
   * hide removes the frame from the screen, and dispose releases its native window resources.
   */
  private void saveButtonActionPerformed(ActionEvent evt) {
    hide();
    dispose();
  }

  private void cancelButtonActionPerformed(ActionEvent evt) {
    hide();
    dispose();
  }

  private void panelListMouseClicked(MouseEvent evt) {
  }


  /** Hides the frame */
  final void exitForm(WindowEvent evt) {
    // Only hides the frame. After the windowClosing listeners run, JFrame applies
    // DISPOSE_ON_CLOSE, which disposes it.
    hide();
  }

  /**
   * Main method, tester.
   *
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    ConfigDialog cd = new ConfigDialog();
    // The single-element array holds one ExternalAppsConfig tab. The frame is then placed at
    // (30,30) and resized to 600x400, overriding the constructor's 590x380.
    ConfigTab[] ctab = new ConfigTab[1];
    ctab[0] = new ExternalAppsConfig();
    cd.addPanel(ctab[0]);
    cd.setLocation(30,30);
    cd.setSize(600,400);
    cd.show();
  }

}
