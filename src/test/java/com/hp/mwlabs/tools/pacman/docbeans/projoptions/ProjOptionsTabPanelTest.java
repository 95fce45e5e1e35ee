/*
 * Drives the project options tab from start to finish. Opening a web.xml through EditorFixture
 * must create the options file under META-INF beside it. A cell edit followed by SaveCmd must
 * reach that file. Closing the editor must end its dirty-state polling thread. The polling threads
 * are found by scanning every live stack trace; the set taken before opening is subtracted from
 * the set taken after, which leaves the one thread this editor started and ignores pollers left by
 * other editors.
 */
package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.find;
import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.docbeans.j2eeeditor.J2EEEditorBean;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

import org.junit.Test;

/** The project options tab of a J2EE descriptor: made from its template, edited, saved; the editor closed. */
public class ProjOptionsTabPanelTest {

    @Test
    public void optionsFileIsMadeFromTheTemplateAndSaveCmdWritesTheEdit() throws Exception {
        // user.home is pointed at a fresh temporary folder, so settings kept under the home folder
        // start empty for this run.
        System.setProperty("user.home", Files.createTempDirectory("options-home").toString());
        File web = Files.createTempDirectory("web").toFile();
        File dd = write(new File(web, "WEB-INF/web.xml"), "<web-app><display-name>shop</display-name></web-app>");
        File options = new File(web, "META-INF/radpak-project-options.xml");
        EditorFixture.start();
        Set<Thread> before = polling();
        Container frame = EditorFixture.open(dd);
        assertTrue(options.isFile());

        ProjOptionsTabPanel panel = find(ProjOptionsTabPanel.class, frame);
        JTable table = find(JTable.class, find(ProjectTabPane.class, panel));
        int row = 0;
        while (!"classes-location".equals(table.getModel().getValueAt(row, 0))) row++;
        table.getModel().setValueAt("/work/classes", row, 1);
        panel.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        String saved = new String(Files.readAllBytes(options.toPath()));
        assertTrue(saved, saved.contains("<classes-location>/work/classes</classes-location>"));
        // The generation section from the template must survive the save, so the whole options
        // document is written back, not only the edited value.
        assertTrue(saved, saved.contains("<generation"));

        // Closing the editor ends the thread that polls its dirty state.
        Set<Thread> editorPolling = polling();
        editorPolling.removeAll(before);
        assertEquals(1, editorPolling.size());
        find(J2EEEditorBean.class, frame).closeEditor();
        for (Thread t : editorPolling) {
            // Each poller gets up to ten seconds to end after closeEditor before it is reported as
            // still alive.
            t.join(10000);
            assertFalse(t.isAlive());
        }
    }

    /**
     * Collects every live thread that has a frame of the nested DirtyDocThread class anywhere on
     * its stack, matched by the class's binary name with the $ separator.
     */
    private static Set<Thread> polling() {
        Set<Thread> threads = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : e.getValue())
                if (frame.getClassName().equals(J2EEEditorBean.class.getName() + "$DirtyDocThread")) threads.add(e.getKey());
        return threads;
    }
}
