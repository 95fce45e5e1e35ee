/*
 * Builds the second demo page: a bold title and a labelled, editable combo box whose entries are
 * looked up for the keys Yes, No and Maybe. As on the first page, each callback with a body
 * delegates to the IWizardDefaultAction argument, and next calls updateWizardPropertiesFromFrame
 * on this page before next(-1). An action listener on the combo box forwards its events to a
 * private handler.
 */
package com.hp.mwlabs.tools.pacman.wizardcore.demowizard;

import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

public class demopage2 extends javax.swing.JPanel implements IWizardAction {
	
	
	/** Creates the second demo page. */
	public demopage2() {
		// No further setup follows, so the combo box starts with the first looked-up entry
		// selected, as the JComboBox array constructor leaves it.
		initComponents();
	}


	 /**
	  * Field initializers run before the constructor body, even though this one is declared later.
	  * The array is therefore filled before initComponents hands it to the JComboBox.
	  */
	 private String[] choices = {
	 	com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage2.class, "Yes"),
	 	com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage2.class, "No"),
	 	com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage2.class, "Maybe")};
	

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents(){
		jLabel1 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		ComboValue = new javax.swing.JComboBox(choices);
		setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage2.class, "Bluestone_Demo_Wizard_Page_2_of_3"));
		jLabel1.setForeground(java.awt.Color.black);
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
		java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 0;
		gridBagConstraints10.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.insets = new java.awt.Insets(0, 4, 0, 0);
		gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints10.weightx = 0.2;
		gridBagConstraints10.weighty = 0.5;
		add(jLabel1, gridBagConstraints10 );

		jLabel3.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage2.class, "ComboValue:"));
		java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 1;
		// The label spans columns 0 to 2 and rows 1 to 4, so the combo box at column 3 lands to
		// its right in row 1.
		gridBagConstraints13.gridwidth = 3;
		gridBagConstraints13.gridheight = 4;
		gridBagConstraints13.ipadx = 20;
		gridBagConstraints13.insets = new java.awt.Insets(0, 100, 0, 0);
		gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints13.weighty = 1.0;
		add(jLabel3, gridBagConstraints13 );

		// Editable, so the user may type a value that is not one of the three choices, and the
		// typed text becomes the selected item.
		ComboValue.setEditable(true);
		// The name is a looked-up string, so it depends on the resource entry for ComboValue
		// rather than on the field name.
		ComboValue.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage2.class, "ComboValue"));
		ComboValue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ComboValueActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 3;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		add(ComboValue, gridBagConstraints6 );

	}


	private void ComboValueActionPerformed(java.awt.event.ActionEvent evt){
	}



	public void init(IWizardDefaultAction defaultAction) {
		// Value 7 here, against 5 on the first page and 14 on the last; its meaning lies with
		// IWizardDefaultAction.
		defaultAction.init(7);
	}

	public void cancel(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		defaultAction.cancel();
	}

	public void next(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		// Same order as on the first page: properties are updated from this page before the wizard
		// is asked to advance.
		defaultAction.updateWizardPropertiesFromFrame(this);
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
	}

	public void exit(com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction defaultAction) {
		
	}

	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JComboBox ComboValue;
}
