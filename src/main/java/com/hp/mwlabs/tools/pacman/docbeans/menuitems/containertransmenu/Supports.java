/*
 * Menu item that is always shown and always enabled, whatever context object it holds.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.containertransmenu;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class Supports extends AbstractMenuItem {
	
	public boolean showItem()
    {
        return true;
    }

    public boolean enableItem()
    {
        return true;
    }

}
