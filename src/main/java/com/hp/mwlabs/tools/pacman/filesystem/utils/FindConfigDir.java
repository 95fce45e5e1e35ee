/*
 * Walks upward from an entry's parent directory to the nearest directory holding a META-INF or
 * WEB-INF subdirectory and returns that directory as a tfap URL, or null once a directory without
 * a parent is reached.
 */
package com.hp.mwlabs.tools.pacman.filesystem.utils;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;

import java.net.URL;
import java.util.Vector;

public class FindConfigDir {
    public FindConfigDir() {
    }

    public static URL findConfigDir(FileDetails fd) {
        CommonDir parent = fd.getParentDir();

        if (parent == null)
            return null;

        return FindConfigDir.folderSearch(parent);
    }

    private static URL folderSearch(CommonDir dir) {
       Vector dirs = dir.getSubDirectories();

        // Names are matched through FileSystem.equals, so "web-inf" also matches on Windows.
        for (int i = 0; i < dirs.size(); i++) {
            CommonDir subDir = (CommonDir)dirs.elementAt(i);

            // Look for META-INF

            if (FileSystem.equals("META-INF", subDir)) {
               try {
                    // The URL names the containing directory; if it cannot be built the search
                    // ends with null instead of going on upward.
                    return new URL("tfap" + ":///" + dir.getFullPath().replace('\\', '/'));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Or look for WEB-INF

            if (FileSystem.equals("WEB-INF", subDir)) {
               try {
                    return new URL("tfap" + ":///" + dir.getFullPath().replace('\\', '/'));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

            }
        }

        // Not found here, continue with the parent directory
        return FindConfigDir.findConfigDir(dir);
    }


}
