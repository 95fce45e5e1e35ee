/*
 * Shuts the program down in a fixed order. It closes every internal frame on the main frame's
 * desktop, stores the main frame's size and position through SettingsManager, saves the settings,
 * and then ends the process with status 0.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

import javax.swing.JInternalFrame;

public class ExitActionHandler implements AbstractActionHandler {
	public void handleAction(Object obj, Component component) {
		
		JInternalFrame[] frames = MessageFactory.getMainFrame().getDesktop().getAllFrames();
		
		for (int i=0; i < frames.length; i++) {
			// A frame whose close is refused throws here, and the exception is ignored so that the
			// remaining frames are still closed.
			try { frames[i].setClosed(true); } catch (Exception e) {}
		}				
				
		SettingsManager.setWindowSize(MessageFactory.getMainFrame());
		SettingsManager.setWindowPosition(MessageFactory.getMainFrame());
		
		// The settings are saved after both setters and before System.exit, so the recorded size
		// and position reach storage before the process ends.
		SettingsManager.save();
		
		System.exit(0);	 
	}
}
