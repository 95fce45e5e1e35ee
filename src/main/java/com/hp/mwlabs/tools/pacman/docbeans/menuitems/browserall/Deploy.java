/*
 * Menu item shown for NormalJar objects and enabled only when the archive does not need a rebuild
 * and is not an InternalJar.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.InternalJar;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

public class Deploy extends AbstractMenuItem {
    public boolean showItem() {
        return (m_obj instanceof NormalJar && m_obj != null);
    }

    public boolean enableItem() {
        // The rebuild check is made first and casts m_obj to NormalJar.
        return !((NormalJar) m_obj).getNeedsRebuild()
                && !(m_obj instanceof InternalJar);
    }
}
