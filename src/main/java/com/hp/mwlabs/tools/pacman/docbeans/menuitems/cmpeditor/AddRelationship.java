/*
 * Menu item that is always shown but enabled only when the inherited context object m_obj is a
 * TreePath whose last component is a BeanNode.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.cmpeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.BeanNode;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

import javax.swing.tree.TreePath;

public class AddRelationship extends AbstractMenuItem {

	public boolean showItem() {
		return true;
	}

	public boolean enableItem() {
		boolean res = false;
		// The TreePath test must come before the cast, so any other context object yields false
		// rather than throwing a ClassCastException.
		if (m_obj != null && m_obj instanceof TreePath
			&& ((TreePath) m_obj).getLastPathComponent() instanceof BeanNode)
			res = true;
		return res;
	}
}
