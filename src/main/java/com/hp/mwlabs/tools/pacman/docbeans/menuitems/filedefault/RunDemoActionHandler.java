/*
 * Shows an EJBProjectWizard with a null argument, sized 600 by 400 and centred through
 * SettingsManager.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;
import com.hp.mwlabs.tools.pacman.wizards.ejbproject.EJBProjectWizard;

import java.awt.Component;

public class RunDemoActionHandler implements AbstractActionHandler {
		  	  	  
	  public void handleAction(Object obj, Component component) {
		  
		  EJBProjectWizard pwiz = new EJBProjectWizard(null);
		  pwiz.setSize(600, 400);
		  // Centring follows setSize and comes before setVisible, so the wizard appears at its
		  // final size and place.
		  SettingsManager.globalCenterWindow(pwiz);
		  
		  pwiz.setVisible(true);				  
	  }
}
