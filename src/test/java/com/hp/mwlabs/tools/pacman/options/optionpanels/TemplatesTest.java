/*
 * Checks the Templates options tab. It verifies that the built-in list holds ten templates, each
 * of which can be opened and read through its URL. It also checks that Apply stores the list so
 * that a newly created Templates tab reads it back unchanged, including markup characters and
 * non-ASCII text. Each test first points user.home at a new temporary folder.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class TemplatesTest {

    /** The built-in templates are what File > New offers; each opens through its classpath: URL. */
    @Test
    public void everyDefaultTemplateOpensThroughItsUrl() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("templates-home").toString());
        // URL looks up protocol handlers in the packages named by this property, so it must be set
        // before the first classpath: URL is built.
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        Vector templates = new Templates().getData();
        assertEquals(10, templates.size());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Turns off loading of external DTDs in the parser, so templates that declare a DOCTYPE
        // parse without fetching it.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        for (int i = 0; i < templates.size(); i++) {
            String url = ((ExternProgBean) templates.get(i)).getCommand();
            InputStream in = new URL(url).openStream();
            // The manifest template is plain text, so only its first line is checked; every other
            // template must parse as XML and have a root element with children.
            if (url.endsWith("MANIFEST.MF")) {
                assertTrue(new Scanner(in).nextLine().startsWith("Manifest-Version: "));
            } else {
                assertTrue(url, factory.newDocumentBuilder().parse(in).getDocumentElement().hasChildNodes());
            }
            in.close();
        }
    }

    /** Apply keeps the edited list in the settings, and the next tab (or New File dialog) reads it. */
    @Test
    public void appliedTemplatesAreReadBack() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("templates-home").toString());
        Templates tab = new Templates();
        ExternProgBean mine = new ExternProgBean();
        mine.setDesc("my <template>");
        // The command is stored and returned as typed, without being resolved as a URL.
        mine.setCommand("tfap:////tmp/my.xml");
        tab.addExternProgBean(mine);
        // Apply writes the edited list into the settings that the next Templates instance reads.
        tab.apply();
        Vector read = new Templates().getData();
        // Ten defaults plus the one appended, which comes back last at index 10 with its angle
        // brackets intact.
        assertEquals(11, read.size());
        assertEquals("my <template>", ((ExternProgBean) read.get(10)).getDesc());
        assertEquals("tfap:////tmp/my.xml", ((ExternProgBean) read.get(10)).getCommand());
    }

    /** A template named with non-ASCII letters comes back as it was typed. */
    @Test
    public void nonAsciiTemplateIsReadBack() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("templates-home").toString());
        // The stored list is saved and restored in finally, and the starting count is read at
        // runtime rather than assumed to be ten.
        String stored = SettingsManager.getString("options.templates");
        try {
            Templates tab = new Templates();
            int count = tab.getData().size();
            ExternProgBean mine = new ExternProgBean();
            mine.setDesc("Vorlage f\u00fcr B\u00e4ume \u00e9t\u00e9");
            mine.setCommand("tfap:////tmp/\u00e9t\u00e9.xml");
            tab.addExternProgBean(mine);
            tab.apply();
            Vector read = new Templates().getData();
            assertEquals(count + 1, read.size());
            assertEquals("Vorlage f\u00fcr B\u00e4ume \u00e9t\u00e9", ((ExternProgBean) read.get(count)).getDesc());
            assertEquals("tfap:////tmp/\u00e9t\u00e9.xml", ((ExternProgBean) read.get(count)).getCommand());
        } finally {
            // Null means there was no stored list, so the key is removed rather than set.
            if (stored == null)
                SettingsManager.removeSetting("options.templates");
            else
                SettingsManager.setString("options.templates", stored);
        }
    }
}
