/*
 * Callback contract for objects told when a source's save-needed flag changes.
 */
package com.hp.mwlabs.tools.pacman.docbeans.nbeditor.events;

public interface SaveStatusChangeListener
{
	void saveStatusChanged(SaveStatusChangeEvent ssce);
}
