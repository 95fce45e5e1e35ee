/*
 * Static-only holder whose init always returns null, creating no internal frame.
 */
package com.hp.mwlabs.tools.pacman.util;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class LogManager {

    private LogManager() {
    }

    public static JInternalFrame init(JDesktopPane parent)
    {
        return null;
    }

}
