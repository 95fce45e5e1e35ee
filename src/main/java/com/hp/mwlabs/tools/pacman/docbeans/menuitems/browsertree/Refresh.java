package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJarDir;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX;

/**
 * <code>Refresh</code> - represents the <code>MenuItem</code> for refreshing a directory or a
 * <code>PiggybackJMX</code> node.
 */
public class Refresh extends AbstractMenuItem {

    /**
     * @return true if <code>m_Obj</code> is an instance of <code>CommonDir</code> or a
     *         <code>PiggybackJMX</code>.
     */
    public boolean showItem() {
        // Shown only for a directory or a PiggybackJMX node; null fails both instanceof tests.
        return ((m_obj instanceof CommonDir) || (m_obj instanceof PiggybackJMX)) && m_obj != null;
    }

    /**
     * @return False when <code>m_obj</code> is an instanceof <code>NormalJarDir</code>.
     */
    public boolean enableItem() {
        // A NormalJarDir shows the item but disables it; every other shown node can be refreshed.
        return !(m_obj instanceof NormalJarDir);
    }

}
