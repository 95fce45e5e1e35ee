package com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault;

import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;
import java.net.URL;

import javax.swing.JInternalFrame;

public class OpenActionHandler implements AbstractActionHandler {
		  
	  public void handleAction(Object menuItemId, Component component) {
		  
		URL urlloc = null;
		  
		  try {
			  TFAPFileChooser tfapfc = new TFAPFileChooser();			
			  tfapfc.setCurrentDirectory(new URL("tfap:///c:/"));
			  // Both files and directories can be selected because the code below opens either
			  // kind.
			  tfapfc.setFileSelectionMode(TFAPFileChooser.FILES_AND_DIRECTORIES);
			  tfapfc.setFileFilter(TFAPFileChooser.demoFilter);
			  int state = tfapfc.showOpenDialog();
			  
			  // Only APPROVE keeps the selection. Any other state, or an exception while
			  // choosing, leaves urlloc null, and the handler returns.
			  if (state == TFAPFileChooser.APPROVE)
			  	urlloc = tfapfc.getSelectedFile();	
		  }			    
		  catch (Exception e) { }
				
		  if (urlloc == null) return;
		  
		  
		  try {
			  // The content object, not the URL text, decides which branch runs. An exception here
			  // or below is printed and nothing more is opened.
			  Object obj = urlloc.getContent();
			  
			  // -- check to see if it is a file etc..
			  
			  if (obj instanceof CommonFile) {
			  	CommonFile fl = (CommonFile) obj;
			  	AbstractMDIFrame dframe = DocumentFactory.createDocumentFrame("tfap:///" + fl.getFullPath());
			  	
			  	// When no frame is built for this file, the handler returns without touching the
			  	// desktop.
			  	if (dframe == null) return;
			  	
			  	MessageFactory.getMainFrame().addInternalDesktopPane(dframe);
			  	MessageFactory.getMainFrame().activateWindow(dframe);
			  }
			  else if (obj instanceof CommonDir) {
			  	
			  	CommonDir dir = (CommonDir) obj;
			  	
			  	JInternalFrame bf = new BrowserInternalFrame(dir);
			  	MessageFactory.getMainFrame().addInternalDesktopPane(bf);
			  	
			  	MessageFactory.getMainFrame().activateWindow(bf);
			  	
			  	// The saved size and position are restored once the frame is on the desktop and
			  	// active, and moveToFront then raises it above the other frames.
			  	SettingsManager.restoreWindowSize(bf);
			  	SettingsManager.restoreWindowPosition(bf);
			  	bf.moveToFront();						  	
			  }				  
		  }
		  catch (Exception e) { e.printStackTrace(); }
	  }
}
