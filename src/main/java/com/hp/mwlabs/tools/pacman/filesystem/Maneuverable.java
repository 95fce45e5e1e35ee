/*
 * Operations that copy, move, remove or rename an entry, each reporting success as a boolean.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

public interface Maneuverable {
    public boolean copyTo(CommonDir in);
    public boolean moveTo(CommonDir in);
    public boolean delete();
    public boolean rename(String newName);
}
