/*
 * Builds a small folder tree with a text file in a subfolder, an XML file at the root and a jar
 * holding one text file. It opens a FindPanel on the root through FileSystemManager and drives the
 * panel's own fields and Start button. The test then polls the results list rather than assuming
 * the search ends within the click. Finally it checks that exactly the two text files, one of them
 * inside the jar, were listed.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Find by a name pattern lists matching files in folders and inside archives. */
public class FindPanelTest {
    /**
     * Each test gets a new temporary folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Walks depth-first and adds every descendant, each parent before its children.
     */
    static void collect(Container c, List<Component> out) {
        for (Component k : c.getComponents()) {
            out.add(k);
            if (k instanceof Container) collect((Container) k, out);
        }
    }

    @Test
    public void findsByPatternInFoldersAndArchives() throws Exception {
        // ArchiveFixture is pointed at its own home folder inside the temporary folder.
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File root = tmp.newFolder("root");
        Files.write(new File(tmp.newFolder("root", "sub"), "a.txt").toPath(), "a".getBytes());
        Files.write(new File(root, "b.xml").toPath(), "b".getBytes());
        ArchiveFixture.jar(new File(root, "app.jar"), "p/c.txt", "c".getBytes());

        // The root folder becomes a tfap URL, and the looked-up entry is cast to the CommonDir
        // that the panel takes.
        FindPanel panel = new FindPanel((CommonDir) FileSystemManager.lookup(new URL(ArchiveFixture.tfap(root))));
        List<Component> all = new ArrayList<Component>();
        collect(panel, all);
        JList results = null;
        List<JTextField> fields = new ArrayList<JTextField>();
        for (Component c : all) {
            if (c instanceof JTextField) fields.add((JTextField) c);
            if (c instanceof JList) results = (JList) c;
        }
        // The second text field takes a regular expression matching text that ends in .txt. This
        // selects a.txt and p/c.txt but not b.xml.
        fields.get(1).setText(".*\\.txt");
        for (Component c : all)
            if (c instanceof JButton && "Start".equals(((JButton) c).getText())) ((JButton) c).doClick();
        // Polls up to 200 times at 50 ms, about 10 seconds, until two results appear. The extra
        // 200 ms gives any further result time to show before the exact count is asserted.
        for (int i = 0; i < 200 && results.getModel().getSize() < 2; i++) Thread.sleep(50);
        Thread.sleep(200);

        assertEquals(2, results.getModel().getSize());
        // The order of results is not fixed, so both paths are joined and tested with contains.
        // The joined string also serves as the failure message.
        String found = ((FileDetails) results.getModel().getElementAt(0)).getFullPath() + " "
                + ((FileDetails) results.getModel().getElementAt(1)).getFullPath();
        assertTrue(found, found.contains("sub/a.txt") && found.contains("app.jar/p/c.txt"));
    }
}
