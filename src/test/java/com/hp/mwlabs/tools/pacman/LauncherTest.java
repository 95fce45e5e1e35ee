/*
 * Starts the application through Launcher.main and then works the main frame's menus as a user
 * would. The test methods run in name order (a_ to e_) and share the main frame that the first
 * start creates, so each later test depends on what the earlier ones leave behind. The temporary
 * home folder is set as user.home before any test runs, so settings written at start and at File >
 * Exit, including radpak/Settings.properties, land there. Helpers find components by name through
 * nested containers and menus, click buttons on the event thread and wait, and look up desktop
 * frames by class.
 */
package com.hp.mwlabs.tools.pacman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.close;
import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.waitFor;

import com.hp.mwlabs.tools.pacman.dialogs.SplashDialog;
import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.frames.EditorFrame;
import com.hp.mwlabs.tools.pacman.frames.WelcomeFrame;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Properties;

import javax.help.JHelp;
import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start, the Window and Help menus and File > Exit, as a user meets them in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherTest {
    /**
     * Temporary home shared by all tests: test b writes a text file into it, and test d reads the
     * saved settings file from it.
     */
    private static File home;

    @BeforeClass
    public static void setUp() throws Exception {
        // Set before the first Launcher.main call, so everything the start and Exit write under
        // the user's home goes into this folder.
        home = Files.createTempDirectory("pacman-home").toFile();
        System.setProperty("user.home", home.getPath());
    }

    /**
     * Depth-first search for the first component whose name equals name, or null if there is none.
     * A JMenu is read through getMenuComponents because its items sit in its popup menu and not
     * among its own children.
     */
    static Component named(Container c, String name) {
        Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component k : kids) {
            if (name.equals(k.getName())) return k;
            if (k instanceof Container) {
                Component found = named((Container) k, name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs doClick on the event thread and waits, so the action's effects can be checked as soon
     * as this returns. An exception thrown by the action comes back wrapped, which test d relies
     * on by checking getCause.
     */
    static void click(final AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /**
     * Returns the first internal frame on the main frame's desktop that is an instance of type, or
     * null.
     */
    static JInternalFrame frameOf(Class<?> type) {
        for (JInternalFrame f : Launcher.getMainFrame().getDesktop().getAllFrames())
            if (type.isInstance(f)) return f;
        return null;
    }

    @Test
    public void a_firstStartShowsSplashThenReleaseNotesOnce() throws Exception {
        // main runs on its own thread so that this thread can find and close the splash dialog.
        // The 20 s join then checks that main returned after the dialog was closed.
        Thread main = new Thread(new Runnable() {
            public void run() {
                Launcher.main(new String[0]);
            }
        });
        main.start();
        close(waitFor(SplashDialog.class));
        main.join(20000);
        assertFalse(main.isAlive());

        MainFrame mf = Launcher.getMainFrame();
        JMenuBar bar = mf.getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals("Window", bar.getMenu(1).getText());
        assertEquals("Help", bar.getMenu(2).getText());
        assertNotNull(named(mf.getContentPane(), "Open"));
        assertNotNull(named(mf.getContentPane(), "Cut"));
        assertNotNull(frameOf(WelcomeFrame.class));
        // Reading "false" back shows that the first start switched the release notes off for later
        // starts.
        assertEquals("false", SettingsManager.getString("releaseNotes.show"));
    }

    @Test
    public void b_windowMenuCascadesTilesAndRaisesFrames() throws Exception {
        final MDIDesktopPane desktop = (MDIDesktopPane) Launcher.getMainFrame().getDesktop();
        final JInternalFrame one = new JInternalFrame("one", true, true, true, true);
        final JInternalFrame two = new JInternalFrame("two", true, true, true, true);
        // The frame is fixed at 800x600 and validated so that cascade and tile get a known desktop
        // area. Frames already open, such as the welcome frame, are disposed so that only one and
        // two take part.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Launcher.getMainFrame().setSize(800, 600);
                Launcher.getMainFrame().validate();
                for (JInternalFrame f : desktop.getAllFrames()) f.dispose();
                desktop.add(one);
                desktop.add(two);
                one.setVisible(true);
                two.setVisible(true);
            }
        });
        JMenu window = Launcher.getMainFrame().getJMenuBar().getMenu(1);
        // The menu is selected before an item is clicked. The first item cascades: two is expected
        // 20 pixels right of and 20 pixels below one.
        window.setSelected(true);
        click((AbstractButton) window.getMenuComponent(0));
        assertEquals(one.getX() + 20, two.getX());
        assertEquals(one.getY() + 20, two.getY());

        window.setSelected(true);
        click((AbstractButton) window.getMenuComponent(1));
        // After the second item (tile), the frames are stacked. Whichever frame sits at y 0, the
        // other must start at that frame's height: if one.getY() is 0, then two.getY() minus
        // one.getHeight() must be 0. Each frame also spans the desktop's full width.
        assertEquals(0, one.getY() == 0 ? two.getY() - one.getHeight() : one.getY() - two.getHeight());
        assertEquals(desktop.getWidth(), one.getWidth());

        // a text file, then New Browser twice; the text file's item makes its frame the active one
        final File text = EditorFixture.write(new File(home, "w.txt"), "w\n");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Launcher.getMainFrame().load(text.getPath());
            }
        });
        // The EditorFrame that load opened for the text file.
        JInternalFrame editor = frameOf(EditorFrame.class);
        for (int i = 0; i < 2; i++)
            click((AbstractButton) named(Launcher.getMainFrame().getJMenuBar().getMenu(0), "NewBrowser"));
        // Deselecting and then reselecting makes the menu list the frames open now, including the
        // two new browser frames.
        window.setSelected(false);
        window.setSelected(true);
        // Clicks the child item whose frame is the editor; that click should make the editor the
        // desktop's selected frame.
        for (Component c : window.getMenuComponents())
            if (c instanceof WindowMenu.ChildMenuItem && ((WindowMenu.ChildMenuItem) c).getFrame() == editor)
                click((AbstractButton) c);
        assertSame(editor, desktop.getSelectedFrame());
        // Each frame must be selected exactly when it is the editor; the frame's title serves as
        // the failure message.
        for (JInternalFrame f : desktop.getAllFrames())
            assertEquals(f.getTitle(), f == editor, f.isSelected());
        assertEquals("Window", Launcher.getMainFrame().getJMenuBar().getMenu(1).getText());
    }

    @Test
    public void c_helpShowsContentsAndTipsShowsTheSplashAgain() throws Exception {
        JMenu help = Launcher.getMainFrame().getJMenuBar().getMenu(2);
        click((AbstractButton) named(help, "Help"));
        Window contents = null;
        // The help contents window is any showing window that holds a JHelp; if several match, the
        // last one found wins.
        for (Window w : Window.getWindows())
            if (w.isShowing() && EditorFixture.find(JHelp.class, w) != null) contents = w;
        assertNotNull(contents);
        close(contents);

        final AbstractButton tips = (AbstractButton) named(help, "Tips");
        // Clicked with invokeLater instead of click, so this thread does not wait on the action
        // and can close the splash dialog that the action shows.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tips.doClick();
            }
        });
        close(waitFor(SplashDialog.class));
    }

    @Test
    public void d_exitSavesGeometryThatTheNextStartRestores() throws Exception {
        final MainFrame mf = Launcher.getMainFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Known bounds (x 10, y 20, 700x500) for Exit to save.
                mf.setBounds(10, 20, 700, 500);
            }
        });
        // The restarts below should then open without a splash dialog that would need closing.
        SettingsManager.setString("splashDialog.show", "false");
        // This security manager allows every permission but turns System.exit into a
        // SecurityException, so Exit can save its settings while the test JVM keeps running. The
        // exception comes back wrapped from invokeAndWait, and the manager is removed in finally.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click((AbstractButton) named(mf.getJMenuBar().getMenu(0), "Exit"));
        } catch (Exception expected) {
            assertTrue(expected.getCause() instanceof SecurityException);
        } finally {
            System.setSecurityManager(null);
        }
        Properties saved = new Properties();
        FileInputStream in = new FileInputStream(new File(home, "radpak/Settings.properties"));
        saved.load(in);
        in.close();
        // The key is the frame's class name plus ".rect", and the value checked here is "700,500".
        assertEquals("700,500", saved.getProperty(MainFrame.class.getName() + ".rect"));

        // Without a window manager, a late configure event of the packed window (the start builds
        // it off the event thread) now and then undoes the restored size; a broken restore fails
        // every start.
        Rectangle restored = new Rectangle(10, 20, 700, 500);
        // The first pass always starts the application again. Up to two more starts follow, each
        // after a 500 ms wait, but only while the bounds still differ from 10,20,700,500.
        for (int i = 0; i < 3 && (i == 0 || !restored.equals(Launcher.getMainFrame().getBounds())); i++) {
            Launcher.main(new String[0]);
            Thread.sleep(500);
        }
        assertEquals(restored, Launcher.getMainFrame().getBounds());
        // The restart opens no welcome frame.
        assertEquals(null, frameOf(WelcomeFrame.class));
    }

    @Test
    public void e_fileArgumentOpensInItsFrame() throws Exception {
        // named relative to the current folder, as in "java -jar ... Hello.java"
        final File text = new File(Files.createTempDirectory(new File("target").toPath(), "cmdline").toFile(), "notes.txt");
        FileWriter w = new FileWriter(text);
        w.write("hello\n");
        w.close();
        Thread main = new Thread(new Runnable() {
            public void run() {
                Launcher.main(new String[] {text.getPath()});
            }
        });
        main.start();
        main.join(20000);
        assertFalse(main.isAlive());
        // The file's contents must appear in the JEditorPane of the EditorFrame that the start
        // opened.
        assertEquals("hello\n", EditorFixture.find(JEditorPane.class, frameOf(EditorFrame.class)).getText());

        File folder = new File(home, "project");
        new File(folder, "src").mkdirs();
        // A folder argument must open a browser frame whose detail view shows that folder.
        // Canonical paths are compared so that relative and absolute forms of the same folder
        // still match.
        Launcher.main(new String[] {folder.getPath()});
        BrowserInternalFrame browser = (BrowserInternalFrame) frameOf(BrowserInternalFrame.class);
        assertEquals(folder.getCanonicalPath(),
                new File(((CommonDir) browser.getCurrentDetailDir()).getFullPath()).getCanonicalPath());
    }
}
