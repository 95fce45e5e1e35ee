/*
 * Builds the wizard page on which the user picks a message-driven bean's JMS destination type and
 * a subscription durability, and forwards the wizard's lifecycle calls to the shared default
 * action. The constructor lays out a title, a read-only description, and two labelled combo boxes
 * in a GridBagLayout. It then disables the durability box to match the initially selected queue
 * type. After that, an item listener on the destination box keeps durability enabled only while
 * the topic type is selected.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.messagedrivenbean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import javax.swing.JPanel;

/**
 * This represents the user interface for sixth page of wizard. It extends
 * JPanel. It implements IWizardAction interface.
 */
public class MDBWizardPage6 extends JPanel implements IWizardAction {

    /**
     * Creates new form mdbWizardPage6
     */
    public MDBWizardPage6() {
        initComponents();
        // Gives the read-only text pane the panel's background so the description reads as plain
        // text on the page rather than as an input field.
        jTextPane1.setBackground(this.getBackground());
        // Needed because the first model entry, the queue type, is selected at construction. The
        // listener is attached after the model is set, so it does not fire for that initial
        // selection.
        durability.setEnabled(false); //disabling it by default
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();
        jLabel2 = new javax.swing.JLabel();
        destinationType = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        durability = new javax.swing.JComboBox();

        // The grid has four used rows: title in row 0, description spanning rows 1–2, destination
        // type in row 3 and durability in row 4, with labels in column 0 and combo boxes in column
        // 1.
        setLayout(new java.awt.GridBagLayout());

        Title.setText(ResourceManager.getString(MDBWizardPage6.class, "Select_DestinationType_-_Page_6"));
        Title.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2;
        // A row takes the largest weighty of its components. Row 4's label weight of 10.0 against
        // 0.5 for the title row and 0.5 for row 3 gives the last row most of any extra height,
        // which keeps the controls near the top.
        gridBagConstraints1.weighty = 0.5;
        add(Title, gridBagConstraints1);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        jTextPane1.setText(ResourceManager.getString(MDBWizardPage6.class, "Please_select_JMS_destination._It_can_be_either_Queue_or_Topic.\n"));
        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints6.gridheight = 2;
        gridBagConstraints6.insets = new java.awt.Insets(0, 4, 0, 7);
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints6.weighty = 2.0;
        add(jTextPane1, gridBagConstraints6);

        jLabel2.setText(ResourceManager.getString(MDBWizardPage6.class, "Destination_Type:"));
        java.awt.GridBagConstraints gridBagConstraints71 = new java.awt.GridBagConstraints();
        gridBagConstraints71.gridx = 0;
        gridBagConstraints71.gridy = 3;
        gridBagConstraints71.ipadx = 20;
        // The 100-pixel left inset indents the label. The NORTHEAST anchor pushes it toward its
        // combo box in column 1, and ipadx widens it by 20 pixels.
        gridBagConstraints71.insets = new java.awt.Insets(5, 100, 5, 0);
        gridBagConstraints71.anchor = java.awt.GridBagConstraints.NORTHEAST;
        add(jLabel2, gridBagConstraints71);

      // The items are the fully qualified JMS interface names. The listener below compares the
      // selection against the topic entry to decide whether durability applies.
      destinationType.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"javax.jms.Queue", "javax.jms.Topic" }));
        destinationType.setPreferredSize(new java.awt.Dimension(214, 20));
        // The component name comes from the resource bundle, not a literal, so code that looks
        // this box up by name depends on the same key.
        destinationType.setName(ResourceManager.getString(MDBWizardPage6.class, "DestinationType"));
        destinationType.setMinimumSize(new java.awt.Dimension(150, 20));
        destinationType.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Delegates to a private handler so the enable rule lives in one named method.
                destinationTypeItemStateChanged(evt);
            }

        });

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.insets = new java.awt.Insets(4, 0, 4, 0);
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints7.weighty = 0.5;
        add(destinationType, gridBagConstraints7);

        jLabel1.setText(ResourceManager.getString(MDBWizardPage6.class, "Subscription_Durability:"));
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 4;
        gridBagConstraints8.ipadx = 20;
        gridBagConstraints8.insets = new java.awt.Insets(5, 100, 5, 0);
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints8.weighty = 10.0;
        add(jLabel1, gridBagConstraints8);

        durability.setModel(new javax.swing.DefaultComboBoxModel(new String[] { }));
        // The two choices are localized labels, so the selected durability value is the translated
        // text for the current locale.
        durability.setModel(new javax.swing.DefaultComboBoxModel(new String[] {ResourceManager.getString(MDBWizardPage6.class, "Durable"), ResourceManager.getString(MDBWizardPage6.class, "NonDurable") }));
        durability.setPreferredSize(new java.awt.Dimension(214, 20));
        durability.setName(ResourceManager.getString(MDBWizardPage6.class, "Durability"));
        durability.setMinimumSize(new java.awt.Dimension(150, 20));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 4;
        gridBagConstraints9.insets = new java.awt.Insets(4, 0, 4, 0);
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints9.weighty = 0.5;
        add(durability, gridBagConstraints9);

    }

    /**
     * Runs on every item event, including the deselect event of the old item, and each time reads
     * the current selection. For example, choosing the topic type enables durability, and
     * switching back to the queue type disables it again.
     */
    private void destinationTypeItemStateChanged(java.awt.event.ItemEvent evt) {
        //Keep durability option enabled only if destination type is Topic.
        String type = (String) destinationType.getSelectedItem();
        if (type == "javax.jms.Topic")
            durability.setEnabled(true);
        else
            durability.setEnabled(false);
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel Title;

    private javax.swing.JComboBox destinationType;

    private javax.swing.JComboBox durability;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JTextPane jTextPane1;

    // End of variables declaration

    /**
     * This method is invoked by the wizard to initialize the page.
     * @param dfltAction Reference to the DefaultAction class compliant to the
     *        interface.
     */
    public void init(IWizardDefaultAction dfltAction) {
        // Passes a fixed constant to the default action; its meaning is defined by that action.
        dfltAction.init(7);
    }

    /**
     * implementation of IWizardAction's method
     */
    public void cancel(IWizardDefaultAction dfltAction) {
        dfltAction.cancel();
    }

    /**
     * implementation of IWizardAction's method
     */
    public void next(IWizardDefaultAction dfltAction) {
        // Hands this panel to the default action before moving on, so the page's current
        // selections are offered for the wizard properties before the page changes.
        dfltAction.updateWizardPropertiesFromFrame(this);
        // Forwards the move with -1, the same argument used for back, leaving the target page to
        // the default action.
        dfltAction.next(-1);
    }

    /**
     * implementation of IWizardAction's method
     */
    public void back(IWizardDefaultAction dfltAction) {
        dfltAction.back(-1);
    }

    /**
     * implementation of IWizardAction's method
     */
    public void help(IWizardDefaultAction dfltAction) {
        dfltAction.help();
    }

    /**
     * implementation of IWizardAction's method
     */
    public void finish(IWizardDefaultAction dfltAction) {
        dfltAction.finish();
    }

    /**
     * implementation of IWizardAction's method
     */
    public void exit(IWizardDefaultAction dfltAction) {
    }
}
