package com.hp.mwlabs.tools.pacman;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JViewport;

/**
 * The desktop of the main window. It sits in a scroll pane and grows to cover every internal
 * frame, and it can cascade or tile its frames.
 */
public class MDIDesktopPane extends JDesktopPane {
    private static final int FRAME_OFFSET = 20;

    public MDIDesktopPane() {
    }

    /** Sets the preferred size to cover the viewport and every frame, so scroll bars appear. */
    public void checkDesktopSize() {
        Dimension size = new Dimension(0, 0);
        if (getParent() instanceof JViewport) {
            size = ((JViewport) getParent()).getExtentSize();
        }
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            Rectangle r = frames[i].getBounds();
            size.width = Math.max(size.width, r.x + r.width);
            size.height = Math.max(size.height, r.y + r.height);
        }
        setPreferredSize(size);
        revalidate();
    }

    /** Places the open frames one below the other, each offset from the last. */
    public void cascadeFrames() {
        JInternalFrame[] frames = getAllFrames();
        int x = 0;
        int y = 0;
        int width = Math.max(getWidth() - frames.length * FRAME_OFFSET, 200);
        int height = Math.max(getHeight() - frames.length * FRAME_OFFSET, 150);
        for (int i = frames.length - 1; i >= 0; i--) {
            restore(frames[i]);
            frames[i].setBounds(x, y, width, height);
            frames[i].toFront();
            x += FRAME_OFFSET;
            y += FRAME_OFFSET;
        }
        checkDesktopSize();
    }

    /** Divides the desktop among the open frames, one above the other. */
    public void tileFrames() {
        JInternalFrame[] frames = getAllFrames();
        if (frames.length == 0) {
            return;
        }
        int height = getHeight() / frames.length;
        for (int i = 0; i < frames.length; i++) {
            restore(frames[i]);
            frames[i].setBounds(0, i * height, getWidth(), height);
        }
        checkDesktopSize();
    }

    private void restore(JInternalFrame frame) {
        try {
            frame.setIcon(false);
            frame.setMaximum(false);
        } catch (PropertyVetoException ex) {
        }
    }
}
