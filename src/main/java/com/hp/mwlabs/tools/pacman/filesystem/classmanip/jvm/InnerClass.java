/*
 * Marks a class name as an inner one; adds nothing to ClassName.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

public class InnerClass extends ClassName {
	public InnerClass(String s) {
		super(s);
	}
}
