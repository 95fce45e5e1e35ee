/*
 * Wizard page that runs the Ant build file wizard_build.xml from the chosen project folder and
 * shows its output as it runs. When no earlier build is still alive, each init creates a fresh Ant
 * Project and ProjectRunner. It also swaps a new AntOutputBean for that run into the host panel
 * and starts the runner. The remaining wizard actions only delegate, and next neither waits for
 * nor stops the build.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.docbeans.anteditor.AntOutputBean;
import com.hp.mwlabs.tools.pacman.docbeans.anteditor.ProjectRunner;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import org.apache.tools.ant.Project;

public class EJBProjectWizardPage4 extends JPanel implements IWizardAction {

    /**
     * Output view of the current build, kept so the next init can remove it from the host panel
     * before adding a new one.
     */
    private AntOutputBean m_AntListener;
    /**
     * Runner of the most recent build; init checks it to avoid starting a second build while one
     * is alive.
     */
    private ProjectRunner m_builder;

    private JLabel Title;
    private JTextPane jTextPane1;
    private JPanel jPanelListenerHost;

    /** Creates new form */
    public EJBProjectWizardPage4()
    {
        initComponents();
        jTextPane1.setBackground(this.getBackground());;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        Title = new JLabel();
        jTextPane1 = new JTextPane();
        jPanelListenerHost = new JPanel();

        setLayout(new GridBagLayout());

        Title.setText(ResourceManager.getString(EJBProjectWizardPage4.class, "Building_the_EJB_Project_-_Page_4"));
        Title.setHorizontalAlignment(SwingConstants.LEFT);
        Title.setFont(new Font("Arial", Font.BOLD, 18));
        GridBagConstraints gridBagConstraints1;

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.weighty = 0.5;
        add(Title, gridBagConstraints1);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new Font("Arial", Font.PLAIN, 12));
        jTextPane1.setText(ResourceManager.getString(EJBProjectWizardPage4.class, "Building_message"));
        jTextPane1.setMinimumSize(new Dimension(500, 40));

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.gridheight = 2;
        gridBagConstraints2.insets = new Insets(0, 4, 0, 7);
        gridBagConstraints2.weighty = 2.0;
        add(jTextPane1, gridBagConstraints2);

        // With BorderLayout, the single output bean added without constraints goes to the centre
        // and fills the panel.
        jPanelListenerHost.setLayout(new BorderLayout(5, 0));
        GridBagConstraints gridBagConstraints3;

        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        // A weighty of 10.0 against 0.5 and 2.0 for the rows above gives the output panel most of
        // the extra height.
        gridBagConstraints3.weighty = 10.0;
        add(jPanelListenerHost, gridBagConstraints3);
    }

    //GEN-END:initComponents

    public void init(IWizardDefaultAction actions)
    {

        actions.init(7);
        // A build still running from an earlier init is not started a second time.
        if (m_builder != null && m_builder.isAlive())
            return;

        // A new Ant Project for each run, so no state from an earlier build carries over.
        Project project = new Project();
        Hashtable h = actions.getWizardProperties();
        // This is the file that EJBProjectWizardPage3.next copies into the project folder named by
        // the ProjectFolder wizard property.
        String projectFile = h.get("ProjectFolder") + "/wizard_build.xml";

        String saveMsg = null;
        ProjectRunner builder = m_builder = new ProjectRunner(projectFile, project);
        // Removing the old view first leaves only one output bean in the host panel.
        if (m_AntListener != null)
            jPanelListenerHost.remove(m_AntListener);
        m_AntListener = new AntOutputBean(project, builder);

        jPanelListenerHost.add(m_AntListener);
        m_AntListener.show();
        // An init after the last build has ended starts a new build on a fresh Project.
        builder.start();

    }

    public void cancel(IWizardDefaultAction actions)
    {
        actions.cancel();
    }

    public void next(IWizardDefaultAction actions)
    {
        // Advancing neither stops nor waits for the build started in init.
        actions.updateWizardPropertiesFromFrame(this);
        actions.next(-1);
    }

    public void back(IWizardDefaultAction actions)
    {
        actions.back(-1);
    }

    public void help(IWizardDefaultAction actions)
    {
        actions.help();
    }

    public void finish(IWizardDefaultAction actions)
    {
        actions.finish();
    }

    public void exit(IWizardDefaultAction actions)
    {
    }

}
