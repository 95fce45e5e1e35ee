/*
 * An MDI internal frame for browsing a tree of folders and archives: a tree on the left and, on
 * the right, a tabbed detail area whose "Files" tab lists the selected folder in a table.
 * Selecting a tree node or double-clicking a table folder calls exploreNode to populate the node's
 * children, then loadTable. loadTable fills the table, finds the nearest enclosing jar, ant-typed
 * or non-plain folder, and hands it to setWorkingIn, which updates the working-in bar and swaps
 * the detail tabs. changeRootPath rebuilds the tree from a tfap URL or a CommonDir. A static list
 * of open browsers lets the static helpers push tree repaints and reloads to every frame, and
 * closing a frame removes it from that list.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.browser.BrowserObserver;
import com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews.AbstractDetailView;
import com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews.DetailViewFactory;
import com.hp.mwlabs.tools.pacman.docbeans.browser.find.FindPanel;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.UpdateJarActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.InternalJar;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Holds the tree and table state for one browser window; the static members are shared by all open
 * browsers.
 */
public class BrowserInternalFrame extends AbstractMDIFrame
{

  /**
   * The two-argument constructor replaces this with a BrowserObserver built without a frame
   * argument.
   */
  BrowserObserver m_observer = new BrowserObserver(this);

  FindPanel m_findPanel;

  /**
   * Set whenever a browser frame is activated or updateMenus runs; the static
   * setParentPathLastBrowser and updateLastBrowser act on this frame only.
   */
  public static BrowserInternalFrame m_lastBrowser = null;

  private static final String OPEN_FILE = "OpenURL";

  /**
   * Every constructor adds its frame here and formInternalFrameClosing removes it; the static
   * broadcast methods cast each element to BrowserInternalFrame.
   */
  private static java.util.Vector m_activeBrowserList = new java.util.Vector();

  /**
   * Divider position as a fraction of the split pane's size, reapplied on every split-pane resize;
   * 0.40 on a 500-pixel-wide pane puts the divider at 200 pixels.
   */
  private double resizeProportion = 0.40;

  /**
   * Milliseconds since the epoch of the last split-pane resize; only
   * fileBrowserSplitPaneComponentResized writes it.
   */
  public long lastResizeTime = 0;

  /**
   * Root directory of the tree when the tree was built from a CommonDir, and null when the
   * file-system roots are shown. changeRootPath leaves it unchanged when the looked-up object is
   * only a TreeNode, and upDirButtonActionPerformed uses it to decide whether going up needs a new
   * tree root.
   */
  private CommonDir m_baseDirectory;

  /**
   * Decides whether the working-in bar is shown. Only the two-argument constructor sets it to
   * false, and it does so after start(), so that constructor hides the bar by calling
   * clearWorkingIn again.
   */
  private boolean m_showWorkingIn = true;

  /**
   * The enclosing jar or special folder that loadTable last found, or null when none was found; it
   * drives the working-in bar, the detail tabs and the rebuild on close.
   */
  private CommonDir m_lastWorkingIn;

  /**
   * Last tree path selected, set by tree selection and by table double-clicks; the update and
   * revert actions climb it to find the enclosing jar.
   */
  private javax.swing.tree.TreePath m_lastTreePath;

  /**
   * Tree row saved by setParentPath so that resetLastPath can select it again. A negative value
   * makes resetLastPath rebuild the tree from its root.
   */
  int lastPathRow = 0;

  /**
   * 1 when the last popup came from the tree and 0 when it came from the detail table; it starts
   * at 0. setParentPath and resetLastPath do nothing unless it is 1.
   */
  private int LAST_POPUP;

  /**
   * Moves the last active browser's tree selection to the parent of the current selection, saving
   * the row first. updateLastBrowser then restores that row.
   */
  public static void setParentPathLastBrowser()
  {
    if (m_lastBrowser != null)
    {
      System.out.println("set par path last browser");
      m_lastBrowser.setParentPath();
    }
  }

  /**
   * Reselects the row saved by setParentPathLastBrowser in the last active browser and refreshes
   * its tree and table.
   */
  public static void updateLastBrowser()
  {
    if (m_lastBrowser != null)
    {
      System.out.println("Updating last browser");
      m_lastBrowser.resetLastPath();
      m_lastBrowser.refresh();
    }
  }

  /**
   * Repaints the tree of every open browser; nodeChanged does not use the node it is given.
   */
  public static void modelUpdated(TreeNode n)
  {
    Enumeration e = m_activeBrowserList.elements();
    while (e.hasMoreElements())
    {
      ((BrowserInternalFrame) (e.nextElement())).nodeChanged(n);
    }
  }

  /**
   * Reports every child of n as newly inserted to each open browser's tree model. A node with 3
   * children yields the indices {0, 1, 2}, which are in the ascending order that nodesWereInserted
   * expects.
   */
  public static void reloadNode(TreeNode n)
  {
    int[] indices = new int[n.getChildCount()];
    System.out.println("browser reload node:" + indices.length);
    for (int i = 0; i < indices.length; i++)
    {
      indices[i] = i;
    }
    Enumeration e = m_activeBrowserList.elements();
    while (e.hasMoreElements())
    {
      ((BrowserInternalFrame) (e.nextElement())).nodeChangedReload(n, indices);
    }
  }

  public static void repaintTrees()
  {
    Enumeration e = m_activeBrowserList.elements();
    while (e.hasMoreElements())
    {
      ((BrowserInternalFrame) (e.nextElement())).repaintTree();
    }
  }

  /**
   * internalFlags is not read. Concatenating with "" turns a null url into the text "null", so the
   * startsWith check cannot throw. This constructor hides the working-in bar and replaces the
   * observer.
   */
  public BrowserInternalFrame(int internalFlags, String url)
  {
    super();
    m_activeBrowserList.add(this);
    start();
    if (!(url + "").startsWith("tfap:///"))
    {
      url = "tfap:///" + url;
    }
    changeRootPath(url);
    m_showWorkingIn = false;
    m_observer = new BrowserObserver();
    clearWorkingIn();
  }

  /**
   * Reopens the directory stored under "browser.lastDir"; when that setting is null,
   * changeRootPath is never called.
   */
  public BrowserInternalFrame()
  {
    super();
    m_activeBrowserList.add(this);
    start();
    String lastDir = SettingsManager.getString("browser.lastDir");
    if (lastDir != null)
    {
      changeRootPath(lastDir);
    }
  }

  public BrowserInternalFrame(String url)
  {
    super();
    m_activeBrowserList.add(this);
    start();
    if (!(url + "").startsWith("tfap:///"))
    {
      url = "tfap:///" + url;
    }

    changeRootPath(url);

  }

  public BrowserInternalFrame(java.net.URL url)
  {
    super();
    m_activeBrowserList.add(this);
    start();
    changeRootPath("tfap://" + url.getPath());
  }

  public BrowserInternalFrame(CommonDir commonDir)
  {
    super();
    m_activeBrowserList.add(this);
    start();
    changeRootPath(commonDir);
  }

  /**
   * Applies the fraction at once and stores it so that later resizes keep the same split;
   * setSplitterLocation only stores it.
   */
  public void setDividerLocation(double location)
  {
    this.resizeProportion = location;
    fileBrowserSplitPane.setDividerLocation(this.resizeProportion);
  }

  /**
   * Marks this frame as the last browser before refreshing the observer, so the menus reflect this
   * frame.
   */
  public void updateMenus()
  {
    m_lastBrowser = this;
    m_observer.update();
  }

  /**
   * Builds every component, so it must run before any changeRootPath call in the constructors. The
   * Find tab is added after initComponents creates the Files tab, which makes Find the second tab.
   */
  private void start()
  {

    initComponents();

    m_findPanel = new com.hp.mwlabs.tools.pacman.docbeans.browser.find.FindPanel();
    detailTabbedPane.addTab("Find", m_findPanel);

    javax.swing.ToolTipManager.sharedInstance().registerComponent(FileTree);

    workingInBuild.setIcon(ResourceManager.getImageIcon("toolbar/build.gif"));

    workingInBuild.setToolTipText(ResourceManager.getString(
        BrowserInternalFrame.class, "Build"));

    workingInUpdate.setIcon(ResourceManager.getImageIcon("toolbar/update.gif"));
    workingInUpdate.setToolTipText(ResourceManager.getString(
        BrowserInternalFrame.class, "Update_Jar"));

    workingInRevert.setIcon(ResourceManager.getImageIcon("toolbar/revert.gif"));
    workingInRevert.setToolTipText(ResourceManager.getString(
        BrowserInternalFrame.class, "Revert_Jar"));

    detailTable.setIntercellSpacing(new java.awt.Dimension(0, 0));

    workingInJarLabel.setText("");
    workingInJarLabel.setIcon(ResourceManager.getImageIcon("blank.gif"));
    workingInPanel.setVisible(m_showWorkingIn);
    clearWorkingIn();
    toolbarHidden(false);

    setResizable(true);

    // Replaces the 4x4 placeholder model from initComponents; the column lookups below need this
    // model to expose at least four columns.
    com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel ftm = new com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel();
    detailTable.setModel(ftm);
    // Any change in table selection refreshes the observer, so the menu state follows the selected
    // rows.
    detailTable.getSelectionModel().addListSelectionListener(
        new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent lse)
          {
            m_observer.update();
          }
        });

    // Column 0 is held at 20 pixels, wide enough for the file-type icon only.
    TableColumn col1 = detailTable.getColumnModel().getColumn(0);
    col1.setMaxWidth(20);
    col1.setMinWidth(20);
    col1.setCellRenderer(new com.hp.mwlabs.tools.pacman.docbeans.browser.FileTypeCellRenderer());

    TableColumn col2 = detailTable.getColumnModel().getColumn(1);
    col2.setCellRenderer(new com.hp.mwlabs.tools.pacman.docbeans.browser.FileNameCellRenderer());
    col2.setMinWidth(50);

    TableColumn col3 = detailTable.getColumnModel().getColumn(2);
    col3.setMinWidth(50);
    col3.setMaxWidth(100);
    col3.setCellRenderer(new com.hp.mwlabs.tools.pacman.docbeans.browser.FileSizeCellRenderer());

    TableColumn col4 = detailTable.getColumnModel().getColumn(3);
    col4.setMinWidth(50);
    col4.setCellRenderer(new com.hp.mwlabs.tools.pacman.docbeans.browser.FileLastModifiedCellRenderer());

    FileTree.setCellRenderer(new com.hp.mwlabs.tools.pacman.docbeans.browser.FileTreeCellRenderer());
    detailTable.getTableHeader().setFont(new Font("Default", Font.PLAIN, 11));
    // The table sits inside jPanel3 rather than directly in the scroll pane's viewport, so JTable
    // does not install its header automatically; it is set here by hand.
    detailScrollPane.setColumnHeaderView(detailTable.getTableHeader());
    this.pack();

    if (this.isVisible())
    {
      DocumentFactory.prepareFrame(this,
          ResourceManager.getString(this, "FrameTitle"));
    }
    this.show();
    this.setVisible(true);
    m_observer.update();
  }

  /**
   * jPanel1 is the location bar holding the label, the path field and the up button.
   */
  public void toolbarHidden(boolean hidden)
  {
    if (hidden)
    {
      jPanel1.setVisible(false);
    }
    else
    {
      jPanel1.setVisible(true);
    }
  }

  /**
   * updateUI rebuilds the tree's and table's UI delegates, which forces a full relayout and
   * repaint of both.
   */
  public void refresh()
  {
    FileTree.updateUI();
    detailTable.updateUI();
  }

  /**
   * Selects the parent of the jar on m_lastTreePath so the tree reloads above the updated jar. If
   * the path is null, holds no NormalJar, or the jar is the tree root, the catch block rebuilds
   * the whole tree from the root's full path. A failure during that rebuild is ignored.
   */
  public void updateJarChangePath()
  {
    //walk up path to jar
    javax.swing.tree.TreePath path = m_lastTreePath;
    try
    {
      while (! (path.getLastPathComponent() instanceof NormalJar))
      {
        path = path.getParentPath();
      }

      // A jar at the tree root has no parent to select, so the exception route is used to rebuild
      // from the root instead.
      if (path.getParentPath() == null)
      {
        throw new Exception(""); // so it expands and does root
      }
      FileTree.setSelectionPath(path.getParentPath());
    }
    catch (Exception ex)
    {
      // then change root to it..
      try
      {
        changeRootPath("tfap:///"
            + ( (CommonDir) FileTree.getModel().getRoot()).getFullPath());
      }
      catch (Exception ex2)
      {}
    }
    refresh();
  }

  public void clearDetailSelection()
  {
    detailTable.clearSelection();
  }

  /**
   * The row is read before the selection moves, so resetLastPath can return to the node that was
   * selected when the tree popup opened.
   */
  public void setParentPath()
  {
    if (LAST_POPUP == 1) // tree row only..
    {
      lastPathRow = FileTree.getRowForPath(FileTree.getSelectionPath());
      if (FileTree.getSelectionPath() != null)
      {
        FileTree.setSelectionPath(FileTree.getSelectionPath().getParentPath());
      }
    }
  }

  /**
   * A negative saved row means no row was selected, so the tree is rebuilt from its current root.
   */
  public void resetLastPath()
  {
    if (LAST_POPUP == 1) // from tree
    {
      FileTree.setSelectionRow(lastPathRow);
      if (lastPathRow < 0)
      {
        changeRootPath("tfap:///"
            + ( (CommonDir) FileTree.getModel().getRoot()).getFullPath());
      }
    }
  }

  public void refreshTree()
  {
    FileTree.updateUI();
  }

  public void refreshTable()
  {
    detailTable.updateUI();
  }

  public Object getWorkingInDir()
  {
    return m_lastWorkingIn;
  }

  /**
   * Returns the directory whose contents the table shows, or null when the model holds no data,
   * because instanceof is false for null.
   */
  public Object getCurrentDetailDir()
  {
    CommonDir cd = ( (com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel)
                    detailTable.getModel()).getData();
    if (cd instanceof CommonDir)
    {
      return cd;
    }
    return null;
  }

  /**
   * Returns the node for the first entry of getSelectionRows, or null when nothing in the tree is
   * selected.
   */
  public Object getSelectedFileTree()
  {
    int[] rows = FileTree.getSelectionRows();
    if (rows == null || rows.length == 0)
    {
      return null;
    }
    javax.swing.tree.TreePath path = FileTree.getPathForRow(rows[0]);
    return path.getLastPathComponent();

  }

  public void setSplitterOrientation(int JSPLIT_PANE_ORIENTATION)
  {
    fileBrowserSplitPane.setOrientation(JSPLIT_PANE_ORIENTATION);
  }

  /**
   * Public access to model for quick access
   * @return the selected detail rows, or null if none are selected
   */
  public Maneuverable[] getSelectedDetailRows()
  {
    int[] idx = detailTable.getSelectedRows();
    if (idx.length == 0)
    {
      return null;
    }
    Maneuverable[] mans = new Maneuverable[idx.length];
    for (int i = 0; i < mans.length; i++)
    {
      mans[i] = (Maneuverable) ( (com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel)
                 detailTable.getModel()).getRow(idx[i]);
    }
    return mans;
  }

  /**
   * A null or empty path shows the file-system roots. A CommonDir result rebuilds both the tree
   * and the table. A plain TreeNode rebuilds only the tree, leaving m_baseDirectory and the table
   * as they were. Any other result, a bad URL or a failed lookup falls through to the catch block,
   * and the setting is stored only on success.
   */
  public void changeRootPath(String path)
  {
    if (path == null || path.length() == 0)
    {
      m_baseDirectory = null;
      FileTree.setModel(new DefaultTreeModel(
          FileSystemManager.getRoots()));
      SettingsManager.setString("browser.lastDir", "tfap:///");
      return;
    }

    try
    {
      // The field is updated before the lookup, so it shows the attempted path even when that path
      // is later shortened.
      rootPathTextField.setText(path.replace('\\', '/'));
      Object o = FileSystemManager.lookup(new URL(path));
      if (o instanceof CommonDir)
      {
        CommonDir baseDirectory = (CommonDir) o;
        m_baseDirectory = baseDirectory;
        FileTree.setModel(createTreeModel(baseDirectory));
        loadTable(baseDirectory);
      }
      else if (o instanceof TreeNode)
      {
        FileTree.setModel(createTreeModel( (TreeNode) o));
      }
      else
      {
        throw new Exception("");
      }
      SettingsManager.setString("browser.lastDir", path);
    }
    catch (Exception e)
    {
      int index1 = path.lastIndexOf('/');
      int index2 = path.lastIndexOf('\\');
      int index = index2 > index1 ? index2 : index1;
      if (index == -1)
      {
        this.changeRootPath("");
      }
      else
      {
        this.changeRootPath(path.substring(0, index));
      }
    }
  }

  /**
   * Same as the String version, but no lookup is needed, so nothing can fail and there is no
   * fallback; null shows the roots.
   */
  public void changeRootPath(CommonDir baseDirectory)
  {
    if (baseDirectory == null)
    {
      m_baseDirectory = null;
      FileTree.setModel(new DefaultTreeModel(
          FileSystemManager.getRoots()));
      SettingsManager.setString("browser.lastDir", "tfap:///");
    }
    else
    {
      String url = "tfap:///"
          + baseDirectory.getFullPath().replace('\\', '/');
      SettingsManager.setString("browser.lastDir", url);
      rootPathTextField.setText(url.replace('\\', '/'));
      m_baseDirectory = baseDirectory;
      FileTree.setModel(createTreeModel(baseDirectory));
      loadTable(baseDirectory);
    }
  }

  private DefaultTreeModel createTreeModel(TreeNode node)
  {
    DefaultTreeModel model = new DefaultTreeModel(node);
    return model;
  }

  /**
   * Lays out the location bar to the north and the split pane in the centre. The split pane has
   * the tree on the left and, on the right, the working-in bar above the detail tabs; listeners
   * only forward to the handler methods below.
   */
  private void initComponents()
  {

    fileBrowserSplitPane = new JSplitPane();
    browserScrollPane = new JScrollPane();
    FileTree = new com.hp.mwlabs.tools.pacman.dnd.DnDFileTree();
    jPanel2 = new JPanel();
    workingInPanel = new JPanel();
    jPanel4 = new JPanel();
    workingInBuild = new JButton();
    workingInUpdate = new JButton();
    workingInRevert = new JButton();
    jPanel5 = new JPanel();
    jPanel6 = new JPanel();
    jPanel7 = new JPanel();
    jLabel1 = new JLabel();
    workingInJarLabel = new JLabel();
    jPanel8 = new JPanel();
    detailTabbedPane = new JTabbedPane();
    detailScrollPane = new JScrollPane();
    jPanel3 = new JPanel();
    detailTable = new com.hp.mwlabs.tools.pacman.dnd.DnDFileTable();
    jPanel1 = new JPanel();
    labelUrl = new JLabel();
    rootPathTextField = new JTextField();
    upDirButton = new JButton();

    setMaximizable(true);
    setTitle("File Browser");
    setToolTipText("new frame");
    setIconifiable(true);
    setResizable(true);
    setClosable(true);
    setPreferredSize(new Dimension(350, 250));
    setFrameIcon(new
                 ImageIcon(getClass().getResource(
        "/com/hp/mwlabs/tools/pacman/resources/images/browsericons/file_system.gif")));
    addComponentListener(new java.awt.event.ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        formComponentResized(e);
      }
    });
    addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        formFocusGained(e);
      }
    });
    addInternalFrameListener(new javax.swing.event.InternalFrameListener()
    {
      public void internalFrameOpened(InternalFrameEvent e) {}

      public void internalFrameClosing(InternalFrameEvent e)
      {
        formInternalFrameClosing(e);
      }

      public void internalFrameClosed(InternalFrameEvent e) {}

      public void internalFrameIconified(InternalFrameEvent e) {}

      public void internalFrameDeiconified(InternalFrameEvent e) {}

      public void internalFrameActivated(InternalFrameEvent e)
      {
        formInternalFrameActivated(e);
      }

      public void internalFrameDeactivated(InternalFrameEvent e) {}
    });
    fileBrowserSplitPane.setDividerLocation(.4);
    fileBrowserSplitPane.setDividerSize(8);
    fileBrowserSplitPane.setOneTouchExpandable(true);
    fileBrowserSplitPane.addComponentListener(new java.awt.event.ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        fileBrowserSplitPaneComponentResized(e);
      }
    });
    fileBrowserSplitPane.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        fileBrowserSplitPanePropertyChange(e);
      }
    });

    // The 100-pixel bottom inset leaves empty space under the last row, so there is always blank
    // area to click or drop onto.
    FileTree.setBorder(new javax.swing.border.EmptyBorder(new Insets(0, 0, 100, 0)));
    FileTree.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        FileTreeKeyPressed(e);
      }
    });
    FileTree.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        FileTreeMousePressed(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        FileTreeMouseReleased(e);
      }
    });
    FileTree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener()
    {
      public void treeExpanded(TreeExpansionEvent e)
      {
        FileTreeTreeExpanded(e);
      }

      public void treeCollapsed(TreeExpansionEvent e)
      {
        FileTreeTreeCollapsed(e);
      }
    });
    FileTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        FileTreeValueChanged(e);
      }
    });

    browserScrollPane.setViewportView(FileTree);

    fileBrowserSplitPane.setLeftComponent(browserScrollPane);

    jPanel2.setLayout(new BorderLayout());
    workingInPanel.setLayout(new BorderLayout());
    jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.X_AXIS));
    jPanel4.setMinimumSize(new Dimension(1, 24));
    workingInBuild.setFont(new Font("Default", Font.PLAIN, 11));
    workingInBuild.setMargin(new Insets(0, 0, 0, 0));
    workingInBuild.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        workingInBuildActionPerformed(e);
      }
    });
    jPanel4.add(workingInBuild);

    workingInUpdate.setFont(new Font("Default", Font.PLAIN, 11));
    workingInUpdate.setMargin(new Insets(0, 0, 0, 0));
    workingInUpdate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        workingInUpdateActionPerformed(e);
      }
    });
    jPanel4.add(workingInUpdate);

    workingInRevert.setFont(new Font("Default", Font.PLAIN, 11));
    workingInRevert.setMargin(new Insets(0, 0, 0, 0));
    workingInRevert.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        workingInRevertActionPerformed(e);
      }
    });
    jPanel4.add(workingInRevert);

    workingInPanel.add(jPanel4, BorderLayout.EAST);
    jPanel5.setLayout(new BorderLayout());
    jPanel5.setPreferredSize(new Dimension(0, 22));
    jPanel5.setMinimumSize(new Dimension(0, 22));
    jPanel6.setLayout(new BorderLayout());
    jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.X_AXIS));
    jPanel7.setMinimumSize(new Dimension(0, 19));
    jLabel1.setFont(new Font("Default", Font.PLAIN, 11));
    jLabel1.setBorder(new EmptyBorder(new Insets(0, 5, 0, 5)));
    jPanel7.add(jLabel1);

    workingInJarLabel.setText(ResourceManager.getString(BrowserInternalFrame.class, "blank"));
    workingInJarLabel.setFont(new Font("Default", Font.PLAIN, 11));
    workingInJarLabel.setMinimumSize(new Dimension(0, 22));
    workingInJarLabel.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        workingInJarLabelMouseClicked(e);
      }

      public void mousePressed(MouseEvent e)
      {
        workingInJarLabelMousePressed(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        workingInJarLabelMouseReleased(e);
      }
    });
    jPanel7.add(workingInJarLabel);

    jPanel6.add(jPanel7, BorderLayout.CENTER);
    jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.X_AXIS));
    jPanel8.setMinimumSize(new Dimension(0, 10));
    jPanel6.add(jPanel8, BorderLayout.EAST);

    jPanel5.add(jPanel6, BorderLayout.CENTER);

    workingInPanel.add(jPanel5, BorderLayout.CENTER);

    jPanel2.add(workingInPanel, BorderLayout.NORTH);

    detailTabbedPane.setFont(new Font("Default", Font.PLAIN, 11));
    detailTabbedPane.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        detailTabbedPaneStateChanged(e);
      }
    });
    detailTabbedPane.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        detailTabbedPaneKeyPressed(e);
      }
    });
    detailTabbedPane.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        detailTabbedPaneMousePressed(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        detailTabbedPaneMouseReleased(e);
      }
    });
    detailScrollPane.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        detailScrollPaneKeyPressed(e);
      }
    });
    jPanel3.setLayout(new BorderLayout());
    // Placeholder model with no editable cells; start() replaces it with a FileTableModel.
    detailTable.setModel(new DefaultTableModel(
        new Object[][]
        {
        {
        null, null, null, null
    },
    {
    null, null, null, null
},
{
null, null, null, null
},
{
null, null, null, null
}
},
new String[]
{
"Title 1", "Title 2", "Title 3", "Title 4"
}
)
{
Class[] types = new Class[]
{
String.class, String.class, String.class, String.class
};

public Class getColumnClass(int columnIndex)
{
return types[columnIndex];
}

public boolean isCellEditable(int rowIndex, int columnIndex)
{
return false;
}
});
detailTable.addKeyListener(new java.awt.event.KeyAdapter()
{
public void keyPressed(KeyEvent e)
{
detailTableKeyPressed(e);
}
});
detailTable.addMouseListener(new java.awt.event.MouseAdapter()
{
public void mousePressed(MouseEvent e)
{
detailTableMousePressed(e);
}

public void mouseClicked(MouseEvent e)
{
detailTableMouseClicked(e);
}

public void mouseReleased(MouseEvent e)
{
detailTableMouseReleased(e);
}
});
jPanel3.add(detailTable, BorderLayout.CENTER);

detailScrollPane.setViewportView(jPanel3);

detailTabbedPane.addTab("Files", detailScrollPane);
jPanel2.add(detailTabbedPane, BorderLayout.CENTER);

fileBrowserSplitPane.setRightComponent(jPanel2);

getContentPane().add(fileBrowserSplitPane, BorderLayout.CENTER);

jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
labelUrl.setText(ResourceManager.getString(BrowserInternalFrame.class, "Location:"));
labelUrl.setText(ResourceManager.getString(this, "Location"));
labelUrl.setFont(new Font("Default", Font.PLAIN, 11));
labelUrl.setBorder(new javax.swing.border.EmptyBorder(new Insets(1, 5, 1, 5)));
labelUrl.setHorizontalTextPosition(SwingConstants.LEADING);
labelUrl.addMouseListener(new java.awt.event.MouseAdapter()
{
public void mouseClicked(MouseEvent e)
{
labelUrlMouseClicked(e);
}

public void mousePressed(MouseEvent e)
{
labelUrlMousePressed(e);
}

public void mouseReleased(MouseEvent e)
{
labelUrlMouseReleased(e);
}
});
jPanel1.add(labelUrl);

rootPathTextField.setColumns(25);
rootPathTextField.setFont(new Font("Default", Font.PLAIN, 11));
rootPathTextField.setText(ResourceManager.getString(BrowserInternalFrame.class, "jTextField2"));
rootPathTextField.setMargin(new Insets(0, 4, 0, 4));
rootPathTextField.setMinimumSize(new Dimension(40, 20));
rootPathTextField.addActionListener(new ActionListener()
{
public void actionPerformed(ActionEvent e)
{
jTextField2ActionPerformed(e);
}
});
jPanel1.add(rootPathTextField);

upDirButton.setIcon(new
ImageIcon(getClass().getResource(
"/com/hp/mwlabs/tools/pacman/resources/images/Up24.gif")));
upDirButton.setToolTipText(ResourceManager.getString(BrowserInternalFrame.class, "UpALevel"));
upDirButton.setFont(new Font("Default", Font.PLAIN, 9));
upDirButton.setMargin(new Insets(0, 0, 0, 0));
upDirButton.addActionListener(new ActionListener()
{
public void actionPerformed(ActionEvent e)
{
upDirButtonActionPerformed(e);
}
});
jPanel1.add(upDirButton);

getContentPane().add(jPanel1, BorderLayout.NORTH);
}

final void formComponentResized(ComponentEvent e)
{
}

/**
 * Lets a detail view react when its tab becomes the selected one.
 */
private void detailTabbedPaneStateChanged(ChangeEvent e)
{
Component selectedView = detailTabbedPane.getSelectedComponent();
if (selectedView instanceof AbstractDetailView)
{
((AbstractDetailView) selectedView).inView();
}

}

final void formFocusGained(FocusEvent e)
{
FileTree.updateUI();
}

/**
 * Handles double-clicks only. A folder is explored and loaded, and the matching tree path is
 * rebuilt and selected; any other entry is opened in a new document frame. A click below the last
 * row gives row -1 and is ignored.
 */
final void detailTableMouseClicked(MouseEvent e)
{
if (e.getClickCount() == 2)
{
int row = detailTable.rowAtPoint(e.getPoint());
if (row < 0)
{
return;
}
String nextPath = "tfap:///"
    +
    ( (com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel)
     detailTable.getModel()).getRow(row).getFullPath().replace('\\',
    '/');

if ( ( (com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel)
      detailTable.getModel()).getRow(row) instanceof CommonDir)
{
CommonDir dir = (CommonDir)
    ( (com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel)
     detailTable.getModel()).getRow(row);
exploreNode(dir);
loadTable(dir);
javax.swing.tree.TreePath treePath = FileTree.getSelectionPath();
if (treePath != null)
{
Object paths[] = treePath.getPath();
for (int i = 0; i < paths.length; i++)
{
}
}
// Builds the tree path by climbing parents until reaching m_baseDirectory (compared by identity)
// or null. With base /a and dir /a/b/c the vector grows to [/a/b/c], then [/a/b, /a/b/c], then has
// /a prepended. If the climb reaches null, the tree's root object is prepended instead.
Vector vector = new Vector();
CommonDir tdir = dir;
for (; ; )
{
if (m_baseDirectory == tdir || tdir == null)
{
break;
}
vector.insertElementAt(tdir, 0);
tdir = tdir.getParentDir();
}
if (tdir != null)
{
vector.insertElementAt(tdir, 0);
}
else
{
vector.insertElementAt(FileTree.getModel().getRoot(),
0);
}
javax.swing.tree.TreePath nodePath = new
    javax.swing.tree.TreePath(vector.toArray());
FileTree.expandPath(nodePath);
FileTree.getRowForPath(nodePath);
FileTree.setSelectionPath(nodePath);
FileTree.repaint();

m_lastTreePath = nodePath;
refreshTable();
}
else
{
try
{
// A null frame means opening was cancelled, so nothing is added to the desktop.
AbstractMDIFrame internalFrame =
    DocumentFactory.createDocumentFrame(nextPath);
if (internalFrame == null)
{
return; // cancel
}
MessageFactory.getMainFrame().addInternalDesktopPane(
    internalFrame);
MessageFactory.getMainFrame().activateWindow(internalFrame);
}
catch (Exception ex)
{
   ex.printStackTrace();
}
}
}
}

final void detailScrollPaneKeyPressed(KeyEvent e) {}

/**
 * Each key handler passes PopupMenuFactory a context name plus the object the keystroke applies
 * to: the tabbed pane, the selected table rows, or the selected tree node.
 */
final void detailTabbedPaneKeyPressed(KeyEvent e)
{
PopupMenuFactory.handleKeyStroke("DetailTabbedPane", e, detailTabbedPane,
detailTabbedPane);
}

final void detailTableKeyPressed(KeyEvent e)
{
PopupMenuFactory.handleKeyStroke("BrowserDetail", e, getDetailRows(), this);
}

final void FileTreeKeyPressed(KeyEvent e)
{
PopupMenuFactory.handleKeyStroke("BrowserFile", e, getSelectedFileTree(),
this);
}

final void labelUrlMouseClicked(MouseEvent e)
{
showCurrentDetailDirPopup(e);
}

final void labelUrlMousePressed(MouseEvent e)
{
showCurrentDetailDirPopup(e);
}

final void labelUrlMouseReleased(MouseEvent e)
{
showCurrentDetailDirPopup(e);
}

/**
 * Called on press, release and click because platforms differ on which mouse event is the popup
 * trigger; the menu targets the folder currently shown in the table.
 */
private void showCurrentDetailDirPopup(MouseEvent e)
{
if (e.isPopupTrigger())
{
CommonDir dir = (CommonDir) getCurrentDetailDir();
if (dir == null)
{
return;
}
PopupMenuFactory.getMenu("BrowserFile", dir, this, e);
}
}

final void detailTabbedPaneMouseReleased(MouseEvent e)
{
showTabbedPanePopup(e);
}

final void detailTabbedPaneMousePressed(MouseEvent e)
{
showTabbedPanePopup(e);
}

/**
 * Records the selected tab's title in DetailViewFactory on every press and release, not only when
 * a popup opens.
 */
private void showTabbedPanePopup(MouseEvent e)
{
if (e.isPopupTrigger())
{
PopupMenuFactory.getMenu("DetailTabbedPane",
detailTabbedPane, detailTabbedPane, e);
}
DetailViewFactory.m_lastView = detailTabbedPane.getTitleAt(
detailTabbedPane.getSelectedIndex());
}

private void showWorkingInPopup(MouseEvent e)
{
if (e.isPopupTrigger())
{
PopupMenuFactory.getMenu("BrowserFile", getWorkingInDir(), this, e);
}
}

final void workingInJarLabelMouseClicked(MouseEvent e)
{
showWorkingInPopup(e);
}

final void workingInJarLabelMouseReleased(MouseEvent e)
{
showWorkingInPopup(e);
}

final void workingInJarLabelMousePressed(MouseEvent e)
{
showWorkingInPopup(e);
}

private void workingInBuildActionPerformed(ActionEvent e)
{
(new com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall.
BuildActionHandler()).handleAction(getWorkingInDir(), workingInPanel);
}

/**
 * After the jar is updated, the tree selection is moved above the jar so the tree shows the new
 * state.
 */
private void workingInUpdateActionPerformed(ActionEvent e)
{
new com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.
    UpdateJarActionHandler().handleAction(getWorkingInDir(),
    workingInPanel);
updateJarChangePath();
}

private void workingInRevertActionPerformed(ActionEvent e)
{
new com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.
    RevertJarActionHandler().handleAction(getWorkingInDir(),
    workingInPanel);

//update the last selected:
javax.swing.tree.TreePath path = m_lastTreePath;
// Walks up m_lastTreePath to a NormalJar, if any. Selecting the jar's parent reloads the tree from
// above the reverted jar.
while (path != null && ! (path.getLastPathComponent() instanceof NormalJar))
{
path = path.getParentPath();
}
if (path != null)
{
FileTree.setSelectionPath(path.getParentPath());
}
refresh();
}

/**
 * Activation makes this the frame that the static last-browser helpers act on.
 */
private void formInternalFrameActivated(InternalFrameEvent e)
{
m_observer.frameFocusGained();
m_lastBrowser = this;
}

// moves the browser up one folder level
private void upDirButtonActionPerformed(ActionEvent e)
{
// With the roots shown there is no tree root to climb past, so only the table moves up, or the
// roots are reset when the table is empty.
if (m_baseDirectory == null)
{
// look at current Dir:
CommonDir current = (CommonDir) getCurrentDetailDir();
if (current == null)
{
changeRootPath( (CommonDir) null);
}
else
{
loadTable(current.getParentDir());
javax.swing.tree.TreePath treePath = FileTree.getSelectionPath();
if (treePath != null)
{
FileTree.setSelectionPath(treePath.getParentPath());
}
}
return;
}

// look at current Dir:
CommonDir current = (CommonDir) getCurrentDetailDir();
if (current == null)
{
if (m_baseDirectory == null)
{
return;
}
changeRootPath(m_baseDirectory.getParentDir());
}
else
{
CommonDir parent = current.getParentDir();
if (parent == null)
{
changeRootPath(m_baseDirectory.getParentDir());
}
else if (parent.getFullPath().length() <
    m_baseDirectory.getFullPath().length())
{
changeRootPath(m_baseDirectory.getParentDir());
}
else
{
loadTable(parent);
javax.swing.tree.TreePath treePath = FileTree.getSelectionPath();
if (treePath != null)
{
FileTree.setSelectionPath(treePath.getParentPath());
}
}
}
}

/**
 * Saves the window geometry, resets the detail tabs and rebuilds a modified jar before dropping
 * this frame from the active list.
 */
private void formInternalFrameClosing(InternalFrameEvent e)
{
com.hp.mwlabs.tools.pacman.util.SettingsManager.setWindowSize(this);
com.hp.mwlabs.tools.pacman.util.SettingsManager.setWindowPosition(this);
DetailViewFactory.resetDetailPanel(detailTabbedPane);
//write out any needed components:
if (m_lastWorkingIn instanceof NormalJar &&
    m_lastWorkingIn.getNeedsRebuild())
{
CommonDir dir = m_lastWorkingIn;
// Climbs past non-jars and InternalJar nodes to the nearest NormalJar that is not an InternalJar,
// so the outer archive file is the one rewritten; jar is null if none is found.
while (dir instanceof CommonDir &&
    (! (dir instanceof NormalJar) || dir instanceof InternalJar))
{
dir = dir.getParentDir();
}
CommonDir jar = dir;
new UpdateJarActionHandler().handleAction(jar, this);
}
m_activeBrowserList.remove(this);
MessageFactory.getMainFrame().resetMenubar();

}

final void detailTableMouseReleased(MouseEvent e)
{
showDetailPopup(e);
}

final void detailTableMousePressed(MouseEvent e)
{
showDetailPopup(e);
}

/**
 * Selects the row under the pointer before building the menu. A click below all rows (row -1)
 * opens the menu for the tree root instead.
 */
private void showTreePopup(MouseEvent e)
{
if (e.isPopupTrigger())
{
LAST_POPUP=1; // use tree..
int row = FileTree.getRowForLocation(e.getX(), e.getY());
FileTree.setSelectionRow(row);
if (getSelectedFileTree() != null)
{
PopupMenuFactory.getMenu("BrowserFile", getSelectedFileTree(),
this, e);
}
else if (row == -1)
{
// get the current object
PopupMenuFactory.getMenu("BrowserFile",
( (DefaultTreeModel) FileTree.getModel()).getRoot(), this, e);
}
}
}

/**
 * @return the selected rows
 */
private Maneuverable[] getDetailRows()
{
int[] idx = detailTable.getSelectedRows();
Maneuverable[] mans;
if (idx.length == 0)
{
mans = null;
return null;
}
else
{
mans = new Maneuverable[idx.length];
for (int i = 0; i < idx.length; i++)
{
mans[i] = (Maneuverable) ( (com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel)
           detailTable.getModel()).getRow(idx[i]);
}
}
return mans;
}

/**
 *
 * Determine if this is already in the selection, or not, but it has been
 * clicked (ie deselect all)
 *
 * @param e
 */
private void tableClick(MouseEvent e)
{
int row = detailTable.rowAtPoint(e.getPoint());
int[] selectedRows = detailTable.getSelectedRows();
boolean idxFound = false;
for (int i = 0; i < selectedRows.length; i++)
{
if (selectedRows[i] == row)
{
idxFound = true;
break;
}

}
// Right-clicking a row already in the selection keeps a multi-row selection, e.g. rows {2, 3} stay
// selected when row 3 is clicked. An unselected row replaces the selection with itself, and a
// click off the rows clears it.
if (row < 0)
{
detailTable.clearSelection();
}
if (! (idxFound))
{
detailTable.clearSelection();
// make sure they are in bounds:
if (row >= 0)
{
detailTable.setRowSelectionInterval(row, row);
}
}
}

/**
 * With no rows selected the menu targets the shown folder. One row passes the single Maneuverable
 * and several rows pass the array, so handlers receive either form.
 */
private void showDetailPopup(MouseEvent e)
{
if (e.isPopupTrigger())
{
LAST_POPUP=0;
tableClick(e);
Maneuverable[] s = getDetailRows();
if (s == null || s.length == 0)
{
showCurrentDetailDirPopup(e);
return;
}
else if (s != null && s.length == 1)
{
PopupMenuFactory.getMenu("BrowserDetail", s[0], this, e);

}
else
{
PopupMenuFactory.getMenu("BrowserDetail", s, this, e);
}
}
}

private void openNewExplorerFromHereActionPerformed(ActionEvent e)
{
}

/**
 * Pressing Enter in the location field re-roots the tree at the typed path, using the fallback
 * rules of changeRootPath.
 */
private void jTextField2ActionPerformed(ActionEvent e)
{
changeRootPath(rootPathTextField.getText());
}

final void FileTreeMouseReleased(MouseEvent e)
{
showTreePopup(e);
}

final void FileTreeMousePressed(MouseEvent e)
{
// select on mouse clicks
int row = FileTree.getRowForLocation(e.getX(), e.getY());
FileTree.setSelectionRow(row);
showTreePopup(e);
}

/**
 * Keeps m_lastTreePath current. A folder node is populated and shown in the table, with any table
 * selection cleared, and a JMX connection is notified first. Piggyback nodes are only explored.
 */
private void FileTreeValueChanged(TreeSelectionEvent e)
{
m_lastTreePath = e.getPath();
if (e.getPath().getLastPathComponent() instanceof CommonDir)
{
CommonDir dir = (CommonDir) e.getPath().getLastPathComponent();
if (dir != null)
{
if (dir instanceof com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection)
{
((com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnection) dir).nodeSelected();
}
}
exploreNode(dir);
loadTable(dir);

detailTable.getSelectionModel().clearSelection();

}
if (e.getPath().getLastPathComponent() instanceof com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractProtocolPiggyback)
{
com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX jmx =
    (com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX)
    e.getPath().getLastPathComponent();
explorePiggyback(jmx);
}
}

/**
 * Hides all three working-in buttons; the bar itself follows m_showWorkingIn.
 */
private void clearWorkingIn()
{
workingInJarLabel.setText(ResourceManager.getString(
BrowserInternalFrame.class, "(Browsing_recognized_folders_adds_detail_tab_views)"));
workingInJarLabel.setIcon(ResourceManager.getImageIcon("blank.gif"));
workingInPanel.setVisible(m_showWorkingIn);
workingInBuild.setVisible(false);
workingInUpdate.setVisible(false);
workingInRevert.setVisible(false);

}

/**
 * Selecting the same directory again only re-shows the bar, so the detail tabs are not rebuilt. A
 * null directory clears the bar and resets the tabs. Otherwise the bar shows the full path and
 * type icon, enables update and revert for NormalJar, and enables build when "_ANT" occurs after
 * the start of the type: "X_ANT" gives index 1 and shows it, while "_ANT" gives index 0 and hides
 * it.
 */
private void setWorkingIn(CommonDir dir)
{
if (m_lastWorkingIn == dir)
{
if (m_lastWorkingIn != null)
{
workingInPanel.setVisible(m_showWorkingIn);
}
else
{
clearWorkingIn();
}
return; // same
}
m_lastWorkingIn = dir;
if (m_lastWorkingIn == null)
{
clearWorkingIn();
m_lastWorkingIn = null;
setDetailTabs(); // parent is null..
return;
}
workingInJarLabel.setText(m_lastWorkingIn.getFullPath().replace('\\', '/'));

workingInJarLabel.setIcon(ResourceManager.getImageIcon(Const.getIconName(
    m_lastWorkingIn.getType())));
workingInPanel.setVisible(m_showWorkingIn);
if (dir instanceof NormalJar)
{
workingInUpdate.setVisible(true);
workingInRevert.setVisible(true);
}
else
{
workingInUpdate.setVisible(false);
workingInRevert.setVisible(false);
}

if (dir.getType().indexOf("_ANT") > 0)
{
workingInBuild.setVisible(true);
}
else
{
workingInBuild.setVisible(false);
}

setDetailTabs();
return;
}

/**
 * Rebuilds the detail tabs for m_lastWorkingIn, which may be null, and logs it to standard output.
 */
public void setDetailTabs()
{
System.out.println("\nsetting detail tabs for:"+m_lastWorkingIn);
DetailViewFactory.changeDetailView(detailTabbedPane, m_lastWorkingIn);
}

// all load table requests must come thru this method
public void loadTable(CommonDir dir)
{
// The find panel keeps its previous folder when dir is null.
if (dir != null)
{
m_findPanel.setDir(dir);
}
CommonDir parentCheck = dir;
if (parentCheck instanceof NormalDir && parentCheck != null)
{
( (NormalDir) parentCheck).newFileCheck();
}

// Refreshes the folder, then climbs from dir to the first ancestor that is a NormalJar, has an
// "_ANT" type, or is a NormalDir whose type is neither NORMAL_FOLDER nor file_system. The checks
// run in that order at each level, and the first match becomes the working-in directory.
if (dir != null)
{
dir.update();
// test for right jar:
while (parentCheck != null)
{
if (parentCheck instanceof NormalJar)
{
setWorkingIn(parentCheck);
break;
}
if (parentCheck.getType().indexOf("_ANT") > 0)
{
setWorkingIn(parentCheck);
break;
}
if (parentCheck instanceof NormalDir &&
    ! (parentCheck.getType().equals("NORMAL_FOLDER")
    || parentCheck.getType().
    equals("file_system")))
{
setWorkingIn(parentCheck);
break;
}

parentCheck = parentCheck.getParentDir();
}
}
// A null parentCheck means no match was found, or dir was null, so the working-in bar is cleared.
if (parentCheck == null)
{
setWorkingIn( (CommonDir) null);
}
// The location field and icon follow the loaded folder, so typing Enter there reloads the same
// place.
if (dir != null)
{
( (com.hp.mwlabs.tools.pacman.docbeans.browser.FileTableModel)
 detailTable.getModel()).setData(dir);

                         rootPathTextField.setText("tfap:///" +
                                                      dir.getFullPath().replace(
                                                          '\\', '/'));

labelUrl.setIcon(ResourceManager.getImageIcon(Const.getIconName(dir.
    getType())));

}
// Clears the selection so old row indices do not point at rows of the new folder, then refreshes
// menus and the table.
detailTable.clearSelection();

m_observer.update();
refreshTable();
}

/**
 * Selecting the collapsed node's parent fires the selection listener, which loads that parent into
 * the table.
 */
private void FileTreeTreeCollapsed(TreeExpansionEvent e)
{
javax.swing.tree.TreePath path = e.getPath();
FileTree.setSelectionPath(path.getParentPath());
if (path.getLastPathComponent() instanceof com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX)
{
com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX jmx =
    (com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX)
    path.getLastPathComponent();
}

}

/**
 * n must be non-null. explore() fills the node's children and returns true when the model must be
 * told. The wait cursor is shown only for the duration of the call.
 */
private void exploreNode(final CommonDir n)
{
DefaultTreeModel model = (DefaultTreeModel) FileTree.getModel();
java.awt.Cursor cursor = getCursor();
setCursor(new Cursor(Cursor.WAIT_CURSOR));
if (n.explore()) // populates the node..
{
model.nodeStructureChanged(n);

model.reload(n);

FileTree.treeDidChange();
FileTree.repaint();
}
setCursor(cursor);
}

/**
 * Same as exploreNode, but holds the model's lock, so two explorations of this tree model run one
 * after the other.
 */
private void explorePiggyback(final com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX jmx)
{

final DefaultTreeModel model = (DefaultTreeModel) FileTree.getModel();
final java.awt.Cursor cursor = getCursor();
setCursor(new Cursor(Cursor.WAIT_CURSOR));
synchronized (model)
{
if (jmx.explore()) // populates the node..
{
model.nodeStructureChanged(jmx);
model.reload(jmx);
FileTree.treeDidChange();
FileTree.repaint();
}
setCursor(cursor);
}
}

private void nodeChanged(TreeNode n)
{
FileTree.repaint();
}

/**
 * The indices must be ascending, as reloadNode builds them; updateUI then relays out the whole
 * tree.
 */
private void nodeChangedReload(TreeNode n, int[] indices)
{
DefaultTreeModel model = (DefaultTreeModel) FileTree.getModel();
model.nodesWereInserted(n, indices);
FileTree.updateUI();
FileTree.repaint();
}

/**
 * Children are populated lazily, on first expansion rather than when the tree is built.
 */
private void FileTreeTreeExpanded(TreeExpansionEvent e)
{
javax.swing.tree.TreePath path = e.getPath();
if (path.getLastPathComponent() instanceof CommonDir)
{
exploreNode( (CommonDir) path.getLastPathComponent());
}
if (path.getLastPathComponent() instanceof com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX)
{
com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX jmx =
    (com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.PiggybackJMX)
    path.getLastPathComponent();
explorePiggyback(jmx);
}
}

private void fileBrowserSplitPanePropertyChange(PropertyChangeEvent e)
{
}

/**
 * JSplitPane ignores a proportional divider location until it has a size, so the stored fraction
 * is reapplied on each resize to keep the split.
 */
final void fileBrowserSplitPaneComponentResized(ComponentEvent e)
{
lastResizeTime = (new java.util.Date()).getTime();
fileBrowserSplitPane.setDividerLocation(resizeProportion);
}

public void updateToolbar() {}

public void updateTree()
{
FileTree.updateUI();
}

public void repaintTree()
{
FileTree.invalidate();
FileTree.repaint();
}

public void actionPerformed(ActionEvent e) {}

public String getDocumentURL()
{
return null;
}

/**
 * Only stores the fraction; it takes effect on the next split-pane resize.
 */
public void setSplitterLocation(double locationLength)
{
resizeProportion = locationLength;
}

private JSplitPane fileBrowserSplitPane;
private JScrollPane browserScrollPane;
/**
 * Left-hand tree; its model is replaced by every changeRootPath call.
 */
private com.hp.mwlabs.tools.pacman.dnd.DnDFileTree FileTree;
private JPanel jPanel2;
/**
 * The working-in bar: path label plus the build, update and revert buttons.
 */
private JPanel workingInPanel;
private JPanel jPanel4;
private JButton workingInBuild;
private JButton workingInUpdate;
private JButton workingInRevert;
private JPanel jPanel5;
private JPanel jPanel6;
private JPanel jPanel7;
private JLabel jLabel1;
private JLabel workingInJarLabel;
private JPanel jPanel8;
private JTabbedPane detailTabbedPane;
private JScrollPane detailScrollPane;
private JPanel jPanel3;
/**
 * Right-hand file table, wrapped in jPanel3 inside detailScrollPane.
 */
private com.hp.mwlabs.tools.pacman.dnd.DnDFileTable detailTable;
private JPanel jPanel1;
private JLabel labelUrl;
/**
 * Shows the tfap URL of the folder in the table; Enter re-roots the tree there.
 */
private JTextField rootPathTextField;
private JButton upDirButton;

}
