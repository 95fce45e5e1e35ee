package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractSubMenu;

/**
* Edit submenu.
*/
public class Edit extends AbstractSubMenu {

}
