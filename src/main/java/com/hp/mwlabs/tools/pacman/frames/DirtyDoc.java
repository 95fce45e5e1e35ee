/*
 * Lets a document window be flagged as unsaved and be retitled after a save-as.
 */
package com.hp.mwlabs.tools.pacman.frames;

public interface DirtyDoc {
	void setDirty(boolean dirty);
	void setSaveAsTitle(String string);
}
