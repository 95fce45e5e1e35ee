/*
 * Makes the chosen directory the root of the invoking browser's tree, then refreshes the browser
 * so the tree shows from that root.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;

import java.awt.Component;

/**
 * For changing the root of a trees view
 */
public class BrowseFromHereActionHandler implements AbstractActionHandler {
	public void handleAction(Object object, Component invoker){
		CommonDir dir = (CommonDir)object;

		((BrowserInternalFrame)invoker).changeRootPath(dir);

		if (invoker instanceof BrowserInternalFrame){
			((BrowserInternalFrame)invoker).refresh();
		}
	}
}
