package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.PacmanClipboard;

import java.awt.Component;

/**
 * <code>PasteActionHandler</code> - Performs a paste action into the selected
 * <code>CommonDir</code>.
 */
public class PasteActionHandler implements AbstractActionHandler {

    /**
     * Performs operation by calling the copyTo or moveTo method on the contents of the
     * PacmanClipboard with the target directory as an argument.
     * 
     * @param obj The directory to paste into.
     * @param parent The frame that is containing it. This material is called to refresh itself.
     */
    public void handleAction(Object obj, Component parent) {
        // Precondition: obj is a CommonDir and the clipboard holds a Maneuverable or a Maneuverable array.
        CommonDir thisdir = (CommonDir) obj;
        // make explicit cast to Maneuverable[]
        Object clip = PacmanClipboard.getClipboard();
        Maneuverable[] files = (clip instanceof Maneuverable)
                ? new Maneuverable[] { (Maneuverable) clip } : (Maneuverable[]) clip;
        // a CUT clipboard means the contents are moved rather than copied
        if (PacmanClipboard.getClipboardType() == PacmanClipboard.CUT) {
            // Items are moved one at a time in array order, and the clipboard is cleared only
            // after the whole loop.
            for (int i = 0; i < files.length; i++)
                files[i].moveTo(thisdir);

            // clear the clipboard once the move is done
            PacmanClipboard.clearClipboard();
        } else {
            // A copy keeps the clipboard, so the same items can be pasted into further
            // directories.
            for (int i = 0; i < files.length; i++)
                files[i].copyTo(thisdir);
        }

        // Update the target once, after all items have arrived, so its contents include every
        // pasted item.
        thisdir.update();

        // Reset after every paste, move or copy, so overwrite state from this operation is not
        // kept for the next one.
        FileSystem.resetOverwrite();

        // if the parent is a browser internal frame, refresh it to show the pasted items
        if (parent instanceof BrowserInternalFrame) {
            ((BrowserInternalFrame) parent).refresh();
        }
    }
}
