/*
 * Builds preset Swing file choosers: one that offers only directories the process can write to,
 * and one limited to plain files.
 */
package com.hp.mwlabs.tools.pacman.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileDialogFactory {
    private FileDialogFactory() {}

    public static JFileChooser createFolderChooser() {
        JFileChooser fc = new JFileChooser();
        // This filter hides directories that are not writable, and with the all-files filter
        // turned off below it is the only filter offered.
        fc.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                return f.canWrite() && f.isDirectory();
            }

            public String getDescription() {
                return new String(ResourceManager.getString(FileDialogFactory.class, "Writable_directories_only"));
            }
        });

        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);

        return fc;
    }

    /**
     * No filter is set here, so callers add their own.
     */
    public static JFileChooser createFileChooser() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
        return fc;
    }
}
