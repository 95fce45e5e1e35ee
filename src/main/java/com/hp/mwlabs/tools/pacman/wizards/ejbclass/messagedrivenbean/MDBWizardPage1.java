/*
 * Shows the first page of the message-driven bean wizard: a bold title above a read-only text pane
 * with introductory text. When the page is initialised, it stores BeanType=MessageDriven in the
 * wizard properties. Each navigation button hands off to the supplied IWizardDefaultAction. Next
 * first copies the panel's state into the wizard properties and only then advances.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.messagedrivenbean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class MDBWizardPage1 extends JPanel implements IWizardAction {

    public MDBWizardPage1() {
        initComponents();
        // The text pane only exists after initComponents, so this must follow it; matching the
        // panel background makes the read-only text look like a label rather than an input box.
        jTextPane1.setBackground(getBackground());
    }

    private void initComponents() {
        Title = new JLabel();
        jTextPane1 = new JTextPane();
        setLayout(new GridBagLayout());
        Title.setText(ResourceManager.getString(
                MDBWizardPage1.class, "Welcome_to_the_New_MDB_Wizard"));//$NON-NLS-1$

        Title.setHorizontalAlignment(SwingConstants.LEFT);
        Title.setFont(new Font("Arial", Font.BOLD, 18)); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // REMAINDER lets the title span every column of row 0, so it stays above all later
        // content.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 0.5;
        add(Title, gridBagConstraints);
        
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new Font("Arial", Font.PLAIN, 12));
        // The resource key itself holds line breaks and underscores, so it must match the key in
        // the resource bundle character for character.
        jTextPane1.setText(ResourceManager.getString(
                MDBWizardPage1.class,
                "This_wizard_will_help_you_to_add_an_empty_session_bean_into\ncurrent_project_by_creating_following:\n\n-_Enterprise_Bean_Class\n-_Home_Interface\n-_Remote_Interface\n-_Select_Transaction_Type\n-_Select_Destination_Type\n\nClick_on_Next_to_begin..."));//$NON-NLS-1$
        // Keeps the pane at least 500x40 pixels so GridBagLayout cannot shrink the introductory
        // text away when the dialog is small.
        jTextPane1.setMinimumSize(new Dimension(500, 40));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        // The pane covers rows 1 and 2, and its weighty of 2.0, against the title's 0.5, gives it
        // most of the extra vertical space.
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 7);
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weighty = 2.0;
        add(jTextPane1, gridBagConstraints1);
    }

    public void init(IWizardDefaultAction defaultAction) {
        defaultAction.init(5);
        // Set each time this page initialises, so the bean type is already in the properties when
        // the later shared EJB pages run.
        defaultAction.getWizardProperties().setProperty("BeanType", "MessageDriven"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void cancel(IWizardDefaultAction defaultAction) {
        defaultAction.cancel();
    }

    public void next(IWizardDefaultAction defaultAction) {
        // Captures this panel's state before the move, because after next the page is no longer
        // the current one.
        defaultAction.updateWizardPropertiesFromFrame(this);
        defaultAction.next(-1);
    }

    public void back(IWizardDefaultAction defaultAction) {
        defaultAction.back(-1);
    }

    public void help(IWizardDefaultAction defaultAction) {
        defaultAction.help();
    }

    public void finish(IWizardDefaultAction defaultAction) {
        defaultAction.finish();
    }

    /**
     * This page has nothing to release when it is left, so exit does nothing.
     */
    public void exit(IWizardDefaultAction defaultAction) {
        
    }

    private JLabel Title;
    private JTextPane jTextPane1;
}
