/*
 * Edits one external program template (name, command and icon) in a modal dialog over the options
 * dialog. The constructors build the widgets, fill them from the ExternProgBean, then show the
 * dialog and block until it closes. Choosing a command or icon updates only the dialog's fields
 * and imageFileName. OK copies them into the bean, refreshes the parent Templates view and, for a
 * new bean, hands it to the parent; Cancel and closing the window drop the edits.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.border.EmptyBorder;

public class EditTemplateBean  extends javax.swing.JDialog {
  /** The bean being edited */
  ExternProgBean current;
  /** Table dialog box */
  Templates parent;
  /** Is the bean a new bean?*/
  boolean newbean = false;
  /**
   * Icon path shown in the preview; it starts as the bean's icon, is replaced by the icon chooser,
   * and is written back to the bean only on OK.
   */
  String imageFileName;
  
  /** Creates new form EditTemplateBean */
  public EditTemplateBean( Templates parent, ExternProgBean epb ) {
    // The dialog is modal, so show() at the end does not return until OK, Cancel or closing hides
    // it.
    super(SettingsManager.getOptionsDialog(), true);
    this.parent = parent;
    this.current = epb;
    this.parent = parent;
    // initComponents must run first because initFields writes into the text fields and label that
    // it creates.
    initComponents();
    initFields();
    pack();
    SettingsManager.globalCenterWindow(this);
    show();
  }
  
  /** overload for new beans */
  public EditTemplateBean( Templates parent ) {
    super(SettingsManager.getOptionsDialog(), true);
    this.parent = parent;
    // A new template starts as an empty bean and is flagged so that OK adds it to the parent;
    // existing beans are edited in place.
    this.current = new ExternProgBean();
    this.newbean = true;
    this.parent = parent;
    initComponents();
    initFields();
    pack();
    SettingsManager.globalCenterWindow(this);
    show();
  }
  
  private void initFields(){
    descField.setText( current.getDesc() );
    commandField.setText( current.getCommand() );
    this.imageFileName = current.getIcon();
    // Loads the image from the stored path and scales it to 16x16 with smooth scaling whatever its
    // size, so a 48x48 image previews at 16x16.
    ImageIcon icon = new ImageIcon( this.imageFileName );
    ImageIcon icon2 = new ImageIcon( icon.getImage().getScaledInstance( 16,16, Image.SCALE_SMOOTH ));
    iconLabel.setIcon( icon2 );
    
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jPanel1 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    descField = new javax.swing.JTextField();
    iconLabel = new javax.swing.JLabel();
    changeIcon = new javax.swing.JButton();
    jPanel4 = new javax.swing.JPanel();
    jLabel3 = new javax.swing.JLabel();
    commandField = new javax.swing.JTextField();
    changeCommand = new javax.swing.JButton();
    jPanel5 = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();
    
    setTitle(ResourceManager.getString( EditTemplateBean.class,"FrameTitle"));
    setResizable(false);
    // Closing the window goes through exitForm, which has the same effect as Cancel.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });
    
    // Stacks the name-and-icon row above the command row; the OK and Cancel buttons sit on the
    // SOUTH edge.
    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
    
    jPanel2.setLayout(new java.awt.GridBagLayout());
    
    jPanel2.setBorder(new EmptyBorder(new Insets(10, 10, 10,10)));
    jLabel2.setText(ResourceManager.getString( EditTemplateBean.class,"Template_Name"));
    jLabel2.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 11));
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(jLabel2, gridBagConstraints1);
    
    descField.setColumns(10);
    descField.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
    descField.setMinimumSize(new java.awt.Dimension(110, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(descField, gridBagConstraints1);
    
    iconLabel.setText(ResourceManager.getString( EditTemplateBean.class,"Template_Icon_"));
    iconLabel.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
    // The 40-pixel left inset separates the icon preview from the name field in the same row.
    iconLabel.setBorder(new EmptyBorder(new Insets(1, 40, 1, 10)));
    // Puts the label's text before its icon image.
    iconLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
    gridBagConstraints1 = new GridBagConstraints();
    // Icon preview and change button take grid columns 4 and 5 of row 0, after the name label and
    // field, which use default relative placement.
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    jPanel2.add(iconLabel, gridBagConstraints1);
    
    changeIcon.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    changeIcon.setText(ResourceManager.getString( EditTemplateBean.class,"Change_Icon"));
    changeIcon.setMargin(new Insets(1, 4, 1, 4));
    changeIcon.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        changeIconActionPerformed(evt);
      }
    });
    
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    jPanel2.add(changeIcon, gridBagConstraints1);
    
    jPanel1.add(jPanel2);
    
    jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));
    
    jPanel4.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
    jLabel3.setText(ResourceManager.getString( EditTemplateBean.class,"Template_URL"));
    jLabel3.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 11));
    jLabel3.setBorder(new EmptyBorder(new Insets(1, 10, 1, 10)));
    jPanel4.add(jLabel3);
    
    commandField.setColumns(20);
    commandField.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
    // Placeholder only; initFields overwrites it with the bean's command right after construction.
    commandField.setText("jTextField2");
    jPanel4.add(commandField);
    
    changeCommand.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    changeCommand.setText(ResourceManager.getString( EditTemplateBean.class,"Choose..."));
    changeCommand.setMargin(new Insets(1, 4, 1, 4));
    changeCommand.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        changeCommandActionPerformed(evt);
      }
    });
    
    jPanel4.add(changeCommand);
    
    jPanel1.add(jPanel4);
    
    getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
    
    jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));
    
    
    okButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    okButton.setText(ResourceManager.getString( EditTemplateBean.class,"OK"));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });
    
    jPanel5.add(okButton);
    
    cancelButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    cancelButton.setText(ResourceManager.getString( EditTemplateBean.class,"Cancel"));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });
    
    jPanel5.add(cancelButton);
    
    getContentPane().add(jPanel5, java.awt.BorderLayout.SOUTH);
  }
  
  private void changeCommandActionPerformed(java.awt.event.ActionEvent evt) {
    TFAPFileChooser myChooser = new TFAPFileChooser( this );
    myChooser.setFileSelectionMode( TFAPFileChooser.FILES_ONLY );
    myChooser.setFileFilter( myChooser.demoFilter );
    myChooser.setCurrentDirectory( this.commandField.getText().trim() );
    int returnVal = myChooser.showOpenDialog();
    if(returnVal == TFAPFileChooser.APPROVE) {
      this.commandField.setText( "tfap://"+myChooser.getSelectedFile().getFile() );
    }
  }
  
  /**
   * Uses a standard JFileChooser with no filter. On approval it stores the absolute path and
   * refreshes the 16x16 preview, but the bean keeps its old icon until OK.
   */
  private void changeIconActionPerformed(java.awt.event.ActionEvent evt) {
    JFileChooser myChooser = new JFileChooser();
    int returnVal = myChooser.showOpenDialog( this );
    if ( returnVal == JFileChooser.APPROVE_OPTION ) {
      this.imageFileName = myChooser.getSelectedFile().getAbsolutePath();
      ImageIcon imgico = new ImageIcon( this.imageFileName );
      ImageIcon icon2 = new ImageIcon( imgico.getImage().getScaledInstance( 16,16, Image.SCALE_SMOOTH ));
      iconLabel.setIcon( icon2 );
    }
  }
  
  /**
   * Copies name, command and icon path into the bean. Because existing beans are changed in place,
   * the parent's refresh shows the edits; a new bean reaches the parent only through
   * addExternProgBean.
   */
  private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
    current.setDesc( descField.getText() );
    String newcommand = commandField.getText();
    current.setCommand( newcommand );
    current.setIcon( this.imageFileName );
    this.parent.updateUI();
    if( newbean ){
      System.out.println( "adding new bean" );
      parent.addExternProgBean( current );
    }
    // Hiding ends the modal show() in the constructor, and dispose releases the window's native
    // resources.
    hide();
    dispose();
  }
  
  /**
   * The bean is written only in the OK handler, so dropping the dialog here leaves it exactly as
   * it was.
   */
  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
    hide();
    dispose();
  }
  
  /** Closes the dialog */
  final void exitForm(WindowEvent evt) {
    hide();
    dispose();
  }
  
  
  /**
   * These widgets are built in initComponents. descField and commandField hold the editable
   * values, and iconLabel shows the icon preview.
   */
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JTextField descField;
  private javax.swing.JLabel iconLabel;
  private javax.swing.JButton changeIcon;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JTextField commandField;
  private javax.swing.JButton changeCommand;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JButton okButton;
  private javax.swing.JButton cancelButton;
  
  
}
