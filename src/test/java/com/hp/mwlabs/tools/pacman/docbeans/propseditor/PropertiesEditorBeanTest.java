/*
 * Checks the properties editor through its table and its action commands. Rows are loaded from the
 * file in key order, AddCmd appends a row with a generated key, DeleteCmd removes the selected
 * row, and SaveCmd writes the table back to the file. The saved file is read again with
 * java.util.Properties.
 */
package com.hp.mwlabs.tools.pacman.docbeans.propseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

public class PropertiesEditorBeanTest {

    @BeforeClass
    public static void home() throws Exception {
        // A temporary home folder makes any settings the bean keeps start empty.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    /** Edit a value, add and remove entries, save. */
    @Test
    public void editAndSave() throws Exception {
        File f = File.createTempFile("app", ".properties");
        Files.write(f.toPath(), "b=two\na=one\n".getBytes());
        PropertiesEditorBean bean = new PropertiesEditorBean(f.toURI().toURL());
        // The table is reached as the view of the scroll pane that is the bean's first child, so
        // this depends on that layout.
        JTable table = (JTable) ((JScrollPane) bean.getComponent(0)).getViewport().getView();
        // Row 0 holds a although the file lists b first, so rows are ordered by key.
        assertEquals("a", table.getValueAt(0, 0));
        table.setValueAt("uno", 0, 1);
        assertTrue(bean.isDirty());
        bean.actionPerformed(new ActionEvent(this, 0, "AddCmd"));
        // The added row is row 2, after the two loaded rows, and both its key and its value are
        // replaced before saving.
        table.setValueAt("c", 2, 0);
        table.setValueAt("three", 2, 1);
        // Selecting row 1 (b=two) and deleting it leaves a=uno and c=three, the two entries
        // checked after the save.
        table.setRowSelectionInterval(1, 1);
        bean.actionPerformed(new ActionEvent(this, 0, "DeleteCmd"));
        bean.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        Properties p = new Properties();
        p.load(new FileInputStream(f));
        assertEquals(2, p.size());
        assertEquals("uno", p.getProperty("a"));
        assertEquals("three", p.getProperty("c"));
    }

    /** Add Row twice gives two distinct keys, and both are saved. */
    @Test
    public void addedKeysAreUnique() throws Exception {
        File f = File.createTempFile("app", ".properties");
        PropertiesEditorBean bean = new PropertiesEditorBean(f.toURI().toURL());
        bean.actionPerformed(new ActionEvent(this, 0, "AddCmd"));
        bean.actionPerformed(new ActionEvent(this, 0, "AddCmd"));
        bean.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        Properties p = new Properties();
        p.load(new FileInputStream(f));
        assertEquals(2, p.size());
        // The second added key gets the suffix 1 because new.key is already taken.
        assertTrue(p.containsKey("new.key") && p.containsKey("new.key1"));
    }
}
