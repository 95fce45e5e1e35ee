/*
 * Shows a schema document in two tabs, a tree view and a raw XML view, backed by the DOM that
 * DOMManager returns for the document URL. Edits reach that DOM in two ways: through the tree's
 * node operations (copy, cut, paste, delete, move, new), or by writing the XML text back when the
 * user leaves the XML tab. Saves write the DOM back to a URL. In the URL constructors, a
 * low-priority thread checks dirtiness every five seconds and passes changes, on the Swing event
 * thread, to the nearest enclosing DirtyDoc or internal frame. Closing the editor stops that
 * thread, offers to save, and releases the document.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.frames.DirtyDoc;
import com.hp.mwlabs.tools.pacman.tabcontainer.AbstractTabbedPaneContainer;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.PacmanClipboard;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;

/**
 * Menus and toolbars built in update are given this bean as their listener, so their commands
 * arrive through actionPerformed.
 */
public class SchemaEditorBean extends AbstractTabbedPaneContainer implements Serializable, ActionListener{

    /**
     * Key for DOMManager lookups in saves, deletes, moves and the dirty poll; load sets it, and
     * saveAs replaces it with the target URL.
     */
    protected URL m_DocumentURL;
    protected SchemaTreeView m_TreeView; 
    protected SchemaXMLViewer m_XMLView; 
    private JTabbedPane jTabbedPane1;
    /**
     * Last dirty state pushed to the parent container; the poller's event-thread task writes it,
     * and save and saveAs clear it.
     */
    private boolean m_dirty = false;

    // override this method to check if extra stuff implemented in sub class caused the dirty
    protected boolean checkExtraDirty() {
        // Both the poll and closeEditor OR this with the DOM's own state, so returning true keeps
        // the editor marked dirty and forces the save prompt on close.
        return false;
    }

    /**
    * Sets the title of the nearest enclosing DirtyDoc
    * or internal frame.
    */
    public void updateSaveAsTitle(String _title)
    {
        // Walks up the container chain. The first DirtyDoc or JInternalFrame found gets the title
        // and ends the walk; if neither is found, the title is dropped.
        Component _p = this;
      
        while( _p != null ) {
            
            if( _p instanceof DirtyDoc ) {
                ((DirtyDoc)_p).setSaveAsTitle(_title);
                return;
            } else if ( _p instanceof JInternalFrame ) {
                ((JInternalFrame)_p).setTitle(_title);
                return;
            }
            _p = _p.getParent();
        }
    }
    
    /**
     * Pushes m_dirty to the first DirtyDoc or JInternalFrame up the container chain. A DirtyDoc
     * receives the flag itself. An internal frame instead gets a three-character " * " prefix on
     * its title: "a.xsd" becomes " * a.xsd" when dirty, and substring(3) restores "a.xsd" when
     * clean. The startsWith checks stop repeated calls from stacking the marker or stripping it
     * twice.
     */
    public void updateParentDirtyStatus()
    {
        Component _p = this;
      
        while( _p != null )
        {
            if( _p instanceof DirtyDoc ) {
                ((DirtyDoc)_p).setDirty(m_dirty);
                return;
            } else if ( _p instanceof JInternalFrame ) {
                String _title = ((JInternalFrame)_p).getTitle();
                
                if ( m_dirty ) {
                    if ( !_title.startsWith(" * ") ) {
                        _title = " * " + _title;
                    }
                } else {
                    if ( _title.startsWith(" * ") ) {
                        _title = _title.substring(3);
                    }
                }
                ((JInternalFrame)_p).setTitle(_title);
                return;
            }
            _p = _p.getParent();
        }
    }
    /**
     * Adds the tree tab, then the XML tab, with no document loaded and no dirty poller started.
     * Only this constructor calls update(), which builds the main frame's menu bar and toolbar
     * from the selected tab.
     */
    public SchemaEditorBean() {
        this.m_TreeView = new SchemaTreeView(this);
        this.m_XMLView = new SchemaXMLViewer();
        
        AddTabbedPane(ResourceManager.getString(SchemaEditorBean.class, 
                                                                  "SchemaEditorBean_ProjectViewTabName"), 
                                                                  this.m_TreeView);
        this.m_TreeView.setName(ResourceManager.getString(SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_ProjectViewName"));
        AddTabbedPane( ResourceManager.getString( SchemaEditorBean.class, 
                       "SchemaEditorBean_XMLViewTabName"), this.m_XMLView
                       );
        this.m_XMLView.setName(ResourceManager.getString( SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_XMLViewName"));
        update();
        
        // Key releases, not presses, are what reach jKeyPressed.
        this.addKeyListener(new KeyAdapter(){

            public void keyReleased(KeyEvent e){    
                jKeyPressed(e);
            }
        });
    }
    /**
     * Same tab setup as the default constructor, with the edit and user-value flags passed to the
     * tree view. It neither calls update() nor starts the poller.
     */
    public SchemaEditorBean(boolean _edit, boolean _userValues) {
        this.m_TreeView = new SchemaTreeView(this, _edit, _userValues);
        this.m_XMLView = new SchemaXMLViewer();
        
        AddTabbedPane(ResourceManager.getString(SchemaEditorBean.class, 
                                                                  "SchemaEditorBean_ProjectViewTabName"), 
                                                                  this.m_TreeView);
        this.m_TreeView.setName(ResourceManager.getString(SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_ProjectViewName"));
        AddTabbedPane( ResourceManager.getString( SchemaEditorBean.class, 
                       "SchemaEditorBean_XMLViewTabName"), this.m_XMLView
                       );
        this.m_XMLView.setName(ResourceManager.getString( SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_XMLViewName"));

        this.addKeyListener(new KeyAdapter(){

            public void keyReleased(KeyEvent e){    
                jKeyPressed(e);
            }
        });
    }
    
    /**
     * Loads the URL into both views before the tabs are added, then starts the dirty poller. If
     * parsing fails here, nothing falls back to raw text.
     */
    public SchemaEditorBean(URL _url) {
        this.m_TreeView = new SchemaTreeView(this, true, true);
        this.m_XMLView = new SchemaXMLViewer();
        load(_url);
        this.SetDocURL(_url);

        AddTabbedPane(ResourceManager.getString(SchemaEditorBean.class, 
                                                                  "SchemaEditorBean_ProjectViewTabName"), 
                                                                  this.m_TreeView);
        this.m_TreeView.setName(ResourceManager.getString(SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_ProjectViewName"));
        AddTabbedPane( ResourceManager.getString( SchemaEditorBean.class, 
                       "SchemaEditorBean_XMLViewTabName"), this.m_XMLView
                       );
        this.m_XMLView.setName(ResourceManager.getString( SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_XMLViewName"));

        this.addKeyListener(new KeyAdapter(){

            public void keyReleased(KeyEvent e){    
                jKeyPressed(e);
            }
        });

        // The field initializer creates m_dirtyThread before this constructor body runs, so it is
        // non-null here.
        Thread t = new Thread(m_dirtyThread);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    /**
     * Unlike the URL-only constructor, a document that DOMManager cannot parse is still shown, as
     * raw text in the XML tab.
     */
    public SchemaEditorBean(URL _url, boolean _edit, boolean _userValues) {
        this.m_TreeView = new SchemaTreeView(this, _edit, _userValues);
        this.m_XMLView = new SchemaXMLViewer();
        this.SetDocURL(_url);

        AddTabbedPane(ResourceManager.getString(SchemaEditorBean.class, 
                                                                  "SchemaEditorBean_ProjectViewTabName"), 
                                                                  this.m_TreeView);
        this.m_TreeView.setName(ResourceManager.getString(SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_ProjectViewName"));
        AddTabbedPane( ResourceManager.getString( SchemaEditorBean.class, 
                       "SchemaEditorBean_XMLViewTabName"), this.m_XMLView
                       );
        this.m_XMLView.setName(ResourceManager.getString( SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_XMLViewName"));
        
        try {
            // A null document is turned into an exception so that it takes the same raw-text path
            // as a parse failure.
            if ( DOMManager.getDocument(_url) == null ) {
                throw new Exception("");
            }
            load(_url);
        } catch(Exception ex) {
            // just port the file contents into the edit area...
            String _pageText = "";
            // Reads the whole stream in 4096-byte chunks. Any read failure closes the stream and
            // rethrows, and the outer catch swallows it, so the XML tab then receives an empty
            // string.
            try {
                InputStream in = null;
                try {
                    in = _url.openConnection().getInputStream();
                    BufferedInputStream _in = new BufferedInputStream(in);
                    ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
                    byte buffer[] = new byte[4096];
                    int _n;
                    
                    while ( (_n = _in.read(buffer)) != -1 ) {
                        _bytes.write(buffer, 0, _n);
                    }
                    // Decodes as UTF-8.
                    _pageText = new String(_bytes.toByteArray(), "UTF-8");
                    _in.close();
                    in.close();
                } catch(Exception e) {
                    try {
                        // If openConnection failed, in is still null and this close throws; the
                        // empty catch absorbs that before the first exception is rethrown.
                        in.close();
                    } catch(Exception e1) {
                        // ignore any errors
                    }
                    throw e;
                }
                
            } catch(Exception e) {
            }
            
            // Reached with the file's text, or with an empty string when it could not be read.
            this.m_XMLView.setText(_pageText);
            this.setViewPanel( this.m_XMLView);
        }


        this.addKeyListener(new KeyAdapter(){

            public void keyReleased(KeyEvent e){    
                jKeyPressed(e);
            }
        });

        // Started even on the raw-text path, where load never ran and so never set m_DocumentURL.
        Thread t = new Thread(m_dirtyThread);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
    /**
     * Passes the event with the same "ManifestFile" group name that update uses for its menu-bar
     * submenu.
     */
    final void jKeyPressed(KeyEvent e)
    {
        PopupMenuFactory.handleKeyStroke("ManifestFile", e, null, this);
    }

    /**
     * Rebuilds the main frame's menu bar and toolbar for the selected tab. The "ManifestFile"
     * submenu and toolbar come first, then the tab's own menus and toolbar. The selected component
     * must implement ITabListener, or the cast throws.
     */
    public final void update() {
        JPanel _toolBar = new JPanel();
        JMenuBar _menuBar = new JMenuBar();
        ITabListener _tb = (ITabListener)this.getSelectedComponent();
        JPanel _tbExt;

        _menuBar.add(PopupMenuFactory.getSubMenu("ManifestFile", null, this));
        _tb.loadTabMenus(_menuBar);
        // no border around the toolbar

        _toolBar.setBorder(new EmptyBorder(0,0,0,0));
        _toolBar.setLayout(new FlowLayout( FlowLayout.LEFT, 0, 0)); 
        _toolBar.add(PopupMenuFactory.getToolbar("ManifestFileTB", null, this));
        // load toolbar option for view
        _tbExt = _tb.loadTabToolBars(); 
        // A tab that supplies no toolbar gets the generic "DetailMenuTB" one, built with no
        // listener.
        if ( _tbExt == null ) {
            _toolBar.add(PopupMenuFactory.getToolbar("DetailMenuTB", null, null));
        } else {
            _toolBar.add(_tbExt);
        }
        MessageFactory.getMainFrame().setToolbar(_toolBar);
        MessageFactory.getMainFrame().setJMenuBar(_menuBar);
    }
    /**
     * Polls until setDone(true) is called. The dirty check runs on the polling thread, but m_dirty
     * and the parent container are changed only inside an invokeLater task, so Swing state is
     * touched on the event thread. Any exception in a cycle is ignored and the loop carries on.
     */
    class DirtyDocThread implements Runnable {
        /**
         * Volatile because it is written from a different thread than the polling loop that reads
         * it.
         */
        private volatile boolean done = false;
        public void setDone(boolean _val) {
            done = _val;
        }
        public void run() {
            while(!done) {
                try {
                    Thread.sleep(5000);

                    // Checked again after the sleep, so a stop during the wait skips the last
                    // poll.
                    if ( done ) break;
                    final boolean _tmp = (DOMManager.isDirty(m_DocumentURL) || checkExtraDirty() );
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // done is re-read because the task may run after closeEditor has
                            // stopped the poller. The parent is updated only when the state
                            // actually changes, so a steady document causes no calls.
                            if ( !done && _tmp != m_dirty ) {
                                m_dirty = _tmp;
                                updateParentDirtyStatus();
                            }
                        }
                    });
                } catch(Exception ex) {
                    // ignore
                }
            }
        }
    }
    /**
     * Created with the bean, but only the two URL constructors start a thread on it; closeEditor
     * stops it and then sets it to null.
     */
    DirtyDocThread m_dirtyThread = new DirtyDocThread();

    /** Sets up the layout with a tabbed pane that
     * reacts to tab changes.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jTabbedPane1 = new JTabbedPane();

        setLayout(new BorderLayout());

        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jTabbedPane1StateChanged(e);
            }
        });

        add(jTabbedPane1, BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Keeps the two views in step when the tab changes. Entering the XML tab refreshes its text
     * from the DOM. Entering any other tab first writes the XML text into the DOM, then rebuilds
     * the tree from it. The XML tab is recognized by its localized title, so the title must match
     * the one the constructors gave it.
     */
    private void jTabbedPane1StateChanged(ChangeEvent e) {//GEN-FIRST:event_jTabbedPane1StateChanged
        Component selected = jTabbedPane1.getSelectedComponent();
        String txt = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
        if ( txt.compareTo( ResourceManager.getString(SchemaEditorBean.class, 
                                                                   "SchemaEditorBean_XMLViewTabName") ) == 0 
                                                                   ) {
            m_XMLView.refresh();
        } else {
            // update the dom with the current XML
            m_XMLView.updateDocument();	
            // now sync the update into the treeview
            m_TreeView.updateTreeView();
            m_TreeView.updateUI();
        }
    }//GEN-LAST:event_jTabbedPane1StateChanged


    /**
     * Points m_DocumentURL and both views at the same URL; later saves, moves, deletes and polls
     * depend on m_DocumentURL being set here.
     */
    public void load(URL _url) {
        m_DocumentURL = _url;
        this.m_TreeView.initialLoad(_url);
        this.m_XMLView.load(_url);
        this.SetDocURL(_url);
    }
    /**
     * Unloading the visible tab flushes its edits into the DOM before saving; reloading it after
     * puts it on the document that the save re-reads. The dirty flag is cleared at once rather
     * than waiting for the next poll.
     */
    public void save(boolean _overWrite) throws Exception {
        ITabListener _currentPanel = (ITabListener)m_TabbedPane1.getSelectedComponent();
        _currentPanel.unload();
        DOMManager.saveDocument(DOMManager.getDocument(m_DocumentURL), m_DocumentURL, _overWrite);
        _currentPanel.load(m_DocumentURL);
        m_dirty = false;
        updateParentDirtyStatus();
    }
    public void save() throws Exception {
        save(true);
    }
    /**
     * Writes the DOM, still looked up by the old URL, to the new URL. It then switches
     * m_DocumentURL before reloading the tab, so later saves, edits and polls use the new
     * location, and the frame title shows it.
     */
    public void saveAs(URL _url, boolean _overWrite) throws Exception {
        ITabListener _currentPanel = (ITabListener)m_TabbedPane1.getSelectedComponent();
        _currentPanel.unload();
        DOMManager.saveDocument(DOMManager.getDocument(m_DocumentURL), _url, _overWrite);
        m_dirty = false;
        m_DocumentURL = _url;
        SetDocURL(_url);
        _currentPanel.load(_url);

        updateSaveAsTitle(_url.toString());
        updateParentDirtyStatus();    
    }
    public void saveAs(URL _url) throws Exception {
        saveAs(_url, true);
    }
    
    /**
     * Copy and cut do nothing without a tree selection. They only record the node and the mode;
     * paste is what makes the copy.
     */
    public void copy() {
        if ( this.m_TreeView.getSelectedNode() != null ) {
            PacmanClipboard.setClipboard(this.m_TreeView.getSelectedNode(), PacmanClipboard.COPY);
        }
    }
    public void cut() {
        if ( this.m_TreeView.getSelectedNode() != null ) {
            PacmanClipboard.setClipboard(this.m_TreeView.getSelectedNode(), PacmanClipboard.CUT);
        }
    }
    /**
     * Appends a deep clone of the clipboard node as the last child of the selected node. For a
     * cut, the original is then removed from its parent and the clipboard cleared; a cut node with
     * no parent stays on the clipboard. Example: cutting B from under A and pasting onto C leaves
     * C with a copy of B as its last child, and A without B. Nothing happens without a selection
     * or when the clipboard holds no Node.
     */
    public void paste(){
        Node _node = this.m_TreeView.getSelectedNode();
        Object o; 

        if (  _node == null ) return;
        o = PacmanClipboard.getClipboard();

        if ( o != null && o instanceof Node ) {
            Node _clipNode = (Node)o;
            
            _node.appendChild(_clipNode.cloneNode(true));
            if (PacmanClipboard.getClipboardType() == PacmanClipboard.CUT ) {
                Node _parent = _clipNode.getParentNode();
                if ( _parent != null ) {
                    _parent.removeChild(_clipNode);
                    PacmanClipboard.clearClipboard();
                }
            }
            this.m_TreeView.updateUI();
            this.m_TreeView.refreshTree();
        }
    }
    
    /**
     * Dispatches on the action command string and ignores any command it does not know. Failures
     * from either save path go to showSaveError instead of propagating.
     */
    public void actionPerformed(ActionEvent e) {
        String _action = e.getActionCommand();
        if  ( _action.compareTo("SaveCmd") == 0 ) {
            try {
                save();
            } catch(Exception ex) {
                showSaveError(ex);
            }
        } else if ( _action.compareTo("MoveUp") == 0 ) {
            moveNode(true);
        } else if ( _action.compareTo("CopyCmd") == 0 ) {
            copy();    
        } else if ( _action.compareTo("CutCmd") == 0 ) {
            cut();
        } else if ( _action.compareTo("PasteCmd") == 0 ) {
            paste();    
        } else if ( _action.compareTo("MoveDown") == 0 ) {
            moveNode(false);            
        } else if ( _action.compareTo("Delete") == 0 ) {
            deleteNode();            
        } else if ( _action.compareTo("NewNode") == 0 ){
            newNode();
        } else if ( _action.compareTo("SaveAsCmd") == 0 ) {
            // use save dialog to grab the file name...
            URL _url = null;
            try {
                // The chooser opens at the current document's location, and only an approved
                // choice saves.
                TFAPFileChooser _fc = new TFAPFileChooser();
            
                _fc.setCurrentDirectory(this.m_DocumentURL);
                _fc.setFileSelectionMode(TFAPFileChooser.FILES_AND_DIRECTORIES);
                _fc.setFileFilter(TFAPFileChooser.demoFilter);
                _fc.setDialogType(TFAPFileChooser.SAVEAS);
                if ( _fc.showOpenDialog() == TFAPFileChooser.APPROVE ){             
                    saveAs(_fc.getSelectedFile());
                }
            } catch(Exception ex) {
                showSaveError(ex);
            }
        }
    }
    /**
     * Shows a failed save in a dialog and prints its stack trace.
     */
    protected void showSaveError(Exception ex) {
        JOptionPane.showMessageDialog(this, 
                                      ex.toString(),
                                      ResourceManager.getString(SchemaEditorBean.class, 
                                                                         "actionPerformed_Msg1"),
                                      JOptionPane.ERROR_MESSAGE);
        ex.printStackTrace();
    }
    public void newNode() {
      m_TreeView.newNode();
    }
    /**
     * A selection must exist. This removes the selected node, reloads the tree from m_DocumentURL,
     * and then selects the nearest previous sibling that is not a text node, skipping whitespace
     * text between elements. Example: children [A, text, B] with B deleted selects A. The new path
     * is built from the old parent path, since the parent is unchanged. If no such sibling exists,
     * nothing is selected.
     */
    public void deleteNode() {
        TreePath _selectedPath = m_TreeView.getSelectedPath();
        Node _selectedNode = (Node)_selectedPath.getLastPathComponent();
        Node _prevSibling = _selectedNode.getPreviousSibling();
        
        while( _prevSibling != null && _prevSibling.getNodeType() == Node.TEXT_NODE ) _prevSibling = _prevSibling.getPreviousSibling();
        _selectedNode.getParentNode().removeChild(_selectedNode);
        m_TreeView.load(m_DocumentURL);

        if (_prevSibling != null ) {
            TreePath _path = _selectedPath.getParentPath().pathByAddingChild(_prevSibling);
            
            m_TreeView.setSelectedPath(_path);
        }
    }
    
    /**
     * Moves the selected node past its nearest non-text sibling, skipping text nodes on the way.
     * Example up: [A, ws, B] with B selected becomes [B, A, ws]. Example down: [A, ws, B, ws2, C]
     * with A selected finds B, then the non-text sibling after it, C, and inserts A before C,
     * giving [ws, B, ws2, A, C].
     */
    public void moveNode(boolean _up){
        TreePath _selectedPath = m_TreeView.getSelectedPath();
        Node _selectedNode = (Node)_selectedPath.getLastPathComponent();
        Node _moveNode;
        Node _parent = _selectedNode.getParentNode();
        
        DOMManager.printNodePath(_parent);
  
        if ( _up ) {
            DOMManager.printNodePath(_selectedNode);
            _moveNode = _selectedNode.getPreviousSibling();
            while( _moveNode != null && _moveNode.getNodeType() == Node.TEXT_NODE ) _moveNode = _moveNode.getPreviousSibling();
            // Already first among the non-text siblings, so the DOM is unchanged and the tree is
            // not reloaded.
            if ( _moveNode == null ) {
                return;
            } 
            DOMManager.printNodePath(_moveNode);
            _selectedNode = _parent.removeChild(_selectedNode);
            try {
                _parent.insertBefore(_selectedNode, _moveNode);
            } catch( Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            DOMManager.printNodePath(_selectedNode);
            _moveNode = _selectedNode.getNextSibling();
            while( _moveNode != null && _moveNode.getNodeType() == Node.TEXT_NODE) _moveNode = _moveNode.getNextSibling();
            // Already last among the non-text siblings, so nothing moves.
            if ( _moveNode == null ) {
                return;
            } 
      
            // To land just after the next sibling, the node is inserted before the non-text node
            // that follows that sibling.
            Node _moveNodeTmp = _moveNode.getNextSibling();
            while( _moveNodeTmp != null && _moveNodeTmp.getNodeType() == Node.TEXT_NODE ) _moveNodeTmp = _moveNodeTmp.getNextSibling();
            if ( _moveNodeTmp == null ) {
                _selectedNode = _parent.removeChild(_selectedNode);
                try {
                    _parent.appendChild(_selectedNode);
                } catch( Exception e) {
                    e.printStackTrace();
                }
            }

            DOMManager.printNodePath(_moveNodeTmp);
            // When no non-text node follows, _moveNodeTmp is null, and DOM insertBefore with a
            // null reference node appends at the end of the parent.
            _selectedNode = _parent.removeChild(_selectedNode);
            try {
                _parent.insertBefore(_selectedNode, _moveNodeTmp);
            } catch( Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // The reload rebuilds the tree from the document. The old path still ends at the same node
        // object, so that node is selected again.
        m_TreeView.load(m_DocumentURL);
        m_TreeView.setSelectedPath(_selectedPath);
    }
    
    public void showLocation(String _location){
       
        this.setSelectedComponent(m_XMLView);
        m_XMLView.showLocation(_location);
    }
    /**
     * Flushes the visible tab into the DOM and stops the poller, then asks whether to save if the
     * document or subclass state is dirty. showOptionDialog returns the index of the chosen
     * button, so the first label, closeEditor_Msg1, returns 0, which equals OK_OPTION and triggers
     * the save. The second button, cancel, or closing the dialog all skip the save and go straight
     * to the release.
     */
    public void closeEditor() {
        ITabListener _com = (ITabListener)this.getSelectedComponent();
        _com.unload();

        // The poller stops before the prompt, so a task it has already posted sees done and cannot
        // change the title while the user decides.
        m_dirtyThread.setDone(true);
        m_dirtyThread = null;
        
        if ( DOMManager.isDirty(m_docURL) || checkExtraDirty() ) {
            Object[] _args = new Object[ 2 ];
            _args[0] = ResourceManager.getString(SchemaEditorBean.class, 
                                                          "closeEditor_Msg1");
            _args[1] = ResourceManager.getString(SchemaEditorBean.class, 
                                                          "closeEditor_Msg2");
          
            if (JOptionPane.showOptionDialog(null,
                                             new StringBuffer()
                                             .append(ResourceManager.getString(SchemaEditorBean.class, 
                                                                                        "closeEditor_Msg3"))
                                             .append(" ")
                                             .append(m_docURL.toString())
                                             .append(" ")
                                             .append(ResourceManager.getString(SchemaEditorBean.class, 
                                                                                        "closeEditor_Msg4"))
                                             .append(" ")
                                             .append(ResourceManager.getString(SchemaEditorBean.class, 
                                                                                        "closeEditor_Msg5"))
                                             .append(" ")
                                             .toString(),
                                             ResourceManager.getString(SchemaEditorBean.class, 
                                                                                "closeEditor_Msg6"),
                                             JOptionPane.YES_NO_CANCEL_OPTION,
                                             JOptionPane.QUESTION_MESSAGE,
                                             null,
                                             _args,
                                             _args[0]) == JOptionPane.OK_OPTION )
            {
                try {
                    save();
                } catch(Exception ex) {
                   showSaveError(ex);
                   // The document is kept, edits included, for the next open of the file.
                   return;
                } 
            } 
        }
        // Runs whether the user saved or declined, so the document is released on close.
        DOMManager.releaseDocument(m_docURL);
    }
}
