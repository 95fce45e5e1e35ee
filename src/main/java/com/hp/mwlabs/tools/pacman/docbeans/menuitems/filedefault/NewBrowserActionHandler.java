package com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

public class NewBrowserActionHandler implements AbstractActionHandler {

	  public void handleAction(Object obj, Component component) {
		  		  	
		  String tfapdir = SettingsManager.getString("browser.lastDir");
		  		  
		  // A missing setting returns null, which falls back to the tfap root URL.
		  if (tfapdir == null)
			  tfapdir = "tfap:///";
		  		  
		  BrowserInternalFrame browser = new BrowserInternalFrame(tfapdir);
		  
		  MessageFactory.getMainFrame().addInternalDesktopPane(browser);		  
		  MessageFactory.getMainFrame().activateWindow(browser);		
		  		  
		  // The divider is placed only after the frame has been added to the desktop and
		  // activated.
		  browser.setDividerLocation(0.35);
	  }
}
