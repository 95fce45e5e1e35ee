/*
 * Submenu entry for PopupMenuFactory whose items come from the list registered under its simple
 * class name. Its label starts as that name and becomes the I18N bundle entry when one exists.
 * Each getMenuComponent call rebuilds the children for the given object and source. It offers no
 * toolbar button and handles no keystrokes.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

/**
 * A submenu whose entries are the MenuMap list named after its class. Its label is the key of
 * the same name in its package's I18N bundle.
 */
public class AbstractSubMenu extends JMenu implements MenuComponent {

    public AbstractSubMenu() {
        String name = getClass().getName();
        String simple = name.substring(name.lastIndexOf('.') + 1);
        // getMenuComponent passes this name to PopupMenuFactory, so it must stay the simple class
        // name.
        setName(simple);
        setText(simple);
        try {
            ResourceBundle rb = ResourceBundle.getBundle(getClass().getPackage().getName()
                    .replace('.', '/') + "/I18N");
            // A missing bundle or key leaves the plain class name as the label.
            setText(rb.getString(simple));
        } catch (MissingResourceException ex) {
        }
    }

    public JComponent getMenuComponent(Object obj, Component source) {
        // The same JMenu is reused, so without removeAll each request would add its entries again.
        removeAll();
        Vector v = PopupMenuFactory.getMenuComponents(getName(), obj, source);
        for (int i = 0; i < v.size(); i++) {
            add((Component) v.elementAt(i));
        }
        return this;
    }

    public JButton getToolbarButton(Object obj, Component source) {
        return null;
    }

    public boolean handleKeyStroke(KeyStroke ks, Object obj, Component source) {
        return false;
    }
}
