/*
 * Drives the browser's menu items on real folders and archives under a JUnit temporary folder,
 * using PasteTest.fire, which finds an item by name in a popup built for a looked-up object and
 * clicks it on the event thread. Dialog answers are queued with ArchiveFixture.answer before each
 * action, in the order the action asks. An entry beginning with = carries the name that is asked
 * for, as "=e.txt" renaming a.txt shows. The results are read back from the disk with java.io and
 * java.util.jar, apart from flags such as getNeedsRebuild and fileExists that are read from the
 * browser's objects.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import static com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.PasteTest.at;
import static com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.PasteTest.fire;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.docbeans.browser.NewFileDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall.OpenDDActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Templates;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rename, Delete (also inside a nested archive), New Folder, New Document, Convert To Jar, Revert Jar, Refresh and
 * Open Deployment Descriptor on the disk.
 */
public class FolderItemsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void renameDeleteAndNewFolder() throws Exception {
        // Every test calls ArchiveFixture.setUp with a fresh home folder first, before any lookup.
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File dir = tmp.newFolder("dir");
        for (String name : new String[] {"a.txt", "b.txt", "c.txt", "d.txt"})
            Files.write(new File(dir, name).toPath(), name.getBytes());

        ArchiveFixture.answer("=e.txt", "OK");
        fire("Edit", "Rename", at(dir, "/a.txt"));
        ArchiveFixture.answer("Yes");
        fire("Edit", "Delete", at(dir, "/b.txt"));
        // The three files are deleted in one action: No for the first keeps c.txt, and Yes to All
        // removes d.txt and the renamed e.txt without asking again, which leaves only c.txt.
        ArchiveFixture.answer("No", "Yes to All");
        fire("Edit", "Delete", new Maneuverable[] {(Maneuverable) at(dir, "/c.txt"),
                (Maneuverable) at(dir, "/d.txt"), (Maneuverable) at(dir, "/e.txt")});
        assertEquals("[c.txt]", java.util.Arrays.toString(dir.list()));

        ArchiveFixture.answer("=made", "OK");
        fire("BrowserFile", "NewDirectory", at(dir, ""));
        // The same New Directory action, given made.jar and Create as Jar, makes an archive, which
        // the JarFile check below expects to carry a manifest.
        ArchiveFixture.answer("=made.jar", "Create as Jar", "OK");
        fire("BrowserFile", "NewDirectory", at(dir, ""));
        // A name with a slash puts new.txt inside the folder made that was created just before.
        ArchiveFixture.answer("=made/new.txt", "OK");
        fire("BrowserFile", "NewDocument", at(dir, ""));
        assertTrue(new File(dir, "made/new.txt").isFile());
        JarFile jar = new JarFile(new File(dir, "made.jar"));
        assertNotNull(jar.getManifest());
        jar.close();
    }

    /** New Document from a template on a web server writes the whole template, though it arrives in two parts. */
    @Test
    public void newDocumentFromATemplateCopiesAllOfIt() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        // The 100000 bytes of 'x' are sent as the first 1000, a flush, a 500 ms pause and then the
        // other 99000, so the copy has to keep reading past the pause to reach the full length.
        final byte[] text = new byte[100000];
        Arrays.fill(text, (byte) 'x');
        // Port 0 lets the system choose a free port, which getAddress reads back to build the
        // template URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big.txt", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    exchange.sendResponseHeaders(200, text.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(text, 0, 1000);
                    out.flush();
                    Thread.sleep(500);
                    out.write(text, 1000, text.length - 1000);
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        // The template is found in the dialog's list by the text big.txt, and its command holds
        // the URL that the new file's bytes come from.
        final ExternProgBean template = new ExternProgBean();
        template.setDesc("big.txt");
        template.setCommand("http://127.0.0.1:" + server.getAddress().getPort() + "/big.txt");
        Templates tab = new Templates();
        tab.addExternProgBean(template);
        tab.apply();

        File dir = tmp.newFolder("dir");
        // fire does not return until the clicked action ends, so another thread waits for the
        // NewFileDialog, selects big.txt and queues OK; as a daemon it does not keep the JVM
        // running if it never finishes.
        Thread chooser = new Thread() {
            public void run() {
                try {
                    final JList list = EditorFixture.find(JList.class, EditorFixture.waitFor(NewFileDialog.class));
                    // the templates with the blank entry first, once the opened dialog has chosen them
                    while (!(list.getModel().getSize() > 0 && list.getModel().getElementAt(0) instanceof String))
                        Thread.sleep(20);
                    // The list is changed on the event thread through invokeAndWait, and the loop
                    // ends with the last matching entry selected.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            for (int i = 0; i < list.getModel().getSize(); i++)
                                if ("big.txt".equals(list.getModel().getElementAt(i).toString())) list.setSelectedIndex(i);
                        }
                    });
                    ArchiveFixture.answer("OK");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        chooser.setDaemon(true);
        chooser.start();
        fire("BrowserFile", "NewDocument", at(dir, ""));
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        assertEquals(text.length, new File(dir, "big.txt").length());
    }

    @Test
    public void deleteInANestedArchiveIsWrittenByUpdateJar() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        // jar(null, ...) yields the bytes of an in-memory jar, which become the lib.jar entry of
        // app.jar.
        ArchiveFixture.jar(app, "lib.jar", ArchiveFixture.jar(null, "a.txt", "a".getBytes(), "b.txt", "b".getBytes()));
        ArchiveFixture.answer("Yes");
        fire("Edit", "Delete", at(app, "/lib.jar/a.txt"));
        // Update Jar, confirmed with "Yes, Update Jar" and OK, writes the deletion into app.jar on
        // the disk, where the check below reads lib.jar straight from the file and expects only
        // b.txt.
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
        // newFolder("web", "WEB-INF") returns the nested WEB-INF folder, so web.getParentFile() is
        // web, which Convert To Jar is expected to turn into web.war beside it.
        File web = tmp.newFolder("web", "WEB-INF");
        Files.write(new File(web, "web.xml").toPath(), "<web-app/>".getBytes());
        ArchiveFixture.answer("OK");
        fire("BrowserFile", "ConvertToJar", at(web.getParentFile(), ""));
        JarFile war = new JarFile(new File(tmp.getRoot(), "web.war"));
        assertNotNull(war.getEntry("WEB-INF/web.xml"));
        war.close();

        // Pasting web.xml into the root of web.war is expected to set the archive's needs-rebuild
        // flag; Revert Jar, answered Yes and OK, then drops that pasted file again.
        fire("Edit", "Copy", at(web, "/web.xml"));
        fire("Edit", "Paste", at(tmp.getRoot(), "/web.war"));
        assertTrue(((CommonDir) at(tmp.getRoot(), "/web.war")).getNeedsRebuild());
        ArchiveFixture.answer("Yes", "OK");
        fire("BrowserFile", "RevertJar", at(tmp.getRoot(), "/web.war"));
        assertFalse(((CommonDir) at(tmp.getRoot(), "/web.war")).fileExists("web.xml"));

        // new.txt is written with java.nio and not through the browser; the root folder is
        // expected to list it once Refresh has run.
        Files.write(new File(tmp.getRoot(), "new.txt").toPath(), "n".getBytes());
        CommonDir root = (CommonDir) at(tmp.getRoot(), "");
        fire("BrowserFile", "Refresh", root);
        assertTrue(root.fileExists("new.txt"));
    }

    /** Open Deployment Descriptor takes a folder's ejb-jar.xml before its build file, and the build file alone. */
    @Test
    public void openDeploymentDescriptorFindsTheDescriptorOrTheBuildFile() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File dir = tmp.newFolder("project");
        Files.write(new File(dir, "build.xml").toPath(), "<project/>".getBytes());
        // With build.xml as the only file, the build file is the one returned.
        assertEquals("build.xml", OpenDDActionHandler.getDeployDesc((CommonDir) at(dir, "")).getName());

        File ejbs = tmp.newFolder("ejbs");
        Files.write(new File(ejbs, "build.xml").toPath(), "<project/>".getBytes());
        new File(ejbs, "LIB").mkdir();
        new File(ejbs, "META-INF").mkdir();
        Files.write(new File(ejbs, "META-INF/ejb-jar.xml").toPath(), "<ejb-jar/>".getBytes());
        assertEquals("ejb-jar.xml", OpenDDActionHandler.getDeployDesc((CommonDir) at(ejbs, "")).getName());
    }
}
