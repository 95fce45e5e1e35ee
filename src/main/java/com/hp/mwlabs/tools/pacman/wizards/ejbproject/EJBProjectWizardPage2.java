/*
 * Asks for the project name on the wizard's second page, showing a heading, a read-only prompt
 * pane and a labelled text field filled with a localized default. Callbacks forward to the given
 * IWizardDefaultAction, except that next checks the field first. Only a name with at least one
 * non-whitespace character lets the page copy its values into the wizard properties and advance. A
 * blank name opens a message dialog, and exit does nothing.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.docbeans.browser.QuickMessageDialog;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class EJBProjectWizardPage2 extends JPanel implements IWizardAction
{
    private JLabel Title;
    private JLabel jLabel3;
    /**
     * The only input on the page; next reads it to decide whether the wizard may advance.
     */
    private JTextField projectName;
    private JTextPane jTextPane1;

    public EJBProjectWizardPage2()
    {
        initComponents();
        // Matching the panel background makes the read-only prompt read as page text rather than
        // an editable box.
        jTextPane1.setBackground(getBackground());
    }

    private void initComponents()
    {
        Title = new JLabel();
        jLabel3 = new JLabel();
        projectName = new JTextField();
        jTextPane1 = new JTextPane();

        setLayout(new GridBagLayout());

        Title.setText(ResourceManager.getString(EJBProjectWizardPage2.class, "Naming_your_EJB_Project_-_Page_2"));
        Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.weighty = 0.5;
        add(Title, gridBagConstraints1);

        // The label goes in column 0 and the field in column 1 of row 3, below the prompt, which
        // fills rows 1 and 2.
        jLabel3.setText(ResourceManager.getString(EJBProjectWizardPage2.class, "Project_Name:"));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.ipadx = 20;
        // A 100-pixel left inset and NORTHEAST anchor push the label to the right of its cell, so
        // it sits next to the field.
        gridBagConstraints4.insets = new java.awt.Insets(0, 100, 0, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHEAST;
        // A weighty of 10.0 gives row 3 most of any extra height, and the north anchors keep the
        // label and field at the top of that row rather than centered in it.
        gridBagConstraints4.weighty = 10.0;
        add(jLabel3, gridBagConstraints4);

        // The field starts with a localized default name, so pressing Next at once passes the
        // blank check unless the user clears it.
        projectName.setText(ResourceManager.getString(EJBProjectWizardPage2.class, "New_Project"));
        projectName.setPreferredSize(new java.awt.Dimension(155, 20));
        projectName.setName(ResourceManager.getString(EJBProjectWizardPage2.class, "ProjectName"));
        projectName.setMinimumSize(new java.awt.Dimension(150, 20));
        GridBagConstraints gridBagConstraints44 = new GridBagConstraints();
        gridBagConstraints44.gridx = 1;
        gridBagConstraints44.gridy = 3;
        // ipadx adds to the field's own width; with the 155-pixel preferred width this gives about
        // 225 pixels, and with the 150-pixel minimum about 220.
        gridBagConstraints44.ipadx = 70;
        gridBagConstraints44.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints44.weighty = 0.5;
        add(projectName, gridBagConstraints44);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // The prompt text comes from the page's resource bundle under a short key, unlike the
        // first page's full-text key.
        jTextPane1.setText(ResourceManager.getString(EJBProjectWizardPage2.class, "project_name_prompt"));
        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 7);
        gridBagConstraints.weighty = 2.0;
        add(jTextPane1, gridBagConstraints);
    }

    public void init(IWizardDefaultAction act)
    {
        act.init(7);
        act.init(7);
    }

    public void cancel(IWizardDefaultAction act)
    {
        act.cancel();
    }

    public void next(IWizardDefaultAction act)
    {
        // Trimming first makes a name of only spaces count as blank: "   " trims to "", length 0,
        // so the dialog branch runs.
        if( projectName.getText().trim().length() != 0 )
        {
            act.updateWizardPropertiesFromFrame(this);
            act.next(-1);
        }
        else
        {
            // On a blank name, the wizard stays on this page and shows a message. The user can
            // correct the name and press Next again.
            QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory.getMainFrame(), true, ResourceManager.getString(EJBProjectWizardPage2.class, "Title"), ResourceManager.getString(EJBProjectWizardPage2.class, "Message"));
            // The message dialog is centered before it is shown, so it does not open at a default
            // screen position.
            SettingsManager.globalCenterWindow(quickmsgd);
            quickmsgd.show();
        }
    }

    public void back(IWizardDefaultAction act)
    {
        act.back(-1);
    }

    public void help(IWizardDefaultAction act)
    {
        act.help();
    }

    public void finish(IWizardDefaultAction act)
    {
        act.finish();
    }

    public void exit(IWizardDefaultAction act)
    {

    }
}
