/*
 * Base for internal document windows: subclasses supply menu-action handling and a document URL,
 * while setDirty flags unsaved changes with a leading " * " marker on the title.
 */
package com.hp.mwlabs.tools.pacman.frames;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

public abstract class AbstractMDIFrame 
	extends JInternalFrame
	implements ActionListener, DirtyDoc {

	public AbstractMDIFrame() { }
    
	public abstract void actionPerformed(ActionEvent event);
    
	public abstract String getDocumentURL();
    
 	public void setSaveAsTitle(String title) {
		setTitle(title);
	}
    
	/*
	 * DirtyDoc interface
	 */
    
	public void setDirty(boolean dirty) {
		String title = getTitle();
		if (dirty) {
			// The startsWith checks keep at most one marker, and substring(3) removes exactly its
			// three characters.
			if (!title.startsWith(" * ")) {
				title = " * " + title;
			}
		} else {
			if (title.startsWith(" * ")) {
				title = title.substring(3);
			}
		}

		System.out.println("Set title:" + title);
    
		setTitle(title);
	}

	public void showLocation(String urlString) {
	
	}
}
