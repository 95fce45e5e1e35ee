/*
 * Handler that casts the handler object to ContainerTransTab and sets its transaction type to "Not
 * Supported", written with a space; the component is ignored.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.containertransmenu;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.ContainerTransTab;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

import java.awt.Component;

public class NotSupportedActionHandler implements AbstractActionHandler {

	public void handleAction(Object o, Component c)
    {
    	((ContainerTransTab)o).SetTransType("Not Supported");
    }

}
