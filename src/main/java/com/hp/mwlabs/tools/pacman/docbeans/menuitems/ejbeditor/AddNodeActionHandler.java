package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.BeanTabPanel;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

/**
 * The AddNodeActionHandler class processes the event to add a node to the treeview
 * on a BeanTabPanel
 **/
public class AddNodeActionHandler implements AbstractActionHandler {

    public AddNodeActionHandler() {
    }

	/**
	 * Call newNode() on the BeanTabPanel passed in, then update the treeview
	 **/
    public void handleAction(Object obj, java.awt.Component src) {
	System.out.println("Got Add Node Menu Event");
	// As for Copy, Delete and Paste, the menu bar passes an EJBEditorBean and the popup a
	// BeanTabPanel.
	if (obj instanceof EJBEditorBean) {
	    ((EJBEditorBean)obj).newNode();
	    return;
	}
	BeanTabPanel dbp = (BeanTabPanel)obj;
	dbp.newNode();
	// The refresh runs after newNode(), so the tree shows the new node.
	dbp.updateTreeView();
    }
}
