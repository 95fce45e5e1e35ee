/*
 * Item that is always shown but never enabled: showItem returns true and enableItem returns false.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class Save extends AbstractMenuItem {
	public boolean showItem() {	return true; };
	public boolean enableItem() { return false;};			
}
