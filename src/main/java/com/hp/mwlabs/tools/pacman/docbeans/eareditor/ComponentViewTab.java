/*
 * A Swing tab that shows the module elements of an EAR deployment descriptor as a tree, with a
 * property table for the selected node, and keeps those modules in step with the component folders
 * and jars on disk. load() finds the base directory from the loaded file, looks up a schema for
 * the document type, and builds the tree model with the current filter before checking sync.
 * Selecting a node commits any pending cell edit and rebuilds the table for that node, while the
 * filter combo rebuilds the tree from a different XPath. checkEarDDStatus counts descriptor
 * entries with no matching file and component folders with no entry, and shows a clickable
 * warning. Clicking the warning removes stale modules, adds missing ones and counts again. The
 * tree model's root element, m_baseDir, m_schemaURL and m_beanFilterStr are the state these steps
 * share.
 */
package com.hp.mwlabs.tools.pacman.docbeans.eareditor;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.PropertyCellEditor;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaNewNodeChoiceDialog;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaValueTableModel;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.awt.Color;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every sync step reads the descriptor through m_treeModel.getRoot(), so load must run before any
 * tree, status or fix action can do useful work.
 */
public class ComponentViewTab extends JPanel implements ITabListener {
  private String m_tabName;
  private String m_beanFilterStr="module/*";
  private URL m_docURL;
  private URL m_schemaURL;
  /**
   * The directory that holds the component folders and jars. It stays null when the loaded content
   * is not a CommonFile, when it has no grandparent folder, or when that folder has no component
   * subfolder. While it is null, the add and remove counts are zero.
   */
  private CommonDir m_baseDir=null;
  private EarTreeCellRendererImpl m_treeRenderer;
  private EarTreeModel m_treeModel;
  /**
   * Whether a schema was found for the document type. Only the new-node dialog reads it.
   */
  private boolean m_schemaAvailable=false;

  //Constructor
  public ComponentViewTab (String a_tabName) {
    //Initialize
    initComponents ();
    m_tabName = a_tabName;
  }

  //Load and process the Menu for this TAB
  public void loadTabMenus (JMenuBar a_mainMenu) {}

  public JPanel loadTabToolBars () { return null; }

  //Load a file into the viewer
  //The URL provided contains a URL pointing to the local file name
  //that has the content. I use this to find the TypeID for the schema to use.
  public void load(URL url) {
    //Stored in the URL is a reference to the Object that has the file content.
    try {
      // The base is the parent of the folder that holds the loaded file. If getContent returns
      // something other than a CommonFile, the cast throws, and the catch below sets the base to
      // null.
      m_baseDir=((CommonFile)url.getContent()).getParentDir();
      if (m_baseDir!=null) m_baseDir=m_baseDir.getParentDir();

      //Do some double checking
      if (m_baseDir!=null) {
        //Check for a few sub folders...
        Vector l_beans=m_baseDir.getSubDirectories();
        boolean l_filesFound=false;
        // The search stops at the first subfolder of any of the seven component kinds. If no
        // subfolder matches, the base is dropped, so a folder that is not an application does not
        // report every entry as missing.
        for (int loop=0;loop<l_beans.size();loop++) {
          CommonDir l_bean=(CommonDir)l_beans.elementAt(loop);
          if ((Const.isWarFolder(l_bean.getType())) ||
              (Const.isEjbFolder(l_bean.getType())) ||
              (Const.isWarJar(l_bean.getType())) ||
              (Const.isEjbJar(l_bean.getType())) ||
              (Const.isRarFolder(l_bean.getType())) ||
              (Const.isRarJar(l_bean.getType())) ||
              (Const.isNormalJar(l_bean.getType()))) { l_filesFound=true; break; }
        }
        if (l_filesFound==false) m_baseDir=null;
      }
    } catch (java.lang.Exception ex) {m_baseDir=null;}

    System.out.println("Loading URL "+url+"for panel "+m_tabName+" doctype is:"+DOMManager.getDocumentType(url));
    // A null schema URL only clears the flag. The tree and table models are still built, and
    // receive null as the schema.
    m_schemaURL=DOMManager.LoadSchemaFile(DOMManager.getDocumentType(url));
    if (m_schemaURL==null) m_schemaAvailable=false;
    else m_schemaAvailable=true;
    m_docURL=url;

    //Try to load the doc and process it...
    m_treeRenderer=new EarTreeCellRendererImpl(m_baseDir);
    m_treeModel=new EarTreeModel(url,m_schemaURL,m_beanFilterStr);
    m_tree.setModel(m_treeModel);
    m_tree.setCellRenderer(m_treeRenderer);

    m_docURL=url;

    // This must follow the model assignment, because the status check queries the new model's root
    // element.
    checkEarDDStatus();
  }

  /**
   * Commits any cell still being edited, so a typed value is not lost when the tab goes away.
   */
  public boolean unload() {
    // Return false to abort the unload, true to unload.
    // Always return true.
    System.out.println("Panel "+m_tabName+" Unloading");
    saveLastTableValue();
    return true;
  }

  /*************************************
   *Handle the save logic for the tree
   *************************************/
  private void saveLastTableValue() {
    // Both indexes are -1 when no cell is being edited, so stopCellEditing is only called during
    // an edit. The cast relies on the editor that m_treeValueChanged installs on the Value column.
    int col = m_table.getEditingColumn();
    int row = m_table.getEditingRow();
    System.out.println("Saving cell  "+row+", "+col);
    if (row>=0 && col>=0) {
      PropertyCellEditor editor=(PropertyCellEditor) m_table.getCellEditor(row,col);
      editor.stopCellEditing();
    }
  }

  /**
   * Called from the constructor, before any document is loaded. The tree on the left has the
   * filter combo above it. The table on the right has a label above it that shows the selected
   * node's name. The sync warning sits along the bottom.
   */
  private void initComponents() {
    m_jSplitPane=new javax.swing.JSplitPane();
    m_treePanel=new JPanel();
    m_treeScrollPane=new JScrollPane();
    m_tree=new JTree();
    m_filterComboBox=new JComboBox();
    m_tablePanel=new JPanel();
    m_tableScrollPane=new JScrollPane();
    m_table=new JTable();
    m_tableLabel=new javax.swing.JLabel();
    m_earStatusPanel=new javax.swing.JPanel();
    m_earStatus=new javax.swing.JLabel();

    setLayout(new java.awt.BorderLayout());

    m_jSplitPane.setDividerLocation(0.5);

    m_treePanel.setLayout(new java.awt.BorderLayout());

    m_tree.addMouseListener(new java.awt.event.MouseAdapter() {
      // The popup trigger comes with the press on some platforms (X11) and the release on others.
      public void mousePressed(java.awt.event.MouseEvent evt) {
        m_treeMouseReleased(evt);
      }
      public void mouseReleased(java.awt.event.MouseEvent evt) {
        m_treeMouseReleased(evt);
      }
    });

    m_tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
      public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
        m_treeValueChanged(evt);
      }
    });

    m_treeScrollPane.setViewportView(m_tree);

    m_treePanel.add(m_treeScrollPane, java.awt.BorderLayout.CENTER);

    m_filterComboBox.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    // The order of these items must match the indexes in m_filterComboBoxItemStateChanged: 0 for
    // all modules, 1 for ejb, 2 for web and 3 for connector.
    m_filterComboBox.addItem(ResourceManager.getString(ComponentViewTab.class,"All_Components"));
    m_filterComboBox.addItem(ResourceManager.getString(ComponentViewTab.class,"EJBs"));
    m_filterComboBox.addItem(ResourceManager.getString(ComponentViewTab.class,"WARs"));
    m_filterComboBox.addItem(ResourceManager.getString(ComponentViewTab.class,"Connectors"));

    // An ItemListener receives both the deselect and the select event of one change. The handler
    // reads the selected index each time, so both calls produce the same filter.
    m_filterComboBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        m_filterComboBoxItemStateChanged(evt);
      }
    });

    m_treePanel.add(m_filterComboBox, java.awt.BorderLayout.NORTH);

    m_jSplitPane.setTopComponent(m_treePanel);

    m_tablePanel.setLayout(new java.awt.BorderLayout());

    m_tableScrollPane.setViewportView(m_table);

    m_tablePanel.add(m_tableScrollPane, java.awt.BorderLayout.CENTER);

    m_tableLabel.setText(ResourceManager.getString(ComponentViewTab.class,"Value"));
    m_tableLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_tablePanel.add(m_tableLabel, java.awt.BorderLayout.NORTH);

    m_jSplitPane.setRightComponent(m_tablePanel);

    add(m_jSplitPane, java.awt.BorderLayout.CENTER);

    m_earStatusPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));
    // The label is drawn red with a hand cursor so that it works as a link. The hover handlers
    // switch it to dark blue and back.
    m_earStatus.setIcon(ResourceManager.getImageIcon("standicons/WARNING.gif"));
    m_earStatus.setToolTipText(ResourceManager.getString(ComponentViewTab.class,"Click_to_fix"));
    m_earStatus.setForeground(Color.red);
    m_earStatus.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
    m_earStatus.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    m_earStatus.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        m_earStatusMouseClicked(evt);
      }
      public void mouseExited(java.awt.event.MouseEvent evt) {
        m_earStatusMouseExited(evt);
      }
      public void mouseEntered(java.awt.event.MouseEvent evt) {
        m_earStatusMouseEntered(evt);
      }
    });

    m_earStatusPanel.add(m_earStatus);

    add(m_earStatusPanel, java.awt.BorderLayout.SOUTH);

  }

  /*********************************
   *Hook up the popup menu
   *********************************/

  final void m_treeMouseReleased(java.awt.event.MouseEvent evt) {
    // The row under the pointer is selected first, so the menu acts on the node that was clicked.
    // The menu only opens when a node ends up selected. The tab is passed to the factory as both
    // of its arguments.
    if (evt.isPopupTrigger()) {
      int l_addIndex=m_tree.getRowForLocation(evt.getX(),evt.getY());
      m_tree.setSelectionRow(l_addIndex);
      if (m_tree.getLastSelectedPathComponent()!=null)
        PopupMenuFactory.getMenu("EarEdit",this,this,evt);
    }
  }

  /**
   * Removes the selected node from the DOM. The status is counted again afterwards, because a
   * removed module whose file still exists becomes an add candidate.
   */
  public void deleteSelectedNode() {
    TreePath l_selection=m_tree.getSelectionPath();
    if (l_selection==null) return;
    Node l_node=(Node)l_selection.getLastPathComponent();
    // A module's ejb, web, connector or java element stands for the whole module, which goes with it.
    if (l_node.getParentNode().getNodeName().equals("module")) l_node=l_node.getParentNode();
    Node l_parent=l_node.getParentNode();
    l_parent.removeChild(l_node);
    // The DOM was changed directly, so the tree is redrawn from it.
    m_tree.updateUI();
    checkEarDDStatus();
  }

  /**
   * The dialog offers the child names that SchemaFactory derives from the schema for the selected
   * node. Nothing is added unless the dialog reports a valid choice. Any exception is swallowed,
   * and the DOM is left as it was if the exception comes before the insert.
   */
  public void newNode() {
    TreePath l_selection=m_tree.getSelectionPath();
    Node l_currentNode=(Node)l_selection.getLastPathComponent();
    try {
      SchemaNewNodeChoiceDialog l_newNode=new SchemaNewNodeChoiceDialog(MessageFactory.getMainFrame(),true,l_currentNode.getNodeName(),SchemaFactory.getNewEJBNodeVector(m_schemaURL, l_currentNode),m_schemaAvailable);
      l_newNode.setSize(300,400);
      l_newNode.show();
      if (l_newNode.isValidChoice()) {
        System.out.println("Processing Valid "+l_newNode.getNodeName());
        Document l_doc=l_currentNode.getOwnerDocument();
        Element l_added=l_doc.createElement(l_newNode.getNodeName());
        // The new element is appended after the current node's existing children. A new module
        // holds the kind that the tree's filter shows (an ejb under All Components), a web one
        // with the web-uri and context-root that the DTD asks for, and goes before the security
        // roles, which the DTD puts last.
        Node l_before=null;
        if (l_added.getNodeName().equals("module")) {
          String l_kind=m_beanFilterStr.endsWith("*") ? "ejb" : m_beanFilterStr.substring("module/".length());
          Node l_module=l_added.appendChild(l_doc.createElement(l_kind));
          if (l_kind.equals("web")) {
            l_module.appendChild(l_doc.createElement("web-uri"));
            l_module.appendChild(l_doc.createElement("context-root"));
          }
          // item(0) is null when there is no security-role. insertBefore with a null reference
          // node appends the element after the existing children.
          l_before=DOMManager.applyContextXPath(l_currentNode,"security-role").item(0);
        }
        l_currentNode.insertBefore(l_added,l_before);
        m_tree.updateUI();
      }
    } catch (java.lang.Exception ex) {}
  }

  /*******************************
   *Auto-add files to EAR XML code
   *******************************/
  final void m_earStatusMouseExited(java.awt.event.MouseEvent evt) {
    m_earStatus.setForeground(Color.red);
    m_earStatusPanel.repaint();
  }

  final void m_earStatusMouseEntered(java.awt.event.MouseEvent evt) {
    m_earStatus.setForeground(Color.blue.darker());
    m_earStatusPanel.repaint();
  }

  /**
   * Each step reads the descriptor's entry lists again, so adding works from the document as it is
   * after the removals. The final check hides the warning once both counts reach zero.
   */
  final void m_earStatusMouseClicked(java.awt.event.MouseEvent evt) {
    fixRemoveFiles();
    fixAddFiles();
    checkEarDDStatus();
  }

  /*********************************
   *Synchronization Chore
   *********************************/
   private void m_treeValueChanged(javax.swing.event.TreeSelectionEvent evt) {
    // The edit in progress is committed before the table model is replaced, so the value is
    // written to the node that was shown before, not to the newly selected one.
    TreePath l_selection=evt.getPath();
    Node l_node=(Node)l_selection.getLastPathComponent();
    JButton l_button=new JButton();
    SchemaValueTableModel m_tableModel;

    //Save the value of the table here before proceeding...
    saveLastTableValue();

    try {
      // If building the model throws, the table keeps its previous model and editor. The column is
      // looked up by its localized header, so the model's header must equal the "Value" resource
      // string.
      m_tableModel=new SchemaValueTableModel(l_node,m_schemaURL);
      m_table.setModel(m_tableModel);
      m_tableLabel.setText(l_node.getNodeName());

      PropertyCellEditor l_cellEditor=new PropertyCellEditor(l_button);

      m_table.getColumn(ResourceManager.getString(ComponentViewTab.class,"Value")).setCellEditor(l_cellEditor);
    } catch (java.lang.Exception ex) {}

    //Check the status of the EAR deployment descriptor as well.
    checkEarDDStatus();
  }

  /*******************************
   *Filter of the tree
   *******************************/
  private void m_filterComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
    // Example: index 2, "WARs", sets "module/web". Any index not listed, including -1 for no
    // selection, falls back to showing every module.
    int l_selectedIndex=m_filterComboBox.getSelectedIndex();

    System.out.println("Tree ComboBox changed");
    System.out.println("Item Selected is "+l_selectedIndex);

    if (l_selectedIndex==1) m_beanFilterStr="module/ejb";
    else
    if (l_selectedIndex==2) m_beanFilterStr="module/web";
    else
    if (l_selectedIndex==3) m_beanFilterStr="module/connector";
    else m_beanFilterStr="module/*";

    updateTreeView();
    // Lays out and redraws the whole panel after the tree model changes.
    updateUI();
  }

  /**
   * Does nothing before load, because the model is built from the stored document URL.
   */
  public void updateTreeView() {
    if (m_docURL!=null) {
      m_treeModel=new EarTreeModel(m_docURL,m_schemaURL,m_beanFilterStr);
      m_tree.setModel(m_treeModel);
    }
  }

  /**********************************
   *EAR component synchronization
   **********************************/
  private Vector getJavaFileList() {
    // Collects the trimmed text of the first child of each module/java element. An element with no
    // child makes item(0) null, and the exception ends the loop, so only the names gathered up to
    // that point are returned.
    Vector l_fileList=new Vector();
    try {
      NodeList l_nodes=DOMManager.applyContextXPath((Element)m_treeModel.getRoot(),"module/java");
      for (int loop=0;loop<l_nodes.getLength();loop++) {
        l_fileList.add(((Element)l_nodes.item(loop)).getChildNodes().item(0).getNodeValue().trim());
      }
    } catch (java.lang.Exception ex) {ex.printStackTrace();}
    return l_fileList;
  }

  /**
   * Collects connector module names the same way, from the text of each module/connector element.
   */
  private Vector getConnectorFileList() {
    Vector l_fileList=new Vector();
    try {
      NodeList l_nodes=DOMManager.applyContextXPath((Element)m_treeModel.getRoot(),"module/connector");
      for (int loop=0;loop<l_nodes.getLength();loop++) {
        l_fileList.add(((Element)l_nodes.item(loop)).getChildNodes().item(0).getNodeValue().trim());
      }
    } catch (java.lang.Exception ex) {ex.printStackTrace();}
    return l_fileList;
  }

  /**
   * Collects EJB module names the same way, from the text of each module/ejb element.
   */
  private Vector getEjbFileList() {
    Vector l_fileList=new Vector();
    try {
      NodeList l_nodes=DOMManager.applyContextXPath((Element)m_treeModel.getRoot(),"module/ejb");
      for (int loop=0;loop<l_nodes.getLength();loop++) {
        l_fileList.add(((Element)l_nodes.item(loop)).getChildNodes().item(0).getNodeValue().trim());
      }
    } catch (java.lang.Exception ex) {ex.printStackTrace();}
    return l_fileList;
  }

  /**
   * A web module names its file in web-uri and not in the web element's own text, so this list
   * reads module/web/web-uri.
   */
  private Vector getWarFileList() {
    Vector l_fileList=new Vector();
    try {
      NodeList l_nodes=DOMManager.applyContextXPath((Element)m_treeModel.getRoot(),"module/web/web-uri");
      for (int loop=0;loop<l_nodes.getLength();loop++) {
        l_fileList.add(((Element)l_nodes.item(loop)).getChildNodes().item(0).getNodeValue().trim());
      }
    } catch (java.lang.Exception ex) {ex.printStackTrace();}
    return l_fileList;
  }

  /**
   * Returns the names, in the order given, for which FileSystem.checkHasFile finds nothing under
   * the base directory.
   */
  private Vector getRemoveFileList(Vector a_fileList) {
    Vector l_fileList=new Vector();
    for (int loop=0;loop<a_fileList.size();loop++) {
      if (!(FileSystem.checkHasFile(m_baseDir,(String)a_fileList.elementAt(loop))))
        l_fileList.add(a_fileList.elementAt(loop));
    }
    return l_fileList;
  }

  private int getRemoveCount(Vector a_fileList) {
    //If m_baseDir is null then return 0
    if (m_baseDir==null) return 0;

    return getRemoveFileList(a_fileList).size();
  }

  /**
   * An exact, case-sensitive match against each value in turn.
   */
  private boolean checkForName(String a_name, Vector a_values) {

    for (int loop=0;loop<a_values.size();loop++)
      if (a_name.equals((String)a_values.elementAt(loop))) return true;
    return false;
  }

  /**
   * Gathers the names of all four kinds, then walks every module child element. For ejb, connector
   * and java it compares the element's text with the list. For web it compares each web-uri. On a
   * match, the enclosing module element is removed from the root.
   */
  private void fixRemoveFiles() {
    Vector l_fileList=new Vector();
    l_fileList.addAll(getEjbFileList());
    l_fileList.addAll(getWarFileList());
    l_fileList.addAll(getConnectorFileList());
    l_fileList.addAll(getJavaFileList());
    Vector l_removeFiles=getRemoveFileList(l_fileList);

    try {
      NodeList l_nodes=DOMManager.applyContextXPath((Element)m_treeModel.getRoot(),"module/*");
      for (int loop=0;loop<l_nodes.getLength();loop++) {
        Node l_node=l_nodes.item(loop);
        //Go through these nodes and if the name is contained in the
        // removeFiles then remove it
        if ((l_node.getNodeName().equals("ejb")) ||
            (l_node.getNodeName().equals("connector")) ||
            (l_node.getNodeName().equals("java"))) {
          // The node's parent is the module, and the module's parent is the descriptor root.
          // Removing the module takes the matched element with it.
          if (checkForName(l_node.getChildNodes().item(0).getNodeValue().trim(),l_removeFiles)) {
            //Remove this node
            l_node.getParentNode().getParentNode().removeChild(l_node.getParentNode());
          }
        } else
        if (l_node.getNodeName().equals("web")) {
          NodeList l_temp=DOMManager.applyContextXPath(l_node,"web-uri");
          for (int loop2=0;loop2<l_temp.getLength();loop2++)
            if (checkForName(((Element)(l_temp.item(loop2))).getChildNodes().item(0).getNodeValue().trim(),l_removeFiles))
              //Remove this node
              {l_node.getParentNode().getParentNode().removeChild(l_node.getParentNode()); break;}
        }
      }
    } catch (java.lang.Exception ex) {ex.printStackTrace();}

    //Finally update the UI
    m_tree.updateUI();
  }

  /**
   * Adds one module for each component folder or jar under the base directory that no entry names.
   * The kind is chosen by the folder type: war to web, ejb to ejb, rar to connector, and a plain
   * jar to java.
   */
  private void fixAddFiles() {
    Vector l_fileList=new Vector();
    l_fileList.addAll(getEjbFileList());
    l_fileList.addAll(getWarFileList());
    l_fileList.addAll(getConnectorFileList());
    l_fileList.addAll(getJavaFileList());
    Vector l_addFiles=getAddFiles(l_fileList);
    Element l_docNode=(Element)(m_treeModel.getRoot());
    Document l_doc=l_docNode.getOwnerDocument();
    Node l_before=null;
    try {
      // The anchor is found once. Every new module goes in front of the same first security-role,
      // so new modules keep the order in which getAddFiles returned them.
      l_before=DOMManager.applyContextXPath(l_docNode,"security-role").item(0);
    } catch (java.lang.Exception ex) {ex.printStackTrace();}

    for (int loop=0;loop<l_addFiles.size();loop++) {
      CommonDir l_dir=(CommonDir)l_addFiles.elementAt(loop);
      // If its a war then use a context-root of the application name
      if ((Const.isWarFolder(l_dir.getType())) ||
          (Const.isWarJar(l_dir.getType()))) {
          Element l_moduleTag=l_doc.createElement("module");
          Element l_temp=l_doc.createElement("web");
          Element l_temp2=l_doc.createElement("web-uri");
          l_temp2.appendChild(l_doc.createTextNode(l_dir.getName()));
          Element l_temp3=l_doc.createElement("context-root");
          // The context-root is the name up to its first '.', so "shop.war" becomes "shop". A name
          // with no '.' is used whole.
          l_temp3.appendChild(l_doc.createTextNode(l_dir.getName().indexOf('.')<0 ? l_dir.getName() : l_dir.getName().substring(0,l_dir.getName().indexOf('.'))));
          // New modules go before the security roles, or at the end of the root element if none.
          l_docNode.insertBefore(l_moduleTag,l_before);
          l_moduleTag.appendChild(l_temp);
          l_temp.appendChild(l_temp2);
          l_temp.appendChild(l_temp3);
      } else if ((Const.isEjbFolder(l_dir.getType())) ||
                 (Const.isEjbJar(l_dir.getType()))) {
          Element l_moduleTag=l_doc.createElement("module");
          Element l_temp=l_doc.createElement("ejb");
          l_temp.appendChild(l_doc.createTextNode(l_dir.getName()));
          l_docNode.insertBefore(l_moduleTag,l_before);
          l_moduleTag.appendChild(l_temp);
      } else if ((Const.isRarFolder(l_dir.getType())) ||
                 (Const.isRarJar(l_dir.getType()))) {
          Element l_moduleTag=l_doc.createElement("module");
          Element l_temp=l_doc.createElement("connector");
          l_temp.appendChild(l_doc.createTextNode(l_dir.getName()));
          l_docNode.insertBefore(l_moduleTag,l_before);
          l_moduleTag.appendChild(l_temp);
      } else if ((Const.isNormalJar(l_dir.getType()))) {
          Element l_moduleTag=l_doc.createElement("module");
          Element l_temp=l_doc.createElement("java");
          l_temp.appendChild(l_doc.createTextNode(l_dir.getName()));
          l_docNode.insertBefore(l_moduleTag,l_before);
          l_moduleTag.appendChild(l_temp);
      }
    }

    //Now redo the tree to reflect the autogenerated XML
    m_tree.updateUI();
  }

  /**
   * Checks the same seven component kinds that load accepts. A folder is added when
   * FileSystem.equals matches it against no name in the list.
   */
  private Vector getAddFiles(Vector a_fileList) {
    //go through m_baseDir and for each component folder that is present
    //but not in the document then add it
    Vector l_addFiles=new Vector();
    //No base dir, nothing to add
    if (m_baseDir==null) return l_addFiles;
    Vector l_fileList=m_baseDir.getSubDirectories();
    for (int loop=0;loop<l_fileList.size();loop++) {
      CommonDir l_dir=(CommonDir)l_fileList.elementAt(loop);
      if ((Const.isWarFolder(l_dir.getType())) ||
          (Const.isEjbFolder(l_dir.getType())) ||
          (Const.isWarJar(l_dir.getType())) ||
          (Const.isEjbJar(l_dir.getType())) ||
          (Const.isRarFolder(l_dir.getType())) ||
          (Const.isRarJar(l_dir.getType())) ||
          (Const.isNormalJar(l_dir.getType()))) {
        boolean l_needAdd=true;
        for (int loop2=0;loop2<a_fileList.size();loop2++)
          if (FileSystem.equals((String)(a_fileList.elementAt(loop2)),l_dir)) l_needAdd=false;
        if (l_needAdd) l_addFiles.add(l_dir);
      }
    }
    return l_addFiles;
  }

  private int getAddCount(Vector a_fileList) {
    return getAddFiles(a_fileList).size();
  }

  /**
   * Example: 2 stale entries and 1 missing folder give the out-of-sync text, then " 2" with the
   * to-remove text, the separator text, and " 1" with the to-add text. With both counts at zero,
   * the text is cleared and the panel is hidden.
   */
  private void checkEarDDStatus() {
    Vector l_fileList=new Vector();
    l_fileList.addAll(getEjbFileList());
    l_fileList.addAll(getWarFileList());
    l_fileList.addAll(getConnectorFileList());
    l_fileList.addAll(getJavaFileList());
    int l_removeCount=getRemoveCount(l_fileList);
    int l_addCount=getAddCount(l_fileList);
    String l_statusText=ResourceManager.getString(ComponentViewTab.class,"Ear_is_out_of_sync!!!_");
    if (l_removeCount>0) l_statusText+=" "+l_removeCount+ResourceManager.getString(ComponentViewTab.class,"_to_remove");
    if (l_addCount>0) {
      if (l_removeCount>0) l_statusText+=ResourceManager.getString(ComponentViewTab.class,",");
      l_statusText+=" "+l_addCount+ResourceManager.getString(ComponentViewTab.class,"_to_add");
    }
    if (l_removeCount==0 && l_addCount==0) {
      l_statusText="";
      m_earStatusPanel.setVisible(false);
    } else {
      m_earStatusPanel.setVisible(true);
    }

    // The panel may just have been shown or hidden, so the tab is laid out again.
    doLayout();
    // HTML lets the label draw small, underlined text, which makes it look like a link.
    m_earStatus.setText("<html><font size=\"2\"><u>"+l_statusText+"</u></font>");
    m_earStatus.repaint();
  }

  /**
   * UI fields used by the methods above. All of them are created in initComponents.
   */
  private javax.swing.JLabel m_earStatus;
  private javax.swing.JPanel m_earStatusPanel;
  private javax.swing.JSplitPane m_jSplitPane;
  private JTable m_table;
  private javax.swing.JLabel m_tableLabel;
  private JPanel m_tablePanel;
  private JScrollPane m_tableScrollPane;
  private JTree m_tree;
  private JComboBox m_filterComboBox;
  private JPanel  m_treePanel;
  private JScrollPane  m_treeScrollPane;
}
