/*
 * Menu item shown only for NormalJar objects and only when the Jode library class could be loaded;
 * it is always enabled.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

public class Jode extends AbstractMenuItem {
    /**
     * Set once when the class loads; if the class is missing, a notice is printed and the item
     * stays hidden for the rest of the run.
     */
    private static boolean enableitem = false;
    static {
        try {
            // Check if Jode exists
            Class.forName("jode.decompiler.Decompiler");
            enableitem = true;
        } catch (Exception ex) {
            enableitem = false;
            System.out.println("jode is not installed. browsing compiled source is not enabled");
        }
    }

    public boolean showItem() {
        return m_obj instanceof NormalJar && m_obj != null && enableitem;
    }

    public boolean enableItem() {
        return true;
    }
}
