package com.hp.mwlabs.tools.pacman.util;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * This class controls all interaction with Java Help
 * 
 */
public class HelpManager {
	/**
	 * This class's name, also used as the resource bundle base name.
	 */
	private static String CLASS = HelpManager.class.getName();
	private static HelpSet m_hs;
	private static HelpBroker m_hb;

	private HelpManager() {
	}

	/**
	 * Initialise the Help Manager
	 */
	public static void init() {
		// Cleared first so a failed init leaves both null. showContents, enableHelpKey and
		// getHelpActionListener use m_hb and depend on a successful init.
		m_hs = null;
		m_hb = null;

		try {
			// The help set path comes from the resource bundle key "HelpManager.HelpClassPath".
			URL hsURL = HelpSet.findHelpSet(null, getString(CLASS, "HelpManager.HelpClassPath"));
			m_hs = new HelpSet(null, hsURL);
		} catch (Exception ee) {
			System.out.println("HelpSet not found with error " + ee);
			return;
		}

		m_hb = m_hs.createHelpBroker();
	}

	/**
	 * Show the Help
	 * @param bul
	 */
	public static void showContents(boolean bul) {
		// Turn help display on or off
		m_hb.setDisplayed(bul);
	}

	/**
	 * Gets the m_hs
	 * @return Returns a HelpSet
	 */
	public static HelpSet getHelpSet() {
		return m_hs;
	}
	
	/**
	 * Gets the helpListener
	 * @return Returns a ActionListener
	 */
	public static ActionListener getHelpActionListener() {
		return new CSH.DisplayHelpFromSource(m_hb);
	}

	/**
	 * Set the Help_ID String for a Component
	 * @param comp
	 * @param id
	 */
	public static void setHelpIDString(Component comp, String id) {
		// Tag the component with the Help ID
		CSH.setHelpIDString(comp, id);
	}

	/**
	 * Set the Help_ID String for a MenuItem 
	 * @param item
	 * @param id
	 */
	public static void setHelpIDString(MenuItem item, String id) {
		// Tag the menu item with the Help ID
		CSH.setHelpIDString(item, id);
	}


	/**
	 * Get object which indicates which component to provide help on
	 * @return the component to provide help on
	 */
	public static Component getObjectToProvideHelpOn() {
		return (Component) CSH.trackCSEvents();
	}

	/**
	 * Enable Help key
	 * @param fr
	 * @param id
	 */
	public static void enableHelpKey(Component fr, String id) {
		// Add the help system to the component
		m_hb.enableHelpKey(fr, id, m_hs);
	}
	/**
	 * Returns null after printing the stack trace if the bundle or key is missing.
	 */
	private static String getString(String ClassName, String id) {
		// Get a String from a resource Bundle
		try {
			return ResourceBundle.getBundle(ClassName).getString(id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}



}
