package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.browser.YesNoDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;

import java.awt.Component;
import java.util.Vector;

/**
 * <code>RefreshActionHandler</code> - Attempts to refresh a <code>CommonDir</code>.
 * <p>
 * This handler represents the act of refreshing a <code>CommonDir</code> or a
 * <code>PiggybackJMX</code> node in a <code>BrowserInternalFrame</code>.
 */

public class RefreshActionHandler implements AbstractActionHandler {
    /**
     * Refreshes the CommonDir represented in the parameter.
     * 
     * @param obj The <code>CommonDir</code> or <code>PiggybackJMX</code> to be refreshed.
     * @param parent The original caller of the <code>PopupMenu</code> containing this
     *            <code>MenuItem</code>.
     */
    public void handleAction(Object obj, Component parent) {
        // A PiggybackJMX node refreshes itself directly, with no confirmation and no saved parent
        // path.
        if (obj instanceof PiggybackJMX) {
            // direct call for this node and mark it properly
            ((PiggybackJMX) obj).refresh();

            // Same frame update as the directory branch: the last path is reset, then the frame
            // refreshes.
            if (parent instanceof BrowserInternalFrame) {
                ((BrowserInternalFrame) parent).resetLastPath();
                ((BrowserInternalFrame) parent).refresh();
            }

        } else {
            // first save expanded path list if parent is a BrowserInternalFrame,
            // then handle refresh
            if (parent instanceof BrowserInternalFrame) {
                ((BrowserInternalFrame) parent).setParentPath();
            }

            // Any obj that is not a PiggybackJMX must be a CommonDir; other types throw
            // ClassCastException here, after the frame has already saved its parent path.
            CommonDir dir = (CommonDir) obj;
            // When canClose is true the refresh runs without asking the user.
            if (dir.canClose()) {
                dir.refresh();
            } else {
                // the directory holds jar changes, so ask before reverting them
                Vector instructions = new Vector();
                instructions.add("Refreshing this directory will revert all jar changes below it");
                instructions.add("and cause all files open within jars to become invalid.");
                instructions.add(" ");
                instructions.add("Are you sure you want to refresh?");

                YesNoDialog dialog = new YesNoDialog(instructions);
                // Only an explicit YES refreshes; any other response returns early, so the frame
                // keeps its saved path and is not refreshed.
                if (dialog.RESPONSE == YesNoDialog.YES) {
                    dir.refresh();
                } else {
                    return;
                }
            }

            // let the browsing frame refresh itself so that the new contents are shown
            if (parent instanceof BrowserInternalFrame) {
                ((BrowserInternalFrame) parent).resetLastPath();
                ((BrowserInternalFrame) parent).refresh();
            }
        }
    }
}
