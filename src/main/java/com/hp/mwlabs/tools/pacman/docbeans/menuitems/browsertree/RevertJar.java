package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

/**
 * <code>RevertJar</code> - represents the <code>MenuItem</code> for reverting the changes of a
 * <code>NormalJar</code>.
 */
public class RevertJar extends AbstractMenuItem {

    /**
     * Displays the item if <code>m_Obj</code> is an instance of <code>NormalJar</code>.
     * 
     * @return true if (<code>m_Obj</code> instanceof <code>NormalJar</code>) is true.
     */
    public boolean showItem() {
        // Null fails the instanceof test, so only a NormalJar shows the item.
        return (m_obj instanceof NormalJar) && m_obj != null;
    }

    /**
     * @return True when its jar has something to revert.
     */
    public boolean enableItem() {
        // The cast is unchecked, so m_obj must be a NormalJar; anything else throws
        // ClassCastException.
        NormalJar MyJar = (NormalJar) m_obj;
        return MyJar.getNeedsRebuild();
    }

}
