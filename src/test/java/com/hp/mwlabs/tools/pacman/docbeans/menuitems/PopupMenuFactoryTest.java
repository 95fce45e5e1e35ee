/*
 * Builds popup menus through PopupMenuFactory with a Source panel that records each action command
 * it receives. The tests check the commands the Manifest items send, how MoveUp follows the
 * selected rows, that an unknown menu name gives null, and that Ctrl+S on the ManifestFile menu
 * sends SaveCmd.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.junit.Test;

/** Items without a handler send their command to the source; enable rules; accelerators. */
public class PopupMenuFactoryTest {
    static class Source extends JPanel implements ActionListener {
        final List<String> commands = new ArrayList<String>();

        public void actionPerformed(ActionEvent e) {
            commands.add(e.getActionCommand());
        }
    }

    /**
     * Searches only the top level of the menu, comparing component names, and returns null when
     * none matches, so an absent item fails as a NullPointerException at the call.
     */
    static JMenuItem item(JPopupMenu menu, String name) {
        for (int i = 0; i < menu.getComponentCount(); i++)
            if (name.equals(menu.getComponent(i).getName())) return (JMenuItem) menu.getComponent(i);
        return null;
    }

    @Test
    public void manifestItemsSendTheirCommandsAndFollowTheSelection() {
        Source panel = new Source();
        JPopupMenu menu = PopupMenuFactory.getPopupMenu("Manifest", new int[0], panel);
        item(menu, "AddRow").doClick();
        item(menu, "AddBlock").doClick();
        item(menu, "DeleteRow").doClick();
        assertEquals("[AddCmd, AddBlockCmd, DeleteCmd]", panel.commands.toString());
        // With an empty selection MoveUp is disabled; a menu built with row 0 selected has it
        // enabled.
        assertFalse(item(menu, "MoveUp").isEnabled());
        assertTrue(item(PopupMenuFactory.getPopupMenu("Manifest", new int[] {0}, panel), "MoveUp").isEnabled());
        assertNull(PopupMenuFactory.getPopupMenu("NoSuchMenu", null, panel));
    }

    @Test
    public void acceleratorRunsTheItemAndConsumesTheKey() {
        Source panel = new Source();
        // The modifiers hold both the extended and the old Ctrl mask, so a check on either form of
        // the modifiers sees Ctrl down.
        KeyEvent ctrlS = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.CTRL_MASK,
                KeyEvent.VK_S, 's');
        PopupMenuFactory.handleKeyStroke("ManifestFile", ctrlS, null, panel);
        assertEquals("[SaveCmd]", panel.commands.toString());
        assertTrue(ctrlS.isConsumed());
    }
}
