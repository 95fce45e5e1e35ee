/*
 * Maps a file to an icon and to "open with" menu items using the extension rules of an
 * external-apps configuration. The static initializer runs reset, which loads that configuration
 * and keeps its extension list. Both lookups then scan the list in order and test each entry's
 * filter against the file. Calling reset again makes later lookups use a freshly loaded
 * configuration.
 */
package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.docbeans.browser.tabletoolbar.FileNameFilter;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExtensionBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternalAppsConfig;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class FileDetailsFactory {
    static ExternalAppsConfig eac;
    static Vector extensions;

    static {
        reset();
    }

    public static ImageIcon getIcon(FileDetails fd) {
        // The first entry in list order that has a non-blank icon path and whose filter matches
        // wins; when none qualifies, the default icon is returned.
        for (int i = 0; i < extensions.size(); i++) {
            ExtensionBean eb = (ExtensionBean) extensions.elementAt(i);
            if (eb.getIcon() != null && eb.getIcon().trim().length() > 0 &&
                    new FileNameFilter(eb.getExtensionFilter()).include(fd))
                return ResourceManager.getImageIconFullPath(eb.getIcon());
        }
        return ResourceManager.getImageIcon(Const.getIconName("icon"));
    }

    public static Vector getOpenWithItems(FileDetails fd) {
        Vector extApps = new Vector();
        for (int i = 0; i < extensions.size(); i++) {
            ExtensionBean eb = (ExtensionBean) extensions.elementAt(i);
            if (new FileNameFilter(eb.getExtensionFilter()).include(fd)) {
                Vector progs = eb.getProgs();
                for (int ii = 0; ii < progs.size(); ii++) {
                    // A program listed by several matching entries is kept once, at its first
                    // position, using indexOf's equals comparison.
                    if (extApps.indexOf(progs.elementAt(ii)) < 0)
                        extApps.add(progs.elementAt(ii));
                }
            }
        }

        Vector ret = new Vector();
        for (int i = 0; i < extApps.size(); i++) {
            AbstractButton item = new JMenuItem();
            ExternProgBean epb = (ExternProgBean) extApps.elementAt(i);
            item.setText(epb.getDesc());
            // The program's command is carried as the action command, so a listener can read it
            // from the action event.
            item.setActionCommand(epb.getCommand());
            if (epb.getIcon() != null && epb.getIcon().trim().length() > 0)
                item.setIcon(ResourceManager.getImageIconFullPath(epb.getIcon()));
            ret.add(item);
        }
        return ret;
    }

    public synchronized static void reset() {
        eac = new ExternalAppsConfig();
        extensions = eac.getExtensions();
    }
}
