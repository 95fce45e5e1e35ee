package com.hp.mwlabs.tools.pacman.tabcontainer;

import java.net.URL;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * This interface should be used to design behavior for tab panels You will be
 * able to handle loading of document and menu/toolbar creation based on which
 * tab is active.
 * 
 *  
 */

public interface ITabListener {

	/**
	 * Load the specified document in this JPanel, when appropriate
	 */
	void load(URL Url);

	/** unload handles any cleanup before the tabs changes. If this method returns false, then the tab will not be unloaded
	 */
	boolean unload();
	
	/**
	 * Load any menus that you would like to use (if any) when this panel is
	 * active.
	 */
	void loadTabMenus(JMenuBar JM);

	/**
	 * Load any toolbars that you would like to use
	 */
	JPanel loadTabToolBars();

}
