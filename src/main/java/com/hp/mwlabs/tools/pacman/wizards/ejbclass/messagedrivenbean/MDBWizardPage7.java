package com.hp.mwlabs.tools.pacman.wizards.ejbclass.messagedrivenbean;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.FileGenerator;

import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This represents the user interface for Seventh page of wizard. It extends
 * JPanel. It implements IWizardAction interface.
 */
public class MDBWizardPage7 extends JPanel implements IWizardAction {

    /**
     * Creates new form mdbWizardPage7
     */
    public MDBWizardPage7() {
        initComponents();
        jTextPane1.setBackground(this.getBackground());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();

        setLayout(new java.awt.GridBagLayout());

        Title.setText(ResourceManager.getString(MDBWizardPage7.class, "Finished"));
        Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.insets = new java.awt.Insets(0, 4, 0, 0);
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints13.weightx = 0.2;
        gridBagConstraints13.weighty = 0.5;
        add(Title, gridBagConstraints13);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jTextPane1.setText(ResourceManager.getString(MDBWizardPage7.class, "Congraduations!_You_have_successfully_gone_through\nthe_EJB_wizard._You_can_press_\"Back\"_to_change._\nOr_press_\"Finish\",_the_EJB_will_be_generated.\n"));
        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints14.gridheight = 2;
        gridBagConstraints14.insets = new java.awt.Insets(0, 4, 0, 7);
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints14.weighty = 2.0;
        add(jTextPane1, gridBagConstraints14);

    }

    // Variables declaration - do not modify
    private javax.swing.JLabel Title;

    private javax.swing.JTextPane jTextPane1;

    // End of variables declaration

    /**
     * This method is invoked by the wizard to initialize the page.
     * @param dfltAction Reference to the DefaultAction class compliant to the
     *        interface.
     */
    public void init(IWizardDefaultAction dfltAction) {
        dfltAction.init(14);
    }

    /**
     * implementation of IWizardAction's method
     */
    public void cancel(IWizardDefaultAction dfltAction) {
        dfltAction.cancel();
    }

    /**
     * implementation of IWizardAction's method
     */
    public void next(IWizardDefaultAction dfltAction) {
        // The panel is handed over before navigation, so the page is read while it is still
        // current. This is the same order as on the other pages.
        dfltAction.updateWizardPropertiesFromFrame(this);
        dfltAction.next(-1);
    }

    /**
     * implementation of IWizardAction's method
     */
    public void back(IWizardDefaultAction dfltAction) {
        dfltAction.back(-1);
    }

    /**
     * implementation of IWizardAction's method
     */
    public void help(IWizardDefaultAction dfltAction) {
        dfltAction.help();
    }

    /**
     * implementation of IWizardAction's method. In addition, the files are
     * generated from the wizard properties.
     */
    public void finish(IWizardDefaultAction dfltAction) {
        // The default finish runs first, and the properties are fetched only afterwards. A later
        // file-writing failure therefore cannot keep finish from having run.
        dfltAction.finish();
        Properties props = dfltAction.getWizardProperties();
        try {
            // A false result is shown to the user as a folder creation error. Nothing is retried.
            if (!FileGenerator.writeAll(props)) {
                //create failed, show an error
                JOptionPane.showMessageDialog(
                    this,
                    ResourceManager.getString(MDBWizardPage7.class, "The_Required_Folders_could_not_be_created."),
                    ResourceManager.getString(MDBWizardPage7.class, "Folder_Creation_Error"),
                    JOptionPane.ERROR_MESSAGE
                );
            }
        } catch (Throwable t) {
            // Any Throwable from file generation, Errors included, is printed to standard
            // error and shown to the user in an error dialog.
            t.printStackTrace();
            MessageFactory.warn(String.valueOf(t));
        }
    }

    /**
     * implementation of IWizardAction's method
     */
    public void exit(IWizardDefaultAction dfltAction) {
    }
}
