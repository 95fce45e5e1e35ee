/*
 * A Swing wizard page that proposes and edits the class names for an EJB: the bean class, remote
 * and home interfaces, and optional local-remote and local-home interfaces. The constructor builds
 * every field once, and init must run later to fill defaults from the BeanName, BeanType and
 * PackageName wizard properties. For a message-driven bean, init hides all interface fields. next
 * hands the page to the action to update the wizard properties, then moves on only when the
 * interface names pass the distinctness check. The other buttons delegate straight to the action.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.common;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class EJBWizardPage4 extends JPanel implements IWizardAction {
    
    /**
      * Constructor
      */
    public EJBWizardPage4() {
        //initialize components
        initComponents();
        // Initialize text panes
        jTextPane1.setBackground(getBackground());
        // The read-only text panes take the panel's background so they read as plain text, not
        // input boxes; this must follow initComponents, which creates them.
        jTextPane2.setBackground(getBackground());
    }
    
    /**
      * This method is called from within the constructor to
      * initialize the form.
      */
    private void initComponents() {
        // Every component is created before any layout call, so each later add and the
        // constructor's background calls find non-null fields.
        Title = new JLabel();
        jLabel3 = new JLabel();
        beanClass = new JTextField();
        jTextPane1 = new JTextPane();
        jLabel1 = new JLabel();
        remoteInterface = new JTextField();
        jLabel2 = new JLabel();
        homeInterface = new JTextField();
        jLabel4 = new JLabel();
        localremoteInterface = new JTextField();
        jLabel5 = new JLabel();
        localhomeInterface = new JTextField();
        jTextPane2 = new JTextPane();
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
        
        // Minimum and preferred size are both 600x300, so a containing layout cannot shrink the
        // page below that.
        setPreferredSize(new Dimension(600,300));
        setMinimumSize(new Dimension(600,300));
        Title.setText(ResourceManager.getString(EJBWizardPage4.class, "Changing_your_EJB_Class_Name_-_Page_4"));
        Title.setHorizontalAlignment(SwingConstants.LEFT);
        Title.setFont(new Font("Arial", Font.BOLD, 18));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // REMAINDER makes the title span every column of row 0, above both the label column (gridx
        // 0) and the field column (gridx 1).
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 0.5;
        add(Title, gridBagConstraints);
        
        jLabel3.setText(ResourceManager.getString(EJBWizardPage4.class, "Bean_Class:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Position comes from gridx/gridy, not from the order of add calls: the bean class row is
        // 5, below remote (row 3) and home (row 4), although it is added first.
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 20;
        // The 100-pixel left inset indents the label column, and NORTHEAST pushes each label
        // against its field in column 1; every label on this page uses the same constraints.
        gridBagConstraints.insets = new Insets(4, 100, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weighty = 1.0;
        add(jLabel3, gridBagConstraints);
        
        beanClass.setPreferredSize(new Dimension(155,20));
        // The component name comes from the resource bundle under the given key rather than from a
        // literal, so the resources decide it.
        beanClass.setName(ResourceManager.getString(EJBWizardPage4.class, "BeanClass"));
        beanClass.setMinimumSize(new Dimension(150,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 70;
        gridBagConstraints.insets = new Insets(4, 0, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 0.5;
        add(beanClass, gridBagConstraints);
        
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new Font("Arial", Font.PLAIN, 12));
        jTextPane1.setText(ResourceManager.getString(EJBWizardPage4.class, "Please_select_a_name_for_the_bean_class,_remote_interface_and_\nhome_interface._If_you_want_to_keep_the_default_names,_just_press\n'Next'.\n"));
        jTextPane1.setMinimumSize(new Dimension(500,40));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // gridheight 2 makes the instructions fill rows 1 and 2, which is why the first label row
        // is 3.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(0, 4, 0, 7);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 2.0;
        add(jTextPane1, gridBagConstraints);
        
        jLabel1.setText(ResourceManager.getString(EJBWizardPage4.class, "Remote_Interface:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.insets = new Insets(4, 100, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        add(jLabel1, gridBagConstraints);
        
        remoteInterface.setPreferredSize(new Dimension(155,20));
        remoteInterface.setName(ResourceManager.getString(EJBWizardPage4.class, "RemoteInterface"));
        remoteInterface.setMinimumSize(new Dimension(155,20));
        // Pressing Enter in this field fires the listener, which forwards to
        // remoteInterfaceActionPerformed.
        remoteInterface.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                remoteInterfaceActionPerformed(evt);
            }
        });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 70;
        gridBagConstraints.insets = new Insets(4, 0, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(remoteInterface, gridBagConstraints);
        
        jLabel2.setText(ResourceManager.getString(EJBWizardPage4.class, "Home_Interface:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.insets = new Insets(4, 100, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        add(jLabel2, gridBagConstraints);
        
        homeInterface.setPreferredSize(new Dimension(155,20));
        homeInterface.setName(ResourceManager.getString(EJBWizardPage4.class, "HomeInterface"));
        homeInterface.setMinimumSize(new Dimension(155,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 70;
        gridBagConstraints.insets = new Insets(4, 0, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(homeInterface, gridBagConstraints);
        
        jLabel4.setText(ResourceManager.getString(EJBWizardPage4.class, "_LocalRemote_Interface:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.insets = new Insets(4, 100, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        add(jLabel4, gridBagConstraints);
        
        localremoteInterface.setPreferredSize(new Dimension(155,20));
        localremoteInterface.setName(ResourceManager.getString(EJBWizardPage4.class, "LocalRemoteInterface"));
        localremoteInterface.setMinimumSize(new Dimension(155,20));
        localremoteInterface.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                localremoteInterfaceActionPerformed(evt);
            }
        });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.ipadx = 70;
        gridBagConstraints.insets = new Insets(4, 0, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(localremoteInterface, gridBagConstraints);
        
        jLabel5.setText(ResourceManager.getString(EJBWizardPage4.class, "LocalHome_Interface:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.insets = new Insets(4, 100, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        // Each row's weight is the largest weighty in that row, so 10.0 here gives row 10 most of
        // the spare height and keeps the rows above packed toward the top.
        gridBagConstraints.weighty = 10.0;
        add(jLabel5, gridBagConstraints);
        
        localhomeInterface.setPreferredSize(new Dimension(155,20));
        localhomeInterface.setName(ResourceManager.getString(EJBWizardPage4.class, "LocalHomeInterface"));
        localhomeInterface.setMinimumSize(new Dimension(155,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 70;
        gridBagConstraints.insets = new Insets(4, 0, 4, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(localhomeInterface, gridBagConstraints);
        
        jTextPane2.setEditable(false);
        jTextPane2.setFont(new Font("Arial", Font.PLAIN, 12));
        jTextPane2.setText(ResourceManager.getString(EJBWizardPage4.class, "If_you_wish_to_create_LocalHome_Interface_and\nLocalRemote_Interface_please_provide_the_following_information:"));
        jTextPane2.setPreferredSize(new Dimension(357,56));
        jTextPane2.setMinimumSize(new Dimension(500,40));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // This pane spans rows 6 and 7, so the local-remote row at 9 leaves row 8 empty;
        // GridBagLayout gives an empty row no height.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(6, 8, 0, 7);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        add(jTextPane2, gridBagConstraints);
        
    }
    
    
    
    
    // Event handler for features activated by keyboard, buttons, etc.
    private void localremoteInterfaceActionPerformed(ActionEvent evt) {
    }
    
    
    
    // Event handler for features activated by keyboard, buttons, etc.
    private void remoteInterfaceActionPerformed(ActionEvent evt) {
    }
    
    
    /**
      * Initializes the action class with the wizard template and
      * performs any initialization/init work required by this frame.
      * @param action the wizard action */
    public void init(IWizardDefaultAction action) {
        String packageName=null;
        action.init(7);
        // Initialize the EJBClass wizard components
        Properties parameters =action.getWizardProperties();
        String beanName = parameters.getProperty("BeanName");
        String beanType = parameters.getProperty("BeanType");
        packageName=parameters.getProperty("PackageName");
        // Trimming and appending a dot gives the prefix for every default name. For example, "
        // org.sample " becomes "org.sample.". A null or blank package gives "", so names never
        // start with a dot.
        if(packageName !=null && packageName.trim().length() > 0) {
            packageName = packageName.trim() + ".";
        } else {
            packageName = "";
        }
        // Calling equals on the literal avoids a NullPointerException when BeanType is absent. Any
        // other value, including null, takes the else branch.
        if("MessageDriven".equals(beanType)) {
            beanClass.setText(packageName+beanName+"MDB");
            // The message-driven branch hides the interface widgets rather than removing them, so
            // the layout stays intact. next tests remoteInterface.isVisible() to know whether to
            // validate.
            jLabel1.setVisible(false);
            jLabel2.setVisible(false);
            remoteInterface.setVisible(false);
            homeInterface.setVisible(false);
            jLabel4.setVisible(false);
            jLabel5.setVisible(false);
            jTextPane2.setVisible(false);
            localremoteInterface.setVisible(false);
            localhomeInterface.setVisible(false);
            
        } else {
            // For BeanName "Account" and prefix "org.sample.", the defaults are
            // "org.sample.AccountEJB", "org.sample.Account" and "org.sample.AccountHome". A
            // message-driven bean instead gets "org.sample.AccountMDB". The local fields are never
            // filled here.
            beanClass.setText(packageName + beanName + "EJB");
            remoteInterface.setText(packageName + beanName);
            homeInterface.setText(packageName + beanName + "Home");
        }
    }
    
    /**
      * Cancels this wizard
      * @param action the wizard action */
    public void cancel(IWizardDefaultAction action) {
        // Cancelling is left to the action, with nothing read from the fields first.
        action.cancel();
    }
    
    /**
      * Listener for the 'Next' button
      * @param action the wizard action */
    public void next(IWizardDefaultAction action) {
        // The properties are updated before validation runs. When the dialog rejects the names,
        // the wizard properties already hold the rejected values.
        action.updateWizardPropertiesFromFrame(this);// set values from the controls in GUI
        String rInterface = remoteInterface.getText();
        String hInterface = homeInterface.getText();
        String lrInterface = localremoteInterface.getText();
        String lhInterface = localhomeInterface.getText();
        // Pairs that must differ: remote/home, remote/localremote, remote/localhome,
        // home/localhome and home/localremote. compareTo is an exact, case-sensitive comparison,
        // so "Foo" and "foo" count as distinct. A message-driven bean hides the interface fields and
        // skips the check.
        if(!remoteInterface.isVisible() || rInterface.compareTo(hInterface) != 0 && rInterface.compareTo(lrInterface) != 0 && rInterface.compareTo(lhInterface) != 0 && hInterface.compareTo(lhInterface) != 0 && hInterface.compareTo(lrInterface) != 0) {
            // localremote and localhome are never compared with each other. For example, remote
            // "Account", home "AccountHome" and both local fields empty passes. Remote "Account"
            // with local remote "Account" fails.
            action.next(-1);
        } else {
            // After the dialog closes, next returns without calling action.next, so the user stays
            // on this page.
            JOptionPane.showMessageDialog(this,ResourceManager.getString(EJBWizardPage4.class, "Please_give_distinct_names"));
        }
    }
    
    /**
      * Listener for the 'Back' button
      * @param action the wizard action */
    public void back(IWizardDefaultAction action) {
        // Going back neither validates nor pushes the field values into the wizard properties,
        // unlike next.
        action.back(-1);
    }
    
    /**
      * Listener for the 'Help' button
      * @param action the wizard action */
    public void help(IWizardDefaultAction action) {
        // Help handling is left entirely to the action.
        action.help();
    }
    
    /**
      * Listener for the 'Finish' button
      * @param action the wizard action */
    public void finish(IWizardDefaultAction action) {
        // Finishing skips the distinctness check in next, and nothing here pushes the field values
        // first.
        action.finish();
    }
    
    /**
      * Does nothing on this page.
      * @param action the wizard action */
    public void exit(IWizardDefaultAction action) {
    }
    
    // Variables declaration
    private JLabel Title;
    /**
     * The label names do not follow row order: jLabel3 labels the bean class, jLabel1 and jLabel2
     * label remote and home, and jLabel4 and jLabel5 label local remote and local home.
     */
    private JLabel jLabel3;
    private JTextField beanClass;
    /**
     * jTextPane1 holds the top instructions. jTextPane2 holds the local-interface prompt, which
     * init hides for a message-driven bean.
     */
    private JTextPane jTextPane1;
    private JLabel jLabel1;
    /**
     * The text of remoteInterface is used by next, and so is its visibility, which decides whether
     * validation runs.
     */
    private JTextField remoteInterface;
    private JLabel jLabel2;
    private JTextField homeInterface;
    private JLabel jLabel4;
    private JTextField localremoteInterface;
    private JLabel jLabel5;
    private JTextField localhomeInterface;
    private JTextPane jTextPane2;
    // End of variables declaration
}
