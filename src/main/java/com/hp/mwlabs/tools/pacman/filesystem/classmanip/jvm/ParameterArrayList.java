/*
 * Raw ArrayList; MethodInfo fills it with String and ClassName parameter types.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.util.ArrayList;

public class ParameterArrayList extends ArrayList {
}
