/*
 * Shows the wizard page where the user picks the session type. A bold title, a read-only
 * explanation and a labeled combo box are laid out in a GridBagLayout. The combo lists the two
 * session types as localized strings. When the wizard manager calls back through IWizardAction,
 * next copies the page's state into the wizard properties before advancing. The other buttons pass
 * straight to the manager.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.sessionbean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

/** 
OVERVIEW
- This class extends JPanel and implement WizardAction 
- WizardAction will call back corresponding wizard page's function when wizard's command buttons clicked.
*/
public class SessionBeanWizardPage5 extends javax.swing.JPanel implements IWizardAction
{
    /** Creates new form document */
    public SessionBeanWizardPage5()
    {
        initComponents();
        // Runs after initComponents so that jTextPane1 exists. It gives the read-only pane the
        // panel's background, so it reads as a label.
        jTextPane1.setBackground(this.getBackground());
        
    }




    private void initComponents()
    {
        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();
        jLabel2 = new javax.swing.JLabel();
        sessionType = new javax.swing.JComboBox();
        setLayout(new GridBagLayout());


        Title.setText(ResourceManager.getString(SessionBeanWizardPage5.class,"Select_Session_Type_-_Page_5"));
        Title.setHorizontalAlignment(SwingConstants.LEFT);
        Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18)); // NOI18N

        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2D;
        gridBagConstraints1.weighty = 0.5D;
        add(Title, gridBagConstraints1);

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12)); // NOI18N
		
        jTextPane1.setText(ResourceManager.getString(SessionBeanWizardPage5.class,"Please_select_sessioin_type_for_this_session_bean._It_can_be_either_\nstatefull_or_stateless.\n"));

        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.gridheight = 2;
        gridBagConstraints2.insets = new Insets(0, 4, 0, 7);
        gridBagConstraints2.anchor = GridBagConstraints.NORTH;
        // Weighty 2.0 against the title's 0.5 gives the explanation more spare height than the
        // title row.
        gridBagConstraints2.weighty = 2.0D;
        add(jTextPane1, gridBagConstraints2);

        jLabel2.setText(ResourceManager.getString(SessionBeanWizardPage5.class,"Session_Type:"));
		GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.ipadx = 20;
        // The 100-pixel left inset and NORTHEAST anchor push the label right, toward the combo in
        // column 1 of the same row.
        gridBagConstraints3.insets = new Insets(4, 100, 4, 0);
        gridBagConstraints3.anchor = GridBagConstraints.NORTHEAST;
        // Row 3 takes its weight from its largest member, 10.0. Against 0.5 for the title and 2.0
        // for the text, it gets most of the spare height. Because label and combo are anchored
        // north, that space ends up below them.
        gridBagConstraints3.weighty = 10.0D;
        add(jLabel2, gridBagConstraints3);

        sessionType.setModel(new DefaultComboBoxModel(new String[] { "Stateful", "Stateless" }));
		
        // Replaces the model above with the localized session types
        sessionType.setModel(new DefaultComboBoxModel(new String[] {ResourceManager.getString(SessionBeanWizardPage5.class,"Stateful"),ResourceManager.getString(SessionBeanWizardPage5.class,"Stateless")}));
		
        // Preferred 214 and minimum 210 keep the combo near a fixed width instead of shrinking to
        // its text when space runs short.
        sessionType.setPreferredSize(new java.awt.Dimension(214, 20));
        sessionType.setName(ResourceManager.getString(SessionBeanWizardPage5.class,"SessionType"));
        sessionType.setMinimumSize(new java.awt.Dimension(210, 20));
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.insets = new Insets(4, 0, 4, 0);
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.weighty = 0.5D;
        add(sessionType, gridBagConstraints4);

    }




    public void init(IWizardDefaultAction wizardManager)
    {
        // The value differs from page 1, which passes 5.
        wizardManager.init(7);
    }


    public void cancel(IWizardDefaultAction wizardManager)
    {
        wizardManager.cancel();
    }


    public void next(IWizardDefaultAction wizardManager)
    {
        // Copies the selected session type into the wizard properties before advancing, so the
        // choice survives when the page is left.
        wizardManager.updateWizardPropertiesFromFrame(this);
        wizardManager.next(-1);
    }


    public void back(IWizardDefaultAction wizardManager)
    {
        // Goes back without copying the current selection, unlike next.
        wizardManager.back(-1);
    }


    public void help(IWizardDefaultAction wizardManager)
    {
        wizardManager.help();
    }


    public void finish(IWizardDefaultAction wizardManager)
    {
        wizardManager.finish();
    }


    public void exit(IWizardDefaultAction wizardManager)
    {
    }


    private javax.swing.JLabel Title;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JComboBox sessionType;
}
