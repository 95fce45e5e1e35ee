package com.hp.mwlabs.tools.pacman.docbeans.jardiff;

import static org.junit.Assert.assertEquals;

import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarDiffBeanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The name and the size of a/one.txt stay the same, both "11111" and "99999" being five bytes,
     * so the five-byte read below covers the whole entry once it is restored.
     */
    @Test
    public void diffFindsChangedContentsAndRestorePutsThemBack() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        ArchiveFixture.jar(app, "a/one.txt", "11111".getBytes(), "two.txt", "2".getBytes());
        NormalJar jar = (NormalJar) FileSystemManager.lookup(new URL(ArchiveFixture.tfap(app)));
        CommonFile one = (CommonFile) FileSystemManager.lookup(new URL(ArchiveFixture.tfap(app) + "/a/one.txt"));
        OutputStream out = one.getOutputStream();
        out.write("99999".getBytes());
        out.close();

        JarDiffBean bean = new JarDiffBean(jar);
        DiffTableModel model = (DiffTableModel) bean.getTable().getModel();
        // Column 2 holds the entry path, and sorting by it puts a/one.txt before two.txt, so row 0
        // is the entry that was just overwritten.
        model.sortByColumn(2);
        assertEquals("a/one.txt", model.getValueAt(0, 2));
        bean.getTable().setRowSelectionInterval(0, 0);
        bean.diffSelected();
        assertEquals(JarDiffRow.MODIFIED, model.getValueAt(0, 0));

        bean.restoreSelected();
        InputStream in = one.getInputStream();
        byte[] back = new byte[5];
        in.read(back);
        in.close();
        assertEquals("11111", new String(back));
    }

    @Test
    public void sortsByEntrySizeColumn() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        ArchiveFixture.jar(app, "big.txt", "123456".getBytes(), "small.txt", "1".getBytes());
        NormalJar jar = (NormalJar) FileSystemManager.lookup(new URL(ArchiveFixture.tfap(app)));
        DiffTableModel model = new DiffTableModel(jar);
        // Column 3 is sorted on entry size, 6 bytes for big.txt against 1 for small.txt, and row 0
        // is then expected to show small.txt in column 1.
        model.sortByColumn(3);
        assertEquals("small.txt", model.getValueAt(0, 1));
    }
}
