/*
 * Builds a dialog with a Description field above a Role field and Ok and Cancel buttons below
 * them. The components are placed with AttachLayout, and each one is attached below the one before
 * it.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.compaq.zso.AttachLayout;
import com.compaq.zso.Attachments;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SecurityRoleDialog extends javax.swing.JDialog
{
	private JLabel descripLabel = new JLabel("Description");
	private JLabel roleLabel = new JLabel("Role");
	private JTextField descripText = new JTextField();
	private JTextField roleText = new JTextField();
	private JButton okButton = new JButton("Ok");
	private JButton cancelButton = new JButton("Cancel");
	
	public SecurityRoleDialog()
	{
		super();

		initComponents();
	}
	

	private void initComponents() { 		
		getContentPane().setLayout(new AttachLayout());

		Attachments attachments = new Attachments();
		Container content = getContentPane();
		
		// One Attachments object is reused for every add, so each value set here stays set for
		// later components unless it is reassigned. For example, roleLabel is added with
		// rightAttachment still 1 from descripText. A topAttachment of 3 is always paired with a
		// topComponent and a topOffset of 10, while a value of 1 is used without a component.
		attachments.topAttachment = 1;
		attachments.leftAttachment = 1;
		content.add(descripLabel, attachments);
		
		attachments.topAttachment = 3;
		attachments.topComponent = descripLabel;
		attachments.topOffset = 10;
		attachments.leftAttachment = 1;
		attachments.rightAttachment = 1;
		content.add(descripText, attachments);

		attachments.topAttachment = 3;
		attachments.topComponent = descripText;
		attachments.topOffset = 10;
		attachments.leftAttachment = 1;
		content.add(roleLabel, attachments);

		attachments.topAttachment = 3;
		attachments.topComponent = roleLabel;
		attachments.topOffset = 10;
		attachments.leftAttachment = 1;
		attachments.rightAttachment = 1;
		content.add(roleText, attachments);

		// The buttons are set up after clear() and not on top of the values left over from the
		// text fields.
		attachments.clear();
	
		attachments.topAttachment = 3;
		attachments.topComponent = roleText;
		attachments.topOffset = 10;
		attachments.leftAttachment = 1;
		content.add(okButton, attachments);	

		// Cancel sits beside Ok: both hang 10 pixels below roleText, and Cancel's left edge is
		// attached to okButton.
		attachments.topAttachment = 3;
		attachments.topComponent = roleText;
		attachments.topOffset = 10;
		attachments.leftAttachment = 3;
		attachments.leftComponent = okButton;
		content.add(cancelButton, attachments);			
	}

	

}
