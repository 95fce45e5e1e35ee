/*
 * Registers an external program, maps the *.txt extension to it through ExternalAppsConfig and
 * applies the settings. It then opens the BrowserDetail popup for a text file and clicks the first
 * entry of its OpenWith submenu. Success is judged by the program's output file appearing beside
 * the input.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserdetail;

import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExtensionBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternalAppsConfig;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Open With runs the program mapped to the file's extension in Extern Apps on the file. */
public class OpenWithTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runsTheMappedProgramOnTheFile() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File txt = new File(tmp.getRoot(), "a.txt");
        Files.write(txt.toPath(), "text".getBytes());
        ExternalAppsConfig apps = new ExternalAppsConfig();
        ExternProgBean gzip = new ExternProgBean();
        gzip.setDesc("Gzip");
        // gzip -k compresses a.txt into a.txt.gz and keeps a.txt, so the output file shows that
        // the command ran on that exact file.
        gzip.setCommand("gzip -k");
        apps.addExternProgBean(gzip);
        ExtensionBean text = new ExtensionBean("Text");
        text.getExtensions().add("*.txt");
        text.addProg(gzip);
        apps.addExtensionBean(text);
        apps.apply();

        Object file = FileSystemManager.lookup(new URL(ArchiveFixture.tfap(txt)));
        JPopupMenu popup = PopupMenuFactory.getPopupMenu("BrowserDetail", file, new JPanel());
        // The OpenWith entry is a JMenu, and its first menu component is expected to be the Gzip
        // program mapped to *.txt.
        for (int i = 0; i < popup.getComponentCount(); i++)
            if ("OpenWith".equals(popup.getComponent(i).getName()))
                ((JMenuItem) ((JMenu) popup.getComponent(i)).getMenuComponent(0)).doClick();
        File gz = new File(tmp.getRoot(), "a.txt.gz");
        // The program may finish after doClick returns, so the test polls up to 100 times at 50
        // ms, about five seconds, before it asserts.
        for (int i = 0; i < 100 && !gz.exists(); i++) Thread.sleep(50);
        assertTrue(gz.exists());
    }
}
