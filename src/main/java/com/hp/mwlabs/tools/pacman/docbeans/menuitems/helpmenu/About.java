/*
 * Item that is enabled but never shown, because showItem returns false while enableItem returns
 * true.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.helpmenu;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class About extends AbstractMenuItem {
	public boolean showItem() {	return false; };
	public boolean enableItem() { return true;};		
}
