/*
 * Assembles the session bean wizard on top of AbstractWizard. The constructor hands the main frame
 * and a localized title to the base class, names the template class, and registers seven pages,
 * with session-specific pages placed around three pages shared from the common EJB package. The
 * static accessors expose the icon and the same cached title without building a wizard, and main
 * opens one on its own.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.sessionbean;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage2;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage3;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage4;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * Wizard for creating session bean class quickly from wizard. 
 */
public class SessionBeanWizard extends AbstractWizard
{
    /**
     * Resolved once during class initialization, so the title never changes afterwards.
     */
    private static String m_Title =
            ResourceManager.getString(
                    SessionBeanWizard.class,
            "New_Session_Bean_Wizard");

    public SessionBeanWizard(String wizardInputFile)
    {
        super(MessageFactory.getMainFrame(), m_Title, true);
        // The template is named by a fully qualified string, so the compiler will not catch it if
        // that class is renamed or moved.
        setTemplateClass("com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardTemplate");
        addPage(new SessionBeanWizardPage1());
        addPage(new EJBWizardPage2());
        addPage(new EJBWizardPage3());
        addPage(new EJBWizardPage4());
        addPage(new SessionBeanWizardPage5());
        addPage(new SessionBeanWizardPage6());
        addPage(new SessionBeanWizardPage7());

    }

    public static ImageIcon getIcon()
    {
        return ResourceManager.getImageIcon("pacmanico.gif");
    }

    public static String getWizardName()
    {
        return m_Title;
    }

    public static void main(String arg[])
    {
        Component fram = new SessionBeanWizard(null);
        // Sets the size before showing, so the window opens at 600 by 400.
        fram.setSize(600, 400);
        fram.setVisible(true);
    }
}
