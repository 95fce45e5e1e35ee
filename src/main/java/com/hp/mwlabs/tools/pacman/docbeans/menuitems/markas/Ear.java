/*
 * Menu item whose showItem and enableItem both return true unconditionally, so its own checks
 * never hide or disable it.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.markas;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class Ear extends AbstractMenuItem
{

    public Ear()
    {
    }

    public boolean showItem()
    {
        return true;
    }

    public boolean enableItem()
    {
        return true;
    }
}
