/*
 * Wraps a JodePanel built from a classpath string in a closable, resizable internal frame. The
 * constructor first sets the icon and registers the listener, then sets a title that ends with the
 * classpath, stores the classpath, builds the panel from it and adds it. Activation refreshes the
 * panel, and the main frame resets its menu bar only once the frame is closed, not while it is
 * closing.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.jode.JodePanel;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class JodeInternalFrame extends JInternalFrame
{
	String m_classpath = "";
	JodePanel jodePanel;

	/**
	 * Passes an empty classpath, so m_classpath keeps its default of "".
	 */
	public JodeInternalFrame() {
		this("");
	}
	
	public JodeInternalFrame(String cp)
	{
		initComponents();
		setTitle("Jode Java Bytecode Decompiler " + cp);
		this.m_classpath = cp;
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setClosable(true);
		// m_classpath is assigned just above, so the panel receives cp rather than the "" default.
		jodePanel = new JodePanel(m_classpath);
		getContentPane().add(jodePanel);
		// The pack call that follows replaces this 540x400 size with the preferred size.
		setSize(540,400);
		pack();
	}
	

	private void initComponents() {
		setFrameIcon(ResourceManager.getImageIcon( "classview/class.gif" ));
		addInternalFrameListener( new InternalFrameListener() {

			public void internalFrameOpened (InternalFrameEvent evt) {
			}
			public void internalFrameClosing (InternalFrameEvent evt) {
			}
			public void internalFrameClosed (InternalFrameEvent evt) {
				formInternalFrameClosed(evt);
			}
			public void internalFrameIconified (InternalFrameEvent evt) {
			}
			public void internalFrameDeiconified (InternalFrameEvent evt) {
			}
			public void internalFrameActivated (InternalFrameEvent evt) {
				formInternalFrameActivated(evt);
			}
			public void internalFrameDeactivated (InternalFrameEvent evt) {
			}
		});
		pack();
	}


	private void formInternalFrameActivated (InternalFrameEvent evt) {
		// Refreshes the panel each time the frame is activated.
		jodePanel.update();
	}

	private void formInternalFrameClosed (InternalFrameEvent evt) {
		MessageFactory.getMainFrame().resetMenubar();
	}
}
