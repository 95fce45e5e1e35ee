/*
 * Hosts the log view in a closable, resizable internal window and keeps its size and position
 * across sessions: they are restored from the settings store when the frame is built and written
 * back when it is closed. Actions arrive in actionPerformed, keyed by the source component's name;
 * adding a channel opens the log view's dialog, owned by the top-level window that contains this
 * frame.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.logging.FlexLog;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Internal frame holding the log view
 * 
 */

public class FlexLogFrame extends AbstractMDIFrame {

    private FlexLog m_tablogView = null;

    public FlexLogFrame() {
        // initComponents packs the frame before the log view is added; the size and position are
        // then restored at the end of the constructor.
        initComponents();

        m_tablogView = new FlexLog();
        getContentPane().add(m_tablogView, BorderLayout.CENTER);

        setTitle(ResourceManager.getString(FlexLogFrame.class, "Log"));

        setResizable(true);
        setClosable(true);

        // Restored once the content is in place; the matching store happens in
        // formInternalFrameClosed.
        SettingsManager.restoreWindowSize(this);
        SettingsManager.restoreWindowPosition(this);
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameOpened(
                javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameClosing(
                javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameClosed(
                javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }

            public void internalFrameIconified(
                javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(
                javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameActivated(
                javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }

            public void internalFrameDeactivated(
                javax.swing.event.InternalFrameEvent evt) {
            }
        });

        pack();
    } //GEN-END:initComponents

    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent
        evt)//GEN-FIRST:event_formInternalFrameActivated
    {
        MessageFactory.getMainFrame();
    } //GEN-LAST:event_formInternalFrameActivated

    private void formInternalFrameClosed(javax.swing.event.InternalFrameEvent
        evt)//GEN-FIRST:event_formInternalFrameClosed
    {
            // Stored when the frame is closed, for the restore calls in the constructor to pick
            // up.
            SettingsManager.setWindowPosition(this);
            SettingsManager.setWindowSize(this);
    } //GEN-LAST:event_formInternalFrameClosed

    /**
     * Handle Local events
     * 
     * @param evt
     *            Event generated
     */
    public void actionPerformed(ActionEvent evt) {
        // Dispatch uses the source's component name, not the action command, so the source must be
        // a JComponent with a name set.
        String name = ((JComponent) evt.getSource()).getName();
        if (name.compareTo("AddChannel") == 0) {
            // Passes the nearest enclosing Frame, or null if there is none, as the owner of the
            // add-channel dialog.
            m_tablogView.addLogWindowByDialog(this.getParentFrame(this));
        } else if (name.compareTo("DeleteChannel") == 0) {
        }
    }

	//--- Utility
	
    private Frame getParentFrame(Component comp)
	{
		if (comp instanceof Frame)
			return (JFrame) comp;

		// Walks up the parent chain, which for an internal frame runs through the desktop pane to
		// the top-level window, and returns the first Frame found, or null when the frame is not
		// inside one.
		for (Component c = comp; c != null; c = c.getParent())
		{
			if (c instanceof Frame)
				return (Frame) c;
		}
		
		return null;
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame#getDocumentURL()
     */
    public String getDocumentURL() {
        // The log window has no backing document, so it has no URL.
        return null;
    }

}
