/*
 * Tests the app servers node of the browser tree against a server that ServerFixture starts before
 * each test and stops after it. A war is deployed over JMX, a folder is deployed locally, and a
 * second host entry named down is appended to server.hosts. PiggybackJMX builds one JMXConnection
 * per host entry. The test checks each connection's status, explores the reachable one down to its
 * war and folder, then deletes both; deleting must undeploy them while the local folder stays on
 * disk.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.deployment.DeploymentManager;
import com.hp.mwlabs.tools.pacman.deployment.JMXDeploymentManager;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.appserver.ServerFixture;

/** The "J2EE App Servers" node of the browser tree against the stand-in server. */
public class AppServersTreeTest
{
    private ServerFixture fixture;

    @Before
    public void startServer() throws Exception
    {
        fixture = new ServerFixture(null, null);
    }

    @After
    public void stopServer() throws Exception
    {
        fixture.server.stop();
    }

    /**
     * Returns the child connection with this name after running ConnectionStatusWorker's construct
     * and finished directly on this thread, which sets its status; throws AssertionError carrying
     * the name when no child matches.
     */
    private JMXConnection connection(PiggybackJMX servers, String name)
    {
        for (int i = 0; i < servers.getChildCount(); i++)
        {
            JMXConnection connection = (JMXConnection) servers.getChildAt(i);
            if (connection.getName().equals(name))
            {
                ConnectionStatusWorker probe = new ConnectionStatusWorker(connection);
                probe.construct();
                probe.finished();
                return connection;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void serverListsOpensAndUndeploysItsArchivesAndFolders() throws Exception
    {
        File war = fixture.war("shop.war");
        File site = new File(fixture.work, "site");
        site.mkdirs();
        // The war is deployed through the server's JMX port under ServerFixture.PATTERN, and the
        // folder is deployed locally under /site.
        new JMXDeploymentManager("localhost", fixture.server.getJmxPort()).deploy(war.getPath(), null, ServerFixture.PATTERN);
        DeploymentManager.deployLocally(site.getPath(), "/site", null);
        FileWriter hosts = new FileWriter(new File(fixture.work, "home/radpak/server.hosts"), true);
        // The appended down entry reuses the pattern with its colons escaped by backslashes, and
        // the status check below expects this entry to be unavailable.
        hosts.write("down=localhost#1#" + ServerFixture.PATTERN.replace(":", "\\:") + "\n");
        hosts.close();

        PiggybackJMX servers = new PiggybackJMX();
        servers.explore();
        assertEquals(JMXConnection.STATUS_UNAVAILABLE, connection(servers, "JMX:down").getStatus());
        JMXConnection localhost = connection(servers, "JMX:localhost");
        assertEquals(JMXConnection.STATUS_AVAILABLE, localhost.getStatus());
        assertTrue(localhost.explore());
        // Subdirectory 0 is the deployed war and subdirectory 1 the deployed folder.
        JMXJar jar = (JMXJar) localhost.getSubDirectories().get(0);
        JMXFolder folder = (JMXFolder) localhost.getSubDirectories().get(1);
        assertEquals("shop.war", jar.getName());
        assertTrue(jar.explore());
        assertEquals("WEB-INF", ((CommonDir) jar.getSubDirectories().get(0)).getName());

        assertTrue(jar.delete());
        assertTrue(folder.delete());
        // Deleting the war removes the server's copy of it, while the locally deployed folder
        // survives its undeploy, and queryDeployed must then return an empty list.
        assertFalse(fixture.serverFile("shop.war").exists());
        assertTrue(site.isDirectory());
        assertEquals(Arrays.asList(new String[0]), Arrays.asList(new JMXDeploymentManager("localhost", fixture.server.getJmxPort())
            .queryDeployed(ServerFixture.PATTERN)));
    }
}
