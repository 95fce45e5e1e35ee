/*
 * Menu item that is always shown but enabled only when the context object is a TreePath ending in
 * a FieldNode or a ColumnNode.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.cmpeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ColumnNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

import javax.swing.tree.TreePath;

public class CreateMapping extends AbstractMenuItem {

    public boolean showItem()
    {
        return true;
    }

    public boolean enableItem()
    {
        boolean res=false;

        // Any other context object, including null, skips the block and leaves res false.
        if(m_obj!=null && m_obj instanceof TreePath) {
	        TreePath obj=(TreePath)m_obj;

    	    // Either node type is enough to enable the item, while any other last component, such
    	    // as a BeanNode, keeps it disabled.
    	    if((obj.getLastPathComponent() instanceof FieldNode)||(obj.getLastPathComponent() instanceof ColumnNode))
               res=true;
        }

        return res;
    }
}
