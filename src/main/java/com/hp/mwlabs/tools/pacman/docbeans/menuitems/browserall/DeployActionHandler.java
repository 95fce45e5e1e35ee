/*
 * Deploys the selected archive's class-path file through SwingDeploymentManager, passing it as a
 * one-element list.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.deployment.swing.SwingDeploymentManager;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

import java.awt.Component;
import java.util.Vector;

public class DeployActionHandler implements AbstractActionHandler {
    public void handleAction(Object obj, Component source) {
        // Sets the JVM-wide property that java.net.URL reads to find protocol handler packages, so
        // that URLs with custom schemes can be opened later.
        System.setProperty("java.protocol.handler.pkgs",
                "com.hp.mwlabs.common.net");
        NormalJar n = (NormalJar) obj;
        Vector filepaths = new Vector();
        filepaths.add(n.getClassPathFile());
        SwingDeploymentManager sdm = new SwingDeploymentManager(filepaths);
        sdm.deploy();
    }
}
