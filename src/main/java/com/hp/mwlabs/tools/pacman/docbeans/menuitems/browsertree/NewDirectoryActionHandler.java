package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.browser.NewFolderDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

/**
 * <code>NewDirectoryActionHandler</code> handles actions relating to creating new directories.
 * 
 */
public class NewDirectoryActionHandler implements AbstractActionHandler {

    /**
     * Handles the creation of new directories.
     * <p>
     * Spawns the <code>NewFolderDialog</code> window for the selected <code>CommonDir</code>.
     */
    public void handleAction(Object obj, Component parent) {
        // Precondition: obj is a CommonDir; any other type throws ClassCastException before a
        // dialog opens.
        CommonDir dir = (CommonDir) obj;

        NewFolderDialog newfolder = new NewFolderDialog(null, true, dir);
        newfolder.setSize(420, 150);
        SettingsManager.globalCenterWindow(newfolder);
        newfolder.setResizable(true);
        newfolder.show();

        // Only a BrowserInternalFrame parent is refreshed, and only after show() returns; any
        // other parent is left as it is.
        if (parent instanceof BrowserInternalFrame)
            ((BrowserInternalFrame) parent).refresh();
    }
}
