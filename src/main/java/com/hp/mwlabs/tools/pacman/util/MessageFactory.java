/*
 * Reports errors and warnings either through Swing dialogs or through console output, choosing by
 * whether Launcher currently has a main frame. Both fatal paths end the process with exit status
 * -1 after the message is shown or printed. The cursor helpers work as a pair: showWaitCursor
 * remembers the selected internal frame so showDefaultCursor can reset it even if the selection
 * has moved.
 */
package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.Launcher;
import com.hp.mwlabs.tools.pacman.MainFrame;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Provides methods to create message windows.
 */
public class MessageFactory {

    /**
     * Frame given the wait cursor by the last showWaitCursor call; null if no frame was selected
     * then.
     */
    private static JInternalFrame m_lastFrame = null;

    public static void assertFatal(Component parent, String msg) {
        if (getMainFrame() != null) {
            JOptionPane.showMessageDialog(parent, msg + ResourceManager.getString(MessageFactory.class, "\nThis_program_will_exit."), ResourceManager.getString(MessageFactory.class, "Fatal_Exception"), JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        } else {
            // Without a main frame the fixed English text is used rather than ResourceManager
            // strings.
            String errMsg = "" + msg + "\nThis program will exit.\nFatal Exception";
            System.out.println(errMsg);
            System.exit(-1);
        }
    }

    public static void assertFatal(String msg) {
        if (getMainFrame() != null) {
            JOptionPane.showMessageDialog(null, msg + ResourceManager.getString(MessageFactory.class, "\nThis_program_will_exit."), ResourceManager.getString(MessageFactory.class, "Fatal_Exception"), JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        } else {
            // Unlike the overload above, no text is printed here before exiting.
            System.exit(-1);
        }
    }

    public static void warn(Exception e) {
        e.printStackTrace();
        if (getMainFrame() != null) {
            WarningMessageDialog wmd = new WarningMessageDialog(Launcher.getMainFrame(), e);
            wmd.setResizable(true);
            // The dialog is resizable, starts at 500 by 300 pixels and is centered before it is
            // shown.
            wmd.setSize(500, 300);
            SettingsManager.globalCenterWindow(wmd);
            wmd.show(true);
        } else {
            e.printStackTrace();
        }
    }

    public static void warn(String msg) {
        if (getMainFrame() != null) {
            JOptionPane.showMessageDialog(null, msg.toString(), ResourceManager.getString(MessageFactory.class, "Exception_Warning"), JOptionPane.ERROR_MESSAGE);
        } else {
            System.out.println(msg);
        }
    }

    public static MainFrame getMainFrame() {
        return Launcher.getMainFrame();
    }

    public static void showWaitCursor() {
        // Assumes Launcher already has a main frame, as does showDefaultCursor.
        m_lastFrame = Launcher.getMainFrame().getDesktop().getSelectedFrame();
        if (m_lastFrame != null) {
            m_lastFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void showDefaultCursor() {
        MainFrame mf = Launcher.getMainFrame();
        Component cur = mf.getDesktop().getSelectedFrame();
        if (cur != null) {
            cur.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        if (m_lastFrame != null) {
            m_lastFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // Finally resets and repaints every internal frame, so no frame on the desktop keeps
        // another cursor.
        JInternalFrame[] frames = mf.getDesktop().getAllFrames();
        if (frames == null) {
            return;
        }
        for (int i = 0; i < frames.length; i++) {
            frames[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frames[i].repaint();
        }
    }

}
