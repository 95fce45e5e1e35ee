/*
 * Opens a discovery dialog for an EJB editor's document: the target is cast to EJBEditorBean, its
 * document URL is read and passed with the editor to a new DiscoveryDialog, which is then sized,
 * centered and shown.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.DiscoveryDialog;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.net.URL;

public class DiscoveryActionHandler implements AbstractActionHandler 
{
    public DiscoveryActionHandler() { }

    /**
     * Opens a modal discovery dialog for the document of the EJBEditorBean passed in
     **/
    public void handleAction(Object obj, java.awt.Component src) 
    {
		System.out.println("Got Discovery Menu Event");
		EJBEditorBean ejb = (EJBEditorBean)obj;
		URL docURL = ejb.GetDocURL();
		DiscoveryDialog d = new DiscoveryDialog(ejb, true, docURL);
		d.setSize(600,400);
		// The size is set first so that centering works from 600 by 400 rather than the dialog's
		// default size.
		SettingsManager.globalCenterWindow(d);
		d.show();
    }
}
