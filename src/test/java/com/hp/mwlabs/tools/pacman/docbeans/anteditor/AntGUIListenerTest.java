package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JTree;

import org.apache.tools.ant.Project;
import org.junit.Test;

/** The Ant output frame's status tree, fed by a build that ProjectRunner runs in process. */
public class AntGUIListenerTest {

    @Test
    public void statusTreeListsTheBuildSequenceWithItsResults() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("pacman-home").toString());
        File build = new File(Files.createTempDirectory("ant").toFile(), "build.xml");
        FileWriter w = new FileWriter(build);
        // A top-level property task logs before the build sequence is known.
        w.write("<project name='demo' default='dist'><property environment='env'/>"
                + "<target name='init'><echo message='hi'/></target>"
                + "<target name='dist' depends='init'/></project>");
        w.close();

        Project project = new Project();
        AntGUIListener listener = new AntGUIListener();
        project.addBuildListener(listener);
        new ProjectRunner(build.getPath(), project, "dist").run();

        JTree tree = find(listener);
        AntTaskNode root = (AntTaskNode) tree.getModel().getRoot();
        assertEquals("dist", root.getMessage());
        assertEquals(2, root.getChildCount());
        AntTaskNode init = (AntTaskNode) root.getChildAt(0);
        assertEquals("init", init.getMessage());
        assertEquals(AntTaskNode.PASSED_TASK, init.getIconType());
        assertEquals("hi", ((AntTaskNode) init.getChildAt(0)).getMessage());
    }

    private static JTree find(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JTree) return (JTree) k;
            if (k instanceof java.awt.Container) {
                JTree t = find((java.awt.Container) k);
                if (t != null) return t;
            }
        }
        return null;
    }
}
