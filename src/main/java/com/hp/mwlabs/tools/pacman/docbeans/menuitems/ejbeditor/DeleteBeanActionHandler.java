package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.BeanTabPanel;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

/**
 * The DeleteBeanActionHandler class processes the "Delete Bean" menu event.
 **/
public class DeleteBeanActionHandler implements AbstractActionHandler 
{

    public DeleteBeanActionHandler() 
	{
	}

/**
 * Deletes the selected bean on an EJBEditorBean, or otherwise on a
 * BeanTabPanel, then refreshes the view.
 **/
    public void handleAction(Object obj, java.awt.Component src) 
	{
		System.out.println("Got Delete Bean Menu Event");
		// The EJBEditorBean is tried first; its ClassCastException selects the BeanTabPanel path.
		try
		{
			EJBEditorBean ejb = (EJBEditorBean)obj;
			ejb.DeleteBean();
			// Each path refreshes with its own view method after deleting.
			ejb.UpdateBeanView();
		}
		catch (ClassCastException cce) 
		{
			// A target of any other type throws ClassCastException here.
			BeanTabPanel dbp = (BeanTabPanel)obj;
			dbp.DeleteBean();
			dbp.updateTreeView();
		}
	}
}
