/*
 * Shows the transaction-type page of the message-driven bean wizard, with a combo box offering
 * Bean or Container. Row 0 holds a bold title, rows 1 and 2 hold a read-only description, and row
 * 3 pairs a label with the combo box. The combo's component name comes from the TransactionType
 * resource. Next passes the whole panel to updateWizardPropertiesFromFrame before advancing, so
 * the current selection is recorded when the user moves forward. The other buttons simply hand off
 * to the IWizardDefaultAction.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.messagedrivenbean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class MDBWizardPage5 extends JPanel implements IWizardAction {

    /**
     * Creates new form MDBWizardPage5
     */
    public MDBWizardPage5() {
        initComponents();
        // Must run after initComponents, which creates the pane; the matching background makes the
        // description look like plain text.
        jTextPane1.setBackground(getBackground());
    }

    private void initComponents() {
        Title = new JLabel();
        jTextPane1 = new JTextPane();
        jLabel2 = new JLabel();
        transactionType = new JComboBox();
        setLayout(new GridBagLayout());

        Title.setText(ResourceManager.getString(
            MDBWizardPage5.class, "Select_Transaction_Type_-_Page_5"));//$NON-NLS-1$
        Title.setHorizontalAlignment(SwingConstants.LEFT);
        Title.setFont(new Font("Arial", Font.BOLD, 18)); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spanning all columns puts the title over both the label column and the combo column of
        // row 3.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 0.5;
        add(Title, gridBagConstraints);
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new Font("Arial", Font.PLAIN, 12));
        // The long key, with its embedded line breaks, doubles as the lookup name in the resource
        // bundle, so it must stay exactly as written.
        jTextPane1
            .setText(ResourceManager
                .getString(
                    MDBWizardPage5.class,
                    "Please_select_transaction_type_for_this_session_bean._A_session_bean_either_\nmanages_its_own_transactions_or_that_its_transactions_are_managed_by_the_\ncontainer._\nIt_can_have_one_of_two_value:_Container_or_Bean._\n\n"));//$NON-NLS-1$
        jTextPane1.setMinimumSize(new Dimension(500, 40));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        // Spanning two rows with weighty 2.0 lets the description take a large share of the
        // height, while the minimum size above keeps it at least 40 pixels tall.
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 7);
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weighty = 2.0;
        add(jTextPane1, gridBagConstraints1);

        jLabel2.setText(ResourceManager.getString(
                MDBWizardPage5.class, "TransactionType:"));//$NON-NLS-1$

        GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
        gridBagConstraints51.gridx = 0;
        gridBagConstraints51.gridy = 3;
        // The 20-pixel ipadx widens the label, the 100-pixel left inset indents it, and NORTHEAST
        // pushes its text against the combo. Its weighty of 10.0 makes row 3 take most of the
        // leftover height, and the north anchors keep both controls at the top of that row.
        gridBagConstraints51.ipadx = 20;
        gridBagConstraints51.insets = new Insets(4, 100, 4, 0);
        gridBagConstraints51.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints51.weighty = 10.0;
        add(jLabel2, gridBagConstraints51);

        transactionType.setModel(new DefaultComboBoxModel(new String[] {}));
        // A DefaultComboBoxModel built from a non-empty array selects its first element, so Bean
        // is chosen by default unless the user changes it.
        transactionType.setModel(new DefaultComboBoxModel(new String[] {
            ResourceManager.getString(MDBWizardPage5.class, "Bean"),
            ResourceManager.getString(MDBWizardPage5.class, "Container")}));
        // Preferred and minimum sizes that differ by only 4 pixels keep the combo at roughly 210
        // to 214 by 20 pixels whatever room GridBagLayout has.
        transactionType.setPreferredSize(new Dimension(214, 20));
        // The component name comes from a resource string, so its value follows the bundle rather
        // than being fixed in code.
        transactionType.setName(ResourceManager.getString(
                MDBWizardPage5.class, "TransactionType"));//$NON-NLS-1$
        transactionType.setMinimumSize(new Dimension(210, 20));
        transactionType.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transactionTypeActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        // Column 1 puts the combo just right of the label in the same row 3.
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.insets = new Insets(4, 0, 4, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.weighty = 0.5;
        add(transactionType, gridBagConstraints2);
    }

    private void transactionTypeActionPerformed(java.awt.event.ActionEvent evt) {
    }

    public void init(IWizardDefaultAction defaultAction) {
        defaultAction.init(7);
    }

    public void cancel(IWizardDefaultAction defaultAction) {
        defaultAction.cancel();
    }

    public void next(IWizardDefaultAction defaultAction) {
        // Only this path copies the chosen transaction type into the wizard properties before the
        // page changes.
        defaultAction.updateWizardPropertiesFromFrame(this);
        defaultAction.next(-1);
    }

    /**
     * Unlike next, back does not call updateWizardPropertiesFromFrame, so a selection changed on
     * this page is not copied when the user goes back.
     */
    public void back(IWizardDefaultAction defaultAction) {
        defaultAction.back(-1);
    }

    public void help(IWizardDefaultAction defaultAction) {
        defaultAction.help();
    }

    public void finish(IWizardDefaultAction defaultAction) {
        defaultAction.finish();
    }

    /**
     * Leaving this page needs no cleanup, so exit does nothing.
     */
    public void exit(IWizardDefaultAction defaultAction) {
    }

    private JLabel jLabel2;
    private JTextPane jTextPane1;
    private JLabel Title;
    private JComboBox transactionType;
}
