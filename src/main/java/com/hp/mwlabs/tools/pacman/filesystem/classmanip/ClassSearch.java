package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

/**
 * An interface that provides a way to narrow searching to only
 * files that meet certain criteria.
 *
 */
public interface ClassSearch {

    /**
     * Returns whether the given name meets this search's criteria.
     */
    public boolean isClass(String name);

    // returns whether the class is used by this class
    public boolean usesClass(String name);
}
