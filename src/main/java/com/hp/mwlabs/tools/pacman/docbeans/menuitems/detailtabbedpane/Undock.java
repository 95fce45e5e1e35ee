/*
 * Menu item shown only when the target object is a JTabbedPane, and enabled only while its
 * selected tab is an AbstractDetailView, the type UndockActionHandler casts to.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.detailtabbedpane;

public class Undock extends com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem 
{
    public Undock()
    {
    }

    public boolean showItem() {
	return (m_obj instanceof javax.swing.JTabbedPane);
    }

    public boolean enableItem() {
	// The unchecked cast relies on showItem having returned true; an empty pane gives a null
	// selection, which fails instanceof and disables the item.
	if (((javax.swing.JTabbedPane) m_obj).getSelectedComponent() instanceof com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews.AbstractDetailView) 
	    {
		return true;
	    }
	return false;
    }


}
