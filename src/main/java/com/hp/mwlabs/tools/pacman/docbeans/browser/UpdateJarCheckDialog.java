/*
 * Asks the user, in a modal dialog owned by the main frame, to confirm updating a jar after
 * closing every file inside it. The constructor builds the widgets, fills the three labels with
 * the jar's name and localized text, and packs the dialog without showing it. Showing it blocks
 * until Yes, No or the window close button hides and disposes it. Only Yes sets the public YES
 * flag, so it stays false on both other paths and can be read afterwards for the answer.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class UpdateJarCheckDialog extends JDialog {
    /**
     * Answer read after the dialog closes; it starts false and only the Yes button sets it, so any
     * other way of closing counts as a refusal.
     */
    public boolean YES = false;
    private JPanel jPanel1;
    private JButton yesButton;
    private JButton noButton;
    private JPanel jPanel2;
    private JLabel warning;
    private JLabel detailLabel;
    private JLabel sureLabel;
    
    public UpdateJarCheckDialog(NormalJar jar) {
        // Modal with the main frame as owner, so showing it blocks input to that frame until it
        // closes.
        super(MessageFactory.getMainFrame(), true);
        initComponents();
        // Replaces the placeholder texts set in initComponents, inserting the jar name between two
        // localized fragments.
        warning.setText(ResourceManager.getString(UpdateJarCheckDialog.class, "Please_make_sure_all_files_inside_of_")+jar.getName()+" "+ResourceManager.getString(UpdateJarCheckDialog.class, "_are_closed_before_updating."));
        detailLabel.setText(ResourceManager.getString(UpdateJarCheckDialog.class, "This_included_files_opened_within_pacman_and_those_opened_externally."));
        sureLabel.setText(ResourceManager.getString(UpdateJarCheckDialog.class, "Are_you_sure")+jar.getName()+"?");
        // pack sizes the window to the labels' final texts, which is why it follows the setText
        // calls.
        pack();
    }
    
    /**
     * Builds a right-aligned button row at the bottom and a GridBag panel of three stacked labels
     * in the center; the label texts set here are placeholders that the constructor overrides.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        yesButton = new JButton();
        noButton = new JButton();
        jPanel2 = new JPanel();
        warning = new JLabel();
        detailLabel = new JLabel();
        sureLabel = new JLabel();
        
        setTitle("Update Jar?");
        // Closing from the title bar disposes the window and also runs closeDialog, leaving YES
        // false.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("RollBack Jar?");
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    closeDialog(e);
                }
            });
            
        // Ten pixels of horizontal and five of vertical gap around the two buttons.
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        
        yesButton.setFont(new Font("Default", Font.PLAIN, 11));
        yesButton.setText(ResourceManager.getString(UpdateJarCheckDialog.class, "Yes,_Update_Jar"));
        yesButton.requestFocus();
        yesButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    yesButtonActionPerformed(e);
                }
            });
        
        jPanel1.add(yesButton);
        
        noButton.setFont(new Font("Default", Font.PLAIN, 11));
        noButton.setText(ResourceManager.getString(UpdateJarCheckDialog.class, "No,_Do_Not_Update_Jar"));
        noButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    noButtonActionPerformed(e);
                }
            });
        
        jPanel1.add(noButton);
        
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        
        jPanel2.setLayout(new GridBagLayout());
        
        warning.setText("jLabel1");
        warning.setHorizontalAlignment(SwingConstants.CENTER);
        warning.setFont(new Font("Default", Font.PLAIN, 12));
        warning.setBorder(new EmptyBorder(new Insets(20,20,0,20)));
        warning.setHorizontalTextPosition(SwingConstants.LEFT);
        
        // First row: REMAINDER ends the row, and fill HORIZONTAL with weightx 1.0 stretches the
        // label across the panel's width.
        GridBagConstraints gridBagConstraint1 = new GridBagConstraints();
        gridBagConstraint1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraint1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraint1.anchor = GridBagConstraints.WEST;
        gridBagConstraint1.weightx = 1.0;
        jPanel2.add(warning, gridBagConstraint1);
        
        detailLabel.setText(ResourceManager.getString(UpdateJarCheckDialog.class, "roll_back_jar:"));
        detailLabel.setHorizontalAlignment(SwingConstants.CENTER);
        detailLabel.setFont(new Font("Default", Font.PLAIN, 12));
        detailLabel.setBorder(new EmptyBorder(new Insets(0,35,20,35)));
        detailLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        
        GridBagConstraints gridBagConstraint2 = new GridBagConstraints();
        // The explicit rows 1 here and 2 below stack the detail and question labels under the
        // warning in a single column.
        gridBagConstraint2.gridx = 0;
        gridBagConstraint2.gridy = 1;
        gridBagConstraint2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraint2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraint2.anchor = GridBagConstraints.WEST;
        gridBagConstraint2.weightx = 1.0;
        jPanel2.add(detailLabel, gridBagConstraint2);
        
        sureLabel.setText(ResourceManager.getString(UpdateJarCheckDialog.class, "Are_you_sure"));
        sureLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sureLabel.setFont(new Font("Default", Font.BOLD, 12));
        sureLabel.setBorder(new EmptyBorder(new Insets(0,35,20,35)));
        sureLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        
        GridBagConstraints gridBagConstraint3 = new GridBagConstraints();
        gridBagConstraint3.gridx = 0;
        gridBagConstraint3.gridy = 2;
        gridBagConstraint3.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraint3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraint3.anchor = GridBagConstraints.WEST;
        gridBagConstraint3.weightx = 1.0;
        jPanel2.add(sureLabel, gridBagConstraint3);
        
        getContentPane().add(jPanel2, BorderLayout.CENTER);
        
    }//GEN-END:initComponents
    
    /**
     * Declining only closes the dialog, leaving YES false.
     */
    private void noButtonActionPerformed(java.awt.event.ActionEvent e)//GEN-FIRST:event_noButtonActionPerformed
    {//GEN-HEADEREND:event_noButtonActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_noButtonActionPerformed

    private void yesButtonActionPerformed(java.awt.event.ActionEvent e)//GEN-FIRST:event_yesButtonActionPerformed
    {//GEN-HEADEREND:event_yesButtonActionPerformed
        // Set before disposing, so the flag already holds the answer when the blocking show call
        // returns.
        YES = true;
        setVisible(false);
        dispose();
    }//GEN-LAST:event_yesButtonActionPerformed

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        // Same effect as No: the dialog closes with YES still false.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
}
