/*
 * Holds one process-wide clipboard object and its kind, CUT or COPY, with -1 meaning nothing is
 * held; setting logs a timestamp and replaces any previous contents.
 */
package com.hp.mwlabs.tools.pacman.util;

import java.util.Date;

public class PacmanClipboard {

    private static Object m_clipboard = null;
    private static int m_type = -1;

    public static final int CUT = 0;
    public static final int COPY = 1;

    public static void setClipboard(Object contents, int type) {
        System.out.println("Pacman clipboard set:" + new Date());
        m_type = type;
        m_clipboard = contents;
    }

    public static void clearClipboard() {
        m_clipboard = null;
        m_type = -1;
    }

    public static int getClipboardType() {
        return m_type;
    }

    public static Object getClipboard() {
        return m_clipboard;
    }
}
