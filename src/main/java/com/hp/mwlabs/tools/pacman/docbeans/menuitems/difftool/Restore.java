/*
 * Restore menu item, always shown, enabled when the target is a non-empty int array, so unlike
 * DoDiff it accepts several selected entries.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.difftool;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class Restore extends AbstractMenuItem {

    public Restore()
    {
    }

    public boolean showItem() {
	return true;
    }

    public boolean enableItem() {
	if (m_obj == null) {
	    return false;
	}
	if (m_obj instanceof int[] && ((int[])m_obj).length > 0) {
	    return true;
	}
	return false;
    }

}
