/*
 * Modal options window that holds one tab per settings panel and drives all of them through
 * IOptionAction. The constructor builds the tabs, then pushes each tab's current values into the
 * environment once. OK applies every tab and closes, Apply applies only the visible tab and stays
 * open, and Cancel closes and then notifies SettingsManager. Closing the window frame only hides
 * and disposes. Every component placed in the tabbed pane is cast to IOptionAction, so each tab
 * must implement it.
 */
package com.hp.mwlabs.tools.pacman.options;

import com.hp.mwlabs.tools.pacman.options.optionpanels.Connections;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Datasources;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Servers;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Templates;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternalAppsConfig;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Frame;

public class OptionsDialog extends javax.swing.JDialog
{
    /** Creates new form OptionsDialog */
    public OptionsDialog(Frame parent, boolean modal)
    {
        // initComponents must run before the tabs are added, because it creates jTabbedPane1.
        super(parent, modal);
        this.initComponents();
        this.setTitle(ResourceManager.getString(this,"DialogTitle"));
        Servers servers = new Servers();
        // Each tab's title is the name the panel set on itself in its own constructor.
        this.jTabbedPane1.add(servers.getName(),servers);
        ExternalAppsConfig externalApps = new ExternalAppsConfig();
        this.jTabbedPane1.add(externalApps.getName(),externalApps);
        Templates templates = new Templates();
        this.jTabbedPane1.add(templates.getName(),templates);
        Datasources datasources = new Datasources();
        this.jTabbedPane1.add(datasources.getName(),datasources);
        Connections connections = new Connections();
        this.jTabbedPane1.add(connections.getName(),connections);

        // Runs after all five tabs are added, so every tab gets the call; a tab added after this
        // line would be skipped.
        this.updateEnvironment();

        // The fixed 500 by 450 size is set before the window is handed to globalCenterWindow.
        this.setSize(500,450);
        com.hp.mwlabs.tools.pacman.util.
            SettingsManager.globalCenterWindow(this);
    }

    private void updateEnvironment()
    {
        // Walks tabs by index and casts each component; a component that does not implement
        // IOptionAction throws ClassCastException and stops the loop, so later tabs are not
        // updated.
        for(int i = 0; i<this.jTabbedPane1.getTabCount();i++)
            ((IOptionAction)this.jTabbedPane1.getComponentAt(i)).updateEnvironment();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jButtonApply = new javax.swing.JButton();

        // The window close box goes to closeDialog, which neither applies any tab nor calls
        // cancelOptionsDialog as the Cancel button does.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        }
        );

        jTabbedPane1.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        // Right alignment keeps the OK, Cancel and Apply buttons at the lower right, in the order
        // they are added.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonOK.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        jButtonOK.setText(ResourceManager.getString(OptionsDialog.class, "OK"));
        jButtonOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonOKActionPerformed(evt);
            }
        }
        );

        jPanel1.add(jButtonOK);

        jButtonCancel.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        jButtonCancel.setText(ResourceManager.getString(OptionsDialog.class, "Cancel"));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonCancelActionPerformed(evt);
            }
        }
        );

        jPanel1.add(jButtonCancel);

        jButtonApply.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        jButtonApply.setText(ResourceManager.getString(OptionsDialog.class, "Apply"));
        jButtonApply.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonApplyActionPerformed(evt);
            }
        }
        );

        jPanel1.add(jButtonApply);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jButtonOKActionPerformed
        // Applies tabs in tab order, then closes. If one apply throws, the remaining tabs are not
        // applied and the dialog stays open.
        for(int i = 0; i<this.jTabbedPane1.getTabCount(); i++)
            ((IOptionAction)this.jTabbedPane1.getComponentAt(i)).apply();
        this.dialogCleanup();
    }//GEN-LAST:event_jButtonOKActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jButtonCancelActionPerformed
        // The dialog is disposed before SettingsManager is told of the cancel, and no tab's apply
        // runs.
        this.dialogCleanup();
        com.hp.mwlabs.tools.pacman.util.SettingsManager.cancelOptionsDialog();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Applies only the currently selected tab; edits in other tabs stay pending until OK or a
     * later Apply while that tab is shown.
     */
    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jButtonApplyActionPerformed
        ((IOptionAction)this.jTabbedPane1.getSelectedComponent()).apply();
    }//GEN-LAST:event_jButtonApplyActionPerformed

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt)
    {//GEN-FIRST:event_closeDialog
        this.dialogCleanup();
    }//GEN-LAST:event_closeDialog

    /**
     * Shared close path for OK, Cancel and the window close box.
     */
    private void dialogCleanup()
    {
        setVisible(false);
        dispose();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        // Demo entry point: the parent is a new frame that is never shown, and because the dialog
        // is modal, show blocks until it is closed.
        new OptionsDialog(new javax.swing.JFrame(), true).show();
    }

    private javax.swing.JTabbedPane jTabbedPane1;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JButton jButtonOK;

    private javax.swing.JButton jButtonCancel;

    private javax.swing.JButton jButtonApply;

}
