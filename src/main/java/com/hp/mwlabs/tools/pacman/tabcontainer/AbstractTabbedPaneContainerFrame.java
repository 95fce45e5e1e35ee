/*
 * Opens a 400 by 300 window that holds a TestTabbedPaneContainer, for trying out the tab container
 * by hand.
 */
package com.hp.mwlabs.tools.pacman.tabcontainer;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Use to test the abstract tabcontainer class
 *
 */
public class AbstractTabbedPaneContainerFrame extends JFrame {

	public AbstractTabbedPaneContainerFrame() {
		TestTabbedPaneContainer tbPanel = new TestTabbedPaneContainer();
		getContentPane().add(tbPanel,BorderLayout.CENTER);

		initExitHandler();
		setBounds(10, 20, 400, 300);
		this.show();
	}

	public static void main(String args[]) {
		new AbstractTabbedPaneContainerFrame();
	}

	private void initExitHandler() {
		addWindowListener(new WindowAdapter() {

			// Closing the window ends the whole program with status 0 through exitForm, whatever
			// the event.
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});
	}

	final void exitForm(WindowEvent evt) {
		System.exit(0);
	}

}
