package com.hp.mwlabs.tools.pacman.docbeans.menuitems.eareditor;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

/**
 * The AddNode class provides the menu item for the EAR editor.
 * This menu item will add a node to the Container viewer
 **/
public class AddNode extends AbstractMenuItem 
{
    public AddNode()
    {
    }

/*------------------------------------------------------------------
 * showItem - returns true
 * uses:
 * members:
 * return value: boolean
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
 *------------------------------------------------------------------
 */
    public boolean enableItem() {
	    // Stays enabled with nothing selected; the handler's cast to ComponentViewTab decides what
	    // the target must be.
	    return true;
    }
}
