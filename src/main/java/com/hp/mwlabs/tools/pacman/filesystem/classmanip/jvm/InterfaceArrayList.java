/*
 * Raw ArrayList subtype with no members of its own.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.util.ArrayList;

public class InterfaceArrayList extends ArrayList {
}
