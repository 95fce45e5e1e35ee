/*
 * Raw ArrayList that also collects class names through addMissingClass. isClassMissing is true
 * once at least one name has been added, and duplicates are kept.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.util.ArrayList;

public class MethodArrayList extends ArrayList {
	ArrayList m_missingClasses;

	public MethodArrayList() {
		m_missingClasses = new ArrayList();
	}

	public boolean isClassMissing() {
		if (m_missingClasses.size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public void addMissingClass(String classname) {
		m_missingClasses.add(classname);
	}

	public ArrayList getMissingClasses() {
		return m_missingClasses;
	}
}
