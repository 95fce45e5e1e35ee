/*
 * Menu item that is always shown but enabled only for a TreePath ending in a FieldNode; unlike
 * CreateMapping, a ColumnNode selection leaves it disabled.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.cmpeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

import javax.swing.tree.TreePath;

public class DeleteMapping extends AbstractMenuItem {

	public boolean showItem() {
		return true;
	}

	public boolean enableItem() {
		boolean res = false;
		if (m_obj != null && m_obj instanceof TreePath)
			if (((TreePath) m_obj).getLastPathComponent() instanceof FieldNode)
				res = true;
		return res;
	}
}
