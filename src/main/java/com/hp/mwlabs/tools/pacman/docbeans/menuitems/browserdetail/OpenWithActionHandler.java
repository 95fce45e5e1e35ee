package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserdetail;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

import java.awt.Component;

/**
 * Handler without function; the open with commands are run by the OpenWith submenu.
 * this is required for handling detail menu item actions.
 */
public class OpenWithActionHandler implements AbstractActionHandler {
	
	/**
	 * Left empty on purpose: the OpenWith submenu's own listeners run the commands.
	 */
	public void handleAction(Object object, Component invoker){
		// no action this is required for called handlers that are not used.
	}
}
