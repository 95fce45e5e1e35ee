package com.hp.mwlabs.tools.pacman.tabcontainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Creates a default panel with a tabbedPane inside it that you can use to
 * display JPanels in. This class is an abstract class so classes that extend
 * it must implement the update method; This method is to be called after a
 * document is loaded into a tab.
 * 
 * <p>
 * This Class uses the implementors of the ITabListener interface for logic
 * around event handling of your tabs, eg, your tab panels should handle what
 * they want to do when a tab is activated. Note TabContainer class handles no
 * business logic.
 * 
 * <p>
 * Example:
 * 
 * <p>
 * public class AbstractTabbedPaneContainerFrame extends JFrame{
 * 
 * 
 * <p>
 * AbstractTabbedPaneContainerFrame(){
 * 
 * <p>
 * TestTabbedPaneContainer tbPanel = new TestTabbedPaneContainer();
 * getContentPane().add(tbPanel,BorderLayout.CENTER);
 * 
 * <p>
 * initExitHandler(); setBounds(10,20,400,300); show(); }
 * 
 * <p>
 * { new AbstractTabbedPaneContainerFrame(); }
 * 
 * <p>
 * private void initExitHandler() { addWindowListener( new WindowAdapter() {
 * public void windowClosing( WindowEvent evt ) { exitForm( evt ); } } ); }
 * 
 * 
 * <p>
 * }
 * 
 *  
 */
public abstract class AbstractTabbedPaneContainer extends JPanel {

	/**
	 * JTabbedPane1 is the main JTabbedPane for the container.
	 */
	protected JTabbedPane m_TabbedPane1;

	/**
	 * Off only while this listener re-selects the previous tab itself, so that the change event
	 * fired by that re-selection does no unload or load.
	 */
	private boolean processEvents = true;

	// tracks the name of the previously selected tab
	protected String m_previousTabName = "None";

	// the previous tab component selected.
	protected ITabListener m_previousTabComponent = null;

	// The URL for the document to be loaded
	protected URL m_docURL;

	/**
	 * Constructor - Shows the tab holder.
	 */
	public AbstractTabbedPaneContainer() {
		// The change listener is attached here, so tabs added later by subclasses already trigger
		// it.
		initComponents();
	}

	/**
	 * SetDocURL is used to set the Document that will be loaded by Tabs.
	 */
	public void SetDocURL(URL parmURL) {
		m_docURL = parmURL;
		System.out.println("Document set to " + m_docURL);

	}

	/**
	 * getTabCount returns The number of tabs in the tabbedpane
	 */
	public int getTabCount() {
		return (m_TabbedPane1.getTabCount());
	}

	/**
	 * getSelectedComponent- The component that is selected
	 */
	public Object getSelectedComponent() {
		return (m_TabbedPane1.getSelectedComponent());
	}

	/**
	 * Forces the selectedindex of the tabbed pane Note this is used carefully
	 * since it also causes the statechanged method to be fired.
	 */
	public void setSelectedIndex(int i) {
		m_TabbedPane1.setSelectedIndex(i);
	}

	/**
	 * This adds your tabbed pane and sets the changelistener for them to the
	 * abstract.
	 */
	private void initComponents() {
		m_TabbedPane1 = new JTabbedPane();
		m_TabbedPane1.setFont(new Font("Default", Font.PLAIN, 11));

		setLayout(new BorderLayout());

		m_TabbedPane1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				TabbedPane1StateChanged(evt);
			}
		});

		// With BorderLayout and no constraint, the tabbed pane goes in the center and fills the
		// panel.
		add(m_TabbedPane1);

	}

	/**
	 * This is the Hook into business Logic specific to your application. update
	 * is called after the load of the Panel is called w/ your custom
	 * code Your UI components should be updated/refreshed here.
	 */
	public abstract void update();

	/**
	 * Set the Tabs current panel to be the given jpanel
	 */
	public void setViewPanel(Component m_viewPanel) {
		m_TabbedPane1.setSelectedComponent(m_viewPanel);
	}

	/**
	 * TabbedPane1StateChanged- Logic that calls the update method for loading
	 * and handling of the document each tab displays
	 */
	protected void TabbedPane1StateChanged(ChangeEvent evt) {
		if (processEvents) {
			// Assumes a tab is selected and every tab component implements ITabListener. Otherwise
			// the cast or getTitleAt throws.
			ITabListener m_TabPanel = (ITabListener) m_TabbedPane1.getSelectedComponent();
			String m_presentlySelected = m_TabbedPane1.getTitleAt(m_TabbedPane1.getSelectedIndex());

			System.out.println("Previous Tab selected was " + m_previousTabName);
			System.out.println("Presently selected Tab is " + m_presentlySelected);
			System.out.println("Document is " + m_docURL);

			// Null until the first selection has been handled, so the first tab has nothing to
			// unload.
			if (m_previousTabComponent != null) {
				if (!m_previousTabComponent.unload()) { //if the panel returns false, do not switch tabs
					// The previous tab is looked up by title, so with duplicate titles the first
					// matching tab is selected.
					int tbindex = m_TabbedPane1.indexOfTab(m_previousTabName);
					// setSelectedIndex fires stateChanged again. The flag is cleared around it so
					// the revert neither unloads the refusing tab nor loads it again.
					processEvents = false;
					m_TabbedPane1.setSelectedIndex(tbindex);
					processEvents = true;
					return;
				}
			}

			//This code is only executed if the previous tab is null or does not fail to unload
			if (m_docURL != null) {
				m_TabPanel.load(m_docURL);
				update();
			}

			// Recorded only after a successful unload, so a refused switch keeps the old tab as
			// the one to return to.
			m_previousTabName = m_presentlySelected;
			m_previousTabComponent = m_TabPanel;
		}
	}

	/**
	 * AddTabbedPane- Adds A tabbed page to the end of the tab list
	 */
	public void AddTabbedPane(String TabbedName, Component TabbedPanel) {
		// Adding the first tab makes JTabbedPane select it and fire the change listener, which
		// loads it if a URL is already set.
		m_TabbedPane1.add(TabbedName, TabbedPanel);
	}

	public void AddTabbedPane(String TabbedName, Component TabbedPanel, int position) {
		// No icon and no tooltip. position must be between 0 and the tab count, or insertTab
		// throws IndexOutOfBoundsException.
		m_TabbedPane1.insertTab(TabbedName, null, TabbedPanel, null, position);
	}

	public void setSelectedComponent(Component tabbedPanel) {
		m_TabbedPane1.setSelectedComponent(tabbedPanel);
	}

	public void setTabPlacement(int tabPlacement) {
		m_TabbedPane1.setTabPlacement(tabPlacement);
	}

}
