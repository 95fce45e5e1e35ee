/*
 * Handles a menu action on a directory by calling SwingDeploymentManager.createDefaultMetaInfXML
 * with the directory's full path and the name application.xml. Any failure is reported as a
 * warning, and then the invoking browser frame is refreshed.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.markas;

import com.hp.mwlabs.tools.pacman.deployment.swing.SwingDeploymentManager;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;
import java.util.Vector;

public class EarActionHandler
    implements AbstractActionHandler
{

    public EarActionHandler()
    {
    }

    public void handleAction(Object obj, Component invoker)
    {
        try
        {
            // A non-CommonDir argument throws ClassCastException here, and the catch below reports
            // it as a warning.
            CommonDir dir = (CommonDir)obj;
            Vector vector = new Vector();
            SwingDeploymentManager.createDefaultMetaInfXML(dir.getFullPath(), "application.xml");
        }
        catch(Exception ex)
        {
            MessageFactory.warn(ex);
        }
        // This runs whether or not creation succeeded, but only for a BrowserInternalFrame
        // invoker.
        if(invoker instanceof BrowserInternalFrame)
            ((BrowserInternalFrame)invoker).refresh();
      
    }
}
