/*
 * Dialog wizard for adding an entity bean. Its owner is the main frame and its title is looked up
 * once from resources. The constructor registers seven pages in this order: entity page 1, the
 * shared EJB pages 2 to 4, then entity pages 5 to 7. The static icon and name accessors let
 * callers list the wizard without creating it.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.entitybean;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage2;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage3;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardPage4;

import java.awt.Component;

import javax.swing.ImageIcon;

public class EntityBeanWizard extends AbstractWizard
{
  /**
   * The title is looked up once, during class initialisation.
   */
  private static String m_Title = ResourceManager.getString(EntityBeanWizard.class, "New_Entity_Bean_Wizard");  
 
  public EntityBeanWizard(String startPage)
  {
    super(MessageFactory.getMainFrame(), m_Title, true);
    
    // The template class is given by its fully qualified name as a string.
    setTemplateClass("com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.EJBWizardTemplate");

    // Pages are added in display order, so moving a line here changes the order the user steps
    // through.
    addPage(new EntityBeanWizardPage1());
    addPage(new EJBWizardPage2());
    addPage(new EJBWizardPage3());
    addPage(new EJBWizardPage4());
    addPage(new EntityBeanWizardPage5());
    addPage(new EntityBeanWizardPage6());
    addPage(new EntityBeanWizardPage7());

    this.setSize(750, 500);
  }
  
  public static ImageIcon getIcon()
  {
    return ResourceManager.getImageIcon("pacmanico.gif");
  }
  
  public static String getWizardName()
  {
    return EntityBeanWizard.m_Title;  
  }
  
	/**
	 * Opens the wizard on its own with a null start page, outside the surrounding application.
	 */
	public static void main(String[] args)
  {
    Component w=new EntityBeanWizard(null);
        
    w.setSize(750,500);
    w.setVisible(true);
  }
}
