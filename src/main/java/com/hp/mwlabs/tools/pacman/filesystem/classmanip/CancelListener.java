package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

/**
 * An interface that catches the event when the thread has
 * been canceled early.
 *
 */
public interface CancelListener {

    /**
     * Called when the user stops the class search before it finishes.
     */
    public void cancel();
}
