/*
 * Displays a SwingLogWriter in a scroll pane inside a resizable, closable internal frame whose
 * title is ResourceManager's "Log" string for this class. The constructor lays out the content
 * pane, installs the writer as the scroll pane's view, and restores size and position through
 * SettingsManager. On closing, the current position and size are saved back through
 * SettingsManager. getCSFLogWriter exposes the writer created in the constructor.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.common.swing.logging.SwingLogWriter;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import javax.swing.JInternalFrame;

public class LogFrame extends JInternalFrame {
/**
 * Replaced in the constructor, so it is null only until construction finishes.
 */
private SwingLogWriter m_logWriter = null;

    public LogFrame ()
    {
        initComponents ();
        
        m_logWriter = new SwingLogWriter ();
        // jScrollPane1 exists only after initComponents has run, so this must come after that
        // call.
        jScrollPane1.setViewportView (m_logWriter);
        setTitle(ResourceManager.getString(LogFrame.class,"Log"));
        
        setResizable(true);
        setClosable(true);
        // Size, then position, are restored last, after every component is in place.
        SettingsManager.restoreWindowSize (this);
        SettingsManager.restoreWindowPosition (this);
    }
    
    public SwingLogWriter getCSFLogWriter ()
    {
        return m_logWriter;
    }
    
    private void initComponents () {
        jScrollPane1 = new javax.swing.JScrollPane();

        getContentPane().setLayout(new java.awt.BorderLayout());

        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        // CENTER under BorderLayout lets the scroll pane fill the whole frame.
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    }

    private void formInternalFrameActivated (javax.swing.event.InternalFrameEvent evt) {
    }

    private void formInternalFrameClosing (javax.swing.event.InternalFrameEvent evt) {
        // Position and size are saved while the frame is closing, so they are captured before it
        // goes away.
        SettingsManager.setWindowPosition (this);
        SettingsManager.setWindowSize (this);
    }

    
    // Variables declaration
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
}
