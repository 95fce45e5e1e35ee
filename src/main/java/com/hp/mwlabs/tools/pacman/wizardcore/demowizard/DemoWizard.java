package com.hp.mwlabs.tools.pacman.wizardcore.demowizard;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;

/**
 * Demo wizard with three pages.
 */

public class DemoWizard extends AbstractWizard {
	/** Creates the demo wizard and adds its pages. */
	public DemoWizard(String title, boolean modl) {
		super(MessageFactory.getMainFrame(), title, modl);

		// The template is named by its fully qualified class name, so moving or renaming
		// DemoTemplate means updating this string.
		setTemplateClass("com.hp.mwlabs.tools.pacman.wizardcore.demowizard.DemoTemplate");

		addPage(new demopage1());
		addPage(new demopage2());
		addPage(new demopage3());

	}
}
