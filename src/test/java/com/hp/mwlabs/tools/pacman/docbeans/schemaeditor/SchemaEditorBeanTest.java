/*
 * Exercises the schema-driven XML editor on temporary files: key handling in the tree, SaveCmd and
 * saveAs, a failed save on close, value and attribute edits in the tables, the New Node dialog,
 * and the file chooser cell editor. Several tests change the DOM that DOMManager.getDocument
 * returns for the file's URL and rely on the bean saving that same document. Results are checked
 * by reading the file back or by asking DOMManager again. Tests that open modal dialogs start them
 * with invokeLater, find them with EditorFixture.waitFor or answer them with
 * ArchiveFixture.answer, then finish their work on the event thread with invokeAndWait.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.find;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.hp.mwlabs.tools.pacman.Launcher;
import com.hp.mwlabs.tools.pacman.MainFrame;
import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

public class SchemaEditorBeanTest {

    @BeforeClass
    public static void home() throws Exception {
        // A single temporary home serves every test in the class; the attribute test also copies
        // its schema file into it.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // The schemas are read through classpath: URLs, as in the program.
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        // The editor installs its menus on the main frame, as in the program.
        Field main = Launcher.class.getDeclaredField("m_mainFrame");
        // setAccessible is needed because the field is private, and set takes null because the
        // field is static.
        main.setAccessible(true);
        main.set(null, new MainFrame());
    }

    /** ctrl-S pressed in the document tree saves the document. */
    @Test
    public void ctrlSInTreeSaves() throws Exception {
        File f = File.createTempFile("doc", ".xml");
        Files.write(f.toPath(), "<a><b/></a>".getBytes());
        URL url = f.toURI().toURL();
        SchemaEditorBean bean = new SchemaEditorBean(url);
        // The element is added through DOMManager's document rather than through the bean, so the
        // save must write changes made to that shared document.
        Document doc = DOMManager.getDocument(url);
        doc.getDocumentElement().appendChild(doc.createElement("c"));
        JTree tree = find(JTree.class, bean);
        // The modifiers carry both the extended and the older control mask, so a listener that
        // checks either form sees control held.
        KeyEvent ctrlS = new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.CTRL_MASK,
                KeyEvent.VK_S, 's');
        // The event is handed to each key listener directly instead of being posted to the event
        // queue, so no focus or visible window is needed.
        for (KeyListener l : tree.getKeyListeners())
            l.keyPressed(ctrlS);
        assertTrue(new String(Files.readAllBytes(f.toPath())).contains("<c/>"));
    }

    /** Save Changes on close that cannot write shows the error and keeps the edits for the next open. */
    @Test(timeout = 60000)
    public void failedSaveOnCloseKeepsTheEdits() throws Exception {
        File f = File.createTempFile("doc", ".xml");
        Files.write(f.toPath(), "<a><b/></a>".getBytes());
        URL url = f.toURI().toURL();
        SchemaEditorBean bean = new SchemaEditorBean(url);
        Document doc = DOMManager.getDocument(url);
        doc.getDocumentElement().appendChild(doc.createElement("c"));
        // Replacing the file with a folder of the same name makes the write on close fail.
        f.delete();
        f.mkdir();
        // A helper thread clicks Save Changes in the close prompt and then OK in the error dialog
        // that follows it.
        ArchiveFixture.answer("Save Changes", "OK");
        bean.closeEditor();
        // After the failed write, the document held for the URL still contains the added c
        // element, so the next open starts from the edited document.
        assertEquals(1, DOMManager.getDocument(url).getElementsByTagName("c").getLength());
    }

    /** Without a schema, a value typed into the Values table is saved. */
    @Test
    public void valueTypedWithoutSchemaIsSaved() throws Exception {
        File f = File.createTempFile("doc", ".xml");
        Files.write(f.toPath(), "<r><a>apple</a><b/></r>".getBytes());
        SchemaEditorBean bean = new SchemaEditorBean(f.toURI().toURL());
        // Tree row 1 is a and row 2 is b (row 0 is r); each gets pear in the value column of the
        // first table row, which covers an element with text and an empty one.
        for (int row = 1; row <= 2; row++) {
            find(JTree.class, bean).setSelectionRow(row);
            find(JTable.class, bean).setValueAt("pear", 0, 1);
        }
        bean.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        // The regex strips the XML declaration and all whitespace, so only the element structure
        // and text are compared.
        assertEquals("<r><a>pear</a><b>pear</b></r>", new String(Files.readAllBytes(f.toPath())).replaceAll("<\\?.*\\?>|\\s", ""));
    }

    /** After a Save and a Save As, a move in the tree still reaches the document that is saved next. */
    @Test
    public void editsAfterSaveAreSaved() throws Exception {
        File f = File.createTempFile("doc", ".xml");
        Files.write(f.toPath(), "<r><a/><b/><c/></r>".getBytes());
        // g is the Save As target; f must keep only what the first SaveCmd wrote.
        File g = new File(f.getPath() + ".copy.xml");
        SchemaEditorBean bean = new SchemaEditorBean(f.toURI().toURL());
        JTree tree = find(JTree.class, bean);
        bean.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        // Tree rows read r, a, b, c, so row 2 is b, and moving it up gives b, a, c.
        tree.setSelectionRow(2);
        bean.actionPerformed(new ActionEvent(this, 0, "MoveUp"));
        bean.saveAs(g.toURI().toURL());
        // After the first move the rows read r, b, a, c, so row 3 is c, and moving it up gives b,
        // c, a.
        tree.setSelectionRow(3);
        bean.actionPerformed(new ActionEvent(this, 0, "MoveUp"));
        bean.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        // f still holds the original order: the first move was written only by saveAs into g, and
        // the SaveCmd after it also goes to g.
        assertEquals("<r><a/><b/><c/></r>", new String(Files.readAllBytes(f.toPath())).replaceAll("<\\?.*\\?>|\\s", ""));
        assertEquals("<r><b/><c/><a/></r>", new String(Files.readAllBytes(g.toPath())).replaceAll("<\\?.*\\?>|\\s", ""));
    }

    /** With a schema, a child picked in the New Node list with the keyboard and confirmed with OK is added. */
    @Test
    public void childPickedWithoutAClickIsAdded() throws Exception {
        File f = File.createTempFile("build", ".xml");
        Files.write(f.toPath(), "<project name='p'/>".getBytes());
        URL url = f.toURI().toURL();
        final SchemaEditorBean bean = new SchemaEditorBean(url);
        // Row 0 is the project root, the parent that the new node is added to.
        find(JTree.class, bean).setSelectionRow(0);
        // newNode opens a modal dialog, so it runs later on the event thread while this thread
        // waits for the dialog to appear.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bean.newNode();
            }
        });
        SchemaNewNodeChoiceDialog dialog = EditorFixture.waitFor(SchemaNewNodeChoiceDialog.class);
        final JList list = find(JList.class, dialog);
        final JButton ok = button(dialog, "OK");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The value is selected through the list itself with no mouse click, and OK must
                // then add the selected child.
                list.setSelectedValue("target", true);
                ok.doClick();
            }
        });
        // An empty task queued behind the click lets any work the click queued on the event thread
        // finish before the document is checked.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(1, DOMManager.getDocument(url).getElementsByTagName("target").getLength());
    }

    /** An attribute name typed into the last row of the table is added to the schema and shown as a row. */
    @Test(timeout = 60000)
    public void attributeAddedToTheSchemaIsShown() throws Exception {
        // The project schema from the test classpath is copied into the temporary home before the
        // editor is created; Files.copy fails if the target already exists.
        File schema = new File(System.getProperty("user.home"), "radpak/resources/schema/project_schema.xml");
        schema.getParentFile().mkdirs();
        Files.copy(SchemaEditorBeanTest.class.getResourceAsStream("/com/hp/mwlabs/tools/pacman/resources/schema/project_schema.xml"),
                schema.toPath());
        File f = File.createTempFile("build", ".xml");
        Files.write(f.toPath(), "<project name='p'/>".getBytes());
        SchemaEditorBean bean = new SchemaEditorBean(f.toURI().toURL());
        find(JTree.class, bean).setSelectionRow(0);
        // The attribute table is read from the private field jTable1 of SchemaTreeView by
        // reflection.
        Field attributes = SchemaTreeView.class.getDeclaredField("jTable1");
        attributes.setAccessible(true);
        final JTable table = (JTable) attributes.get(find(SchemaTreeView.class, bean));
        final int rows = table.getRowCount();
        // Each model event records the row count at that moment, so the assertion can require
        // exactly one event that reports one more row.
        final List<Integer> rowCounts = new ArrayList<Integer>();
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                rowCounts.add(table.getModel().getRowCount());
            }
        });
        // Answers Yes to the prompt that the new attribute name raises.
        ArchiveFixture.answer("Yes");
        // Typing a name into the last row, rows - 1, must add a row; for example, with 3 rows
        // before, the name lands in row 2 and a single event reports 4 rows.
        table.getModel().setValueAt("color", rows - 1, 0);
        assertEquals(Arrays.asList(rows + 1), rowCounts);
        assertEquals("color", table.getModel().getValueAt(rows - 1, 0));
    }

    /** A file chosen for one icon row is set; cancelling the file chooser of the other keeps its value. */
    @Test
    public void cancelledFileChoiceKeepsTheValue() throws Exception {
        File f = File.createTempFile("application", ".xml");
        Files.write(f.toPath(), ("<application><icon><small-icon>icons/s.gif</small-icon>"
                + "<large-icon>icons/l.gif</large-icon></icon><display-name>shop</display-name></application>").getBytes());
        SchemaEditorBean bean = new SchemaEditorBean(f.toURI().toURL());
        // Tree row 1 is the icon element, whose table lists small-icon and large-icon.
        find(JTree.class, bean).setSelectionRow(1);
        JTable table = find(JTable.class, bean);
        // The icon rows are located by name rather than by assumed positions.
        int small = 0, large = 0;
        for (int row = 0; row < table.getRowCount(); row++) {
            if ("small-icon".equals(table.getValueAt(row, 0))) small = row;
            if ("large-icon".equals(table.getValueAt(row, 0))) large = row;
        }
        File chosen = File.createTempFile("logo", ".gif");
        chooseFile(table, small, chosen);
        // Passing null cancels the chooser opened for the large-icon row.
        chooseFile(table, large, null);
        assertEquals(chosen.getPath(), table.getValueAt(small, 1));
        assertEquals("icons/l.gif", table.getValueAt(large, 1));
    }

    /** Starts editing the value cell, approves the file in the chooser that opens (or cancels it when null), stops editing. */
    private static void chooseFile(final JTable table, final int row, final File file) throws Exception {
        // editCellAt opens a modal file chooser, so it runs later on the event thread, and this
        // thread waits for the chooser's dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                table.editCellAt(row, 1);
            }
        });
        final JFileChooser chooser = find(JFileChooser.class, EditorFixture.waitFor(JDialog.class));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (file == null) {
                    chooser.cancelSelection();
                } else {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            }
        });
        // Stopping the edit commits the editor's value to the table; the previous invokeAndWait
        // has already approved or cancelled the chooser.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                table.getCellEditor().stopCellEditing();
            }
        });
    }

    /**
     * Depth-first search of c's component tree for the first JButton with exactly this text;
     * returns null when there is none.
     */
    private static JButton button(java.awt.Container c, String text) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText())) return (JButton) k;
            if (k instanceof java.awt.Container) {
                JButton b = button((java.awt.Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
