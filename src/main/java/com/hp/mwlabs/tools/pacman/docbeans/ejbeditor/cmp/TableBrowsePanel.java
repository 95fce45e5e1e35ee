/*
 * Shows a tree of catalog items beside a header-less table of column metadata, split evenly in a
 * split pane. The tree uses a BrowseTreeModel and the table a MetadataTableModel, both created
 * before initComponents so it can attach them. Selecting a ColumnNode loads that node's metadata
 * into the table; selecting any other node, or any structure change in the tree model, clears the
 * table so it never shows details for a node that is no longer selected or present. Callers reach
 * the tree and both models through the getters to fill or watch them.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ColumnNode;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

public class TableBrowsePanel extends JPanel
{
	private BrowseTreeModel 	m_treeModel;
	
	private MetadataTableModel	m_tableModel;
	
	
	/** Creates new form TableBrowsePanel */
	public TableBrowsePanel() 
	{
		// Models are built first because initComponents binds them to the tree and the table.
		m_treeModel = new BrowseTreeModel();
		m_tableModel = new MetadataTableModel();
		
		initComponents();
		
		jTreeBrowser.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				browseTreeValueChanged(e);
			}
		});
		
		m_treeModel.addTreeModelListener(new TreeModelListener()
		{
			public void treeNodesChanged(TreeModelEvent e) {}
            public void treeNodesInserted(TreeModelEvent e) {}
            public void treeNodesRemoved(TreeModelEvent e) {}
            
            // Only structure changes matter here: once the tree is rebuilt, the metadata on show
            // may belong to a node that is gone.
            public void treeStructureChanged(TreeModelEvent e)
			{
				m_tableModel.clearData();
			}
		});
		
	}
    
	
	private void initComponents() 
	{
		jSplitPane1 = new JSplitPane();
		jSplitPane1.setDividerLocation(0.5);
		// Extra width from resizing is shared equally between the tree and the table.
		jSplitPane1.setResizeWeight(0.5);
		jScrollPaneTree = new JScrollPane();
		jTreeBrowser = new JTree();
		
		jTreeBrowser.putClientProperty("JTree.lineStyle", "Angled");

		// Added to get node selection for single selection mode 
		jTreeBrowser.setSelectionModel(new DefaultTreeSelectionModel());
		jTreeBrowser.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		jScrollPaneTable = new JScrollPane();
		jTableColumnMetadata = new JTable();
		
		jTableColumnMetadata.setDefaultRenderer(Object.class, 
			new MetadataTableRenderer());

		setLayout(new BorderLayout());

		// Added to set prefered size and minimum size
		setPreferredSize(new Dimension(400, 200));		
		setMinimumSize (new Dimension(150, 50));
		jScrollPaneTree.setPreferredSize(new Dimension(200, 200));		
		jScrollPaneTree.setMinimumSize (new Dimension(50, 50));
		
		jTreeBrowser.setModel(m_treeModel);
		jTreeBrowser.setCellRenderer(new BrowseTreeRenderer());

		jScrollPaneTree.setViewportView(jTreeBrowser);

		jSplitPane1.setLeftComponent(jScrollPaneTree);
		
		// Added to set prefered size and minimum size
		jScrollPaneTable.setPreferredSize(new Dimension(200, 200));		
		jScrollPaneTable.setMinimumSize(new Dimension(50, 50));
		jTableColumnMetadata.setModel(m_tableModel);
		jTableColumnMetadata.setTableHeader(null);

		jScrollPaneTable.setViewportView(jTableColumnMetadata);

		jSplitPane1.setRightComponent(jScrollPaneTable);

		add(jSplitPane1, BorderLayout.CENTER);
	}
	
	
	private void browseTreeValueChanged(TreeSelectionEvent e) 
	{
		Object obj = null;
		Object comp = jTreeBrowser.getLastSelectedPathComponent();
		
		// Clearing the selection yields null, and the table then keeps whatever data it already
		// shows.
		if (comp == null)
		{
			return;
		}
		
		if (comp instanceof ColumnNode)
		{
			m_tableModel.setData(((ColumnNode)comp).getMetadata());
		}
		else
		{
			m_tableModel.clearData();
		}
	}
	
	
	public JTree getTree()
	{
		return(jTreeBrowser);
	}
	
	/**
	 * Listeners that callers add sit alongside the one the constructor added to clear the table.
	 */
	public BrowseTreeModel getTreeModel()
	{
		return(m_treeModel);	
	}
	
	
	public MetadataTableModel getTableModel()
	{
		return(m_tableModel);
	}
	
	// --------------------------------- private vars -----------------------------------
    
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JScrollPane jScrollPaneTree;
    private javax.swing.JTree jTreeBrowser;
    private javax.swing.JScrollPane jScrollPaneTable;
    private javax.swing.JTable jTableColumnMetadata;
    
    // ------------------------------- end private vars ---------------------------------
}
