/*
 * Deploys the selected directory locally by passing its full path to
 * SwingDeploymentManager.deployLocally with a null second argument.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.deployment.swing.SwingDeploymentManager;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;

import java.awt.Component;
import java.util.Vector;

public class ShareActionHandler implements AbstractActionHandler {
    public void handleAction(Object obj, Component source) {
        // Sets the protocol handler package property first, in the same way as the other deploy
        // handlers.
        System.setProperty("java.protocol.handler.pkgs",
                               "com.hp.mwlabs.common.net");
        CommonDir d = (CommonDir) obj;
        Vector filepaths = new Vector();
        filepaths.add(d.getFullPath());
        SwingDeploymentManager.deployLocally(d.getFullPath(), (String) null);
    }
}
