/*
 * Builds the new-EJB-project wizard by giving AbstractWizard the main frame, a localized title and
 * eight page panels, and it names a template class by string. Static getIcon and getWizardName let
 * callers show the wizard's icon and name without building the dialog.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;

public class EJBProjectWizard
    extends AbstractWizard
{
    /**
     * Resolved once when the class loads.
     */
    private static String m_Title = ResourceManager.getString(EJBProjectWizard.class, "New_EJB_Project_Wizard");

    public EJBProjectWizard(String startDirURL)
    {
        super(MessageFactory.getMainFrame(), m_Title, true);
        // The class is named by a string, so renaming or moving the template class will not update
        // this reference.
        setTemplateClass("com.hp.mwlabs.tools.pacman.wizards.ejbproject.EJBProjectWizardTemplate");
        addPage(new EJBProjectWizardPage1());
        addPage(new EJBProjectWizardPage2());
        addPage(new EJBProjectWizardPage3());
        addPage(new EJBProjectWizardPage4());
        addPage(new EJBProjectWizardPage5());
        addPage(new EJBProjectWizardPage6());
        addPage(new EJBProjectWizardPage7());
        addPage(new EJBProjectWizardPage8());
    }

    public static javax.swing.ImageIcon getIcon()
    {
        return ResourceManager.getImageIcon("pacmanico.gif");
    }

    public static String getWizardName()
    {
        // This is the same static value passed to the dialog, so the listed name and the dialog
        // title always match.
        return m_Title;
    }
}
