/*
 * Shows a scrollable, single-selection JTree whose data comes from this panel's own CMPTreeModel
 * and whose cells are drawn by a CMPTreeCellRenderer. The constructor builds the components, then
 * hands the model a reference back to this panel, then registers the tree for tooltips. Callers
 * reach the tree and its model through the two getters.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is the panel holding the data and UI used by the EJB editor
 */
public class CMPTreePanel extends JPanel
{
	private CMPTreeModel m_treeModel = new CMPTreeModel();
    private JScrollPane jScrollPane1;
    private JTree jTreeBeans;

/** Creates new form CMPTreePanel */
    public CMPTreePanel()
    {
        initComponents ();
        // The model's save() walks up from this panel's parent to find the enclosing tab, so this
        // link must exist before save() is called.
        m_treeModel.setParentPanel(this);
        
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        // A JTree shows no per-node tooltips unless it is registered with the shared
        // ToolTipManager.
        ttm.registerComponent(jTreeBeans);
    }

    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        jTreeBeans = new JTree();

        jTreeBeans.putClientProperty("JTree.lineStyle", "Angled");
        jTreeBeans.setSelectionModel(new DefaultTreeSelectionModel());
        // Single selection keeps at most one node selected at a time.
        jTreeBeans.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        setLayout(new BorderLayout());

        setPreferredSize(new Dimension(200, 450));
        setMinimumSize(new Dimension(150, 50));
        jScrollPane1.setPreferredSize(new Dimension(200, 450));
        jScrollPane1.setMinimumSize(new Dimension(100, 50));
        // Set the UI renderer and model.
        jTreeBeans.setModel(m_treeModel);
        jTreeBeans.setCellRenderer(new CMPTreeCellRenderer());

        jScrollPane1.setViewportView(jTreeBeans);
        add(jScrollPane1, BorderLayout.CENTER);
    }

	public JTree getTree()
	{
		return jTreeBeans;
	}
	
	public CMPTreeModel getTreeModel()
	{
		return m_treeModel;
	}
}
