package com.hp.mwlabs.tools.pacman.wizardcore.demowizard;

import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.WizardTemplate;

import java.awt.BorderLayout;

/**
 * Template of the demo wizard, showing the splash image on the left side.
 */
public class DemoTemplate extends WizardTemplate implements IWizardAction {

	/** Creates the demo wizard template. */
	public DemoTemplate(AbstractWizard wizard) {
		super(wizard);
		initComponents();
		ImageViewerBean bean = new ImageViewerBean();
		// The image goes in the WEST region of the BorderLayout that initComponents sets, so
		// initComponents must run before this add.
		add(BorderLayout.WEST, bean);

		bean.setResource("/com/hp/mwlabs/tools/pacman/wizardcore/demowizard/demosplash.gif");
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		setLayout(new java.awt.BorderLayout());

		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

	}

	public void formComponentShown(java.awt.event.ComponentEvent evt) {
	}

}
