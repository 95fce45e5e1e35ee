/*
 * Compares file and directory names case-insensitively when the os.name property starts with
 * "Windows" and exactly otherwise, and uses those comparisons to clear room for pasted entries and
 * to pick a free "Copy_of_" name when duplicating. The platform check runs once and is cached in a
 * static field that every comparison reads. Pasting also shares the static m_overwrite answer
 * across calls, so "Yes to All" or "No to All" keeps applying until resetOverwrite is called.
 * Duplication copies into a temporary directory first, renames there, then copies into the target.
 */
package com.hp.mwlabs.tools.pacman.filesystem.utils;

import com.hp.mwlabs.tools.pacman.docbeans.browser.QuickMessageDialog;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.filesystem.TempDir;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Several utility methods - checking (in)equality of files etc.<br>These methods
 * take into account the case-sensitivity/insensitivity of the operating
 * system platform (Windows - not case sensitive, Solaris - case sensitive)
 **/
public class FileSystem {

    /**
     * Concatenating with "" turns a missing property into the text "null", so startsWith is never
     * called on null.
     */
    private static String osName = "" + System.getProperty("os.name");
    /**
     * -1 means not yet worked out; setOsType replaces it with CASE_SENSITIVE or CASE_INSENSITIVE
     * on its first call and keeps it for the life of the class.
     */
    private static int filesystem_type = -1;
    private static final int CASE_SENSITIVE = 0;
    private static final int CASE_INSENSITIVE = 1;
    /**
     * Holds DEFAULT, NONE or ALL; only DEFAULT makes paste ask the user, and the value survives
     * between paste calls.
     */
    public static int m_overwrite = 0;
    public static final int DEFAULT = 0;
    public static final int NONE = 1;
    public static final int ALL = 2;

    public FileSystem() {
    }

    /**
     * Returns the state of the operating platform file system - Sensitive as in Solaris or
     * IgnoreCase as in MSWindows.
     *
     * @return boolean - true for Sensitive, otherwise false
     **/
    public static boolean isCaseSensitive() {
        setOsType();
        return (filesystem_type == CASE_SENSITIVE);
    }

    public static void resetOverwrite() {
        m_overwrite = DEFAULT;
    }

    /*
    * Test for the filesystem type of host machine.
    */
    private static int setOsType() {
        // Only the first call reads os.name; later calls return the cached value.
        if (filesystem_type != -1) {
            return filesystem_type;
        }

        osName = "" + System.getProperty("os.name");

        if (osName.startsWith("Windows")) {
            filesystem_type = CASE_INSENSITIVE;
            return CASE_INSENSITIVE;
        } else {
            filesystem_type = CASE_SENSITIVE;
            return CASE_SENSITIVE;
        }
    }

    private static boolean overwriteDialog(String filename, CommonDir cd) {
        // The array order fixes the indexes showOptionDialog returns: 0 Yes, 1 Yes to All, 2 No, 3
        // No to All, and -1 when the dialog is closed.
        Object[] options = {
            ResourceManager.getString(FileSystem.class, "Yes"),
            ResourceManager.getString(FileSystem.class, "Yes_to_All"),
            ResourceManager.getString(FileSystem.class, "No"),
            ResourceManager.getString(FileSystem.class, "No_to_All")};
        int n = JOptionPane.showOptionDialog(null,
                ResourceManager.getString(FileSystem.class, "File_") + filename + ResourceManager.getString(FileSystem.class, "_already_exists_in_directory_") + cd.getFullPath() + ResourceManager.getString(FileSystem.class, "\nOverwrite_this_file?"),
                ResourceManager.getString(FileSystem.class, "Overwrite_file"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);
        // The "to All" choices are remembered in m_overwrite, so later clashes in this or later
        // pastes are answered without a dialog.
        if (n == 1) {
            m_overwrite = ALL;
        }
        if (n == 3) {
            m_overwrite = NONE;
        }
        // Indexes 2 and 3, the two No choices, and a closed dialog answer false.
        if (n > 1 || n < 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean testEquals(String filename, CommonFile common_file) {
        return testEquals(filename, common_file.getName());
    }

    public static boolean testEquals(String file_1, String file_2) {
        // An exact match passes on every platform; the ignore-case test is the only extra step on
        // Windows, so "A.txt" and "a.TXT" are equal there but differ elsewhere.
        setOsType();

        if (file_1.equals(file_2)) {
            return true;
        }

        if (filesystem_type == CASE_INSENSITIVE) {
            if (file_1.equalsIgnoreCase(file_2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the names are compared, not full paths, so two same-named directories in different
     * parents count as equal.
     */
    public static boolean equalDir(CommonDir dir_1, CommonDir dir_2) {
        setOsType();
        if (dir_1.getName().equals(dir_2.getName())) {
            return true;
        }

        if (filesystem_type == CASE_INSENSITIVE) {
            if (dir_1.getName().equalsIgnoreCase(dir_2.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean equals(String filename, FileDetails fd) {
        setOsType();
        if (filename.equals(fd.getName())) {
            return true;
        }

        if (filesystem_type == CASE_INSENSITIVE) {
            if (filename.equalsIgnoreCase(fd.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean equals(String filename_1, String filename_2) {
        setOsType();
        if (filename_1.equals(filename_2)) {
            return true;
        }

        if (filesystem_type == CASE_INSENSITIVE) {
            if (filename_1.equalsIgnoreCase(filename_2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both files and subdirectories are checked, because a file and a directory of the same name
     * clash just as two files do.
     */
    public static boolean checkHasFile(CommonDir cd, String filename) {
        Vector files = cd.getFiles();
        for (int i = 0; i < files.size(); i++) {
            if (FileSystem.equals(filename, ((FileDetails) (files.elementAt(i))))) {
                return true;
            }
        }
        Vector dirs = cd.getSubDirectories();
        for (int i = 0; i < dirs.size(); i++) {
            if (FileSystem.equals(filename, ((FileDetails) (dirs.elementAt(i))))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes room in cd for common_file and does not copy it. Same-named files, and same-named
     * jars, that the user agrees to replace are deleted. Returns false if any clash was declined
     * or cannot be replaced.
     */
    public static boolean paste(CommonFile common_file, CommonDir cd) {
        // For each clashing file, warned starts at 0 and becomes 1 only on Yes, Yes to All or a
        // remembered ALL, and only then is the old file deleted. A No, No to All or remembered
        // NONE sets pass to false, and nothing sets it back to true, while the remaining clashes
        // are still processed. With no clash at all pass stays true.
        setOsType();
        Vector files = cd.getFiles();
        int warned = 0;
        String filename = "" + common_file.getName();
        boolean pass = true;
        for (int i = 0; i < files.size(); i++) {
            if (FileSystem.testEquals(filename, (CommonFile) files.elementAt(i))) {
                warned = 0;
                // When the dialog sets m_overwrite to ALL or NONE, the checks below see the new
                // value too, which gives the same result as the answer just given.
                if (m_overwrite == DEFAULT) {
                    if (overwriteDialog(filename, cd) == false) {
                        pass = false;
                    } else {
                        warned = 1;
                    }
                }
                if (m_overwrite == NONE) {
                    pass = false;
                }
                if (m_overwrite == ALL) {
                    warned = 1;
                }
                if (warned == 1) {
                    ((CommonFile) files.elementAt(i)).delete();
                }
            }
        }
        /**
         * Now need to check if there is a jar that has the same name as the file,
         * and warn the user of this.
         **/
        Vector dirs = cd.getSubDirectories();
        // Directory clashes are checked even if a file clash already failed, so the user may still
        // be asked about a jar.
        for (int i = 0; i < dirs.size(); i++) {
            if (FileSystem.testEquals(filename, ((CommonDir) dirs.elementAt(i)).getName())) {
                // Only a jar may be replaced. A plain directory of the same name is never deleted;
                // the user is shown a message and the paste does not pass.
                if (dirs.elementAt(i) instanceof NormalJar) {
                    warned = 0;
                    if (m_overwrite == DEFAULT) {
                        if (overwriteDialog(filename, cd) == false) {
                            pass = false;
                        } else {
                            warned = 1;
                        }
                    }
                    if (m_overwrite == NONE) {
                        pass = false;
                    }
                    if (m_overwrite == ALL) {
                        warned = 1;
                    }
                    if (warned == 1) {
                        ((CommonDir) dirs.elementAt(i)).delete();
                    }
                } else {
                    QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory.getMainFrame(), true, ResourceManager.getString(FileSystem.class, "Cannot_paste"), ResourceManager.getString(FileSystem.class, "Cannot_paste_file_to_") + common_file.getFullPath() + ResourceManager.getString(FileSystem.class, ",_a_directory_of_the_same_file_name_already_exists."));
                    SettingsManager.globalCenterWindow(quickmsgd);
                    quickmsgd.show();
                    pass = false;
                }
            }
        }
        return pass;
    }

    public static URL GetEJBRootDir(URL srcURL) {
        URL ejbviewURL;

        try {
            int metainfIdx = srcURL.toExternalForm().indexOf("META-INF");
            if (metainfIdx < 0) {
                metainfIdx = srcURL.toString().indexOf("META-INF");
            }
            if (metainfIdx < 0) {
                return null;
            }
            String jartree = srcURL.toString().substring(0, metainfIdx);
            // The test looks for "tfap" anywhere in the prefix, not only at its start.
            if (jartree.indexOf("tfap") < 0) {
                ejbviewURL = new URL("tfap:///" + jartree);
            } else {
                ejbviewURL = new URL(jartree);
            }
        } catch (Exception ex) {
            System.out.println("Error getting ejb-jar root directory Exception is " + ex);
            return null;
        }

        return ejbviewURL;
    }

    public static boolean duplicate(CommonFile common_file, CommonDir cd) {
        /**
         * Copy file to a dummy dir first, so we don't end up with two copies
         * in the destination folder.
         **/
        CommonDir dummy;
        boolean copied;

        // The temporary location comes from TempDir for the target directory, with backslashes
        // turned into forward slashes before the File is made.
        dummy = new NormalDir(new File(new TempDir(cd).getClassPathFile().replace('\\', '/')));
        common_file.copyTo(dummy);
        // Takes the first file of the temporary directory as the copy, so the copy must sit at
        // index 0; an empty directory throws ArrayIndexOutOfBoundsException.
        CommonFile f = ((CommonFile) dummy.getFiles().elementAt(0));
        String orig_name = common_file.getName();
        f.rename("Copy_of_" + orig_name);
        /**
         * Check name doesn't exist already
         **/
        boolean has_name;
        // attempt is raised before each rename, so the names tried are Copy_of_x, then Copy_2_of_x
        // up to Copy_9_of_x; after a ninth clash the copy is renamed Copy_10_of_x and the loop
        // ends without checking that name.
        int attempt = 1;
        do {
            has_name = false;
            for (int i = 0; i < cd.getSubDirectories().size(); i++) {
                if (equals(f.getName(), ((CommonDir) cd.getSubDirectories().elementAt(i)))) {
                    has_name = true;
                }
            }
            for (int i = 0; i < cd.getFiles().size(); i++) {
                if (equals(f.getName(), ((CommonFile) cd.getFiles().elementAt(i)))) {
                    has_name = true;
                }
            }
            attempt++;
            if (has_name) {
                f.rename("Copy_" + attempt + "_of_" + orig_name);
            }
        } while (has_name && (attempt < 10));
        // The result is whatever copyTo reports for copying the renamed entry into cd.
        copied = f.copyTo(cd);
        return copied;
    }

    public static boolean duplicate(CommonDir common_dir, CommonDir cd) {
        /**
         * Copy directory to a dummy dir first, so we don't end up with two copies
         * in the destination folder.
         **/
        CommonDir dummy;
        boolean copied;

        // Same steps as the file version, but the copy is taken as the first subdirectory of the
        // temporary directory.
        dummy = new NormalDir(new File(new TempDir(cd).getClassPathFile().replace('\\', '/')));
        common_dir.copyTo(dummy);
        CommonDir f = ((CommonDir) dummy.getSubDirectories().elementAt(0));
        String orig_name = common_dir.getName();
        f.rename("Copy_of_" + orig_name);
        /**
         * Check name doesn't exist already
         **/
        boolean has_name;
        int attempt = 1;
        do {
            has_name = false;
            for (int i = 0; i < cd.getSubDirectories().size(); i++) {
                if (equals(f.getName(), ((CommonDir) cd.getSubDirectories().elementAt(i)))) {
                    has_name = true;
                }
            }
            for (int i = 0; i < cd.getFiles().size(); i++) {
                if (equals(f.getName(), ((CommonFile) cd.getFiles().elementAt(i)))) {
                    has_name = true;
                }
            }
            attempt++;
            if (has_name) {
                f.rename("Copy_" + attempt + "_of_" + orig_name);
            }
        } while (has_name && (attempt < 10));
        copied = f.copyTo(cd);
        return copied;
    }

    /**
     * 	main:Called to test this class
     **/
    public static void main(String[] args) {
        // Only works out and caches the platform type.
        setOsType();
    }
}
