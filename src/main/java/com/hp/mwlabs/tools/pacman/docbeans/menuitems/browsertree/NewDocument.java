package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection;

/**
 * <code>NewDocument</code> - represents the <code>MenuItem</code> for creating a new document.
 * 
 */
public class NewDocument extends AbstractMenuItem {

    /**
     * Show this <code>MenuItem</code> unless <code>m_obj</code> is a <code>JMXConnection</code>.
     * 
     * @return True if the <code>m_obj</code> is not a <code>JMXConnection</code>.
     */
    public boolean showItem() {
        // Hidden only for a JMXConnection; every other selection, null included, shows the item.
        return !(m_obj instanceof JMXConnection);
    }

    /**
     * Enable the <code>MenuItem</code> if the <code>m_obj</code> is an instance of
     * <code>CommonDir</code>.
     * 
     * @return true if (<code>m_obj</code> instanceof <code>CommonDir</code>) is true.
     */
    public boolean enableItem() {
        // Null is never a CommonDir, so a null selection leaves the item shown but disabled.
        return (m_obj instanceof CommonDir && m_obj != null);
    }

}
