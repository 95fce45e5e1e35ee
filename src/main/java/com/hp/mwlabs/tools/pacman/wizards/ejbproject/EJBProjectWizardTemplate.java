/*
 * Frame for the EJB project wizard pages. It uses a BorderLayout and puts an ImageViewerBean on
 * the west side showing the wizard's classpath image, and it routes component-shown events to a
 * hook that does nothing.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.WizardTemplate;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;

/** Template for the wizard
 */
public class EJBProjectWizardTemplate extends WizardTemplate implements IWizardAction {
	
	private void initComponents() {
		this.setLayout(new BorderLayout());
		// Each time the template becomes visible, formComponentShown is called, and it is
		// currently empty.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			//Invoked when the Component has been made visible.
			public void componentShown(ComponentEvent e) {
				formComponentShown(e);
			}
		});
	}
	public void formComponentShown(ComponentEvent e) {
	}
	public EJBProjectWizardTemplate(AbstractWizard wizard) {
		super(wizard);
		// The BorderLayout must be set before the image is added, or the "West" constraint would
		// not apply.
		initComponents();
		// add custom components and/or supporting code here..
		ImageViewerBean image = new ImageViewerBean();
		add("West", image);
		image.setResource("/com/hp/mwlabs/tools/pacman/resources/images/EJBProjectWizard/EJBProjectWizardImage.gif");
	}
	
}
