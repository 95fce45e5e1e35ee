package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.browser.QuickMessageDialog;
import com.hp.mwlabs.tools.pacman.docbeans.browser.UpdateJarCheckDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;
import java.util.ResourceBundle;

/**
 * <code>UpdateJarActionHandler</code> - Action to rebuild a <code>NormalJar</code> from its
 * changed contents.
 * <p>
 * Before rebuilding, the handler spawns a dialog showing the changes so the user can confirm the
 * update.
 */
public class UpdateJarActionHandler implements AbstractActionHandler {
    /**
     * Calls the <code>rebuild</code> method on the <code>NormalJar</code>.
     * 
     * @param obj The <code>NormalJar</code> to perform the operation.
     */
    public void handleAction(Object obj, Component parent) {

        System.out.println("0");

        // skip the update when the jar has no changes
        if (!(((NormalJar) obj).getNeedsRebuild())) {
            // Titles and messages come from the resource bundle named after this class; a missing
            // key throws MissingResourceException when the dialog is built.
            QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory.getMainFrame(),
                    true,
                    ResourceBundle.getBundle(
                            "com/hp/mwlabs/tools/pacman/docbeans/menuitems/browsertree/UpdateJarActionHandler")
                            .getString("Rebuild_jar"),
                    ResourceBundle.getBundle(
                            "com/hp/mwlabs/tools/pacman/docbeans/menuitems/browsertree/UpdateJarActionHandler")
                            .getString("Your_jar_does_not_require_an_update."));
            quickmsgd.setSize(320, 90);
            SettingsManager.globalCenterWindow(quickmsgd);
            quickmsgd.show();
            return;
        }

        // first save expanded path list if parent is a BrowserInternalFrame,
        // then handle conform (update)
        if (parent instanceof BrowserInternalFrame) {
            ((BrowserInternalFrame) parent).setParentPath();
        }

        // display a view of the changes and let the user confirm the update
        System.out.println("1");

        // setParentPath has already run, and updateJarChangePath runs at the end whether or not
        // the user confirms here.
        UpdateJarCheckDialog ujcd = new UpdateJarCheckDialog((NormalJar) obj);
        ujcd.setSize(640, 200);
        SettingsManager.globalCenterWindow(ujcd);
        ujcd.show();

        System.out.println("2");

        // The jar is rebuilt only when the user confirmed in the check dialog; declining skips
        // straight to the frame update.
        if (ujcd.YES) {
            System.out.println("3");

            // A false result is reported with the partial-rebuild message and true with the
            // success message; either way the frame update below still runs.
            if (!((NormalJar) obj).rebuild()) {
                System.out.println("4");

                QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory
                        .getMainFrame(), true, ResourceBundle.getBundle(
                        "com/hp/mwlabs/tools/pacman/docbeans/menuitems/browsertree/UpdateJarActionHandler")
                        .getString("Rebuild_jar"), ResourceBundle.getBundle(
                        "com/hp/mwlabs/tools/pacman/docbeans/menuitems/browsertree/UpdateJarActionHandler")
                        .getString("Problem_with_rebuild:_new_jar_was_created_but_the_old_jar_could_not_be_deleted"));
                quickmsgd.setSize(320, 90);
                SettingsManager.globalCenterWindow(quickmsgd);
                quickmsgd.show();
            } else {
                System.out.println("5");

                QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory
                        .getMainFrame(), true, ResourceBundle.getBundle(
                        "com/hp/mwlabs/tools/pacman/docbeans/menuitems/browsertree/UpdateJarActionHandler")
                        .getString("Rebuild_jar"), ResourceBundle.getBundle(
                        "com/hp/mwlabs/tools/pacman/docbeans/menuitems/browsertree/UpdateJarActionHandler")
                        .getString("The_jar_has_been_successfully_rebuilt"));
                quickmsgd.setSize(320, 90);
                SettingsManager.globalCenterWindow(quickmsgd);
                quickmsgd.show();
            }
        }

        System.out.println("6");

        // Reached after a confirmed or declined update, but not after the early return for a jar
        // with nothing to rebuild.
        if (parent instanceof BrowserInternalFrame) {
            ((BrowserInternalFrame) parent).updateJarChangePath();
        }
    }
}
