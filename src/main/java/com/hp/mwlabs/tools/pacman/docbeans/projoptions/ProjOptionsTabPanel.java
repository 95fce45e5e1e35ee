package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.frames.DirtyDoc;
import com.hp.mwlabs.tools.pacman.tabcontainer.AbstractTabbedPaneContainer;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Tabbed panel that holds the project options editor, with a project tab and a generation tab.
 */
public class ProjOptionsTabPanel
    extends AbstractTabbedPaneContainer
    implements ITabListener, Serializable, ActionListener {
  private String m_panelName = "";
  private ProjectTabPane projTab;
  private GenerationTabPane genTab;
  private URL m_docURL;
  private boolean m_dirty=false;  
  /**
   * Subclasses can return true to add dirty sources; the polling thread checks this on each pass.
   */
  protected boolean checkExtraDirty() {return false;} 
  
  /**
   * Locates the project options file belonging to the given URL and loads it into the user interface
   *
   * @param url  The URL of a document in the project
   */
  public void load(URL url) {        
	String options_file = null;
	URL projOptsURLFile = null;
	// Backslashes become '/' so the searches below work for either separator.
	options_file = TFAPUtils.GetURLPath(url).replace('\\','/');
	try {    
		int index = options_file.indexOf("META-INF");
		// Example: "/a/b/META-INF/x.xml" has index 5, so substring(0,4) gives "/a/b" and the
		// result is "/a/b/META-INF/radpak-project-options.xml". An index of 0 takes the other
		// branch.
		if (index>0) {
			// Just reuse the existing directory structure and add it to here
			options_file = options_file.substring(0,index-1) + "/META-INF/radpak-project-options.xml";
			options_file = TFAPUtils.CreateTFAPURLStr(options_file);				
		} else {
			// No META-INF in the path, so create one in the parent of the file's directory.
			
			CommonDir rootDir = (CommonDir)TFAPUtils.CreateTFAPURL(options_file.substring(0,options_file.lastIndexOf("/"))).getContent();
			CommonDir parentDir = rootDir.getParentDir();
			CommonDir meta_InfDir = parentDir.newDirectory("META-INF");
									
			String meta_InfPath= meta_InfDir.getFullPath();
			options_file = meta_InfPath+"/radpak-project-options.xml";
			options_file = TFAPUtils.CreateTFAPURLStr(options_file);
		}
		System.out.println("Options file name is "+options_file);
		projOptsURLFile = new URL(options_file);      
	} catch (Exception e) {
	      System.out.println(ResourceManager.getString(this, "load_Err")+" "+e);
	      e.printStackTrace();
	}
	System.out.println(ResourceManager.getString(this, "load_Msg01")+" "+url+ResourceManager.getString(this, "load_Msg02"));
	// If anything above threw, this stays null and no document is loaded.
	m_docURL = projOptsURLFile;
	// Set the document URL and load the project tab
	if (m_docURL!=null) {
		this.SetDocURL(m_docURL);
		projTab.load(m_docURL);
	}  
  }
  
  public void loadTabMenus(JMenuBar menuBar1){}
  public JPanel loadTabToolBars(){return null;}
  public boolean unload(){
    System.out.println(ResourceManager.getString(this, "unload_Msg")+" "+m_panelName);
    return true;
  }

  /**
   * jbInit must run before load, since load uses projTab; the polling thread starts only once the
   * URL is known.
   */
  public ProjOptionsTabPanel(URL projOptsURLFile) {
    try {
      jbInit();
      load(projOptsURLFile);
      Thread dirtyThread = new Thread(m_dirtyThread);      
      dirtyThread.setPriority(Thread.MIN_PRIORITY);
      dirtyThread.start();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Initializes the components on the user panel
   */
  private void jbInit() throws Exception {
	  projTab = new ProjectTabPane(ResourceManager.getString(this, "jbInit_lbl1"));
	  genTab = new GenerationTabPane(ResourceManager.getString(this, "jbInit_lbl2"));    
	  AddTabbedPane(ResourceManager.getString(this, "jbInit_lbl1"),projTab);
	  AddTabbedPane(ResourceManager.getString(this, "jbInit_lbl2"),genTab);
	  this.add(m_TabbedPane1);
  }

  /**
   * Saves the project options DOM to the connected URL. A failure is only printed, so an editor
   * that saves its own document after this one still does.
   */
  public void save() {
	    try {
	    	saveDocument();
	    }
	    catch (Exception e) {
	      System.out.println(ResourceManager.getString(this, "save_Err")+" "+e);
	      e.printStackTrace();   
	    }     
  }

  /**
   * Saves the project options DOM to the connected URL and throws a failure to the caller.
   */
  private void saveDocument() throws Exception {
	    	System.out.println("Saving project file");
	        DOMManager.saveDocument(DOMManager.getDocument(m_docURL), m_docURL, false);   
	        // The flag and title are cleared at once instead of waiting up to five seconds for the
	        // next poll.
	        m_dirty=false;
	        updateParentDirtyStatus();	        
  }

  /**
   * Asks the user whether to save the document if it has changed, then releases it
   */
  public void closeEditor(){
    ( (ITabListener) this.getSelectedComponent()).unload();
    // Polling is stopped before the document is released below.
    m_dirtyThread.setDone(true);
    m_dirtyThread = null;
    boolean dirty;
	if (m_docURL!=null) {
		dirty = DOMManager.isDirty(m_docURL);
	} else {
		dirty = false;
	}    
    if (dirty) {
      Object[] options =
          {ResourceManager.getString(ProjOptionsTabPanel.class, "closeEditor_Msg1"),
          ResourceManager.getString(ProjOptionsTabPanel.class, "closeEditor_Msg2")};
      int answer = JOptionPane.showOptionDialog(
          null,
          ResourceManager.getString( ProjOptionsTabPanel.class, "closeEditor_Msg3")
          + " " + m_docURL.toString() + " " +
          ResourceManager.getString( ProjOptionsTabPanel.class, "closeEditor_Msg4") + " " +
          ResourceManager.getString( ProjOptionsTabPanel.class, "closeEditor_Msg5") + " ",
          ResourceManager.getString( ProjOptionsTabPanel.class, "closeEditor_Msg6"),
          JOptionPane.YES_NO_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE,
          null,
          options,
          options[0]);
      // Only the first option saves; any other answer, including closing the dialog, goes straight
      // on to release.
      if (answer==JOptionPane.YES_OPTION) {
       try {
    	   saveDocument();
       }
       catch(Exception e){
         e.printStackTrace();
         JOptionPane.showMessageDialog(null,e.toString(),ResourceManager.getString(ProjOptionsTabPanel.class, "actionPerformed_Msg1"),JOptionPane.ERROR_MESSAGE);
       }
      }
    }
    // Runs whether or not the user saved.
    DOMManager.releaseDocument(m_docURL);
  }
  /**
   * Walks up the parents to the first DirtyDoc or JInternalFrame. A DirtyDoc gets the flag; a
   * frame gets the 3-character " * " prefix added or removed, never doubled.
   */
  public void updateParentDirtyStatus() {
		Component c = this;
		while (c!=null) {
			if (c instanceof DirtyDoc) {
				((DirtyDoc)c).setDirty(m_dirty);
				break;
			} else if (c instanceof JInternalFrame) {
				String title = ((JInternalFrame)c).getTitle();
				if (m_dirty) {
					if (!title.startsWith(" * ")) {
						title = " * " + title;
					}
				} else {
					if (title.startsWith(" * ")) {
						title = title.substring(3);
					}
				}
				((JInternalFrame)c).setTitle(title);
				break;
			}
			c = c.getParent();
		}
  }  

/**
* Called when an action on the toolbar or menubar is performed.
*/
  public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();
	if (cmd.compareTo("SaveCmd")==0) {
		try {
			System.out.println("Saving file");
			saveDocument();
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(this,ex.toString(),ResourceManager.getString(this, "actionPerformed_Msg1"),JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
		}
	}
  	
  }

/**
* Sets up the menus and toolbars when this panel is "active"
*/  
  public void update() {
  	JPanel panel = new JPanel();
  	JMenuBar menu = new JMenuBar(); 
  	menu.add(PopupMenuFactory.getSubMenu("ProjectOptionsFile",null,this));
  	panel.setBorder(new EmptyBorder(0,0,0,0));
  	panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
  	panel.add(PopupMenuFactory.getToolbar("ManifestFileTB",null,this));
  	MessageFactory.getMainFrame().setToolbar(panel);
  	MessageFactory.getMainFrame().setJMenuBar(menu);
  }  
  public boolean GetDirtyState(){
  	return m_dirty;
  }
  /**
   * Every five seconds compares the document's dirty state with m_dirty and pushes changes to the
   * parent; exceptions are swallowed so polling continues.
   */
  class DirtyDocThread implements Runnable {
	  	private volatile boolean done=false; 
	  	public void setDone(boolean done) {
	  		this.done = done;
	  	}
		public void run() {
			
			while (!done) {
				try {
					Thread.sleep(5000);
					// Rechecked after the sleep so no poll runs once setDone(true) has been
					// called.
					if (!done) {
						boolean newDirty=false;
						newDirty = DOMManager.isDirty(m_docURL);
						newDirty = newDirty||checkExtraDirty();
						// The parent is touched only when the state actually changes.
						if (newDirty != m_dirty) {
							final boolean dirtyNow = newDirty;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									m_dirty = dirtyNow;
									updateParentDirtyStatus();
								}
							});
						}
					}
				} catch (Exception e) {}
			}
			
		}

  }
  DirtyDocThread m_dirtyThread = new DirtyDocThread();  
  
}
