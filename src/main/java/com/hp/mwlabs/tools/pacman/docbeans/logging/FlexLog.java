package com.hp.mwlabs.tools.pacman.docbeans.logging;

import com.hp.mwlabs.common.swing.logging.SwingLogWriter;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Tabbed log view: one log window (a SwingLogWriter) per channel tab.
 */
public class FlexLog extends JTabbedPane {

    /**
     * Asks for a channel name and adds a log window for it; a blank or cancelled name adds nothing.
     */
    public void addLogWindowByDialog(Frame owner) {
        String channel = JOptionPane.showInputDialog(owner,
            ResourceManager.getString(FlexLog.class, "Channel_name"));
        if (channel != null && channel.trim().length() > 0)
            addTab(channel.trim(), new JScrollPane(new SwingLogWriter()));
    }
}
