package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.docbeans.jardiff.DiffTableModel;
import com.hp.mwlabs.tools.pacman.docbeans.jardiff.JarDiffBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.PasteActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;

import java.io.File;
import java.net.URL;

import javax.swing.JMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexClassesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static RootClassArrayList index(CommonDir dir) {
        RootClassArrayList classes = new RootClassArrayList(dir);
        new FindClassesThread(dir, false, classes, new ClassProgressListener() {
            public void setMaxValue(int maxValue) {}
            public void updateProgress(int prog) {}
            public void searchComplete() {}
        }).run();
        return classes;
    }

    @Test
    public void indexesTheClassesOfAnArchive() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        ArchiveFixture.jar(app, ArchiveFixture.classEntry(JarDiffBean.class));
        CommonDir dir = (CommonDir) new URL(ArchiveFixture.tfap(app)).getContent();
        RootClassArrayList classes = index(dir);

        assertEquals(1, classes.size());
        ClassFile cf = (ClassFile) classes.get(0);
        assertEquals(JarDiffBean.class.getName(), cf.getClassName());
        assertEquals("javax.swing.JPanel", cf.getSuper().toString());
        assertTrue(cf.getMethods().toString().indexOf("restoreSelected") >= 0);
        assertEquals(1, cf.getConstructors().size());
        assertNotNull(cf.getInnerClass());
        assertTrue(cf.getDependencies().toString().indexOf("java.util.zip.CRC32") >= 0);
    }

    @Test
    public void classIndexCopyThenPasteCopiesTheClassWithItsDependencies() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        Object[] bean = ArchiveFixture.classEntry(JarDiffBean.class);
        Object[] model = ArchiveFixture.classEntry(DiffTableModel.class);
        ArchiveFixture.jar(app, bean[0], bean[1], model[0], model[1]);
        CommonDir dir = (CommonDir) new URL(ArchiveFixture.tfap(app)).getContent();
        RootClassArrayList classes = index(dir);
        ClassFile top = (ClassFile) classes.get(classes.get(0).toString().endsWith("JarDiffBean") ? 0 : 1);

        ((JMenuItem) PopupMenuFactory.getPopupMenu("ClassIndex", top, null).getComponent(0)).doClick();
        File out = tmp.newFolder("out");
        CommonDir target = (CommonDir) new URL(ArchiveFixture.tfap(out)).getContent();
        new PasteActionHandler().handleAction(target, null);

        assertTrue(new File(out, (String) bean[0]).isFile());
        assertTrue(new File(out, (String) model[0]).isFile());
    }
}
