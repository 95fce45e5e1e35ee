package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class Discovery extends AbstractMenuItem
{
    public Discovery()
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
	// Shown for every target.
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
	// Always enabled; the handler requires an EJBEditorBean target.
	return true;
    }
}
