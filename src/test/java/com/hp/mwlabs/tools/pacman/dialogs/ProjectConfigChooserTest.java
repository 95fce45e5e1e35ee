/*
 * Builds a ProjectConfigChooser without showing it and finds its class path field and button by
 * their position among components of the same type. It clicks the button on the event thread,
 * polls for the ClassPathEditorDialog it opens, deletes one entry and presses OK, then checks that
 * the field holds the edited path. Helpers collect components of a type depth-first, in component
 * order, which fixes the indexes that nth uses.
 */
package com.hp.mwlabs.tools.pacman.dialogs;

import static org.junit.Assert.assertEquals;

import com.hp.mwlabs.tools.pacman.docbeans.projoptions.ClassPathEditorDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProjectConfigChooserTest {

    /**
     * Pre-order, depth-first walk; a parent is added before its children, in the order
     * getComponents returns them.
     */
    private static void collect(Container parent, Class type, java.util.List found) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) found.add(c);
            if (c instanceof Container) collect((Container) c, type, found);
        }
    }

    /**
     * Returns the n-th match, counted from 0, in walk order; it fails with an index error if there
     * are fewer than n+1 matches.
     */
    private static Component nth(Container parent, Class type, int n) {
        java.util.List found = new java.util.ArrayList();
        collect(parent, type, found);
        return (Component) found.get(n);
    }

    /**
     * The first JButton whose text equals text, or null if none does.
     */
    private static JButton button(Container parent, String text) {
        java.util.List found = new java.util.ArrayList();
        collect(parent, JButton.class, found);
        for (Object b : found)
            if (text.equals(((AbstractButton) b).getText())) return (JButton) b;
        return null;
    }

    /** The class path button opens the class path chooser; its edits come back on OK only. */
    @Test
    public void classPathButtonEditsThePathEntryByEntry() throws Exception {
        // user.home points at a new temporary folder before the chooser is built.
        System.setProperty("user.home", Files.createTempDirectory("chooser-home").toString());
        final ProjectConfigChooser chooser = new ProjectConfigChooser(null, false);
        // The fourth text field (index 3) is the class path field; the index depends on the
        // chooser's layout.
        JTextField classPath = (JTextField) nth(chooser.getContentPane(), JTextField.class, 3);
        // Two entries, "a.jar" and "lib", joined by the platform's path separator.
        classPath.setText("a.jar" + File.pathSeparator + "lib");
        final JButton dots = (JButton) nth(chooser.getContentPane(), JButton.class, 3);

        final ClassPathEditorDialog[] opened = new ClassPathEditorDialog[1];
        // invokeLater because the click opens a modal dialog and returns only after it closes;
        // invokeAndWait would block this thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dots.doClick();
            }
        });
        // Polls up to 100 times, 100 ms apart, for a showing ClassPathEditorDialog.
        for (int i = 0; i < 100 && opened[0] == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof ClassPathEditorDialog && w.isShowing()) opened[0] = (ClassPathEditorDialog) w;
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JList entries = (JList) nth(opened[0].getContentPane(), JList.class, 0);
                // The field's two entries appear as two list items. Deleting index 0 (a.jar)
                // before OK leaves only "lib" to come back.
                assertEquals(2, entries.getModel().getSize());
                entries.setSelectedIndex(0);
                button(opened[0].getContentPane(), "Delete").doClick();
                button(opened[0].getContentPane(), "OK").doClick();
            }
        });
        // lets the button's handler, resumed after the modal chooser closed, fill the field
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("lib", classPath.getText());
    }
}
