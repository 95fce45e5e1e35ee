/*
 * Rolls back the pending changes of a NormalJar chosen from the browser tree popup menu. If the
 * jar reports nothing to rebuild, a short notice is shown and nothing else happens. Otherwise a
 * ConfirmRollBackJarDialog is opened for the jar. The caller is handed to that dialog only when it
 * is a BrowserInternalFrame. The object passed in must be a NormalJar, or the cast throws
 * ClassCastException.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.browser.ConfirmRollBackJarDialog;
import com.hp.mwlabs.tools.pacman.docbeans.browser.QuickMessageDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

/**
 * <code>RevertJarActionHandler</code> - handler for reverting <code>NormalJar</code>
 * changes.
 * 
 */
public class RevertJarActionHandler implements AbstractActionHandler {

    /**
     * Checks whether the <code>NormalJar</code> has changes and asks to roll them back.
     * 
     * @param obj The unchecked <code>NormalJar</code>.
     * @param parent The original caller of the <code>PopupMenu</code> containing this
     *            <code>MenuItem</code>.
     */
    public void handleAction(Object obj, Component parent) {

        // This is the same getNeedsRebuild test that RevertJar.enableItem uses. When it is false,
        // the method returns after the notice, so no rollback dialog opens.
        if (!(((NormalJar) obj).getNeedsRebuild())) {
            QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory.getMainFrame(),
                    true, "Revert Not Necessary", "Your jar has nothing to revert.");
            quickmsgd.setSize(320, 90);
            SettingsManager.globalCenterWindow(quickmsgd);
            quickmsgd.show();
            return;
        }

        NormalJar MyJar = (NormalJar) obj;

        // This frame is refreshed only after crbjd.show() returns, so the tree is redrawn once the
        // dialog is dismissed.
        if (parent instanceof BrowserInternalFrame) {
            ConfirmRollBackJarDialog crbjd = new ConfirmRollBackJarDialog(MessageFactory
                    .getMainFrame(), true, MyJar, (BrowserInternalFrame) parent);
            crbjd.setSize(420, 90);
            SettingsManager.globalCenterWindow(crbjd);
            crbjd.show();
            ((BrowserInternalFrame) parent).refresh();
        } else {
            // Callers that are not a BrowserInternalFrame get the dialog without a frame, and
            // nothing is refreshed afterwards.
            ConfirmRollBackJarDialog crbjd = new ConfirmRollBackJarDialog(MessageFactory
                    .getMainFrame(), true, MyJar);
            crbjd.setSize(420, 90);
            SettingsManager.globalCenterWindow(crbjd);
            crbjd.show();
        }
    }
}
