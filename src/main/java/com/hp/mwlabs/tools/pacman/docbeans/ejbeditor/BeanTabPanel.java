/*
 * Shows an EJB deployment document as a filterable tree on the left and a property table for the
 * selected node on the right, inside a split pane. load looks up the schema for the document type,
 * builds a BeanTreeModel from the document URL, schema URL and filter string, and reselects the
 * last selected row. The filter combo and updateTreeView rebuild the model from the same three
 * values. Selecting a tree node first commits any pending table edit, then binds a
 * SchemaValueTableModel for that node. Copy, paste, delete and new-node actions work on the tree's
 * current selection and the shared PacmanClipboard.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.PropertyCellEditor;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaNewNodeChoiceDialog;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaValueTableModel;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.PacmanClipboard;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tab to display the EJB tree view
 */

public class BeanTabPanel extends JPanel implements ActionListener,  ITabListener {

    /**
     * Given at construction and used only in the load and unload log messages.
     */
    private String m_panelName;

    private JSplitPane beanViewPane;
    private JScrollPane treeScrollPane;
    private BorderLayout treeBorderLayout = new BorderLayout();
    private JPanel treePanel = new JPanel(treeBorderLayout);
    private JComboBox treeCombo;
    private JTable beanValueTable;
    private JScrollPane tableScrollPane;
    private BeanDNDTree beanTree;
    private JPopupMenu m_NodePopup;
    private JTabbedPane parameterTabbedPane;
    private BorderLayout valueBorderLayout = new BorderLayout();
    private JPanel beanValuePanel = new JPanel(valueBorderLayout);
    private JLabel beanValueLabel =
        new JLabel(ResourceManager.getString(this, "BeanTabPanel_ValueTabName"));
    /**
     * Schema for the current document type, or null when none was found; every tree model and
     * value table model built here receives it.
     */
    private URL m_schemaURL;
    private URL m_docURL;
    /**
     * Context XPath for the children of enterprise-beans: "*" keeps all beans, or an element name
     * such as "session" keeps one type; set by TreeComboValueChanged.
     */
    private String m_beanFilterStr= "*";
    /**
     * True exactly when m_schemaURL is non-null; passed to the new node dialog.
     */
    private boolean m_schemaAvailable= false;
    private TreePath m_selectedTreePath = null;
    /**
     * Last selected row, kept across reloads so load can reselect it; -1 means nothing has been
     * selected yet.
     */
    private int m_rowSelected = -1;

    /**
     * Constructor
     */
    public BeanTabPanel() {
    }
    
    /**
     * Constructor 
     */
    public BeanTabPanel (String name) {
        // The no-argument constructor skips initComponents, so beanTree stays null and load or the
        // other actions cannot be used on such an instance.
        m_panelName = name;
        
        // Initialize component display
        this.initComponents ();
    }

    /**
     * Loads the specified xml document into the tab.
     */
    public void load(URL docURL) {
        System.out.println (ResourceManager.getString(this,"load_Msg01") + " " + docURL + 
                            ResourceManager.getString(this,"load_Msg02") + " " + m_panelName);
        // Must run before the model is built so that m_schemaURL belongs to this document's type;
        // the model uses it to decide which nodes to show.
        LoadSchemaFile(DOMManager.getDocumentType(docURL));
        
        beanTree.setModel(new BeanTreeModel(docURL,m_schemaURL,m_beanFilterStr));
        beanTree.setCellRenderer (new BeanTreeCellRendererImpl());
        beanTree.SetDocURL(docURL);
        beanTree.setFont(new Font(ResourceManager.getString(this,"load_treeFont"),Font.PLAIN,11));
        // Reselects by row index, not by node, so after a filter change the same row may hold a
        // different bean, and a row past the tree's end gives a null path.
        if( m_rowSelected >= 0 ) {
        	m_selectedTreePath = beanTree.getPathForRow(m_rowSelected);
        	beanTree.setSelectionPath( m_selectedTreePath );
        }
            
        // Stored last; until the first load, updateTreeView does nothing.
        m_docURL = docURL;
    }

    /**
     * Loads the tab view menus.
     */
    public void loadTabMenus(JMenuBar menuBar) {
    	// Assumes this panel sits two containers below an EJBEditorBean, which receives the menu
    	// bar actions; any other nesting fails the cast.
    	EJBEditorBean ejbPanel = (EJBEditorBean) getParent().getParent();
    	menuBar.add(PopupMenuFactory.getSubMenu("BeanEdit", ejbPanel, null));
        JMenu menu =  PopupMenuFactory.getSubMenu("Tools", ejbPanel, null);
		menuBar.add(menu);
    }
    
    /**
     * Loads the tab panel tool bars.
     */
    public JPanel loadTabToolBars() {
        // This tab has no toolbar.
        return null;
    }

    /**
     * Performs any clean up activity necessary before tab is changed
     */
    public boolean unload() {
        System.out.println(ResourceManager.getString(this,"unload_Msg") + " " +
                           m_panelName);
        
        // Commits a pending cell edit before the tab changes; the method always returns true, so
        // the change is never refused.
        SaveLastTableValue();

        return true;
    }

    /**
     * Reloads the tree view with the current xml document.
     */
    public void updateTreeView() {
        if( m_docURL != null ) {
            // A fresh model picks up the current filter; unlike load, the selection is not
            // restored here.
            beanTree.setModel(new BeanTreeModel(m_docURL,m_schemaURL,m_beanFilterStr));
        }
    }

    /**
     * Initializes components for bean display
     */
    private void initComponents () {

        // Popup menu actions come back to actionPerformed on this panel, while the menu bar
        // entries from loadTabMenus go to the parent editor.
        m_NodePopup = PopupMenuFactory.getPopupMenu("BeanEdit", this, null);

        beanViewPane = new JSplitPane ();
        treeCombo = new JComboBox ();
        treeScrollPane = new JScrollPane ();
        beanValueTable = new JTable ();
        tableScrollPane = new JScrollPane ();
        beanTree = new BeanDNDTree();
        parameterTabbedPane = new JTabbedPane();
        
        setLayout (new BorderLayout ());

        beanValueTable.getTableHeader().setReorderingAllowed(false); 
        
        // The text of these entries matters: TreeComboValueChanged maps the selected text back to
        // a filter by comparing it with the same resource strings.
        treeCombo.addItem(ResourceManager.getString(this,"init_AllBeans"));
        treeCombo.addItem(ResourceManager.getString(this,"init_SessionBeans"));  
        treeCombo.addItem(ResourceManager.getString(this,"init_EntityBeans"));
        treeCombo.addItem(ResourceManager.getString(this,"init_MessageDriven"));
                                     
        beanTree.addTreeSelectionListener(new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent evt) {
		    BeanTreeValueChanged(evt);
		}
	    });

        treeCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    TreeComboValueChanged(evt);
                }
            });

        // Both press and release are checked because platforms differ in which of them is the
        // popup trigger.
        beanTree.addMouseListener( new MouseAdapter() {
                public void mousePressed( MouseEvent e ) {
                    beanTreeMousePressed( e );
                }
                
                public void mouseReleased( MouseEvent e ) {
                    beanTreeMouseReleased( e );
                }
            });
        
        // The tree side starts 200 pixels wide.
        beanViewPane.setDividerLocation (200);
        beanViewPane.setName (ResourceManager.getString(this,"init_Name"));
        tableScrollPane.setViewportView (beanValueTable);
        treeScrollPane.setViewportView (beanTree);
       
        beanValueLabel.setHorizontalAlignment(JLabel.CENTER);
        beanValuePanel.add(beanValueLabel,BorderLayout.NORTH);
        beanValuePanel.add(tableScrollPane,BorderLayout.CENTER);
        treePanel.add(treeCombo,BorderLayout.NORTH);
        treePanel.add(treeScrollPane,BorderLayout.CENTER);
        beanViewPane.setRightComponent (beanValuePanel);
        beanViewPane.setLeftComponent (treePanel);
        this.add(beanViewPane);
        
    }

    /**
     * Gets called when tree selection is changed.
     */
    private void BeanTreeValueChanged (TreeSelectionEvent evt) {
        System.out.println (evt);
        // The stored path and row change only while the tree still has a selection, so clearing it
        // keeps the last remembered row for load.
        Node curNode = (Node) evt.getPath ().getLastPathComponent ();
        TreePath curPath = beanTree.getSelectionPath ();
        if (curPath != null) {
        	m_selectedTreePath = curPath;
        	m_rowSelected = beanTree.getRowForPath( m_selectedTreePath );
        }
        System.out.println( "Setting Selected Path is " + m_selectedTreePath );
        
        JButton editorButton = new JButton();
       
        // Commits the pending edit before the table model is replaced, so it is written to the
        // previously shown node rather than lost.
        SaveLastTableValue();

        // Any exception from building or binding the table model is printed and otherwise ignored.
        try {
            SchemaValueTableModel valueTableModel = new SchemaValueTableModel(curNode,m_schemaURL);
            
            beanValueTable.setModel(valueTableModel);
            beanValueLabel.setText(curNode.getNodeName());

            PropertyCellEditor editor = new PropertyCellEditor (editorButton);             
            // Column 1 is the value column; it gets a new PropertyCellEditor each time a node is
            // shown.
            beanValueTable.getColumn(beanValueTable.getColumnName(1)).setCellEditor(editor);

        } catch (Exception exc) {
            System.out.println (exc);
        }
    }

    /**
     * Gets called when filter type changed.
     */
    public void TreeComboValueChanged (ItemEvent evt) {
        // Example: choosing the entity entry sets the filter to "entity", so only entity elements
        // appear under enterprise-beans; any other text, including the all-beans entry, falls back
        // to "*". The filter is always read from the current selection, whichever item the event
        // reports.
        String selectedItem = treeCombo.getSelectedItem().toString();

        if(selectedItem.compareTo(ResourceManager.getString(this,"init_SessionBeans")) == 0) {
            m_beanFilterStr = "session";
        } else if(selectedItem.compareTo(ResourceManager.getString(this,"init_EntityBeans")) == 0) {
            m_beanFilterStr = "entity";
        } else if(selectedItem.compareTo(ResourceManager.getString(this,"init_MessageDriven")) == 0) {
            m_beanFilterStr = "message-driven";
        } else {
            m_beanFilterStr = "*";
        }

        // Rebuilds the tree with the new filter, then refreshes this panel's look.
        updateTreeView();
        updateUI();

    }
    
    /**
     * Loads schema into memory so that model can validate.
     */
    public void LoadSchemaFile( String docType ) {
        // A null result marks the schema unavailable; the null URL is still stored, so later
        // models get null as well.
        m_schemaURL = DOMManager.LoadSchemaFile( docType );
        if(m_schemaURL == null) {
            m_schemaAvailable= false;
        }
        else {
            m_schemaAvailable= true;
        }
    }

    /**
     * Handles the item selected events from the popup menus
     */
    public void actionPerformed(java.awt.event.ActionEvent ae) {
    	// Only menu items named NewNode are handled and all other actions are ignored; the source
    	// must be a JMenuItem for the cast to succeed.
    	if (((javax.swing.JMenuItem)ae.getSource()).getName().compareTo("NewNode") == 0) {
            newNode();
        }
    }

    /**
     * Return the tree on this panel
     */
    public BeanDNDTree GetBeanTree() {
        return beanTree;
    }

    /**
     * Return URL of the document displayed in this tab
     */
    public URL GetDocURL() {
        return m_docURL;
    }

    /**
     * With no selection, shows a modal message and logs it; otherwise marks the tree's pending
     * action as a copy and puts the selected bean's transferable on the shared clipboard in COPY
     * mode.
     */
    public void CopyBean() {
        if(beanTree.getSelectionPath() == null) {
            String message= ResourceManager.getString(this,"CopyBean_NoBean");
            JOptionPane pane = new JOptionPane(message, 
                                               JOptionPane.PLAIN_MESSAGE, 
                                               JOptionPane.DEFAULT_OPTION);
            JDialog dialog = pane.createDialog(this, ResourceManager.getString(this,"CopyBean_Error"));          
            dialog.show();  
            System.out.println(ResourceManager.getString(this,"CopyBean_NoBean"));
        } 
        else {
            beanTree.SetActionType(DnDConstants.ACTION_COPY);
            PacmanClipboard.setClipboard(beanTree.getTransferableBean(),PacmanClipboard.COPY);
        }
    }

    /**
     * Expects the clipboard to hold a TransferableBean, as CopyBean leaves it; other content fails
     * the cast. The tree decides where the bean goes.
     */
    public void PasteBean() {
        Object clipboardContents = PacmanClipboard.getClipboard();
        TransferableBean transferableBean = (TransferableBean)clipboardContents;
        beanTree.PasteBean( transferableBean );
    }

    /**
     * Same clipboard contract as PasteBean, handed to the tree's PasteBeanRef.
     */
    public void PasteBeanRef() {
        Object clipboardContents = PacmanClipboard.getClipboard();
        TransferableBean transferableBean = (TransferableBean)clipboardContents;
        beanTree.PasteBeanRef( transferableBean );
    }

    /**
     * Acts on the tree's current selection.
     */
    public void DeleteBean() {
       beanTree.DeleteSelectedBean();
    }
    
    /**
     * Does nothing without a selection. The modal dialog offers child element names from the
     * schema for the selected node, and show returns only after it closes. A valid choice is
     * appended as an empty element, last among the node's children, and the tree is repainted; any
     * exception becomes a warning message.
     */
    public void newNode() {
        TreePath selPath = beanTree.getSelectionPath();
        if (selPath == null) {
            return;
        }
        Node curNode = (Node)selPath.getLastPathComponent();
        try {
            SchemaNewNodeChoiceDialog NewNodeDialog= new SchemaNewNodeChoiceDialog (MessageFactory.getMainFrame(), true, curNode.getNodeName(),
                                                          SchemaFactory.getNewEJBNodeVector(m_schemaURL, curNode),
                                                          m_schemaAvailable);
            NewNodeDialog.setSize (300, 400);
            NewNodeDialog.show ();

            if (NewNodeDialog.isValidChoice()) {
                String nodeName = NewNodeDialog.getNodeName();
                Element newNode = curNode.getOwnerDocument().createElement( nodeName );
                
                curNode.appendChild( newNode );		
                beanTree.updateUI();
            }            
        } catch (Exception exc) {
            MessageFactory.warn(exc);
        }
    }

    /**
     * Acts only while a cell is being edited, that is when row and column are both non-negative;
     * the editor there is expected to be the PropertyCellEditor installed on column 1. Stopping it
     * writes the value into the current table model.
     */
    private void SaveLastTableValue() {
        // Make sure in progress edit is saved
        int col = beanValueTable.getEditingColumn();
        int row = beanValueTable.getEditingRow();
        System.out.println ("Saving cell  " + row + ", " + col);

        if ( row >= 0 && col >= 0) {
            PropertyCellEditor lastEdited =
                (PropertyCellEditor)beanValueTable.getCellEditor(row,col);
            lastEdited.stopCellEditing();
        }
    }
    
    final void beanTreeMouseReleased( MouseEvent e ) {
        showPopup( e );
    }
    
    final void beanTreeMousePressed( MouseEvent e ) {
    	showPopup( e );
    }
    
    private void showPopup(MouseEvent e) {
	// The popup appears only for the platform's popup trigger event and only once the menu exists.
	if ((e.isPopupTrigger()) && (m_NodePopup != null)) {
            m_NodePopup.show( e.getComponent(), e.getX(), e.getY() );
        }
    }

}
