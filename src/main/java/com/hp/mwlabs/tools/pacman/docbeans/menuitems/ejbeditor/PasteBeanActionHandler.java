package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.BeanTabPanel;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

/**
 * The PasteBeanActionHandler class is invoked by the main or context 
 * popup menu entry left mouse click events with "Paste Bean" menu entries.
**/
public class PasteBeanActionHandler implements AbstractActionHandler
{

    public PasteBeanActionHandler() 
    {
    }

	/**
	  * This call will paste the bean, on an EJBEditorBean or otherwise on a BeanTabPanel.
	 **/
    public void handleAction(Object obj, java.awt.Component src) 
    {
	// The EJBEditorBean is tried first; the ClassCastException from that cast routes it to
	// BeanTabPanel. Any other type throws again.
	try
	    {
		((EJBEditorBean)obj).PasteBean();
	    }
		catch (ClassCastException cce) 
		{
			((BeanTabPanel)obj).PasteBean();
		}
    }
}
