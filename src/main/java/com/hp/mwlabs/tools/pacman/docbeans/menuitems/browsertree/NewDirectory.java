/*
 * Hides the item for JMX connections; otherwise it is shown but enabled only for directories, so
 * it appears greyed out when a file is selected.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection;

public class NewDirectory extends AbstractMenuItem{
    /**
     * @return false for JMX connections
     */
    public boolean showItem() {
        return !(m_obj instanceof JMXConnection);
    }
    /**
     * @return true for directories
     */
    public boolean enableItem() {
        return (m_obj instanceof CommonDir && m_obj != null);
    }

}
