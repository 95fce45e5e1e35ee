package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

/**
 * The classname for this class is the menu item that will appear with the menu
 * entry, will perform the enable/disable grayed/ungrayed for each case, selected
 * object or no selected object.
 **/

public class CopyBean extends AbstractMenuItem 
{
    public CopyBean()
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
	// Always enabled, even when nothing is selected or nothing is available to copy.
	return true;
    }
}
