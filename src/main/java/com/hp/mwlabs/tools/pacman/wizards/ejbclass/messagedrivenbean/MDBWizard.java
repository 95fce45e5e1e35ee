/*
 * Sets up the wizard for creating a message-driven bean. The constructor names a shared EJB
 * template class and adds seven pages: a welcome page specific to message-driven beans, three
 * common EJB pages, then three more pages for message-driven beans. The static title and icon
 * accessors can be called without building a wizard.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.messagedrivenbean;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage2;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage3;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage4;

import java.awt.Component;

import javax.swing.ImageIcon;

public class MDBWizard extends AbstractWizard {
    /**
     * Resolved once when the class loads, then used both as the window title passed to the
     * superclass and as the value returned by getWizardName.
     */
    private static String m_Title = ResourceManager.getString(MDBWizard.class, "New_Message_Driven_Bean_Wizard");//$NON-NLS-1$

    public MDBWizard(String objHandler) {
        super(MessageFactory.getMainFrame(), m_Title, true);
        // The template is named by its fully qualified class name, so renaming or moving that
        // class breaks this string without a compile error.
        this.setTemplateClass("com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardTemplate"); //$NON-NLS-1$
        // Pages are added in this sequence; only pages 2 to 4 come from the common EJB package.
        this.addPage(new MDBWizardPage1());
        this.addPage(new EJBWizardPage2());
        this.addPage(new EJBWizardPage3());
        this.addPage(new EJBWizardPage4());
        this.addPage(new MDBWizardPage5());
        this.addPage(new MDBWizardPage6());
        this.addPage(new MDBWizardPage7());
    }

    public static ImageIcon getIcon() {
        return ResourceManager.getImageIcon("pacmanico.gif"); //$NON-NLS-1$
    }

    public static String getWizardName() {
        return m_Title;
    }

    /**
     * Runs the wizard on its own; the constructor never reads objHandler, so passing null here is
     * harmless.
     */
    public static void main(String[] args) {
        Component frame = new MDBWizard(null);
        frame.setSize(750, 500);
        frame.setVisible(true);
    }
}
