package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Dialog that shows a message above an OK button.
 */
public class InfoDialog extends JDialog
{
    private JLabel  messageLabel = new  JLabel();
    private JButton okButton = new JButton("OK");

    public InfoDialog()
    {
        super();
        initComponents();
    }
    
    public InfoDialog(String msg)
    {
        super();
        initComponents();
        SetMessage(msg);
    }
    
    public void SetMessage(String msg)
    {
        messageLabel.setText(msg);
    }
    
    private void initComponents()
    {  
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(messageLabel, BorderLayout.CENTER);
        
        
        //OK button
        okButton.addActionListener
        (
	        new ActionListener()
	        {
	            public void actionPerformed(ActionEvent ae)
	            {
	                CloseDialog(ae);
	            }
	        }
        );
        
        getContentPane().add(okButton, BorderLayout.SOUTH);
    }
    
    private void CloseDialog(ActionEvent ae)
    {
        // The dialog is hidden, not disposed, so it can be given a new message with SetMessage and
        // shown again.
        hide();
    }
}
