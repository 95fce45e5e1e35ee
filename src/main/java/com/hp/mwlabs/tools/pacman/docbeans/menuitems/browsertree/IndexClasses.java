package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;

/**
* Index Classes - index the classes below a directory
*/

public class IndexClasses extends AbstractMenuItem {

    /**
     * Determaine if item is to be avaialble or not
     * @return true for directories
     */

    public boolean showItem() {
        // Directories only; null fails instanceof.
        return (m_obj instanceof CommonDir && m_obj != null);
    }

    /**
     * If the menu items is to be enable or not.  This returns true.
     * @return always true
     */

    public boolean enableItem() {
        // Always enabled whenever it is shown.
        return true;
    }

}
