/*
 * Wizard page for choosing an entity bean's persistence type. A title and a read-only explanation
 * sit above a label and a combo box that offers Bean and Container. All visible strings and the
 * combo's component name come from ResourceManager. The button handlers forward to the wizard.
 * next stores the page's values into the wizard properties before advancing, so the chosen type
 * reaches later pages.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.entitybean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import javax.swing.JPanel;

public class EntityBeanWizardPage5 extends JPanel implements IWizardAction
{    
  /** Creates new form EntityBeanWizardPage5 */
  public EntityBeanWizardPage5()
  {
    initComponents();    
    // Matching the pane's background to the panel makes the explanation read like a plain label.
    jTextPane1.setBackground(this.getBackground());
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    Title = new javax.swing.JLabel();
    jTextPane1 = new javax.swing.JTextPane();
    jLabel2 = new javax.swing.JLabel();
    persistenceType = new javax.swing.JComboBox();
    setLayout(new java.awt.GridBagLayout());

    java.awt.GridBagConstraints gridBagConstraints1;
    Title.setText(ResourceManager.getString(EntityBeanWizardPage5.class, "Select_Persistence_Type_-_Page_5"));
    Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 0.2;
    gridBagConstraints1.weighty = 0.5;
    add(Title, gridBagConstraints1);

    java.awt.GridBagConstraints gridBagConstraints2;
    jTextPane1.setEditable(false);
    jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    // The key includes newline characters and must match the resource entry exactly.
    jTextPane1.setText(ResourceManager.getString(EntityBeanWizardPage5.class, "Please_select_persistence_type_for_this_entity_bean._It_can_have_\none_of_two_value:_Container_or_Bean.\n"));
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

    java.awt.GridBagConstraints gridBagConstraints3;
    jLabel2.setText(ResourceManager.getString(EntityBeanWizardPage5.class, "Persistence_Type:"));
    // A fresh constraints object is assigned here, so the text pane added above keeps the
    // constraints it was given.
    gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 3;
    gridBagConstraints2.ipadx = 20;
    // The wide left inset and the NORTHEAST anchor push the label right, next to the combo in
    // column 1.
    gridBagConstraints2.insets = new java.awt.Insets(4, 100, 4, 0);
    gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHEAST;
    // Row 3's weighty of 10.0 is well above the title's 0.5 and the text's 2.0, so most extra
    // vertical space goes to the row with the label and combo.
    gridBagConstraints2.weighty = 10.0;
    add(jLabel2, gridBagConstraints2);

    // The empty model set here is replaced at once by the next line; only the two-item model is in
    // effect.
    persistenceType.setModel(new javax.swing.DefaultComboBoxModel(new String [] {  }));
    // Bean is listed first, so a DefaultComboBoxModel built from this array starts with Bean
    // selected.
    persistenceType.setModel(new javax.swing.DefaultComboBoxModel(new String [] {  ResourceManager.getString(EntityBeanWizardPage5.class, "Bean"), ResourceManager.getString(EntityBeanWizardPage5.class, "Container") }));
    persistenceType.setPreferredSize(new java.awt.Dimension(214, 20));
    // The component name is looked up through ResourceManager like the visible labels.
    persistenceType.setName(ResourceManager.getString(EntityBeanWizardPage5.class, "PersistenceType"));
    persistenceType.setMinimumSize(new java.awt.Dimension(210, 20));
    gridBagConstraints3 = new java.awt.GridBagConstraints();
    gridBagConstraints3.gridx = 1;
    gridBagConstraints3.gridy = 3;
    gridBagConstraints3.insets = new java.awt.Insets(4, 0, 4, 0);
    gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints3.weighty = 0.5;
    add(persistenceType, gridBagConstraints3);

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
    wizard.init(7);
  }  
  
  // Page association management
  public void next(IWizardDefaultAction wizard )
  {
    // Values are copied into the wizard properties before next, so the selection is stored when
    // the user advances.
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
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel Title;
  private javax.swing.JTextPane jTextPane1;
  private javax.swing.JLabel jLabel2;
  /**
   * Holds the Bean and Container choices for the user to pick from.
   */
  private javax.swing.JComboBox persistenceType;
  // End of variables declaration//GEN-END:variables
}
