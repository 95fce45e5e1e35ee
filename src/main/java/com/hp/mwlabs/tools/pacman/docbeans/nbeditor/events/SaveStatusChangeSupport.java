/*
 * Keeps a set of save-status listeners and delivers each event to every one of them. Because a set
 * holds them, adding the same listener twice still gives one callback per event.
 */
package com.hp.mwlabs.tools.pacman.docbeans.nbeditor.events;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SaveStatusChangeSupport
{
	private Set m_listeners = new HashSet();
	
	public synchronized void addSaveStatusChangeListener(SaveStatusChangeListener ssc)
	{
		m_listeners.add(ssc);
	}
	
	public synchronized void removeSaveStatusChangeListener(SaveStatusChangeListener ssc)
	{
		m_listeners.remove(ssc);
	}
	
	/**
	 * Notifies every registered listener of the given event.
	 */	
	public void fireSaveStatusChange(SaveStatusChangeEvent ssce)
	{
		Set listeners;
		synchronized (this)
		{
			// Copies the set under the lock so that listeners can register or unregister during
			// delivery without disturbing the iteration. The callbacks themselves run outside the
			// lock.
			listeners = new HashSet(m_listeners);
		}
		for (Iterator i=listeners.iterator(); i.hasNext();)
		{                
		    SaveStatusChangeListener ssl = (SaveStatusChangeListener) i.next();
			ssl.saveStatusChanged(ssce);
		}
	}	
}
