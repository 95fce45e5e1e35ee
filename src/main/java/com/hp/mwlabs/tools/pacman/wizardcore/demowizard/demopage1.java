/*
 * Builds the first page of the demo wizard: a bold title, a text pane with the introduction, and a
 * labelled text field holding a sample value, all laid out in a GridBagLayout. The wizard drives
 * the page through the IWizardAction callbacks, and each callback with a body delegates to the
 * IWizardDefaultAction it receives. next passes the page to updateWizardPropertiesFromFrame before
 * calling next(-1), so that update sees the page as the user left it.
 */
package com.hp.mwlabs.tools.pacman.wizardcore.demowizard;

import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

/**
 * This class is for first page of demo wizard and consists of a textbox and some caption
 */
public class demopage1 extends javax.swing.JPanel implements IWizardAction {

	/** Creates the first demo page. */
	public demopage1() {
		// initComponents must run first because it creates every component; without it the next
		// line would throw NullPointerException on jTextPane1.
		initComponents();
		// Gives the text pane the panel's background so it blends with the page instead of
		// standing out as an input box.
		jTextPane1.setBackground(this.getBackground());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		Title = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		value1 = new javax.swing.JTextField();
		jTextPane1 = new javax.swing.JTextPane();
		// Layout grid: the title fills row 0 across all columns, the text pane spans rows 1 and 2,
		// and the label and field sit side by side in row 3 at columns 0 and 1.
		setLayout(new java.awt.GridBagLayout());

		// Each key names a resource string looked up for this class.
		Title.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage1.class, "Welcome_to_the_Bluestone_Demo_Wizard_"));
		Title.setForeground(java.awt.Color.black);
		Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 0.2;
		gridBagConstraints1.weighty = 0.5;
		add(Title, gridBagConstraints1);

		jLabel3.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage1.class, "Value1:"));
		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.ipadx = 20;
		gridBagConstraints3.insets = new java.awt.Insets(0, 100, 0, 0);
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHEAST;
		// Row 3 gets the largest vertical weight, so it takes most of any extra height; with 0.5
		// for row 0, 2.0 for the text pane and 10.0 here, row 3 gets 10 of 12.5 parts.
		gridBagConstraints3.weighty = 10.0;
		add(jLabel3, gridBagConstraints3);

		value1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage1.class, "Sample_Value"));
		value1.setPreferredSize(new java.awt.Dimension(155, 20));
		// The component name is a looked-up string rather than a literal, so the name the field
		// reports depends on the resource entry for the key value1.
		value1.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage1.class, "value1"));
		value1.setMinimumSize(new java.awt.Dimension(150, 20));
		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.ipadx = 70;
		gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints4.weighty = 0.5;
		add(value1, gridBagConstraints4);

		jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jTextPane1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(demopage1.class, "The_Bluestone_Demo_Wizard_was_created_to_test_the_possibilities_of_a_generic_wizard_bean._It_should_be_able_to_accecpt_any_type_of_Wizard_structure."));
		jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints2.gridheight = 2;
		gridBagConstraints2.insets = new java.awt.Insets(0, 4, 0, 7);
		gridBagConstraints2.weighty = 2.0;
		add(jTextPane1, gridBagConstraints2);

	}

	public void init(IWizardDefaultAction defaultAction) {
		// Each demo page passes its own value here (5 on this page, 7 and 14 on the others); what
		// it controls is defined by IWizardDefaultAction.
		defaultAction.init(5);
	}

	public void cancel(IWizardDefaultAction defaultAction) {
		defaultAction.cancel();
	}

	public void next(IWizardDefaultAction defaultAction) {
		// Called before next(-1) so the property update sees this page's components before the
		// wizard moves on.
		defaultAction.updateWizardPropertiesFromFrame(this);
		defaultAction.next(-1);
	}

	public void back(IWizardDefaultAction defaultAction) {
		defaultAction.back(-1);
	}

	public void help(IWizardDefaultAction defaultAction) {
		defaultAction.help();
	}

	public void finish(IWizardDefaultAction defaultAction) {
		defaultAction.finish();
	}

	public void exit(IWizardDefaultAction defaultAction) {
	}

	private javax.swing.JLabel Title;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JTextField value1;

	private javax.swing.JTextPane jTextPane1;
}
