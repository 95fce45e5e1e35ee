/*
 * Internal window that hosts an AntEditorBean, refreshes it on activation, and on closing stores
 * the window size, closes the editor and resets the main frame's menu bar. The no-argument
 * constructor builds an empty editor; the URL constructor runs it first and then swaps in an
 * editor loaded from the URL.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.anteditor.AntEditorBean;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class AntEditorFrame
	extends AbstractMDIFrame
{
    /**
     * The URL constructor replaces this bean, so the listener methods reach the current editor by
     * reading this field rather than holding their own copy.
     */
    private AntEditorBean m_AntEditorBean;
	/**
	 * Null when the frame is built with the no-argument constructor.
	 */
	private String              m_urlOfMyDocument;

    public AntEditorFrame() {

		initComponents ();

		setFrameIcon(ResourceManager.getImageIcon("ant/project.gif"));
		m_AntEditorBean = new AntEditorBean();
		getContentPane().add(m_AntEditorBean, java.awt.BorderLayout.CENTER);
        
        // restore window size
		SettingsManager.restoreWindowSize(this);
        SettingsManager.restoreCascadeWindowPosition(this);

		m_AntEditorBean.update ();

    }
    
    
	/**
	 * this() first creates and updates a default bean. That bean is then removed, and the
	 * URL-loaded bean is not updated until the frame is next activated.
	 */
	public AntEditorFrame(URL url) {
		this();
		m_urlOfMyDocument = url.toExternalForm();

		getContentPane().remove(m_AntEditorBean);
		m_AntEditorBean = new AntEditorBean(url);
		getContentPane().add(m_AntEditorBean,  java.awt.BorderLayout.CENTER);

	}
    
    private void initComponents() {
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(final InternalFrameEvent evt) {
            }
            public void internalFrameClosing(final InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
            public void internalFrameClosed(final InternalFrameEvent evt) {
            }
            public void internalFrameIconified(final InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(final InternalFrameEvent evt) {
            }
            public void internalFrameActivated(final InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameDeactivated(final InternalFrameEvent evt) {
            }
        });
    }
    
    /**
     * Only the size is stored here; the position is not written back on closing.
     */
    private void formInternalFrameClosing(final InternalFrameEvent evt) {
        SettingsManager.setWindowSize(this);
        
        m_AntEditorBean.closeEditor();
        
        // reset menubars
        MessageFactory.getMainFrame().resetMenubar();
    }
    
    /**
     * show() makes the frame visible if it is not yet visible, and then the bean refreshes.
     */
    private void formInternalFrameActivated(final InternalFrameEvent evt) {
        this.show();
        m_AntEditorBean.update();
    }
    
    public void actionPerformed(final ActionEvent ae) {
        
    }
	public String getDocumentURL() {
		return m_urlOfMyDocument;
	}
    
	/**
	 * Makes the frame visible before the location is passed on to the editor bean.
	 */
	public void showLocation(String urlString) {
        this.show();
        m_AntEditorBean.showLocation(urlString);
	}
}
