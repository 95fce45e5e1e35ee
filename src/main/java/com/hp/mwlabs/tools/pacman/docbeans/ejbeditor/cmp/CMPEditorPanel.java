/*
 * Provides an editor tab that maps the persistent fields of beans to columns of a JDBC database
 * and builds the filter and order-by clauses of finders. The left side holds the bean tree. The
 * right side holds a datasource bar with preview and connect buttons. Below it is a vertical split
 * whose top slot swaps between the filter builder (finder selected) and the table browser (field
 * selected), with query results underneath. The constructor reads datasource definitions from the
 * settings and registers their drivers before building the widgets. The connect button opens or
 * drops a connection held in m_db and flags m_connected, and that flag gates the filter builder
 * and the preview button. Mappings arrive from popup actions or from drag and drop between the two
 * trees, and every one passes through performMapping's checks before defineMapping.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.dnd.DnD;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableCmpField;
import com.hp.mwlabs.tools.pacman.dnd.transferables.TransferableDBColumn;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.BeanNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ColumnNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ComplexParameterNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.Datasource;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FinderNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ParameterNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.TableNode;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;
import com.hp.mwlabs.tools.pacman.util.SwingWorker;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * A tab panel driven by the tab container through ITabListener: load, save, unload and isDirty all
 * delegate to the bean tree's model. The public mapping methods act on whatever rows are selected
 * in the two trees when they are called.
 */
public class CMPEditorPanel extends javax.swing.JPanel implements ITabListener {
    
    /**
     * Owner key for the ResourceManager lookups below; methods that pass CMPEditorPanel.class hand
     * over the same Class object.
     */
    static Class CLASS = CMPEditorPanel.class;
    
    /**
     * The four sub-panels are built at field initialization, so they exist before the constructor
     * body calls initComponents and installs the listeners. The filter builder and the table
     * browser compete for the same top slot of jSplitPaneHoriz.
     */
    CMPTreePanel m_cmpTree = new CMPTreePanel();
    FilterBuilderPanel m_filterBuilder = new FilterBuilderPanel();
    TableBrowsePanel m_tableBrowser = new TableBrowsePanel();
    QueryTablePanel m_queryTable = new QueryTablePanel();
    LoginDialog m_loginDialog;

    /**
     * Filled by getDatasources in the constructor before initComponents passes it to the
     * datasource combo box, so the combo starts with every complete definition from the settings.
     */
    private Vector m_datasources = new Vector();
    /**
     * Set only by initDB and closed by closeDB. Disconnecting through the connect button leaves it
     * as it is, so connectToDB can later reuse it or close it, and unload closes it.
     */
    Connection m_db;
    /**
     * Tracks the toggle state of the connect button rather than probing the connection; the finder
     * and preview logic read it to decide what may be enabled.
     */
    boolean m_connected=false;

    /** Creates new form CMPEditorPanel */
    public CMPEditorPanel() {
  
        // read datasource defs from the settings
        this.getDatasources();
        
        //register all the drivers specified in the datasource 
        //  vector. 
        this.registerDrivers();

        // Widgets are built only after the datasource vector is complete and its drivers are
        // loaded, because the combo box is created from that vector.
        initComponents();
        // The bean tree drags fields and accepts dropped columns, while the table browser drags
        // columns and accepts dropped fields; both drop paths end in performMapping.
        new CMPTreeDNDHandler(this, m_cmpTree.getTree());
        m_cmpTree.getTree().setAutoscrolls(true);
        new DBTreeDNDHandler(this, m_tableBrowser.getTree()); 
        m_tableBrowser.getTree().setAutoscrolls(true);
        m_loginDialog = new LoginDialog((Frame)this.getTopLevelAncestor(), true);
        m_loginDialog.pack();
         
        /*
         * Assign event listeners
         */
        m_cmpTree.getTree().addTreeSelectionListener(
            new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    cmpTreeValueChanged(e);
                }
            });
            
        // Both click and release are routed to mouseEvent, which ignores anything but the right
        // button and tells the two trees apart by event source.
        m_cmpTree.getTree().addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    mouseEvent(e);
                }
                public void mouseReleased(MouseEvent e) {
                    mouseEvent(e);
                }
            });
           
        // Selection in the database tree only re-evaluates whether the preview button may be
        // enabled.
        m_tableBrowser.getTree().addTreeSelectionListener(
            new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    browseTreeValueChanged(e);
                }
            });
            
        m_tableBrowser.getTree().addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    mouseEvent(e);
                }
                public void mouseReleased(MouseEvent e) {
                    mouseEvent(e);
                }
            });
    }

    /**
     * Builds the layout: the bean tree on the left of jSplitPaneVert and the details panel on the
     * right. The details panel has the source bar (preview, connect, label, combo) on top and
     * jSplitPaneHoriz in the center. Despite its name, jSplitPaneHoriz is set to VERTICAL_SPLIT,
     * with the filter builder above and the query table below.
     */
    private void initComponents () {
        jSplitPaneVert = new javax.swing.JSplitPane();
        jSplitPaneVert.setDividerLocation(0.3);
        jPanelDetails = new javax.swing.JPanel();
        jPanelSource = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jButtonPreview = new javax.swing.JButton();
        jButtonConnect = new javax.swing.JButton();
        jLabelDatasource = new javax.swing.JLabel();
        jComboBoxDatasource = new javax.swing.JComboBox(m_datasources);
        jPanel5 = new javax.swing.JPanel();
        jSplitPaneHoriz = new javax.swing.JSplitPane();
        jSplitPaneHoriz.setDividerLocation(0.5);

        setLayout(new java.awt.BorderLayout());

        setPreferredSize(new java.awt.Dimension(600, 450));
        setMinimumSize(new java.awt.Dimension(200, 100));
        jSplitPaneVert.setLeftComponent(m_cmpTree);

        jPanelDetails.setLayout(new java.awt.BorderLayout());

        jPanelSource.setLayout(new javax.swing.BoxLayout(jPanelSource, javax.swing.BoxLayout.X_AXIS));

        jPanelSource.setPreferredSize(new java.awt.Dimension(400, 31));
        jPanelSource.setMinimumSize(new java.awt.Dimension(150, 31));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jButtonPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/bbExecute.gif")));
        jButtonPreview.setToolTipText(ResourceManager.getString(this, "initComponents01"));
        jButtonPreview.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Preview starts disabled; the selection handlers enable it only while connected and with
        // a table or column selected in the database tree.
        jButtonPreview.setEnabled(false);
        jButtonPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPreviewActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonPreview);

        jButtonConnect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/hp/mwlabs/tools/pacman/resources/images/database/not_connected.gif")));
        jButtonConnect.setToolTipText(ResourceManager.getString(this, "initComponents02"));
        jButtonConnect.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        jButtonConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConnectActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonConnect);

        jLabelDatasource.setText(ResourceManager.getString(this, "initComponents03"));
        jPanel1.add(jLabelDatasource);

        jPanelSource.add(jPanel1);

        jPanelSource.add(jComboBoxDatasource);

        jPanelDetails.add(jPanelSource, java.awt.BorderLayout.NORTH);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jSplitPaneHoriz.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPaneHoriz.setBottomComponent(m_queryTable);
        jSplitPaneHoriz.setTopComponent(m_filterBuilder);
        jPanel5.add(jSplitPaneHoriz, java.awt.BorderLayout.CENTER);

        jPanelDetails.add(jPanel5, java.awt.BorderLayout.CENTER);

        jSplitPaneVert.setRightComponent(jPanelDetails);
        add(jSplitPaneVert, java.awt.BorderLayout.CENTER);
    }

    /**
     * Toggles the connection inside a SwingWorker started with start(). When disconnected, it
     * takes the combo's datasource, asks for credentials if none are stored, connects, then
     * updates the icon and tooltip, locks the combo and loads the table browser. When connected,
     * it resets that UI, empties the table browser and the results. Any exception is reported in a
     * dialog and leaves the state as it was.
     */
    private void jButtonConnectActionPerformed(java.awt.event.ActionEvent evt) {
        new SwingWorker() {
            public Object construct() {
                Datasource chosenDatasource;
                Datasource ds;

                chosenDatasource = (Datasource) jComboBoxDatasource.getSelectedItem();
                try
                {

                    if ( !m_connected )
                    {
                        //get the chosen datasource object
                        ds = chosenDatasource;
                        // The combo has no selection when the settings defined no datasource; the
                        // handler then returns without touching any state.
                        if ( ds == null ) return null;

                        
                        //if this datasource doesn't have user credentials set, 
                        //  popup the DB login dialog box.
                        if ( !ds.isUserSet() )
                        {
                            // The login dialog is constructed modal, so show blocks here until the
                            // user confirms or cancels. A cancel abandons the connect attempt
                            // without storing credentials.
                            m_loginDialog.show();
                            if ( m_loginDialog.isCancelled() ) return null;

                            ds.setUser(m_loginDialog.getUserid(),
                                       m_loginDialog.getPassword());
                        }    

                        //connect to the DB
                        connectToDB(ds);
                        if ( !ds.isUserSet() )
                        {
                            //on the first successful connection to a 
                            //  datasource, set the user as perm'd 
                            //  (i.e. rememberUser = true). 
                            ds.setUser(true);
                        }    

                        m_connected = true;
                        jButtonConnect.setIcon(new javax.swing.ImageIcon(
                            getClass().getResource("/com/hp/mwlabs/tools/pacman/"+
                                "resources/images/database/connected.gif")));
                        jButtonConnect.setToolTipText(ResourceManager.getString(CLASS, "jButtonConnectActionPerformed01"));
                        // The combo is locked while connected so the shown datasource always
                        // matches m_db; it is re-enabled only in the disconnect branch.
                        jComboBoxDatasource.setEnabled(false);
                        // Relies on m_db having just been set by connectToDB, since the table
                        // browser model is handed that connection.
                        initializeTableBrowserModel(ds);
                    }
                    else
                    {
                        m_connected = false;
                        jButtonConnect.setIcon(new javax.swing.ImageIcon(
                            getClass().getResource("/com/hp/mwlabs/tools/pacman/"+
                                "resources/images/database/not_connected.gif")));
                        jButtonConnect.setToolTipText(ResourceManager.getString(CLASS, "jButtonConnectActionPerformed02"));
                        jComboBoxDatasource.setEnabled(true);
                        // Only the browser model is disconnected here and m_db stays open. A later
                        // connect to the same URL reuses it; a different URL makes connectToDB
                        // close it first.
                        m_tableBrowser.getTreeModel().disconnect();
                        m_queryTable.getModel().clearResults();
                    }
                }                    
                catch ( Exception e )
                {
                    // DriverManager reports "No suitable driver" when no registered driver accepts
                    // the URL. Only a message starting with that text gets the dedicated dialog;
                    // every other failure shows its localized message.
                    if ( e.getMessage() != null && e.getMessage().startsWith("No suitable driver") ) 
                    {
                        JOptionPane.showMessageDialog(null,
                            ResourceManager.getString(CLASS, 
                                "jButtonConnectActionPerformed03"), 
                            ResourceManager.getString(CLASS, 
                                "jButtonConnectActionPerformed04"),
                            JOptionPane.ERROR_MESSAGE);
                    }    
                    else
                    {
                        JOptionPane.showMessageDialog(null,
                            ResourceManager.getFormattedString(CLASS, 
                                "jButtonConnectActionPerformed05", 
                                new Object[]{e.getLocalizedMessage()}), 
                            ResourceManager.getString(CLASS, 
                                "jButtonConnectActionPerformed06"),
                            JOptionPane.ERROR_MESSAGE);
                    }    
                    // The stack trace is printed after the dialog is dismissed, whichever of the
                    // two messages was shown.
                    e.printStackTrace();
                }    
                return null;
            }
        }.start();
    }

    /**
     * Runs the preview inside a SwingWorker. With the table browser on top, a TableNode previews
     * that table and a ColumnNode previews its whole table; for example a column of table EMP
     * gives "select * from EMP". For other nodes the query stays the empty string. With the filter
     * builder on top, the generated SELECT is only printed to standard output.
     */
    private void jButtonPreviewActionPerformed(java.awt.event.ActionEvent evt) {
        new SwingWorker() {
            public Object construct() {
                String    query="" ;

                try
                {
                    if ( jSplitPaneHoriz.getTopComponent() == m_tableBrowser )
                    {
                        Object selNode = m_tableBrowser.getTree().getLastSelectedPathComponent();
                        if ( selNode instanceof TableNode )
                            query = "select * from " + ((TableNode)selNode).getName();
                        if ( selNode instanceof ColumnNode )
                            query = "select * from " + ((ColumnNode)selNode).getTableName();
                            
                        // Only SQLException is caught below; setQuery failures of that kind get an
                        // error dialog with the driver's localized message.
                        m_queryTable.setQuery(query, m_db);
                    }    
                    else
                    if ( jSplitPaneHoriz.getTopComponent() == m_filterBuilder )
                    {
                        System.out.println("*** SELECT statement: ");
                        System.out.println(m_filterBuilder.getSelectStatement());
                    }
                }
                catch ( java.sql.SQLException e )
                {
                    JOptionPane.showMessageDialog(null, 
                        ResourceManager.getFormattedString(CLASS, 
                            "jButtonPreviewActionPerformed01", 
                            new Object[]{e.getLocalizedMessage()}), 
                        ResourceManager.getString(CLASS, 
                            "jButtonPreviewActionPerformed02"),
                        JOptionPane.ERROR_MESSAGE);
    
                    e.printStackTrace();
                }    
                return null;
            }
        }.start();
    }

    /**
     * Reacts to bean-tree selection inside a SwingWorker. It first saves the finder being left. A
     * finder (or one of its parameters) then shows a freshly loaded filter builder. A field shows
     * the table browser. Any other node returns before the swap, so the top slot keeps its
     * previous panel.
     */
    private void cmpTreeValueChanged(javax.swing.event.TreeSelectionEvent e) {
        new SwingWorker() {
            public Object construct() {
                JPanel          panel=null;
                FinderNode      finder;
                Object selNode=null;
                Object selTableNode=null;
        
                selNode = m_cmpTree.getTree().getLastSelectedPathComponent();
                selTableNode = m_tableBrowser.getTree().getLastSelectedPathComponent();

                // Writes the clauses of the previously selected finder back from the filter
                // builder before another finder's resetModel discards them.
                if (e.getOldLeadSelectionPath() != null
                        && e.getOldLeadSelectionPath() != e.getNewLeadSelectionPath())
                    saveFinderData(e.getOldLeadSelectionPath());

                // A cleared selection still reaches this point after the old finder was saved,
                // then stops without changing panels.
                if ( selNode == null )
                    return null;
       
                // The order of the two climbs matters: a ComplexParameterNode whose parent is a
                // ParameterNode climbs twice and reaches the FinderNode, which a single test could
                // not do.
                if ( selNode instanceof ComplexParameterNode )
                    selNode = ((ComplexParameterNode)selNode).getParent();
                if ( selNode instanceof ParameterNode )
                    selNode = ((ParameterNode)selNode).getParent();
                
                if ( selNode instanceof FinderNode )
                {
                    finder = (FinderNode) selNode;
                    panel = m_filterBuilder;
                    // Resetting discards the builder's clauses, which is why saveFinderData ran
                    // first for the previous finder.
                    m_filterBuilder.resetModel();
                    
                    // The builder is usable only while connected and when every field of the
                    // finder's bean is mapped. Otherwise it is shown disabled, with a tooltip
                    // explaining why, and its model stays reset.
                    if ( ! m_connected || 
                         ! finder.getParentBean().allFieldsMapped() )
                    {
                        m_filterBuilder.setEnabled(false);           
                        m_filterBuilder.setToolTipText(
                            ResourceManager.getString(CLASS, 
                                "cmpTreeValueChanged01"));
                    }    
                    else
                    {
                        m_filterBuilder.setEnabled(true);           
                        m_filterBuilder.setToolTipText(null);
                        // The builder is loaded from the table browser's catalog, which exists
                        // only after a connection, matching the m_connected test above.
                        initializeFilterBuilderModel((FinderNode)selNode);            
                    }
                    m_queryTable.getModel().clearResults();
                    jSplitPaneHoriz.setDividerLocation(0.5);
                    // Preview is disabled for finders; it is enabled again only through the field
                    // branch or by browse-tree selection.
                    jButtonPreview.setEnabled(false);
                }    
                else
                if ( selNode instanceof FieldNode )
                {
                    panel = m_tableBrowser;
                    m_queryTable.getModel().clearResults();
                    // The event argument is ignored by browseTreeValueChanged, so null is passed.
                    // Its test sees the panel shown before the swap below, so the explicit check
                    // that follows covers switching over from the filter builder.
                    browseTreeValueChanged( null );
                    jSplitPaneHoriz.setDividerLocation(0.5);
                    if ( m_connected &&
                         (selTableNode instanceof TableNode || 
                          selTableNode instanceof ColumnNode ) )
                        jButtonPreview.setEnabled(true);
                }
                else
                    return null;

                // Replacing the top component only when it differs avoids re-adding the panel that
                // is already displayed.
                if ( panel != jSplitPaneHoriz.getTopComponent() )
                {
                    // Set new top component
                    jSplitPaneHoriz.setTopComponent(panel);
                }
                return null;    
            }
        }.start();
    }

    /**
     * Enables preview for a selected TableNode or ColumnNode and disables it otherwise. It acts
     * only while the table browser occupies the top slot, so with the filter builder showing the
     * button is left unchanged.
     */
    final void browseTreeValueChanged(javax.swing.event.TreeSelectionEvent e) {
        new SwingWorker() {
            public Object construct() {
                Object selNode;

                if ( jSplitPaneHoriz.getTopComponent() == m_tableBrowser )
                {
                    selNode = m_tableBrowser.getTree().getLastSelectedPathComponent();
                    if ( selNode instanceof TableNode ||
                         selNode instanceof ColumnNode )
                        jButtonPreview.setEnabled(true);
                    else            
                        jButtonPreview.setEnabled(false);
                }
                return null;
            }
        }.start();
    }

    /**
     * On a right click, selects the row nearest the pointer in the tree that fired the event
     * before asking PopupMenuFactory for the menu. Because the popup actions read the trees'
     * selections, they then act on the row under the pointer. getClosestPathForLocation returns
     * null only when the tree shows no rows, and the factory is still called with that null path.
     */
    final void mouseEvent( java.awt.event.MouseEvent e )
    {
        if (SwingUtilities.isRightMouseButton(e))
        {
            java.awt.Point pt = e.getPoint();
            TreePath    path;
            
            if ( e.getSource() == m_cmpTree.getTree() )
            {
                path = m_cmpTree.getTree().getClosestPathForLocation(pt.x, pt.y);
                if ( path != null )
                    m_cmpTree.getTree().setSelectionPath(path);
            }    
            else
            {
                path = m_tableBrowser.getTree().getClosestPathForLocation(pt.x, pt.y);
                if ( path != null )
                    m_tableBrowser.getTree().setSelectionPath(path);
            }    
            
            PopupMenuFactory.getMenu("CMPEditor", path, this, e);
        }
    }

    /**
     * Keeps the existing connection when it is open and its metadata URL equals the datasource URL
     * exactly as a string. Otherwise it closes it and opens a new one. If the driver reports the
     * URL in another spelling, the string comparison fails and a fresh connection is opened.
     * Exceptions from getConnection leave m_db holding the previous, closed connection.
     */
    final void connectToDB(Datasource ds) 
                throws SQLException, NullPointerException
    {
        
        //check to see if we have an open connection 
        //  to this datasource.
        if ( m_db != null &&  
             ! m_db.isClosed() &&
             m_db.getMetaData().getURL().equals( ds.getUrl()))
            return;

        //close any open connection to the DB
        closeDB();

        //open a new connection to the selected datasource
        initDB(ds.getUrl(), ds.getUsername(), ds.getPassword());
         
    }
    
    /**
     * Tolerates a null or already closed connection. The field is not cleared, so later checks
     * rely on isClosed rather than null.
     */
    private void closeDB() throws SQLException {

        if (m_db != null && !m_db.isClosed())
        {
            m_db.close();
        }    
    }
    
    /**
     * DriverManager asks each registered driver to accept the URL. When none does, the
     * SQLException carries the "No suitable driver" text that the connect handler recognises.
     */
    private void initDB(String url, String username, String pwd) 
        throws SQLException, NullPointerException
    {
        m_db = DriverManager.getConnection ( url, username, pwd);
    }

    /**
     * Loading each driver class with Class.forName lets a JDBC driver register itself with
     * DriverManager from its static initializer. A missing class is reported on standard error and
     * skipped, so connecting to that datasource later fails with no suitable driver.
     */
    private void registerDrivers() {
        Datasource ds;
        Enumeration en;

        en = m_datasources.elements();
        while ( en.hasMoreElements())
        {
            ds = (Datasource) en.nextElement();            
            try {
                Class.forName(ds.getDriver());
            }
            catch ( ClassNotFoundException e ) 
            {
                System.err.println(ResourceManager.getFormattedString(CLASS, 
                    "registerDrivers01", new Object[]{ds.getDriver()}));
            }
        }
    }

    /**
     * Fills the datasources list, which backs the datasource JComboBox,
     * with the datasource definitions read from the settings.  The
     * registerDrivers method must be called to register the JDBC drivers
     * properly.
     */
    private void getDatasources() {
        boolean more=true;
        int i=0;
        String  name, 
                url, 
                driver, 
                username, 
                pwd;

        // Reads keys jdbc.datasource.0.*, jdbc.datasource.1.* and so on. It stops at the first
        // index lacking a name, url or driver, while username and password may be null. For
        // example, complete entries 0 and 1 with no url at 2 give two datasources, and anything at
        // 3 or above is never read.
        while ( more )
        {
            name = SettingsManager.getString("jdbc.datasource."+i+".name");
            url = SettingsManager.getString("jdbc.datasource."+i+".url");
            driver = SettingsManager.getString("jdbc.datasource."+i+".driver");
            username = SettingsManager.getString("jdbc.datasource."+i+".username");
            pwd = SettingsManager.getString("jdbc.datasource."+i+".password");
            if ( name != null && url != null && driver != null )
            {
                m_datasources.add(new Datasource(
                    name, url, driver, username, pwd));
                i++;
            }
            else    
                more = false;
        }
    }
    
    /**
     * Copies the filter and order-by clauses from the filter builder into the finder on the given
     * path, then fires a node change so the tree redraws it. Parameter nodes climb to their finder
     * exactly as in cmpTreeValueChanged. It must run while the builder still holds that finder's
     * data, before resetModel or the loading of another finder.
     */
    final void saveFinderData(javax.swing.tree.TreePath oldFinderSelPath)
    {
        Object selNode;
        FinderNode finder;

        selNode = oldFinderSelPath.getLastPathComponent();
        if ( selNode instanceof ComplexParameterNode )
            selNode = ((ComplexParameterNode)selNode).getParent();
        if ( selNode instanceof ParameterNode )
            selNode = ((ParameterNode)selNode).getParent();

        if ( selNode instanceof FinderNode )
        {
            try
            {
                finder = (FinderNode) selNode;
                finder.setFilterClause(m_filterBuilder.getFilterClause());
                finder.setOrderByClause(m_filterBuilder.getOrderByClause());
                m_cmpTree.getTreeModel().fireTreeNodesChanged(this, 
                    oldFinderSelPath.getPath(),
                    null,
                    null);
            }
            catch ( Exception e )
            {
                // Failures are only logged, so a finder whose clauses could not be stored keeps
                // its previous values without any dialog.
                e.printStackTrace();
                System.err.println(ResourceManager.getString(CLASS, 
                    "saveFinderData01"));
            }                
        }
    }
            
    /**
     * The cast assumes the table browser's root is a CatalogNode, which holds once
     * initializeTableBrowserModel has attached a connection.
     */
    final void initializeFilterBuilderModel(FinderNode finder) {            
        m_filterBuilder.initializeModel(
            (CatalogNode)m_tableBrowser.getTreeModel().getRoot(), finder);
    }
    
    final void initializeTableBrowserModel(Datasource ds) 
        throws SQLException
    {
            // The model is marked pending before the connection is attached; setConnection
            // receives the live m_db and the datasource name.
            m_tableBrowser.getTreeModel().connectionPending();
            m_tableBrowser.getTreeModel().setConnection(
                m_db, 
                null, 
                ds.getName());
    }    
        
    /**
     * Opens the relationship dialog for the selected bean, seeded with its current relationships,
     * the catalog and the bean's required tables. A non-null result replaces the bean's
     * relationships. It needs a bean-tree selection path to exist and returns when the selection
     * is not a BeanNode or no catalog is loaded. Failures are shown in an error dialog.
     */
    public void addTableRelationships() {
        BeanNode selBean = null;
        CatalogNode catalog;

        Object  selNode = null;
            
        selNode = 
          m_cmpTree.getTree().getSelectionPath().getLastPathComponent(); 
        if (selNode instanceof BeanNode)
            selBean = (BeanNode)selNode;

        catalog = (CatalogNode)m_tableBrowser.getTreeModel().getRoot();
        if ( selBean == null ||  catalog == null ) 
            return;

        Frame tlc = (Frame)this.getTopLevelAncestor();
        try
        {
            Vector tableRelationships =
                TableRelationshipDialog.showDialog(
                    tlc, 
                    ResourceManager.getString(CLASS, 
                        "addTableRelationships01"), 
                    selBean.getTableRelationships(),
                    catalog,
                    selBean.getRequiredTables()); 
            if ( tableRelationships != null )                    
                selBean.setTableRelationships(tableRelationships);
        }    
        catch ( Exception e )
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                javax.swing.SwingUtilities.getAncestorNamed(
                    "javax.swing.JWindow", 
                    m_cmpTree.getTree()), 
                ResourceManager.getFormattedString(CLASS, 
                    "addTableRelationships02", 
                    new Object[]{e.getMessage()}), 
                ResourceManager.getString(CLASS, 
                    "addTableRelationships03"),
                JOptionPane.ERROR_MESSAGE);
        }    
    }

    /**
     * Creates a mapping between the selected CMP Field and the selected
     * DB column.
     */
    public void createMapping() { 
        FieldNode cmpField = null;
        ColumnNode column = null;   

        // get the selected column
        Object  selNode = 
            m_tableBrowser.getTree().getLastSelectedPathComponent(); 
        if (selNode instanceof ColumnNode)
            column = (ColumnNode)selNode;
            
        // get the selected CMP Field
        javax.swing.tree.TreePath selectionPath = 
            m_cmpTree.getTree().getSelectionPath();
        selNode = selectionPath.getLastPathComponent();
        if ( selNode instanceof FieldNode)
            cmpField = (FieldNode)selNode;

        if (cmpField == null || column == null)
            return;

        // define a mapping between the CMP Field and the DB column.
        performMapping( cmpField, column );

        // ask the tree to redraw the CMP field w/ new mapping
        m_cmpTree.getTreeModel().fireTreeNodesChanged
            (this, selectionPath.getPath(), null, null);
    }
    
    /**
     * Removes the mapping of the selected CMP Field object.
     */
    public void deleteMapping() { 
        Object  selNode;
        FieldNode cmpField;

        // find the selected CMP Field object
        javax.swing.tree.TreePath selectionPath = 
            m_cmpTree.getTree().getSelectionPath();
        selNode = selectionPath.getLastPathComponent();
        if ( selNode instanceof FieldNode)
            cmpField = (FieldNode)selNode;
        else        
            return;
            
        // remove the mapping         
        cmpField.clearMapping();

        // ask the tree to redraw the CMP field w/ new mapping
        m_cmpTree.getTreeModel().fireTreeNodesChanged
            (this, selectionPath.getPath(), null, null);
    }

    /**
     * Shows the SELECT statement of the selected finder in a dialog.
     */
    public void previewSelect() {

        Object selNode = 
          m_cmpTree.getTree().getSelectionPath().getLastPathComponent(); 
        if ( !(selNode instanceof FinderNode) )
            return;
    
        Frame owner = (Frame)this.getTopLevelAncestor();
        PreviewSelectStmtDialog.showDialog(
            owner, m_filterBuilder.getSelectStatement() );
    }

    /**
     * process the load event for the CMPEditor tab panel given a 
     * URL to the document.
     */
    public void load(URL url) 
    {
        // use thread to load the tree.
        new SwingWorker() {
            String  message=null;
            public Object construct() {
                try {
                    m_cmpTree.getTreeModel().dataPending();
                    m_cmpTree.getTreeModel().load(url);
                } catch (ClassNotFoundException  cnfe) {
                    message = cnfe.getLocalizedMessage();
                }
                return null;
            }
          public void finished() {
            if (message != null)
                requestClasspathElement(CMPEditorPanel.this, url, message);
          }
        }.start();
        if (m_datasources.size() < 1 )
        {
            jButtonConnect.setEnabled(false);
            jButtonPreview.setEnabled(false);
            jComboBoxDatasource.setEnabled(false);
            JOptionPane.showMessageDialog(this, 
                ResourceManager.getString(CLASS, 
                    "load01"), 
                ResourceManager.getString(CLASS, 
                    "load02"),
                JOptionPane.WARNING_MESSAGE);
        }    
    }

    /**
     * The tab contributes no menus and, by returning null, no toolbar.
     */
    public void loadTabMenus(JMenuBar jmb) {
    }

    public JPanel loadTabToolBars() {                
        return null;
    } 

    //javadoc at interface declaration
    public boolean unload() {                
        try {
            closeDB();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        return ( m_cmpTree.getTreeModel()).unload();
    }

    //javadoc at interface declaration
    public void save()
    {
        // The selected finder's clauses are still only in the filter builder.
        if (m_cmpTree.getTree().getSelectionPath() != null)
            saveFinderData(m_cmpTree.getTree().getSelectionPath());
        (m_cmpTree.getTreeModel()).save();
    }
    
    /**
     * Dirtiness is judged by the tree model alone; finder clauses still held only in the filter
     * builder are not counted until saveFinderData copies them.
     */
    public boolean isDirty()
    {
        return ( m_cmpTree.getTreeModel()).isDirty();
    }
    
    /**
     * Shared by createMapping and both drop handlers. The checks run in order and each one aborts
     * by throwing, so defineMapping is reached only when all pass. A duplicate shows its own
     * message; any other Exception, such as finders being defined or a second table, is shown
     * inside a formatted message. OperationCancelledException is swallowed silently.
     */
    private void performMapping( FieldNode field, ColumnNode column )
    {
        Vector siblingFields = getSiblingFields( field );

        try
        {
            // do some tests for errors/warnings
            checkForFindByDefinitions( field );
            checkForDuplicateMap( column, siblingFields );
            updateTableRelationships( field, column );
            
            // is we got here.  Time to actually define the mapping
            field.defineMapping( column );
        }
        catch (DuplicateMapException dme) 
        {
            JOptionPane.showMessageDialog(
                javax.swing.SwingUtilities.getAncestorNamed(
                    "javax.swing.JWindow", m_cmpTree.getTree()), 
                dme.getMessage(), 
                ResourceManager.getString( CMPEditorPanel.class,  
                    "performMapping01"  ), JOptionPane.ERROR_MESSAGE);
        }    
        catch (OperationCancelledException oce)
        {
            //do nothing
        }
        catch ( Exception e ) {
            e.printStackTrace();
            JOptionPane.showMessageDialog( 
                javax.swing.SwingUtilities.getAncestorNamed(
                    "javax.swing.JWindow", m_cmpTree.getTree()), 
                ResourceManager.getFormattedString( 
                    CMPEditorPanel.class, 
                    "performMapping02", 
                    new Object[]{e.getMessage()}), 
                ResourceManager.getString( 
                    CMPEditorPanel.class,  "performMapping01"  ), 
                JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Collects the FieldNode children of the field's bean, excluding the field itself, so
     * remapping a field never collides with its own current column. For example, a bean with
     * fields a, b and c plus a finder yields [a, c] for b.
     */
    private Vector getSiblingFields( FieldNode field ) 
    {
        Vector          fields = new Vector();
        BeanNode        parentBean;
        Object          child;
        
        // First get all sibling fields of this FieldNode instance
        parentBean = field.getParentBean();
        int childCount = parentBean.getChildCount();
        for ( int i = 0; i < childCount; i++ )
        {
            child = parentBean.getChild(i);
            if ( child instanceof FieldNode && 
                child != field )
                fields.add(child);
        }            
        
       return fields;
    }

    /**
     * Any finder on the bean blocks a mapping change, presumably because finder clauses are built
     * against the existing column mapping.
     */
    private void checkForFindByDefinitions( FieldNode field ) throws Exception {
        BeanNode        parentBean = field.getParentBean();
        
        //check if any finders are defined
        if ( parentBean.anyFindersDefined())
        {
            throw new Exception(ResourceManager.getString( CMPEditorPanel.class, 
                "checkForFindByDefinitions01") ); 
        }
    }    

    private void checkForDuplicateMap( ColumnNode column, Vector fields ) throws 
        DuplicateMapException {
        String          colName, colName2;
        FieldNode       field2;
        int             count, i; 
        
        // Builds the qualified form compared against each sibling's mapped column; for example
        // column NAME of table EMP gives "EMP.NAME". The comparison is an exact, case-sensitive
        // equals, and a sibling with a null mapping never matches.
        colName = column.getTableName() + "." + column.getName();

        // for each of the sibling FieldNodes see if
        // there's duplicate mapping
        count = fields.size();
        for ( i = 0; i < count; i++ )
        {
            field2 = (FieldNode) fields.get(i);
            colName2 = field2.getMappedColumn();
            if ( colName.equals(colName2))
            {
                String message = ResourceManager.getFormattedString( 
                    CMPEditorPanel.class, 
                    "checkForDuplicateMap01", 
                    new Object[]{field2.getName(), field2.getMappedColumn()});
                throw new DuplicateMapException( this, message);
            }    
        }
    }

    /**
     * Keeps each bean within a single table. An empty tablesInUse set accepts the first mapping
     * from any table. Otherwise the column's table name must already be in the set: with fields
     * mapped to EMP, dropping a column of DEPT throws and the mapping is refused.
     */
    private void updateTableRelationships( FieldNode field, ColumnNode column )
        throws Exception  {
        BeanNode            parentBean;
        TableNode           table;
        HashSet             tablesInUse; 

        parentBean = field.getParentBean( );        
        parentBean.getRequiredTables();
        
        // check for table-based relationship requirements
        tablesInUse = parentBean.getTablesInUse();
        table = column.getTable();        

        if ( tablesInUse.size() > 0 )
        {
            // the fields for this bean are already mapped to columns in this
            // or some other table(s).  Since we only support single-table
            // (i.e. no table-join) mapping, we want to check 
            // that the new mapping is in the table we're already using
            if (! tablesInUse.contains(table.getName()))
                throw new Exception( ResourceManager.getString( 
                    CMPEditorPanel.class, "updateTableRelationships01"));
        }
    }     


    
    /**
     * Shows a warning to the user that a class needed to load the
     * document could not be found.
     */
    final void requestClasspathElement( JPanel parent, URL url, String message )
    {
        // The text of the ClassNotFoundException is placed into the formatted warning shown over
        // the given parent panel.
        JOptionPane.showMessageDialog(parent, 
            ResourceManager.getFormattedString(CMPEditorPanel.class, 
                "requestClasspathElement01", 
                new Object[]{message}), 
                ResourceManager.getString(CMPEditorPanel.class, 
                    "requestClasspathElement02"), 
            JOptionPane.WARNING_MESSAGE);
    }    

    private javax.swing.JSplitPane jSplitPaneVert;
    private javax.swing.JPanel jPanelDetails;
    private javax.swing.JPanel jPanelSource;
    private javax.swing.JPanel jPanel1;
    JButton jButtonPreview;
    JButton jButtonConnect;
    private javax.swing.JLabel jLabelDatasource;
    JComboBox jComboBoxDatasource;
    private javax.swing.JPanel jPanel5;
    /**
     * Its top component acts as the mode indicator that the preview, browse and selection handlers
     * compare against.
     */
    JSplitPane jSplitPaneHoriz;

    /**
     * Drag and drop for the bean tree. As a drag source it offers the selected FieldNode; as a
     * drop target it advertises TransferableDBColumn's flavors and maps a dropped column onto the
     * field nearest the drop point.
     */
    public static class CMPTreeDNDHandler extends DnD {
        private final CMPEditorPanel owner;

        public CMPTreeDNDHandler(CMPEditorPanel o, Component c) {
            super(c); owner = o;
        }

        protected Transferable getTransferable() {
            Object   selectedNode = 
                owner.m_cmpTree.getTree().getLastSelectedPathComponent();
                
            if (selectedNode != null &&
                selectedNode instanceof FieldNode) {
                return new TransferableCmpField( ((FieldNode)selectedNode) );
            }
            return null;
        }

        protected DataFlavor[] getSupportedDataFlavors() {
            return new TransferableDBColumn().getSupportedDataFlavors();
        }

        protected void handleDrop(Transferable t, DropTargetDropEvent e) 
            throws Exception {
        
            java.awt.Point  pt = e.getLocation();
            javax.swing.tree.TreePath path;
            FieldNode field;
            Object lastNode;
        
            // find the Field object that should receive this drop
            path = owner.m_cmpTree.getTree().
                getClosestPathForLocation(pt.x, pt.y);
        
            // With no row near the drop point the drop is rejected. A row that is not a field is
            // simply ignored.
            if (path == null)
            {
                e.rejectDrop();
                return;
            }
            
            lastNode = path.getLastPathComponent();
            if ( ! (lastNode instanceof FieldNode) )
                return;
           
            // The target row is selected first so the tree's selection matches the field being
            // mapped, as the popup actions expect.
            owner.m_cmpTree.getTree().setSelectionPath(path);
            if (t.isDataFlavorSupported(TransferableDBColumn.COLUMN_FLAVOR)) 
            {
                ColumnNode  column;
                column = (ColumnNode)
                t.getTransferData(TransferableDBColumn.COLUMN_FLAVOR);
                field = (FieldNode) lastNode;
                owner.performMapping( field, column );
                
                //ask the tree to redraw the CMP field w/ new mapping
                owner.m_cmpTree.getTreeModel().fireTreeNodesChanged
                  (this, path.getPath(), null, null);
            }
        }

        /**
         * Drag-source completion callbacks are no-ops for this tree.
         */
        public void dropSuccess(DragSourceDropEvent e) {
        }

        public void dropFailed(DragSourceDropEvent e) {
        }
    }

    /**
     * Drag and drop for the database tree. As a drag source it offers the selected ColumnNode;
     * dropping a field transfer onto a column maps that field to it.
     */
    public static class DBTreeDNDHandler extends DnD {
        private final CMPEditorPanel owner;
        
        public DBTreeDNDHandler(CMPEditorPanel o, Component c) {
            super(c); owner = o;
        }

        protected Transferable getTransferable() {
            Object   selectedNode = 
                owner.m_tableBrowser.getTree().getLastSelectedPathComponent();
                
            if (selectedNode != null &&
                selectedNode instanceof ColumnNode) {
                return new TransferableDBColumn( ((ColumnNode)selectedNode) );
            }
            return null;
        }

        protected DataFlavor[] getSupportedDataFlavors() {
            return new TransferableDBColumn().getSupportedDataFlavors();
        }

        protected void handleDrop(Transferable t, DropTargetDropEvent e) 
            throws Exception {
        
            java.awt.Point  pt = e.getLocation();
            javax.swing.tree.TreePath path;
            ColumnNode column;
            Object lastNode;
        
            // find the column that should receive this drop
            path = owner.m_tableBrowser.getTree().
                getClosestPathForLocation(pt.x, pt.y);
        
            if (path == null)
            {
                e.rejectDrop();
                return;
            }
            
            lastNode = path.getLastPathComponent();
            if ( ! (lastNode instanceof ColumnNode) )
                return;
           
            owner.m_tableBrowser.getTree().setSelectionPath(path);
            if (t.isDataFlavorSupported(TransferableCmpField.CMP_FIELD_FLAVOR)) 
            {
                FieldNode  field;
                field = (FieldNode)
                t.getTransferData(TransferableCmpField.CMP_FIELD_FLAVOR);
                column = (ColumnNode) lastNode;
                owner.performMapping( field, column );
                
                //ask the tree to redraw the CMP field w/ new mapping
                owner.m_cmpTree.getTreeModel().fireTreeNodesChanged
                  (this, owner.m_cmpTree.getTree().getSelectionPath().
                      getPath(), null, null);
            }
        }

        public void dropSuccess(DragSourceDropEvent e) {
        }

        public void dropFailed(DragSourceDropEvent e) {
        }
    }
    
    /**
     * Caught in performMapping and discarded without any dialog; it records the panel that raised
     * it.
     */
    public static class OperationCancelledException extends Exception
    {
        private final CMPEditorPanel owner;

        public OperationCancelledException( CMPEditorPanel o) {
            owner = o;
        }
    }    

    /**
     * Its message is shown unchanged as the error dialog text, so it must be fully formatted when
     * thrown, as checkForDuplicateMap does.
     */
    public static class DuplicateMapException extends Exception
    {
        private final CMPEditorPanel owner;

        public DuplicateMapException( CMPEditorPanel o, String message) {
            super(message); owner = o;
        }
    }
    
}
