/*
 * Opens manifests written to temporary files in MFPanel and works its JCTreeTable directly.
 * setValueAt edits names in column 0 and values in column 1, while commands such as AddCmd,
 * AddBlockCmd, DeleteCmd and SaveCmd go through actionPerformed. Each test reads the saved file
 * back with java.util.jar.Manifest. The rows are the Manifest root, the main attributes, and then
 * one row for each section, whose attributes show once it is expanded.
 */
package com.hp.mwlabs.tools.pacman.docbeans.mfeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.jar.Manifest;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mwlabs.tools.pacman.Launcher;
import com.hp.mwlabs.tools.pacman.MainFrame;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.klg.jclass.swing.JCTreeTable;

public class MFPanelTest {

    /**
     * Reflection sets a static field, so null is passed as the instance and the frame stays set
     * for every test in the class.
     */
    @BeforeClass
    public static void home() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // The main frame that the program's error dialogs belong to.
        Field main = Launcher.class.getDeclaredField("m_mainFrame");
        main.setAccessible(true);
        main.set(null, new MainFrame());
    }

    /**
     * createTempFile gives each call its own file name ending in .MF, and the text is written
     * exactly as given.
     */
    static File manifest(String text) throws Exception {
        File f = File.createTempFile("MANIFEST", ".MF");
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    static JCTreeTable table(MFPanel panel) {
        // The panel's first child is a scroll pane whose viewport shows the tree table.
        return (JCTreeTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
    }

    /** Edit a value and a name in the tree table, add a section, save through a file: URL. */
    @Test
    public void editAndSave() throws Exception {
        File f = manifest("Manifest-Version: 1.0\nMain-Class: a.Main\n\nName: a/B.class\nSealed: true\n\n");
        MFPanel panel = new MFPanel(f.toURI().toURL());
        JCTreeTable table = table(panel);
        // Manifest, Manifest-Version, Main-Class, a/B.class (collapsed)
        assertEquals(4, table.getRowCount());
        // Expanding row 3, the a/B.class section, puts its Sealed attribute at row 4.
        table.expandRow(3);
        assertEquals("Sealed", table.getValueAt(4, 0).toString());

        // Row 2 column 1 is the Main-Class value, and renaming row 4 turns Sealed into Created-By
        // with its value true kept; AddBlockCmd is expected to save as a section new-section
        // holding New-Attribute: value.
        table.setValueAt("b.Main", 2, 1);
        table.setValueAt("Created-By", 4, 0);
        panel.actionPerformed(new ActionEvent(this, 0, "AddBlockCmd"));
        panel.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        Manifest m = new Manifest(new FileInputStream(f));
        assertEquals("b.Main", m.getMainAttributes().getValue("Main-Class"));
        assertEquals("true", m.getAttributes("a/B.class").getValue("Created-By"));
        assertEquals(null, m.getAttributes("a/B.class").getValue("Sealed"));
        assertEquals("value", m.getAttributes("new-section").getValue("New-Attribute"));
    }

    /** A name that is not a valid attribute name leaves the row unchanged. */
    @Test
    public void invalidNameIsRefused() throws Exception {
        File f = manifest("Manifest-Version: 1.0\nMain-Class: a.Main\n\n");
        MFPanel panel = new MFPanel(f.toURI().toURL());
        JCTreeTable table = table(panel);
        // "Main Class" contains a space, which a manifest attribute name cannot hold, so row 2
        // keeps the name Main-Class.
        table.setValueAt("Main Class", 2, 0);
        assertEquals("Main-Class", table.getValueAt(2, 0).toString());
    }

    /** Add Row, Add Section and Delete mark the frame's title; Save clears it, unless it fails. */
    @Test
    public void structuralEditsMarkDirty() throws Exception {
        File f = manifest("Manifest-Version: 1.0\nMain-Class: a.Main\n\n");
        MFPanel panel = new MFPanel(f.toURI().toURL());
        JInternalFrame frame = new JInternalFrame("a.mf");
        frame.getContentPane().add(panel);
        JCTreeTable table = table(panel);
        // Each round selects row 2, runs one command, expects the " * " mark in the title and then
        // expects Save to clear it; in the end the file has no Main-Class and has New-Attribute:
        // value among its main attributes.
        String[] commands = {"AddCmd", "AddBlockCmd", "DeleteCmd"};
        for (String command : commands) {
            table.setRowSelectionInterval(2, 2);
            panel.actionPerformed(new ActionEvent(this, 0, command));
            assertEquals(command, " * a.mf", frame.getTitle());
            panel.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
            assertEquals("a.mf", frame.getTitle());
        }
        Manifest m = new Manifest(new FileInputStream(f));
        assertEquals(null, m.getMainAttributes().getValue("Main-Class"));
        assertEquals("value", m.getMainAttributes().getValue("New-Attribute"));

        // A save that cannot write shows the error and keeps the mark.
        f.delete();
        // A directory now sits at the manifest's path, which makes the next save fail; the queued
        // OK closes the error dialog it shows.
        f.mkdir();
        panel.actionPerformed(new ActionEvent(this, 0, "AddBlockCmd"));
        ArchiveFixture.answer("OK");
        panel.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        assertEquals(" * a.mf", frame.getTitle());
    }

    /**
     * Enter in the attribute-name combo ends the edit and renames the attribute; so does a click
     * on another row after a name typed without Enter.
     */
    @Test
    public void nameComboCommits() throws Exception {
        File f = manifest("Manifest-Version: 1.0\nMain-Class: a.Main\n\n");
        MFPanel panel = new MFPanel(f.toURI().toURL());
        JCTreeTable table = table(panel);
        // Editing the name cell opens a JComboBox whose editor component is a text field, and
        // postActionEvent fires that field's action as Enter would.
        assertTrue(table.editCellAt(2, 0));
        JComboBox combo = (JComboBox) table.getEditorComponent();
        JTextField field = (JTextField) combo.getEditor().getEditorComponent();
        field.setText("Class-Path");
        field.postActionEvent();
        assertFalse(table.isEditing());
        assertEquals("Class-Path", table.getValueAt(2, 0).toString());

        assertTrue(table.editCellAt(2, 0));
        field.setText("Sealed");
        // The press lands 2 pixels inside the value cell of row 1, a row other than the one being
        // edited, after Sealed was typed without Enter.
        Rectangle r = table.getCellRect(1, 1, true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
        assertFalse(table.isEditing());
        assertEquals("Sealed", table.getValueAt(2, 0).toString());
    }
}
