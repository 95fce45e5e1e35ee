package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Easy placement of the BrowserInternalFrame content in a JPanel
 */
public class BrowserPanelAdapter extends JPanel {


	/** This field holds the browser instance whose content is shown */
	BrowserInternalFrame b_bif;


	/**
	 * Creates new form BrowserPanelAdapter
	 */
	public BrowserPanelAdapter(String filesystemString) {
		initComponents();

		// The internal frame serves only as a content holder: it stays hidden and its content pane
		// is moved into this panel.
		b_bif = new BrowserInternalFrame(1,filesystemString);
		b_bif.hide();
		add(b_bif.getContentPane());
	}

	/**
	 * Creates new form BrowserPanelAdapter
	 */
	public BrowserPanelAdapter() {
		initComponents();

		b_bif = new BrowserInternalFrame(1,"tfap:///");
		b_bif.hide();
		add(b_bif.getContentPane());
	}
	
	public Object getSelectedDirectory(){
		return b_bif.getCurrentDetailDir();
	}

	/**
	 **********  This method is called from within the constructor to
	 * initialize the form.
	 ***********/
	private void initComponents() {
		setLayout(new BorderLayout());
	}

	/**
	 * Shows a BrowserPanelAdapter in a frame.
	 */
	public static void main(String args[]) {
// The handler package property is set before any URL is built, so URLs with custom schemes can
// resolve.
System.setProperty("java.protocol.handler.pkgs",
"com.hp.mwlabs.common.net");
	  
		JFrame f = new JFrame();
		f.getContentPane().add(new BrowserPanelAdapter());
		f.show();
	}
   
    public void setSplitterOrientation(int orientation){
    	b_bif.setSplitterOrientation(orientation);
    }
    
    public void setSplitterLocation( double loc){
    	b_bif.setSplitterLocation(loc);
    }
    
    public void refresh() {
    	b_bif.refresh();
    }
    
}
