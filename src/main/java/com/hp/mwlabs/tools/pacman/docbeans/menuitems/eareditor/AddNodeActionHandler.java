package com.hp.mwlabs.tools.pacman.docbeans.menuitems.eareditor;

import com.hp.mwlabs.tools.pacman.docbeans.eareditor.ComponentViewTab;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

/**
 * The AddNodeActionHandler class processes the event to add a node to the treeview
 **/
public class AddNodeActionHandler implements AbstractActionHandler {

    public AddNodeActionHandler() {
    }

	/**
	 * Call newNode() on the ComponentViewTab passed in, then update the treeview
	 **/
    public void handleAction(Object obj, java.awt.Component src) {
	System.out.println("Got Add Node Menu Event");
	// The target must be a ComponentViewTab.
	ComponentViewTab dbp = (ComponentViewTab)obj;
	dbp.newNode();
	// The tree is refreshed only after newNode(), so the new node shows.
	dbp.updateTreeView();
    }
}
