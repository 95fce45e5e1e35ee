/*
 * A Swing panel that shows an XML document as a tree on the left and, for the selected node,
 * editable value and attribute tables on the right. setDocFile or load reads the document URL,
 * looks up a schema for its document type, and rebuilds the tree model; the m_schemaAvailable flag
 * that the lookup sets then decides, on every selection, whether schema-aware table models and
 * custom cell editors are used or plain XML ones. Selecting a node first commits any open cell
 * edit, then rebuilds both tables and a context menu for that node. Finishing or cancelling a cell
 * edit rebuilds the tree from the document. Schema mode also supports appending a new child
 * element chosen from the schema and adding a string attribute to a schema file under the settings
 * directory.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.docbeans.anteditor.AntEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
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
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Description:
 * View for Schema based XML documents.
 */

public class SchemaTreeView extends JPanel implements ActionListener, ITabListener{
  /**
   * m_schemaURL is the schema found for the document type, or null when none was found.
   * AddNewSchemaAttribute may later point it at the schema file it edits.
   */
  private URL  m_schemaURL, m_docURL;
  /**
   * Set by LoadSchemaFile. It picks schema-aware or plain table models, enables the custom cell
   * editors and the new-node features, and sets the tree renderer's schema mode.
   */
  private boolean m_schemaAvailable = false;
  /**
   * Rebuilt by each UpdateTableView call with a "New" item and, in schema mode, a submenu of child
   * elements the schema allows under the shown node.
   */
  private JPopupMenu m_CurrentPopup;
  /**
   * m_NodePopup is the menu shown on a popup trigger over the tree. init fills it from
   * PopupMenuFactory, and setPopupMenu can replace it; showPopup skips it while it is null.
   */
  protected JPopupMenu m_NodePopup;
  private JTabbedPane parameterTabbedPane = new JTabbedPane();
  /**
   * When both tables are included, this vertical split holds the value panel on top and the
   * attribute panel below.
   */
  private JSplitPane propertyViewPane = new JSplitPane();
  private BorderLayout valueBorderLayout = new BorderLayout();
  private BorderLayout attrBorderLayout = new BorderLayout();
  private JPanel valuePanel = new JPanel(valueBorderLayout);
  private JPanel attributePanel = new JPanel(attrBorderLayout);
  private JTable valueTable = new JTable();
  private  JLabel valueLabel = new JLabel(ResourceManager.getString(SchemaTreeView.class,"SchemaProjectView_ValueTabName"));
  private  JLabel attributeLabel = new JLabel(ResourceManager.getString(SchemaTreeView.class,"SchemaProjectView_AttributeTabName"));
  private JScrollPane valueScrollPane  = new JScrollPane();
  private static String CLASS = SchemaTreeView.class.getName();
  /**
   * m_includeValueTab and m_includeAttrTab are read by initComponents, UpdateTableView and
   * SaveLastTableValue. They must be set before initComponents runs, because the panel layout is
   * built only once.
   */
  private boolean m_includeValueTab = true;
  private boolean m_includeAttrTab = true;
  /**
   * m_selectedNode and m_selectedNodeName are the last node picked in the tree and its tag name.
   * RefreshView uses the name to find a matching element again after a reload.
   */
  private Node m_selectedNode = null;
  private String m_selectedNodeName = "";
  /**
   * m_parent is the owning editor. Its runtime type picks which menu set ("AntEdit" or
   * "SchemaEdit") is used, and it is told to update whenever the tree gains focus.
   */
  SchemaEditorBean m_parent = null;

  /**
   * Uses the default flags, so both the value and the attribute tables are included. m_parent is
   * assigned before init, because init reads it.
   */
  public SchemaTreeView(SchemaEditorBean parent) {
    super();
    initComponents();
    m_parent = parent;
    init();
  }

  public SchemaTreeView(SchemaEditorBean schemaEditorBean,
                        boolean includeValuePane,
                        boolean includeAttributePane){

    // The flags are stored before initComponents so that the layout includes only the requested
    // tables. If both are false, the right side of the split stays empty.
    m_parent = schemaEditorBean;
    m_includeValueTab = includeValuePane;
    m_includeAttrTab = includeAttributePane;

    initComponents();
    init();
  }

  private void init(){
    // An AntEditorBean parent gets the Ant-specific popup menu and every other parent gets the
    // generic schema menu; the same choice is repeated in jKeyPressed.
    if (m_parent instanceof AntEditorBean)
      m_NodePopup = PopupMenuFactory.getPopupMenu("AntEdit",null,m_parent);
    else
      m_NodePopup = PopupMenuFactory.getPopupMenu("SchemaEdit",null,m_parent);
    // Only keyPressed is handled, so key shortcuts fire on press, never on release or typing.
    jTree1.addKeyListener
      (new KeyListener() {
          public void keyPressed(KeyEvent e) {
            jKeyPressed(e);
          }
          public void keyReleased(KeyEvent e) {}
          public void keyTyped(KeyEvent e) {
          }
        });
    //refresh when receiving focus
    jTree1.addFocusListener
      (new FocusAdapter() {
          public void focusGained(FocusEvent e) {
            m_parent.update();
          }
        });
  }

  /**
   * Each key press is offered to the editor's own keystroke set and then also to the
   * "ManifestFile" set, so a key bound in both sets triggers both actions.
   */
  private void jKeyPressed(KeyEvent e) {
    if (m_parent instanceof AntEditorBean)
      PopupMenuFactory.handleKeyStroke("AntEdit",e,null,m_parent);
    else
      PopupMenuFactory.handleKeyStroke("SchemaEdit",e,null,m_parent);

    PopupMenuFactory.handleKeyStroke("ManifestFile",e,null,m_parent);
  }

  /**
   * Loads the document by way of setDocFile, which also looks up the schema and installs the tree
   * renderer.
   */
  public void initialLoad(URL uri) {
    setDocFile(uri);
  }

  /**
   * Reload path: only the tree model is rebuilt. The schema lookup and the renderer are kept from
   * the last setDocFile call.
   */
  public void load(URL uri) {
    //Loading new File.
    m_docURL = uri;
    System.out.println(ResourceManager.getString(this,"load_Msg01")+" "+uri);
    updateTreeView();

    // Refresh the property view if we have had a previous selection.
    if (m_selectedNodeName != null)
      {
        // Points the tables at the first element in the reloaded document with the same tag name.
        // If none matches, or reading the document fails, the tables keep their old content.
        RefreshView();
      }

    updateUI();
  }

  public void loadTabMenus(JMenuBar tabMenuBar) {
    tabMenuBar.add(PopupMenuFactory.getSubMenu("SchemaEdit",null,m_parent));
    if (m_parent instanceof AntEditorBean)
      ((AntEditorBean)m_parent).addExtraMenus(tabMenuBar);
  }

  public JPanel loadTabToolBars() {
    return PopupMenuFactory.getToolbar("SchemaEditTB",null,m_parent);
  }

  /**
   * Commits any cell still being edited, so its value reaches the model before the tab goes away;
   * unloading is never refused.
   */
  public boolean unload() {
    System.out.println(ResourceManager.getString(this,"unload_Msg"));
    SaveLastTableValue();
    return true;
  }

  /**
   * The schema is located before the model and renderer are built, so the renderer's hasSchema
   * matches m_schemaAvailable. The flag then governs every later table rebuild for this document.
   */
  public void setDocFile(URL uri) {
    m_docURL = uri;
    m_schemaAvailable = LoadSchemaFile(DOMManager.getDocumentType(uri));
    TreeModel treemodel = new SchemaTreeModelImpl(uri);
    jTree1.setModel(treemodel);
    SchemaTreeCellRendererImpl treeRenderer = new SchemaTreeCellRendererImpl();
    if (m_schemaAvailable)
      treeRenderer.setHasSchema(true);
    else
      treeRenderer.setHasSchema(false);
    jTree1.setCellRenderer(treeRenderer);

  }


  /**
   * Always overwrites m_schemaURL, even with null, and returns true only when DOMManager found a
   * schema URL for the given document type.
   */
  public boolean LoadSchemaFile(String documentType){
    m_schemaURL = DOMManager.LoadSchemaFile(documentType);
    if (m_schemaURL == null) {
      return false;
    }
    return true;
  }


  /**
   * updateTreeView
   * Given a document, URL, update the Tree Model with data from the XML Document
   */
  public void updateTreeView(){
    // Does nothing while no document URL is set. If the model cannot be built, the exception is
    // swallowed and the tree keeps its previous model.
    if(null != m_docURL){
      try{
        TreeModel treemodel = new SchemaTreeModelImpl(m_docURL);
        jTree1.setModel(treemodel);

      }catch(Exception exception){
      }
    }
  }

  /**
   * Builds the fixed layout: the tree sits in the left pane of a split with the divider at 200
   * pixels, and the right pane holds whichever tables the two flags include.
   */
  private void initComponents() {
    ProjectViewPane = new JSplitPane ();
    jScrollPane2 = new JScrollPane ();
    jTable1 = new JTable ();
    jScrollPane1 = new JScrollPane ();
    jTree1 = new JTree ();
    new JTextField ();
    setLayout (new BorderLayout ());
    jTable1.getTableHeader().setReorderingAllowed(false);
    ProjectViewPane.setDividerLocation (200);
    ProjectViewPane.setName (ResourceManager.getString(SchemaTreeView.class,"SchemaProjectView_ProjectName"));
    // A placeholder model with one empty row and two String columns, shown in the attribute table
    // until UpdateTableView installs a real model on the first selection.
    jTable1.setModel (new DefaultTableModel (new Object[][] {
        {
          null, null}
    }, new String [] {
      "Name", "Value"
    }) {
        Class[] types = new Class [] {
          String.class, String.class
        };

        public Class getColumnClass (int columnIndex) {
          return types [columnIndex];
        }
      });
    jScrollPane2.setViewportView (jTable1);
    propertyViewPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    if (m_includeValueTab) {
      valueTable.getTableHeader().setReorderingAllowed(false);
      valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
      valueLabel.setBackground(Color.blue);
      valueScrollPane.setViewportView(valueTable);
      valuePanel.add(valueLabel,BorderLayout.NORTH);
      valuePanel.add(valueScrollPane,BorderLayout.CENTER);
      propertyViewPane.setTopComponent(valuePanel);
    }
    if (m_includeAttrTab) {
      attributeLabel.setHorizontalAlignment(SwingConstants.CENTER);
      attributeLabel.setBackground(Color.darkGray);
      jScrollPane2.setViewportView(jTable1);
      attributePanel.add(attributeLabel,BorderLayout.NORTH);
      attributePanel.add(jScrollPane2,BorderLayout.CENTER);
      propertyViewPane.setBottomComponent(attributePanel);
    }
    // With both tables present the right pane is the vertical split divided in half; otherwise the
    // single included panel goes straight into the right pane.
    if (m_includeValueTab && m_includeAttrTab) {
      propertyViewPane.setDividerLocation(.5);
      ProjectViewPane.setRightComponent(propertyViewPane);
    }
    else if (m_includeAttrTab){
      ProjectViewPane.setRightComponent(attributePanel);
    }
    else if (m_includeValueTab){
      ProjectViewPane.setRightComponent(valuePanel);
    }
    else {
      System.out.println(ResourceManager.getString(SchemaTreeView.class,"init_Err"));
    }
    // Both mouse pressed and mouse released are routed to showPopup because platforms differ on
    // which of the two events reports isPopupTrigger.
    jTree1.addMouseListener (new MouseAdapter () {
        public void mouseReleased (MouseEvent evt) {
          jTree1MouseReleased (evt);
        }
      });
    jTree1.addTreeSelectionListener (new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          jTree1ValueChanged(e);
        }
      });
    jTree1.addMouseListener (new MouseAdapter () {
        public void mousePressed (MouseEvent evt) {
          jTree1MousePressed (evt);
        }
      });
    jScrollPane1.setViewportView (jTree1);
    ProjectViewPane.setLeftComponent (jScrollPane1);
    add (ProjectViewPane, BorderLayout.CENTER);
  }
  private JSplitPane ProjectViewPane;
  private JScrollPane jScrollPane2;
  private JTable jTable1;
  private JScrollPane jScrollPane1;
  private JTree jTree1;

  final void jTree1MouseReleased (MouseEvent evt) {
    showPopup(evt);
  }

  final void jTree1MousePressed (MouseEvent evt) {
    showPopup(evt);
  }

  /**
   * Selects the row under the pointer before showing the menu, so menu actions run on the node
   * that was right-clicked rather than on the previous selection.
   */
  private void showPopup(MouseEvent evt)
  {
    if (evt.isPopupTrigger())
      {
        int x = evt.getX();
        int y = evt.getY();
        int row = jTree1.getRowForLocation(x,y);
        jTree1.setSelectionRow(row);
        if(m_NodePopup != null) {
          m_NodePopup.show(evt.getComponent(), x, y);
        }
      }
  }

  private void showNewPopup(MouseEvent evt)
  {
    m_CurrentPopup.show(evt.getComponent(), evt.getX(), evt.getY());
  }

  private void jButtonSaveActionPerformed (ActionEvent evt) {
    try{
      URL saveURL = new URL("file:///d:/home/jdoe/projects/java/pacman/build1.xml");
      DOMManager.saveDocument(DOMManager.getDocument(m_docURL),saveURL,true);
    }catch(Exception exception){
      exception.printStackTrace();
    }
  }

  /**
   * Any finished or cancelled edit in either table rebuilds the tree model from m_docURL, so the
   * tree reflects the edited document.
   */
  private void valueCellChanged(ChangeEvent evt) {
    updateTreeView();
  }

  private void valueTableChanged(TableModelEvent evt){
  }

  /**
   * The pending edit is committed first so that its value lands in the node that was being shown,
   * not the new one. The last path component is cast to Node, so the tree model must hold DOM
   * nodes.
   */
  private void jTree1ValueChanged (TreeSelectionEvent evt) {
    SaveLastTableValue();
    System.out.println(evt);
    m_selectedNode = (Node)evt.getPath().getLastPathComponent();
    m_selectedNodeName = m_selectedNode.getNodeName();

    UpdateTableView(m_selectedNode);
  }


  /**
   * The lookup is by tag name only. If a document has several elements with the selected name, the
   * first one in document order is shown, which is not necessarily the node that was selected
   * before.
   */
  private void RefreshView(){
    // See if there are any nodes in the Document that match
    // the selected tree node.
    try{
      Document schemaDocument = DOMManager.getDocument(m_docURL);
      NodeList resultList = schemaDocument.getElementsByTagName(m_selectedNodeName);
      if(resultList.getLength() <= 0){
        return;
      }
      UpdateTableView(resultList.item(0));
    }catch(Exception exception){
    }
  }

  /**
   * Replaces the models of both tables for the given node, then rebuilds m_CurrentPopup. An
   * exception in the table part is logged, and the menu is still rebuilt afterwards.
   */
  private void UpdateTableView(Node searchnode){
    JButton cButton = new JButton();
    JButton bButton = new JButton();

    try{
      if (m_includeAttrTab){
        if (m_schemaAvailable){
          SchemaAttributeTableModel  model = new SchemaAttributeTableModel(searchnode,m_schemaURL,this);
          jTable1.setModel(model);
        }
        else{
          SchemaXMLAttributeTableModel  model = new SchemaXMLAttributeTableModel(searchnode);
          jTable1.setModel(model);
        }

        // Column 0 gets a light-gray, lowered-bevel renderer so the name column looks distinct
        // from the value column.
        TableColumn col = jTable1.getColumn(jTable1.getColumnName(0));
        DefaultTableCellRenderer renderer2 = new DefaultTableCellRenderer();
        renderer2.setBackground(Color.lightGray);
        renderer2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        col.setCellRenderer(renderer2);

        // The Second column is an interactive column only present if we have a schema document.
        if (m_schemaAvailable){
          // The custom editor and its listener are installed only in schema mode.
          // SaveLastTableValue relies on this when it casts the active editor to
          // AttrPropertyCellEditor.
          AttrPropertyCellEditor celleditor = new AttrPropertyCellEditor(bButton);
          TableColumn col2 = jTable1.getColumn(jTable1.getColumnName(1));
          col2.setCellEditor(celleditor);
          celleditor.addCellEditorListener(new CellEditorListener(){
            public void editingStopped(javax.swing.event.ChangeEvent e){
              SchemaTreeView.this.valueCellChanged(e);
            }
            public void editingCanceled(javax.swing.event.ChangeEvent e){
              SchemaTreeView.this.valueCellChanged(e);
            }
          });
        }
      }
      if(m_includeValueTab){
        if (m_schemaAvailable){
          SchemaValueTableModel vModel = new SchemaValueTableModel(searchnode,m_schemaURL);
          valueTable.setModel(vModel);
          // The listener forwards every model change to valueTableChanged.
          vModel.addTableModelListener(new TableModelListener(){
            public void tableChanged(javax.swing.event.TableModelEvent e){
              SchemaTreeView.this.valueTableChanged(e);
            }
          });
        }
        else{
          SchemaXMLValueTableModel vModel = new SchemaXMLValueTableModel(searchnode);
          valueTable.setModel(vModel);
        }

        // The editor is always created, but it is attached to column 1 only in schema mode,
        // matching the PropertyCellEditor cast in SaveLastTableValue.
        PropertyCellEditor qeditor = new PropertyCellEditor(cButton);
        qeditor.addCellEditorListener(new CellEditorListener(){
          public void editingStopped(javax.swing.event.ChangeEvent e){
            SchemaTreeView.this.valueCellChanged(e);
          }
          public void editingCanceled(javax.swing.event.ChangeEvent e){
            SchemaTreeView.this.valueCellChanged(e);
          }
        });
        if (m_schemaAvailable){
          valueTable.getColumn(jTable1.getColumnName(1)).setCellEditor(qeditor);
        }
      }
      if(m_includeValueTab && m_includeAttrTab)
        propertyViewPane.setDividerLocation(.5);
    }catch(Exception exception){System.out.println(ResourceManager.getString(this,"UpdateTableView_Err")+" "+exception);exception.printStackTrace();}

    //
    // Here is where we create the new node pop-up Menu by getting the new node vector
    // and by calling the appropriate method.
    //
    m_CurrentPopup = new JPopupMenu("Tree Commands");
    JMenuItem menuItem = new JMenuItem("New");
    m_CurrentPopup.add(menuItem);
    try{
      if(m_schemaAvailable){
        JMenu newMenu = SchemaFactory.getNewNodeJMenu(m_schemaURL,searchnode);
        m_CurrentPopup.add(newMenu);
      }
    }catch(Exception exception){
      System.out.println(ResourceManager.getString(this,"UpdateTableView_Err")+" "+exception);exception.printStackTrace();
    }
  } // End UpdateTableView


  /**
   * Calls fireEditingStopped on any cell currently open in either table. This lets the editor's
   * listeners run, and they rebuild the tree through valueCellChanged. The cast is done only in
   * schema mode, because only then are the custom editors installed.
   */
  private void SaveLastTableValue(){
    // Force the current cell edit on any currently edited cell
    if (m_includeAttrTab){
      if (m_schemaAvailable) {
        int col = jTable1.getEditingColumn();
        int row = jTable1.getEditingRow();
        if(row >=0 && col >= 0){
          AttrPropertyCellEditor ce = (AttrPropertyCellEditor)jTable1.getCellEditor(row,col);
          ce.fireEditingStopped();
        }
      }
    }
    if (m_includeValueTab) {
      if (m_schemaAvailable) {
        int col = valueTable.getEditingColumn();
        int row = valueTable.getEditingRow();
        if(row >=0 && col >= 0){
          PropertyCellEditor ce = (PropertyCellEditor)valueTable.getCellEditor(row,col);
          ce.fireEditingStopped();
        }
      }
    }
  }

  /**
   * actionPerformed
   * Processes the pop-up action ActionEvents
   * @param e The associated ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    JMenuItem source;
    if(m_schemaAvailable){
      source = (JMenuItem)(e.getSource());
      if(source == null || source.getName() == null){
        return;
      }
      else{
        if(source.getName().compareTo("NewNode") == 0){
          newNode();
        }
      }
    }
  }

  /**
   * Does nothing without a selection. Otherwise it offers the children the schema allows under the
   * selected node, appends the chosen element as the node's last child in the same DOM document,
   * and always refreshes the tables afterwards, even when the user made no choice or an error
   * occurred.
   */
  public void newNode(){
    String nodename;
    TreePath path = jTree1.getSelectionPath();
    if(path == null){
      return;
    }
    Node selectednode = (Node)path.getLastPathComponent();
    // Code for creating legal Elements
    try{
      Vector newNodeVector = SchemaFactory.getNewNodeVector(m_schemaURL,selectednode);
      if (newNodeVector.size() == 0){
      }
      // The choice is read as soon as show() returns, which relies on the dialog being modal (the
      // true argument).
      SchemaNewNodeChoiceDialog chooser = new SchemaNewNodeChoiceDialog(MessageFactory.getMainFrame(),true,selectednode.getNodeName(),newNodeVector,m_schemaAvailable);
      chooser.setSize(350,200);
      chooser.show();
      if(chooser.isValidChoice()){
        nodename = chooser.getNodeName();
        System.out.println("Processing Valid " +nodename);
        // The element is created by the node's own owner document, since DOM nodes can only be
        // appended within the document that created them. The node name comes straight from the
        // dialog.
        Element newelement = selectednode.getOwnerDocument().createElement(nodename);
        selectednode.appendChild(newelement);
        Dimension bounds =  jTree1.getSize();
        Rectangle r = new Rectangle(0,0,bounds.width,bounds.height);
        // updateUI re-installs the tree's UI so it redraws after the DOM was changed in place,
        // without replacing the model.
        jTree1.updateUI();
      }
    }catch(Exception exception){
      exception.printStackTrace();
    }
    UpdateTableView(selectednode);
  } // end newNode

  /**
   * Asks the user to confirm, then declares attributeName as a string attribute inside the first
   * complexType of elementName's declaration in the schema file under the settings directory, and
   * saves that file. For example, document type "build" gives
   * <settings>/resources/schema/build_schema.xml. It returns m_schemaURL, which is unchanged after
   * No, a closed dialog, no complexType, or an exception.
   */
  public URL AddNewSchemaAttribute(String elementName,String attributeName){
    try{
      String msg = ResourceManager.getString(SchemaTreeView.class,"AddNewSchemaAttribute_Msg1")+" "+ attributeName + " " + ResourceManager.getString(SchemaTreeView.class,"AddNewSchemaAttribute_Msg2");
      JOptionPane confirmAttr = new JOptionPane(msg,
                                                JOptionPane.QUESTION_MESSAGE,
                                                JOptionPane.YES_NO_OPTION);
      JDialog newDialog = confirmAttr.createDialog(this,ResourceManager.getString(SchemaTreeView.class,"AddNewSchemaAttribute_Msg3"));
      newDialog.show();
      Object choice = confirmAttr.getValue();
      // getValue returns an Integer only when a button was pressed; closing the dialog yields
      // another value and counts as No.
      if(choice instanceof Integer && ((Integer)choice).intValue() == JOptionPane.YES_OPTION){
        String  documentType, schemaFilePath;
        URL     schemaFileURL;

        documentType = DOMManager.getDocumentType(m_docURL);
        schemaFilePath = SettingsManager.getSettingsDirectory() + "/resources/schema/" + documentType + "_schema.xml";
        schemaFileURL = new URL("file:///" + schemaFilePath);
        Document m_schemaDocument = DOMManager.getDocument(m_schemaURL);
        Document schemaDocument = DOMManager.getDocument(schemaFileURL); // The document we WILL be changing
        Node resultNode = SchemaFactory.getElement(schemaFileURL,elementName);
        NodeList hitList = DOMManager.applyContextXPath(resultNode,"complexType");
        if(hitList.getLength() >0){
          Node complexType = hitList.item(0);
          // The new declaration reuses the schema root's namespace prefix, so it matches the
          // existing elements, for example "xsd:attribute" with type "xsd:string".
          String prefix = GetPrefix(schemaDocument);
          Element newattr = schemaDocument.createElement(prefix+"attribute");
          newattr.setAttribute("name",attributeName);
          newattr.setAttribute("type",prefix+"string");
          complexType.appendChild(newattr);
          DOMManager.saveDocument(schemaDocument,schemaFileURL,true);
          // Later lookups use the edited settings-directory schema instead of the one found by
          // LoadSchemaFile.
          m_schemaURL = schemaFileURL;
        }
      }
    }catch(Exception exception){System.out.println(ResourceManager.getString(SchemaTreeView.class,"AddNewSchemaAttribute_Err")+" "+exception);exception.printStackTrace();}
    return m_schemaURL;
  }

  /**
   * Returns the root element's prefix including the colon. For example, "xsd:schema" gives indexOf
   * 3 and substring(0,4), which is "xsd:". A root without a colon gives indexOf -1 and
   * substring(0,0), an empty prefix.
   */
  public String GetPrefix(Document document){
    String rootElemName = document.getDocumentElement().getNodeName();
    return rootElemName.substring(0,rootElemName.indexOf(":")+1);
  }


  /**
   * Returns null when nothing is selected; otherwise the selected path's last component cast to
   * Node.
   */
  public Node getSelectedNode(){
    TreePath path = jTree1.getSelectionPath();
    if(path == null)
      return null;
    return (Node)path.getLastPathComponent();
  }

  public TreePath getSelectedPath(){
    return jTree1.getSelectionPath();
  }

  public void setSelectedPath(TreePath path){
    jTree1.setSelectionPath(path);
  }

  public JPopupMenu getPopupMenu() {
    return m_NodePopup;
  }

  public void setPopupMenu(JPopupMenu newMenu) {
    m_NodePopup = newMenu;
  }

  /**
   * Redraws the tree after its DOM nodes were changed in place, without rebuilding the model.
   */
  public void refreshTree(){
    jTree1.updateUI();
  }
}
