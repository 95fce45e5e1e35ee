/*
 * Final page of the EJB project wizard: a bold title above a read-only text pane, both filled from
 * ResourceManager strings and placed with GridBagLayout. The wizard actions are passed on to the
 * IWizardDefaultAction they receive. The one addition is in finish, which, after the wizard has
 * finished, reads the "ProjectFolder" wizard property and opens a BrowserInternalFrame on that
 * folder in the main frame's desktop.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class EJBProjectWizardPage8 extends JPanel implements IWizardAction {

    public EJBProjectWizardPage8() {
        initComponents();
        // Any "pre" formating goes here
        jTextPane1.setBackground(this.getBackground());
    }
	
	private void initComponents() {
        Title = new JLabel();
        jTextPane1 = new JTextPane();

        setLayout(new GridBagLayout());

        Title.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage8.class, "Finished!_-_Page_8"));
        Title.setHorizontalAlignment(SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // The title fills row 0 across every column and stretches horizontally, pinned to the
        // top-left with a 4-pixel left inset.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.weighty = 0.5;

        add(Title, gridBagConstraints1);
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jTextPane1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage8.class, "Your_EJB_project_is_now_ready_for_use._When_you_click_finish,_your\nnewly_created_project_will_be_displayed_in_a_new_file_browser.\n\nYou_may_right_click_on_the_project_folder_and_select_build_at_any_time\nto_rebuild_your_project._You_may_also_re-build_your_project_from_the_\ncommand_line_by_running_the_make.bat_or_make.sh_file_provided_in_the\nproject's_root_directory.\n\nClick_finish_to_display_your_completed_project."));
        // This keeps the message at least 500 by 40 pixels when the panel is squeezed.
        jTextPane1.setMinimumSize(new Dimension(500, 40));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 7);
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        // Extra vertical space is shared by weight, so the text rows (7.0) take far more of it
        // than the title row (0.5).
        gridBagConstraints1.weighty = 7.0;
        add(jTextPane1, gridBagConstraints1);
    }
    
    public void init(IWizardDefaultAction wiz) {
        wiz.init(10);
    }
    
    public void cancel(IWizardDefaultAction wiz) {
        wiz.cancel();
    }
    
    public void next(IWizardDefaultAction wiz) {
        // The page's values are copied into the wizard properties before the wizard moves on.
        wiz.updateWizardPropertiesFromFrame(this);
        wiz.next(-1);
    }
    
    public void back(IWizardDefaultAction wiz) {
        wiz.back(-1);
    }
    
    public void help(IWizardDefaultAction wiz) {
        wiz.help();
    }
    
    public void finish(IWizardDefaultAction wiz) {
            // The wizard is finished first, and only then is the project folder read from its
            // properties and opened in a new browser frame.
            wiz.finish();
            Map prop = wiz.getWizardProperties();
            String projectFolder = (String)prop.get("ProjectFolder");
            BrowserInternalFrame frame = new BrowserInternalFrame(projectFolder);
            MessageFactory.getMainFrame().addInternalDesktopPane(frame);
    }
    
    /**
     * Exit has no page-specific work.
     */
    public void exit(IWizardDefaultAction wiz) {
    }

	private JLabel Title;
	private JTextPane jTextPane1;
}
