/*
 * A minimal ITabListener tab that shows one button labelled with its name and logs to standard
 * output when loaded or unloaded.
 */
package com.hp.mwlabs.tools.pacman.tabcontainer;

import java.net.URL;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class DemoTabPanel extends JPanel implements ITabListener{

	private String m_panelName="";
	
	public DemoTabPanel(String pname){
		super();
		m_panelName = pname;
		this.add(new JButton(m_panelName));
		
	}

	public void load(URL Url) {
			System.out.println(
			"Loading URL " + Url + "for panel " + m_panelName);
		
	}

	public void loadTabMenus(JMenuBar JM) {
		//do nothing
	}

	public JPanel loadTabToolBars() {
		return(null);
	}

	/**
	 * Always returns true, so the container never holds the user on this tab.
	 */
	public boolean unload() {
		System.out.println("Panel " + m_panelName + " Unloading");
		return true;
	}

}
