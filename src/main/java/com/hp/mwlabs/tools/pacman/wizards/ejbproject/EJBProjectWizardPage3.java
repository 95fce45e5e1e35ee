/*
 * Wizard page that asks for the project folder and prepares it when the user presses Next. On Next
 * it checks the path and creates the folder, or after confirmation deletes and recreates an
 * existing one. It then writes the wizard properties to build.properties there and copies a build
 * template beside it as wizard_build.xml. init must run before the browse button or next is used,
 * because both read the wizard properties that init stores in m_WizardProps. Every failure in next
 * shows a dialog or warning and returns without calling actions.next, so the user stays on this
 * page.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import com.hp.mwlabs.tools.pacman.ant.CopyFromClassPath;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import org.apache.tools.ant.BuildException;

/**
 * The Select Project Folder Frame.
 */
public class EJBProjectWizardPage3 extends JPanel implements IWizardAction {

	/**
	 * Wizard property table obtained in init; the browse handler reads ProjectName from it, so it
	 * is null until init has run.
	 */
	private Properties m_WizardProps;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel Title;
	private JTextPane jTextPane1;
	private JLabel jLabel1;
	private JTextField jTextFieldProjectFolder;
	private JButton jButton1;
	// Variables declaration - do not modify//GEN-END:variables

	/** Creates new form */
	public EJBProjectWizardPage3() {
		initComponents();
		// Giving the read-only text pane the panel's background makes the instruction text blend
		// in like a label.
		jTextPane1.setBackground(this.getBackground());
	};

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		Title = new JLabel();
		jTextPane1 = new JTextPane();
		jLabel1 = new JLabel();
		jTextFieldProjectFolder = new JTextField();
		jButton1 = new JButton();

		setLayout(new GridBagLayout());

		Title
				.setText(ResourceManager
						.getString(
								EJBProjectWizardPage3.class,
								"Selecting_the_project_path_-_Page_3"));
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
		jTextPane1
				.setText(ResourceManager
						.getString(
								EJBProjectWizardPage3.class,
								"SelectAFolder"));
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

		jLabel1
				.setText(ResourceManager
						.getString(
								EJBProjectWizardPage3.class,
								"Project_Path:"));
		GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.ipadx = 6;
		gridBagConstraints3.insets = new Insets(0, 10, 0, 0);
		gridBagConstraints3.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints3.weighty = 2.0;
		add(jLabel1, gridBagConstraints3);
		// Starting text only; init replaces it when the wizard has no non-blank ProjectFolder yet.
		jTextFieldProjectFolder.setText("d:\\project3");
		jTextFieldProjectFolder
				.setMaximumSize(new Dimension(350, 20));
		jTextFieldProjectFolder
				.setName(ResourceManager
						.getString(
								EJBProjectWizardPage3.class,
								"ProjectFolder"));
		jTextFieldProjectFolder
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jTextFieldProjectFolderActionPerformed(evt);
					}
				});

		GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		// A weightx of 4.0 against the button's 1.0 gives the path field most of any extra width
		// in row 3.
		gridBagConstraints4.weightx = 4.0;
		add(jTextFieldProjectFolder, gridBagConstraints4);

		jButton1.setText("...");
		jButton1.setPreferredSize(new Dimension(25, 20));
		jButton1.setMaximumSize(new Dimension(25, 20));
		jButton1.setMinimumSize(new Dimension(25, 20));
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 3;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints5.weightx = 1.0;
		add(jButton1, gridBagConstraints5);
	}

	// GEN-END:initComponents

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser fileChooser = createFileChooser();

		// Opening at the field's current path lets the user start browsing near the folder already
		// entered.
		fileChooser.setCurrentDirectory(new File(jTextFieldProjectFolder
				.getText()));

		int result = fileChooser.showOpenDialog(EJBProjectWizardPage3.this);
		File f = null;
		// The chosen folder is treated as the parent and the project name is appended, so picking
		// /home/u with ProjectName Foo sets the field to /home/u/Foo. Cancelling the chooser
		// leaves the field unchanged.
		if (result == JFileChooser.APPROVE_OPTION) {
			f = fileChooser.getSelectedFile();

			String ret = f.getPath();

			String name = (String) m_WizardProps.get("ProjectName");
			jTextFieldProjectFolder.setText(ret + File.separatorChar + name);

		}
	}

	/**
	 * Pressing Enter in the field does nothing; the path is only read when next runs.
	 */
	private void jTextFieldProjectFolderActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	public void init(IWizardDefaultAction actions) {

		actions.init(7);
		m_WizardProps = actions.getWizardProperties();
		String s = (String) m_WizardProps.get("ProjectFolder");
		// With no non-blank ProjectFolder in the wizard, the field defaults to the user's home
		// plus the project name, for example /home/u/Foo; otherwise the field keeps its current
		// text.
		if (s == null || s.trim().length() <= 0) {
			s = (String) m_WizardProps.get("ProjectName");
			jTextFieldProjectFolder.setText(System.getProperty("user.home")
					+ File.separatorChar + s);
		}
	}

	public void cancel(IWizardDefaultAction actions) {
		actions.cancel();
	}

	/**
	 * Validates and prepares the chosen folder before advancing; each step below returns early on
	 * failure, so actions.next runs only once the folder exists, build.properties is written and
	 * the template is copied.
	 */
	public void next(IWizardDefaultAction actions) {
		Object[] options;
		// Wizard properties are refreshed from this frame first; the file writes below take their
		// folder from the ProjectFolder property rather than from the text read here.
		actions.updateWizardPropertiesFromFrame(this);

		String s = jTextFieldProjectFolder.getText();
		if (s != null && s.length() > 0) {

			File f = new File(s);
			// A missing path triggers a create prompt, and answering No or closing it returns
			// unchanged. mkdir creates only the last path element, so a missing parent makes it
			// fail and shows the error dialog.
			if (!f.isDirectory()) {
				int result = JOptionPane
						.showConfirmDialog(
								this,
								ResourceManager
										.getString(
												EJBProjectWizardPage3.class,
												"This_directory_does_not_exist._Would_you_like_it_to_be_created?."),
								ResourceManager
										.getString(
												EJBProjectWizardPage3.class,
												"Select_Project_Folder"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
				if (result != JOptionPane.YES_OPTION) {
					return;
				} else {
					if (!f.mkdir()) {
						JOptionPane
								.showMessageDialog(
										this,
										ResourceManager
												.getString(
														EJBProjectWizardPage3.class,
														"The_project_directory_could_not_be_created"),
										ResourceManager
												.getString(
														EJBProjectWizardPage3.class,
														"Directory_Creation_Error"),
										JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			} else {
				// The second option, No, is preselected and only index 0 (Yes) proceeds; closing
				// the dialog returns -1 and also cancels.
				options = new Object[] { "Yes", "No" };
				int result = JOptionPane
						.showOptionDialog(
								this,
								ResourceManager
										.getString(
												EJBProjectWizardPage3.class,
												"Project")
										+ " "
										+ f.getName()
										+ " "
										+ ResourceManager
												.getString(
														EJBProjectWizardPage3.class,
														"already_exist._Do_you_want_to_overwrite?"),
								ResourceManager
										.getString(
												EJBProjectWizardPage3.class,
												"Project_Exists"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE, null, options,
								options[1]);

				if (result != 0) {
					return;
				} else {

					// Overwriting removes the whole existing tree, including the folder itself,
					// then recreates it empty, so nothing from the earlier project survives.
					deleteDirectory(s);
					if (!f.mkdir()) {
						JOptionPane
								.showMessageDialog(
										this,
										ResourceManager
												.getString(
														EJBProjectWizardPage3.class,
														"The_project_directory_could_not_be_created"),
										ResourceManager
												.getString(
														EJBProjectWizardPage3.class,
														"Directory_Creation_Error"),
										JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
		} else {
			// An empty path never reaches the file system; the user is asked to supply one.
			JOptionPane
					.showMessageDialog(
							this,
							ResourceManager
									.getString(
											EJBProjectWizardPage3.class,
											"Provide_a_project_path"),
							ResourceManager
									.getString(
											EJBProjectWizardPage3.class,
											"Validation_Error"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		Properties p = actions.getWizardProperties();
		File producthome = null;

		try {
			// System.getProperty returns null when com.hp.product.home is unset, and new
			// File(null) then throws NullPointerException, which is caught here so the page warns
			// and stays put.
			producthome = new File(System.getProperty("com.hp.product.home"));
		} catch (Exception e) {
			MessageFactory.warn(e);
			return;
		}
		// Storing the absolute product home among the wizard properties puts it into
		// build.properties below.
		p.setProperty("com.hp.product.home", producthome.getAbsolutePath());

		FileOutputStream outStream = null;
		try {
			// All wizard properties, headed by the resource text, go to build.properties in the
			// project folder; the finally block closes the stream on both the success and the
			// failure path.
			outStream = new FileOutputStream((String) p
					.get("ProjectFolder")
					+ "/build.properties");
			p
					.save(
							outStream,
							ResourceManager
									.getString(
											EJBProjectWizardPage3.class,
											"EJBProjectWizard_Properties"));
		} catch (FileNotFoundException e1) {
			MessageFactory.warn(e1);
			return;
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e2) {
					MessageFactory.warn(e2);
				}
			}
		}

		// The build template is copied out of the classpath into the project folder as
		// wizard_build.xml; an Ant BuildException from the copy is reported and keeps the wizard
		// on this page.
		CopyFromClassPath templateCopier = new CopyFromClassPath();
		templateCopier
				.setClassPathFile("/com/hp/mwlabs/tools/pacman/resources/templates/ejb_wizard_build.xml");
		templateCopier.setTargetFile(p.get("ProjectFolder")
				+ "/wizard_build.xml");
		try {
			templateCopier.execute();
		} catch (BuildException e) {
			MessageFactory.warn(e);
			return;
		}
		// Reached only when every step above has succeeded.
		actions.next(-1);
	}

	public void back(IWizardDefaultAction actions) {
		actions.back(-1);
	}

	public void help(IWizardDefaultAction actions) {
		actions.help();
	}

	public void finish(IWizardDefaultAction actions) {
		actions.finish();
	}

	public void exit(IWizardDefaultAction actions) {
	}

	/**
	 * Protected, so a subclass can supply another chooser. The filter lists only directories the
	 * process can write to, and DIRECTORIES_ONLY stops plain files from being selected.
	 */
	protected JFileChooser createFileChooser() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return f.canWrite() && f.isDirectory();
			}

			public String getDescription() {
				return (new String(ResourceManager
						.getString(
								EJBProjectWizardPage3.class,
								"Writable_directories_only")));
			}
		});
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return fileChooser;
	}

	/**
	 * delete a directory, recursively
	 */
	private void deleteDirectory(String str) {

		File file = new File(str);

		// Children are removed depth-first before the directory itself, because File.delete fails
		// on a non-empty directory. A null list, which File.list returns on an I/O error, skips
		// the children, and the delete is still tried.
		if (file.isDirectory()) {
			String[] list = file.list();
			if (list != null && 0 != list.length) {
				for (int i = 0; i < list.length; i++) {
					deleteDirectory(str + File.separatorChar + list[i]);
				}
			}
		}
		// Also reached for plain files and for paths that do not exist, where delete just returns
		// false.
		file.delete();
	}
}
