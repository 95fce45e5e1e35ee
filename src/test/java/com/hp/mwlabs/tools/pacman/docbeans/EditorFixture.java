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
        for (boolean shown = false; !shown; Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof SplashDialog && w.isShowing()) {
                    w.setVisible(false);
                    shown = true;
                }
        while (Launcher.getMainFrame() == null) Thread.sleep(50);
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
