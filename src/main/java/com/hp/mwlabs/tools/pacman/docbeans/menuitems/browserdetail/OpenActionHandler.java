package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserdetail;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;

/**
 * For opening gui. this will launch the correct docbean 
 */
public class OpenActionHandler implements AbstractActionHandler {
    /**
     * @param object being accessed
	 * @param component a UI component that can be reloaded if needed
     */
	public void handleAction(Object object, Component component) {
		try {
			AbstractMDIFrame v;
			// is it a collection
			if(object instanceof Maneuverable[]) {
				Maneuverable[] maneuverables = (Maneuverable[]) object;
				// Only the first element of a selection is opened. An empty array throws, and the
				// catch below prints it.
				v = DocumentFactory.createDocumentFrame("tfap:///" + ((FileDetails)maneuverables[0]).getFullPath());
				// A null frame means no document frame was created. The return also skips the
				// browser refresh below.
				if(v == null) return;
				MessageFactory.getMainFrame().addInternalDesktopPane(v);
				MessageFactory.getMainFrame().activateWindow(v);
			} else {
				// get one, open it.
				v = DocumentFactory.createDocumentFrame("tfap:///" + ((FileDetails)object).getFullPath());
				if(v == null) return;
				MessageFactory.getMainFrame().addInternalDesktopPane(v);
				MessageFactory.getMainFrame().activateWindow(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Refresh runs after success or a caught failure, but not after the early returns above.
		if (component instanceof BrowserInternalFrame){
			((BrowserInternalFrame)component).refresh();
		}
	}
}
