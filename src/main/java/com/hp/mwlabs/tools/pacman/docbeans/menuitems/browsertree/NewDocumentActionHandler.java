package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.browser.NewFileDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

/**
 * <code>NewDocumentActionHandler</code> handles actions relating to creating new documents.
 * 
 */
public class NewDocumentActionHandler implements AbstractActionHandler {

    /**
     * Handles the actual creation of the new document
     * 
     * @param obj the object
     * @param parent the parent
     */
    public void handleAction(Object obj, Component parent) {
        // Precondition: obj is a CommonDir; other types throw ClassCastException before the dialog
        // is built.
        CommonDir dir = (CommonDir) obj;

        NewFileDialog newfile = new NewFileDialog(null, true, dir);
        newfile.setSize(320, 250);
        newfile.setResizable(true);
        SettingsManager.globalCenterWindow(newfile);
        newfile.show();
        // The frame is refreshed after show() returns, so the tree reflects whatever the dialog
        // changed; other parent types are not refreshed.
        if (parent instanceof BrowserInternalFrame)
            ((BrowserInternalFrame) parent).refresh();
    }
}
