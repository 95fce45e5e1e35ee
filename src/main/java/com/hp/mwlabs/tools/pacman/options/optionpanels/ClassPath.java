/*
 * Options tab for editing a list of class path entries held in one Vector. The list widget is
 * bound to that vector, so the New, Edit and Remove buttons change the vector in place and then
 * repaint the list. Refresh swaps in a fresh vector from ClassPathManager and rebinds the list,
 * dropping edits not yet applied. apply and updateEnvironment both hand the current vector to
 * ClassPathManager and save.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.options.IOptionAction;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;

public class ClassPath extends JPanel implements IOptionAction
{
    /**
     * Loaded from ClassPathManager when the instance is created, before the constructor body runs;
     * every button handler reads or changes this same vector.
     */
    Vector classpaths = com.hp.mwlabs.tools.pacman.util.ClassPathManager.getClassPath();

    /** Creates new form ClassPath */
    public ClassPath()
    {
        this.initComponents();
        this.setName(ResourceManager.getString(ClassPath.class, "Classpath"));
        // The list model made by setListData reads this vector directly, so later changes to it
        // show up once the list repaints.
        this.pathList.setListData(this.classpaths);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        newButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        refresh = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        pathList = new javax.swing.JList();

        setLayout(new java.awt.BorderLayout());

        jLabel1.setText(ResourceManager.getString(ClassPath.class, "Modify_Classpath_within_Pacman"));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 14));
        add(jLabel1, java.awt.BorderLayout.NORTH);

        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/bbNew.gif")));
        newButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 9));
        newButton.setText(ResourceManager.getString(ClassPath.class, "new"));
        newButton.setMargin(new java.awt.Insets(0, 0, 0, 1));
        newButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                newButtonActionPerformed(evt);
            }
        }
        );

        jPanel2.add(newButton);

        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/bbOpen.gif")));
        removeButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 9));
        removeButton.setText(ResourceManager.getString(ClassPath.class, "remove"));
        removeButton.setMargin(new java.awt.Insets(0, 0, 0, 1));
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeButtonActionPerformed(evt);
            }
        }
        );

        jPanel2.add(removeButton);

        editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/bbOpen.gif")));
        editButton.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 9));
        editButton.setText(ResourceManager.getString(ClassPath.class, "edit"));
        editButton.setMargin(new java.awt.Insets(0, 0, 0, 1));
        editButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                editButtonActionPerformed(evt);
            }
        }
        );

        jPanel2.add(editButton);

        refresh.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 9));
        refresh.setText(ResourceManager.getString(ClassPath.class, "refresh"));
        refresh.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                refreshActionPerformed(evt);
            }
        }
        );

        jPanel2.add(refresh);

        add(jPanel2, java.awt.BorderLayout.SOUTH);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
        jPanel1.add(pathList, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Replaces the selected entry with a directory picked in the chooser, which opens at that
     * entry's location.
     */
    private void editButtonActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_editButtonActionPerformed
        // The cast requires every list entry to be a URL; any other type throws ClassCastException
        // here.
        URL selected = (URL)pathList.getSelectedValue();
        int index = pathList.getSelectedIndex();
        TFAPFileChooser browser = null;
        // With nothing selected, getSelectedValue is null and the handler returns before any
        // chooser is created.
        if(selected == null) return;

        browser = new com.hp.mwlabs.tools.pacman.docbeans.browser.
            TFAPFileChooser(com.hp.mwlabs.tools.pacman.util.SettingsManager.
                getOptionsDialog());

        browser.setCurrentDirectory(selected);
        browser.setFileSelectionMode(TFAPFileChooser.DIRECTORIES_ONLY);
        // Using the saved index keeps the replacement at the old entry's position.
        if(browser.showOpenDialog() == TFAPFileChooser.APPROVE)
            this.classpaths.set(index,browser.getSelectedFile());
        // Repaints even when the chooser was cancelled and nothing changed.
        this.pathList.updateUI();
    }//GEN-LAST:event_editButtonActionPerformed

    /**
     * Appends a chosen directory; the vector is not checked for an equal entry already in it.
     */
    private void newButtonActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_newButtonActionPerformed
        TFAPFileChooser browser = new com.hp.mwlabs.tools.pacman.docbeans.browser.
            TFAPFileChooser(com.hp.mwlabs.tools.pacman.util.SettingsManager.
                getOptionsDialog());

        browser.setFileSelectionMode(TFAPFileChooser.DIRECTORIES_ONLY);
        // The new entry goes to the end of the vector.
        if(browser.showOpenDialog() == TFAPFileChooser.APPROVE)
            this.classpaths.add(browser.getSelectedFile());
        this.pathList.updateUI();
    }//GEN-LAST:event_newButtonActionPerformed

    /**
     * Removes each selected value from the vector by equality, one occurrence per selected value.
     * Example: with entries a, b, a and only the last a selected, remove drops the first a,
     * leaving b, a. An empty selection changes nothing.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_removeButtonActionPerformed
        Object[] temp = this.pathList.getSelectedValues();
        for (int i = 0; i < temp.length; i++)
            this.classpaths.remove(temp[i]);
        this.pathList.updateUI();
    }//GEN-LAST:event_removeButtonActionPerformed

    private void refreshActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_refreshActionPerformed
        // Replaces the field with a newly fetched vector, discarding edits not yet applied.
        this.classpaths = com.hp.mwlabs.tools.pacman.util.ClassPathManager.
            getClassPath();
        // Rebinding is needed because the old list model still reads the previous vector.
        this.pathList.setListData(this.classpaths);
        this.pathList.updateUI();
    }//GEN-LAST:event_refreshActionPerformed

    /**
     * Hands the vector to ClassPathManager and then saves it.
     */
    public void apply()
    {
        com.hp.mwlabs.tools.pacman.util.ClassPathManager.setClassPath(this.
            classpaths);
        com.hp.mwlabs.tools.pacman.util.ClassPathManager.save();
    }

    /**
     * Same steps as apply, so pushing the environment also saves the current list.
     */
    public void updateEnvironment()
    {
        com.hp.mwlabs.tools.pacman.util.ClassPathManager.setClassPath(this.
            classpaths);
        com.hp.mwlabs.tools.pacman.util.ClassPathManager.save();
    }

    private javax.swing.JLabel jLabel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JButton newButton;

    private javax.swing.JButton removeButton;

    private javax.swing.JButton editButton;

    private javax.swing.JButton refresh;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JList pathList;

}
