/*
 * A wizard page that copies a folder chosen by the user into the project's src folder and, when
 * the user moves forward, writes location settings into the project options XML file.
 * initComponents builds the title, instructions, an import button and a split pane whose two
 * halves get their browser panels only when init runs. init also captures the wizard properties
 * that the button handler and setProjectOptions read, so init must run before either of them. next
 * stores the page's values, rewrites the options file and then advances the wizard.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.docbeans.browser.BrowserPanelAdapter;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;

public class EJBProjectWizardPage5 
	extends javax.swing.JPanel
	implements IWizardAction {

	/**
	 * Left-hand browser, created with no root argument on the first init; its selected directory
	 * is the copy source.
	 */
	private BrowserPanelAdapter m_tfapBrowser;
	/**
	 * Right-hand browser rooted at ProjectFolder + "/src", created on the first init and refreshed
	 * after each successful copy.
	 */
	private BrowserPanelAdapter m_tfapBrowserTarget;
    /**
     * Wizard properties captured in init; the copy handler and setProjectOptions read
     * "ProjectFolder" from it, so both need init to have run.
     */
    private Properties m_wizardProps;
	private JLabel Title;
	private JTextPane jTextPane1;
	private JPanel jPanelButtons;
	private JButton jButtonImport;
	private JSplitPane jSplitPane1;
	private JPanel jPanelTFAPBrowser;
	private JLabel jLabel1;
	private JPanel jPanelDestBrowser;
	private JLabel jLabel2;
    
	public EJBProjectWizardPage5() {
		super();
		initComponents();
		jTextPane1.setBackground(getBackground()); //so the user doesn't think it's a text component
	}
	
	private void initComponents() {
		Title = new JLabel();
		jTextPane1 = new JTextPane();
		jPanelButtons = new JPanel();
		jButtonImport = new JButton();
		jSplitPane1 = new JSplitPane();
		jPanelTFAPBrowser = new JPanel();
		jLabel1 = new JLabel();
		jPanelDestBrowser = new JPanel();
		jLabel2 = new JLabel();

		// Only the split pane gets a nonzero weighty, so it takes the spare vertical space while
		// the title, text and button panel keep their preferred heights.
		setLayout(new GridBagLayout());

		Title.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage5.class,"Importing_Existing_EJB's_-_Page_5"));
		Title.setHorizontalAlignment(SwingConstants.LEFT);
		Title.setFont(new Font("Arial", Font.BOLD, 18));
		GridBagConstraints gridBagConstraints2  = new GridBagConstraints();
		gridBagConstraints2 .gridx = 0;
		gridBagConstraints2 .gridy = 0;
		gridBagConstraints2 .gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints2 .fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2 .insets = new Insets(0, 4, 0, 0);
		gridBagConstraints2 .anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints2 .weightx = 1.0;
		add(Title, gridBagConstraints2 );

		jTextPane1.setEditable(false);
		jTextPane1.setFont(new Font("Arial", Font.PLAIN, 12));
		jTextPane1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage5.class,"Copy_files"));
		jTextPane1.setPreferredSize(new Dimension(1276, 100));
		// The minimum size keeps at least 500x60 for the instructions when the layout cannot give
		// the preferred 1276x100.
		jTextPane1.setMinimumSize(new Dimension(500, 60));
		GridBagConstraints gridBagConstraints3  = new GridBagConstraints();
		gridBagConstraints3 .gridx = 0;
		gridBagConstraints3 .gridy = 1;
		gridBagConstraints3 .gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints3 .gridheight = 2;
		gridBagConstraints3 .fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3 .insets = new Insets(0, 4, 0, 7);
		gridBagConstraints3 .weightx = 1.0;
		add(jTextPane1, gridBagConstraints3 );

		jPanelButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
		jButtonImport.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage5.class,"Copy_Selected_Folder_to_SRC_>>"));
		// The anonymous listener only forwards to jButtonImportActionPerformed, so the copy logic
		// lives in one named method.
		jButtonImport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonImportActionPerformed(evt);
			}
		});

		jPanelButtons.add(jButtonImport);
		GridBagConstraints gridBagConstraints4  = new GridBagConstraints();
		gridBagConstraints4 .gridx = 0;
		gridBagConstraints4 .gridy = 4;
		gridBagConstraints4 .gridwidth = 2;
		gridBagConstraints4 .fill = GridBagConstraints.BOTH;
		add(jPanelButtons, gridBagConstraints4 );

		jSplitPane1.setDividerSize(8);
		// With a resize weight of 0.6, the left pane gets 60% of any extra width when the split
		// pane grows and the right pane gets 40%.
		jSplitPane1.setResizeWeight(0.6);
		jSplitPane1.setOneTouchExpandable(true);
		jPanelTFAPBrowser.setLayout(new BorderLayout());
		jLabel1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage5.class,"EJB_Source_Files"));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jPanelTFAPBrowser.add(jLabel1, BorderLayout.NORTH);

		// Each half holds only its heading until init adds a browser panel to it.
		jSplitPane1.setLeftComponent(jPanelTFAPBrowser);
		jPanelDestBrowser.setLayout(new BorderLayout());
		jLabel2.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage5.class,"Project_SRC_Folder"));
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jPanelDestBrowser.add(jLabel2, BorderLayout.NORTH);

		jSplitPane1.setRightComponent(jPanelDestBrowser);
		GridBagConstraints gridBagConstraints6  = new GridBagConstraints();
		gridBagConstraints6 .gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints6 .fill = GridBagConstraints.BOTH;
		gridBagConstraints6 .weightx = 2.0;
		gridBagConstraints6 .weighty = 10.0;
		add(jSplitPane1, gridBagConstraints6 );

	}

	/**
	 * Copies the directory selected on the left into ProjectFolder/src, then refreshes both
	 * browsers so they show the result. If anything throws, the error is shown to the user and
	 * neither browser is refreshed.
	 */
	private void jButtonImportActionPerformed(java.awt.event.ActionEvent evt) {
		CommonDir sourceDir = (CommonDir)m_tfapBrowser.getSelectedDirectory();

		// Example: ProjectFolder "C:/proj" gives "C:/proj/src"; if the key is absent,
		// concatenation yields "null/src".
		String strFolder = m_wizardProps.get("ProjectFolder") + "/src" ;
		try
		{
			sourceDir.copyTo( (CommonDir)new URL("tfap:///" +strFolder).getContent() );
			m_tfapBrowserTarget.refresh();
			m_tfapBrowser.refresh();
		}
		catch (Exception e)
		{
			MessageFactory.warn(e);
		}
	}

	/**
	 * The browsers are built only when null, so a later visit keeps the same panels and the target
	 * root taken from ProjectFolder on the first visit, even if that property has changed since.
	 */
	public void init(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.init(11);
		m_wizardProps = wizardDefaultAction.getWizardProperties();
		// Both browsers' inner vertical splitters are set to the same location of 1.0.
		double splitLocation = 1.0;
		if (m_tfapBrowserTarget == null) {
			String strFolder = wizardDefaultAction.getWizardProperties().get("ProjectFolder") + "/src" ;
			m_tfapBrowserTarget = new BrowserPanelAdapter(strFolder);
			m_tfapBrowserTarget.setSplitterOrientation(JSplitPane.VERTICAL_SPLIT);
			jPanelDestBrowser.add(m_tfapBrowserTarget);
			jPanelDestBrowser.show();
			m_tfapBrowserTarget.setSplitterLocation(splitLocation);
		}

		if (m_tfapBrowser == null) {
			m_tfapBrowser = new BrowserPanelAdapter();
			m_tfapBrowser.setSplitterOrientation(JSplitPane.VERTICAL_SPLIT);
			jPanelTFAPBrowser.add(m_tfapBrowser);
			jPanelTFAPBrowser.show();
			m_tfapBrowser.setSplitterLocation(splitLocation);
		}
	}
    
	public void cancel(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.cancel();
	}

	/**
	 * Properties are updated from this page first, then the options file is written from
	 * m_wizardProps, then the wizard advances, so setProjectOptions sees the values this call just
	 * stored.
	 */
	public void next(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.updateWizardPropertiesFromFrame(this);

		// Set Options
		setProjectOptions();

		wizardDefaultAction.next(-1);
	}

	public void back(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.back(-1);
	}

	public void help(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.help();
	}

	/**
	 * After finishing, a browser frame rooted at ProjectFolder is opened in the main frame's
	 * desktop so the user sees the new project's files.
	 */
	public void finish(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.finish();

		// open the tfap browser and show tree of project files
		String strProject = (String) wizardDefaultAction.getWizardProperties().get("ProjectFolder");
		BrowserInternalFrame browserWindow = new BrowserInternalFrame(strProject);
		MessageFactory.getMainFrame().addInternalDesktopPane(browserWindow);
	}

	/**
	 * Nothing happens when the wizard leaves this page.
	 */
	public void exit(IWizardDefaultAction wizardDefaultAction) {
	}

	protected void setProjectOptions()
	{
		try{
			com.hp.mwlabs.tools.pacman.util.ProjectManager projectManager = new com.hp.mwlabs.tools.pacman.util.ProjectManager();
			
			String pProjectLocation = "tfap:///" + m_wizardProps.get("ProjectFolder");
			
			//default the location of the project file, now that we know where the project root is 
			String pProjectFileName = pProjectLocation + "/src/META-INF/radpak-project-options.xml";
			String pProjectSrcDirName = pProjectLocation + "/src";	
			String pProjectMetaInfDirName = pProjectLocation + "/src/META-INF";
			String pProjectBuildDirName = pProjectLocation + "/build";	
			
			System.out.println("Project file name is " + pProjectFileName);
			
			URL projectfileURL = new URL(pProjectFileName);		
			Document doc = projectManager.GetProjectFile(projectfileURL); 
	
			projectManager.SetProjectPropParam(doc, "project-location", pProjectLocation);
			projectManager.SetProjectPropParam(doc, "meta-inf-location", pProjectMetaInfDirName);
			projectManager.SetProjectPropParam(doc, "sourcecode-location", pProjectSrcDirName);
			projectManager.SetProjectPropParam(doc, "classes-location", pProjectBuildDirName);
			
			// The document is written to projectfileURL, the same URL it was loaded from, so the
			// stored settings replace the file's earlier contents.
			com.hp.mwlabs.tools.pacman.util.DOMManager.saveDocument(doc,projectfileURL,false);
		}
		catch (Exception e)
		{
			System.out.println(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage5.class,"Error_creating_project-options_file.__Exception_is_") + e);
			e.printStackTrace();
		}
	}
}
