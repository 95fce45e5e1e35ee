/*
 * Shows a modal dialog for editing an ExtensionBean's name, icon path and list of extension
 * filters. Both constructors build the widgets, load the bean's values into working copies (the
 * ext list and imageFileName), then pack, center and show the dialog. Because the dialog is modal,
 * each constructor returns only after the dialog is closed. The add, edit, remove and change-icon
 * handlers change only the working copies. OK writes them back to the bean, adds the bean to the
 * parent if it was created here, and refreshes the parent; Cancel and closing the window drop
 * them.
 */
package com.hp.mwlabs.tools.pacman.settings.extapps;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class EditExternProgBean extends JDialog {
  /**
   * The bean being edited; it is changed only when OK is pressed.
   */
  ExtensionBean eb;
  ExternalAppsConfig parent;
  /**
   * Pending icon path shown in iconLabel; it is stored in the bean only on OK.
   */
  String imageFileName;
  /**
   * Working list of extension strings backing extList; the add, edit and remove handlers change
   * it, and OK hands this same Vector to the bean.
   */
  Vector ext = new Vector();
  /**
   * True only when the first constructor made the bean; OK uses it to decide whether to register
   * the bean with the parent.
   */
  boolean newbean;


  public EditExternProgBean(ExternalAppsConfig parent) {
    // The options dialog is the owner and the dialog is modal, so the show() at the end of this
    // constructor blocks until the dialog is hidden.
    super(SettingsManager.getOptionsDialog(), true);

    eb = new ExtensionBean(ResourceManager.getString(
      com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
      "new_bean"));

    this.parent = parent;
    newbean = true;

    // Must run before any field is filled, because the widgets are created there.
    initComponents();

    // Replaces the placeholder text that initComponents puts in the field.
    nameField.setText(eb.getName());

    imageFileName = eb.getIcon();
    System.out.println("icon is:"+imageFileName);
    ImageIcon icn = new ImageIcon(imageFileName);
    // The image is scaled to 16 by 16 so any picture fits the label next to the change button.
    ImageIcon icn2 = new ImageIcon(icn.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));
    iconLabel.setIcon(icn2);

    Vector exts = eb.getExtensions();
    for (int i=0;i<exts.size();i++) {
      // Copies each element's string form into ext, so the bean's own Vector stays untouched until
      // OK.
      ext.add(""+exts.elementAt(i).toString());
    }
    extList.setListData(ext);

    // Pack sizes the dialog from its contents before it is centered; show() then blocks until OK,
    // Cancel or a window close.
    this.pack();
    SettingsManager.globalCenterWindow(this);
    this.show();

  }

  public EditExternProgBean(ExternalAppsConfig parent, ExtensionBean eb) {
    super(SettingsManager.getOptionsDialog(), true);

    this.parent = parent;
    this.eb = eb;

    initComponents();


    // An existing bean is already held by the parent, so OK must not add it again.
    newbean = false;

    nameField.setText(eb.getName());

    imageFileName = eb.getIcon();
    System.out.println("icon is:"+imageFileName);
    ImageIcon icn = new ImageIcon(imageFileName);
    ImageIcon icn2 = new ImageIcon(icn.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));

    iconLabel.setIcon(icn2);


    Vector exts = eb.getExtensions();
    for (int i=0;i<exts.size();i++) {
      ext.add(""+exts.elementAt(i).toString());
    }
    extList.setListData(ext);


    this.pack();
    SettingsManager.globalCenterWindow(this);
    this.show();

  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jPanel1 = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    mainp = new JPanel();
    jPanel5 = new JPanel();
    jPanel6 = new JPanel();
    jPanel4 = new JPanel();
    jLabel3 = new JLabel();
    newButton = new JButton();
    editButton = new JButton();
    removeButton = new JButton();
    jScrollPane1 = new JScrollPane();
    extList = new JList();
    jPanel3 = new JPanel();
    jPanel2 = new JPanel();
    jLabel2 = new JLabel();
    nameField = new JTextField();
    jPanel7 = new JPanel();
    iconLabel = new JLabel();
    changeIconButton = new JButton();
    setTitle(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "Extension Map Config"));
    setResizable(false);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          exitForm(e);
        }
      }
    );

    jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

    okButton.setFont(new Font("Default", Font.PLAIN, 11));
    okButton.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "OK"));
    okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          okButtonActionPerformed(e);
        }
      }
    );

    jPanel1.add(okButton);

    cancelButton.setFont(new Font("Default", Font.PLAIN, 11));
    cancelButton.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "Cancel"));
    cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          cancelButtonActionPerformed(e);
        }
      }
    );

    jPanel1.add(cancelButton);


    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    mainp.setLayout(new BorderLayout());

    mainp.setBorder(new EtchedBorder());
    jPanel5.setLayout(new BorderLayout());

    jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // The label sits in row 0 and the add, edit and remove buttons in rows 3 to 5 of column 0.
    // HORIZONTAL fill gives the three buttons the same width.
    jPanel4.setLayout(new GridBagLayout());

    jLabel3.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "Map_Filters"));
    jLabel3.setFont(new Font("Default", Font.BOLD, 11));
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(14, 0, 14, 0);
    jPanel4.add(jLabel3, gridBagConstraints1);

    newButton.setFont(new Font("Default", Font.PLAIN, 11));
    newButton.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "add"));
    newButton.setMargin(new Insets(1, 14, 1, 14));
    newButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          newButtonActionPerformed(e);
        }
      }
    );

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 3;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.EAST;
    jPanel4.add(newButton, gridBagConstraints2);

    editButton.setFont(new Font("Default", Font.PLAIN, 11));
    editButton.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "edit"));
    editButton.setMargin(new Insets(1, 14, 1, 14));
    editButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          editButtonActionPerformed(e);
        }
      }
    );

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 4;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.anchor = GridBagConstraints.EAST;
    jPanel4.add(editButton, gridBagConstraints3);

    removeButton.setFont(new Font("Default", Font.PLAIN, 11));
    removeButton.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "remove"));
    removeButton.setMargin(new Insets(1, 14, 1, 14));
    removeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          removeButtonActionPerformed(e);
        }
      }
    );

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 5;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.anchor = GridBagConstraints.EAST;
    jPanel4.add(removeButton, gridBagConstraints4);


    jPanel6.add(jPanel4);


    jPanel5.add(jPanel6, BorderLayout.WEST);

    jScrollPane1.setBorder(new CompoundBorder(new EmptyBorder(new Insets(5, 5, 5, 5)), new LineBorder(Color.darkGray, 1)));
    // Keeps the list area small; the scroll pane adds scrollbars when there are more entries than
    // fit.
    jScrollPane1.setPreferredSize(new Dimension(50, 70));
    jScrollPane1.setMaximumSize(new Dimension(50, 70));
    extList.setBorder(new EmptyBorder(new Insets(8, 8, 20, 8)));
    extList.setFont(new Font("Default", Font.PLAIN, 11));
    jScrollPane1.setViewportView(extList);


    jPanel5.add(jScrollPane1, BorderLayout.CENTER);


    mainp.add(jPanel5, BorderLayout.CENTER);

    jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

    jLabel2.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "Extension_Map_Name"));
    jLabel2.setFont(new Font("Default", Font.BOLD, 11));
    jPanel2.add(jLabel2);

    nameField.setColumns(18);
    nameField.setFont(new Font("Default", Font.PLAIN, 11));
    // Placeholder only; both constructors overwrite it with the bean's name.
    nameField.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "jTextField1"));
    nameField.setPreferredSize(new Dimension(144, 19));
    jPanel2.add(nameField);


    jPanel3.add(jPanel2);

    iconLabel.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "Icon_for_Map"));
    iconLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    iconLabel.setFont(new Font("Default", Font.PLAIN, 11));
    iconLabel.setBorder(new EmptyBorder(new Insets(1, 30, 1, 10)));
    iconLabel.setHorizontalTextPosition(SwingConstants.LEADING);
    jPanel7.add(iconLabel);

    changeIconButton.setFont(new Font("Default", Font.PLAIN, 11));
    changeIconButton.setText(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "change_icon"));
    // The action command is a localized string, but the listener below does not read it.
    changeIconButton.setActionCommand(ResourceManager.getString(com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
        "change"));
    changeIconButton.setMargin(new Insets(1, 4, 1, 4));
    changeIconButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          changeIconButtonActionPerformed(e);
        }
      }
    );

    jPanel7.add(changeIconButton);


    jPanel3.add(jPanel7);


    mainp.add(jPanel3, BorderLayout.NORTH);


    getContentPane().add(mainp, BorderLayout.CENTER);


  }

  private void editButtonActionPerformed(ActionEvent e) {
    // Only the first selected value is edited; with nothing selected the handler does nothing.
    Object o = extList.getSelectedValue();
    if (o==null) return;
    // The result is read from ced.OK and getNewName() right after the ChangeExtDialog is built.
    ChangeExtDialog ced = new ChangeExtDialog(this,o.toString());
    if (ced.OK) {
      System.out.println("OK OK OK");
      String name = ced.getNewName();
      // Adds a leading star when the name has none, e.g. "txt" becomes "*txt" while "*.txt" stays
      // as is. Unlike the add handler, an empty name here becomes "*".
      if (name.indexOf('*')<0) name = '*'+name;
      // indexOf finds the first equal string, so with duplicate entries the first copy is
      // replaced. updateUI makes the list repaint the changed Vector.
      ext.setElementAt(name,ext.indexOf(o));
      extList.updateUI();
    }
    else {
      System.out.println("NOT OK OK OK");
    }

  }

  private void removeButtonActionPerformed(ActionEvent e) {

    Object selected[] = extList.getSelectedValues();
    // The selection is cleared first, so no index stays selected after its item is removed.
    extList.setSelectedIndices(new int[]{});
    if (selected==null) return;
    for (int i=0;i<selected.length;i++) {
      // Vector.remove(Object) drops the first equal entry, so each selected duplicate removes one
      // copy.
      ext.remove(selected[i]);
    }
    extList.updateUI();
  }

  private void newButtonActionPerformed(ActionEvent e) {

    ChangeExtDialog ced = new ChangeExtDialog(this);
    if (ced.OK) {
      String name = ced.getNewName();
      // An empty name gets no star and is still added as an empty entry.
      if (name.indexOf('*')<0 && name.length()>0) name = '*'+name;
      ext.add(name);
      extList.updateUI();
    }

  }

  /** Closes the dialog */
  private void cancelButtonActionPerformed(ActionEvent evt) {
    // The working copies are discarded, so the bean keeps its old name, icon and extensions.
    hide();
    dispose();
  }

  /** Closes the dialog */
  private void okButtonActionPerformed(ActionEvent evt) {
    System.out.println("EDIT EXT PRG OK PUSHED");
    eb.setName(nameField.getText());

    // The bean now shares the ext Vector itself; the bean's old extension Vector is replaced, not
    // changed.
    eb.setExtensions(ext);
    eb.setIcon(imageFileName);

    if (newbean) {
      System.out.println("adding new bean");
      // Only a bean made by the first constructor is handed to the parent.
      parent.addExtensionBean(eb);
    }
    // The parent is refreshed so the edited name or icon shows there.
    if (parent!=null) {
      parent.updateUI();
    }
    hide();
    dispose();
  }

  private void changeIconButtonActionPerformed(ActionEvent evt) {
    JFileChooser fc = new JFileChooser();
    int i = fc.showOpenDialog(this);
    // Any result other than approve, such as cancel or error, leaves the current icon in place.
    if ( i!=JFileChooser.APPROVE_OPTION) return;

    File f = fc.getSelectedFile();
    // The absolute path is kept so the icon loads the same way later; it reaches the bean only on
    // OK.
    imageFileName  = f.getAbsolutePath();

    ImageIcon icn = new ImageIcon(imageFileName);
    ImageIcon icn2 = new ImageIcon(icn.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));
    iconLabel.setIcon(icn2);
  }

  /** Closes the dialog */
  final void exitForm(WindowEvent evt) {
    // Closing the window acts like Cancel: nothing is written back.
    hide();
    dispose();
  }

  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    // Runs the dialog on its own with a null parent and an existing bean, so newbean is false and
    // OK skips adding it to a parent.
    EditExternProgBean epb = new EditExternProgBean( null,
      new ExtensionBean(ResourceManager.getString(
      com.hp.mwlabs.tools.pacman.settings.extapps.EditExternProgBean.class,
      "myname")));

  }

  private JPanel jPanel1;
  private JButton okButton;
  private JButton cancelButton;
  private JPanel mainp;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel4;
  private JLabel jLabel3;
  private JButton newButton;
  private JButton editButton;
  private JButton removeButton;
  private JScrollPane jScrollPane1;
  private JList extList;
  private JPanel jPanel3;
  private JPanel jPanel2;
  private JLabel jLabel2;
  private JTextField nameField;
  private JPanel jPanel7;
  private JLabel iconLabel;
  private JButton changeIconButton;

}
