/*
 * Opens a resizable find window on the main desktop that searches below the chosen directory. The
 * object must be a CommonDir.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.browser.find.FindPanel;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Component;

import javax.swing.JInternalFrame;

/**
 * For finding something in this given jar, class or directory and it's subdirectories.
 */
public class FindActionHandler implements AbstractActionHandler {
	public void handleAction(Object object, Component invoker){
		CommonDir commondir = (CommonDir)object;
		JInternalFrame jintframe = new JInternalFrame();
		// The frame title comes from the key "Find".
		jintframe.setTitle(ResourceManager.getString(FindActionHandler.class, "Find"));
		// The panel is built with the directory as the place where the search starts.
		FindPanel findpanel = new FindPanel(commondir);
		jintframe.getContentPane().add(findpanel);
		jintframe.setResizable(true);
		jintframe.setMaximizable(true);
		jintframe.setIconifiable(true);
		jintframe.setClosable(true);
		// The frame is added to the desktop before it is sized and shown; it then opens at 420 by
		// 340 in front of the other windows.
		MessageFactory.getMainFrame().addInternalDesktopPane(jintframe);
		jintframe.setSize(420, 340);
		jintframe.setVisible(true);
		jintframe.show();
		jintframe.moveToFront();
	}

}
