package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractSubMenu;

/**
* Mark As submenu.
*/

public class MarkAs extends AbstractSubMenu{
}
