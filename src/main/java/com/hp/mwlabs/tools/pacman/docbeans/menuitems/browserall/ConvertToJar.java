/*
 * Menu item shown for any directory object except a NormalJar or a JMXConnection, and always
 * enabled; a null object fails the first test and is hidden.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection;

public class ConvertToJar extends AbstractMenuItem {
    public boolean showItem() {
        return m_obj != null && m_obj instanceof CommonDir
                && !(m_obj instanceof NormalJar)
                && !(m_obj instanceof JMXConnection);
    }

    public boolean enableItem() {
        return true;
    }
}
