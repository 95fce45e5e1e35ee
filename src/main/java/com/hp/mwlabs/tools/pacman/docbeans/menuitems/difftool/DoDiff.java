/*
 * Diff menu item, always shown, enabled only when the target is an int array of exactly one
 * element, such as {3}; null, {} or {1,4} disable it.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.difftool;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class DoDiff extends AbstractMenuItem {

    public DoDiff()
    {
    }

    public boolean showItem() {
	return true;
    }

    public boolean enableItem() {
	if (m_obj == null) {
	    return false;
	}
	if (m_obj instanceof int[] && ((int[])m_obj).length == 1) {
	    return true;
	}
	return false;
    }

}
