package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.tabcontainer.AbstractTabbedPaneContainer;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This is the main View of the Ejb Editor.
 * TabbedPane has three tabs in it.
 * Security Role Tab: It operates on Security Role of ejb-jar.xml.
 * Method Permission Tab: It operates on Method Permissions of ejb-jar.xml.
 * container transaction Tab: It operates on container transaction of ejb-jar.xml
 */
public class AssemblyTabPanel extends AbstractTabbedPaneContainer implements ITabListener{

	private BorderLayout borderLayout1 = new BorderLayout();
	private String m_panelName;

	private SecurityRoleTab securityRoleTab = new SecurityRoleTab("Security");
	private MethodPermTab methodPermTab = new MethodPermTab("Method Perm");
	private ContainerTransTab containerTransTab = new ContainerTransTab("Container Trans");


	private URL m_schemaURL;
	private URL m_docURL;

	/**
	 * The panel name stays null here, so the load and unload log lines print "null" for this
	 * panel.
	 */
	public AssemblyTabPanel() {
		super();
		initComponents();
	}

	public AssemblyTabPanel(String name) {
		super();
		this.m_panelName = name;
		initComponents();
	}

	/**
	 * Only the security role tab gets the document. A null URL loads nothing and leaves m_docURL
	 * unchanged.
	 */
	public void load(URL url) {
		System.out.println("Loading URL " + url + "for panel " + m_panelName);
		if (url != null) {
			securityRoleTab.load(url);
			SetDocURL(url);
			m_docURL = url;
		}
	}

	public void update() {
	}

	public void loadTabMenus(JMenuBar bar){

	}

	public JPanel loadTabToolBars(){
		return null;
	}

	/**
	 * Only the tab selected at this moment is told to unload. The result is always true.
	 */
	public boolean unload(){
		System.out.println("Panel " + m_panelName + " Unloading");
		((ITabListener)m_TabbedPane1.getSelectedComponent()).unload();
		return true;
	}

	/**
	 * This method initializes the arrangement of components .
	 */
	private void initComponents() {
		
		this.setLayout(borderLayout1);
		// The order of these calls sets the tab order, left to right.
		AddTabbedPane("Security Role",securityRoleTab);
		AddTabbedPane("Method Permissions",methodPermTab);
		AddTabbedPane("Container Transactions",containerTransTab);
		m_TabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
	 	// With a BorderLayout and no constraint, the tabbed pane fills the CENTER region.
	 	add(m_TabbedPane1);
	}
	
}
