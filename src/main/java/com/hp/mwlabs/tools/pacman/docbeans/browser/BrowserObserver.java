package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.FlowLayout;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class will create and display the menu bar and toolbar of the main frame
 * for a browser, when that browser is activated. It can also be created so that
 * it ignores everything.
 *
 */
public class BrowserObserver {
  /**
   * m_bif stays null when built by the no-argument constructor.
   */
  BrowserInternalFrame m_bif;
	JPanel m_mainFrameToolbar;
  boolean m_ignoreAll = false;

  public BrowserObserver(BrowserInternalFrame bif){
    m_mainFrameToolbar = new JPanel();
    m_bif = bif;
	}

  /**
   * this constructor will create an object of this class
   * that will ignore everything (without setting m_bif)
   */
  public BrowserObserver(){
    m_mainFrameToolbar = new JPanel();
    m_ignoreAll = true;
  }

  private JMenuBar m_menuBar = new JMenuBar();
	public void frameFocusGained(){
		// An ignoring observer has no m_bif, so it must return here before update dereferences it.
		if (m_ignoreAll) return;
		update();
	}

	public void update(){
		if (m_ignoreAll) return;
		// The bar is cleared first so repeated activations rebuild the menus rather than append
		// duplicates.
		m_menuBar.removeAll();

		m_menuBar.add(PopupMenuFactory.getSubMenu("File",null,null));
		m_menuBar.add(PopupMenuFactory.getSubMenu("DetailMenu",m_bif.getSelectedDetailRows(),m_bif));
		m_menuBar.add(PopupMenuFactory.getSubMenu("Directory",m_bif.getCurrentDetailDir(),m_bif));
		// The Group menu is present only while a working directory is set.
		if (m_bif.getWorkingInDir() != null){
			m_menuBar.add(PopupMenuFactory.getSubMenu("Group",m_bif.getWorkingInDir(),m_bif));
		}
    MessageFactory.getMainFrame().setJMenuBar(m_menuBar);

		//do the toolbar
		m_mainFrameToolbar = new JPanel();
		m_mainFrameToolbar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		m_mainFrameToolbar.setBorder(new EmptyBorder(0,0,0,0));
		m_mainFrameToolbar.add(PopupMenuFactory.getToolbar("FileTB",null,null));
		m_mainFrameToolbar.add(PopupMenuFactory.getToolbar("DetailMenuTB",m_bif.getSelectedDetailRows(),m_bif));
    MessageFactory.getMainFrame().setToolbar(m_mainFrameToolbar);
	}

}
