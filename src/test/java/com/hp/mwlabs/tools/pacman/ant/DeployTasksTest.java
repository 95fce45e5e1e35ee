/*
 * Runs the HPASDeploy and NetActionDeploy Ant tasks inside an initialised Ant project against a
 * ServerFixture, then checks the files that appear on the server side. Each test sets host, JMX
 * port, and the files (and credentials where needed) through the task's setters before execute,
 * and stops the server before it checks the server's copy.
 */
package com.hp.mwlabs.tools.pacman.ant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;
import org.junit.Test;

import standin.appserver.ServerFixture;

/** The deploy Ant tasks, run in an Ant project against the stand-in server. */
public class DeployTasksTest
{
    /**
     * Project.init loads Ant's default task and type definitions, so a task attached to this
     * project runs as it would in a build file.
     */
    private static Project project()
    {
        Project project = new Project();
        project.init();
        return project;
    }

    @Test
    public void hpasDeployLogsInAndDeploysTheFilesetFromItsFolder() throws Exception
    {
        // The fixture expects the credentials admin/secret, and the task below is given the same
        // pair.
        ServerFixture fixture = new ServerFixture("admin", "secret");
        File dist = new File(fixture.work, "dist");
        dist.mkdirs();
        Files.write(new File(dist, "shop.war").toPath(), new byte[] { 1, 2, 3 });
        HPASDeploy task = new HPASDeploy();
        task.setProject(project());
        task.setHost("localhost");
        task.setPort(fixture.server.getJmxPort());
        task.setUsername("admin");
        task.setPassword("secret");
        FileSet files = new FileSet();
        files.setDir(dist);
        // The fileset selects only *.war directly in dist, so shop.war is the one file to deploy.
        files.setIncludes("*.war");
        task.addFileset(files);
        task.execute();
        fixture.server.stop();
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(fixture.serverFile("shop.war").toPath()));
    }

    @Test
    public void netActionDeployDeploysItsJarfileAndFailsWithoutAServer() throws Exception
    {
        // A fixture with no credentials; this task is given none.
        ServerFixture fixture = new ServerFixture(null, null);
        File ear = new File(fixture.work, "app.ear");
        Files.write(ear.toPath(), new byte[] { 4, 5 });
        NetActionDeploy task = new NetActionDeploy();
        task.setProject(project());
        task.setHost("localhost");
        task.setPort(fixture.server.getJmxPort());
        task.setJarFile(ear);
        task.execute();
        fixture.server.stop();
        assertTrue(fixture.serverFile("app.ear").isFile());
        // Running again after the server stopped must fail with a BuildException.
        try
        {
            task.execute();
            fail("deployed with the server stopped");
        }
        catch (BuildException expected)
        {
        }
    }
}
