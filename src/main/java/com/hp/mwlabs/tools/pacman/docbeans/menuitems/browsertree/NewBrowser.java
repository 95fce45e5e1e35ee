package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

/**
* NewBrowser -  opens a new browser.
*/

public class NewBrowser extends AbstractMenuItem {

    /**
     * Determaine if item is to be avaialble or not
     * @return always true
     */
    public boolean showItem() {
        // Shown even with nothing selected.
        return true;
    }

    /**
     * If the menu items is to be enable or not.  It is always enabled.
     * @return always true
     */
    public boolean enableItem() {
        return true;
    }

}
