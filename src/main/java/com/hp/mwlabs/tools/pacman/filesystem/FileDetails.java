/*
 * Read-only metadata shared by directory and file entries, used for name lookups.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import java.util.Date;

public interface FileDetails {
    String getName();
    CommonDir getParentDir();
    String getFullPath();
	long getSize();
	Date getLastModified();
	String getType();
}
