package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserdetail;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;

/**
* Open -  used to open items in teh appropriate doc bean.
*/
public class Open extends AbstractMenuItem {

    /**
     * Determaine if item is to be avaialble or not
     * @return always true
     */
    public boolean showItem() {
        // Shown for any selection, including none.
        return true;
    }

    /**
     * If the menu items is to be enable or not.
     * @return true for files and selections of several items
     */
    public boolean enableItem() {
        // Enabled for a single file or a multi-selection array; anything else, including null,
        // leaves it disabled.
        return (m_obj instanceof CommonFile || m_obj instanceof Maneuverable[]);
    }

}
