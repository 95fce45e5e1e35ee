/*
 * Puts one compiled class, JarDiffBean's own, into a jar and opens that jar in JodePanel. The
 * class list is expected to hold that single class, and selecting it is expected to yield source
 * text that contains the restoreSelected signature; on failure the assertion message prints the
 * whole source.
 */
package com.hp.mwlabs.tools.pacman.docbeans.jode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.docbeans.jardiff.JarDiffBean;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JodePanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTheClassesOfTheArchiveAndShowsTheSourceOfTheSelectedOne() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        ArchiveFixture.jar(app, ArchiveFixture.classEntry(JarDiffBean.class));
        JodePanel panel = new JodePanel(app.getPath());
        assertEquals(1, panel.getClassList().getModel().getSize());
        panel.getClassList().setSelectedIndex(0);
        assertTrue(panel.getSource(), panel.getSource().indexOf("public void restoreSelected()") >= 0);
    }
}
