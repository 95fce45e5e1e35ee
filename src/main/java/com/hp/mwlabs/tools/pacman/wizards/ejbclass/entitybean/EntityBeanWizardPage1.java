/*
 * Welcome page of the entity bean wizard: a bold title above a read-only text pane, both filled
 * from resource strings. As an IWizardAction it forwards the cancel, help, back and finish buttons
 * to the wizard. Its init call marks the run as an entity bean by setting the BeanType property.
 * Its next handler copies the page's values into the wizard properties before advancing, so later
 * pages and the template see them. exit has no effect on this page.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.entitybean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import javax.swing.JPanel;

public class EntityBeanWizardPage1 extends JPanel implements IWizardAction
{
  /** Creates new form EntityBeanWizardPage1 */
  public EntityBeanWizardPage1()
  {
    initComponents();
    // Giving the pane the panel's background makes the read-only text blend into the page like a
    // label.
    jTextPane1.setBackground(this.getBackground());
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    Title = new javax.swing.JLabel();
    jTextPane1 = new javax.swing.JTextPane();
    setLayout(new java.awt.GridBagLayout());

    java.awt.GridBagConstraints gridBagConstraints1;
    // The argument is a resource key, so the text shown is whatever ResourceManager returns for
    // it.
    Title.setText(ResourceManager.getString(EntityBeanWizardPage1.class, "Welcome_to_the_New_Entity_Bean_Wizard"));
    Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    // Rows share extra vertical space by weight: the title's 0.5 against the text's 2.0 gives the
    // title about 20% and the text about 80%.
    gridBagConstraints1.weightx = 0.2;
    gridBagConstraints1.weighty = 0.5;
    add(Title, gridBagConstraints1);

    java.awt.GridBagConstraints gridBagConstraints2;
    jTextPane1.setEditable(false);
    jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // The whole key, including its underscores and newline characters, must match the resource
    // entry exactly.
    jTextPane1.setText(ResourceManager.getString(EntityBeanWizardPage1.class, "This_wizard_will_help_you_to_add_an_empty_entity_bean_into\ncurrent_project_by_creating_following:\n\n-_Enterprise_Bean_Class\n-_Home_Interface\n-_Remote_Interface\n-_Select_Persistence_Type\n-_Primary_Key_Class_(if_any)\n\nClick_on_Next_to_begin..."));
    jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
    gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints2.gridheight = 2;
    gridBagConstraints2.insets = new java.awt.Insets(0, 4, 0, 7);
    gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints2.weighty = 2.0;
    add(jTextPane1, gridBagConstraints2);

  }//GEN-END:initComponents
  
  public void cancel(IWizardDefaultAction wizard )
  {
    wizard.cancel();
  }

  public void help(IWizardDefaultAction wizard )
  {
    wizard.help();
  }

  public void exit(IWizardDefaultAction wizard)
  {
  }

  public void init(IWizardDefaultAction wizard)
  {        
    wizard.init(5);
    // BeanType is set again each time this page initialises, so it is Entity whenever the wizard
    // passes through here.
    wizard.getWizardProperties().setProperty("BeanType", "Entity");
  }  
  
  // Page association management
  public void next(IWizardDefaultAction wizard )
  {
    // Properties are updated before moving on, so the page's values are stored before the next
    // page is shown.
    wizard.updateWizardPropertiesFromFrame(this);
    wizard.next(-1);
  }

  public void back(IWizardDefaultAction wizard )
  {
    wizard.back(-1);
  }

  public void finish(IWizardDefaultAction wizard )
  {   
    wizard.finish();
  }
  
  // Variables declaration
  private javax.swing.JLabel Title;
  private javax.swing.JTextPane jTextPane1;
  // End of variables declaration
  
}
