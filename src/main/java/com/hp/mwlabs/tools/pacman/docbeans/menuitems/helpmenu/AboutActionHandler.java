/*
 * Delegates the action to the static AboutDialog.doAbout and ignores both the object and the
 * component arguments.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.helpmenu;

import com.hp.mwlabs.tools.pacman.dialogs.AboutDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

import java.awt.Component;

public class AboutActionHandler implements AbstractActionHandler {
	public void handleAction(Object obj, Component component) {
		AboutDialog.doAbout();		  					  
	}
}
