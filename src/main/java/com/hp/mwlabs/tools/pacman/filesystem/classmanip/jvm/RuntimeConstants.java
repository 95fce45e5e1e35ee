package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

/**
 * Marks the class-file reader and its constant-pool entries as parts of the class-file format.
 */
public interface RuntimeConstants
{
}
