/*
 * Delegates the action to the static SplashDialog.forceShowSplash and ignores both the object and
 * the component arguments.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.helpmenu;

import com.hp.mwlabs.tools.pacman.dialogs.SplashDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

import java.awt.Component;

public class TipsActionHandler implements AbstractActionHandler {
	public void handleAction(Object obj, Component component) {		
        SplashDialog.forceShowSplash();			 
	}
	
}
