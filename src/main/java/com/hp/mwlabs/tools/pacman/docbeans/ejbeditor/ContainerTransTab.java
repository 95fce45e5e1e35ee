/*
 * Shows the beans and methods of a deployment descriptor in a tree table and lets the user assign
 * a container transaction attribute to the selected rows. load stores the descriptor URL and, when
 * it is not null, PopulateTree builds a ContainerTransTreeModel over it and installs one shared
 * renderer plus a combo-box editor for the attribute column. SetTransType applies a value to every
 * selected path through that model and saves, and unload saves again when the tab is left. m_model
 * exists only after load has run with a non-null URL, so SetTransType and unload depend on load
 * having been called first.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.compaq.zso.Attachments;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.EJBMethodInfo;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.klg.jclass.swing.JCTreeTable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class ContainerTransTab extends JPanel implements ITabListener
{
    /**
     * Descriptor location set by load; PopulateTree does nothing while it is null.
     */
    private URL  m_docURL;
    private URL  m_schemaURL;
    private String m_panelName;
    private JLabel  filterLabel = new JLabel("Filter");
    private JComboBox   filterCombo = new JComboBox();
    private JCTreeTable   methodTree;
    private JPopupMenu transAttrPopup;
    /**
     * Replaced on each PopulateTree with a non-null URL and shared by SetTransType and unload,
     * which both write through it.
     */
    private ContainerTransTreeModel m_model;
	private JScrollPane methodScrollPane = new JScrollPane();
    
    //Construct the panel
    public ContainerTransTab()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    //Construct the panel
    public ContainerTransTab(String panelName)
    {
        m_panelName = panelName;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * A null URL leaves any earlier model in place, because the tree is rebuilt only for a
     * non-null URL.
     */
    public void load(URL docURL)
    {
        System.out.println(ResourceManager.getString(this,"load_Msg01")+" "+docURL+ResourceManager.getString(this,"load_Msg02")+" "+m_panelName);    
        m_docURL = docURL;
        
        if(m_docURL != null)
            PopulateTree();
    }
    public void loadTabMenus(JMenuBar menu_bar){;}
    public JPanel loadTabToolBars(){return null;}
    
    /**
     * Writes pending attribute edits back to the descriptor and reports true in every case.
     */
    public boolean unload()
    {
		
        System.out.println(ResourceManager.getString(this,"unload_Msg")+" "+m_panelName);  
		m_model.SaveChangesToDD();
        return true;
    }
    
    //Component initialization
    private void jbInit() throws Exception
    {
        methodTree = new JCTreeTable();
		methodTree.setShowGrid(false);
        this.setLayout(new BorderLayout());
        Attachments		methodTreeAtt	= new Attachments();
        
        methodTreeAtt.topAttachment		= 1;
        methodTreeAtt.leftAttachment	= 1;
        
        filterCombo.addItem("All");
        filterCombo.addItem("Not Supported");
        filterCombo.addItem("Supports");
        filterCombo.addItem("Required");
        filterCombo.addItem("Requires New");
        filterCombo.addItem("Mandatory");
        filterCombo.addItem("Never");
        
        methodTreeAtt.clear();
        methodTreeAtt.topAttachment		= 1;
        methodTreeAtt.leftAttachment	= 3;
        methodTreeAtt.leftComponent		= filterLabel;
        
        // Runs before any load, while m_docURL is still null, so no model is built here; the tree
        // gets its model on load.
        PopulateTree();
        
        CreatePopupMenu();
        
        // Both press and release are handled because isPopupTrigger is true on press on some
        // platforms and on release on others.
        methodTree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent me)
            {
                methodTreeMousePressed(me);
            }
            public void mouseReleased(MouseEvent me)
            {
                methodTreeMouseReleased(me);
            }
        });

		methodScrollPane.setViewportView(methodTree);
        
        methodTreeAtt.clear();
        methodTreeAtt.topAttachment		= 3;
        methodTreeAtt.topComponent		= filterCombo;
        methodTreeAtt.topOffset			= 10;
        methodTreeAtt.leftAttachment	= 1;
        methodTreeAtt.rightAttachment	= 1;
        methodTreeAtt.bottomAttachment	= 1;
        
        
        add(methodScrollPane, BorderLayout.CENTER);
        
    }
    
    private void PopulateTree()
    {
        if(m_docURL != null)
        {
            m_model = new ContainerTransTreeModel(m_docURL);
            m_model.setGui(methodTree);
            ContainerTransTreeRenderer renderer = new ContainerTransTreeRenderer();
            methodTree.setTreeTableModel(m_model);
			methodTree.setView(2);
            // A single renderer instance serves both columns, registered by column class and on
            // each column directly.
            methodTree.setDefaultRenderer(methodTree.getColumnClass(0), renderer);
			methodTree.setDefaultRenderer(methodTree.getColumnClass(1), renderer);
            methodTree.getColumnModel().getColumn(0).setCellRenderer(renderer);
			methodTree.getColumnModel().getColumn(1).setCellRenderer(renderer);
			methodTree.getColumnModel().getColumn(1).setMaxWidth(70);
	        methodTree.setSortable(false);
	        
			// The editor offers an empty first entry where the filter combo has "All".
			JComboBox transTypeCombo = new JComboBox(new Object[]{"","Not Supported","Supports","Required",
					"Requires New","Mandatory","Never"});
			transTypeCombo.setFont(new Font("Default", Font.PLAIN, 11));
			methodTree.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(transTypeCombo));
			
			
        }
    }
    
	/**
	 * For each selected path the bean name and method are derived from its depth and passed to the
	 * model; with nothing selected it returns before saving.
	 */
	public void SetTransType(String transType)
	{
		String containerTransInfo = "";
		ContainerTransTreeModel model = m_model;
		
		TreePath [] treePaths = methodTree.getSelectionPaths();
		if (treePaths == null)
			return;
		for(int i=0; i < treePaths.length; i++)
		{
			TreePath treePath = treePaths[i];
			System.out.println("Object selected is " + treePath);

			model.SetTransType(GetBeanName(treePath),GetMethodInfo(treePath),transType);
		}
		
		// Repaints the tree with the new values before they are written to the descriptor.
		methodTree.updateUI();
		
        model.SaveChangesToDD();
		
	}

    private void CreatePopupMenu()
    {
        transAttrPopup = PopupMenuFactory.getPopupMenu("ContainerTrans",this,null);
    }
    
    final void methodTreeMouseReleased(MouseEvent e)
    {
        showPopup(e);
    }
    
    final void methodTreeMousePressed(MouseEvent e)
    {
        showPopup(e);
    }
    
    /**
     * The popup is shown only for a platform popup trigger and only if the factory returned a
     * menu.
     */
    private void showPopup(MouseEvent e)
    {
        if(e.isPopupTrigger())
        {
            if(transAttrPopup != null)
                transAttrPopup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
    
    private String GetBeanName(TreePath treePath)
    {
		// A path of 1 (root) or 3 (interface folder) components yields "", for example
		// root/bean/folder gives "".
		int pathCount = treePath.getPathCount();
		// Bean and method paths carry the bean name as their second component
		if (pathCount == 4 || pathCount == 2)
		{
			return((String)treePath.getPathComponent(1));
		}
		else
		{
			return "";	
		}
    }

	/**
	 * Only 4-component paths are method rows, with the EJBMethodInfo as the last component; a
	 * 2-component bean path returns null, so the model receives a bean name with no method.
	 */
	private EJBMethodInfo GetMethodInfo(TreePath treePath)
	{
		if (treePath.getPathCount() == 4)
		{
			return((EJBMethodInfo)treePath.getPathComponent(3));
		}
		return(null);
	}
	
}
