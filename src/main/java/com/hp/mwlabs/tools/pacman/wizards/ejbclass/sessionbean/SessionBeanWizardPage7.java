/*
 * Last page of the session bean wizard, showing a completion message and producing the bean when
 * Finish is pressed. finish first calls the wizard's own finish, then passes the collected wizard
 * properties to FileGenerator.writeAll. It shows an error dialog when writeAll returns false and
 * sends anything thrown to standard error and to MessageFactory.warn. The other buttons delegate
 * to the wizard action unchanged.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.sessionbean;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.common.FileGenerator;

import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SessionBeanWizardPage7 extends JPanel implements IWizardAction {
    
    /** Creates new form SessionBeanWizardPage7 */
    public SessionBeanWizardPage7() {
        initComponents();
        // Giving the pane the panel's background makes the read-only message read as plain text
        // rather than an input box.
        jTextPane1.setBackground(this.getBackground());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();

        setLayout(new java.awt.GridBagLayout());

        Title.setText(ResourceManager.getString(SessionBeanWizardPage7.class, "Finished!"));
        Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.weighty = 0.5;
        add(Title, gridBagConstraints1);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // The message tells the user that Back still allows changes and that Finish triggers
        // generation, which is what finish does.
        jTextPane1.setText(ResourceManager.getString(SessionBeanWizardPage7.class, "Congraduations!_You_have_successfully_gone_through\nthe_EJB_wizard._You_can_press_\"Back\"_to_change._\nOr_press_\"Finish\",_the_EJB_will_be_generated.\n"));
        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.gridheight = 2;
        gridBagConstraints2.insets = new java.awt.Insets(0, 4, 0, 7);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints2.weighty = 2.0;
        add(jTextPane1, gridBagConstraints2);

    }//GEN-END:initComponents
    
    public void init(IWizardDefaultAction iWizardDefaultAction) {
        // The value 14 is passed as given to the wizard's init; this page reads no properties on
        // entry.
        iWizardDefaultAction.init(14);
    }
    
    public void cancel(IWizardDefaultAction iWizardDefaultAction) {
        iWizardDefaultAction.cancel();
    }
    
    public void next(IWizardDefaultAction iWizardDefaultAction) {
        // Keeps the same order as the earlier pages, copying this panel into the wizard properties
        // before next(-1) is called.
        iWizardDefaultAction.updateWizardPropertiesFromFrame(this);
        iWizardDefaultAction.next(-1);
    }
    
    public void back(IWizardDefaultAction iWizardDefaultAction) {
        iWizardDefaultAction.back(-1);
    }
    
    public void help(IWizardDefaultAction iWizardDefaultAction) {
        iWizardDefaultAction.help();
    }
    
    public void finish(IWizardDefaultAction iWizardDefaultAction) {
        // The wizard's finish runs before the properties are read, so generation uses the
        // properties as they stand after it returns.
        iWizardDefaultAction.finish();
        Properties p = iWizardDefaultAction.getWizardProperties();
        try{
            // A false result is reported to the user as the required folders not being creatable;
            // a true result shows nothing.
            if(!FileGenerator.writeAll(p))
                JOptionPane.showMessageDialog(this,
                        ResourceManager.getString(SessionBeanWizardPage7.class,"The_Required_Folders_could_not_be_created."), ResourceManager.getString(SessionBeanWizardPage7.class,"Folder_Creation_Error"),
                        JOptionPane.ERROR_MESSAGE);
        }catch(Throwable t){
            // Anything thrown during generation, errors included, is printed to standard
            // error and shown to the user in an error dialog.
            t.printStackTrace();
            // String.valueOf gives the throwable's toString, its class name followed by its
            // message if it has one, so the warning names the kind of failure.
            MessageFactory.warn(String.valueOf(t));
        }
        
    }
    
    public void exit(IWizardDefaultAction iWizardDefaultAction) {
    }
    
    //GEN-BEGIN:variables
    // Variables declaration
    private javax.swing.JLabel Title;
    private javax.swing.JTextPane jTextPane1;
    // End of variables declaration//GEN-END:variables
    
}
