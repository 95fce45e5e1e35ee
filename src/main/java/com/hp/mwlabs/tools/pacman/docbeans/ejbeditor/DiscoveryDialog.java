/*
 * Hosts a DiscoveryTabPanel, loaded from the descriptor URL, in a dialog owned by the main frame,
 * with a right-aligned Close button. The two constructors build the same layout; the second also
 * passes sameVer on to the panel. Closing with the button or the window's close box disposes the
 * dialog and then calls UpdateBeanView on the editor bean.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DiscoveryDialog extends JDialog
{
	/**
	 * Editor notified after every close path.
	 */
	private EJBEditorBean m_editorBean;
	  
    
	public DiscoveryDialog(EJBEditorBean editorBean,boolean modal,URL m_docURL)
	{
		super(MessageFactory.getMainFrame(),modal);
		
		this.setTitle(ResourceManager.getString(this,"DiscoveryDialog.title"));
		
		m_editorBean = editorBean;

		getContentPane().setLayout(new BorderLayout());
		
		JButton closeButton = new JButton();
		closeButton.setFont(new Font("Default", Font.PLAIN, 11));
		closeButton.setText(ResourceManager.getString(DiscoveryDialog.class,"Close"));

        FlowLayout buttonFlow = new FlowLayout();
        buttonFlow.setAlignment(FlowLayout.RIGHT);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(buttonFlow);
        buttonPanel.add(closeButton);
        
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				closeButtonActionPerformed(event);
			}
		});
		
		// The panel is loaded before it is added and before pack, so pack sizes the dialog to the
		// loaded content.
		DiscoveryTabPanel m_discoveryPanel = new DiscoveryTabPanel(ResourceManager.getString(this,"DiscoveryDialog.DiscoveryPanelName"), this);
		
		m_discoveryPanel.load(m_docURL);
		
		getContentPane().add(m_discoveryPanel, BorderLayout.CENTER);
		
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				DialogClose(event);
			}
		});
		
		// Called last so the preferred size covers both the panel and the button row.
		this.pack();
		
		
	}
	
	/**
	 * Identical to the first constructor except that sameVer is forwarded to the panel.
	 */
	public DiscoveryDialog(EJBEditorBean editorBean,boolean modal,URL m_docURL,boolean sameVer)
	{
		super(MessageFactory.getMainFrame(),modal);
		
		m_editorBean = editorBean;

		this.setTitle(ResourceManager.getString(this,"DiscoveryDialog.title"));
		
		getContentPane().setLayout(new BorderLayout());
		
		JButton closeButton = new JButton();
		closeButton.setFont(new Font("Default", Font.PLAIN, 11));
		closeButton.setText(ResourceManager.getString(DiscoveryDialog.class,"Close"));

        FlowLayout buttonFlow = new FlowLayout();
        buttonFlow.setAlignment(FlowLayout.RIGHT);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(buttonFlow);
        buttonPanel.add(closeButton);
        
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				closeButtonActionPerformed(event);
			}
		});
		
		DiscoveryTabPanel m_discoveryPanel = new DiscoveryTabPanel(ResourceManager.getString(this,"DiscoveryDialog.DiscoveryPanelName"), this, sameVer);
		
		m_discoveryPanel.load(m_docURL);
		
		getContentPane().add(m_discoveryPanel, BorderLayout.CENTER);
		
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				DialogClose(event);
			}
		});
		
		this.pack();
		
		
	}
	
	
	/**
	 * Runs when the window's close box is used. JDialog's default close operation only hides the
	 * dialog, so it is disposed here before the refresh.
	 */
	private void DialogClose(WindowEvent event)
	{
		dispose();

		m_editorBean.UpdateBeanView();
	}
	
	/**
	 * Only refreshes the editor; hiding and disposal are done by closeButtonActionPerformed before
	 * it calls here.
	 */
	private void DialogClose(ActionEvent event)
	{
		m_editorBean.UpdateBeanView();
	}

	
	/**
	 * The ActionEvent argument selects the refresh-only overload, so disposal happens once here
	 * and the editor view is updated once.
	 */
	private void closeButtonActionPerformed(ActionEvent event)
	{
		setVisible(false);
		
		dispose();

		DialogClose(event);
	}

}
