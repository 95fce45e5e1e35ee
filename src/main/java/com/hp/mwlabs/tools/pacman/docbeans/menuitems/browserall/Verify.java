package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

/**
 * verify  using j2ee verification software.
 * this menu item is available for jars when the j2ee verifier is installed.
 */
public class Verify extends AbstractMenuItem {
    // determaine if the item is to be available
    private static boolean enableitem = false;

    // on application begin test to see if the j2ee verifier jar is installed.
    static {
        // The verifier class is probed once when this class loads. If it is missing, the item
        // stays hidden for the whole session rather than failing when clicked.
        try {
            Class.forName ("com.sun.enterprise.tools.verifier.gui.MainFrame");
            enableitem = true;
        } catch (Exception e) {
            enableitem = false;
            System.out.println("j2ee verification jar is not installed. j2ee verification is not enabled");
        }
    }
    /**
     * Determaine if item is to be avaialbel or not
     * @return true for jars when the verifier is installed
     */
    public boolean showItem() {
        // Shown only for jars, and only when the verifier class loaded. A null selection fails the
        // instanceof test.
        return (m_obj instanceof NormalJar && m_obj != null && enableitem);
    }
    /**
     * If the menu items is to be enable or not.
     * @return true unless the jar needs a rebuild
     */
    public boolean enableItem() {
        // The cast assumes showItem already limited the selection to jars; any other object throws
        // ClassCastException.
        return !((NormalJar)m_obj).getNeedsRebuild();
    }
    
}
