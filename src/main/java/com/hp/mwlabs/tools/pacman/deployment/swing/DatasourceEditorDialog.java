/*
 * Modal dialog that holds the Datasources options panel for one server, titled with the server
 * name and the connection's host and port. OK applies the panel's edits, saves the settings and
 * disposes the dialog, while Cancel only disposes it, so its edits are dropped.
 */
package com.hp.mwlabs.tools.pacman.deployment.swing;

import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnectionInfo;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Datasources;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal editor of the JDBC datasources for a server: the rows of the Datasources options tab,
 * stored in the settings on OK.
 */
public class DatasourceEditorDialog extends JDialog
{
    private Datasources m_datasources;

    public DatasourceEditorDialog(Frame parent, String serverName, JMXConnectionInfo connectionInfo)
    {
        // Modal, so the caller's show blocks until a button disposes the dialog; the connection
        // info is used only for the title.
        super(parent, true);
        // For example, server "local" on host "h" at port 4444 gives a title ending in "local
        // (h:4444)".
        setTitle(ResourceManager.getString(this, "Datasources_for_") + serverName + " ("
                 + connectionInfo.getHostName() + ":" + connectionInfo.getPort() + ")");
        m_datasources = new Datasources();
        getContentPane().add(m_datasources, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(ResourceManager.getString(this, "OK"));
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // apply must run before save, or the saved settings would lack this dialog's
                // edits.
                m_datasources.apply();
                SettingsManager.save();
                dispose();
            }
        });
        JButton cancel = new JButton(ResourceManager.getString(this, "Cancel"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}
