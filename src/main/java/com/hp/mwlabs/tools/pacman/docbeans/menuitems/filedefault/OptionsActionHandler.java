/*
 * Cancels any current options dialog through SettingsManager and then shows the options dialog
 * again, so each call starts from a fresh dialog.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

public class OptionsActionHandler implements AbstractActionHandler {
	public void handleAction(Object obj, Component component) {
		SettingsManager.cancelOptionsDialog();		  			
        SettingsManager.showOptionsDialog();					 	
	}
}
