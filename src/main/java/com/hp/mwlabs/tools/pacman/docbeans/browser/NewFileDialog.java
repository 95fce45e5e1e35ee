/*
 * Shows a dialog that starts a new file from a wizard, from a template or from a blank entry. init
 * fills the lists once. Wizard classes come from WizardFactory and template beans from Templates.
 * The combined list is built before a blank-file label is put at the head of the wizard and
 * template lists. The radio buttons swap which list the shared TemplateList shows, and the chosen
 * group is saved to and restored from SettingsManager. On OK, createNew does one of three things:
 * it launches the selected wizard, opens an editor frame when no directory was given, or creates a
 * file in the directory (optionally under one subfolder) and copies any template content into it.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;
import com.hp.mwlabs.tools.pacman.options.optionpanels.TemplateList;
import com.hp.mwlabs.tools.pacman.options.optionpanels.Templates;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;
import com.hp.mwlabs.tools.pacman.wizards.WizardFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The constructor's directory argument sets one of two modes. With a directory, the dialog names
 * and creates a file there. With null, it hides the name field and the radio row, and only wizards
 * or blank editor documents can be started.
 */
public class NewFileDialog extends javax.swing.JDialog {

  /**
   * Key for every ResourceManager lookup, so the labels and the stored group names all come from
   * this class's resources.
   */
  Class resourceClass = com.hp.mwlabs.tools.pacman.docbeans.browser.NewFileDialog.class;
  /**
   * Target directory, where null selects the editor-document mode. createNew replaces it with the
   * subfolder when the typed name contains a separator.
   */
  CommonDir m_commonDir;
  /**
   * Shared list whose data is swapped among the three vectors. It is created in init, so it is
   * null until the constructor reaches that call.
   */
  TemplateList progList;

  /**
   * m_all holds the wizards followed by the templates. m_wizards and m_templates each get the
   * blank-file label at index 0 only after m_all is filled, so the blank entry never appears in
   * m_all.
   */
  Vector m_all = new Vector();
  Vector m_wizards = new Vector();
  Vector m_templates = new Vector();

  /** Creates new form NewFileDialog */
  public NewFileDialog(java.awt.Frame parent, boolean modal, CommonDir commonDir) {
    super(parent, modal);
    initComponents();
    // The All button stays in the group and restoreSettings can still select it, but the user
    // cannot click it.
    allRadioButton.setVisible(false);
    if (commonDir == null) {
      jPanelFileName.setVisible(false);
    }
    m_commonDir = commonDir;
    CommonDir cd = m_commonDir;
    // Clears the placeholder text that initComponents put into the name field.
    newName.setText("");


    // init must run before the list is laid out and before restoreSettings, since both use
    // progList.
    init();

    progList.setPreferredSize(new Dimension(200, 180));
    jPanelCenter.add(new JScrollPane(progList), BorderLayout.CENTER);

    doLayout();

    // The buttons are grouped after the list exists and before restoreSettings, so selecting the
    // stored choice deselects the others.
    buttonGroup.add(allRadioButton);
    buttonGroup.add(wizardsRadioButton);
    buttonGroup.add(templatesRadioButton);

    restoreSettings();
  }

  private void init() {
    m_templates.addAll(new Templates().getData());
    m_wizards.addAll(WizardFactory.getWizardClasses());
    m_all.addAll(m_wizards);
    m_all.addAll(m_templates);

    // Index 0 of these two lists is the blank entry, which is what the radio handlers select after
    // a swap.
    m_wizards.add(0, ResourceManager.getString(resourceClass, "Blank_file"));
    m_templates.add(0, ResourceManager.getString(resourceClass, "Blank_file"));

    progList = new TemplateList(m_all);

    // Picking a template copies its text into the name field; wizards and the blank entry leave
    // the field as it is.
    progList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (progList.getSelectedValue() instanceof ExternProgBean) {
          newName.setText("" + progList.getSelectedValue() + "");
          newName.repaint();
        }
      }
    });
    // Builds a fresh label for each row. Templates show their description, an icon and their
    // command as a tooltip. Wizard classes show their WizardFactory name, falling back to the
    // class name. Anything else shows its text with a scaled blank icon.
    progList.setCellRenderer(new ListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
        JLabel label = new JLabel();
        label.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        label.setFont(new Font("Default", Font.PLAIN, 11));
        label.setMaximumSize(new Dimension(1000, 13));

        //normal translators show name and command
        if (value instanceof ExternProgBean) {
          label.setText(((ExternProgBean)value).getDesc());

          // Concatenating with an empty string turns a null icon into the text "null" rather than
          // throwing.
          String icon = "" + ((ExternProgBean)value).getIcon();
          ImageIcon imageIcon;
          // Icon strings with this prefix are tried as a URL first; if building the URL throws,
          // the same string is used as a file path.
          if (icon.startsWith("classpath:///")) {
            try {
              imageIcon = new ImageIcon(new URL(icon));
            }
            catch (Exception ex) {
              imageIcon = new ImageIcon(icon);
            }
          }
          else {
            imageIcon = new ImageIcon(icon);
          }

          // Every template icon is scaled to 16x16 so rows keep the same height.
          label.setIcon(new ImageIcon(imageIcon.getImage().getScaledInstance(16, 16,
              Image.SCALE_SMOOTH)));
          label.setToolTipText(((ExternProgBean)value).getCommand());

        }

          //wizards show name and icon
        else if (value instanceof Class) {
          String name = WizardFactory.getName( (Class) value);
          ImageIcon imageIcon = WizardFactory.getIcon( (Class) value);
          if (name == null)
            name = ( (Class) value).getName();
          label.setText(name);
          if (imageIcon != null) {
            label.setIcon(imageIcon);
          }
        }
        else {
          label.setText(value.toString());
          ImageIcon imageIcon = new ImageIcon("blank.gif");
          label.setIcon(new ImageIcon(imageIcon.getImage().getScaledInstance(16, 16,
              Image.SCALE_SMOOTH)));
        }

        // Only selected rows are made opaque, so unselected rows show the list's own background.
        if (isSelected) {
          label.setOpaque(true);
          label.setBackground(new Color(13, 54, 116));
          label.setForeground(Color.white);
        }
        else {
          label.setForeground(Color.black);
        }
        return label;
      }
    });
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Builds the fixed layout: the buttons sit in the south, and a center panel holds the radio
    // row on top, the list area in the middle and the name field at the bottom.
    buttonGroup = new javax.swing.ButtonGroup();
    buttonGroup1 = new javax.swing.ButtonGroup();
    jPanel1 = new javax.swing.JPanel();
    ok = new javax.swing.JButton();
    cancel = new javax.swing.JButton();
    jPanel3 = new javax.swing.JPanel();
    jPanelFileName = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    newName = new javax.swing.JTextField();
    jPanelNorth = new javax.swing.JPanel();
    allRadioButton = new javax.swing.JRadioButton();
    wizardsRadioButton = new javax.swing.JRadioButton();
    templatesRadioButton = new javax.swing.JRadioButton();
    jPanelCenter = new javax.swing.JPanel();

    setTitle("Create New File");
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setName("New Folder");
    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(java.awt.event.WindowEvent evt) {
        formWindowOpened(evt);
      }

      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 5));

    ok.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    ok.setText(ResourceManager.getString(resourceClass, "OK"));
    ok.setPreferredSize(new java.awt.Dimension(73, 23));
    ok.setMaximumSize(new java.awt.Dimension(73, 23));
    ok.setMinimumSize(new java.awt.Dimension(73, 23));
    ok.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okActionPerformed(evt);
      }
    });

    jPanel1.add(ok);

    cancel.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    cancel.setText(ResourceManager.getString(resourceClass, "Cancel"));
    cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelActionPerformed(evt);
      }
    });

    jPanel1.add(cancel);

    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    jPanel3.setLayout(new java.awt.BorderLayout());

    jLabel1.setText(ResourceManager.getString(resourceClass, "File_name"));
    jLabel1.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 12));
    jPanelFileName.add(jLabel1);

    newName.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    newName.setText(ResourceManager.getString(resourceClass, "File_name"));
    newName.setPreferredSize(new java.awt.Dimension(149, 19));
    jPanelFileName.add(newName);

    jPanel3.add(jPanelFileName, java.awt.BorderLayout.SOUTH);

    allRadioButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    allRadioButton.setText(ResourceManager.getString(resourceClass, "All"));
    allRadioButton.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        allRadioButtonItemStateChanged(evt);
      }
    });

    jPanelNorth.add(allRadioButton);

    wizardsRadioButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    wizardsRadioButton.setText(ResourceManager.getString(resourceClass, "Wizards"));
    wizardsRadioButton.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        wizardsRadioButtonItemStateChanged(evt);
      }
    });

    jPanelNorth.add(wizardsRadioButton);

    templatesRadioButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    templatesRadioButton.setText(ResourceManager.getString(resourceClass, "Templates"));
    templatesRadioButton.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        templatesRadioButtonItemStateChanged(evt);
      }
    });

    jPanelNorth.add(templatesRadioButton);

    jPanel3.add(jPanelNorth, java.awt.BorderLayout.NORTH);

    jPanelCenter.setLayout(new java.awt.BorderLayout());

    jPanel3.add(jPanelCenter, java.awt.BorderLayout.CENTER);

    getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

  }//GEN-END:initComponents

  /**
   * Runs when the dialog first shows and overrides the restored group. Without a directory only
   * wizards are offered; with one, templates are forced. If this changes the selection, the item
   * listener reloads the list and resets the row to 0.
   */
  final void formWindowOpened(java.awt.event.WindowEvent evt) {
    if (m_commonDir == null) {
      jPanelFileName.setVisible(false);
      jPanelNorth.setVisible(false);
      wizardsRadioButton.setSelected(true);
    }
    else {
      templatesRadioButton.setSelected(true);
    }

    newName.requestFocus();
  }

  /**
   * Fires on both selection and deselection. Only selection swaps the data, but the first row is
   * selected either way, which in this list is the blank entry.
   */
  private void templatesRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) { //GEN-FIRST:event_templatesRadioButtonItemStateChanged
    if (templatesRadioButton.isSelected()) {
      progList.setListData(m_templates);
    }
    progList.setSelectedIndex(0);
  } //GEN-LAST:event_templatesRadioButtonItemStateChanged

  private void wizardsRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) { //GEN-FIRST:event_wizardsRadioButtonItemStateChanged
    if (wizardsRadioButton.isSelected()) {
      progList.setListData(m_wizards);
    }
    progList.setSelectedIndex(0);
  } //GEN-LAST:event_wizardsRadioButtonItemStateChanged

  /**
   * Row 0 of the combined list is the first wizard, or the first template when there are no
   * wizards.
   */
  private void allRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) { //GEN-FIRST:event_allRadioButtonItemStateChanged
    if (allRadioButton.isSelected()) {
      progList.setListData(m_all);
    }
    progList.setSelectedIndex(0);
  } //GEN-LAST:event_allRadioButtonItemStateChanged

  private void createNew() {
    // The group is stored first, so it is kept even when creation fails later.
    storeSettings();

    //this is a wizard
    if (progList.getSelectedValue() instanceof Class) {
      // Wizards ignore the name field and the directory; the dialog hides before the wizard
      // starts.
      this.setVisible(false);
      WizardFactory.launchWizard( (Class) progList.getSelectedValue(), null);
      return;
    }

    // Without a directory, the selected label is matched against resource strings to pick a
    // document type. A label that matches none of them leaves docType empty.
    if (m_commonDir == null) {
      try {
        String docType = "";
        String selected =
            (String) progList.getSelectedValue(); //will always be string unless wizard

        if (selected.equals(ResourceManager.getString(resourceClass, "New_Html_file"))
            || selected.equals(ResourceManager.getString(resourceClass, "New_Xml_file"))) {
          docType = ResourceManager.getString(resourceClass, "_xml");
        }
        if (selected.equals(ResourceManager.getString(resourceClass, "New_Java_file"))) {
          docType = ResourceManager.getString(resourceClass, "_java");
        }
        if (selected.equals(ResourceManager.getString(resourceClass, "New_Text_file"))) {
          docType = ResourceManager.getString(resourceClass, "_xml");
        }

        // A null frame means no document was made, so nothing is added to the main frame.
        AbstractMDIFrame frame = DocumentFactory.createNewDocumentFrame(docType);
        if (frame == null)
          return;
        MessageFactory.getMainFrame().addInternalDesktopPane(frame);
        MessageFactory.getMainFrame().activateWindow(frame);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }
    // Splits at one separator: the later of the first slash and the first backslash. For
    // docs/readme.txt the index is 4, giving subfolder docs and name readme.txt. For a/b\c the
    // backslash at 3 wins, giving subfolder a/b and name c.
    String tempName = newName.getText().trim();
    int indexOfSlash = tempName.indexOf('/');
    if (tempName.indexOf('\\') > indexOfSlash) {
      indexOfSlash = tempName.indexOf('\\');
    }
    if (indexOfSlash >= 0) {
      String subFolderName = tempName.substring(0, indexOfSlash);
      String subFolderUrl = "tfap:///" + (m_commonDir.getFullPath() + "/" + subFolderName);
      tempName = tempName.substring(indexOfSlash + 1);
      //does subfolder exist?
      CommonDir subFolder = null;
      // Any failure to fetch the folder through its URL counts as missing, so the next step tries
      // to create it.
      try {
        subFolder = (CommonDir)(new URL(subFolderUrl)).getContent();
      }
      catch (Exception e) {}

      if (subFolder == null) {
        subFolder = m_commonDir.newDirectory(subFolderName);
      }
      if (subFolder == null) {
        QuickMessageDialog quickmsgd = new QuickMessageDialog(null,
                               true,
                               ResourceManager.getString(resourceClass, "New_File_Failed"),
                               ResourceManager.getString(resourceClass,
            "Folder_") + m_commonDir.
                               getFullPath() + "/" + subFolderName + " " +
                               ResourceManager.getString(resourceClass, "_was_not_found_and_could_not_be_created"));
        SettingsManager.globalCenterWindow(quickmsgd);
        quickmsgd.show();
        return;
      }
      // From here on the subfolder is the target for the existence check and the file creation.
      m_commonDir = subFolder;
    }

    // An existing name stops creation before anything is written.
    if (m_commonDir.fileExists(tempName)) {
      QuickMessageDialog quickmsgd = new QuickMessageDialog(null,
                             true,
                             ResourceManager.getString(resourceClass, "New_File_Failed"),
                             ResourceManager.getString(resourceClass, "A_file_of_that_name_already_exists."));
      SettingsManager.globalCenterWindow(quickmsgd);
      quickmsgd.show();
      return;
    }
    CommonFile commonFile = m_commonDir.newFile(tempName);
    if (commonFile == null) {
      QuickMessageDialog quickmsgd = new QuickMessageDialog(null,
                             true,
                             ResourceManager.getString(resourceClass, "New_File_Failed"),
                             ResourceManager.getString(resourceClass, "The_file_was_not_created."));
      SettingsManager.globalCenterWindow(quickmsgd);
      quickmsgd.show();
      ( (new Exception(ResourceManager.getString(resourceClass, "new_file_not_made")))).
          printStackTrace();
      return;
    }

    //using a template file
    if (progList.getSelectedValue() instanceof ExternProgBean) {
      // For a template, the command string is opened as a URL and its bytes are copied into the
      // new file in 4096-byte chunks. A blank entry leaves the new file empty.
      InputStream is = null;
      OutputStream os = null;
      try {
        is = (new URL(( (ExternProgBean) progList.getSelectedValue()).getCommand())).
            openStream();
        os = commonFile.getOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = is.read(b)) != -1) {
          os.write(b, 0, n);
        }
        is.close();
        os.close();
      }
      catch (Exception e) {
        // Either stream may not have been opened yet. Each close is guarded on its own, so one
        // failure does not skip the other.
        try {
          is.close();
        }
        catch (Exception x) {
        }
        try {
          os.close();
        }
        catch (Exception x) {
        }
        e.printStackTrace();
        QuickMessageDialog quickmsgd = new QuickMessageDialog(null,
                               true,
                               ResourceManager.getString(resourceClass, "New_File_Failed"),
                               "" + e);
        SettingsManager.globalCenterWindow(quickmsgd);
        quickmsgd.show();
      }
    } //template
  }

  /**
   * The stored group is compared with localized resource strings. A missing value selects All; an
   * unknown value selects no button and leaves the list data unchanged.
   */
  private void restoreSettings() {
    String settings = SettingsManager.getString("newfiledialog.buttongroup");
    if (settings == null) {
      allRadioButton.setSelected(true);
      progList.setListData(m_all);
    }
    else if (settings.equals(ResourceManager.getString(resourceClass, "all"))) {
      allRadioButton.setSelected(true);
      progList.setListData(m_all);
    }
    else if (settings.equals(ResourceManager.getString(resourceClass, "wizards"))) {
      wizardsRadioButton.setSelected(true);
      progList.setListData(m_wizards);
    }
    else if (settings.equals(ResourceManager.getString(resourceClass, "templates"))) {
      templatesRadioButton.setSelected(true);
      progList.setListData(m_templates);
    }
    // Refreshes the list after its data was swapped.
    progList.updateUI();

    // An unparseable index stays 0, and an out-of-range one falls back to 0; a stored 7 against a
    // five-row list selects row 0.
    settings = SettingsManager.getString("newfiledialog.lastIndex");
    if (settings == null) {
      progList.setSelectedIndex(0);
    }
    else {
      int index = 0;
      try {
        index = Integer.valueOf(settings).intValue();
      }
      catch (Exception e) {
      }
      if (index >= 0 && index < progList.getData().size()) {
        progList.setSelectedIndex(index);
      }
      else {
        progList.setSelectedIndex(0);
      }
    }
  }



  /**
   * Writes the same localized strings that restoreSettings compares against, so the two must use
   * matching keys.
   */
  private void storeSettings() {
    if (allRadioButton.isSelected()) {
      SettingsManager.setString("newfiledialog.buttongroup",
                                ResourceManager.getString(resourceClass, "all"));
    }
    else if (wizardsRadioButton.isSelected()) {
      SettingsManager.setString("newfiledialog.buttongroup",
                                ResourceManager.getString(resourceClass, "wizards"));
    }
    else if (templatesRadioButton.isSelected()) {
      SettingsManager.setString("newfiledialog.buttongroup",
                                ResourceManager.getString(resourceClass, "templates"));
    }
  }


  /**
   * The dialog is disposed after createNew whatever the outcome, including after an error message
   * was shown.
   */
  private void okActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_okActionPerformed
    createNew();
    this.setVisible(false);
    this.dispose();
  } //GEN-LAST:event_okActionPerformed

  private void newNameActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_newNameActionPerformed
    createNew();
    this.setVisible(false);
    this.dispose();
  } //GEN-LAST:event_newNameActionPerformed

  private void cancelActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_cancelActionPerformed
    this.setVisible(false);
    this.dispose();
  } //GEN-LAST:event_cancelActionPerformed

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) { //GEN-FIRST:event_closeDialog
    this.setVisible(false);
    this.dispose();
  } //GEN-LAST:event_closeDialog

  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.ButtonGroup buttonGroup;
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JButton ok;
  private javax.swing.JButton cancel;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanelFileName;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JTextField newName;
  private javax.swing.JPanel jPanelNorth;
  private javax.swing.JRadioButton allRadioButton;
  private javax.swing.JRadioButton wizardsRadioButton;
  private javax.swing.JRadioButton templatesRadioButton;
  private javax.swing.JPanel jPanelCenter;
  // End of variables declaration//GEN-END:variables
}
