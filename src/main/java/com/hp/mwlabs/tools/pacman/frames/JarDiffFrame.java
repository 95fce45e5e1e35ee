/*
 * Shows a JarDiffBean for a given NormalJar in a closable, resizable, iconifiable and maximizable
 * internal frame titled "Jar Diff Utility". initComponents sets the frame properties, icon and
 * listener, and only then does the constructor build the bean and add it. Both activation and
 * closing ask the main frame to reset its menu bar.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.jardiff.JarDiffBean;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class JarDiffFrame extends JInternalFrame
{
	/**
	 * Package-visible; built from the jar passed to the constructor.
	 */
	JarDiffBean m_diffBean;
	public JarDiffFrame(NormalJar f_jar)
	{
	
		initComponents ();
		m_diffBean = new JarDiffBean(f_jar);
		getContentPane().add(m_diffBean);
		// Packs again after the bean is added, so the frame fits the bean; the pack in
		// initComponents ran on an empty pane.
		pack();
	}


	private void initComponents()
	{
		setMaximizable(true);
		setTitle("Jar Diff Utility");
		setIconifiable(true);
		setResizable(true);
		setClosable(true);
		setFrameIcon(ResourceManager.getImageIcon("diff_frame.gif"));	
		addInternalFrameListener( new InternalFrameListener() {
			public void internalFrameOpened (InternalFrameEvent evt) {
			}
			public void internalFrameClosing (InternalFrameEvent evt) {
				formInternalFrameClosing(evt);
			}
			public void internalFrameClosed (InternalFrameEvent evt) {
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
		MessageFactory.getMainFrame().resetMenubar();
	}


	private void formInternalFrameClosing (InternalFrameEvent evt) {
		MessageFactory.getMainFrame().resetMenubar();
	}
}
