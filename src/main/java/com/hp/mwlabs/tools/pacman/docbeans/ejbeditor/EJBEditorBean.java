package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.CMPEditorPanel;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.BeanNode;
import com.hp.mwlabs.tools.pacman.docbeans.j2eeeditor.J2EEEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaXMLViewer;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ReorderXMLDoc;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JMenuBar;

/**
 * The bean components that is used to view the ejb-jar.xml. It creates a 
 * tabbed pane view to allow navigation and selection of beans displayed
 */

public class EJBEditorBean extends J2EEEditorBean implements Serializable {
	
	private static String CLASS = EJBEditorBean.class.getName();
  private String m_configFileName = "";
	BeanTabPanel beanView;
	
	// a top menu added to the menu bar when this document is selected. 
	private JMenuBar m_menuBar = new JMenuBar();
	
	// The CMP Editor
  private CMPEditorPanel m_cmpPanel = null;

  // a tab with the Roles
  private SecurityRoleTab securityRoleTab = new SecurityRoleTab(
   			  ResourceManager.getString(this, "EJBEditorBean_SecurityTabName"));
    
   // a tab with the Method Permissions
  private MethodPermTab methodPermTab = new MethodPermTab(
  			  ResourceManager.getString(this, "EJBEditorBean_MethodPermTabName"));

 
  // a tab with the Container Transactions
  private ContainerTransTab containerTransTab = new ContainerTransTab(
  			  ResourceManager.getString(this, "EJBEditorBean_ContainerTransTabName"));

  /** Creates a new instance of EJBEditorBean */
  public EJBEditorBean(URL docurl) {
    	super(docurl, true, false );
      m_DocumentURL = docurl;
      
    // Create the BeanTabPanel	
     beanView = new BeanTabPanel(ResourceManager.getString(this, "EJBEditorBean_BeanTabPanelName"));

    // Create the CMP editor panel	
     m_cmpPanel = new CMPEditorPanel();
    	
		 // Create the tabbed pane view, plus the sub-tabs.
     AddTabbedPane( ResourceManager.getString(this,"EJBEditorBean_BeanTabPanelName"), 
		                 beanView, 0 );

		 // Tabs go in at fixed indices 0 to 4: beans, security roles, method permissions,
		 // container transactions, CMP.
		 AddTabbedPane(ResourceManager.getString(this,"EJBEditorBean_SecurityTabPanelName"), 
		                securityRoleTab,1);

		 AddTabbedPane(ResourceManager.getString(this,"EJBEditorBean_MethodPermTabPanelName"),
		                methodPermTab, 2);

		 AddTabbedPane(ResourceManager.getString(this,"EJBEditorBean_ContainerTransTabPanelName"), 
		                containerTransTab, 3);
		 
		 AddTabbedPane(ResourceManager.getString(this,"EJBEditorBean_CMPTabPanelName"), 
		                m_cmpPanel, 4);
		 
		 // Load the xml into the first tab (BeanTabPanel) and 
		 // initialize the previous tab index to render the last selected tab
		 
		 try {
                        beanView.load(docurl);
                        // Set only when the bean view loads. On failure the document opens in the
                        // text view instead.
                        m_previousTabComponent = beanView;
         } catch (Exception e) {
             // If error load as xml text
             setSelectedIndex( getTabCount() - 1 );
	     // This cast fails unless the last tab holds a SchemaXMLViewer.
	     SchemaXMLViewer panel = (SchemaXMLViewer) getSelectedComponent();
	     String buf = "";
             InputStream fin = null;
             try {                                        			
            	java.net.URLConnection con = m_DocumentURL.openConnection();
            	fin = con.getInputStream();
            	// The stream is read to its end into a growing buffer.
            	ByteArrayOutputStream bout = new ByteArrayOutputStream();
            	byte[] chunk = new byte[4096];
            	int n;
            	while ((n = fin.read(chunk)) != -1) {
            		bout.write(chunk, 0, n);
            	}
            	byte[] fBytes = bout.toByteArray();
            	// Bytes are decoded as UTF-8.
            	buf = new String(fBytes, "UTF-8");
            	fin.close();
             }
             catch(Exception fe) {
	             // If openConnection fails, fin is still null. The close then throws, and this
	             // catch swallows it. buf stays empty, so the viewer shows blank text.
	             try { fin.close(); } catch (Exception fe2) {};
             }
             
	     panel.setText(buf);
	     setViewPanel(panel);
         }			                 
  }

	protected boolean checkExtraDirty() {
		// A dirty CMP panel is enough to mark the whole document dirty. Otherwise the superclass
		// decides.
		if ( m_cmpPanel.isDirty() ) {
			return true;
		}
		return super.checkExtraDirty();
	}

 public void addExtraMenus(JMenuBar bar) {
    bar.add(PopupMenuFactory.getSubMenu("BeanEdit",this,null));
    bar.add(PopupMenuFactory.getSubMenu("Tools",this,null));
  }

 
 
  public void load(URL url){
    super.load(url);
    m_DocumentURL = url;

	// add the top menu when this document selected.
	m_menuBar = MessageFactory.getMainFrame().getJMenuBar();
	// The menus go onto the main frame's shared bar, which replaces the bar built at construction.
	// Each load adds the BeanEdit and Tools menus again.
	addExtraMenus(m_menuBar);
  }

  public URL GetDocURL()
  {
  	return m_DocumentURL;
  }
  
  public void save(boolean gui)
  {
    // The CMP tab's worker threads rewrite the descriptor's cmp-fields; they wait until the
    // save is written.
    synchronized (BeanNode.class) {
        try
        {
			System.out.println(ResourceManager.getString(this, "save_saveDocMsg") + " " + m_DocumentURL);
		
		    /* save the CMP panel, then unload the current tab */
		    m_cmpPanel.save();
			// Every tab component must implement ITabListener. The order is: unload the tab, reorder
			// the file, reload the tab, save. This way the tab shows the reordered document.
			ITabListener tabListener = (ITabListener) m_TabbedPane1.getSelectedComponent();
			tabListener.unload();
		
			// Invoke the reorder utility
			ReorderXMLDoc reorderDoc = new ReorderXMLDoc();
			reorderDoc.ReorderDoc(m_DocumentURL);
	
			tabListener.load(m_DocumentURL);
		
			// The superclass is always called with false, whatever gui was passed.
			super.save(false); // Saves this document just the way the superclass wants it.
        }
        catch (Exception ex)
        {
          // A failure is shown, and the document stays marked as changed.
          System.out.println(ResourceManager.getString(this, "save_Err") + " " + ex);
          showSaveError(ex);
        }
    }
  }

  public void save()
  {
  	save(false);

  }
  
  
  /** This is invoked when the file is saved to a new file
  *
  *@param newurl The new URL of the saved xml file
  *@param gui Ignored; the superclass is always called with false
  */
  public void saveAs(URL newurl, boolean gui){
    try{
			// unload the current tab
      ITabListener tabListener = (ITabListener) m_TabbedPane1.getSelectedComponent();
      tabListener.unload();

		// Invoke the reorder utility
		ReorderXMLDoc reorderDoc = new ReorderXMLDoc();
		// The file is reordered at the old URL, before the superclass writes it to newurl.
		reorderDoc.ReorderDoc(m_DocumentURL);

      // save file and reset the DocURL to the new filename
      super.saveAs(newurl, false);
      // The superclasses show a failed write themselves and keep the old URL, and so does this
      // document.
      if (!newurl.equals(m_DocumentURL))
        return;
      this.SetDocURL(m_DocumentURL);
      
      // load the current tab
      tabListener.load(m_DocumentURL);
			
	    System.out.println(ResourceManager.getString(this, "saveAs_saveDocMsg") + " " + m_DocumentURL);
			
			// notify the selected tab of the SaveAs Operation
      tabListener.load(m_DocumentURL); 
    }catch (Exception ex){
    System.out.println(ResourceManager.getString(this, "save_Err") + " " + ex);
    showSaveError(ex);
    }
  }
  

  public void CopyBean()
  {
    beanView.CopyBean();
  }

  public void newNode()
  {
    beanView.newNode();
    beanView.updateTreeView();
  }

  public void PasteBean()
  {
    beanView.PasteBean();
  }
  public void PasteBeanRef()
  {
    beanView.PasteBeanRef();
  }
  public void DeleteBean()
  {
    beanView.DeleteBean();
  }
  public void UpdateBeanView()
  {

    // Forces the tree to repaint after beans are copied, pasted or deleted.
    beanView.GetBeanTree().updateUI();
  }
  
}
