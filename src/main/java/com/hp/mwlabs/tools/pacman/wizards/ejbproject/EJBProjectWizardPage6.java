/*
 * A wizard page that runs the "compile" target of the project's build.xml with Ant and shows the
 * output. initComponents only reserves a host panel. Each init, unless the runner from the
 * previous init is still alive, builds a new Ant Project and a ProjectRunner for
 * ProjectFolder/build.xml. It then swaps in a new output bean tied to both and starts the runner.
 * The remaining wizard actions delegate to the wizard's default action.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.docbeans.anteditor.AntOutputBean;
import com.hp.mwlabs.tools.pacman.docbeans.anteditor.ProjectRunner;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.BorderLayout;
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

public class EJBProjectWizardPage6 
	extends javax.swing.JPanel
	implements IWizardAction {
	/**
	 * Output view for the latest run; kept so the next init can remove it before adding its
	 * replacement.
	 */
	private AntOutputBean        m_AntListener;
	/**
	 * Runner from the latest init; its isAlive result stops init from starting a second run while
	 * this one is still going.
	 */
	private ProjectRunner        m_antRunner;

	private JLabel Title;
	private JTextPane jTextPane1;
	private JPanel jPanelListenerHost;
    
	public EJBProjectWizardPage6() {
		super();
		initComponents();
		jTextPane1.setBackground(getBackground()); //so the user doesn't think it's a text component
	}
	
	private void initComponents() {
		Title = new JLabel();
		jTextPane1 = new JTextPane();
		jPanelListenerHost = new JPanel();

		setLayout(new GridBagLayout());

		Title.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage6.class,"Compiling_your_imported_source_-_Page_6"));
		Title.setHorizontalAlignment(SwingConstants.LEFT);
		Title.setFont(new Font("Arial", Font.BOLD, 18));
		GridBagConstraints gridBagConstraints2  = new GridBagConstraints();
		gridBagConstraints2 .gridx = 0;
		gridBagConstraints2 .gridy = 0;
		gridBagConstraints2 .gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints2 .fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2 .insets = new Insets(0, 4, 0, 0);
		gridBagConstraints2 .anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints2 .weightx = 0.1;
		add(Title, gridBagConstraints2 );

		jTextPane1.setEditable(false);
		jTextPane1.setFont(new Font("Arial", Font.PLAIN, 12));
		jTextPane1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage6.class,"ClickBuild"));
		GridBagConstraints gridBagConstraints3  = new GridBagConstraints();
		gridBagConstraints3 .gridx = 0;
		gridBagConstraints3 .gridy = 1;
		gridBagConstraints3 .gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints3 .gridheight = 2;
		gridBagConstraints3 .fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3 .insets = new Insets(0, 4, 0, 7);
		gridBagConstraints3 .weighty = 0.1;
		add(jTextPane1, gridBagConstraints3 );

		jPanelListenerHost.setLayout(new BorderLayout());
		GridBagConstraints gridBagConstraints6  = new GridBagConstraints();
		gridBagConstraints6 .fill = GridBagConstraints.BOTH;
		gridBagConstraints6 .weighty = 1.0;
		// The host panel has the largest weighty, so it takes most of the spare height for the Ant
		// output.
		add(jPanelListenerHost, gridBagConstraints6);
		

	}

	/**
	 * Unless a compile run from an earlier call is still going, every call creates a new Ant
	 * project, runner and output view and starts another compile run.
	 */
	public void init(IWizardDefaultAction wizardDefaultAction) {
		// The wizard's init is called on every visit, even when the alive check below makes this
		// method return early.
		wizardDefaultAction.init(11);
		if (m_antRunner != null && m_antRunner.isAlive())
			return;
		
		Project antProject = new Project();
		
		Hashtable wizardProperties = wizardDefaultAction.getWizardProperties();
		// Example: ProjectFolder "C:/proj" gives "C:/proj/build.xml".
		String buildFile = wizardProperties.get("ProjectFolder") + "/build.xml";		
		String target = null;
		target = "compile";
	
		// The new runner is stored in the field before it starts, so a later init can see that it
		// is still alive.
		ProjectRunner antRunner = m_antRunner = new ProjectRunner(buildFile, antProject, target);
	
		// The old output bean is removed so the host panel shows only the current run's output.
		if (m_AntListener != null)
			jPanelListenerHost.remove(m_AntListener);
		m_AntListener = new AntOutputBean(antProject,antRunner);
	
		jPanelListenerHost.add(m_AntListener);
		m_AntListener.show();
	
		// The runner is started only after the output bean has been created around the same
		// project and runner and added to the panel.
		antRunner.start();

	}
    
	public void cancel(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.cancel();
	}

	/**
	 * Moving on neither waits for nor stops a compile run that may still be in progress.
	 */
	public void next(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.updateWizardPropertiesFromFrame(this);
		wizardDefaultAction.next(-1);
	}

	public void back(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.back(-1);
	}

	public void help(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.help();
	}

	public void finish(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.finish();

		// open the tfap browser and show tree of project files
		String strProject = (String) wizardDefaultAction.getWizardProperties().get("ProjectFolder");
		BrowserInternalFrame browserWindow = new BrowserInternalFrame(strProject);
		MessageFactory.getMainFrame().addInternalDesktopPane(browserWindow);

	}

	public void exit(IWizardDefaultAction wizardDefaultAction) {
	}
}
