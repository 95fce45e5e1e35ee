/*
 * Opens a folder tree from a temporary folder in the browser through EditorFixture, finds its
 * DnDFileTree and DnDFileTable, and calls each component's drop target directly with a drop event
 * whose transferable is replaced. Two kinds of transferable are dropped: the browser's own
 * TransferableManeuverable wrapping looked-up file objects, and a plain file list as a file
 * manager hands it over. Each drop aims at the "dst" row, and the assertions check the file system
 * afterwards.
 */
package com.hp.mwlabs.tools.pacman.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableConst;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableManeuverable;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drops onto the browser's folder tree and detail table, through the drop targets they install. */
public class DropTest {
    /**
     * A new temporary folder for each test, deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A drop of t with the given action at p, as the toolkit hands it to c's drop target. */
    static void drop(Component c, Point p, int action, final Transferable t) {
        // The anonymous event overrides getTransferable so that no real drag is needed. The source
        // actions are copy or move, and the drop action is the one given.
        c.getDropTarget().drop(new DropTargetDropEvent(c.getDropTarget().getDropTargetContext(), p,
                action, DnDConstants.ACTION_COPY_OR_MOVE) {
            public Transferable getTransferable() {
                return t;
            }
        });
    }

    /**
     * Wraps a single file object, looked up by the URL string that ArchiveFixture.tfap gives for
     * f, in a TransferableManeuverable.
     */
    static Transferable maneuverable(File f) throws Exception {
        Vector v = new Vector();
        v.add(FileSystemManager.lookup(new URL(ArchiveFixture.tfap(f))));
        return new TransferableManeuverable(v);
    }

    @Test(timeout = 20000)
    public void dropMovesAndCopiesIntoTheFolderUnderThePoint() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File root = tmp.newFolder("root");
        File src = new File(root, "src"), dst = new File(root, "dst");
        src.mkdir();
        dst.mkdir();
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"})
            Files.write(new File(src, name).toPath(), name.getBytes());
        EditorFixture.start();
        Container frame = EditorFixture.open(root);
        DnDFileTree tree = EditorFixture.find(DnDFileTree.class, frame);
        DnDFileTable table = EditorFixture.find(DnDFileTable.class, frame);

        // Finds the table row named "dst"; if there is none, the loop runs past the end and fails.
        // A point 5 pixels inside the cell lands on that row.
        int row = 0;
        while (!"dst".equals(table.getModel().getValueAt(row, 0).toString())) row++;
        Rectangle r = table.getCellRect(row, 0, true);
        Point p = new Point(r.x + 5, r.y + 5);
        // A copy keeps the source file and writes a copy with the same contents into dst.
        drop(table, p, DnDConstants.ACTION_COPY, maneuverable(new File(src, "b.txt")));
        assertTrue(new File(src, "b.txt").isFile());
        assertEquals("b.txt", new String(Files.readAllBytes(new File(dst, "b.txt").toPath())));

        // A file manager's file list is copied once, with no overwrite question for the new copy.
        final File c = new File(src, "c.txt");
        drop(table, p, DnDConstants.ACTION_COPY, fileList(c));
        assertEquals("c.txt", new String(Files.readAllBytes(new File(dst, "c.txt").toPath())));

        // The same "dst" folder, now looked up as a tree row.
        row = 0;
        while (!"dst".equals(tree.getPathForRow(row).getLastPathComponent().toString())) row++;
        r = tree.getRowBounds(row);
        // A move onto the tree row puts the file in dst and removes it from src.
        drop(tree, new Point(r.x + 5, r.y + 5), DnDConstants.ACTION_MOVE, maneuverable(new File(src, "a.txt")));
        assertTrue(new File(dst, "a.txt").isFile());
        assertFalse(new File(src, "a.txt").exists());
    }

    /** A file manager's list of the given files, as the toolkit hands it over. */
    static Transferable fileList(final File f) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {TransferableConst.FILE_LIST};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return TransferableConst.FILE_LIST.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                // Each call returns a new one-element list holding f.
                return new java.util.ArrayList(Arrays.asList(f));
            }
        };
    }

    @Test(timeout = 20000)
    public void moveOfAFolderFromAFileManagerRemovesTheFolder() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File root = tmp.newFolder("root");
        File dst = new File(root, "dst");
        dst.mkdir();
        File first = new File(root, "first"), second = new File(root, "second");
        // Two folders, each with sub/a.txt, so that one can be moved onto the table and the other
        // onto the tree.
        for (File folder : new File[] {first, second}) {
            new File(folder, "sub").mkdirs();
            Files.write(new File(folder, "sub/a.txt").toPath(), "a".getBytes());
        }
        EditorFixture.start();
        Container frame = EditorFixture.open(root);
        DnDFileTree tree = EditorFixture.find(DnDFileTree.class, frame);
        DnDFileTable table = EditorFixture.find(DnDFileTable.class, frame);

        int row = 0;
        while (!"dst".equals(table.getModel().getValueAt(row, 0).toString())) row++;
        Rectangle r = table.getCellRect(row, 0, true);
        // Moving a folder from a file list copies its whole tree into dst and then removes the
        // source folder.
        drop(table, new Point(r.x + 5, r.y + 5), DnDConstants.ACTION_MOVE, fileList(first));
        assertEquals("a", new String(Files.readAllBytes(new File(dst, "first/sub/a.txt").toPath())));
        assertFalse(first.exists());

        row = 0;
        while (!"dst".equals(tree.getPathForRow(row).getLastPathComponent().toString())) row++;
        r = tree.getRowBounds(row);
        drop(tree, new Point(r.x + 5, r.y + 5), DnDConstants.ACTION_MOVE, fileList(second));
        assertEquals("a", new String(Files.readAllBytes(new File(dst, "second/sub/a.txt").toPath())));
        assertFalse(second.exists());
    }
}
