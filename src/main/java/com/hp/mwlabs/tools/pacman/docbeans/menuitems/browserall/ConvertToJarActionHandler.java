/*
 * Packs the selected directory into an archive through CreateJar, then opens a rename dialog on
 * the result, proposing the directory name plus a suffix chosen from its type.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.browser.RenameManeuverableDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.filesystem.utils.CreateJar;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;

import java.awt.Component;
import java.awt.Cursor;

public class ConvertToJarActionHandler implements AbstractActionHandler {
    public void handleAction(Object obj, Component source) {
        // Sets the parent path on the browser frame before the archive is created.
        if (source instanceof BrowserInternalFrame)
            ((BrowserInternalFrame) source).setParentPath();
        // The current cursor is saved so it can be put back once the wait cursor is no longer
        // needed.
        Cursor c = source.getCursor();
        source.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        CommonDir in = (CommonDir) obj;
        String name = in.getName();
        CommonDir out = CreateJar.createJar(in);
        String suffix = ".jar";
        // The checks run in order and a later match overrides an earlier one; a folder named app
        // of war type proposes app.war, and any other type keeps .jar.
        if (Const.isWarFolder(in.getType())) {
            suffix = ".war";
        }
        if (Const.isEarFolder(in.getType())) {
            suffix = ".ear";
        }
        if (Const.isRarFolder(in.getType())) {
            suffix = ".rar";
        }
        new RenameManeuverableDialog(name + suffix, null, true, out);
        source.setCursor(c);
        // The browser frame is refreshed afterwards so the new archive shows in its listing.
        if (source instanceof BrowserInternalFrame)
            ((BrowserInternalFrame) source).refresh();
    }
}
