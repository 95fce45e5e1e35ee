/*
 * Copies, cuts and pastes between plain folders, an archive and an archive nested inside it, then
 * checks the results on the disk. Changes inside app.jar are read from the file only after Update
 * Jar has written them. Also holds the at, fire and readAll helpers, two of which FolderItemsTest
 * imports statically.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.jar.JarFile;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Copy, Cut, Copy Jar Contents and Paste between folders and archives; Update Jar writes them. */
public class PasteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Appends an inner path to the ArchiveFixture.tfap form of the file: "" gives the file or
     * folder itself, and a path such as "/lib.jar/a.txt" reaches into nested archives.
     */
    static Object at(File f, String inner) throws Exception {
        return FileSystemManager.lookup(new URL(ArchiveFixture.tfap(f) + inner));
    }

    /** Fires the named item of the browser's Edit menu (or the tree menu) on obj, on the event thread. */
    static void fire(String menu, String item, Object obj) throws Exception {
        JPopupMenu popup = PopupMenuFactory.getPopupMenu(menu, obj, new JPanel());
        for (int i = 0; i < popup.getComponentCount(); i++)
            if (item.equals(popup.getComponent(i).getName())) {
                final JMenuItem menuItem = (JMenuItem) popup.getComponent(i);
                // doClick runs on the event thread, and invokeAndWait returns only after it and
                // the action it starts have returned.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        menuItem.doClick();
                    }
                });
                return;
            }
        // An item name that the menu lacks fails the test at once instead of passing silently.
        throw new AssertionError(item + " not in " + menu);
    }

    @Test
    public void copyCutAndPasteIntoAndOutOfArchives() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File dst = tmp.newFolder("dst");
        File src = tmp.newFolder("src");
        Files.write(new File(src, "a.txt").toPath(), "hello".getBytes());
        File app = new File(tmp.getRoot(), "app.jar");
        ArchiveFixture.jar(app, "x.txt", "x".getBytes(),
                "lib.jar", ArchiveFixture.jar(null, "p/in.txt", "inner".getBytes()));

        // One Copy serves five pastes: into lib.jar while a.txt still says hello, into dst, into
        // dst again after the change to "again" (the Yes answers the overwrite question), and into
        // src itself, which gives Copy_of_a.txt.
        fire("Edit", "Copy", at(src, "/a.txt"));
        fire("Edit", "Paste", at(app, "/lib.jar"));
        fire("Edit", "Paste", at(dst, ""));
        Files.write(new File(src, "a.txt").toPath(), "again".getBytes());
        ArchiveFixture.answer("Yes");
        fire("Edit", "Paste", at(dst, ""));
        fire("Edit", "Paste", at(src, ""));
        // Cut and Paste move x.txt into dst; the jar check after Update Jar expects it gone from
        // app.jar.
        fire("Edit", "Cut", at(app, "/x.txt"));
        fire("Edit", "Paste", at(dst, ""));
        // Copy Jar Contents takes the entries of lib.jar and not the archive itself, so out
        // receives p/in.txt.
        fire("Edit", "CopyJarContents", at(app, "/lib.jar"));
        fire("Edit", "Paste", at(tmp.newFolder("out"), ""));

        assertEquals("again", new String(Files.readAllBytes(new File(dst, "a.txt").toPath())));
        assertEquals("again", new String(Files.readAllBytes(new File(src, "Copy_of_a.txt").toPath())));
        assertEquals("x", new String(Files.readAllBytes(new File(dst, "x.txt").toPath())));
        assertEquals("inner", new String(Files.readAllBytes(new File(tmp.getRoot(), "out/p/in.txt").toPath())));

        ArchiveFixture.answer("Yes, Update Jar", "OK");
        fire("BrowserFile", "UpdateJar", at(app, ""));
        JarFile jar = new JarFile(app);
        assertTrue(jar.getEntry("x.txt") == null);
        // The nested lib.jar is copied out to a temporary file because JarFile opens only files on
        // the disk.
        File lib = File.createTempFile("lib", ".jar", tmp.getRoot());
        Files.copy(jar.getInputStream(jar.getEntry("lib.jar")), lib.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        jar.close();
        JarFile inner = new JarFile(lib);
        assertEquals("hello", new String(readAll(inner, "a.txt")));
        inner.close();
    }

    /** A folder copied, then moved, into siblings whose names begin with its own. */
    @Test
    public void copyAndMoveAFolderIntoASiblingNamedLikeIt() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        // ab and ac both begin with the name a of the folder being copied and then moved; each is
        // expected to end up with a/x.txt, and a is expected to be gone.
        File a = tmp.newFolder("t", "a");
        Files.write(new File(a, "x.txt").toPath(), "x".getBytes());
        File ab = tmp.newFolder("t", "ab");
        File ac = tmp.newFolder("t", "ac");

        fire("Edit", "Copy", at(a, ""));
        fire("Edit", "Paste", at(ab, ""));
        fire("Edit", "Cut", at(a, ""));
        fire("Edit", "Paste", at(ac, ""));

        assertEquals("x", new String(Files.readAllBytes(new File(ab, "a/x.txt").toPath())));
        assertEquals("x", new String(Files.readAllBytes(new File(ac, "a/x.txt").toPath())));
        assertTrue(!a.exists());
    }

    /**
     * Reads the entry one byte at a time until read returns -1, then closes the stream.
     */
    static byte[] readAll(JarFile jar, String name) throws Exception {
        java.io.InputStream in = jar.getInputStream(jar.getEntry(name));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        in.close();
        return out.toByteArray();
    }
}
