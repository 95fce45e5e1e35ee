package com.hp.mwlabs.tools.pacman.filesystem;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Test data for the browser tests: a settings folder of its own, the tfap: protocol, and archives
 * made from name/content pairs.
 */
public class ArchiveFixture {
    /** Windows whose opening has been dispatched, so their windowOpened handlers have run or run next. */
    private static final Set<Window> opened = Collections.synchronizedSet(new HashSet<Window>());

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                if (e.getID() == WindowEvent.WINDOW_OPENED) opened.add((Window) e.getSource());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    public static void setUp(File home) {
        System.setProperty("user.home", home.getAbsolutePath());
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
    }

    /** The tfap: URL the program builds for a local path. */
    public static String tfap(File f) {
        return "tfap:///" + f.getAbsolutePath();
    }

    /** Writes a jar of (name, byte[]) pairs to file, or returns its bytes when file is null. */
    public static byte[] jar(File file, Object... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream out = new JarOutputStream(bytes);
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new JarEntry((String) entries[i]));
            out.write((byte[]) entries[i + 1]);
        }
        out.close();
        if (file != null) {
            OutputStream f = new FileOutputStream(file);
            f.write(bytes.toByteArray());
            f.close();
        }
        return bytes.toByteArray();
    }

    /** The class file of a class on the test class path, with its jar entry name. */
    public static Object[] classEntry(Class c) throws Exception {
        String name = c.getName().replace('.', '/') + ".class";
        InputStream in = c.getClassLoader().getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new Object[] {name, out.toByteArray()};
    }

    /**
     * Answers the modal dialogs to come, in order, from another thread: "=text" types into the
     * dialog's text field, any other step clicks the button (or ticks the box) of that label.
     */
    public static Thread answer(final String... steps) {
        Thread t = new Thread() {
            public void run() {
                try {
                    for (String step : steps) {
                        final Component c = waitFor(step.startsWith("=") ? null : step);
                        // later, not and-wait: a click may open the next modal dialog
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (c instanceof JTextField) ((JTextField) c).setText(step.substring(1));
                                else ((AbstractButton) c).doClick();
                            }
                        });
                        while (!(c instanceof JTextField || c instanceof JToggleButton) && c.isShowing())
                            Thread.sleep(20);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static Component waitFor(String label) throws InterruptedException {
        for (int i = 0; i < 500; i++, Thread.sleep(20))
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && opened.contains(w)) {
                    Component c = find(w, label);
                    if (c != null) return c;
                }
        throw new AssertionError("no dialog with " + label);
    }

    private static Component find(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (label == null ? k instanceof JTextField && ((JTextField) k).isEditable()
                    : k instanceof AbstractButton && label.equals(((AbstractButton) k).getText()))
                return k;
            if (k instanceof Container && (k = find((Container) k, label)) != null) return k;
        }
        return null;
    }
}
