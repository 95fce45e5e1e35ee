package com.hp.mwlabs.tools.pacman.docbeans.menuitems;

import java.awt.Component;

/**
 * The action of a menu item. The handler of item <code>pkg.Name</code> is the class
 * <code>pkg.NameActionHandler</code>, made with its no-argument constructor.
 */
public interface AbstractActionHandler {

    /**
     * @param obj the object the item was shown for
     * @param source the component that asked for the menu
     */
    public void handleAction(Object obj, Component source);
}
