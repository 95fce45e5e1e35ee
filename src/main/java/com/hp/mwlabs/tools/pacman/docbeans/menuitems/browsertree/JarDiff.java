package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

/**
 * Jar diff menu item.
 */

public class JarDiff extends AbstractMenuItem{
    /**
     * @return true for jars
     */
    public boolean showItem() {
        // Jars only; null fails instanceof.
        return (m_obj instanceof NormalJar && m_obj != null);
    }

    /**
     * @return always true
     */
    public boolean enableItem() {
        // Always enabled whenever it is shown.
        return true;
    }

}
