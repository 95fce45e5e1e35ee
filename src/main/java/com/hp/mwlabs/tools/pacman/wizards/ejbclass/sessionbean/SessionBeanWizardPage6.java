/*
 * Wizard page where the user picks how a session bean's transactions are managed and whether it
 * implements SessionSynchronization. initComponents builds a GridBag form with a title, a
 * read-only explanation, a transaction-type combo box and a checkbox. The checkbox is enabled only
 * when the combo shows the localized "Container" and the session type saved under the SessionType
 * wizard property equals the localized "Stateful". init reads that property into the state field
 * and applies this rule once, and the combo's item listener applies it again on every change. next
 * records the page's values into the wizard properties before advancing.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.sessionbean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class SessionBeanWizardPage6 extends JPanel implements IWizardAction {
    
    /**
     * Session type copied from the SessionType wizard property in init; it is compared with the
     * localized "Stateful" to decide whether the checkbox may be enabled.
     */
    private String state;
    
    /** Creates new form SessionBeanWizardPage6 */
    public SessionBeanWizardPage6() {
        initComponents();
        // Giving the pane the panel's background makes the read-only explanation look like plain
        // label text rather than an input box.
        jTextPane1.setBackground(this.getBackground());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();
        jLabel2 = new javax.swing.JLabel();
        transactionType = new javax.swing.JComboBox();
        sessionSyn = new javax.swing.JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        Title.setText(ResourceManager.getString(SessionBeanWizardPage6.class, "Select_Transaction_Type_-_Page_6"));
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
        jTextPane1.setText(ResourceManager.getString(SessionBeanWizardPage6.class, "Please_select_transaction_type_for_this_session_bean._A_session_bean_either_\nmanages_its_own_transactions_or_that_its_transactions_are_managed_by_the_\ncontainer._It_can_have_one_of_two_value:_Container_or_Bean._\nYou_can_also_select_whether_to_implement_SessionSynchronization_Interface._\nOnly_stateful_and_CMP_bean_can_choose_this_option.\n"));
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

        jLabel2.setText(ResourceManager.getString(SessionBeanWizardPage6.class, "Transaction_Type:"));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.ipadx = 20;
        gridBagConstraints3.insets = new java.awt.Insets(4, 100, 4, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHEAST;
        add(jLabel2, gridBagConstraints3);

        transactionType.setModel(new DefaultComboBoxModel(new String[] {
            "Bean",
            "Container"
        }));
        // The localized labels replace the plain ones set just above; init and the listener
        // compare against localized strings, so these are the values that can match.
        transactionType.setModel(new javax.swing.DefaultComboBoxModel(new String[] {  ResourceManager.getString(SessionBeanWizardPage6.class, "Bean"), ResourceManager.getString(SessionBeanWizardPage6.class, "Container")
        }));
        transactionType.setPreferredSize(new java.awt.Dimension(214, 20));
        transactionType.setName(ResourceManager.getString(SessionBeanWizardPage6.class, "TransactionType"));
        transactionType.setMinimumSize(new java.awt.Dimension(210, 20));
        transactionType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                transactionTypeItemStateChanged(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.insets = new java.awt.Insets(4, 0, 4, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(transactionType, gridBagConstraints4);

        sessionSyn.setText(ResourceManager.getString(SessionBeanWizardPage6.class, "Implement_SessionSynchronization_Interface"));
        sessionSyn.setName(ResourceManager.getString(SessionBeanWizardPage6.class, "SessionSynchronization"));
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 4;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.insets = new java.awt.Insets(4, 100, 4, 0);
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The rows are 0 for the title, 1 to 2 for the text, 3 for the label and combo, and 4 for
        // the checkbox; with weighty values of 0.5, 2.0 and 10.0, the checkbox row receives most
        // of the extra height, which keeps the controls near the top.
        gridBagConstraints5.weighty = 10.0;
        add(sessionSyn, gridBagConstraints5);

    }//GEN-END:initComponents
    
    /**
     * JComboBox fires a DESELECTED event for the old item and then a SELECTED event for the new
     * one, and both arrive here, so the last event decides. For a stateful bean, going from
     * Container to Bean enables the checkbox on the Container deselect and then disables it on the
     * Bean select; going from Bean to Container disables it and then enables it.
     */
    private void transactionTypeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_transactionTypeItemStateChanged
        // SessionSynchronization is only offered for stateful beans with container-managed transactions
        if(evt.getItem().equals(ResourceManager.getString(SessionBeanWizardPage6.class, "Container")) && 
        state.equals(ResourceManager.getString(SessionBeanWizardPage6.class, "Stateful")))
            sessionSyn.setEnabled(true);
        else
            sessionSyn.setEnabled(false);
    }//GEN-LAST:event_transactionTypeItemStateChanged
    
    public void init(IWizardDefaultAction iWizardDefaultAction) {
        iWizardDefaultAction.init(7);
        
        Properties p = iWizardDefaultAction.getWizardProperties();
        state = p.getProperty("SessionType");
        
        // The listener runs only when the selection changes, so the rule is applied here as well;
        // on a fresh page the first item, the localized "Bean", is selected, so the checkbox
        // starts disabled.
        if(transactionType.getSelectedItem().equals(ResourceManager.getString(SessionBeanWizardPage6.class, "Container")) &&
        state.equals(ResourceManager.getString(SessionBeanWizardPage6.class, "Stateful")))
            sessionSyn.setEnabled(true);
        else
            sessionSyn.setEnabled(false);
    }
    
    public void cancel(IWizardDefaultAction iWizardDefaultAction) {
        iWizardDefaultAction.cancel();
    }
    
    public void next(IWizardDefaultAction iWizardDefaultAction) {
        // The page's values are written into the wizard properties before next(-1) is asked to
        // advance, so they are recorded before leaving this page.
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
        iWizardDefaultAction.finish();
    }
    
    public void exit(IWizardDefaultAction iWizardDefaultAction) {
    }
    
    //GEN-BEGIN:variables
    // Variables declaration
    private javax.swing.JLabel Title;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JComboBox transactionType;
    private javax.swing.JCheckBox sessionSyn;
    // End of variables declaration//GEN-END:variables
    
}
