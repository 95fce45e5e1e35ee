/*
 * Builds the final demo page, which lists the wizard's property table. On init it reads
 * getWizardProperties from the IWizardDefaultAction and writes one key=value line per entry into
 * an AWT text area. The other callbacks with bodies delegate to the default action; cancel and
 * finish also print a message to standard output, and next, unlike on the earlier pages, does not
 * call updateWizardPropertiesFromFrame.
 */
package com.hp.mwlabs.tools.pacman.wizardcore.demowizard;

import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.TextArea;
import java.util.Enumeration;
import java.util.Hashtable;

public class demopage3 extends javax.swing.JPanel implements IWizardAction {
	
	
	
	/** Creates the third demo page. */
	public demopage3() {
		initComponents();
	
		// Runs after initComponents, so this replaces the fixed gray (204, 204, 204) set there
		// with the panel's own background.
		jTextPaneCaption.setBackground(this.getBackground());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents(){
		jLabel1 = new javax.swing.JLabel();
		jTextPaneCaption = new javax.swing.JTextPane();
		// An AWT TextArea rather than a Swing component; its text is set only by init.
		jTextPanelResults = new java.awt.TextArea();
		setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage3.class, "Bluestone_Demo_Wizard_Page_3_of_3"));
		jLabel1.setForeground(java.awt.Color.black);
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new java.awt.Insets(0, 4, 0, 0);
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints2.weightx = 0.2;
		gridBagConstraints2.weighty = 0.5;
		add(jLabel1, gridBagConstraints2 );

		jTextPaneCaption.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jTextPaneCaption.setBackground(new java.awt.Color(204, 204, 204));
		jTextPaneCaption.setDisabledTextColor(java.awt.Color.lightGray);
		jTextPaneCaption.setPreferredSize(new java.awt.Dimension(425, 40));
		jTextPaneCaption.setMaximumSize(new java.awt.Dimension(425, 40));
		jTextPaneCaption.setMinimumSize(new java.awt.Dimension(425, 40));
		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		// The caption spans columns 0 to 2 of row 1, and the results area sits below it in column
		// 2 of row 2.
		gridBagConstraints5.gridwidth = 3;
		gridBagConstraints5.insets = new java.awt.Insets(0, 16, 0, 0);
		gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints5.weightx = 0.1;
		gridBagConstraints5.weighty = 1.0;
		add(jTextPaneCaption, gridBagConstraints5 );

		jTextPanelResults.setBackground(java.awt.Color.white);
		jTextPanelResults.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		jTextPanelResults.setForeground(java.awt.Color.black);
		java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
		gridBagConstraints11.gridx = 2;
		gridBagConstraints11.gridy = 2;
		gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints11.weighty = 5.0;
		add(jTextPanelResults, gridBagConstraints11 );

	}

	

	public void init(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		// 14 on this page, against 5 and 7 on the others; the value's meaning is defined by
		// IWizardDefaultAction.
		defaultAction.init(14);

		Hashtable props = defaultAction.getWizardProperties();

		// Hashtable enumeration follows the table's hashing, not the order the properties were
		// added, so the lines need not appear in entry order.
		Enumeration en = props.keys();
		String values = "";
		while (en.hasMoreElements()) {
			// Both casts assume String keys and values; any other type throws ClassCastException
			// and init stops before the text area is set.
			String key = (String) en.nextElement();
			String value = (String) props.get(key);

			// Each entry adds one line ending in two spaces and CRLF; a table with key A mapped to
			// B yields A=B followed by two spaces and \r\n, and an empty table leaves the area
			// blank.
			values = values + key + "=" + value + "  \r\n";

		}
		jTextPanelResults.setText(values);

	}

	public void cancel(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		defaultAction.cancel();
		// Printed after the default action's cancel returns, so it appears only if that call does
		// not throw.
		System.out.println("Quitting App");

	}

	public void next(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		// Goes straight to next(-1) without updateWizardPropertiesFromFrame, so nothing from this
		// page is copied into the wizard properties here.
		defaultAction.next(-1);
	}

	public void back(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		defaultAction.back(-1);
	}

	public void help(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		defaultAction.help();
	}

	public void finish(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		defaultAction.finish();
		System.out.println("Quitting App");

	}

	public void exit(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		
	}

	private javax.swing.JLabel jLabel1;

	private javax.swing.JTextPane jTextPaneCaption;

	private TextArea jTextPanelResults;
}
