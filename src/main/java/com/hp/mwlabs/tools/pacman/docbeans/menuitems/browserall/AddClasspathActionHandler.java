package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.ClassPathManager;

import java.awt.Component;
import java.net.URL;

public class AddClasspathActionHandler implements AbstractActionHandler {
    public void handleAction(Object obj, Component source) {
        try {
            CommonDir f = (CommonDir) obj;
            ClassPathManager.addAdditionalPath(new URL("tfap:///"
                    + f.getFullPath().replace('\\', '/')));
        } catch (Exception ex) {
            // Any failure, including a non-CommonDir obj, is only printed.
            ex.printStackTrace();
        }
    }
}
