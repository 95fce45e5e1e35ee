package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;

/**
* Find - search below a directory of this tree.
*/

public class Find extends AbstractMenuItem{

    /**
     * @return true for directories
     */
    public boolean showItem() {
        // Directories only; null fails instanceof.
        return (m_obj instanceof CommonDir && m_obj != null);
    }

    /**
     * @return always true
     */
    public boolean enableItem() {
        // Always enabled whenever it is shown.
        return true;
    }

}
