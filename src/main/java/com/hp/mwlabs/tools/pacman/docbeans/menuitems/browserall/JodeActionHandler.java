/*
 * Opens a JodeInternalFrame for the selected archive's class-path file in the main frame's
 * desktop, sizes it to 540 by 400 pixels, and brings it to the front.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.frames.JodeInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;

public class JodeActionHandler implements AbstractActionHandler {
    public void handleAction(Object obj, Component source) {
        // The protocol handler property is set before the frame is built, in the same way as the
        // deploy handlers.
        System.setProperty("java.protocol.handler.pkgs",
                "com.hp.mwlabs.common.net");
        NormalJar ni = (NormalJar) obj;
        JodeInternalFrame jodeif = new JodeInternalFrame(ni.getClassPathFile());
        MessageFactory.getMainFrame().addInternalDesktopPane(jodeif);
        jodeif.setSize(540, 400);
        jodeif.setVisible(true);
        jodeif.show();
        jodeif.moveToFront();
    }
}
