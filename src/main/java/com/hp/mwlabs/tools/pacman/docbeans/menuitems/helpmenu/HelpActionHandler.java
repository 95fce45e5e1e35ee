/*
 * Delegates the action to HelpManager.showContents with the argument true and ignores both the
 * object and the component.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.helpmenu;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.util.HelpManager;

import java.awt.Component;

public class HelpActionHandler implements AbstractActionHandler {	
  public void handleAction(Object obj, Component component) {
	  HelpManager.showContents(true); 	  
  }
  
}
