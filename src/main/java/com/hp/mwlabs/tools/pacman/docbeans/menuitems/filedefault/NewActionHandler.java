/*
 * Opens a NewFileDialog owned by the main frame, sized 320 by 250 and resizable, and centres it
 * through SettingsManager before showing it.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault;

import com.hp.mwlabs.tools.pacman.docbeans.browser.NewFileDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

public class NewActionHandler implements AbstractActionHandler {
		  
	  public void handleAction(Object obj, Component component) {
		  
		  NewFileDialog dlg = new NewFileDialog(MessageFactory.getMainFrame(), true, null);
		  dlg.setSize(320,250);
		  dlg.setResizable(true);
		  // Centring comes after setSize, so it works with the 320 by 250 size and not the
		  // dialog's initial size.
		  SettingsManager.globalCenterWindow(dlg);
		  dlg.show();		 		  
	  }
}
