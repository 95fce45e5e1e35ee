/*
 * Exercises Deploy, Share and Mark As by firing items of the browser's popup menus for real files
 * and answering the dialogs they open. A single ServerFixture is started before all tests and
 * stopped after them, so every test deploys to the same server and its listing builds up over the
 * run; each test uses its own file names. fire finds the browser node for a file, deploy also
 * picks "localhost" in the ServerChooser and presses OK, and deployed polls the server's JMX
 * listing until the file appears or about 20 s pass.
 */
package com.hp.mwlabs.tools.pacman.deployment.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.deployment.JMXDeploymentManager;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.appserver.ServerFixture;

/** Deploy, Share and Mark As, fired from the browser's popup menus. */
public class SwingDeploymentManagerTest
{
    /**
     * Shared by every test and by the static helpers; set once in startServer.
     */
    private static ServerFixture fixture;

    @BeforeClass
    public static void startServer() throws Exception
    {
        fixture = new ServerFixture(null, null);
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        fixture.server.stop();
    }

    /** Fires the item of the menu for the browser's node of the file. */
    private static void fire(String menu, File file, String item) throws Exception
    {
        // The parent folder is explored so that getSubDirectories lists its children. The node is
        // the child whose name equals the file's name, and it stays null if there is no such
        // child.
        NormalDir parent = new NormalDir(file.getParentFile(), null);
        parent.explore();
        Object node = null;
        for (Object dir : parent.getSubDirectories())
        {
            if (((CommonDir) dir).getName().equals(file.getName())) node = dir;
        }
        ServerFixture.click(PopupMenuFactory.getPopupMenu(menu, node, null), item);
    }

    /** Waits up to 20 s for the server to list the file, and returns the listing. */
    private static List deployed(File file) throws Exception
    {
        // Polls up to 200 times, 100 ms apart, so about 20 s in all, with a new
        // JMXDeploymentManager on each pass. The last listing is returned even if it still lacks
        // the URL, and the caller's assertion reports that case.
        String url = file.toURL().toString();
        List urls = null;
        for (int i = 0; i < 200 && (urls == null || !urls.contains(url)); i++)
        {
            Thread.sleep(100);
            urls = Arrays.asList(new JMXDeploymentManager("localhost", fixture.server.getJmxPort())
                .queryDeployed(ServerFixture.PATTERN));
        }
        return urls;
    }

    /** Fires Deploy on the archive and picks the server "localhost" in the chooser. */
    private static void deploy(File archive) throws Exception
    {
        fire("BrowserDetail", archive, "Deploy");
        // The chooser that Deploy opened. Its first JList is set to "localhost" on the event
        // thread before OK is clicked.
        ServerChooser chooser = (ServerChooser) ServerFixture.window(ServerChooser.class);
        final JList servers = (JList) ServerFixture.find(chooser, JList.class, null);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                servers.setSelectedValue("localhost", false);
            }
        });
        ServerFixture.click(chooser, "OK");
    }

    @Test
    public void deployCopiesTheArchiveToTheChosenServer() throws Exception
    {
        File war = fixture.war("shop.war");
        deploy(war);
        assertTrue(deployed(fixture.serverFile("shop.war")).contains(fixture.serverFile("shop.war").toURL().toString()));
        assertArrayEquals(Files.readAllBytes(war.toPath()), Files.readAllBytes(fixture.serverFile("shop.war").toPath()));
        // Disposes the Deployer window found after the deploy.
        ServerFixture.window(Deployer.class).dispose();
    }

    @Test
    public void deployGeneratesAnEjbJarAndDeploysTheOutputFileItsOptionsName() throws Exception
    {
        // Sources go in ejb-src, and compiled classes and descriptors go under ejb-src/classes,
        // whose paths match the jar entries built below.
        File src = new File(fixture.work, "ejb-src");
        File classes = new File(src, "classes");
        new File(classes, "META-INF").mkdirs();
        // Pairs of a path relative to src and its contents. The options file's codebase names
        // greeter.jar, and its outputfile names greeter-gen.jar, which is the file expected on the
        // server.
        String[][] files = {
            {"Greeter.java", "package greet; public interface Greeter extends javax.ejb.EJBObject { String greet(String n) throws java.rmi.RemoteException; }"},
            {"GreeterHome.java", "package greet; public interface GreeterHome extends javax.ejb.EJBHome { Greeter create() throws javax.ejb.CreateException, java.rmi.RemoteException; }"},
            {"GreeterBean.java", "package greet; public class GreeterBean implements javax.ejb.SessionBean { public String greet(String n) { return n; }"
                + " public void ejbCreate() {} public void ejbActivate() {} public void ejbPassivate() {} public void ejbRemove() {}"
                + " public void setSessionContext(javax.ejb.SessionContext c) {} }"},
            {"classes/META-INF/ejb-jar.xml", "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">"
                + "<ejb-jar><enterprise-beans><session><ejb-name>Greeter</ejb-name><home>greet.GreeterHome</home><remote>greet.Greeter</remote>"
                + "<ejb-class>greet.GreeterBean</ejb-class><session-type>Stateless</session-type><transaction-type>Container</transaction-type>"
                + "</session></enterprise-beans></ejb-jar>"},
            {"classes/META-INF/radpak-project-options.xml", "<radpak-project-options><project-properties/><generation>\n<codebase>"
                + new File(fixture.work, "greeter.jar").getPath() + "</codebase>\n<outputfile>greeter-gen.jar</outputfile>\n</generation></radpak-project-options>"},
        };
        for (String[] file : files)
        {
            Files.write(new File(src, file[0]).toPath(), file[1].getBytes());
        }
        // Compiles the three sources into classes; a return value of 0 means the compiler
        // succeeded, which needs the javax.ejb types on the class path.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
            new File(src, "Greeter.java").getPath(), new File(src, "GreeterHome.java").getPath(), new File(src, "GreeterBean.java").getPath()));
        JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(fixture.work, "greeter.jar")));
        // The jar holds both descriptors and the three classes, each under the same relative path
        // it has below classes.
        for (String entry : new String[] {"META-INF/ejb-jar.xml", "META-INF/radpak-project-options.xml", "greet/Greeter.class",
            "greet/GreeterHome.class", "greet/GreeterBean.class"})
        {
            out.putNextEntry(new ZipEntry(entry));
            out.write(Files.readAllBytes(new File(classes, entry).toPath()));
        }
        out.close();
        deploy(new File(fixture.work, "greeter.jar"));
        File deployed = fixture.serverFile("greeter-gen.jar");
        assertTrue(deployed(deployed).contains(deployed.toURL().toString()));
        JarFile jar = new JarFile(deployed);
        // A Greeter stub class in the deployed jar shows that generation ran before the deploy.
        assertNotNull(jar.getEntry("greet/_Greeter_Stub.class"));
        jar.close();
        ServerFixture.window(Deployer.class).dispose();
    }

    @Test
    public void shareDeploysTheFolderInPlaceWithADefaultWebXml() throws Exception
    {
        File site = new File(fixture.work, "site");
        site.mkdirs();
        fire("BrowserDetail", site, "Share");
        // Share opens the options dialog, and its Share button confirms the share.
        ServerFixture.click(ServerFixture.window(ShareOptionsDialog.class), "Share");
        assertTrue(deployed(site).contains(site.toURL().toString()));
        // Sharing must add a default WEB-INF/web.xml to the folder, which is deployed in place
        // under its own URL.
        assertTrue(new File(site, "WEB-INF/web.xml").isFile());
    }

    @Test
    public void closingTheShareWindowSharesNothing() throws Exception
    {
        File site = new File(fixture.work, "closed-site");
        site.mkdirs();
        fire("BrowserDetail", site, "Share");
        final Window dialog = ServerFixture.window(ShareOptionsDialog.class);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // Dispatched on the event thread, just as a user closing the window would be.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
        // The menu action that showed the dialog has returned once this runs.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
        // Closing the dialog must leave the folder without a WEB-INF folder and off the server's
        // listing.
        assertFalse(new File(site, "WEB-INF").exists());
        assertFalse(Arrays.asList(new JMXDeploymentManager("localhost", fixture.server.getJmxPort())
            .queryDeployed(ServerFixture.PATTERN)).contains(site.toURL().toString()));
    }

    @Test
    public void markAsWritesTheTemplateOnlyIntoANewDescriptorFolder() throws Exception
    {
        File ejb = new File(fixture.work, "ejb");
        File war = new File(fixture.work, "war");
        new File(war, "WEB-INF").mkdirs();
        ejb.mkdirs();
        // ejb has no META-INF yet, while war already has a WEB-INF. The template must be written
        // only into the descriptor folder that Mark As creates.
        fire("MarkAs", ejb, "Ejb");
        fire("MarkAs", war, "War");
        // Waits until events queued earlier on the event thread have run, so any work the Mark As
        // actions queued there is finished before the checks.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
        assertTrue(new String(Files.readAllBytes(new File(ejb, "META-INF/ejb-jar.xml").toPath())).contains("<ejb-jar"));
        assertFalse(new File(war, "WEB-INF/web.xml").exists());
    }
}
