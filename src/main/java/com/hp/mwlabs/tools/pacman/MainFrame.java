/*
 * Builds the application's main window: an MDI desktop inside a scroll pane in the centre, a
 * toolbar row at the top and a status panel at the bottom, with a menu bar whose last two menus
 * are always the Window and Help menus. The constructor wires these in a fixed order, and later
 * calls open documents, browsers, release notes and other internal frames on the shared desktop
 * pane. Closing the window closes every internal frame, saves window size and position through
 * SettingsManager and ends the process.
 */
package com.hp.mwlabs.tools.pacman;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.frames.FlexLogFrame;
import com.hp.mwlabs.tools.pacman.frames.WelcomeFrame;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.HelpManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;

import javax.help.HelpSet;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class MainFrame extends JFrame
{
    /**
     * The one desktop that every internal frame opened by this class is added to; resize handling
     * and the Window menu both work on it.
     */
    MDIDesktopPane desktopPane = null;

    private JToolBar m_toolBar = null;
    public static final String CLASS = MainFrame.class.getName ();
    /**
     * Not read or written anywhere in this class.
     */
    boolean opened = false;
    private JPanel m_defaultToolbar;
    private JPanel m_statusPanel;
    JMenu m_windowMenu;
    JMenu m_helpMenu;

    public MainFrame ()
    {

        try
        {
            // Tries the Windows look and feel by reflection; if the class is missing or refuses to
            // load, the exception is swallowed and the default look and feel stays in use.
            UIManager.setLookAndFeel (
                (LookAndFeel) Class.forName (
                    "com.sun.java.swing.plaf.windows.WindowsLookAndFeel").
                newInstance ());
        }
        catch (Exception ex)
        {
        }

        // Runs first so the status panel and the window-closing listener exist before anything
        // else is built.
        initComponents ();
        SettingsManager.load ();
        setTitle (ResourceManager.getString (this, "MainFrame.WindowTitle"));
        setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
        setIconImage (ResourceManager.getImage ("pacmanico1.gif"));
        desktopPane = new MDIDesktopPane ();

        desktopPane.setBackground (Color.lightGray);
        JScrollPane desktopScrollPane = new JScrollPane (desktopPane);

        getContentPane ().add (desktopScrollPane, BorderLayout.CENTER);
        // Must run before the first setJMenuBar call below, because the overriding setJMenuBar
        // appends m_windowMenu and m_helpMenu to every bar it is given.
        initMenus ();

        // The toolbar is created before setToolbar is called, since setToolbar uses m_toolBar
        // without a null check.
        m_toolBar = new JToolBar ();
        m_toolBar.setFloatable (false);

        FlowLayout fl = new FlowLayout ();
        fl.setAlignment (FlowLayout.LEFT);
        fl.setVgap (0);
        m_toolBar.setLayout (fl);

        JPanel bp = new JPanel ();
        bp.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
        bp.setBorder (new EmptyBorder (0, 0, 0, 0));

        bp.add (PopupMenuFactory.getToolbar ("FileTB", null, null));
        bp.add (PopupMenuFactory.getToolbar ("DetailMenuTB", null, null));

        m_defaultToolbar = bp;
        setToolbar (bp);

        JMenuBar mb = new JMenuBar ();
        JMenu resourcesMenu = PopupMenuFactory.getSubMenu ("File", null, null);
        mb.add (resourcesMenu);
        setJMenuBar (mb);

        // On every resize of the main window the desktop is asked to check its size, so the scroll
        // pane can follow the frames inside it.
        addComponentListener (new ComponentAdapter ()
        {
            public void componentResized (ComponentEvent e)
            {
                desktopPane.checkDesktopSize ();
            }
        }
        );

        getContentPane ().add (m_toolBar, BorderLayout.NORTH);

        try
        {
            // A failure to start help is printed and otherwise ignored, so the window still opens
            // without help.
            HelpManager.init ();
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        // Sizes the window to the preferred sizes of the desktop, toolbar and status panel built
        // above.
        pack ();
    }

    /**
     * Rebuilds the File menu bar and the default toolbar exactly as the constructor does;
     * setJMenuBar adds the Window and Help menus back on.
     */
    public void resetMenubar ()
    {
        JMenuBar mb = new JMenuBar ();
        JMenu resourcesMenu = PopupMenuFactory.getSubMenu ("File", null, null);
        mb.add (resourcesMenu);
        setJMenuBar (mb);

        JPanel bp = new JPanel ();
        bp.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
        bp.setBorder (new EmptyBorder (0, 0, 0, 0));

        bp.add (PopupMenuFactory.getToolbar ("FileTB", null, null));
        bp.add (PopupMenuFactory.getToolbar ("DetailMenuTB", null, null));

        m_defaultToolbar = bp;
        setToolbar (bp);
    }

    public void updateDesktop ()
    {
        desktopPane.checkDesktopSize ();
    }

    /**
     * Replaces whatever the toolbar holds with the given component, left-aligned with no gaps,
     * then revalidates so the new content is laid out at once.
     */
    public void setToolbar (JComponent panel)
    {
        m_toolBar.setBorder (new EmptyBorder (0, 0, 0, 0));
        FlowLayout fl = new FlowLayout ();
        fl.setAlignment (FlowLayout.LEFT);
        fl.setVgap (0);
        fl.setHgap (0);
        m_toolBar.setLayout (fl);

        resetToolBar ();
        m_toolBar.add (panel);
        m_toolBar.revalidate ();
        m_toolBar.updateUI ();
    }

    private void resetToolBar ()
    {
        m_toolBar.removeAll ();
    }

    /**
     * Adds the frame only if it is not already on the desktop. Frames are compared by identity, so
     * the same frame is never added twice.
     */
    public void addInternalDesktopPane (JInternalFrame frame)
    {
        JInternalFrame [] windows = desktopPane.getAllFrames ();
        for (int i = 0; i < windows.length; i++)
        {
            if (windows [i] == frame)
            {
                return;
            }
        }
        desktopPane.add (frame);
    }

    /**
     * A null frame from DocumentFactory means there is nothing to show and returns quietly; any
     * exception is printed and shown to the user as a DocumentLoadError message carrying the
     * exception text.
     */
    public void load (URL url)
    {
        try
        {
            JInternalFrame doc = DocumentFactory.createDocumentFrame (url);

            if (doc == null)
                return;

            desktopPane.add (doc, BorderLayout.CENTER);
            doc.show ();
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
            ResourceManager.showErrorFromResource (
                this,
                this,
                "MainFrame.DocumentLoadError",
                new Object [] {
                    ex.toString ()});
        }
    }

    private void initComponents ()
    {
        m_statusPanel = new JPanel ();

        addWindowListener (new java.awt.event.WindowAdapter ()
        {
            public void windowClosing (java.awt.event.WindowEvent evt)
            {
                exitForm (evt);
            }
        }
        );

        m_statusPanel.setLayout (
            new BoxLayout (m_statusPanel, BoxLayout.X_AXIS));

        getContentPane ().add (m_statusPanel, BorderLayout.SOUTH);
    }

    /**
     * Called from the windowClosing listener added in initComponents.
     */
    final void exitForm (java.awt.event.WindowEvent evt)
    {
        exit ();
    }

    /**
     * Each internal frame is asked to close; a frame that vetoes or fails to close is skipped
     * without stopping the others, and settings are saved before the process exits.
     */
    private void exit ()
    {
        JInternalFrame windows [] = MessageFactory.getMainFrame ().getDesktop ().
            getAllFrames ();
        for (int i = 0; i < windows.length; i++)
        {
            try
            {
                windows [i].setClosed (true);
            }
            catch (Exception e)
            {

            }
        }

        SettingsManager.setWindowSize (this);
        SettingsManager.setWindowPosition (this);
        SettingsManager.save ();

        System.exit (0);
    }

    /**
     * Appends the Window and Help menus to the given bar before installing it; both menus must
     * already exist, so initMenus has to have run first.
     */
    public void setJMenuBar (JMenuBar mb)
    {
        mb.add (m_windowMenu);
        mb.add (m_helpMenu);
        super.setJMenuBar (mb);
        mb.updateUI ();
    }

    /**
     * The frame is added hidden so it can be centred before it first appears, then shown, selected
     * and the desktop size checked again.
     */
    public void showReleaseNotes ()
    {
        HelpSet hs = HelpManager.getHelpSet ();
        WelcomeFrame wf = new WelcomeFrame (hs);
        wf.setName (
            ResourceManager.getString (
                MainFrame.class,
                "ReleaseNotes"));
        wf.setVisible (false);
        desktopPane.add (wf);

        SettingsManager.centerWindow (wf);
        wf.show ();
        activateWindow (wf);
        desktopPane.checkDesktopSize ();
    }

    /**
     * Same path as load(URL), but DocumentFactory builds the frame from a string value.
     */
    public void load (String cmdVal)
    {
        try
        {
            JInternalFrame doc = DocumentFactory.createDocumentFrame (cmdVal);

            if (doc == null)
                return;

            desktopPane.add (doc, BorderLayout.CENTER);
            doc.show ();
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
            ResourceManager.showErrorFromResource (
                this,
                this,
                "MainFrame.DocumentLoadError",
                new Object [] {
                    ex.toString ()});
        }
    }


    /**
     * Size and position are restored only after the browser frame is on the desktop and selected.
     */
    public static void newBrowser (CommonDir defaultDir)
    {
        BrowserInternalFrame internalFrame = new BrowserInternalFrame (defaultDir);
        MessageFactory.getMainFrame ().getDesktop ().add (internalFrame);
        MessageFactory.getMainFrame ().activateWindow (internalFrame);
        SettingsManager.restoreWindowSize (internalFrame);
        SettingsManager.restoreWindowPosition (internalFrame);
    }

    public JDesktopPane getDesktop ()
    {
        return desktopPane;
    }

    public JPanel getStatusPanel ()
    {
        return m_statusPanel;
    }

    private void showLogWindow ()
    {
        FlexLogFrame logFrame = new FlexLogFrame ();
        desktopPane.add (logFrame);
        activateWindow (logFrame);
    }

    private void initMenus ()
    {
        // The Window menu holds the same desktop reference, so it lists and arranges exactly the
        // frames added here.
        m_windowMenu = new WindowMenu (desktopPane);
        m_helpMenu = PopupMenuFactory.getSubMenu ("Help", null, null);
    }

    /**
     * Shows the frame and then selects it; a vetoed selection is printed and the frame stays
     * visible but unselected.
     */
    public void activateWindow (JInternalFrame wnd)
    {
        wnd.show ();
        try
        {
            wnd.setSelected (true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }
}
