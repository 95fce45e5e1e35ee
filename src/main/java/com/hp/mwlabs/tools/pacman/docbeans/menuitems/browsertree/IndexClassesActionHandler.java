/*
 * Opens a class view that indexes the classes below the chosen directory. The view is given the
 * directory as a tfap URL.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.ClassView;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;
import java.net.URL;

import javax.swing.JInternalFrame;

/**
 * Indexing the classes below a directory.
 * part of util for the ClassView docbean 
 */
public class IndexClassesActionHandler implements AbstractActionHandler {
	public void handleAction(Object object, Component invoker){
		try{
			CommonDir dir = (CommonDir)object;
			URL url = new URL("tfap:///" + dir.getFullPath());
			JInternalFrame cv = new ClassView(url);
			MessageFactory.getMainFrame().addInternalDesktopPane(cv);
			cv.moveToFront();
		} catch(Exception e){
			// A bad URL or a failure while building the view is shown as a warning, and no frame
			// is added.
			MessageFactory.warn(e);
		}
	}

}
