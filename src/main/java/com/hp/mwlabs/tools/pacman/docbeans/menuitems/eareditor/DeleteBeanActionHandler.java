package com.hp.mwlabs.tools.pacman.docbeans.menuitems.eareditor;

import com.hp.mwlabs.tools.pacman.docbeans.eareditor.ComponentViewTab;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

public class DeleteBeanActionHandler implements AbstractActionHandler {

    public DeleteBeanActionHandler() 
    {
    }

	/**
	 * Remove the selected node from the current doc, then update the treeview
	 **/
    public void handleAction(Object obj, java.awt.Component src) 
    {
	System.out.println("Got Delete Bean Menu Event");
	// The target must be a ComponentViewTab.
	ComponentViewTab dbp = (ComponentViewTab)obj;
	dbp.deleteSelectedNode();
	// The tree is refreshed after the delete, so the removed node disappears.
	dbp.updateTreeView();
    }
}
