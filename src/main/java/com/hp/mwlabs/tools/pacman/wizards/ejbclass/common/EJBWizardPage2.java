/*
 * Wizard page where the user picks a project folder and a Java package, and sees a live preview of
 * the folder where the bean will be generated. The two text fields are the shared state: a
 * document listener on both rewrites the read-only preview whenever either changes. When Next is
 * pressed, the page checks the folder for a build.xml, can open a ProjectConfigChooser, and offers
 * to mark missing source and META-INF folders for creation. Only then does it ask the wizard to
 * advance. The wizard calls init before the page is used, so the folder field has a default and
 * the preview is filled.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.common;

import com.hp.mwlabs.tools.pacman.dialogs.ProjectConfigChooser;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.io.File;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Select project and creates stuff for EJB Project Wizard- Page 2
 *
 * This class serves as a base for other pages required in other EJB Project Wizards
 *
 */
public class EJBWizardPage2 extends javax.swing.JPanel implements IWizardAction
{

    /**
     * A single listener instance is shared by the project folder and package name documents, so an
     * edit to either field refreshes the same preview.
     */
    TextChangeDocumentListener myDocumentListener;

    /**
     * Creates new Project Folder page for COMMON section
     */
    public EJBWizardPage2()
    {
        initComponents();
        // The read-only text pane and text area take the panel's background so they read as labels
        // rather than input boxes.
        jTextPane1.setBackground(this.getBackground());
        srcFolder.setBackground(this.getBackground());

        // The listener is attached only after initComponents has created the fields; text set
        // earlier does not trigger a preview update.
        myDocumentListener = new TextChangeDocumentListener();
        projectFolder.getDocument().addDocumentListener(myDocumentListener);
        packageName.getDocument().addDocumentListener(myDocumentListener);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();
        jLabel1 = new javax.swing.JLabel();
        projectFolder = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        packageName = new javax.swing.JTextField();
        srcFolder = new javax.swing.JTextArea();

        // Rows 0 to 5 hold the title, the help text (two rows), the folder row, the package row
        // and the preview. Columns 0 to 2 hold the label, the field and the browse button.
        setLayout(new java.awt.GridBagLayout());

        Title.setText(ResourceManager.getString(EJBWizardPage2.class,"Selecting_the_project_path_-_Page_2"));
        Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;

        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 0.5;
        add(Title, gridBagConstraints);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));

        jTextPane1.setText(ResourceManager.getString(EJBWizardPage2.class,"Select_a_folder_on_your_hard_disk_to_contain_this_bean._There_should_be_\na_project_generated_by_EJB_Project_Wizard_under_this_folder._A_bean_\nwill_be_generated_in_this_folder_under_\"src\".\n"));
        

        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        // The help text spans rows 1 and 2, which is why the project folder row starts at gridy 3.
        gridBagConstraints.gridheight = 2;

        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 7);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 2.0;
        add(jTextPane1, gridBagConstraints);

        jLabel1.setText(ResourceManager.getString(EJBWizardPage2.class,"Project_Folder:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;

        gridBagConstraints.ipadx = 6;
        gridBagConstraints.insets = new java.awt.Insets(4, 70, 4, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        add(jLabel1, gridBagConstraints);

        projectFolder.setPreferredSize(new java.awt.Dimension(200, 20));
        projectFolder.setMaximumSize(new java.awt.Dimension(400, 20));
        projectFolder.setName(ResourceManager.getString(EJBWizardPage2.class,"ProjectFolder"));
        projectFolder.setMinimumSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(projectFolder, gridBagConstraints);

        jButton1.setText("...");
        jButton1.setPreferredSize(new java.awt.Dimension(25, 20));
        jButton1.setMaximumSize(new java.awt.Dimension(25, 20));
        jButton1.setMinimumSize(new java.awt.Dimension(25, 20));
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;

        gridBagConstraints.insets = new java.awt.Insets(4, 2, 4, 2);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Column 2 has the only horizontal weight on its row, so extra width goes beside the
        // browse button rather than into the label column.
        gridBagConstraints.weightx = 1.0;
        add(jButton1, gridBagConstraints);

        jLabel2.setText(ResourceManager.getString(EJBWizardPage2.class,"Package_Name:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;

        gridBagConstraints.insets = new java.awt.Insets(4, 70, 4, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        add(jLabel2, gridBagConstraints);

        packageName.setPreferredSize(new java.awt.Dimension(200, 21));
        packageName.setName(ResourceManager.getString(EJBWizardPage2.class,"PackageName"));
        packageName.setMinimumSize(new java.awt.Dimension(200, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(packageName, gridBagConstraints);

        srcFolder.setLineWrap(true);
        srcFolder.setEditable(false);
        srcFolder.setTabSize(4);
        srcFolder.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        srcFolder.setPreferredSize(new java.awt.Dimension(202, 85));
        srcFolder.setMinimumSize(new java.awt.Dimension(202, 17));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(4, 70, 4, 70);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The preview area has the largest vertical weight, so it absorbs most of any extra
        // height.
        gridBagConstraints.weighty = 10.0;
        add(srcFolder, gridBagConstraints);

    }//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {
        // The chooser starts in whatever the folder field currently holds. Cancelling leaves the
        // field and preview untouched.
        JFileChooser fc = createFileChooser();

        fc.setCurrentDirectory(new File(projectFolder.getText()));
        int returnVal = fc.showOpenDialog(this);
        File file = null;
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            file = fc.getSelectedFile();
            // Setting the text already fires the document listener. The explicit update below
            // repeats the same refresh.
            projectFolder.setText(file.getPath());
            updateSourceFolder();

        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Each page must include these methods so that it knows its prev and next pages
     */
    public void init(IWizardDefaultAction iwda)
    {

        // The wizard controller is initialised with a fixed value before the page fills its
        // fields.
        iwda.init(7);
        String oldValue = iwda.getWizardProperties().getProperty("ProjectFolder");
        // A blank or whitespace-only stored ProjectFolder counts as unset. For example, with
        // user.home "/home/u" the field becomes "/home/u/New Project". A non-blank stored value
        // leaves the field as it is.
        if ((oldValue == null) || (oldValue.trim().length() <= 0))
        {
            projectFolder.setText(System.getProperties().getProperty("user.home") + java.io.File.separator + "New Project");
        }
        // Runs in every case so the preview matches the field even when the text did not change.
        updateSourceFolder();
    }

    public void cancel(IWizardDefaultAction iwda)
    {
        iwda.cancel();
    }

    public void next(IWizardDefaultAction iwda)
    {

        // Runs before any validation, so the wizard's properties are refreshed from this page even
        // when a check below stops the page from advancing.
        iwda.updateWizardPropertiesFromFrame(this);
        Properties props = iwda.getWizardProperties();

        String path = projectFolder.getText();

        // Check to see if default folder exists
        if ((path != null) && (path.length() > 0))
        {
            // A build.xml directly under the chosen folder is what marks it as an existing Ant
            // project. Subfolders are not searched.
            File buildFile = new File(path + File.separator + "build.xml");
            if (!buildFile.exists())
            {
                // we need to warn the user
                int value = JOptionPane.showConfirmDialog(this,
                        ResourceManager.getString(EJBWizardPage2.class,"The_project_path_you_selected_doesn't_contain_a_valid_Ant_project._You_can_still_continue_\nbut_you_must_run_EJB_Project_Wizard_later_to_create_an_Ant_project_in_this_folder._\nPress_'Yes'_to_continue,_or_'No'_to_select_another_path"),
                        ResourceManager.getString(EJBWizardPage2.class,"Validation_Warning"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);

                // Only an explicit No stops here. Yes, or closing the dialog, falls through to the
                // project configuration chooser.
                if (value == JOptionPane.NO_OPTION)
                {
                    // go back to text field so another path can be selected
                    projectFolder.requestFocus();
                    return;
                }
                // When the user does not approve the chooser, the page stays put without a further
                // message.
                if (!verifyProjectFolder(path, props))
                {
                    return;
                }
            }

            // The source folder check runs first and the META-INF check runs only if it returns
            // true. The wizard advances only when both return true.
            if (this.verifySourceFolder(props) && this.verifyMetaInfFolder(props))
            {
                iwda.next(-1);
            }
            return;
        }
        // Reached only when the folder field is empty. The wizard does not advance and focus
        // returns to the field.
        JOptionPane.showMessageDialog(this, ResourceManager.getString(EJBWizardPage2.class,"Please_provide_a_project_path_before_proceeding."),
                ResourceManager.getString(EJBWizardPage2.class,"Validation_Error"),
                JOptionPane.ERROR_MESSAGE);
        projectFolder.requestFocus();
    }

    /**
     * Opens a ProjectConfigChooser rooted at the given folder. Its values are copied into the
     * properties only on APPROVE, and any other result leaves them untouched.
     */
    protected boolean verifyProjectFolder(String folder, Properties props)
    {
        ProjectConfigChooser chooser = new ProjectConfigChooser(MessageFactory.getMainFrame(), true);
        chooser.setProjectRoot(folder);
        int result = chooser.showDialog();

        // Acceptance also sets WriteProjPropsToConfig to "Yes".
        if (result == ProjectConfigChooser.APPROVE)
        {
            setProjectVariableValuesintoProperties(chooser, props);
            // Records that the chosen project settings are to be written to the project
            // configuration.
            props.setProperty("WriteProjPropsToConfig", "Yes");
            return true;
        }

        return false;
    }

    //**************************************
    // Exception: Folder doesn't exist for source
    //**************************************
    protected boolean verifySourceFolder(Properties props)
    {
        // The folder is derived from the current field text, not from the properties, so a
        // SourceFolder set by the configuration chooser can be replaced below.
        boolean valid = true;
        String sourceFolder = getSourceFolder();

        File file = new File(sourceFolder);
        // A path that exists but is a file, not a directory, is treated the same as a missing
        // folder.
        if (!file.isDirectory())
        {
            int result = JOptionPane.showConfirmDialog(this,
                    ResourceManager.getString(EJBWizardPage2.class,"Folder_\"") + sourceFolder + ResourceManager.getString(EJBWizardPage2.class,"\"_does_not_exist._\nWould_you_like_it_to_be_created?"),
                    ResourceManager.getString(EJBWizardPage2.class,"Folder_Error"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            // mark the folders for creation
            if (result == JOptionPane.YES_OPTION)
            {
                // Creation is only requested through the properties here. No folder is created on
                // disk by this page, and answering No leaves both properties as they were.
                props.setProperty("CreateSrcFolders", "Yes");
                props.setProperty("SourceFolder", sourceFolder);
            }
        }

        return valid;
    }

    //**************************************
    // Exception: META-INF folder doesn't exist
    //**************************************
    protected boolean verifyMetaInfFolder(Properties props)
    {
        boolean valid = true;
        // The META-INF path ignores the package name, so changing the package never changes this
        // check.
        String metaInfFolder = getMetaInfFolder();

        File file = new File(metaInfFolder);
        if (!file.isDirectory())
        {
            int result = JOptionPane.showConfirmDialog(this,
                    ResourceManager.getString(EJBWizardPage2.class,"Folder_\"") + metaInfFolder + ResourceManager.getString(EJBWizardPage2.class,"\"_does_not_exist._\nWould_you_like_it_to_be_created?"),
                    ResourceManager.getString(EJBWizardPage2.class,"Folder_Error"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            // mark the folders for creation
            if (result == JOptionPane.YES_OPTION)
            {
                // As with the source folder, this only flags the folder for creation and records
                // its path. Nothing is created on disk here.
                props.setProperty("CreateMetaINFFolders", "Yes");
                props.setProperty("MetaInfFolder", metaInfFolder);
            }
        }

        return valid;
    }

    public void back(IWizardDefaultAction iwda)
    {
        iwda.back(-1);
    }

    public void help(IWizardDefaultAction iwda)
    {
        iwda.help();
    }

    public void finish(IWizardDefaultAction iwda)
    {
        iwda.finish();
    }

    /**
     * Leaving the page needs no cleanup, so nothing is done here.
     */
    public void exit(IWizardDefaultAction iwda)
    {
    }

    /**
     * Creates a JFileChooser with a new FileFilter where only writable directories can be selected.
     */
    protected JFileChooser createFileChooser()
    {
        // The filter both hides directories that are not writable and supplies the description
        // shown in the filter list. Selection mode separately stops plain files from being chosen.
        JFileChooser fc = new JFileChooser();

        javax.swing.filechooser.FileFilter filter = new javax.swing.filechooser.FileFilter()
        {
            public boolean accept(File file)
            {
                // canWrite is checked first, so a directory must be both writable and a directory
                // to be listed.
                return file.canWrite() && file.isDirectory();
            }

            public String getDescription()
            {
                return new String(ResourceManager.getString(EJBWizardPage2.class,"Writable_directories_only"));
            }
        };

        // filter to only allow writable directories
        fc.setFileFilter(filter);

        // only directories can be selected
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        return fc;
    }

    /**
     * Builds the folder path from the project folder text, then "src", then the package with each
     * dot turned into a path separator. For example, "/p" and "com.acme.beans" give
     * "/p/src/com/acme/beans" on Unix-like systems. An empty package gives "/p/src".
     */
    protected String getSourceFolder()
    {
        String projectFolder = this.projectFolder.getText();
        String pkgName = this.packageName.getText();
        String sourceFolder = projectFolder + File.separator + "src";

        // the package name field may be empty
        if ((pkgName != null) && (pkgName.length() > 0))
        {
            // Empty segments are not filtered. A package such as "a..b" yields an empty path
            // segment between the separators.
            pkgName = pkgName.replace('.', File.separatorChar);
            sourceFolder += File.separator + pkgName;
        }

        return sourceFolder;
    }

    protected String getMetaInfFolder()
    {
        // Always "src/META-INF" under the project folder text. An empty field yields a path
        // starting with the separator.
        String path = projectFolder.getText();
        return path + File.separator + "src" + File.separator + "META-INF";
    }

    protected void updateSourceFolder()
    {
        // The preview text is a localised prefix followed by the derived source path. It is
        // rebuilt from the fields each time, so it never lags behind them.
        this.srcFolder.setText(ResourceManager.getString(EJBWizardPage2.class,"The_EJB_will_be_created_under_") + getSourceFolder());
    }

    /**
     * Overwrites the four project properties with the chooser's values. These can differ from what
     * the page's fields show, since the chooser supplies its own source and META-INF locations.
     */
    private void setProjectVariableValuesintoProperties(ProjectConfigChooser chooser, Properties props)
    {
        props.setProperty("ProjectFolder", chooser.getProjectFolder());
        props.setProperty("SourceFolder", chooser.getSourceFolder());
        props.setProperty("MetaInfFolder", chooser.getMetaINFFolder());
        props.setProperty("ClassPath", chooser.getClassPathString());
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel Title;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JLabel jLabel1;
    /**
     * Source of every derived path on the page, read directly each time rather than cached.
     */
    private javax.swing.JTextField projectFolder;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel2;
    /**
     * May be left empty, in which case the bean goes straight under "src".
     */
    private javax.swing.JTextField packageName;
    /**
     * Read-only, line-wrapped preview whose text is rewritten whenever either input field's text
     * changes.
     */
    private javax.swing.JTextArea srcFolder;
    // End of variables declaration//GEN-END:variables

    class TextChangeDocumentListener implements DocumentListener
    {

        public void insertUpdate(DocumentEvent e)
        {
            // Typing, pasting and programmatic setText all arrive as inserts or removes, so these
            // two callbacks keep the preview current.
            updateSourceFolder();
        }

        public void removeUpdate(DocumentEvent e)
        {
            updateSourceFolder();
        }

        /**
         * This callback reports attribute changes rather than text edits, so there is nothing to
         * update in the preview.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }
    }

}
