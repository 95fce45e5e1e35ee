/*
 * Menu item shown only for a directory object that holds a build.xml file, and enabled whenever it
 * is shown.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;

/**
 * Treat the build.xml file in the folder's propertys)
 */
public class Build extends AbstractMenuItem {
    public boolean showItem() {
        // instanceof is false for null, so fileExists is never reached with a null object.
        if (!(m_obj instanceof CommonDir) || m_obj == null) {
            return false;
        }
        return ((CommonDir) m_obj).fileExists("build.xml");
    }

    public boolean enableItem() {
        return true;
    }
}
