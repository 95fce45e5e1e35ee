package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

/**
 * The DeleteBean class provides the main menu item for EJBEditorBean.
 * This menu item will delete the selected node in the Ejb viewer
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
	// Shown for every target, whether an EJBEditorBean or a BeanTabPanel.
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
	// Always enabled, even when no bean is selected.
	return true;
    }
}
