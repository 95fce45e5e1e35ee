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

import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.hp.mwlabs.tools.pacman.Launcher;
import com.hp.mwlabs.tools.pacman.MainFrame;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

public class SchemaEditorBeanTest {

    @BeforeClass
    public static void home() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // The editor installs its menus on the main frame, as in the program.
        Field main = Launcher.class.getDeclaredField("m_mainFrame");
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
        Document doc = DOMManager.getDocument(url);
        doc.getDocumentElement().appendChild(doc.createElement("c"));
        JTree tree = find(JTree.class, bean);
        KeyEvent ctrlS = new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.CTRL_MASK,
                KeyEvent.VK_S, 's');
        for (KeyListener l : tree.getKeyListeners())
            l.keyPressed(ctrlS);
        assertTrue(new String(Files.readAllBytes(f.toPath())).contains("<c/>"));
    }

    /** Without a schema, a value typed into the Values table is saved. */
    @Test
    public void valueTypedWithoutSchemaIsSaved() throws Exception {
        File f = File.createTempFile("doc", ".xml");
        Files.write(f.toPath(), "<r><a>apple</a><b/></r>".getBytes());
        SchemaEditorBean bean = new SchemaEditorBean(f.toURI().toURL());
        for (int row = 1; row <= 2; row++) {
            find(JTree.class, bean).setSelectionRow(row);
            find(JTable.class, bean).setValueAt("pear", 0, 1);
        }
        bean.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        assertEquals("<r><a>pear</a><b>pear</b></r>", new String(Files.readAllBytes(f.toPath())).replaceAll("<\\?.*\\?>|\\s", ""));
    }

    /** After a Save and a Save As, a move in the tree still reaches the document that is saved next. */
    @Test
    public void editsAfterSaveAreSaved() throws Exception {
        File f = File.createTempFile("doc", ".xml");
        Files.write(f.toPath(), "<r><a/><b/><c/></r>".getBytes());
        File g = new File(f.getPath() + ".copy.xml");
        SchemaEditorBean bean = new SchemaEditorBean(f.toURI().toURL());
        JTree tree = find(JTree.class, bean);
        bean.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        tree.setSelectionRow(2);
        bean.actionPerformed(new ActionEvent(this, 0, "MoveUp"));
        bean.saveAs(g.toURI().toURL());
        tree.setSelectionRow(3);
        bean.actionPerformed(new ActionEvent(this, 0, "MoveUp"));
        bean.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        assertEquals("<r><a/><b/><c/></r>", new String(Files.readAllBytes(f.toPath())).replaceAll("<\\?.*\\?>|\\s", ""));
        assertEquals("<r><b/><c/><a/></r>", new String(Files.readAllBytes(g.toPath())).replaceAll("<\\?.*\\?>|\\s", ""));
    }
}
