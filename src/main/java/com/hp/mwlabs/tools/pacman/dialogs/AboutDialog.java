/*
 * Shows an information box over the main frame with the version and date from the SplashVersion
 * bundle, using the version as the title too.
 */
package com.hp.mwlabs.tools.pacman.dialogs;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * The About box: the product's picture with its version and build date.
 */
public class AboutDialog {

    public static void doAbout() {
        // A missing bundle or key throws MissingResourceException out of doAbout.
        ResourceBundle b = ResourceBundle.getBundle("com/hp/mwlabs/tools/pacman/dialogs/SplashVersion");
        JOptionPane.showMessageDialog(MessageFactory.getMainFrame(),
                b.getString("Version") + "\n" + b.getString("Date"), b.getString("Version"),
                JOptionPane.INFORMATION_MESSAGE, ResourceManager.getImageIcon("radpak.gif"));
    }
}
