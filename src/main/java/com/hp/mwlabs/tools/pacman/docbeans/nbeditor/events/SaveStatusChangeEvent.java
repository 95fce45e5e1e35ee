/*
 * Carries a source object and a flag, fixed at construction, telling listeners whether that source
 * now needs saving.
 */
package com.hp.mwlabs.tools.pacman.docbeans.nbeditor.events;

import java.util.EventObject;

public class SaveStatusChangeEvent extends EventObject
{
	private boolean m_saveNeeded = false;
	
	public SaveStatusChangeEvent(Object source, boolean saveNeeded)
	{
		super(source);
		m_saveNeeded = saveNeeded;
	}
	
	public boolean isSaveNeeded()
	{
		return m_saveNeeded;
	}
}
