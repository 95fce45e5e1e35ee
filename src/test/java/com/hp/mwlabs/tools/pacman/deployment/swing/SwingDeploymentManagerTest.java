package com.hp.mwlabs.tools.pacman.deployment.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.deployment.JMXDeploymentManager;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.appserver.ServerFixture;

/** Deploy, Share and Mark As, fired from the browser's popup menus. */
public class SwingDeploymentManagerTest
{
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

    @Test
    public void deployCopiesTheArchiveToTheChosenServer() throws Exception
    {
        File war = fixture.war("shop.war");
        fire("BrowserDetail", war, "Deploy");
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
        assertTrue(deployed(fixture.serverFile("shop.war")).contains(fixture.serverFile("shop.war").toURL().toString()));
        assertArrayEquals(Files.readAllBytes(war.toPath()), Files.readAllBytes(fixture.serverFile("shop.war").toPath()));
        ServerFixture.window(Deployer.class).dispose();
    }

    @Test
    public void shareDeploysTheFolderInPlaceWithADefaultWebXml() throws Exception
    {
        File site = new File(fixture.work, "site");
        site.mkdirs();
        fire("BrowserDetail", site, "Share");
        ServerFixture.click(ServerFixture.window(ShareOptionsDialog.class), "Share");
        assertTrue(deployed(site).contains(site.toURL().toString()));
        assertTrue(new File(site, "WEB-INF/web.xml").isFile());
    }

    @Test
    public void markAsWritesTheTemplateOnlyIntoANewDescriptorFolder() throws Exception
    {
        File ejb = new File(fixture.work, "ejb");
        File war = new File(fixture.work, "war");
        new File(war, "WEB-INF").mkdirs();
        ejb.mkdirs();
        fire("MarkAs", ejb, "Ejb");
        fire("MarkAs", war, "War");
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
