/*
 * Shows the wizard's opening page: a bold heading above a read-only text pane that holds the
 * localized welcome text, laid out with a GridBagLayout. Each IWizardAction callback forwards to
 * the IWizardDefaultAction it receives. next first copies this panel's values into the wizard
 * properties and then advances, and exit does nothing.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * The first page of the EJB Project Wizard.  This is mostly boilerplate with some specific information
 * for this wizard.
 *
 */
public class EJBProjectWizardPage1 extends JPanel implements IWizardAction
{
    private JLabel Title;
    private JTextPane jTextPane1;

    /** Creates new form EJBProjectWizardPage1 */
    public EJBProjectWizardPage1()
    {
        initComponents();
        // Giving the read-only pane the panel's background makes it look like plain text on the
        // page rather than an input box.
        jTextPane1.setBackground(getBackground());
    }

    /**
     * The heading sits in row 0 and the text pane starts at row 1 and spans two rows. The pane's
     * weighty of 2.0 against the heading's 0.5 gives the pane's rows most of any extra height when
     * the dialog grows.
     */
    private void initComponents()
    {
        Title = new JLabel();
        jTextPane1 = new JTextPane();

        setLayout(new GridBagLayout());

        Title.setText(ResourceManager.getString(EJBProjectWizardPage1.class, "Welcome_to_the_New_EJB_Project_Wizard"));
        Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // REMAINDER makes the heading the last cell in its row, so it spans every column and
        // aligns with the full-width text pane below.
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.weighty = 0.5;
        add(Title, gridBagConstraints1);


        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        // The lookup key is the whole welcome text, written with underscores and newline escapes;
        // the text the pane shows is whatever ResourceManager returns for that key.
        jTextPane1.setText(ResourceManager.getString(EJBProjectWizardPage1.class, "This_wizard_will_create_a_ANT_project_for_you_to_place_your_EJB_source\nfiles_into_so_that_they_can_be_automatically_compiled_and_built_\ninto_a_jar_for_deployment._The_following_items_will_be_generated:\n\n-_A_Jakarta_ANT_project_containing_all_the_required_targets_\n___for_building_your_server_and_client_jars.\n-_A_new,_empty_manifest_and_deployment_descriptor\n-_A_make_batch_file_and_shell_script_for_building_your_project\n-_A_lib_directory_with_all_the_required_jar_dependancies_you\n___need_to_run_the_ANT_project_from_the_command_line.\n\nClick_on_Next_to_begin..."));
        // GridBagLayout falls back to minimum sizes when space is short, so this keeps the
        // description at least 500 by 40 pixels.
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
        // Passes a fixed value to the default action's init; the page adds no setup of its own.
        act.init(5);
    }

    public void cancel(IWizardDefaultAction act)
    {
        act.cancel();
    }

    public void next(IWizardDefaultAction act)
    {
        // Properties are copied from this panel before the wizard moves on, so the next page sees
        // the current values.
        act.updateWizardPropertiesFromFrame(this);
        act.next(-1);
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
