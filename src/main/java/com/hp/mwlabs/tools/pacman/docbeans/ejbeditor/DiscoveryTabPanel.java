/*
 * Provides a Swing panel that scans a chosen directory for classes, turns the ones recognised as
 * enterprise beans into editable table rows, and appends the rows the user keeps to the ejb-jar
 * document at m_docURL. load stores the document URL and fills the search field with the directory
 * above META-INF. The Search button builds an EJBBrowser and starts its find thread. EJBBrowser's
 * progress methods drive the progress bar, and searchComplete filters the found classes, writes
 * them to a temporary ejb-jar file and loads the table from that file. AddBeans then reads the
 * selected rows and adds session, entity or message-driven elements for classes not already in the
 * document, so load must run before a search, and a search must finish before rows can be added.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.compaq.zso.AttachLayout;
import com.compaq.zso.Attachments;
import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.AbstractClassBrowser;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.RootClassArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;
import com.klg.jclass.util.swing.DefaultRowSortTableModel;
import com.klg.jclass.util.swing.JCSortableTable;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DiscoveryTabPanel extends javax.swing.JPanel implements ActionListener, ITabListener {
	/**
	 * Panel name used only in the console messages printed by load and unload.
	 */
	private String m_panelName = "";

	/**
	 * URL of the ejb-jar document this panel edits; set by load and read by AddBeans,
	 * GetExistingEJBClasses and GetDefaultSearchDir, so those need load to have run first.
	 */
	private URL m_docURL;
	private EJBBrowser m_ejbBrowser;
	/**
	 * Total count reported by setMaxValue, kept so each updateProgress message can show progress
	 * against it.
	 */
	private int m_maxValue;
	/**
	 * Primary key classes found by the discovery filter in searchComplete; it must be set before
	 * SetupCellEditors, which hands it to the PKCellEditor of column 0.
	 */
	private ArrayList m_primKeyList;
	/**
	 * Outcome flag written by SaveToTempFile: false at the start of each call, true only after the
	 * document is saved, and checked by searchComplete before it loads the table.
	 */
	private boolean m_tempSaved;

	private javax.swing.JProgressBar searchProgressBar = new JProgressBar();
	private javax.swing.JScrollPane descripScrollPane = new JScrollPane();
	private javax.swing.JTextField dirURLField = new JTextField();
	private javax.swing.JLabel dirURLLabel = new JLabel(ResourceManager.getString(this,"DiscoveryTabPanel_lbl_01"));
	private javax.swing.JButton searchURLButton = new JButton(ResourceManager.getString(this,"DiscoveryTabPanel_lbl_02"));
	private javax.swing.JButton browseButton = new JButton(ResourceManager.getString(this,"DiscoveryTabPanel_lbl_03"));
	private javax.swing.JButton selectAllButton = new JButton(ResourceManager.getString(this,"DiscoveryTabPanel_lbl_04"));
	private javax.swing.JButton clearAllButton = new JButton(ResourceManager.getString(this,"DiscoveryTabPanel_lbl_05"));
	private javax.swing.JButton addButton = new JButton(ResourceManager.getString(this,"DiscoveryTabPanel_lbl_06"));
	private javax.swing.JButton cancelSearchButton = new JButton(ResourceManager.getString(this,"DiscoveryTabPanel_lbl_07"));
	private TFAPFileChooser fileChooser;

	/**
	 * Combo boxes shared across searches as cell editors; SetupCellEditors empties and refills
	 * each one after every completed search.
	 */
	private JComboBox ejbClassCombo = new JComboBox();
	private JComboBox ejbHomeCombo = new JComboBox();
	private JComboBox ejbLocalHomeCombo = new JComboBox();
	private JComboBox ejbRemoteCombo = new JComboBox();
	private JComboBox ejbLocalRemoteCombo = new JComboBox();

	private RootClassArrayList rootClassArrayList;

	/**
	 * When false, the Add button is never placed on the panel and AddBeans shows no confirmation
	 * dialog.
	 */
	private boolean m_showAddButton = true;
	/**
	 * Table of discovered beans; its model is replaced in searchComplete, and the select, clear
	 * and add actions unwrap it to reach the DDBeanTableModel.
	 */
	private JCSortableTable beanTable = new JCSortableTable();

	/**
	 * Every constructor assigns its options before calling initComponents, because initComponents
	 * reads m_parent and m_showAddButton while building the components.
	 */
	public DiscoveryTabPanel() {
		initComponents();
	}

	public DiscoveryTabPanel(boolean enableAdd) {
		m_showAddButton = enableAdd;
		initComponents();
	}

	public DiscoveryTabPanel(String name) {
		m_panelName = name;
		initComponents();
	}

	public DiscoveryTabPanel(String name, boolean enableAdd) {
		m_panelName = name;
		m_showAddButton = enableAdd;
		initComponents();
	}

	/**
	 * Its null initializer runs before the constructor bodies, so the parent assigned by the
	 * dialog constructors is still set when initComponents runs.
	 */
	JDialog m_parent = null;

	public DiscoveryTabPanel(String name, JDialog parent) {
		m_parent = parent;
		m_panelName = name;
		initComponents();
	}

	public DiscoveryTabPanel(String name, JDialog parent, boolean enableAdd) {
		m_parent = parent;
		m_panelName = name;
		m_showAddButton = enableAdd;
		initComponents();
	}

	/**
	 * Must be called before searching or adding beans. It fills both the field and the chooser
	 * with the directory above META-INF in the given document's path.
	 */
	public void load(URL url) {
		System.out.println(ResourceManager.getString(this,"load_Msg01") +" " + url + ResourceManager.getString(this,"load_Msg02") +" " + m_panelName);
		m_docURL = url;
		dirURLField.setText(GetDefaultSearchDir());
		fileChooser.setCurrentDirectory(GetDefaultSearchDir());
	}

	/**
	 * Adds no menus to the tab container's menu bar.
	 */
	public void loadTabMenus(JMenuBar mb) {
	}

	/**
	 * Supplies no tool bar; null is returned to the tab container.
	 */
	public JPanel loadTabToolBars() {
		return null;
	}

	/**
	 * Returns true unconditionally, so unloading this tab is never refused.
	 */
	public boolean unload() {
		System.out.println(ResourceManager.getString(this,"unload_Msg") +" " + m_panelName);
		return true;
	}

	/**
	 * Does nothing; each button gets its own anonymous listener in initComponents instead.
	 */
	public void actionPerformed(ActionEvent event) {
	}

	/*
	* Initialize the file chooser, set the layout, font and components
	*/

	private void initComponents() {

		// A chooser created with the dialog as its owner is only made when a parent dialog was
		// passed to the constructor.
		if (m_parent == null) {
			fileChooser = new TFAPFileChooser();
		} else {
			fileChooser = new TFAPFileChooser(m_parent);
		}

		//We only want a directory
		fileChooser.setFileSelectionMode(TFAPFileChooser.DIRECTORIES_ONLY);

		//Set the font and the layout
		Font f = new Font("Default", Font.PLAIN, 11);
		// One Attachments object is reused for every component; c.clear() before each later
		// component stops settings from the previous one from carrying over.
		this.setLayout(new AttachLayout());
		Attachments c = new Attachments();

		//Label
		c.topAttachment = 1;
		c.topOffset = 0;
		c.leftAttachment = 1;
		dirURLLabel.setFont(f);
		add(dirURLLabel, c);

		//URL field
		c.topAttachment = 3;
		// The URL field is placed relative to the label above it, so the label must be added
		// first.
		c.topComponent = dirURLLabel;
		c.topOffset = 0;
		c.leftAttachment = 1;
		c.rightAttachment = 5;
		c.rightPosition = 55;
		add(dirURLField, c);

		//Browse button
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SetSearchDir(evt);
			}
		});

		// The browse and search buttons are placed to the right of the URL field in turn, each
		// attached to the component before it.
		browseButton.setSize(20, 20);
		c.clear();
		c.topAttachment = 3;
		c.topComponent = dirURLLabel;
		c.topOffset = 0;
		c.leftAttachment = 3;
		c.leftComponent = dirURLField;
		add(browseButton, c);

		//Search button
		searchURLButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DiscoverBeans(evt);
			}
		});

		c.clear();
		c.topAttachment = 3;
		c.topComponent = dirURLLabel;
		c.topOffset = 0;
		c.leftAttachment = 3;
		c.leftComponent = browseButton;
		searchURLButton.setFont(f);
		add(searchURLButton, c);

		//Add button
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AddBeans();
			}
		});

		// The Add button stays disabled until searchComplete enables it, so AddBeans is not
		// reached from the button before a table model exists.
		c.clear();
		c.bottomAttachment = 1;
		c.leftAttachment = 1;
		c.leftOffset = 5;
		addButton.setFont(f);
		addButton.setEnabled(false);
		//Make the add button only visible when necessary
		if (m_showAddButton) {
			// When m_showAddButton is false the button is built but never added, so it is not
			// shown.
			add(addButton, c);
		}

		//Select all button
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SelectAllBeans();
			}
		});

		c.clear();
		c.topOffset = 5;
		c.rightAttachment = 1;
		c.rightOffset = 5;
		c.bottomAttachment = 1;
		selectAllButton.setFont(f);
		add(selectAllButton, c);

		//Clear all button
		clearAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ClearAllBeans(evt);
			}
		});

		c.clear();
		c.topOffset = 5;
		c.bottomAttachment = 1;
		c.rightAttachment = 3;
		c.rightComponent = selectAllButton;
		c.rightOffset = 5;
		clearAllButton.setFont(f);
		add(clearAllButton, c);

		//ProgressBar
		Font progFont = new Font("Default", Font.PLAIN, 10);
		searchProgressBar.setFont(progFont);
		searchProgressBar.setSize(300, 17);
		c.clear();
		c.bottomAttachment = 3;
		c.bottomComponent = selectAllButton;
		c.topOffset = 5;
		c.leftAttachment = 1;
		c.rightAttachment = 5;
		c.rightPosition = 80;
		add(searchProgressBar, c);

		//Cancel search button
		cancelSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CancelSearch(evt);
			}
		});

		cancelSearchButton.setSize(75, 18);
		Font smallFont = new Font("Default", Font.PLAIN, 11);
		cancelSearchButton.setFont(smallFont);
		c.clear();
		c.bottomAttachment = 3;
		c.bottomComponent = selectAllButton;
		c.topOffset = 5;
		c.leftAttachment = 3;
		c.leftComponent = searchProgressBar;
		cancelSearchButton.setEnabled(false);
		add(cancelSearchButton, c);

		//Scroll pane container
		c.clear();
		// The scroll pane is attached below the URL field and above the progress bar, so the table
		// fills the space between them.
		descripScrollPane.setViewportView(beanTable);
		descripScrollPane.setSize(100, 50);
		c.topAttachment = 3;
		c.topComponent = dirURLField;
		c.topOffset = 2;
		c.leftAttachment = 1;
		c.rightAttachment = 1;
		c.bottomAttachment = 3;
		c.bottomComponent = searchProgressBar;
		add(descripScrollPane, c);

		// String painting must be on for the setString texts set by EJBBrowser to show on the bar.
		searchProgressBar.setStringPainted(true);
	}

	/*
	 * Command that allows you to set the search URL
	 */
	private void SetSearchDir(ActionEvent evt) {
		try {
			// The chooser was set to directories only, so an approved choice is always a
			// directory.
			int retVal = fileChooser.showOpenDialog();

			// Only a return value of APPROVE changes the field. Any other value leaves the current
			// search directory as it was.
			if (retVal == TFAPFileChooser.APPROVE) {
				// The chosen directory is turned into a URL path and then into the TFAP URL form
				// that DiscoverBeans parses back into a URL.
				String fileStr = TFAPUtils.GetURLPath(fileChooser.getSelectedFile());

				String tfapStr = TFAPUtils.CreateTFAPURLStr(fileStr);

				dirURLField.setText(tfapStr);

			}
		} catch (Exception e) {
			System.out.println(ResourceManager.getString(this,"SetSearchDir_Err") + " "+ e);
			e.printStackTrace();
		}
	}

	/*
	 * Perform the bean discovery 
	 */
	private void DiscoverBeans(ActionEvent evt) {
		DiscoverBeans();
	}

	/**
	 * Starts a new search from whatever text is in the URL field. Text that is not a valid URL
	 * throws before any browser is made, and the error is only printed.
	 */
	public void DiscoverBeans() {
		try {
			URL beanDir = new URL(dirURLField.getText());

			// Each search replaces m_ejbBrowser, so CancelSearch and searchComplete act on the
			// newest browser.
			m_ejbBrowser = new EJBBrowser(beanDir);
			m_ejbBrowser.startFindThread();

		} catch (Exception e) {
			System.out.println(ResourceManager.getString(this,"DiscoverBeans_Err") +" "+ e);
			e.printStackTrace();

		}
	}

	/*
	 * Stop the discovery in progress
	 */
	private void CancelSearch(ActionEvent evt) {
		// Needs a search to have been started; the Cancel button stays disabled until setMaxValue
		// enables it, which keeps m_ejbBrowser set before this runs.
		m_ejbBrowser.cancelThread();
	}

	/*
	 * Select all the beans to be created 
	 */
	private void SelectAllBeans() {

		// The table's model is a DefaultRowSortTableModel wrapping the DDBeanTableModel set in
		// searchComplete. The cast needs that model, so it holds only after a search has
		// completed.
		DDBeanTableModel model = ((DDBeanTableModel) ((DefaultRowSortTableModel) beanTable.getModel()).getModel());
		model.SelectAllBeans();
		// Repaints the table so the changed selection flags show at once.
		beanTable.updateUI();

	}

	/*
	 * Clear the selection of all the beans
	 */
	private void ClearAllBeans(ActionEvent evt) {

		DDBeanTableModel model = ((DDBeanTableModel) ((DefaultRowSortTableModel) beanTable.getModel()).getModel());
		model.ClearAllBeans();
		beanTable.updateUI();
	}

	/*
	 * Add the selected beans back to the EJB-JAR.xml file
	 */
	public void AddBeans() {

		try {
			// Must come before reading the bean list, or an edit still open in a cell would be
			// missing from the data.
			SaveLastTableValue();

			//Get the list of selected beans from the table
			DDBeanTableModel ddbModel = ((DDBeanTableModel) ((DefaultRowSortTableModel) beanTable.getModel()).getModel());
			// Every row is returned, and the addBean flag on each one decides below whether it is
			// written.
			Vector beanVector = ddbModel.GetBeanList();

			//Load the doc and retrieve the enterprise-beans node
			Document document = DOMManager.getDocument(m_docURL);

			// Looks up the enterprise-beans element under the ejb-jar root. If none exists, one is
			// created and appended to the root so new beans have a parent.
			NodeList nodeList = DOMManager.applyXPath(m_docURL, "/ejb-jar/enterprise-beans");
			Node enterpriseBeansNode = null;

			//Retrieve the list of existing ejb-classes
			NodeList ejbClassList = GetExistingEJBClasses();

			if (nodeList.getLength() > 0) { //if there are some enterprise-beans
				enterpriseBeansNode = nodeList.item(0);
			} else { //no enterprise-beans
				Node ejbJarNode = document.getDocumentElement();
				enterpriseBeansNode = document.createElement("enterprise-beans");
				ejbJarNode.appendChild(enterpriseBeansNode);
			}

			//Build the required nodes and add them to the enterprise beans node
			for (int i = 0; i < beanVector.size(); i++) {
				// Each checked row is matched by its beanType string against session, entity and
				// message-driven; any other string is skipped. A bean whose ejbClass is already
				// among the document's ejb-class values is not added again. The nodes are appended
				// to the document returned by DOMManager, and no save is made in this method.
				DDBeanData beanData = (DDBeanData) beanVector.elementAt(i);
				if (beanData.addBean) {

					if (beanData.beanType.compareTo("session") == 0) {
						//Check if the bean exists already
						if (!CheckIfClassExists(ejbClassList, beanData.ejbClass)) {
							Node sessionNode = CreateSessionNode(document, beanData);
							enterpriseBeansNode.appendChild(sessionNode);
						}
					} else if (beanData.beanType.compareTo("entity") == 0) {
						if (!CheckIfClassExists(ejbClassList, beanData.ejbClass)) {
							Node entityNode = CreateEntityNode(document, beanData);
							enterpriseBeansNode.appendChild(entityNode);
						}
					} else if (beanData.beanType.compareTo("message-driven") == 0) {
						if (!CheckIfClassExists(ejbClassList, beanData.ejbClass)) {
							Node mdbNode = CreateMDBNode(document, beanData);
							enterpriseBeansNode.appendChild(mdbNode);
						}
					}
				}
			}

			//Show a message if the tab panel is in "Add-Only" mode.
			if (m_showAddButton) {
				// The confirmation dialog appears only when the panel shows its own Add button.
				// The JOptionPane dialog is modal, so show blocks until the user closes it.
				String message = ResourceManager.getString(this,"AddBeans_Msg1");
				JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
				JDialog dlg = pane.createDialog(this, ResourceManager.getString(this,"AddBeans_Msg2"));
				dlg.show();

			}

		} catch (Exception e) {
			System.out.println(ResourceManager.getString(this,"AddBeans_Err") +" "+ e);
			e.printStackTrace();
		}

	}

	/*
	 * Retrieve all the existing ejb-class nodes of the document
	 */
	private NodeList GetExistingEJBClasses() {

		// Returns null when the document cannot be loaded, after printing the error.
		try {
			//Load the doc
			Document document = DOMManager.getDocument(m_docURL);

			//Get all the ejb-class items
			NodeList nodeList = document.getElementsByTagName("ejb-class");
			// getElementsByTagName finds ejb-class elements at any depth, so classes of every bean
			// kind are included.
			return nodeList;

		} catch (Exception e) {
			System.out.println(ResourceManager.getString(this,"GetExistingEJBClasses_Err") + " " + e);
			e.printStackTrace();
		}

		return null;

	}

	/*
	 * Save the current table value before exiting 
	 */
	private void SaveLastTableValue() {

		//Get the column and row of the last edited cell
		int colID = beanTable.getEditingColumn();
		// Both values are -1 when no cell is being edited, so the check below skips
		// stopCellEditing in that case.
		int rowID = beanTable.getEditingRow();

		System.out.println("Saving  Discovery table cell  " + rowID + ", " + colID);

		//Check if anything has been selected
		if (rowID >= 0 && colID >= 0) {
			//Save the value to the table
			beanTable.getCellEditor(rowID, colID).stopCellEditing();
		}
	}

	/*
	 * Find out if ejb-class already exists
	 */
	private boolean CheckIfClassExists(NodeList nodeList, String ejbClass) {

		// Returns true on the first exact, case-sensitive match. With an empty list it returns
		// false, so the bean is added.
		for (int i = 0; i < nodeList.getLength(); i++) {
			// Reads the text inside each ejb-class element through its first child node.
			String ejbClassValue = nodeList.item(i).getFirstChild().getNodeValue();
			if (ejbClass.compareTo(ejbClassValue) == 0) {
				return true;
			}

		}
		return false;
	}

	/*
	 * Create the ejbBrowser class that extends the abstractClassBrowser class
	 */
	public class EJBBrowser extends AbstractClassBrowser {

		/**
		 * An inner class, so its methods update this panel's progress bar, table and buttons
		 * directly.
		 */
		public EJBBrowser(URL initialPath) {
			super(initialPath);
		}

		/**
		 * Enables Cancel once a total is known and sets it as the bar's maximum, so later
		 * updateProgress values fill the bar in proportion; for example, 5 of 20 fills a quarter.
		 * Inside this class, this refers to the EJBBrowser passed to ResourceManager, not to the
		 * panel.
		 */
		public void setMaxValue(int maxValue) {
			cancelSearchButton.setEnabled(true);
			System.out.println(ResourceManager.getString(this,"setMaxValue_Msg1") +" "+ maxValue);
			searchProgressBar.setMaximum(maxValue);
			m_maxValue = maxValue;
			String displayString = ResourceManager.getString(this,"setMaxValue_Msg2") +" " + m_maxValue;
			searchProgressBar.setString(displayString);

		}

		/**
		 * Sets the bar's value and text; the text joins the current value with the total stored in
		 * m_maxValue.
		 */
		public void updateProgress(int progressVal) {
			System.out.println(ResourceManager.getString(this,"updateProgress_Msg1") +" " + progressVal);
			searchProgressBar.setValue(progressVal);
			String displayString = ResourceManager.getString(this,"updateProgress_Msg2") +" " + progressVal+ResourceManager.getString(this,"updateProgress_Msg3") +" " + m_maxValue;
			searchProgressBar.setString(displayString);

		}

		public void searchComplete() {

			System.out.println(ResourceManager.getString(this,"searchComplete_Msg1"));
			// Reads the found classes through the outer m_ejbBrowser field, which DiscoverBeans
			// points at the browser that ran this search.
			RootClassArrayList classesList = m_ejbBrowser.getRootClassArrayList();

			//Report the number of classes found
			System.out.println(ResourceManager.getString(this,"searchComplete_Msg2") +" " + classesList.size()+""+ResourceManager.getString(this,"searchComplete_Msg3"));
			String displayString = ResourceManager.getString(this,"searchComplete_Msg4") +" " + classesList.size() +" "+ResourceManager.getString(this,"searchComplete_Msg5");
			searchProgressBar.setString(displayString);

			//Discover the Enterprise bean information
			EJBDiscoveryFilter beanFilter = new EJBDiscoveryFilter(classesList);
			// The filter turns the found classes into DDBeanData rows and also gathers the primary
			// key list used later by the column 0 editor.
			ArrayList discoveryArrayList = beanFilter.DiscoverBeanInfo();
			m_primKeyList = beanFilter.GetPrimKeyList();

			displayString = ResourceManager.getString(this,"searchComplete_Msg6") +" " + discoveryArrayList.size()+" "+ResourceManager.getString(this,"searchComplete_Msg7");
			searchProgressBar.setString(displayString);

			//Save the output to a temp file
			String tempPath = SettingsManager.getTempDirectory(); 
			
			String tempFileStr = "file:///"+tempPath + "ejb-jar_temp.xml";

			try {

				URL tempFile = new URL(tempFileStr);
				SaveToTempFile(tempFile, discoveryArrayList);
				// The table loads from the temp file, so a failed save aborts here, with the file
				// URL as the exception message that gets printed.
				if (!m_tempSaved) {
					throw new Exception(tempFileStr);
				}

				//Show a list of the discovered beans
				DDBeanTableModel beanTableModel = new DDBeanTableModel(tempFile);

				// Setting a new model rebuilds the table's columns, so the editors and renderers
				// must be installed after this call and not before.
				beanTable.setModel(beanTableModel);
				beanTable.sort(0);

				SetupCellEditors(beanFilter);
				// Every discovered bean starts checked, so AddBeans would write all of them unless
				// the user clears some.
				SelectAllBeans();

				addButton.setEnabled(true);
				cancelSearchButton.setEnabled(false);

			} catch (Exception e) {
				System.out.println(ResourceManager.getString(this,"searchComplete_Err")+" " + e);
				e.printStackTrace();
			}

		}
	}

	/*
	 * Save the discovered beaninformation out to a temp file
	 */
	public void SaveToTempFile(URL docURL, ArrayList discoveryArrayList) {
		// Reset first so a failure anywhere below leaves the flag false for searchComplete to see.
		m_tempSaved = false;

		try {

			//Building the DOM for the xml doc
			Document document = DOMManager.newDocument(docURL, "ejb-jar");
			// Builds a new document with an ejb-jar root, and fills one enterprise-beans element
			// with a node per row. Rows are matched against session, entity and message; a row
			// whose beanType is none of these is left out of the file.
			Node rootNode = document.getDocumentElement();
			Node enterpriseBeansNode = document.createElement("enterprise-beans");

			//Add the bean nodes
			for (int i = 0; i < discoveryArrayList.size(); i++) {
				DDBeanData beanData = (DDBeanData) discoveryArrayList.get(i);
				if (beanData.beanType.compareTo("session") == 0) {
					Node sessionNode = CreateSessionNode(document, beanData);
					enterpriseBeansNode.appendChild(sessionNode);
				} else if (beanData.beanType.compareTo("entity") == 0) {
					Node entityNode = CreateEntityNode(document, beanData);
					enterpriseBeansNode.appendChild(entityNode);
				} else if (beanData.beanType.compareTo("message") == 0) {
					Node mdbNode = CreateMDBNode(document, beanData);
					enterpriseBeansNode.appendChild(mdbNode);
				}
			}

			rootNode.appendChild(enterpriseBeansNode);

			// Written out only after the enterprise-beans element has been attached to the root.
			DOMManager.saveDocument(document, docURL, false);
			m_tempSaved = true;
		} catch (Exception e) {
			System.out.println(ResourceManager.getString(this,"SaveToTempFile_Err") +" "+ e);
			e.printStackTrace();
		}
	}

	/*
	 * Create the type nodes for each bean type
	 */

	private Node CreateSessionNode(Document document, DDBeanData beanData) {

		// Each optional child is added only when its value is non-null and not blank after
		// trimming, so empty table cells produce no element. The order of these appends sets the
		// order of the child elements.
		Node sessionNode = document.createElement("session");

		if (beanData.ejbName != null && beanData.ejbName.trim().length() > 0) {
			Node ejbNameNode = document.createElement("ejb-name");
			Node ejbNameText = document.createTextNode(beanData.ejbName);
			ejbNameNode.appendChild(ejbNameText);
			sessionNode.appendChild(ejbNameNode);
		}

		if (beanData.ejbClass != null && beanData.ejbClass.trim().length() > 0) {
			Node ejbClassNode = document.createElement("ejb-class");
			Node ejbClassText = document.createTextNode(beanData.ejbClass);
			ejbClassNode.appendChild(ejbClassText);
			sessionNode.appendChild(ejbClassNode);
		}

		if (beanData.ejbHome != null && beanData.ejbHome.trim().length() > 0) {
			Node ejbHomeNode = document.createElement("home");
			Node ejbHomeText = document.createTextNode(beanData.ejbHome);
			ejbHomeNode.appendChild(ejbHomeText);
			sessionNode.appendChild(ejbHomeNode);
		}

		if (beanData.ejbLocalHome != null && beanData.ejbLocalHome.trim().length() > 0) {
			Node ejbLocalHomeNode = document.createElement("local-home");
			Node ejbLocalHomeText = document.createTextNode(beanData.ejbLocalHome);
			ejbLocalHomeNode.appendChild(ejbLocalHomeText);
			sessionNode.appendChild(ejbLocalHomeNode);
		}

		if (beanData.ejbRemote != null && beanData.ejbRemote.trim().length() > 0) {
			Node ejbRemoteNode = document.createElement("remote");
			Node ejbRemoteText = document.createTextNode(beanData.ejbRemote);
			ejbRemoteNode.appendChild(ejbRemoteText);
			sessionNode.appendChild(ejbRemoteNode);
		}

		if (beanData.ejbLocalRemote != null && beanData.ejbLocalRemote.trim().length() > 0) {
			Node ejbLocalRemoteNode = document.createElement("local");
			Node ejbLocalRemoteText = document.createTextNode(beanData.ejbLocalRemote);
			ejbLocalRemoteNode.appendChild(ejbLocalRemoteText);
			sessionNode.appendChild(ejbLocalRemoteNode);
		}

		// Only null is checked here, so an empty sopType still writes an empty session-type
		// element.
		if (beanData.sopType != null) {
			Node sessionTypeNode = document.createElement("session-type");
			Node sessionTypeText = document.createTextNode(beanData.sopType);
			sessionTypeNode.appendChild(sessionTypeText);
			sessionNode.appendChild(sessionTypeNode);
		}

		// Every session node gets a transaction-type of Bean, whatever was discovered.
		Node transactionNode = document.createElement("transaction-type");
		Node transText = document.createTextNode("Bean");
		transactionNode.appendChild(transText);
		sessionNode.appendChild(transactionNode);

		return sessionNode;
	}

	private Node CreateEntityNode(Document document, DDBeanData beanData) {

		// Follows the same rule as the session node: optional values must be non-null and
		// non-blank, and the append order fixes the child element order.
		Node entityNode = document.createElement("entity");

		if (beanData.ejbName != null && beanData.ejbName.trim().length() > 0) {
			Node ejbNameNode = document.createElement("ejb-name");
			Node ejbNameText = document.createTextNode(beanData.ejbName);
			ejbNameNode.appendChild(ejbNameText);
			entityNode.appendChild(ejbNameNode);
		}

		if (beanData.ejbClass != null && beanData.ejbClass.trim().length() > 0) {
			Node ejbClassNode = document.createElement("ejb-class");
			Node ejbClassText = document.createTextNode(beanData.ejbClass);
			ejbClassNode.appendChild(ejbClassText);
			entityNode.appendChild(ejbClassNode);
		}

		if (beanData.ejbHome != null && beanData.ejbHome.trim().length() > 0) {
			Node ejbHomeNode = document.createElement("home");
			Node ejbHomeText = document.createTextNode(beanData.ejbHome);
			ejbHomeNode.appendChild(ejbHomeText);
			entityNode.appendChild(ejbHomeNode);
		}

		if (beanData.ejbLocalHome != null && beanData.ejbLocalHome.trim().length() > 0) {
			Node ejbLocalHomeNode = document.createElement("local-home");
			Node ejbLocalHomeText = document.createTextNode(beanData.ejbLocalHome);
			ejbLocalHomeNode.appendChild(ejbLocalHomeText);
			entityNode.appendChild(ejbLocalHomeNode);
		}

		if (beanData.ejbRemote != null && beanData.ejbRemote.trim().length() > 0) {
			Node ejbRemoteNode = document.createElement("remote");
			Node ejbRemoteText = document.createTextNode(beanData.ejbRemote);
			ejbRemoteNode.appendChild(ejbRemoteText);
			entityNode.appendChild(ejbRemoteNode);
		}

		if (beanData.ejbLocalRemote != null && beanData.ejbLocalRemote.trim().length() > 0) {
			Node ejbLocalRemoteNode = document.createElement("local");
			Node ejbLocalRemoteText = document.createTextNode(beanData.ejbLocalRemote);
			ejbLocalRemoteNode.appendChild(ejbLocalRemoteText);
			entityNode.appendChild(ejbLocalRemoteNode);
		}

		// The prim-key-class element takes its text from primKeyClass.
		if (beanData.primKeyClass != null && beanData.primKeyClass.trim().length() > 0) {
			Node primKeyNode = document.createElement("prim-key-class");
			Node primKeyText = document.createTextNode(beanData.primKeyClass);
			primKeyNode.appendChild(primKeyText);
			entityNode.appendChild(primKeyNode);
		}

		// For entities, sopType becomes the persistence-type element, and only null suppresses it.
		if (beanData.sopType != null) {
			Node persistenceTypeNode = document.createElement("persistence-type");
			Node persistenceTypeText = document.createTextNode(beanData.sopType);
			persistenceTypeNode.appendChild(persistenceTypeText);
			entityNode.appendChild(persistenceTypeNode);
		}

		// Every entity node gets reentrant set to false.
		Node reentrantNode = document.createElement("reentrant");
		Node reText = document.createTextNode("false");
		reentrantNode.appendChild(reText);
		entityNode.appendChild(reentrantNode);

		return entityNode;
	}

	private Node CreateMDBNode(Document document, DDBeanData beanData) {

		// A message-driven node carries only a name, a class and, when sopType is set, a
		// transaction type.
		Node msgNode = document.createElement("message-driven");
		if (beanData.ejbName != null && beanData.ejbName.trim().length() > 0) {
			Node ejbNameNode = document.createElement("ejb-name");
			Node ejbNameText = document.createTextNode(beanData.ejbName);
			ejbNameNode.appendChild(ejbNameText);
			msgNode.appendChild(ejbNameNode);
		}

		if (beanData.ejbClass != null && beanData.ejbClass.trim().length() > 0) {
			Node ejbClassNode = document.createElement("ejb-class");
			Node ejbClassText = document.createTextNode(beanData.ejbClass);
			ejbClassNode.appendChild(ejbClassText);
			msgNode.appendChild(ejbClassNode);
		}

		// For message-driven beans, sopType is written as the transaction-type element.
		if (beanData.sopType != null) {
			Node transactionNode = document.createElement("transaction-type");
			Node transactionTypeText = document.createTextNode(beanData.sopType);
			transactionNode.appendChild(transactionTypeText);
			msgNode.appendChild(transactionNode);
		}
		
		
		return msgNode;
	}

	/*
	* Initialize the comboboxes for the cell editors
	*/

	private void SetupCellEditors(EJBDiscoveryFilter filter) {
		// Each combo starts with an empty first item so a cell can be left blank, and editable
		// combos also accept class names not in the discovered list.
		ejbClassCombo.removeAllItems();
		ejbClassCombo.addItem("");
		ejbClassCombo.setEditable(true);

		ArrayList classList = filter.GetBeanClassList();

		JButton button = new JButton();

		// Columns are fetched by position in the column model. The editors assume the order that
		// DDBeanTableModel gives: primary key in 0, then class through local interface in 2 to 6,
		// and bean type in 7. Column 1 keeps the table's default editor.
		TableColumn classColumn = beanTable.getColumnModel().getColumn(0);

		//PK column
		classColumn.setCellEditor(new PKCellEditor(button, m_primKeyList));
		classColumn.setCellRenderer(new DiscoveryTableCellRenderer());

		// The class combo is filled only after the column 0 editor is installed; the order does
		// not matter because the two are independent.
		for (int i = 0; i < classList.size(); i++) {
			ejbClassCombo.addItem(classList.get(i).toString());
		}

		classColumn = beanTable.getColumnModel().getColumn(2);
		DefaultCellEditor defClassEditor = new DefaultCellEditor(ejbClassCombo);
		classColumn.setCellEditor(defClassEditor);
		classColumn.setCellRenderer(new DiscoveryTableCellRenderer());

		//Home column
		ejbHomeCombo.removeAllItems();
		ejbHomeCombo.addItem("");
		ejbHomeCombo.setEditable(true);

		ArrayList homeList = filter.GetBeanHomeList();

		for (int i = 0; i < homeList.size(); i++) {
			ejbHomeCombo.addItem(homeList.get(i).toString());
		}

		// The home, local home, remote and local columns repeat the class column's pattern, each
		// with its own refilled combo.
		TableColumn column = beanTable.getColumnModel().getColumn(3);
		DefaultCellEditor defEditor = new DefaultCellEditor(ejbHomeCombo);
		column.setCellEditor(defEditor);
		column.setCellRenderer(new DiscoveryTableCellRenderer());

		//Local home column
		ejbLocalHomeCombo.removeAllItems();
		ejbLocalHomeCombo.addItem("");
		ejbLocalHomeCombo.setEditable(true);

		ArrayList localHomeList = filter.GetBeanLocalHomeList();

		for (int i = 0; i < localHomeList.size(); i++) {
			ejbLocalHomeCombo.addItem(localHomeList.get(i).toString());
		}

		column = beanTable.getColumnModel().getColumn(4);

		defEditor = new DefaultCellEditor(ejbLocalHomeCombo);
		column.setCellEditor(defEditor);
		column.setCellRenderer(new DiscoveryTableCellRenderer());

		//Remote column
		ejbRemoteCombo.removeAllItems();
		ejbRemoteCombo.addItem("");
		ejbRemoteCombo.setEditable(true);

		ArrayList remoteList = filter.GetBeanRemoteList();

		for (int i = 0; i < remoteList.size(); i++) {
			ejbRemoteCombo.addItem(remoteList.get(i).toString());
		}

		column = beanTable.getColumnModel().getColumn(5);
		defEditor = new DefaultCellEditor(ejbRemoteCombo);
		column.setCellEditor(defEditor);
		column.setCellRenderer(new DiscoveryTableCellRenderer());

		//Local remote column
		ejbLocalRemoteCombo.removeAllItems();
		ejbLocalRemoteCombo.addItem("");
		ejbLocalRemoteCombo.setEditable(true);

		ArrayList localRemoteList = filter.GetBeanLocalRemoteList();
		for (int i = 0; i < localRemoteList.size(); i++) {
			ejbLocalRemoteCombo.addItem(localRemoteList.get(i).toString());
		}

		column = beanTable.getColumnModel().getColumn(6);
		defEditor = new DefaultCellEditor(ejbLocalRemoteCombo);
		column.setCellEditor(defEditor);
		column.setCellRenderer(new DiscoveryTableCellRenderer());

		//Bean Type column	
		JButton btnType = new JButton();
		DiscoveryTableCellEditor typeEditor = new DiscoveryTableCellEditor(btnType);

		// The bean type column uses a button-based editor rather than a combo.
		TableColumn typeColumn = beanTable.getColumnModel().getColumn(7);
		typeColumn.setCellEditor(typeEditor);
		typeColumn.setCellRenderer(new DiscoveryTableCellRenderer());

	}

	/*
	 * Set the url field to the input string
	 */
	public void setSearchDir(String pathStr) {
		// Sets the text used by the next DiscoverBeans call; it is parsed as a URL only when the
		// search starts.
		dirURLField.setText(pathStr);
	}

	public String GetDefaultSearchDir() {
		// Backslashes become forward slashes so META-INF is found in Windows-style paths too.
		String pathStr = TFAPUtils.GetURLPath(m_docURL);
		pathStr = pathStr.replace('\\', '/');

		// The path is expected to contain META-INF; the default directory is the folder that holds
		// it.
		int metaInfPos = pathStr.indexOf("META-INF");

		// Cuts off META-INF and the separator before it; for example,
		// C:/apps/beans/META-INF/ejb-jar.xml has META-INF at 14, giving substring(0, 13), which is
		// C:/apps/beans.
		pathStr = pathStr.substring(0, metaInfPos - 1);
		return TFAPUtils.CreateTFAPURLStr(pathStr);

	}
}
