/*
 * A wizard page that finds EJB classes in the project's build folder and adds them to ejb-jar.xml.
 * On the first init it turns ProjectFolder/src/META-INF/ejb-jar.xml into a tfap URL, or a file URL
 * if that fails. It loads that descriptor into both an editor bean and a discovery panel, points
 * the panel's search at the build folder and starts discovery. next adds the discovered beans,
 * updates the wizard properties and saves the editor bean, so it relies on init having created
 * both objects.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.DiscoveryTabPanel;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class EJBProjectWizardPage7
    extends javax.swing.JPanel
	implements IWizardAction {
	/**
	 * Discovery panel that searches the build folder and adds the found beans to the descriptor;
	 * created once, on the first successful init.
	 */
	private DiscoveryTabPanel m_DiscoveryPanel;
	/**
	 * Editor bean over the same ejb-jar.xml URL; next saves it after the panel has added beans.
	 */
	private EJBEditorBean m_EJBEditorBean;

	private JLabel Title;
	private JTextPane jTextPane1;
	private JPanel jPanelDiscoveryHost;
    
	public EJBProjectWizardPage7() {
		super();
		initComponents();
		jTextPane1.setBackground(getBackground()); //so the user doesn't think it's a text component
	}
	
	private void initComponents() {

		Title = new JLabel();
		jTextPane1 = new JTextPane();
		jPanelDiscoveryHost = new JPanel();

		setLayout(new GridBagLayout());

		Title.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage7.class,"Updating_the_Deployment_Descriptor_-_Page_7"));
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
		jTextPane1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EJBProjectWizardPage7.class,"list_of_the_EJB's"));
		GridBagConstraints gridBagConstraints3  = new GridBagConstraints();
		gridBagConstraints3 .gridx = 0;
		gridBagConstraints3 .gridy = 1;
		gridBagConstraints3 .gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints3 .gridheight = 2;
		gridBagConstraints3 .fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3 .insets = new Insets(0, 4, 0, 7);
		gridBagConstraints3 .weighty = 5.0;
		add(jTextPane1, gridBagConstraints3 );

		jPanelDiscoveryHost.setLayout(new BorderLayout());
		GridBagConstraints gridBagConstraints6  = new GridBagConstraints();
		gridBagConstraints6 .fill = GridBagConstraints.BOTH;
		gridBagConstraints6 .weighty = 7.0;
		// The host panel's weighty of 7.0 against the text's 5.0 gives it the larger share of the
		// spare height.
		add(jPanelDiscoveryHost, gridBagConstraints6 );
		

	}

	public void init(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.init(11);
		// Only the first successful init builds the panel; later visits keep its discovered state.
		// If both URL attempts fail, init returns with m_DiscoveryPanel still null, so the next
		// init tries again.
		if (m_DiscoveryPanel == null) {
			URL ejbjarURL = null;
			String ejbjarName = wizardDefaultAction.getWizardProperties().get("ProjectFolder") + "/src/META-INF/ejb-jar.xml";
			try {
				ejbjarURL = TFAPUtils.CreateTFAPURL(ejbjarName);
			} catch (Exception e) {
				//no tfap URL, so try file url
				String fileStr = "file:/" + wizardDefaultAction.getWizardProperties().get("ProjectFolder") + "/src/META-INF/ejb-jar.xml";
				try {
					ejbjarURL = new URL(fileStr);
				} catch (Exception e2) {
					//oops, can't load, so just return
					e2.printStackTrace();
					return;
				}
			}
			// The editor bean and the discovery panel each open the same descriptor URL
			// separately.
			m_EJBEditorBean = new EJBEditorBean(ejbjarURL);

			m_DiscoveryPanel = new DiscoveryTabPanel(false);
			m_DiscoveryPanel.load(ejbjarURL);
	
			String buildDir = wizardDefaultAction.getWizardProperties().get("ProjectFolder") + "/build";
			buildDir = TFAPUtils.CreateTFAPURLStr(buildDir);
	
			// The trailing slash is appended to the tfap form of ProjectFolder/build so the search
			// path is given as a directory.
			m_DiscoveryPanel.setSearchDir(buildDir + "/");
			jPanelDiscoveryHost.add(m_DiscoveryPanel);
			m_DiscoveryPanel.show();
			// Discovery runs once, when the panel is created; revisiting the page does not search
			// again.
			m_DiscoveryPanel.DiscoverBeans();
		}
	}
    
	public void cancel(IWizardDefaultAction wizardDefaultAction) {
		wizardDefaultAction.cancel();
	}

	public void next(IWizardDefaultAction wizardDefaultAction) {
		// The order matters: the panel adds beans first, then the wizard properties are updated,
		// then the editor bean is saved, and only then does the wizard advance.
		m_DiscoveryPanel.AddBeans();
		wizardDefaultAction.updateWizardPropertiesFromFrame(this);
		m_EJBEditorBean.save();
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
	 * desktop.
	 */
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
