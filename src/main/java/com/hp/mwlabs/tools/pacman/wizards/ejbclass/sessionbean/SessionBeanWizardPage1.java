/*
 * Shows the first page of the session bean wizard, a welcome title above a read-only text pane
 * that lists what the wizard will create. Both texts come from resources looked up through this
 * class. The wizard manager calls back through IWizardAction. init tags the wizard properties with
 * the session bean type. next copies this page's values into the manager before moving on. The
 * other buttons hand straight back to the manager.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.sessionbean;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardAction;
import com.hp.mwlabs.tools.pacman.wizardcore.IWizardDefaultAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.SwingConstants;

/** 
OVERVIEW
- This class extends JPanel and implement WizardAction 
- WizardAction will call back corresponding wizard page's function when wizard's command buttons clicked.
*/
public class SessionBeanWizardPage1 extends javax.swing.JPanel implements IWizardAction
{
    /** Creates new form document */
    public SessionBeanWizardPage1()
    {
        initComponents();
        // Must run after initComponents, since jTextPane1 is null until then. Matching the panel's
        // background keeps the read-only pane from looking like an editable field.
        jTextPane1.setBackground(this.getBackground());
        
    }

    private void initComponents()
    {
        Title = new javax.swing.JLabel();
        jTextPane1 = new javax.swing.JTextPane();
        setLayout(new GridBagLayout());


        Title.setText(ResourceManager.getString(SessionBeanWizardPage1.class,"Welcome_to_the_New_Session_Bean_Wizard"));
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
        // The title sits in row 0 across the whole width, with weighty 0.5 against the text pane's
        // 2.0. The text pane takes rows 1 and 2, so it gets the larger share of any spare height.
        gridBagConstraints1.weightx = 0.2D;
        gridBagConstraints1.weighty = 0.5D;
        add(Title, gridBagConstraints1);
        

        jTextPane1.setEditable(false);
        jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12)); // NOI18N

        jTextPane1.setText(ResourceManager.getString(SessionBeanWizardPage1.class,"This_wizard_will_help_you_to_add_an_empty_session_bean_into\ncurrent_project_by_creating_following:\n\n-_Enterprise_Bean_Class\n-_Home_Interface\n-_Remote_Interface\n-_Select_Session_Type\n-_Select_Transaction_Type\n\nClick_on_Next_to_begin..."));
        
        // Keeps the text pane at least 500 by 40 when the panel is squeezed.
        jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
        GridBagConstraints gridBagConstraints2;

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.gridheight = 2;
        gridBagConstraints2.insets = new Insets(0, 4, 0, 7);
        gridBagConstraints2.anchor = GridBagConstraints.NORTH;
        // With anchor NORTH and no fill, the pane keeps its own size and sits at the top of the
        // taller area that this weight gives it.
        gridBagConstraints2.weighty = 2.0D;
        add(jTextPane1, gridBagConstraints2);
    }
    
    /**Sets up the wizard buttons for this page and marks the bean type as session.
     */
    public void init(IWizardDefaultAction wizardManager)
    {
        // Each page passes its own value here; page 5 passes 7.
        wizardManager.init(5);
        // The property is set on entry to the first page, so later pages and the template can read
        // the bean type before the user presses Next.
        wizardManager.getWizardProperties().setProperty("BeanType","Session");
    }
    
    /**Implementation of cancel button
     */
    public void cancel(IWizardDefaultAction wizardManager)
    {
        wizardManager.cancel();
    }

    /**Implementation of next button
     */
    public void next(IWizardDefaultAction wizardManager)
    {
        // The page's values are copied into the wizard properties before the manager leaves the
        // page, so nothing entered here is lost on Next.
        wizardManager.updateWizardPropertiesFromFrame(this);
        wizardManager.next(-1);
    }

    /**Implementation of back button
     */
    public void back(IWizardDefaultAction wizardManager)
    {
        // Unlike next, back does not copy this page's values first.
        wizardManager.back(-1);
    }

    /**Implementation of help button
     */
    public void help(IWizardDefaultAction wizardManager)
    {
        wizardManager.help();
    }

    /**Implementation of finish button
     */
    public void finish(IWizardDefaultAction wizardManager)
    {
        wizardManager.finish();
    }

    /**Implementation of exit button
     */
    public void exit(IWizardDefaultAction wizardManager)
    {
    }

    private javax.swing.JLabel Title;
    private javax.swing.JTextPane jTextPane1;
}
