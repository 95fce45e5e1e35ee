package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.BeanTabPanel;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

/**
 * The PasteBeanRefActionHandler class is invoked by the main or context 
 * popup menu entry left mouse click events with "Paste Bean Ref" menu entries.
**/
public class PasteBeanRefActionHandler implements AbstractActionHandler
{

    public PasteBeanRefActionHandler() 
    {
    }

	/**
	  * This call will paste the bean ref, on an EJBEditorBean or otherwise on a BeanTabPanel.
	 **/
    public void handleAction(Object obj, java.awt.Component src) 
    {
	// The EJBEditorBean is tried first; its ClassCastException routes to BeanTabPanel. Any other
	// type throws again from the catch.
	try
	    {
		((EJBEditorBean)obj).PasteBeanRef();
	    }
		catch (ClassCastException cce) 
		{
				((BeanTabPanel)obj).PasteBeanRef();
		}
    }
}
