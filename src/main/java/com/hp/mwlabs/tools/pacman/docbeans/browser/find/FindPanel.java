package com.hp.mwlabs.tools.pacman.docbeans.browser.find;

import com.hp.mwlabs.tools.pacman.dnd.DnDFileList;
import com.hp.mwlabs.tools.pacman.docbeans.browser.FileChooserPulldownRenderer;
import com.hp.mwlabs.tools.pacman.docbeans.browser.QuickMessageDialog;
import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.RegExpManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class FindPanel extends JPanel {
	
	/**
	 * Set while a search runs. checkValidStatus returns at once when it is non-null, so focus
	 * changes during a search cannot re-enable Start.
	 */
	private Thread m_searchThread = null;
	/**
	 * Passed to the DnDFileList constructor, so the list shows this Vector's contents. It is
	 * changed on the event thread by updateResults, and its size is what every "Total found"
	 * message reports.
	 */
	private Vector m_searchResults = new Vector();
	

	public FindPanel() {
		initComponents();

	}
	
	public FindPanel(CommonDir d) {
		this();
		if(d != null) {
			m_directoryTextField.setText("tfap:///"+d.getFullPath());
			if(!m_directoryTextField.getText().endsWith("/")&&!m_directoryTextField.getText().endsWith("\\"))
				m_directoryTextField.setText(m_directoryTextField.getText()+'/');	
			this.checkValidStatus();
		}		
	}
	
	/**
	 * Retargets the panel using the same text rule as the constructor. While a search runs the
	 * field still changes, but Start is left as it is because checkValidStatus returns early.
	 */
	public void setDir(CommonDir d) {
		if(d != null) {
			m_directoryTextField.setText("tfap:///"+d.getFullPath());
			if(!m_directoryTextField.getText().endsWith("/")&&!m_directoryTextField.getText().endsWith("\\"))
				m_directoryTextField.setText(m_directoryTextField.getText()+'/');	
			this.checkValidStatus();
		}		
	}
	

	
	

	/**
	 * The only test is whether the URL opens and its content casts to CommonDir. Any exception,
	 * such as a malformed URL, a failed lookup or a wrong type, disables Start and asks for a
	 * valid directory. On success the label reads "ready", or shows the count when results from an
	 * earlier search are still listed.
	 */
	public void checkValidStatus() 	{
		if(m_searchThread != null) return;
		
		try {
			// The value is not used; only the absence of an exception from the open and the cast
			// matters here.
			CommonDir dd = (CommonDir)(new URL(m_directoryTextField.getText()).getContent()); //eat the exception just to be sure its correct
			m_startSearchButton.setEnabled(true);
			m_startSearchButton.repaint();
			m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Ready_to_start_searching."));
			// Results survive a finished or canceled search, so the label reports their count
			// instead of the ready message.
			if(m_searchResults.size() > 0) {
				m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Total_found:_")+m_searchResults.size());
			}
			m_startSearchButton.repaint();
		} catch(Exception e) {
			m_startSearchButton.setEnabled(false);
			m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Please_choose_a_valid_search_directory"));
			m_startSearchButton.repaint();			
			return;
		}
	}
	
	
	/**
	 * Must run before anything else touches the widget fields, which stay null until here. The top
	 * area holds a heading and a scrollable settings grid. Row 0 has the directory label, field
	 * and Browse button; row 1 has the pattern label and field; row 3 has Start and Cancel. Below
	 * it, the message label sits above the results list. Listeners are wired here as well.
	 */
	private void initComponents(){
        m_mainPanel = new JPanel();
        m_mainTopPanel = new JPanel();
        m_warningTextPane = new JTextPane();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        m_searchSettingsPanel = new JPanel();
        m_directorySearchLabel = new JLabel();
        jPanel12 = new JPanel();
        m_directoryTextPanel = new JPanel();
        m_directoryTextField = new JTextField();
        m_directoryChooseButton = new JButton();
        m_patternSearchLabel = new JLabel();
        m_searchPatternTextPanel = new JPanel();
        m_searchPatternTextField = new JTextField();
        m_searchStartPanel = new JPanel();
        m_startSearchButton = new JButton();
        m_stopSearchButton = new JButton();
        jPanel13 = new JPanel();
        m_resultsScrollPane = new JScrollPane();
        // The list is built on m_searchResults itself, so new matches appear by appending to that
        // Vector and calling updateUI.
        m_resultsList = new DnDFileList(m_searchResults);
        m_messageLabel = new JLabel();

        setLayout(new BorderLayout());

        m_mainPanel.setLayout(new BorderLayout());

        m_mainTopPanel.setLayout(new BorderLayout());

        m_warningTextPane.setEditable(false);
        m_warningTextPane.setFont(new Font("Default", Font.BOLD, 12));
        m_warningTextPane.setText(ResourceManager.getString(FindPanel.class,"Search_for_Files_&_Folders"));
        m_warningTextPane.setOpaque(false);
        m_mainTopPanel.add(m_warningTextPane, BorderLayout.NORTH);

        jPanel1.setLayout(new BorderLayout());

        m_searchSettingsPanel.setLayout(new GridBagLayout());

        m_directorySearchLabel.setText(ResourceManager.getString(FindPanel.class,"Base_directory:"));
        m_directorySearchLabel.setFont(new Font("Default", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        m_searchSettingsPanel.add(m_directorySearchLabel, gridBagConstraints1);

        jPanel12.setLayout(new BorderLayout());

        m_directoryTextPanel.setLayout(new BorderLayout());

        m_directoryTextPanel.setBorder(new EmptyBorder(new Insets(4, 4, 4, 4)));
        m_directoryTextField.setColumns(25);
        m_directoryTextField.setFont(new Font("Default", Font.PLAIN, 11));
        m_directoryTextField.setMinimumSize(new Dimension(150, 19));
        // Leaving the field re-runs validation, so a typed path enables or disables Start without
        // pressing Enter.
        m_directoryTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                m_directoryTextFieldFocusLost(evt);
            }
        });

        m_directoryTextPanel.add(m_directoryTextField, BorderLayout.CENTER);

        jPanel12.add(m_directoryTextPanel, BorderLayout.CENTER);

        m_directoryChooseButton.setFont(new Font("Default", Font.PLAIN, 11));
        m_directoryChooseButton.setText(ResourceManager.getString(FindPanel.class,"Browse..."));
        m_directoryChooseButton.setMargin(new Insets(1, 4, 1, 4));
        m_directoryChooseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_directoryChooseButtonActionPerformed(evt);
            }
        });

        jPanel12.add(m_directoryChooseButton, BorderLayout.EAST);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        m_searchSettingsPanel.add(jPanel12, gridBagConstraints2);

        m_patternSearchLabel.setText(ResourceManager.getString(FindPanel.class,"Find_files_named:_(RegEx)"));
        m_patternSearchLabel.setFont(new Font("Default", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        m_searchSettingsPanel.add(m_patternSearchLabel, gridBagConstraints3);

        m_searchPatternTextPanel.setLayout(new BorderLayout());

        m_searchPatternTextPanel.setBorder(new EmptyBorder(new Insets(4, 4, 4, 4)));
        m_searchPatternTextField.setFont(new Font("Default", Font.PLAIN, 11));
        m_searchPatternTextField.setMinimumSize(new Dimension(120, 19));
        // Also re-validates, although checkValidStatus checks only the directory field and not the
        // pattern.
        m_searchPatternTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                m_searchPatternTextFieldFocusLost(evt);
            }
        });

        m_searchPatternTextPanel.add(m_searchPatternTextField, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        m_searchSettingsPanel.add(m_searchPatternTextPanel, gridBagConstraints4);

        m_searchStartPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        m_startSearchButton.setFont(new Font("Default", Font.PLAIN, 11));
        m_startSearchButton.setText(ResourceManager.getString(FindPanel.class,"Start"));
        m_startSearchButton.setMargin(new Insets(1, 4, 1, 4));
        // Start stays disabled until a directory resolves. Cancel stays disabled until a search
        // starts.
        m_startSearchButton.setEnabled(false);
        m_startSearchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_startSearchButtonActionPerformed(evt);
            }
        });

        m_searchStartPanel.add(m_startSearchButton);

        m_stopSearchButton.setFont(new Font("Default", Font.PLAIN, 11));
        m_stopSearchButton.setText(ResourceManager.getString(FindPanel.class,"Cancel"));
        m_stopSearchButton.setMargin(new Insets(1, 4, 1, 4));
        m_stopSearchButton.setEnabled(false);
        m_stopSearchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_stopSearchButtonActionPerformed(evt);
            }
        });

        m_searchStartPanel.add(m_stopSearchButton);

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        m_searchSettingsPanel.add(m_searchStartPanel, gridBagConstraints5);

        jPanel1.add(m_searchSettingsPanel, BorderLayout.WEST);

        jScrollPane1.setViewportView(jPanel1);

        m_mainTopPanel.add(jScrollPane1, BorderLayout.CENTER);

        m_mainPanel.add(m_mainTopPanel, BorderLayout.NORTH);

        jPanel13.setLayout(new BorderLayout());

        jPanel13.setBorder(new EmptyBorder(new Insets(4, 4, 4, 4)));
        m_resultsList.setCellRenderer(new FileChooserPulldownRenderer(false,true));
        m_resultsList.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                m_resultsListKeyTyped(evt);
            }
        });
        // Both press and release are routed to showDetailPopup because platforms differ in which
        // of the two reports isPopupTrigger.
        m_resultsList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                m_resultsListMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                m_resultsListMouseReleased(evt);
            }

            public void mouseClicked(MouseEvent evt) {
                m_resultsListMouseClicked(evt);
            }
        });

        m_resultsScrollPane.setViewportView(m_resultsList);

        jPanel13.add(m_resultsScrollPane, BorderLayout.CENTER);

        m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Number_found_here"));
        m_messageLabel.setFont(new java.awt.Font("Default", Font.PLAIN, 11));
        jPanel13.add(m_messageLabel, BorderLayout.NORTH);

        m_mainPanel.add(jPanel13, BorderLayout.CENTER);

        add(m_mainPanel, BorderLayout.CENTER);

    }

	/**
	 * Makes a right-click act on the row under the pointer. If that row is already part of the
	 * selection, the whole multi-selection is kept; otherwise only that row is selected. For
	 * example, with rows 2 and 5 selected, a click on row 5 keeps both, while a click on row 3
	 * selects just row 3. An index below zero clears the selection.
	 */
	private void tableClick(MouseEvent e) {
			  int idx = m_resultsList.locationToIndex(e.getPoint());
				  int[] rows = m_resultsList.getSelectedIndices();
				  boolean selected = false;
				  for(int i=0; i<rows.length; i++) {
					  if(rows[i] == idx) {
						  selected = true;
						  break;
					  }
				  }
				  if(idx < 0) {
					  m_resultsList.clearSelection();
				  } 
				  if(selected == false) { 
					  m_resultsList.clearSelection();      		
					  if(idx >= 0)
						  m_resultsList.setSelectionInterval(idx, idx);
				  }
				  return;
	   }


	   /**
	    * Acts only on popup-trigger events. After tableClick has fixed the selection, each
	    * selected value is cast to Maneuverable and a "BrowserDetail" menu is requested. The
	    * single-object form is used for one item and the array form for several. Nothing is shown
	    * when the selection is empty.
	    */
	   private void showDetailPopup(MouseEvent e) {
	   		if (e.isPopupTrigger()) {
				tableClick(e);
	   			Object[] resources = m_resultsList.getSelectedValues();
	   			if(resources == null || resources.length == 0)
	   				return;
	   			Maneuverable[] map = new Maneuverable[resources.length];
   				for(int i=0; i<resources.length; i++) {
	  			    map[i] = (Maneuverable)(resources[i]); 
   				}
	   			if(map != null && map.length == 1) 
					PopupMenuFactory.getMenu("BrowserDetail", map[0], this,e);
				else
					PopupMenuFactory.getMenu("BrowserDetail", map, this,e);
	   			return;
	   		}
	   }

	final void m_resultsListMouseReleased(MouseEvent e) {
		showDetailPopup(e);
	}

	final void m_resultsListMousePressed(MouseEvent e) {
		showDetailPopup(e);
	}

	final void m_resultsListKeyTyped(KeyEvent e) {
	}

	/**
	 * A double-click opens the item under the pointer. A CommonDir opens in a new
	 * BrowserInternalFrame. Any other item is turned into a URL and passed to DocumentFactory, and
	 * the frame it returns is added and activated unless it is null. Failures are printed, not
	 * shown to the user.
	 */
	final void m_resultsListMouseClicked(MouseEvent e) {	
		if(e.getClickCount() == 2) {
			int idx = m_resultsList.locationToIndex(e.getPoint());
			if(idx < 0) return;
			// Built before the type check, so every element, directories included, must be a
			// FileDetails.
			String treePath = "tfap:///"+((FileDetails)m_resultsList.getModel().getElementAt(idx)).getFullPath();
			treePath = treePath.replace('\\','/');
			if(m_resultsList.getModel().getElementAt(idx) instanceof CommonDir) {
				CommonDir d = (CommonDir) m_resultsList.getModel().getElementAt(idx);
				BrowserInternalFrame frame = new BrowserInternalFrame(d);
				MessageFactory.getMainFrame().addInternalDesktopPane(frame);
				MessageFactory.getMainFrame().activateWindow(frame);
			} else {
				try {
					AbstractMDIFrame frame = DocumentFactory.createDocumentFrame(treePath);
					if(frame == null) {
						return;
					}
					MessageFactory.getMainFrame().addInternalDesktopPane(frame);
					MessageFactory.getMainFrame().activateWindow(frame);
				} catch(Exception e1) {
					e1.printStackTrace();
				}
			}
			
		}		
	}

	/**
	 * Opens a directory-only chooser that starts at whatever text is currently in the field.
	 */
	private void m_directoryChooseButtonActionPerformed(ActionEvent evt) {
		TFAPFileChooser chooser = new TFAPFileChooser();
	    chooser.setCurrentDirectory(m_directoryTextField.getText());
    	chooser.setFileSelectionMode(TFAPFileChooser.DIRECTORIES_ONLY);
		int option = chooser.showOpenDialog();
		// Only APPROVE copies the chooser's selection into the field. Any other value
		// leaves the field as it was.
		if(option == TFAPFileChooser.APPROVE) {
			// The selection's toString is stored as it is; checkValidStatus then decides whether
			// it resolves.
			m_directoryTextField.setText(chooser.getSelectedFile().toString());	
			this.checkValidStatus();
			m_directoryTextField.repaint();
		}
		return;
	}

	final void m_searchPatternTextFieldFocusLost(FocusEvent e) {
		this.checkValidStatus();
	}

	final void m_directoryTextFieldFocusLost(FocusEvent e) {
		this.checkValidStatus();
	}

	/**
	 * The thread reference is copied first so the null check and stop act on the same object.
	 * Thread.stop ends the search wherever it is, and the matches added so far stay listed.
	 * checkValidStatus may disable Start again if the directory no longer resolves. Its message is
	 * then replaced by the canceled count.
	 */
	private void m_stopSearchButtonActionPerformed(ActionEvent evt) {
		Thread t = m_searchThread;
		if(t != null) t.stop();
		m_searchThread = null;
		m_stopSearchButton.setEnabled(false);
		m_startSearchButton.setEnabled(true);
		m_resultsList.updateUI();
		this.checkValidStatus();
		m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Search_Canceled._Total_found:_")+m_searchResults.size());
	}

	/**
	 * A fresh SearchThread is created each time, so the directory count and the once-only warning
	 * flag reset per search. The field is set before start() so that validation is suppressed from
	 * the first moment.
	 */
	private void m_startSearchButtonActionPerformed(ActionEvent evt) {
		m_searchThread = new Thread(new SearchThread());
		m_searchThread.setPriority(Thread.MIN_PRIORITY);
		m_searchThread.start();
		m_startSearchButton.setEnabled(false);
		m_stopSearchButton.setEnabled(true); 
		
		m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Searching..."));
	}

	/**
	 * Holds per-run state: the pattern, the baseline heap usage, whether the memory warning has
	 * appeared, and how many directories have been visited.
	 */
	public class SearchThread implements Runnable {
		String searchPattern;
		long start_memory;
		boolean showedDialog = false;
		int dirsSearched = 0;

		/**
		 * Runs on the search thread after a normal finish or an invalid start directory. Clearing
		 * m_searchThread last lets checkValidStatus work again.
		 */
		private void searchComplete() {
				m_startSearchButton.setEnabled(true);
				m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Search_Complete._Total_found:_")+m_searchResults.size());
				m_startSearchButton.setEnabled(true);
				m_messageLabel.repaint();
				m_resultsList.updateUI();
				m_stopSearchButton.setEnabled(false);
				m_stopSearchButton.repaint();
				m_searchThread = null;
		}

		/**
		 * Uses invokeAndWait, so the search thread waits until the Vector has been changed on the
		 * event thread. When clear is true, the Vector is emptied and the list refreshed before
		 * found is appended. If invokeAndWait throws, the trace is printed and the batch is lost.
		 */
		private void updateResults(final boolean clear, final Vector found) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						if(clear) {
							m_searchResults.removeAllElements();
							m_resultsList.updateUI();
						}
						m_searchResults.addAll(found);
					}
				});
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Records baseline heap use, clears earlier results, reads the pattern, and resolves the
		 * start directory the same way checkValidStatus does. It then visits directories until the
		 * queue is empty, updating the label after each one.
		 */
		public void run() {
			//measure memory
			start_memory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
			updateResults(true, new Vector());

			// The pattern is read once, so editing the field mid-search has no effect on this run.
			searchPattern = ("" + m_searchPatternTextField.getText()).trim();

			CommonDir startDir;
			try {
				startDir = (CommonDir)(new URL(m_directoryTextField.getText()).getContent());
				// A content that casts but is null is treated as invalid here, even though
				// checkValidStatus accepts it.
				if(startDir == null)
					throw new Exception();
			} catch(Exception e) {
				e.printStackTrace();
				searchComplete();
				// searchComplete has just set the "complete" text; this line overwrites it with
				// the invalid-directory message.
				m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Invalid_start_directory_for_search"));
				m_messageLabel.repaint();
				return;
			}
			Vector dirs = new Vector();
			dirs.add(startDir);  
			// The queue is first-in first-out (elementAt(0) and remove(0)), which gives
			// breadth-first order. For example, if A holds B and C and B holds D, the visit order
			// is A, B, C, D. Each subdirectory is both queued for its own visit and tested as a
			// match, so a matching folder is listed and its contents are still searched.
			while(dirs.size() > 0) {
				CommonDir d = (CommonDir)dirs.elementAt(0);
				dirs.remove(0); 
				dirsSearched++;
				Vector ds = d.getSubDirectories();
				Vector fs = d.getFiles();
				Vector found = new Vector();
				dirs.addAll(ds);
				//search cd for match..
				for(int i=0; i<ds.size(); i++) {
					FileDetails cd = (FileDetails)ds.elementAt(i);
					if(RegExpManager.isMatch(searchPattern, cd.getName())) 
						found.add(cd);
				}
				for(int i=0; i<fs.size(); i++) {
					FileDetails cd = (FileDetails)fs.elementAt(i);
					if(RegExpManager.isMatch(searchPattern, cd.getName())) 
						found.add(cd);
				}
				// Empty batches skip the event-thread round trip.
				if(found.size() > 0)
					updateResults(false, found);
				//this command should really be in a swing-safe method, but it only triggers once
				if((((Runtime.getRuntime().totalMemory()) - (Runtime.getRuntime().freeMemory())) - start_memory) > 5000000) {
					if(!showedDialog) {
						final Vector options = new Vector();
						final QuickMessageDialog dlg = new QuickMessageDialog(MessageFactory.getMainFrame(),false,ResourceManager.getString(FindPanel.class,"Find_tool_memory_useage_warning"),ResourceManager.getString(FindPanel.class,"Searching_hundreds_of_folders_can_consume_large_amounts_of_memory.\nYou_may_want_to_cancel_your_search_to_prevent_any_possible_performance_effects."));
						SettingsManager.globalCenterWindow(dlg);
						dlg.show();
						showedDialog = true;
					}
				}
				// Updated after every directory, showing the count searched and the running total.
				m_messageLabel.setText(ResourceManager.getString(FindPanel.class,"Searching..._____Directories_searched:_")+dirsSearched+ResourceManager.getString(FindPanel.class,"_____Total_found:_")+m_searchResults.size());
				m_messageLabel.repaint();
			}
			
			searchComplete();
		}
	}

  
    private JPanel m_mainPanel;
    private JPanel m_mainTopPanel;
    private JTextPane m_warningTextPane;
    private JScrollPane jScrollPane1;
    private JPanel jPanel1;
    private JPanel m_searchSettingsPanel;
    private JLabel m_directorySearchLabel;
    private JPanel jPanel12;
    private JPanel m_directoryTextPanel;
    /**
     * Holds the URL text that is the only source of the start directory for both checkValidStatus
     * and SearchThread.run.
     */
    private JTextField m_directoryTextField;
    private JButton m_directoryChooseButton;
    private JLabel m_patternSearchLabel;
    private JPanel m_searchPatternTextPanel;
    private JTextField m_searchPatternTextField;
    private JPanel m_searchStartPanel;
    private JButton m_startSearchButton;
    private JButton m_stopSearchButton;
    private JPanel jPanel13;
    private JScrollPane m_resultsScrollPane;
    /**
     * Declared as JList but holds the DnDFileList created in initComponents over m_searchResults.
     */
    private JList m_resultsList;
    private JLabel m_messageLabel;

}
