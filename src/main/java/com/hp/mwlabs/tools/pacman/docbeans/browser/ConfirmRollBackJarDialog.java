/*
 * Asks the user to confirm reverting a jar and, on Yes, reverts it by calling refresh on the
 * NormalJar, then reports that the revert is complete. The constructor builds the widgets in
 * initComponents, then fills in the question with the jar's name and sets the warning text. Yes
 * and No both hide and dispose the dialog first, and only Yes reverts. If a browser frame was
 * passed in, its detail tabs are rebuilt after the completion message is dismissed. A separate
 * window adapter gives Yes the focus when the window opens and routes the close box to
 * closeDialog.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ConfirmRollBackJarDialog extends JDialog {
	
  /**
   * This is the owner class for every ResourceManager lookup in this dialog.
   */
  Class CLASS = ConfirmRollBackJarDialog.class;
  NormalJar m_normalJar;
  BrowserInternalFrame m_browser;
  Frame m_parent;
  
  public ConfirmRollBackJarDialog(Frame parent, boolean modal,NormalJar nj) {
		// Without a browser, rollBack leaves the detail tabs as they are.
		this(parent,modal,nj,null);
  }
  /** Creates new form ConfirmRollBackJarDialog */
  public ConfirmRollBackJarDialog(Frame parent, boolean modal,NormalJar nj, BrowserInternalFrame browser) {
    super(parent,modal);
    initComponents();
    m_browser = browser;
    m_parent = parent;
    m_normalJar = nj;
    questionLabel.setText(
      ResourceManager.getString(CLASS,
        "Are_you_sure_you_want_to_revert_jar_")
        + m_normalJar.getName() + "?");
    warning.setText(ResourceManager.getString(CLASS,
								"Reverting_restores_the_jar_to_its_last_saved_state_and_undoes_all_changes."));
	  
  }

  /**
   ************ This method is called from within the constructor to
   * initialize the form.
   ***********/
  private void initComponents() {
		jPanel1 = new JPanel();
		yesButton = new JButton();
		noButton = new JButton();
		questionLabel = new JLabel();
		warning = new JLabel();

		setTitle(ResourceBundle.getBundle("com/hp/mwlabs/tools/pacman/docbeans/browser/ConfirmRollBackJarDialog").getString("Revert_jar"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setName("RollBack Jar?");
		addWindowListener(new ConfirmRollBackJarDialogWindowAdapter(this));

		jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

		yesButton.setFont(new Font("Default", Font.PLAIN, 11));
		yesButton.setText(ResourceManager.getString(CLASS,
																								"Yes"));
		yesButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					yesButtonActionPerformed(evt);
        }
			});

		jPanel1.add(yesButton);

		noButton.setFont(new Font("Default", Font.PLAIN, 11));
		noButton.setText(ResourceManager.getString(CLASS,
																							 "No"));
		noButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					noButtonActionPerformed(evt);
        }
			});

		jPanel1.add(noButton);

		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		questionLabel.setText(ResourceManager.getString(CLASS, "roll_back_jar:"));
		questionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		questionLabel.setFont(new Font("Default", Font.BOLD, 12));
		questionLabel.setBorder(new EmptyBorder(new Insets(10, 1, 20, 1)));
		getContentPane().add(questionLabel, BorderLayout.CENTER);

		// The constructor always replaces this text with the localized warning.
		warning.setText("jLabel1");
		warning.setHorizontalAlignment(SwingConstants.LEFT);
		warning.setFont(new Font("Default", Font.PLAIN, 12));
		warning.setBorder(new EmptyBorder(new Insets(5, 1, 10, 1)));
		getContentPane().add(warning, BorderLayout.NORTH);

    
  }
	
	/** sets focus on the Yes button
	 *
	 */
	final void formWindowOpened(WindowEvent evt) {
		// This is called from the adapter's windowOpened, so the confirming button holds keyboard
		// focus as soon as the dialog appears.
		yesButton.requestFocus();
  }

  private void noButtonActionPerformed(ActionEvent evt) {
		setVisible(false);
		dispose();
  }

	private void yesButtonActionPerformed(ActionEvent evt) {
		setVisible(false);
		dispose();
		rollBack();
  }

  private void rollBack() {
		// This is the revert itself. The message that follows tells the user that files opened
		// from the jar are now invalid.
		m_normalJar.refresh();
		// The message is modal, so show blocks, and the browser's tabs are rebuilt only after the
		// user dismisses it.
		QuickMessageDialog quickmsgd = new QuickMessageDialog(null, true, 
			ResourceManager.getString(CLASS, "Revert_complete"), 
			ResourceManager.getString(CLASS, "Revert_Complete.__(Note:_All_files_that_were_open_from_the_jar_are_now_invalid.)"));
		SettingsManager.globalCenterWindow(quickmsgd);
		quickmsgd.show();
		
		// m_browser is null when the three-argument constructor was used.
		if(m_browser != null){
			m_browser.setDetailTabs();
		}
  }

	/**
	 * closeDialog
	 *
	 * @param evt WindowEvent
	 */
	final void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
  }

  // Variables declaration - do not modify
  private JPanel jPanel1;
  private JButton yesButton;
  private JButton noButton;
  private JLabel questionLabel;
  private JLabel warning;
  // End of variables declaration
}
