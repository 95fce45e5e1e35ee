/*
 * Supplies the Window menu for the main desktop: fixed Cascade and Tile entries, followed by one
 * check item per internal frame currently on the desktop. Instead of tracking frames as they open
 * and close, the menu empties itself when deselected and fills itself again from the desktop each
 * time it is opened, so the list is current every time it appears. Choosing a frame's item brings
 * that frame to the front and selects it.
 */
package com.hp.mwlabs.tools.pacman;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WindowMenu extends JMenu
{
    private MDIDesktopPane desktop;
    private JMenuItem cascade = new JMenuItem (
        ResourceManager.getString (WindowMenu.class, "Cascade"));
    private JMenuItem tile = new JMenuItem (
        ResourceManager.getString (WindowMenu.class, "Tile"));

    public WindowMenu (final MDIDesktopPane desktop)
    {
        this.desktop = desktop;
        setFont (new Font ("Default", Font.PLAIN, 11));
        cascade.setFont (new Font ("Default", Font.PLAIN, 11));
        cascade.setMnemonic ('C');
        tile.setFont (new Font ("Default", Font.PLAIN, 11));
        tile.setMnemonic ('T');
        setMnemonic ('W');
        setText (ResourceManager.getString (WindowMenu.class, "Window"));

        cascade.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent evt)
            {
                WindowMenu.this.desktop.cascadeFrames ();
            }
        }
        );

        tile.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent evt)
            {
                WindowMenu.this.desktop.tileFrames ();
            }
        }
        );

        // the menu entries are rebuilt from the open frames each time the menu opens
        addMenuListener (new MenuListener ()
        {
            public void menuCanceled (MenuEvent e)
            {
                return;
            }

            public void menuDeselected (MenuEvent e)
            {
                // Clearing on deselect keeps the next buildChildMenus call from appending a second
                // copy of every entry.
                removeAll ();
            }

            public void menuSelected (MenuEvent e)
            {
                buildChildMenus ();
            }
        }
        );
    }

    /**
     * With three frames open this yields Cascade, Tile, a separator and three check items; with
     * none open it yields only Cascade and Tile, both disabled and with no separator.
     */
    private void buildChildMenus ()
    {
        JInternalFrame [] windows = desktop.getAllFrames ();

        add (cascade);
        add (tile);

        if (windows.length > 0)
            addSeparator ();

        cascade.setEnabled (windows.length > 0);
        tile.setEnabled (windows.length > 0);

        ChildMenuItem menu;
        for (int i = 0; i < windows.length; i++)
        {
            menu = new ChildMenuItem (this, windows [i], i);
            // Only the currently selected frame is checked.
            menu.setState (windows [i].isSelected ());
            menu.addActionListener (new ActionListener ()
            {
                public void actionPerformed (ActionEvent e)
                {
                    // The frame comes from the clicked item itself, so one listener body serves
                    // every item.
                    JInternalFrame frame =
                        ( (ChildMenuItem) e.getSource ()).getFrame ();

                    frame.moveToFront ();
                    try
                    {
                        frame.setSelected (true);
                    }
                    catch (PropertyVetoException ex)
                    {
                        ex.printStackTrace ();
                    }
                }
            }
            );

            menu.setIcon (windows [i].getFrameIcon ());
            add (menu);
        }
    }

    static class ChildMenuItem extends JCheckBoxMenuItem
    {
        private JInternalFrame frame;
        private final WindowMenu windowMenu;

        public ChildMenuItem (WindowMenu windowmenu, JInternalFrame frame, int num)
        {
            // The label is the frame's title at the time the menu is built; because the menu is
            // rebuilt on every opening, a retitled frame shows its new title the next time.
            super (frame.getTitle ());
            windowMenu = windowmenu;
            this.frame = frame;
            setFont (new Font ("Default", Font.PLAIN, 11));
        }

        public JInternalFrame getFrame ()
        {
            return frame;
        }
    }
}
