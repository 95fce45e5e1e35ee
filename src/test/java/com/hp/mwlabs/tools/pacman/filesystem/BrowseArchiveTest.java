/*
 * Builds a jar that holds an EJB descriptor and a nested jar, then reads it through tfap: URLs
 * with FileSystemManager.lookup. The outer archive must be typed EJB_JAR, and a path that runs
 * through lib.jar must reach a folder inside the nested archive.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.io.File;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BrowseArchiveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void nestedArchiveOpensAsFoldersThroughTfapUrl() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        ArchiveFixture.jar(app, "META-INF/ejb-jar.xml", "<ejb-jar/>".getBytes(),
                "lib.jar", ArchiveFixture.jar(null, "p/readme.txt", "hello".getBytes()));

        CommonDir archive = (CommonDir) FileSystemManager.lookup(new URL(ArchiveFixture.tfap(app)));
        assertEquals("EJB_JAR", archive.getType());
        Object nested = FileSystemManager.lookup(new URL(ArchiveFixture.tfap(app) + "/lib.jar/p"));
        assertTrue(nested instanceof CommonDir);
        // readme.txt is the only file in p, so it sits at index 0, and its size of 5 is the length
        // of hello.
        CommonFile readme = (CommonFile) ((CommonDir) nested).getFiles().elementAt(0);
        assertEquals("readme.txt", readme.getName());
        assertEquals(5, readme.getSize());
    }
}
