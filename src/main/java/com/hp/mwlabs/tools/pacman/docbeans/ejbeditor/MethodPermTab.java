/*
 * Tab panel showing a bean-by-method tree table for method permissions, with one checkbox column
 * per role after the method column. The constructor lays out the scroll pane, and load stores the
 * document URL, builds a MethodPermTreeModel from it, loads roles, then sets renderers, editors
 * and widths for each column and expands all rows. unload asks the model to write changes back, so
 * load must have run first or m_model is still null.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.klg.jclass.swing.JCTreeTable;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class MethodPermTab extends JPanel implements ITabListener
{
    private String      m_panelName;
    private URL         m_schemaURL;
    private URL         m_docURL;

    private JLabel      		mpLabel         = new JLabel("Methods");
    private JScrollPane     	methodScrollPane= new JScrollPane();
    private JCTreeTable      methodTree      = new JCTreeTable();
    private MethodPermTreeModel	m_model;
    /** Creates new form MethodPermTab */
    public MethodPermTab()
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
    
    public MethodPermTab(String name)
    {
        super();
        m_panelName = name;
        
        //Init the Panel
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void load(URL docURL)
    {
        System.out.println(ResourceManager.getString(this,"load_Msg01")+" "+docURL+ResourceManager.getString(this,"load_Msg02")+" "+m_panelName);
        
        //save the URL info
        m_docURL = docURL;
        
        //now populate the tree from the data
        PopulateTree();
        // If docURL is null, PopulateTree builds no model, so this call uses the previous model
        // or, on a first load, throws NullPointerException.
        m_model.loadRoles();
        
        methodTree.setTreeTableModel(m_model);
        methodTree.setShowNodeLines(2);
        
        methodTree.setShowGrid(false);
        methodTree.setDefaultRenderer(methodTree.getColumnClass(0), new MethodPermTreeRenderer());
        methodTree.getColumnModel().getColumn(0).setCellRenderer(new MethodPermTreeRenderer());
        methodTree.getColumnModel().getColumn(0).setHeaderRenderer(new MethodPermMethodHeaderRenderer());
        
        TableColumn col;
        // Column 0 holds the method tree; every later column gets a rotated header, a width of at
        // most 14 pixels, a checkbox renderer and a checkbox editor.
        for(int i = 1; i < m_model.getColumnCount(); i++)
        {
        	col = methodTree.getColumnModel().getColumn(i);
        	col.setHeaderRenderer(new MethodPermHeaderRenderer());
        	col.setMaxWidth(14);
            col.setCellRenderer(new CheckBoxRender());
            col.setCellEditor(new DefaultCellEditor(new JCheckBox()));
        }
        
        methodTree.setSortable(false);
        
        // getRowCount is read on each pass and grows as rows expand, so the loop also reaches
        // children revealed by earlier expansions.
        for(int i = 0; i < methodTree.getRowCount(); i++)
        	methodTree.expandRow(i);
        updateUI();
   }

   public void loadTabMenus(JMenuBar embeddedMenuBar) {
   }

   public JPanel loadTabToolBars() {
      return null;
   }

   public boolean unload()
   {
      System.out.println(ResourceManager.getString(this,"unload_Msg")+" "+m_panelName);
      //---> Save out the changes......( Write to DD )
      m_model.SaveChangesToDD();
      return(true);
   }

   // private methods

   private void jbInit() throws Exception
   { 
   		setLayout(new BorderLayout());
   		
   		// At construction m_docURL is still null, so this call creates no model; the model is
   		// first built by load.
   		PopulateTree();
   		
   		methodScrollPane.setViewportView(methodTree);
   		add(methodScrollPane,BorderLayout.CENTER);
   }
   
   private void PopulateTree()
   {
   		// Without a URL the table keeps whatever model it already had.
   		if(m_docURL != null)
   		{
	   		m_model = new MethodPermTreeModel(m_docURL);
	   		MethodPermTreeRenderer ejbTreeRenderer = new MethodPermTreeRenderer();
			methodTree.setTreeTableModel(m_model);
			methodTree.setView(2);
            methodTree.setDefaultRenderer(methodTree.getColumnClass(0), ejbTreeRenderer);
            methodTree.getColumnModel().getColumn(0).setCellRenderer(ejbTreeRenderer);
	   		
   		}
   }
}
