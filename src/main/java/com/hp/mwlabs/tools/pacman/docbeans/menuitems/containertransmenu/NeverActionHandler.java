/*
 * Handler that casts the handler object, not the component, to ContainerTransTab and sets its
 * transaction type to the string "Never"; the component is ignored.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.containertransmenu;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.ContainerTransTab;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

import java.awt.Component;

public class NeverActionHandler implements AbstractActionHandler {

	public void handleAction(Object o, Component c)
    {
    	((ContainerTransTab)o).SetTransType("Never");
    }

}
