package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

/**
 * The AddNode class provides the main menu item for EJBEditorBean.
 * This menu item will add a node to the Ejb viewer
 **/
public class AddNode extends AbstractMenuItem 
{
    public AddNode()
    {
    }

/*------------------------------------------------------------------
 * showItem -- returns true
 * uses:
 * members:
 * return value: boolean
 * comments:
 *------------------------------------------------------------------
 */
    public boolean showItem() {
	    // No target or selection is checked, so the item always shows.
	    return true;
    }

/*------------------------------------------------------------------
 * enableItem -- returns true
 * uses:
 * members:
 * return value: boolean
 * comments:
 *------------------------------------------------------------------
 */
    public boolean enableItem() {
	    // Always enabled; the handler takes an EJBEditorBean or a BeanTabPanel.
	    return true;
    }
}
