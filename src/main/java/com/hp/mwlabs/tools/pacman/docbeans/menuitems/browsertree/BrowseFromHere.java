package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;

/**
* BrowseFromHere - This is used for changing the root of a browser's view for a tree.
*/

public class BrowseFromHere extends AbstractMenuItem {

    /**
     * Determaine if item is to be avaialble or not
     * @return true for directories
     */

    public boolean showItem() {
        // Only for directories; null fails instanceof, so nothing shows with no selection.
        return (m_obj instanceof CommonDir && m_obj != null);
    }

    /**
     * If the menu items is to be enable or not.
     * @return always true
     */

    public boolean enableItem() {
        // Always enabled whenever it is shown.
        return true;
    }

}
