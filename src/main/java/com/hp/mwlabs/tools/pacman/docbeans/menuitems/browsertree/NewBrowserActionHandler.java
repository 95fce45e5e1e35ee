/*
 * Asks the main window for a new browser, rooted at the chosen directory when the object is a
 * CommonDir.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;

/**
 * Creating a new browser with a new root if present
 */
public class NewBrowserActionHandler implements AbstractActionHandler {

	public void handleAction(Object object, Component invoker){
		if(object instanceof CommonDir && object != null){
		
			CommonDir commondir = (CommonDir)object;
			MessageFactory.getMainFrame().newBrowser(commondir);
		} else {
			// Any other object, or null, gives a browser with a null root.
			MessageFactory.getMainFrame().newBrowser(null);
		}
	}

}
