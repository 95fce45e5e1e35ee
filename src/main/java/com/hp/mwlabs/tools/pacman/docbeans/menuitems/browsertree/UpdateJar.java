package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

/**
 * <code>UpdateJar</code> - represents the <code>MenuItem</code> for checking the modification status
 * of a <code>NormalJar</code> to conform the jar's contents with the <code>NormalJarDir</code>.
 */
public class UpdateJar extends AbstractMenuItem {

    /**
     * @return True if <code>m_Obj</code> is an instance of <code>NormalJar</code>.
     */
    public boolean showItem() {
        // Null fails the instanceof test, so the item is shown only for a NormalJar.
        return (m_obj instanceof NormalJar) && m_obj != null;
    }

    /**
     * @return True when its jar has something to conform.
     */
    public boolean enableItem() {
        // The cast is unchecked: m_obj must be a NormalJar or this throws ClassCastException.
        NormalJar MyJar = (NormalJar) m_obj;
        return MyJar.getNeedsRebuild();
    }
}
