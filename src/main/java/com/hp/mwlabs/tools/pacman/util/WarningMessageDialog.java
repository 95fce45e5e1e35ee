/*
 * Shows a non-modal warning dialog holding an exception's text and stack trace in a read-only
 * scrolling area, under an alert icon and a fixed message. The constructor renders the text,
 * builds the Swing components and then fills the text area. Pressing the OK button or closing the
 * window both hide and dispose the dialog.
 */
package com.hp.mwlabs.tools.pacman.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WarningMessageDialog extends JDialog
{

	/**
	 * Creates new form WarningMessageDialog
	 */
	public WarningMessageDialog(java.awt.Frame parent, Exception e)
	{
		// false makes the dialog non-modal, so showing it does not block the caller.
		super(parent, false);

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The stack trace is captured in memory so it can be shown as text; the result reads
		// "Message was <exception>" on one line, followed by a space and the printed trace.
		e.printStackTrace(new PrintStream(b));

		String s = "";

		if (e.toString() == null)
			s += "Message was null\n";
		else
			s += "Message was " + e.toString() + "\n";

		if (b.toString() != null)
			s += " " + b.toString();

		// Must come before setText, because the text area is only created in initComponents.
		initComponents();
		jTextAreaMessage.setText(s);
		// Moves the caret to the start so the view opens at the top of the message, not scrolled
		// to the end of a long trace.
		jTextAreaMessage.setCaretPosition(0);
	}


	private void initComponents()
	{
		jPanelButtons = new JPanel();
		jButtonOK = new JButton();
		jPanelMain = new JPanel();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTextAreaMessage = new JTextArea();

		setTitle("Warning");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent evt)
			{
				formWindowOpened(evt);
			}

			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		jPanelButtons.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

		jButtonOK.setText("OK");
		jButtonOK.setPreferredSize(new Dimension(100, 27));
		jButtonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButtonOKActionPerformed(evt);
			}
		});

		jPanelButtons.add(jButtonOK);

		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

		jPanelMain.setLayout(new java.awt.BorderLayout());

		jPanel3.setLayout(new java.awt.BorderLayout());

		jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/alert.gif")));
		jLabel1.setText("An error occured and your last operation could not be completed.");
		jLabel1.setAutoscrolls(true);
		jPanel3.add(jLabel1, BorderLayout.CENTER);

		jPanelMain.add(jPanel3, BorderLayout.NORTH);

		jTextAreaMessage.setEditable(false);
		jTextAreaMessage.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
		jScrollPane2.setViewportView(jTextAreaMessage);

		jPanelMain.add(jScrollPane2, BorderLayout.CENTER);

		getContentPane().add(jPanelMain, BorderLayout.CENTER);

		// Sizes the dialog to its components' preferred sizes, including the 100 by 27 OK button.
		pack();
	}


	final void formWindowOpened(WindowEvent evt)
	{
	}


	private void jButtonOKActionPerformed(ActionEvent evt)
	{
		setVisible(false);
		dispose();
	}


	final void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}


	private String m_exceptionText;
	private JPanel jPanelButtons;
	private JButton jButtonOK;
	private JPanel jPanelMain;
	private JPanel jPanel3;
	private JLabel jLabel1;
	private JScrollPane jScrollPane2;
	private JTextArea jTextAreaMessage;
}
