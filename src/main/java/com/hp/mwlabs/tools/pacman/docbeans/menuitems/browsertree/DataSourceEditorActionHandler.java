package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.deployment.swing.DatasourceEditorDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

/**
 * For opening a data source editor dialog for a JMX connection.
 */
public class DataSourceEditorActionHandler implements AbstractActionHandler {
    /**
     * @param object being accessed
     * @param component a UI component that can be reloaded if needed
     */
	public void handleAction(Object object, Component component){
	JMXConnection connection = (JMXConnection)object;
	// Drops the first three characters of the name, so "abcxyz" gives "xyz". A name shorter than
	// three throws before the try.
	String serverName = connection.getName().substring(3);
	DatasourceEditorDialog dialog = null;
	try{
	    dialog = new DatasourceEditorDialog(
		MessageFactory.getMainFrame(), 
		serverName, 
		connection.getConnectionInfo());
	    // Fixed at 350x300, then centred before showing.
	    dialog.setSize(350, 300);
	    SettingsManager.globalCenterWindow(dialog);
	    dialog.show();
	}
	catch(Exception exception) {
	    // Dialog failures are reported through MessageFactory.warn.
	    MessageFactory.warn(exception);
	}
    }
}
