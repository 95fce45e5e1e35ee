/*
 * Shows the wizard's closing page: a bold title above a read-only message that tells the user to
 * go back to make changes or press Finish. Next and back are passed to the wizard context, and
 * next pushes the page's values into the wizard properties first. Finish ends the wizard through
 * the context and then hands all wizard properties to FileGenerator.writeAll, which writes the
 * generated files. A false result or a thrown error is reported to the user in a dialog or a
 * warning.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.entitybean;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.FileGenerator;

import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class EntityBeanWizardPage7 extends javax.swing.JPanel implements IWizardAction
{
    
    /** Creates new form EntityBeanWizardPage7 */
    public EntityBeanWizardPage7()
    {
        initComponents();
        // Giving the read-only text pane the panel's background makes the message read as part of
        // the page rather than as an editable box.
        jTextPane1.setBackground(this.getBackground());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();
        
        setLayout(new java.awt.GridBagLayout());
        
        
        
        Title.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage7.class, "Finished!"));
        Title.setHorizontalAlignment(SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
        
        
        
        
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new java.awt.Insets(0, 4, 0, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints3.weightx = 0.2;
        gridBagConstraints3.weighty = 0.5;
        add(Title, gridBagConstraints3);
        
        
        
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jTextPane1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage7.class, "Congraduations!_You_have_successfully_gone_through\nthe_EJB_wizard._You_can_press_\"Back\"_to_change._\nOr_press_\"Finish\",_the_EJB_will_be_generated.\n"));
        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints8.gridheight = 2;
        gridBagConstraints8.insets = new java.awt.Insets(0, 4, 0, 7);
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints8.weighty = 2.0;
        add(jTextPane1, gridBagConstraints8);
        
    }
    
    
    private javax.swing.JLabel Title;
    private javax.swing.JTextPane jTextPane1;
    
    public void init(IWizardDefaultAction context) {
        context.init(14);
        
    }
    
    public void cancel(IWizardDefaultAction context) {
        context.cancel();
    }
    
    /**
     * The page has no input fields, but it still pushes its state into the properties before
     * advancing, as the other pages do.
     */
    public void next(IWizardDefaultAction context) {
        context.updateWizardPropertiesFromFrame(this);
        context.next(-1);
    }
    
    public void back(IWizardDefaultAction context) {
        context.back(-1);
    }
    
    public void help(IWizardDefaultAction context) {
        context.help();
    }
    
    public void finish(IWizardDefaultAction context) {
        // The context finishes before any file is written, and the properties are read only
        // afterward, so generation uses whatever the context holds once it has finished.
        context.finish();
        Properties props = context.getWizardProperties();
        try {
            // Every wizard property goes to the generator in one call. A true result needs no
            // message, so nothing is shown on success.
            boolean ok = FileGenerator.writeAll(props);
            // A false result gets an error dialog about folder creation. Any other failure is
            // reported to the user with its error text.
            if(!ok) {
                String msg = ResourceManager.getString(EntityBeanWizardPage7.class, "The_Required_Folders_could_not_be_created.");
                String title = ResourceManager.getString(EntityBeanWizardPage7.class, "Folder_Creation_Error");
                JOptionPane.showMessageDialog(
                this,
                msg,
                title,
                JOptionPane.ERROR_MESSAGE);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            MessageFactory.warn(String.valueOf(th));
        }
    }
    
    public void exit(IWizardDefaultAction context) {
    }
 
 }
