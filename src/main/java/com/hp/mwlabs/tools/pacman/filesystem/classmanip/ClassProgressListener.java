/*
 * Callbacks through which a class search reports its total, progress and completion.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

public interface ClassProgressListener {
    public void setMaxValue(int value);

    public void updateProgress(int value);

    public void searchComplete();

}
