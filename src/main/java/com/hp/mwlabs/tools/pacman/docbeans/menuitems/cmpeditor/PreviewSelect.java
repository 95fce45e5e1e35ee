/*
 * Menu item that is always shown but enabled only for a TreePath ending in a FinderNode; a null
 * context, a non-path object or any other node type yields false.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.cmpeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FinderNode;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

import javax.swing.tree.TreePath;

public class PreviewSelect extends AbstractMenuItem {

	public boolean showItem() {
		return true;
	}

	public boolean enableItem() {
		boolean res = false;
		if (m_obj != null && m_obj instanceof TreePath)
			if (((TreePath) m_obj).getLastPathComponent() instanceof FinderNode)
				res = true;
		return res;
	}
}
