/*
 * Menu item shown for NormalDir objects whose type Const reports as a normal directory or a war
 * folder; null and any other type are hidden, and the item is always enabled.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;

public class Share extends AbstractMenuItem {
    public boolean showItem() {
        if ((m_obj instanceof NormalDir) && (m_obj != null)) {
            CommonDir o = (CommonDir) m_obj;
            // Either type check passing is enough to show the item.
            if (Const.isNormalDir(o.getType())) {
                return true;
            }
            if (Const.isWarFolder(o.getType())) {
                return true;
            }
        }
        return false;
    }

    public boolean enableItem() {
        return true;
    }
}
