package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.BeanTabPanel;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

/**
 * The CopyBeanActionHandler class is invoked by the main or context 
 * popup menu entry left mouse click events with "Copy Bean" menu entries.
**/
public class CopyBeanActionHandler implements AbstractActionHandler
{

    public CopyBeanActionHandler() 
    {
    }

	/**
	  * This call will copy the Bean that is selected, on an EJBEditorBean
	  * or otherwise on a BeanTabPanel.
	 **/
    public void handleAction(Object obj, java.awt.Component src) 
    {
	// The target is tried as an EJBEditorBean first; the ClassCastException from that cast routes
	// it to BeanTabPanel. Any other type throws again from the catch.
	try
	    {
		((EJBEditorBean)obj).CopyBean();
	    }
		catch (ClassCastException cce) 
		{
			((BeanTabPanel)obj).CopyBean();
		}
    }
}
