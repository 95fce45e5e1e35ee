/*
 * Item that is always shown and always enabled, since both showItem and enableItem return true.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class RunDemo extends AbstractMenuItem {
	public boolean showItem() { return true;};
	public boolean enableItem() { return true; };		
}
