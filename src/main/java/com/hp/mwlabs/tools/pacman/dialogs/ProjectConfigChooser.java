/*
 * Shows a dialog that collects four project settings: a project folder, a source folder, a
 * META-INF folder and a class path. A caller first calls setProjectRoot, which fills the first
 * three fields and sets the base path used by the browse buttons. It then calls showDialog, which
 * shows the window and returns m_closeReason once the dialog is hidden. The OK button, the Cancel
 * button and the window's close box each set that reason before hiding the dialog. The browse
 * buttons write a chosen value back into their field only when the sub-chooser approves, and the
 * getters then read the fields' final text.
 */
package com.hp.mwlabs.tools.pacman.dialogs;

import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class ProjectConfigChooser extends JDialog {
    /**
     * The two possible results of showDialog; jButton4ActionPerformed also compares
     * ClasspathChooser's result against this class's APPROVE value.
     */
    public static final int CANCEL = 0;
    public static final int APPROVE = 1;
    /**
     * Starts as CANCEL, so showDialog reports cancel unless OK was pressed.
     */
    private int m_closeReason = CANCEL;
    /**
     * Base path for the browse buttons' starting folders; it is set only by setProjectRoot, and
     * picking a folder with the browse buttons leaves it unchanged.
     */
    protected String m_projectRoot;
    private JPanel jPanel1;
    private JLabel jLabel1;
    private JTextField jTextField1;
    private JButton jButton1;
    private JLabel jLabel2;
    private JTextField jTextField2;
    private JButton jButton2;
    private JTextField jTextField3;
    private JButton jButton3;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField jTextField4;
    private JButton jButton4;
    private JTextPane jTextPane1;
    private JPanel jPanel2;
    private JButton ok;
    private JButton cancel;

    /**
	 * Creates new form ProjectConfigChooser
	 * @param parent java.awt.Frame
	 * @param modal <code>boolean</code>
	 */
    public ProjectConfigChooser(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Gives the instruction pane the dialog's background so it reads as plain text rather than
        // an input box.
        this.jTextPane1.setBackground(this.getBackground());
        // Placed after initComponents, which has already packed the dialog, so only the position
        // changes here.
        setLocation(200, 200);
    }

    /** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        this.jPanel1 = new JPanel();
        this.jLabel1 = new JLabel();
        this.jTextField1 = new JTextField();
        this.jButton1 = new JButton();
        this.jLabel2 = new JLabel();
        this.jTextField2 = new JTextField();
        this.jButton2 = new JButton();
        this.jTextField3 = new JTextField();
        this.jButton3 = new JButton();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
        this.jTextField4 = new JTextField();
        this.jButton4 = new JButton();
        this.jTextPane1 = new JTextPane();
        this.jPanel2 = new JPanel();
        this.ok = new JButton();
        this.cancel = new JButton();
        this.setTitle(ResourceManager.getString(ProjectConfigChooser.class, "Select_Project_Configuration"));
        this.setName(ResourceManager.getString(ProjectConfigChooser.class, "ProjectConfigChooser"));
        // Routes the window's close box through closeDialog so that closing it counts as CANCEL.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        // The form rows use gridy 3 to 6, each with a label in column 0 anchored east, a text
        // field in column 1 anchored west and a "..." browse button in column 2.
        this.jPanel1.setLayout(new GridBagLayout());
        this.jPanel1.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        // The panel's preferred and minimum size are both 413x175, so pack() never makes the form
        // area smaller than that.
        this.jPanel1.setPreferredSize(new Dimension(413, 175));
        this.jPanel1.setMinimumSize(new Dimension(413, 175));
        this.jLabel1.setText(ResourceManager.getString(ProjectConfigChooser.class, "Project_Folder:_"));
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 3;
        constraints1.insets = new Insets(3, 3, 3, 3);
        constraints1.anchor = GridBagConstraints.EAST;
        this.jPanel1.add(jLabel1, constraints1);
        // Setting the minimum size equal to the preferred size keeps GridBagLayout from shrinking
        // the field when space is short.
        this.jTextField1.setPreferredSize(new Dimension(200, 21));
        this.jTextField1.setMinimumSize(new Dimension(200, 21));
        this.jTextField1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = 1;
        constraints2.gridy = 3;
        constraints2.insets = new Insets(3, 3, 3, 3);
        constraints2.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(jTextField1, constraints2);
        this.jButton1.setText("...");
        this.jButton1.setPreferredSize(new Dimension(40, 21));
        this.jButton1.setMaximumSize(new Dimension(81, 21));
        this.jButton1.setMinimumSize(new Dimension(81, 21));
        this.jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 2;
        constraints3.gridy = 3;
        constraints3.insets = new Insets(3, 3, 3, 3);
        constraints3.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(jButton1, constraints3);
        this.jLabel2.setText(ResourceManager.getString(ProjectConfigChooser.class, "Source_Folder:"));
        GridBagConstraints constraints4 = new GridBagConstraints();
        constraints4.gridx = 0;
        constraints4.gridy = 4;
        constraints4.insets = new Insets(3, 3, 3, 3);
        constraints4.anchor = GridBagConstraints.EAST;
        this.jPanel1.add(jLabel2, constraints4);
        this.jTextField2.setPreferredSize(new Dimension(200, 21));
        this.jTextField2.setMinimumSize(new Dimension(200, 21));
        GridBagConstraints constraints5 = new GridBagConstraints();
        constraints5.gridx = 1;
        constraints5.gridy = 4;
        constraints5.insets = new Insets(3, 3, 3, 3);
        constraints5.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(jTextField2, constraints5);
        this.jButton2.setText("...");
        this.jButton2.setPreferredSize(new Dimension(40, 21));
        this.jButton2.setMaximumSize(new Dimension(81, 21));
        this.jButton2.setMinimumSize(new Dimension(81, 21));
        this.jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        GridBagConstraints constraints6 = new GridBagConstraints();
        constraints6.gridx = 2;
        constraints6.gridy = 4;
        constraints6.insets = new Insets(3, 3, 3, 3);
        constraints6.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(jButton2, constraints6);
        // This row has no label in this block; its label, jLabel3, is added further down at column
        // 0, row 5.
        this.jTextField3.setPreferredSize(new Dimension(200, 21));
        this.jTextField3.setMinimumSize(new Dimension(200, 21));
        GridBagConstraints constraints7 = new GridBagConstraints();
        constraints7.gridx = 1;
        constraints7.gridy = 5;
        constraints7.insets = new Insets(3, 3, 3, 3);
        constraints7.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(jTextField3, constraints7);
        this.jButton3.setText("...");
        this.jButton3.setPreferredSize(new Dimension(40, 21));
        this.jButton3.setMaximumSize(new Dimension(81, 21));
        this.jButton3.setMinimumSize(new Dimension(81, 21));
        this.jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        GridBagConstraints constraints8 = new GridBagConstraints();
        constraints8.gridx = 2;
        constraints8.gridy = 5;
        constraints8.insets = new Insets(3, 3, 3, 3);
        constraints8.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(jButton3, constraints8);
        this.jLabel3.setText(ResourceManager.getString(ProjectConfigChooser.class, "META-INF_Folder:"));
        GridBagConstraints constraints9 = new GridBagConstraints();
        constraints9.gridx = 0;
        constraints9.gridy = 5;
        constraints9.insets = new Insets(3, 3, 3, 3);
        constraints9.anchor = GridBagConstraints.EAST;
        this.jPanel1.add(jLabel3, constraints9);
        this.jLabel4.setText(ResourceManager.getString(ProjectConfigChooser.class, "Class_Path:"));
        GridBagConstraints constraints10 = new GridBagConstraints();
        constraints10.gridx = 0;
        constraints10.gridy = 6;
        constraints10.insets = new Insets(3, 3, 3, 3);
        constraints10.anchor = GridBagConstraints.EAST;
        this.jPanel1.add(jLabel4, constraints10);
        this.jTextField4.setPreferredSize(new Dimension(200, 21));
        this.jTextField4.setMinimumSize(new Dimension(200, 21));
        GridBagConstraints constraints11 = new GridBagConstraints();
        constraints11.gridx = 1;
        constraints11.gridy = 6;
        constraints11.insets = new Insets(3, 3, 3, 3);
        constraints11.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(jTextField4, constraints11);
        this.jButton4.setText("...");
        this.jButton4.setPreferredSize(new Dimension(40, 21));
        this.jButton4.setMaximumSize(new Dimension(81, 21));
        this.jButton4.setMinimumSize(new Dimension(81, 21));
        this.jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        GridBagConstraints constraints12 = new GridBagConstraints();
        constraints12.gridx = 2;
        constraints12.gridy = 6;
        constraints12.insets = new Insets(3, 3, 3, 3);
        constraints12.anchor = GridBagConstraints.WEST;
        this.jPanel1.add(jButton4, constraints12);
        this.jTextPane1.setFont(new Font("Arial", Font.PLAIN, 12));
        this.jTextPane1.setText(ResourceManager.getString(ProjectConfigChooser.class, "Please_provide_the_values_for_the_following._\nThe_generated_files_will_be_placed_in_the_appropriate_folders"));
        GridBagConstraints constraints13 = new GridBagConstraints();
        // Spans three columns so the instructions stretch across the label, field and button
        // columns, and fill BOTH lets the pane take the whole span.
        constraints13.gridwidth = 3;
        constraints13.gridheight = 3;
        constraints13.fill = GridBagConstraints.BOTH;
        constraints13.insets = new Insets(0, 0, 3, 0);
        this.jPanel1.add(jTextPane1, constraints13);
        // The form goes in the CENTER of the content pane and the OK/Cancel row in SOUTH, so any
        // extra height goes to the form.
        this.getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
        this.ok.setText(ResourceManager.getString(ProjectConfigChooser.class, "OK"));
        this.ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        });
        this.jPanel2.add(ok);
        this.cancel.setText(ResourceManager.getString(ProjectConfigChooser.class, "Cancel"));
        this.cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });
        this.jPanel2.add(cancel);
        this.getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);
        // Sizes the dialog to its components' preferred sizes once they are all added.
        this.pack();
    }

    private void jTextField1ActionPerformed(ActionEvent evt) {
    }

    /**
     * The reason is stored before the dialog is hidden, because hiding a modal dialog lets
     * showDialog return, and it reads m_closeReason at that point.
     */
    private void cancelActionPerformed(ActionEvent evt) {
        m_closeReason = CANCEL;
        setVisible(false);
        dispose();
    }

    /**
     * This is the only place that sets APPROVE; the field values are not checked before the dialog
     * closes.
     */
    private void okActionPerformed(ActionEvent evt) {
        m_closeReason = APPROVE;
        setVisible(false);
        dispose();
    }

    /**
     * The chooser is seeded with the current field text, and the field is replaced only when
     * showDialog returns APPROVE; any other result keeps what was there.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
        // The class-path chooser is parented to the application's main frame from MessageFactory,
        // not to this dialog.
        ClasspathChooser lClasspathChooser = new ClasspathChooser(MessageFactory.getMainFrame(), true);
        lClasspathChooser.setClassPath(this.jTextField4.getText());
        if (lClasspathChooser.showDialog() == APPROVE) this.jTextField4.setText(lClasspathChooser.getClassPath());
    }

    /**
     * The browse starts in the project root plus "META-INF", not in the field's current text, so
     * typed edits don't change where the chooser opens. For example, root "C:\TeS" with separator
     * "\" gives "C:\TeS\META-INF".
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        // If setProjectRoot was never called, m_projectRoot is null and StringBuffer appends the
        // text "null", so the start path begins with "null".
        String folder = chooseTFAPUrl(new StringBuffer().append(m_projectRoot).append(File.separator).append("META-INF").toString());
        if (folder != null) this.jTextField3.setText(folder);
    }

    /**
     * Same pattern as the META-INF button, but with "src" appended to the project root, e.g.
     * "C:\TeS\src".
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        String folder = chooseTFAPUrl(new StringBuffer().append(m_projectRoot).append(File.separator).append("src").toString());
        if (folder != null) this.jTextField2.setText(folder);
    }

    /**
     * A new project folder chosen here updates only jTextField1; the source and META-INF fields,
     * and m_projectRoot, keep their earlier values.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        String folder = chooseTFAPUrl(m_projectRoot);
        if (folder != null) this.jTextField1.setText(folder);
    }

    /** Closes the dialog. */
    final void closeDialog(WindowEvent evt) {
        m_closeReason = CANCEL;
        setVisible(false);
        dispose();
    }

    /**
     * Returns null when the chooser does not return APPROVE or when anything throws, so callers keep the
     * field's current text in both cases. Exceptions are not reported to the user.
     */
    protected String chooseTFAPUrl(String startDir) {
        try {
            TFAPFileChooser chooser = new TFAPFileChooser();
            chooser.setCurrentDirectory(startDir);
            // Restricts the chooser to folders, since each caller fills a folder field.
            chooser.setFileSelectionMode(TFAPFileChooser.DIRECTORIES_ONLY);
            // The returned string is the selected file's toString(), written as-is into the
            // caller's text field.
            if (chooser.showOpenDialog() == TFAPFileChooser.APPROVE) return chooser.getSelectedFile().toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Call this before showDialog. It overwrites the first three fields with values derived from
     * the root, so calling it again discards anything the user typed there, while the class-path
     * field stays as it is. For example, root "C:\TeS" with separator "\" gives "C:\TeS",
     * "C:\TeS\src" and "C:\TeS\META-INF".
     */
    public void setProjectRoot(String projectRoot) {
        m_projectRoot = projectRoot;
        this.jTextField1.setText(m_projectRoot);
        this.jTextField2.setText(new StringBuffer().append(m_projectRoot).append(File.separator).append("src").toString());
        this.jTextField3.setText(new StringBuffer().append(m_projectRoot).append(File.separator).append("META-INF").toString());
    }

    /**
     * show() blocks only when the dialog was built as modal; a non-modal dialog returns right away
     * with the current reason, which is CANCEL until OK is pressed.
     */
    public int showDialog() {
        show();
        return m_closeReason;
    }

    /**
     * Standalone demo: opens the dialog as modal under a new, never-shown JFrame, using a fixed
     * sample root.
     */
    public static void main(String args[]) {
        ProjectConfigChooser dialog = new ProjectConfigChooser(new JFrame(), true);
        dialog.setProjectRoot("C:\\TeS");
        dialog.showDialog();
    }

    /**
     * These getters return the field text whatever the close reason was, so callers should check
     * showDialog's result before using them.
     */
    public String getProjectFolder() {
        return this.jTextField1.getText();
    }

    public String getSourceFolder() {
        return this.jTextField2.getText();
    }

    public String getMetaINFFolder() {
        return this.jTextField3.getText();
    }

    public String getClassPathString() {
        return this.jTextField4.getText();
    }
}
