/*
 * Deploys an archive and its descriptor through HTTPDeploymentManager to a ServerFixture's HTTP
 * port, then queries the listing. A listener records every ActionEvent the manager fires during
 * both calls, so the test pins the order and number of events as well as the bytes that arrive on
 * the server and the url attribute the query returns.
 */
package com.hp.mwlabs.tools.pacman.deployment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import standin.appserver.ServerFixture;

/** HTTPDeploymentManager's public deploy and query calls against the stand-in's HTTP side. */
public class HTTPDeploymentManagerTest
{
    @Test
    public void deployPostsTheArchiveAndQueryListsIt() throws Exception
    {
        ServerFixture fixture = new ServerFixture(null, null);
        File jar = new File(fixture.work, "app.jar");
        // A 20000-byte archive of zeros; the server's copy must match it byte for byte.
        Files.write(jar.toPath(), new byte[20000]);
        File descriptor = new File(fixture.work, "deploy.xml");
        FileWriter writer = new FileWriter(descriptor);
        writer.write("<deployment/>");
        writer.close();
        final StringBuffer events = new StringBuffer();
        HTTPDeploymentManager manager = new HTTPDeploymentManager();
        manager.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each event appends its ID and a space, and an event with ID 7 also appends "="
                // and its modifiers.
                events.append(e.getID()).append(e.getID() == 7 ? "=" + e.getModifiers() : "").append(' ');
            }
        });
        int port = fixture.server.getHttpPort();
        manager.deploy("localhost", port, descriptor.getPath(), jar.getPath(), "application/java-archive", "partition");
        Document listing = manager.query("localhost", port);
        fixture.server.stop();

        // The expected string covers the events of deploy followed by those of query, in that
        // order.
        assertEquals("1 2 3 4 5 5 5 6 7=200 0 1 2 3 ", events.toString());
        assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(fixture.serverFile("app.jar").toPath()));
        Element archive = (Element) listing.getElementsByTagName("archive").item(0);
        // The first archive element of the listing must carry the URL of the server's copy.
        assertEquals(fixture.serverFile("app.jar").toURL().toString(), archive.getAttribute("url"));
    }
}
