/*
 * Shows a small dialog that asks for a name and creates either a plain subdirectory or an empty
 * jar inside the CommonDir passed to the constructor. Pressing OK or Enter in the name field runs
 * createNew, then hides and disposes the dialog; Cancel and the window close button only dispose
 * it. createNew first checks for a name clash and reports it through a QuickMessageDialog.
 * Otherwise it either asks the CommonDir for a new directory, or builds a jar in a scratch
 * directory under the settings temp directory, copies it in and deletes the scratch tree. Except
 * on the early clash return, the target directory is told to update afterwards.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.filesystem.utils.CreateJar;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

// NEW FOLDER DIALOG

public class NewFolderDialog extends JDialog {

	/**
	 * Class handed to ResourceManager, so every label and message string in this dialog is looked
	 * up against it.
	 */
	Class resourceClass = NewFolderDialog.class;

	/**
	 * Directory the new folder or jar is created in; set once in the constructor and read by
	 * createNew.
	 */
	CommonDir m_commonDir;

	/** Creates new form NewFolderDialog */
    public NewFolderDialog(java.awt.Frame parent, boolean modal, CommonDir cd) {
        super(parent, modal);
        // initComponents must run first, since it creates the newName and newFolderPrompt fields
        // used just below.
        initComponents ();

		m_commonDir = cd;
		newName.setText("");
		newFolderPrompt.layout();

        doLayout();
    }

    private void initComponents () {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        ok = new JButton();
        cancel = new JButton();
        jPanel2 = new JPanel();
        newFolderPrompt = new JLabel();
        newName = new JTextField();
        isJarCheckBox = new JCheckBox();
        setTitle("Create New Folder");
        // Closing from the window frame disposes the dialog; the windowClosing handler also calls
        // closeDialog, which does the same.
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        setName("New Folder");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        }
        );

        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

        ok.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        ok.setText(ResourceManager.getString(resourceClass,"OK"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        }
        );

        jPanel1.add(ok);

        cancel.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        cancel.setText(ResourceManager.getString(resourceClass,"Cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        }
        );

        jPanel1.add(cancel);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        newFolderPrompt.setText(ResourceManager.getString(resourceClass,"Create_new_folder_named:"));
        newFolderPrompt.setFont(new java.awt.Font("Default", java.awt.Font.BOLD, 12));
        newFolderPrompt.setBorder(new EmptyBorder(new java.awt.Insets(20, 10, 20, 10)));
        jPanel2.add(newFolderPrompt);

        newName.setColumns(20);
        newName.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        newName.setPreferredSize(new java.awt.Dimension(220, 20));
        newName.setMinimumSize(new java.awt.Dimension(140, 20));
        newName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newNameActionPerformed(evt);
            }
        }
        );

        jPanel2.add(newName);

        isJarCheckBox.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        isJarCheckBox.setText(ResourceManager.getString(resourceClass,"Create_as_Jar"));
        isJarCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        jPanel2.add(isJarCheckBox);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

    }//GEN-END:initComponents

	final void formWindowOpened (WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
		newName.requestFocus();
    }//GEN-LAST:event_formWindowOpened


	private void createNew () {
		// On a clash, the result of newDirectory only picks the message: null gives the
		// file-exists text, anything else the directory-exists text, and the method returns before
		// update is called.
		if (m_commonDir.fileExists(newName.getText())) {
			if(m_commonDir.newDirectory(newName.getText().trim())==null){
				QuickMessageDialog quickmsgd = new QuickMessageDialog(
					null,
					true,
					ResourceManager.getString(resourceClass,"New_Folder_Failed"),
					ResourceManager.getString(resourceClass,"A_file_of_that_name_already_exists."));
				SettingsManager.globalCenterWindow(quickmsgd);
				quickmsgd.show();
			}	else{
				QuickMessageDialog quickmsgd = new QuickMessageDialog(
					null,
					true,
					ResourceManager.getString(resourceClass,"New_Folder_Failed"),
					ResourceManager.getString(resourceClass,"A_directory_of_that_name_already_exists."));
				SettingsManager.globalCenterWindow(quickmsgd);
				quickmsgd.show();
			}
			return;
		}
		if (isJarCheckBox.isSelected()) {
			// Scratch name is the current time in milliseconds plus "_tmp"; while that path exists
			// an underscore is prepended, so "<millis>_tmp" becomes "_<millis>_tmp", then
			// "__<millis>_tmp".
			String tempDirName = new Date().getTime()+"_tmp";

			File tmpFile = new File(SettingsManager.getTempDirectory()+"/temp/"+tempDirName);
			while (tmpFile.exists()) {
				tempDirName = "_"+tempDirName;
				tmpFile = new File(SettingsManager.getTempDirectory()+"/temp/"+tempDirName);
			}
			tmpFile.mkdirs();
			tmpFile.mkdir();
			// deleteOnExit only removes the directory if it is empty at exit; the explicit
			// deleteTree below clears its contents.
			tmpFile.deleteOnExit();
			// Lays out jar/META-INF/MANIFEST.MF in the scratch directory and packs the jar subtree
			// into a jar through CreateJar.
			CommonDir tmpJarDir = new NormalDir (tmpFile);
			tmpJarDir = tmpJarDir.newDirectory("jar");
			CommonDir metaInfDir = tmpJarDir.newDirectory("META-INF");
			metaInfDir.newFile("MANIFEST.MF");
			CommonDir jarFile = CreateJar.createJar(tmpJarDir);

			String desiredName = newName.getText().trim();
			// Const.isJar returning null means the name is not recognised as a jar, so "lib"
			// becomes "lib.jar"; any non-null result leaves the name unchanged.
			if (Const.isJar (desiredName) == null)	desiredName += ".jar";	// ensure it is a jar.
			jarFile.rename(desiredName);

			// The clash check is repeated with the final name because appending the suffix can
			// give a name that exists even when the typed one did not, e.g. typing "lib" when
			// "lib.jar" is present.
			if(m_commonDir.fileExists(desiredName)) {
				QuickMessageDialog quickmsgd = new QuickMessageDialog(
					null,
					true,
					ResourceManager.getString(resourceClass,"New_Folder_Failed"),
					ResourceManager.getString(resourceClass,"A_file_of_name_")+
					desiredName+" "+
					ResourceManager.getString(resourceClass,"_already_exists."));
				SettingsManager.globalCenterWindow(quickmsgd);
				quickmsgd.show();
			} else	{
				jarFile.copyTo(m_commonDir);
			}
			// The scratch tree is removed whether or not the copy happened.
			deleteTree(tmpFile);
		} else {
			// Plain folder path: a null result is only logged as a stack trace, and the dialog
			// still closes.
			if(m_commonDir.newDirectory(newName.getText().trim())==null){
				new Exception("new dir not made").printStackTrace();
			}
		}
		m_commonDir.update();
	}

	/**
	 * Deletes depth-first: children go first because File.delete fails on a non-empty directory.
	 * listFiles returns null for a plain file, which ends the recursion.
	 */
	private static void deleteTree (File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) deleteTree(children[i]);
		}
		f.delete();
	}

    /**
     * OK and Enter in the name field share the same path: create, then hide and release the
     * dialog's resources.
     */
    private void okActionPerformed (ActionEvent evt) {//GEN-FIRST:event_okActionPerformed
		createNew();
		setVisible(false);
		dispose();
    }//GEN-LAST:event_okActionPerformed

    private void newNameActionPerformed (ActionEvent evt) {//GEN-FIRST:event_newNameActionPerformed
		createNew();
		setVisible(false);
		dispose();

    }//GEN-LAST:event_newNameActionPerformed

    /**
     * Cancel disposes without touching m_commonDir.
     */
    private void cancelActionPerformed (ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
        setVisible (false);
        dispose();
    }//GEN-LAST:event_cancelActionPerformed

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible (false);
        dispose();
    }//GEN-LAST:event_closeDialog

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JButton ok;
    private JButton cancel;
    private JPanel jPanel2;
    private JLabel newFolderPrompt;
    private JTextField newName;
    private JCheckBox isJarCheckBox;
}
