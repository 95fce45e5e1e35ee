/*
 * Internal browser window with no backing document, so getDocumentURL returns null;
 * DocumentFactory prepares the frame with the string "New Browser".
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.FileDialogFactory;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

public class BrowserFrame
	extends AbstractMDIFrame
{

	public BrowserFrame() {
		DocumentFactory.prepareFrame(this, "New Browser");

	}

	
	public String getDocumentURL() {
		return null;
	}
	

	public void actionPerformed(ActionEvent event) {
		// Menu items are told apart by component name, compared for exact equality. An event
		// source that is not a JMenuItem fails this cast.
		JMenuItem comp = (JMenuItem)event.getSource();
		String itemName = comp.getName();

		System.out.println("Received Local event " + itemName);
		if (itemName.compareTo("Save") == 0) {

		} else if (itemName.compareTo("SaveAs") == 0) {
			JFileChooser chooser = FileDialogFactory.createFileChooser();
			chooser.setDialogTitle( "Save File As..." );
			int returnVal = chooser.showSaveDialog(BrowserFrame.this);
			if(returnVal == JFileChooser.APPROVE_OPTION);
		}}
}
