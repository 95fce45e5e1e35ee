/*
 * Helpers for mapping dotted class names and class files onto the directory tree.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;

import java.util.Vector;

/**
 * Utility methods used by the classmanip classes
 *
 */
public class ClassManipUtils {
    /**
     * Walks a dotted class name one package segment at a time, reusing a matching subdirectory or
     * creating one, and returns the directory that holds the final segment. For example, "a.b.C"
     * from the root yields directory b under a. When several subdirectories match, the last one in
     * the list is used.
     */
    private static CommonDir getDirClassCopy(String path, CommonDir askDir) {
        if (path.indexOf('.') >= 0) {
            String firstName = path.substring(0, path.indexOf('.'));
            String secondPath = path.substring(path.indexOf('.') + 1);
            CommonDir foundDir = null;
            Vector subdirs = askDir.getSubDirectories();
            for (int i = 0; i < subdirs.size(); i++) {
                CommonDir current = (CommonDir) subdirs.elementAt(i);

                if (FileSystem.equals(firstName, current)) {
                    foundDir = current;
                }
            }

            if (foundDir == null) {
                foundDir = askDir.newDirectory(firstName);
            }
            return getDirClassCopy(secondPath, foundDir);
        } else {
            return askDir;
        }
    }

    public static CommonFile findSource(CommonFile classFile) {
        String javaFileStr = classFile.getName();
        // The name must contain .class, and everything before its first occurrence is kept, so
        // "Foo.class" becomes "Foo.java". Null is returned when no sibling has that exact name.
        int end = javaFileStr.indexOf(".class");
        String source = javaFileStr.substring(0, end) + ".java";

        CommonDir parentDir = classFile.getParentDir();

        Vector files = parentDir.getFiles();

        for (int i = 0; i < files.size(); i++) {
            CommonFile tempFile = (CommonFile) files.elementAt(i);
            if (tempFile.getName().equals(source)) {
                return tempFile;
            }
        }
        return null;
    }

}
