/*
 * Builds a wizard page where the user picks an entity bean's primary key class: a basic type from
 * a fixed list, a compound class named in a text field, or java.lang.Object. The three radio
 * buttons share one button group and send their item events to one handler, which enables only the
 * input that belongs to the chosen option. When the wizard shows the page, init proposes a
 * compound class name from the package and bean names and sets which input starts enabled. On
 * next, the page pushes its values into the wizard properties, picks the key for the selected
 * option, stores it as PrimaryKey and advances, or shows an error dialog and stays on the page.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.entitybean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * The wizard drives the page only through the IWizardAction callbacks, each of which receives the
 * shared context that holds the wizard properties.
 */
public class EntityBeanWizardPage6 extends javax.swing.JPanel implements IWizardAction
{
    
    /** Creates new form EntityBeanWizardPage6 */
    public EntityBeanWizardPage6()
    {
        initComponents();
        // Giving the read-only text pane the panel's background makes the instructions read as
        // part of the page rather than as an input box.
        jTextPane1.setBackground(this.getBackground());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();
        basicKeyClass = new javax.swing.JComboBox();
        basicKey = new javax.swing.JRadioButton();
        compoundKey = new javax.swing.JRadioButton();
        objectKey = new javax.swing.JRadioButton();
        compoundKeyClass = new javax.swing.JTextField();
        
        setLayout(new java.awt.GridBagLayout());
        
        
        
        Title.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "Select_Primary_Key_-_Page_6"));
        Title.setHorizontalAlignment(SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
        
        
        
        
        // Rows run top to bottom: title at row 0, the instructions over rows 1 and 2, then each
        // radio button followed by its own input, and the object option last at row 7.
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new java.awt.Insets(0, 4, 0, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints3.weightx = 0.2;
        gridBagConstraints3.weighty = 0.5;
        add(Title, gridBagConstraints3);
        
        
        
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jTextPane1.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "Please_specify_a_primary_key_for_your_entity_bean._It_can_be_\na_simple_type_such_as_Integer,_String,_or_a_compound_class._\nYou_can_also_defer_definition,_in_which_case_java.lang.Object_\nwill_be_used.\n"));
        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        
        
        
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints7.gridheight = 2;
        gridBagConstraints7.insets = new java.awt.Insets(0, 4, 0, 7);
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints7.weighty = 2.0;
        add(jTextPane1, gridBagConstraints7);
        
        
        
        // DefaultComboBoxModel selects the first entry, so java.lang.String is the basic key shown
        // until the user picks another of the thirteen classes.
        basicKeyClass.setModel(new DefaultComboBoxModel(
        new String[] { "java.lang.String", "java.math.BigDecimal", "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Float", "java.lang.Double", "java.lang.Byte", "java.lang.Character", "java.lang.Boolean", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp" }));
        
        basicKeyClass.setPreferredSize(new java.awt.Dimension(310, 20));
        basicKeyClass.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "BasicKeyClass"));
        basicKeyClass.setMinimumSize(new java.awt.Dimension(210, 20));
        
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 4;
        // The left inset of 115 against 100 for the radio buttons indents each input field under
        // the option it belongs to.
        gridBagConstraints9.insets = new java.awt.Insets(4, 115, 4, 0);
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints9.weighty = 0.5;
        add(basicKeyClass, gridBagConstraints9);
        
        
        
        // Basic is selected before its listener is attached, so no event fires for this default;
        // init sets the matching enabled states instead.
        basicKey.setSelected(true);
        basicKey.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "Use_a_basic_primary_key_class._Select_a_class_below"));
        buttonGroup1.add(basicKey);
        basicKey.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "BasicKey"));
        basicKey.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                basicKeyItemStateChanged(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.insets = new java.awt.Insets(4, 100, 4, 0);
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        add(basicKey, gridBagConstraints10);
        
        
        
        compoundKey.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "Use_a_compound_primary_key_class._Put_the_name_below._"));
        buttonGroup1.add(compoundKey);
        compoundKey.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "CompoundKey"));
        compoundKey.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                compoundKeyItemStateChanged(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 5;
        gridBagConstraints11.insets = new java.awt.Insets(4, 100, 4, 0);
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        add(compoundKey, gridBagConstraints11);
        
        
        
        objectKey.setText(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "Defer_Definition_(Using_java.lang.Object)"));
        buttonGroup1.add(objectKey);
        objectKey.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "ObjectKey"));
        objectKey.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                objectKeyItemStateChanged(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 7;
        gridBagConstraints12.insets = new java.awt.Insets(4, 100, 4, 0);
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The weight of 10.0 on the last row takes most of the spare height, which keeps the rows
        // above packed toward the top of the page.
        gridBagConstraints12.weighty = 10.0;
        add(objectKey, gridBagConstraints12);
        
        
        
        compoundKeyClass.setPreferredSize(new java.awt.Dimension(310, 21));
        compoundKeyClass.setName(com.hp.mwlabs.tools.pacman.util.ResourceManager.getString(EntityBeanWizardPage6.class, "CompoundKeyClass"));
        compoundKeyClass.setMinimumSize(new java.awt.Dimension(155, 21));
        
        
        
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 6;
        gridBagConstraints14.insets = new java.awt.Insets(4, 115, 4, 0);
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        add(compoundKeyClass, gridBagConstraints14);
        
        
        
    }
    
    /**
     * All three radio button handlers forward to keyStateChanged, so the enable rules live in one
     * place.
     */
    private void objectKeyItemStateChanged(java.awt.event.ItemEvent evt)
    {
        keyStateChanged(evt);
    }
    
    private void compoundKeyItemStateChanged(java.awt.event.ItemEvent evt)
    {
        keyStateChanged(evt);
    }
    
    private void basicKeyItemStateChanged(java.awt.event.ItemEvent evt)
    {
        keyStateChanged(evt);
    }
    
    /** Enables only the input field that belongs to the chosen key option. */
    private void keyStateChanged(java.awt.event.ItemEvent evt)
    {
        // Only the three radio buttons register this handler, and the item of a button's ItemEvent
        // is the button itself, so the cast holds.
        JRadioButton curr = (JRadioButton)evt.getItem();
        // The event type is not checked, so deselect events run this code too. In a ButtonGroup
        // the old button's deselect fires before the new button's select, so the newly chosen
        // button's event runs last and decides the final state.
        if(curr==basicKey)
        {
            basicKeyClass.setEnabled(true);
            compoundKeyClass.setEnabled(false);
            
        } else if(curr==compoundKey)
        {
            basicKeyClass.setEnabled(false);
            compoundKeyClass.setEnabled(true);
            
        } else if(curr==objectKey)
        {
            basicKeyClass.setEnabled(false);
            compoundKeyClass.setEnabled(false);
            
            
        }
    }
    
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel Title;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JComboBox basicKeyClass;
    
    private javax.swing.JRadioButton basicKey;
    private javax.swing.JRadioButton compoundKey;
    private javax.swing.JRadioButton objectKey;
    private javax.swing.JTextField compoundKeyClass;
    
    /**
     * Runs each time the wizard shows the page. It fills in a suggested compound key name only
     * when none is stored yet, so a name the user typed earlier is kept.
     */
    public void init(IWizardDefaultAction context) {
        context.init(7);
        Properties props = context.getWizardProperties();
        String compoundName = props.getProperty("CompoundKeyClass");
        // Example: PackageName "com.acme" and BeanName "Order" give "com.acme.OrderPK". A missing
        // or blank package gives just "OrderPK", with no leading dot.
        if(compoundName==null || compoundName.trim().length()<=0) {
            String pkg = props.getProperty("PackageName");
            String bean = props.getProperty("BeanName");
            if(pkg==null || pkg.trim().length()<=0)
                pkg="";
            else
                pkg = pkg.trim()+'.';
            
            pkg += bean + "PK";
            compoundKeyClass.setText(pkg);
        }
        // A PrimaryKey stored on an earlier pass through the page decides which input is enabled
        // when the page is shown again.
        String prim = props.getProperty("PrimaryKey");
        if(prim!=null && prim.trim().length()>0) {
            if(prim==compoundName){
                basicKeyClass.setEnabled(false);
                compoundKeyClass.setEnabled(true);
                
            } else if(prim=="java.lang.Object"){
                basicKeyClass.setEnabled(false);
                compoundKeyClass.setEnabled(false);
                
            } else {
                basicKeyClass.setEnabled(true);
                compoundKeyClass.setEnabled(false);
            }
        } else {
            basicKeyClass.setEnabled(true);
            compoundKeyClass.setEnabled(false);
        }
    }
    
    /**
     * Cancel, back, help and finish pass straight to the wizard context; only next does work of
     * its own on this page.
     */
    public void cancel(IWizardDefaultAction context) {
        context.cancel();
    }
    
    /**
     * The frame update has to come first, because the key class is read back from the wizard
     * properties under BasicKeyClass or CompoundKeyClass, not from the widgets.
     */
    public void next(IWizardDefaultAction context) {
        context.updateWizardPropertiesFromFrame(this);
        Properties props = context.getWizardProperties();
        // getProperty may return null, so the check below rejects both null and empty. A name made
        // only of spaces is trimmed to empty and is rejected too.
        String primKey="";
        // If no button were selected, primKey would keep its empty start value and fail the check
        // below. The object option needs no lookup because its class is fixed.
        if(basicKey.isSelected())
            primKey = props.getProperty("BasicKeyClass");
        else if(compoundKey.isSelected())
            primKey = props.getProperty("CompoundKeyClass");
        else if(objectKey.isSelected())
            primKey = "java.lang.Object";
        
        if(primKey!=null && primKey.trim().length()>0) {
            // PrimaryKey is stored before the wizard advances, so later pages and init on a return
            // visit can read it.
            props.setProperty("PrimaryKey", primKey);
            context.next(-1);
        } else {
            String msg = ResourceManager.getString(EntityBeanWizardPage6.class, "Please_provide_a_valid_primary_key_class_before_proceeding.");
            String title = ResourceManager.getString(EntityBeanWizardPage6.class, "Validation_Error");
            JOptionPane.showMessageDialog(
            this,
            msg,
            title,
            JOptionPane.ERROR_MESSAGE);
            
            // Focus moves to the compound field only when it is enabled, which means the compound
            // option is the one in force; the dialog has already closed at this point, since the
            // message dialog is modal.
            if(compoundKeyClass.isEnabled())
                compoundKeyClass.requestFocus();
        }
    }
    
    public void back(IWizardDefaultAction context) {
        context.back(-1);
    }
    
    public void help(IWizardDefaultAction context) {
        context.help();
    }
    
    public void finish(IWizardDefaultAction context) {
        context.finish();
    }
    
    public void exit(IWizardDefaultAction context) {
    }
 
 }
