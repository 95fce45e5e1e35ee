/*
 * Builds a Swing wizard page where the user names an EJB and gives it a description, and checks
 * that name before the wizard moves on. The constructor lays out the title, an explanatory text
 * pane and the two labelled text fields on a GridBagLayout. init fills the name field with the
 * bean type when the wizard properties hold no bean name yet. next copies the page's values into
 * the wizard properties, rejects names that are not Java identifiers, and offers to remove a
 * same-named bean from an existing ejb-jar deployment descriptor before advancing. The other
 * buttons pass straight to the shared IWizardDefaultAction.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.common;

import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * <p>Description: This class has the panel shown in Page 3 of the EJB Bean Generator
 * Wizard. It provides UI for naming the EJB class</p>
 */

public class EJBWizardPage3 extends JPanel implements IWizardAction {
  private JLabel Title;
  private JLabel jLabel3;
  /**
   * Holds the bean name that init may prefill and next validates; next keeps focus here whenever
   * it refuses to advance.
   */
  private JTextField beanName;
  private JTextPane jTextPane1;

  private JLabel jLabel1;
  private JTextField beanDescription;

  /**
   * Constructor
   */

  public EJBWizardPage3() {
    // Must run before the background line below, because jTextPane1 is only created inside
    // initComponents.
    initComponents();

    // Set Jtextpane background to match panel
    jTextPane1.setBackground(getBackground());
  }

  /**
   * Method to initialize the components
   */

  private void initComponents() {
    Title = new JLabel();

    jLabel3 = new JLabel();
    beanName = new JTextField();
    jTextPane1 = new JTextPane();
    jLabel1 = new JLabel();
    beanDescription = new JTextField();

    // Grid plan: row 0 is the title, rows 1 to 2 the read-only text pane, row 3 the name, and row
    // 4 the description; column 0 holds the labels and column 1 the fields.
    this.setLayout(new GridBagLayout());
    Title.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "Naming_your_EJB__-_Page_3")); //$NON-NLS-1$
    Title.setHorizontalAlignment(SwingConstants.LEFT);
    Title.setFont(new Font("Arial", Font.BOLD, 18)); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
    gridBagConstraints0.gridx = 0;
    gridBagConstraints0.gridy = 0;
    // REMAINDER stretches the title across every column, so it sits above both the labels and the
    // fields.
    gridBagConstraints0.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints0.insets = new Insets(0, 4, 0, 0);
    gridBagConstraints0.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints0.weightx = 0.2;
    gridBagConstraints0.weighty = 0.5;
    add(Title, gridBagConstraints0);

    jLabel3.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "EJB_Name:")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 3;
    gridBagConstraints3.ipadx = 20;
    // The 100-pixel left inset together with the NORTHEAST anchor pushes each label right, against
    // its field in column 1.
    gridBagConstraints3.insets = new Insets(4, 100, 4, 0);
    gridBagConstraints3.anchor = GridBagConstraints.NORTHEAST;
    add(jLabel3, gridBagConstraints3);

    beanName.setPreferredSize(new Dimension(155, 20));
    beanName.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "BeanName")); //$NON-NLS-1$
    beanName.setMinimumSize(new Dimension(150, 20));
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 3;
    // ipadx adds 70 pixels to the field's width; with the 155-pixel preferred size the field asks
    // for about 225 pixels.
    gridBagConstraints4.ipadx = 70;
    gridBagConstraints4.insets = new Insets(4, 0, 4, 0);
    gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
    add(beanName, gridBagConstraints4);

    jTextPane1.setEditable(false);
    jTextPane1.setFont(new Font("Arial", Font.PLAIN, 12));
    jTextPane1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "Your_enterprise_bean_requires_a_name._This_name_will_be_used_to:\n\n-_Name_your_enterprise_bean\n-_Name_your_enterprise_bean_class\n-_Name_your_enterprise_bean_in_the_deployment_descritor\n")); //$NON-NLS-1$
    jTextPane1.setMinimumSize(new Dimension(500, 40));
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 1;
    gridBagConstraints7.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints7.gridheight = 2;
    gridBagConstraints7.insets = new Insets(0, 4, 0, 7);
    gridBagConstraints7.anchor = GridBagConstraints.NORTH;
    // Spare height is shared by weighty. The description label's 10 beats the title's 0.5 by
    // twenty times, so most free space falls to the bottom row and the form keeps to the top.
    gridBagConstraints7.weighty = 2;
    add(jTextPane1, gridBagConstraints7);

    jLabel1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "Description:")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.gridx = 0;
    gridBagConstraints8.gridy = 4;
    gridBagConstraints8.ipadx = 20;
    gridBagConstraints8.insets = new Insets(4, 100, 4, 0);
    gridBagConstraints8.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints8.weighty = 10;
    add(jLabel1, gridBagConstraints8);

    beanDescription.setPreferredSize(new Dimension(155, 20));
    beanDescription.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "BeanDescription")); //$NON-NLS-1$
    beanDescription.setMinimumSize(new Dimension(155, 20));
    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
    gridBagConstraints9.gridx = 1;
    gridBagConstraints9.gridy = 4;
    gridBagConstraints9.ipadx = 70;
    gridBagConstraints9.insets = new Insets(4, 0, 4, 0);
    gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints9.weighty = 0.5;
    add(beanDescription, gridBagConstraints9);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction#init()
   */

  public void init(IWizardDefaultAction wda) {
    // Hands setup to the shared wizard action with a fixed argument before this page reads the
    // current wizard properties.
    wda.init(7);

    Properties wizardProperties = wda.getWizardProperties();

    // A name that is null or only spaces counts as missing and is replaced below; a real name is
    // left as is, so going back to this page keeps the user's entry.
    String s = wizardProperties.getProperty("BeanName");

    // Without a bean name yet, prefill the name field with the bean type.
    if (s == null || s.trim().length() <= 0) {
      beanName.setText(wizardProperties.getProperty("BeanType"));
    }
  }

  public void cancel(IWizardDefaultAction wda) {
    wda.cancel();
  }

  /**
   * This method is invoked when the next button was clicked.
   * 
   * @param wda
   *            an instance of the IWizardDefaultAction class.
   */

  public void next(IWizardDefaultAction wda) {
    // Has to come first, because the descriptor path and the "BeanName" lookup below both read the
    // wizard properties, not the text fields.
    wda.updateWizardPropertiesFromFrame(this);

    // *************************************
    // Bean Name validation
    // *************************************
    if (!FileGenerator.isValidJavaIdentifier(beanName.getText())) {
      // Each early return skips wda.next, so the wizard stays on this page until the user fixes
      // the name or confirms the overwrite.
      JOptionPane
          .showMessageDialog(
              this,
              com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "Please_provide_a_valid_EJB_name_before_proceeding."), //$NON-NLS-1$
              com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "Validation_Error"), //$NON-NLS-1$
              JOptionPane.ERROR_MESSAGE);
      beanName.requestFocus();

      // Stay on the current Page
      return;
    }

    XmlDeploymentDescriptor xmlDD = new XmlDeploymentDescriptor();

    Properties currentProps = wda.getWizardProperties();

    // The descriptor path comes from the current properties. When no file exists at that path
    // there can be no clash, and control goes straight to wda.next.
    String ddFileName = FileGenerator.getXMLDDFileName(currentProps);

    // If ddFileName exists.
    File f = new File(ddFileName);

    if (f.exists()) {
      if (!xmlDD.load(f)) {
        // A failed load is only reported on standard error; the name check is skipped and the
        // wizard still advances.
        System.err.println("Error: The file '" + ddFileName + "' could not be loaded."); //$NON-NLS-1$  //$NON-NLS-2$
      } else {

        // Read from the properties rather than the field, so it holds the value copied in at the
        // start of next.
        String beanNameSelected = currentProps.getProperty("BeanName");

        if (xmlDD.isEjbClassExists(beanNameSelected)) {
          // The question is built from two resource strings placed around the bean name; any
          // answer other than Yes, including closing the dialog, keeps the user on this page.
          int confirm = JOptionPane.showConfirmDialog(this, com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "Enterprise_Bean_\"") + beanNameSelected + com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "\"_exists_in_ejb-jar.xml._Would_you_like_to_overwrite_it?\nHowever,_you_need_to_remove_corresponding_Java_and_class_files_manually.")//$NON-NLS-1$ 
              , com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBWizardPage3.class, "Validation_Error"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$

          // Should remove EJB Name from DD
          if (confirm == JOptionPane.YES_OPTION) {
            // Removes only the bean's entry from the descriptor and rewrites the file before
            // advancing; as the dialog says, the bean's Java and class files remain.
            xmlDD.deleteEjbByName(beanNameSelected);
            xmlDD.save(ddFileName);
          } else {
            beanName.requestFocus();

            // Stay on the current Page
            return;
          }
        }
      }
    }

    // Reached when the name is valid and there is no descriptor file, the load failed, no bean
    // clash exists, or the user agreed to overwrite.
    wda.next(-1);
  }

  /**
   * This method handles the back button.
   * 
   * @param wda
   *            an instance of the IWizardDefaultAction class.
   */

  public void back(IWizardDefaultAction wda) {
    // Going back runs no validation, so an invalid name does not block leaving the page this way.
    wda.back(-1);
  }

  /**
   * Displays the help pages.
   * 
   * @param wda
   *            an instance of the IWizardDefaultAction class.
   */

  public void help(IWizardDefaultAction wda) {
    wda.help();
  }

  /**
   * Finishing also goes straight to the wizard action without the name checks that next performs.
   */
  public void finish(IWizardDefaultAction wda) {
    wda.finish();
  }

  /**
   * Handles the exit of the wizard. This page has nothing to release.
   * 
   * @param wda
   *            an instance of the IWizardDefaultAction class.
   */

  public void exit(IWizardDefaultAction wda) {
  }
} // end EJBWizardPage3
