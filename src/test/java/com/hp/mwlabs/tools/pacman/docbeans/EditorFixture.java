package com.hp.mwlabs.tools.pacman.docbeans;

import com.hp.mwlabs.tools.pacman.Launcher;
import com.hp.mwlabs.tools.pacman.dialogs.SplashDialog;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import javax.swing.SwingUtilities;

/** Starts the program once and opens documents in it as File > Open does. */
public class EditorFixture {

    public static void start() throws Exception {
        new Thread(new Runnable() {
            public void run() {
                Launcher.main(new String[0]);
            }
        }).start();
        close(waitFor(SplashDialog.class));
        while (Launcher.getMainFrame() == null) Thread.sleep(50);
    }

    /** The first showing window of the type, waiting up to 20 seconds for one. */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Hides a (modal) window on the event thread, as its own Close button would. */
    public static void close(final Window w) throws Exception {
        while (w.isShowing()) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    w.setVisible(false);
                }
            });
        }
    }

    /** The editor frame that the program opens for the file. */
    public static Container open(File file) throws Exception {
        final URL url = new URL("tfap:///" + file.getPath());
        final Container[] frame = new Container[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    frame[0] = DocumentFactory.createDocumentFrame(url);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return frame[0];
    }

    public static <T> T find(Class<T> type, Component c) {
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(type, k);
                if (t != null) return t;
            }
        return null;
    }

    public static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }
}
