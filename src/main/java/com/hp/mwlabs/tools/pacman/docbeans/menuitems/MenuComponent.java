package com.hp.mwlabs.tools.pacman.docbeans.menuitems;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * An entry that PopupMenuFactory can put into a menu, a popup, a toolbar or a key map.
 */
public interface MenuComponent {

    /**
     * Returns the component to add for obj and source, or null when the entry is hidden.
     */
    public JComponent getMenuComponent(Object obj, Component source);

    /**
     * Returns the toolbar button for obj and source, or null for no button.
     */
    public JButton getToolbarButton(Object obj, Component source);

    /**
     * Performs the entry's action when ks is its accelerator; returns true when it did.
     */
    public boolean handleKeyStroke(KeyStroke ks, Object obj, Component source);
}
