package com.hp.mwlabs.tools.pacman.docbeans.menuitems.helpmenu;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;

public class ReleaseNotesActionHandler implements AbstractActionHandler {
	public void handleAction(Object obj, Component component) {		
        // The main frame shows the notes, and neither obj nor the component is used.
        MessageFactory.getMainFrame().showReleaseNotes();				 
		};	
}
