package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import static com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.PasteTest.at;
import static com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.PasteTest.fire;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Rename, Delete (also inside a nested archive), New Folder, New Document, Convert To Jar, Revert Jar and Refresh on the disk. */
public class FolderItemsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void renameDeleteAndNewFolder() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File dir = tmp.newFolder("dir");
        for (String name : new String[] {"a.txt", "b.txt", "c.txt", "d.txt"})
            Files.write(new File(dir, name).toPath(), name.getBytes());

        ArchiveFixture.answer("=e.txt", "OK");
        fire("Edit", "Rename", at(dir, "/a.txt"));
        ArchiveFixture.answer("Yes");
        fire("Edit", "Delete", at(dir, "/b.txt"));
        ArchiveFixture.answer("No", "Yes to All");
        fire("Edit", "Delete", new Maneuverable[] {(Maneuverable) at(dir, "/c.txt"),
                (Maneuverable) at(dir, "/d.txt"), (Maneuverable) at(dir, "/e.txt")});
        assertEquals("[c.txt]", java.util.Arrays.toString(dir.list()));

        ArchiveFixture.answer("=made", "OK");
        fire("BrowserFile", "NewDirectory", at(dir, ""));
        ArchiveFixture.answer("=made.jar", "Create as Jar", "OK");
        fire("BrowserFile", "NewDirectory", at(dir, ""));
        ArchiveFixture.answer("=made/new.txt", "OK");
        fire("BrowserFile", "NewDocument", at(dir, ""));
        assertTrue(new File(dir, "made/new.txt").isFile());
        JarFile jar = new JarFile(new File(dir, "made.jar"));
        assertNotNull(jar.getManifest());
        jar.close();
    }

    @Test
    public void deleteInANestedArchiveIsWrittenByUpdateJar() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        ArchiveFixture.jar(app, "lib.jar", ArchiveFixture.jar(null, "a.txt", "a".getBytes(), "b.txt", "b".getBytes()));
        ArchiveFixture.answer("Yes");
        fire("Edit", "Delete", at(app, "/lib.jar/a.txt"));
        ArchiveFixture.answer("Yes, Update Jar", "OK");
        fire("BrowserFile", "UpdateJar", at(app, ""));

        JarFile jar = new JarFile(app);
        JarInputStream lib = new JarInputStream(jar.getInputStream(jar.getEntry("lib.jar")));
        String names = "";
        for (JarEntry e; (e = lib.getNextJarEntry()) != null; ) names += e.getName() + " ";
        jar.close();
        assertEquals("b.txt ", names);
    }

    @Test
    public void convertRevertAndRefresh() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File web = tmp.newFolder("web", "WEB-INF");
        Files.write(new File(web, "web.xml").toPath(), "<web-app/>".getBytes());
        ArchiveFixture.answer("OK");
        fire("BrowserFile", "ConvertToJar", at(web.getParentFile(), ""));
        JarFile war = new JarFile(new File(tmp.getRoot(), "web.war"));
        assertNotNull(war.getEntry("WEB-INF/web.xml"));
        war.close();

        fire("Edit", "Copy", at(web, "/web.xml"));
        fire("Edit", "Paste", at(tmp.getRoot(), "/web.war"));
        assertTrue(((CommonDir) at(tmp.getRoot(), "/web.war")).getNeedsRebuild());
        ArchiveFixture.answer("Yes", "OK");
        fire("BrowserFile", "RevertJar", at(tmp.getRoot(), "/web.war"));
        assertFalse(((CommonDir) at(tmp.getRoot(), "/web.war")).fileExists("web.xml"));

        Files.write(new File(tmp.getRoot(), "new.txt").toPath(), "n".getBytes());
        CommonDir root = (CommonDir) at(tmp.getRoot(), "");
        fire("BrowserFile", "Refresh", root);
        assertTrue(root.fileExists("new.txt"));
    }
}
