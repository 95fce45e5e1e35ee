/*
 * Shows the classes found under a URL as a tree in a Swing internal frame, and lets the user
 * search them by name, by what they inherit or by what they depend on. The constructor first asks
 * ClassIndexManager for an index of the directory the URL resolves to. If one is found, the tree
 * is filled at once. Otherwise a BrowseImpl reads the classes on its own thread, reports counts to
 * a progress panel and calls done() when it finishes. done() sets indexReady, and search() needs
 * that flag before it runs a query on a low-priority thread and passes the resulting model to
 * showResults. Closing the frame cancels any running browse and removes the directory's index from
 * ClassIndexManager.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.tools.pacman.dnd.DnDFileTree;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.ClassIndexManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.Collections;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ClassView extends javax.swing.JInternalFrame {

    /**
     * Main class tree in the upper pane; it holds a placeholder model until done() installs a
     * ClassTreeModel over rootNode.
     */
    DnDFileTree tree;

    /**
     * Class index shown by the tree and passed to every search; it comes from ClassIndexManager on
     * a cache hit, otherwise from m_browse.
     */
    RootClassArrayList rootNode = null;

    /**
     * Stays null when the index came from ClassIndexManager, which is why the closing handler
     * checks it before calling cancel().
     */
    BrowseImpl m_browse = null;

    // Set by done() once rootNode is complete; searches wait for it.
    private volatile boolean indexReady = false;

    /**
     * Directory the URL resolves to; it is also the key killCache() uses to remove the index from
     * ClassIndexManager.
     */
    CommonDir classDir;

    /**
     * Runs when the frame is closing; removes the index for classDir from ClassIndexManager.
     */
    public void killCache() {
        ClassIndexManager.removeClassIndex(classDir);
    }

    //Constructor, build the tree
    public ClassView(URL url) {
        setTitle(ResourceManager.getString(ClassView.class, "Classes_found_under:_") + url);
        initComponents();
        // The results scroll pane and the main tree panel start hidden; done() shows the tree
        // panel and search() shows the results pane.
        searchingLabel.setVisible(false);
        jScrollPane1.setVisible(false);
        leftPanel1.setVisible(false);
        tree = new DnDFileTree();
        addListeners();
        // search() picks the query by selected index (0 name, 1 inherit, 2 depend on), so these
        // items must be added in this order.
        searchTypeComboBox.addItem(ResourceManager.getString(ClassView.class, "Classes_named"));
        searchTypeComboBox.addItem(ResourceManager.getString(ClassView.class, "Classes_that_inherit"));
        searchTypeComboBox.addItem(ResourceManager.getString(ClassView.class, "Classes_that_depend_on"));
        leftPanel1.add(new JScrollPane(tree), BorderLayout.CENTER);
        boolean foundCache = false;

        // Any exception here leaves foundCache false and falls through to a full browse, including
        // a URL whose content is not a CommonDir or an index that is absent.
        try {
            classDir = (CommonDir)url.getContent();
            rootNode = ClassIndexManager.getClassIndex(classDir);
            if (rootNode == null)
                throw new Exception(ResourceManager.getString(ClassView.class, "not_in_cache"));
            foundCache = true;
            tree.setCellRenderer(new ClassViewTreeRenderer());
            tree.setModel(new ClassTreeModel(rootNode));
            // On a cache hit done() runs synchronously inside the constructor, before pack() and
            // show(), so searches are enabled as soon as the frame appears.
            done();
        }
        catch (Exception e) {
        }

        // Browse path: the tree stays empty and searches stay disabled until
        // BrowseImpl.searchComplete() calls done().
        if (!foundCache) {
            m_browse = new BrowseImpl(url);

            rootNode = m_browse.getRootClassArrayList();

            // The list is sorted here, before startFindThread() is called.
            Collections.sort(rootNode);

            // Both trees get a model with a single empty-string root, which the renderer draws as
            // blank text, until real models are installed.
            tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("")));

            jTreeSearch.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("")));

            // Add progress panel
            progressPanel = new ClassThreadProgressPanel(m_browse);

            // progressPanel must exist before startFindThread(), because BrowseImpl's progress
            // methods write to it.
            getContentPane().add(progressPanel, BorderLayout.NORTH);

            // Start the thread to read in from the source
            m_browse.startFindThread();
            // Do not try and find classes yet.

        }
        pack();
        tree.updateUI();
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        // This fixed 500 by 400 size replaces the size pack() computed.
        setSize(500, 400);
        show();
    }

    /**
     * Both handlers send the node of the first selected row to PopupMenuFactory under
     * "ClassIndex", with null as the last argument, while the results-tree handlers pass this
     * frame.
     */
    public void addListeners() {
        tree.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // With no selection nothing is sent; with several selected rows only the first is
                // used.
                int[] rows = tree.getSelectionRows();
                if (rows == null || rows.length == 0)
                    return;

                PopupMenuFactory.handleKeyStroke("ClassIndex", evt, tree.getPathForRow(rows[0]).getLastPathComponent(), null);
                return;
            }
        });

        tree.addMouseListener(new java.awt.event.MouseAdapter() {
            // The popup trigger comes with the press on some platforms, with the release on others.
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mouseReleased(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                int clickedRow = tree.getRowForLocation(evt.getX(), evt.getY());

                // Every press and release first moves the selection to the row under the pointer,
                // so the popup applies to the node that was clicked.
                tree.setSelectionRow(clickedRow);

                if (evt.isPopupTrigger()) {
                    int[] rows = tree.getSelectionRows();
                    if (rows == null || rows.length == 0)
                        return;

                    PopupMenuFactory.getMenu("ClassIndex", tree.getPathForRow(rows[0]).getLastPathComponent(), null, evt);
                }
                return;
            }
        });
    }

    /**
     * Runs once the index is complete: from the constructor on a cache hit, or from
     * BrowseImpl.searchComplete() after a browse.
     */
    private void done() {
        rootNode.explore();
        System.out.println("\n\nSearch is Complete!!!");
        tree.setCellRenderer(new ClassViewTreeRenderer());
        tree.setModel(new ClassTreeModel(rootNode));
        tree.updateUI();
        leftPanel1.setVisible(true);
        // The value is a proportion, so 0.8 gives the tree the top 80% of the split; Swing ignores
        // it while the split pane has no size yet.
        jSplitPane1.setDividerLocation(.8);
        // Set last, so a search can only start after the tree model and the index are in place.
        indexReady = true;

    }

    /**
     * Builds a vertical split with leftPanel1 on top, which will hold the class tree, and
     * listPanel below, which holds the search bar at north, the results tree in the center and the
     * "Searching..." label at south.
     */
    private void initComponents() {
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPanel1 = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTreeSearch = new DnDFileTree();
        jPanel1 = new javax.swing.JPanel();
        searchField = new javax.swing.JTextField();
        findButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        searchTypeComboBox = new javax.swing.JComboBox();
        searchingLabel = new javax.swing.JLabel();

        addInternalFrameListener(new javax.swing.event.InternalFrameListener () {
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }

            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        jSplitPane1.setDividerLocation(50);
        jSplitPane1.setDividerLocation(0.8);
        jSplitPane1.setDividerSize(5);
        // In a vertical split the "left" component is the top one and the "right" component is the
        // bottom one.
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        leftPanel1.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setLeftComponent(leftPanel1);
        listPanel.setLayout(new java.awt.BorderLayout());

        jTreeSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTreeSearchKeyReleased(evt);
            }
        });

        // Press and release both go to the same handler because platforms differ on which mouse
        // event carries the popup trigger.
        jTreeSearch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTreeSearchMouseReleased(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTreeSearchMouseReleased(evt);
            }
        });

        jScrollPane1.setViewportView(jTreeSearch);

        listPanel.add(jScrollPane1, BorderLayout.CENTER);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        searchField.setColumns(20);
        searchField.setMargin(new java.awt.Insets(1, 5, 2, 5));
        // Pressing Enter in the field and clicking the Go button both call search().
        searchField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchFieldActionPerformed(evt);
            }
        });

        jPanel1.add(searchField, BorderLayout.CENTER);
        findButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        findButton.setText(ResourceManager.getString(ClassView.class, "go"));
        findButton.setMargin(new java.awt.Insets(0, 5, 0, 5));
        findButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                findButtonActionPerformed(evt);
            }
        });

        jPanel1.add(findButton, BorderLayout.EAST);
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));
        jLabel1.setText(ResourceManager.getString(ClassView.class, "Find"));
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 0, 5)));
        jPanel2.add(jLabel1);
        searchTypeComboBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jPanel2.add(searchTypeComboBox);
        jPanel1.add(jPanel2, BorderLayout.WEST);
        listPanel.add(jPanel1, BorderLayout.NORTH);
        searchingLabel.setText(ResourceManager.getString(ClassView.class, "Searching..."));
        searchingLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        searchingLabel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 0, 5)));
        listPanel.add(searchingLabel, BorderLayout.SOUTH);
        jSplitPane1.setRightComponent(listPanel);
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    }

    /**
     * Same flow as the main tree's mouse handler, but this frame is passed to PopupMenuFactory as
     * context.
     */
    final void jTreeSearchMouseReleased(java.awt.event.MouseEvent evt) {
        int clickedRow = jTreeSearch.getRowForLocation(evt.getX(), evt.getY());

        jTreeSearch.setSelectionRow(clickedRow);

        if (evt.isPopupTrigger()) {
            int[] rows = jTreeSearch.getSelectionRows();
            if (rows == null || rows.length == 0)
                return;

            PopupMenuFactory.getMenu("ClassIndex", jTreeSearch.getPathForRow(rows[0]).getLastPathComponent(), this, evt);
        }
        return;
    }

    final void jTreeSearchKeyReleased(java.awt.event.KeyEvent evt) {
        int[] rows = jTreeSearch.getSelectionRows();
        if (rows == null || rows.length == 0)
            return;

        PopupMenuFactory.handleKeyStroke("ClassIndex", evt, jTreeSearch.getPathForRow(rows[0]).getLastPathComponent(), this);
        return;
    }

    private void findButtonActionPerformed(java.awt.event.ActionEvent evt) {
        search();
    }

    /**
     * The browse thread exists only when the index was not cached, hence the null check before
     * killCache() removes the index.
     */
    private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
        if (m_browse != null)
            m_browse.cancel();

        killCache();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        hide();
        dispose();
    }

    private void searchFieldActionPerformed(java.awt.event.ActionEvent evt) {
        search();
    }

    /**
     * Does nothing until indexReady is set. Each search type builds its result model off the event
     * thread, and showResults hands it back to the event thread.
     */
    private void search() {
        if (!indexReady)
            return;
        // The query is read and trimmed on the event thread before any worker starts; for example
        // "  Foo " becomes "Foo".
        final String query = searchField.getText().trim();
        if (searchTypeComboBox.getSelectedIndex() == 0) {
            searchingLabel.setVisible(true);
            Runnable r = new Runnable() {
                public void run() {
                    showResults(new ClassTreeModel(ClassUtils.findClassName(query, rootNode)));
                }
            };
            Thread searchThread = new Thread(r);
            // Minimum priority keeps the search from competing with UI painting.
            searchThread.setPriority(Thread.MIN_PRIORITY);
            searchThread.start();
        }

        else if (searchTypeComboBox.getSelectedIndex() == 1) {
            searchingLabel.setVisible(true);
            Runnable run = new Runnable() {
                public void run() {
                    showResults(new ClassTreeModel(ClassUtils.findInherits(query, rootNode)));
                }
            };

            Thread searchThread = new Thread(run);
            searchThread.setPriority(Thread.MIN_PRIORITY);
            searchThread.start();
        }

        else if (searchTypeComboBox.getSelectedIndex() == 2) {
            searchingLabel.setVisible(true);
            Runnable run = new Runnable() {
                public void run() {
                    showResults(new ClassTreeModel(ClassUtils.findDependsOn(query, rootNode)));
                }
            };
            Thread searchThread = new Thread(run);
            searchThread.setPriority(Thread.MIN_PRIORITY);
            searchThread.start();
        }
        // The results pane is shown and the split moved to half height right away, so the results
        // from any earlier search stay visible until the new model arrives.
        jSplitPane1.setDividerLocation(.5);
        jScrollPane1.setVisible(true);
    }

    /**
     * Shows a search result on the event thread and hides the searching label.
     */
    private void showResults(final ClassTreeModel model) {
        // The worker thread must not touch Swing components, so the model swap and hiding the
        // label are queued on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jTreeSearch.setCellRenderer(new ClassViewTreeRenderer());
                jTreeSearch.setModel(model);
                searchingLabel.setVisible(false);
            }
        });
    }

    public static void main(String[] args) {
    }

    private javax.swing.JButton findButton;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JScrollPane jScrollPane1;

    private javax.swing.JSplitPane jSplitPane1;

    private javax.swing.JLabel searchingLabel;

    private javax.swing.JComboBox searchTypeComboBox;

    private javax.swing.JPanel leftPanel1;

    private javax.swing.JPanel listPanel;

    private javax.swing.JTextField searchField;

    private DnDFileTree jTreeSearch;

    /**
     * Inner class so that its AbstractClassBrowser overrides can reach progressPanel and done().
     * The total and loaded counts go to the progress panel, and completion hides the panel and
     * builds the tree.
     */
    public class BrowseImpl extends AbstractClassBrowser {

        public BrowseImpl(URL url) {
            super(url);
        }

        public void setMaxValue(int maxVal) {
            progressPanel.setTotalClasses(maxVal);
        }

        public void updateProgress(int progress) {
            progressPanel.setClassesLoaded(progress);
        }

        public void searchComplete() {
            progressPanel.setVisible(false);
            done();
        }

    }

    /**
     * Created only on the browse path; it stays null on a cache hit, and no BrowseImpl is created
     * on that path.
     */
    private ClassThreadProgressPanel progressPanel;

}
