/*
 * Menu item that never appears, since showItem returns false, though enableItem reports true.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

public class AddClasspath extends AbstractMenuItem {
    public boolean showItem() {
        return false;
    }

    public boolean enableItem() {
        return true;
    }
}
