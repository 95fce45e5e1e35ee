/*
 * Drives the Ant editor and the Ant output frame of one program instance, started once for the
 * whole class, with its home folder moved to a fresh temporary folder. One test attaches the
 * listener straight to a Project, runs the build on the test thread and reads the status tree the
 * listener holds. The other two tests open a build file in an editor frame on the desktop and pick
 * Run from a popup or the menu bar. They then find the ProjectRunner thread that the click started
 * and join it. Each target touches a marker file in the build folder, so which targets ran is read
 * from which markers exist.
 */
package com.hp.mwlabs.tools.pacman.docbeans.anteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.find;
import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import com.hp.mwlabs.tools.pacman.Launcher;
import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.frames.AntBuildOutputFrame;
import com.hp.mwlabs.tools.pacman.frames.AntEditorFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.tools.ant.Project;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Ant editor's Run and the Ant output frame's status tree and Cancel Build. */
public class AntGUIListenerTest {

    /**
     * Targets in document order are hello, compile, broken and slow, and compile is the default.
     * The tests pick tree rows by index: row 0 is the project node and rows 1 to 4 follow this
     * order, so row 4 is slow.
     */
    private static final String BUILD = "<project name='demo' default='compile'>"
            + "<target name='hello'><touch file='hello.done'/></target>"
            + "<target name='compile'><touch file='compile.done'/></target>"
            + "<target name='broken'><fail message='broken'/></target>"
            + "<target name='slow'><sleep seconds='20'/><touch file='slow.done'/></target></project>";

    @BeforeClass
    public static void start() throws Exception {
        // The program starts with an empty home folder for this class.
        System.setProperty("user.home", Files.createTempDirectory("pacman-home").toString());
        System.clearProperty("basedir"); // Surefire's; Ant would take it as every build's base folder
        // Frames opened by one test stay on the shared desktop for the next test. Later checks
        // therefore filter by each test's own folder.
        EditorFixture.start();
    }

    @Test
    public void statusTreeListsTheBuildSequenceWithItsResults() throws Exception {
        File build = new File(Files.createTempDirectory("ant").toFile(), "build.xml");
        FileWriter w = new FileWriter(build);
        // A top-level property task logs before the build sequence is known.
        w.write("<project name='demo' default='dist'><property environment='env'/>"
                + "<target name='init'><echo message='hi'/></target>"
                + "<target name='dist' depends='init'/></project>");
        w.close();

        // The program's editor is not involved here. The only view checked is the JTree that the
        // listener itself holds.
        Project project = new Project();
        AntGUIListener listener = new AntGUIListener();
        project.addBuildListener(listener);
        // Calling run() rather than start() finishes the whole build on this thread before the
        // tree is read.
        new ProjectRunner(build.getPath(), project, "dist").run();

        // The listener is a component, and the depth-first find returns the first JTree among its
        // descendants.
        JTree tree = find(JTree.class, listener);
        AntTaskNode root = (AntTaskNode) tree.getModel().getRoot();
        // The root is named after the requested target, dist. Since dist depends on init, init
        // runs first and is child 0, and init's echo message hi becomes init's first child.
        assertEquals("dist", root.getMessage());
        assertEquals(2, root.getChildCount());
        AntTaskNode init = (AntTaskNode) root.getChildAt(0);
        assertEquals("init", init.getMessage());
        assertEquals(AntTaskNode.PASSED_TASK, init.getIconType());
        assertEquals("hi", ((AntTaskNode) init.getChildAt(0)).getMessage());
    }

    /** Popup Run on a target builds that target; Build > Run on the project node the default one. */
    @Test
    public void runBuildsTheSelectedTargetOrTheDefault() throws Exception {
        File dir = Files.createTempDirectory("ant").toFile();
        Container frame = show(write(new File(dir, "build.xml"), BUILD));
        // Row 1 with the popup runs hello alone. The join waits at most 20 seconds.
        run(frame, 1, true).join(20000);
        assertTrue(new File(dir, "hello.done").exists());
        // Only hello was built, so the default target's marker must not exist yet.
        assertFalse(new File(dir, "compile.done").exists());
        // Row 0 is the project node, and Run from the menu bar on it builds the default target,
        // compile.
        run(frame, 0, false).join(20000);
        assertTrue(new File(dir, "compile.done").exists());
    }

    /** Cancel Build stops the build with no dialog; a failure warns and shows the open editor at it. */
    @Test
    public void cancelEndsQuietlyAndAFailureShowsTheEditor() throws Exception {
        File dir = Files.createTempDirectory("ant").toFile();
        Container frame = show(write(new File(dir, "build.xml"), BUILD));
        // Row 4 is slow, which sleeps 20 seconds before touching its marker.
        Thread slow = run(frame, 4, true);
        while (!slow.getName().startsWith("ant_")) Thread.sleep(50);
        // The loop above waits until the build thread's name carries the ant_ prefix. This extra
        // second lets the sleep task begin before Cancel Build is pressed.
        Thread.sleep(1000);
        // find reaches the AntOutputBean inside each output frame, and the first JButton in its
        // layout's SOUTH component is clicked.
        for (JInternalFrame f : Launcher.getMainFrame().getDesktop().getAllFrames())
            if (f instanceof AntBuildOutputFrame) // Cancel Build, in the bar below the tabs
                click(find(JButton.class, ((BorderLayout) find(AntOutputBean.class, f).getLayout())
                        .getLayoutComponent(BorderLayout.SOUTH)));
        // The 10-second limit is shorter than the target's 20-second sleep, so the thread is still
        // alive here if the cancel did not stop it.
        slow.join(10000);
        // A cancelled build must leave no dialog showing.
        for (Window w : Window.getWindows()) assertFalse(w instanceof JDialog && w.isShowing());
        assertFalse(slow.isAlive() || new File(dir, "slow.done").exists());

        // Row 3 is broken, whose fail task ends the build with an error. The warning dialog is
        // waited for and hidden before the build thread is joined.
        Thread broken = run(frame, 3, true);
        EditorFixture.close(EditorFixture.waitFor(JDialog.class));
        broken.join(20000);
        // Only editors whose URL contains this test's temporary folder name are counted, which
        // leaves out frames from other tests. Exactly one means no second editor was opened for
        // the failure, and it must be the selected frame.
        int editors = 0;
        for (JInternalFrame f : Launcher.getMainFrame().getDesktop().getAllFrames())
            if (f instanceof AntEditorFrame && ((AntEditorFrame) f).getDocumentURL().contains(dir.getName())) editors++;
        assertEquals(1, editors);
        assertSame(frame, Launcher.getMainFrame().getDesktop().getSelectedFrame());
    }

    /** Opens the file in its editor frame on the desktop, as File > Open does. */
    private static Container show(File file) throws Exception {
        // The fixture only creates the frame. It is added to the desktop and activated on the
        // event thread, where Swing components are changed.
        final JInternalFrame frame = (JInternalFrame) EditorFixture.open(file);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Launcher.getMainFrame().addInternalDesktopPane(frame);
                Launcher.getMainFrame().activateWindow(frame);
            }
        });
        return frame;
    }

    /** Selects the tree row and picks Run from the popup menu, or from the menu bar; returns the build. */
    private static Thread run(final Container frame, final int row, final boolean popup) throws Exception {
        // Selecting the row and clicking Run happen in one invokeAndWait, so the selection is in
        // place before the action runs and the click has returned when this call ends.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                find(JTree.class, frame).setSelectionRow(row);
                // For the popup, the menu is built for the AntEditorBean inside the frame.
                // Otherwise the top-level components of the main frame's menu bar are searched.
                Component[] menus = popup
                        ? new Component[] {PopupMenuFactory.getPopupMenu("AntEdit", null, find(AntEditorBean.class, frame))}
                        : Launcher.getMainFrame().getJMenuBar().getComponents();
                // A JMenu keeps its items in its own popup, so getMenuComponents is used for it
                // and getComponents for any other container. Every item named Run is clicked.
                for (Component m : menus)
                    for (Component c : m instanceof JMenu ? ((JMenu) m).getMenuComponents() : ((Container) m).getComponents())
                        if ("Run".equals(c.getName())) ((AbstractButton) c).doClick();
            }
        });
        // Of the live threads, the last ProjectRunner met in the map's iteration wins. When none
        // is found, an unstarted Thread is returned: it is never alive and its join returns at
        // once.
        Thread build = new Thread(); // none alive: the build has ended already
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof ProjectRunner) build = t;
        return build;
    }

    /**
     * The button is clicked on the event thread, and the call waits for its action to finish.
     */
    private static void click(final AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }
}
