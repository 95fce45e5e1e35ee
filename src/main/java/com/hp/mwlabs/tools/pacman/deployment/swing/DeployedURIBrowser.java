/*
 * An internal frame whose constructor builds one empty panel, places it at the top of the content
 * pane, and packs the frame to that panel's preferred size.
 */
package com.hp.mwlabs.tools.pacman.deployment.swing;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class DeployedURIBrowser extends JInternalFrame {

    private JPanel jPanel1;

    /**
     * Creates new form DeployedURIBrowser 
     */
    public DeployedURIBrowser() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        pack();
    }//GEN-END:initComponents

}
