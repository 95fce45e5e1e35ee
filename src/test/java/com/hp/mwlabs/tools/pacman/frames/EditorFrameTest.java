package com.hp.mwlabs.tools.pacman.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JEditorPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class EditorFrameTest {

    @BeforeClass
    public static void home() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    static JEditorPane findPane(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JEditorPane)
                return (JEditorPane) k;
            if (k instanceof Container && findPane((Container) k) != null)
                return findPane((Container) k);
        }
        return null;
    }

    /** Open a file, edit it: the title is marked; Save writes the file and clears the mark. */
    @Test
    public void editAndSave() throws Exception {
        File f = File.createTempFile("Hello", ".java");
        Files.write(f.toPath(), "class Hello {}\n".getBytes());
        EditorFrame frame = new EditorFrame(f.toURI().toURL());
        JEditorPane pane = findPane(frame.getContentPane());
        assertEquals("class Hello {}\n", pane.getText());
        assertEquals(f.getAbsolutePath(), frame.getTitle());

        pane.getDocument().insertString(0, "// top\n", null);
        assertTrue(frame.getTitle().startsWith(" * "));

        frame.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        assertEquals("// top\nclass Hello {}\n", new String(Files.readAllBytes(f.toPath())));
        assertEquals(f.getAbsolutePath(), frame.getTitle());
    }

    /** Save and Save As to a place that cannot be written show the error and keep the edits marked. */
    @Test(timeout = 60000)
    public void failedSaveKeepsTheDocumentChanged() throws Exception {
        File f = File.createTempFile("Hello", ".java");
        Files.write(f.toPath(), "class Hello {}\n".getBytes());
        EditorFrame frame = new EditorFrame(f.toURI().toURL());
        findPane(frame.getContentPane()).getDocument().insertString(0, "// top\n", null);
        f.delete();
        f.mkdir();

        ArchiveFixture.answer("OK");
        frame.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        assertTrue(frame.getTitle().startsWith(" * "));

        ArchiveFixture.answer("=" + new File(f, "no/Hello.java"), "Save", "OK");
        frame.actionPerformed(new ActionEvent(this, 0, "SaveAsCmd"));
        assertEquals(" * " + f.getAbsolutePath(), frame.getTitle());
    }

    /**
     * A file whose path has a space opens from its encoded URL (command line, drop) and from the
     * plain "file:///" + path URL that the browser builds. (A file that is not found shows a
     * modal message, hence the time limit.)
     */
    @Test(timeout = 60000)
    public void openFileWithSpaceInPath() throws Exception {
        File f = new File(Files.createTempDirectory("my docs").toFile(), "Hello World.java");
        Files.write(f.toPath(), "class Hello {}\n".getBytes());
        EditorFrame frame = new EditorFrame(f.toURI().toURL());
        assertEquals("class Hello {}\n", findPane(frame.getContentPane()).getText());
        assertEquals(f.getAbsolutePath(), frame.getTitle());
        frame = new EditorFrame(new URL("file:///" + f.getAbsolutePath()));
        assertEquals("class Hello {}\n", findPane(frame.getContentPane()).getText());
    }

    /** File > New gives an empty editor of the XML or Java kit. */
    @Test
    public void newBlankDocument() {
        EditorFrame frame = new EditorFrame("java");
        JEditorPane pane = findPane(frame.getContentPane());
        assertEquals("", pane.getText());
        assertEquals("text/x-java", pane.getContentType());
        assertEquals("text/xml", findPane(new EditorFrame("xml").getContentPane()).getContentType());
    }
}
