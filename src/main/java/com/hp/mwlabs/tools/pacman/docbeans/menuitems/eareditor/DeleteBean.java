package com.hp.mwlabs.tools.pacman.docbeans.menuitems.eareditor;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

/**
 * The DeleteBean class provides the menu item for the EAR editor.
 * This menu item will delete the selected node in the Container viewer
 **/

public class DeleteBean extends AbstractMenuItem 
{
    public DeleteBean()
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
	// Stays enabled even with nothing selected; what happens then depends on deleteSelectedNode().
	return true;
    }
}
