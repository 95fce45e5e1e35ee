/*
 * Edits a J2EE descriptor document in the schema editor and adds a tab for the project options
 * file found beside it. The constructor works out the options file URL from the document path,
 * adds the options tab, starts a low-priority background thread and loads the document. That
 * thread checks every five seconds whether the document or the options tab is dirty and, on the
 * event dispatch thread, pushes any change to the nearest enclosing dirty-aware window or internal
 * frame title. Save and save-as write the options tab before the main document.
 */
package com.hp.mwlabs.tools.pacman.docbeans.j2eeeditor;

import com.hp.mwlabs.tools.pacman.docbeans.projoptions.ProjOptionsTabPanel;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaEditorBean;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.frames.DirtyDoc;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Component;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class J2EEEditorBean extends SchemaEditorBean implements Serializable
{
/**
 * Document this editor was opened on, updated by load and saveAs; the dirty thread checks it.
 */
private URL m_docURL;
/**
 * Dirty state last shown to the enclosing window; only changed on the event dispatch thread, so a
 * redraw happens only on a change.
 */
private boolean m_dirty = false;


/**
 * Stays null if the options URL could not be built, and then the dirty thread is never started.
 */
ProjOptionsTabPanel m_projOptionsBean = null;

// Monitors the dirtiness of the dialogs.
DirtyDocThread m_dirtyThread = new DirtyDocThread();

public J2EEEditorBean(URL docURL)
{
	this(docURL, true, false);
}

public J2EEEditorBean(URL docURL, boolean includeValuePane, boolean includeAttributePane)
{
	super(docURL, includeValuePane, includeAttributePane);

	m_docURL = docURL;


	String fname = TFAPUtils.GetURLPath(m_docURL).replace('\\', '/');
	System.out.println("File name is " + fname);
	String optionsFName = "";
	try
	{
		// For "/proj/META-INF/ejb-jar.xml" pos is 6 and the main folder is "/proj", giving
		// "/proj/META-INF/radpak-project-options.xml". A path that starts with META-INF takes the
		// else branch.
		int pos = fname.indexOf("META-INF");
		if (pos > 0)
		{
			String mainFolder = fname.substring(0, pos-1);
			optionsFName = TFAPUtils.CreateTFAPURLStr(mainFolder + "/META-INF/radpak-project-options.xml");
		}
		else
		{
			// No META-INF in the open url: derive the expected META-INF and
			// project options filename from the open url

			CommonFile f = (CommonFile)docURL.getContent();

			// Get parent and set the optionsFName.
			CommonDir d = f.getParentDir();
			CommonDir d1 = null;

			// Uses the file's grandparent folder when there is one, else its parent.
			if((d1 = d.getParentDir()) == null)
			{
				optionsFName = TFAPUtils.CreateTFAPURLStr(d.getFullPath() + "/META-INF/radpak-project-options.xml");
			}
			else
			{
				optionsFName = TFAPUtils.CreateTFAPURLStr(d1.getFullPath() + "/META-INF/radpak-project-options.xml");
			}
		}

	}
	catch (Exception e)
	{
		System.out.println(ResourceManager.getString(J2EEEditorBean.class, "J2EEEditorBean_Err2") + " " + e);
		e.printStackTrace();
	}

	System.out.println("Options file name is " + optionsFName);

	try
	{
		// If deriving the name failed, optionsFName is still empty, so this throws and the options
		// tab, dirty thread and load are all skipped.
		URL optURL = new URL(optionsFName);

		m_projOptionsBean = new ProjOptionsTabPanel(optURL);
		AddTabbedPane(ResourceManager.getString(J2EEEditorBean.class, "J2EEEditorBean_ProjectOptionsTabPanelName"), m_projOptionsBean);


      Thread t = new Thread(m_dirtyThread);

      // Set the DirtyDoc check to the lowest priority.
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();

		load(docURL);
	}
	catch (Exception e)
	{
		System.out.println(ResourceManager.getString(J2EEEditorBean.class, "J2EEEditorBean_Err1") + " " + e);
		e.printStackTrace();
	}
}

// The schema editor's close stops only its own polling thread, so this one is stopped here.
public void closeEditor()
{
	m_dirtyThread.setDone(true);
	super.closeEditor();
}

// Save state of the proj options tab.
protected boolean checkExtraDirty()
{
  // Combined with the document's own dirty flag by the polling thread.
  return (m_projOptionsBean.GetDirtyState());
}
class DirtyDocThread implements Runnable
{
  /**
   * Volatile so a stop requested from another thread is seen by the polling loop.
   */
  private volatile boolean done = false;
  public void setDone(boolean done)
  {
	 this.done = done;
  }

  public void run()
  {
	 while(!done)
	 {
		try
		{
		  Thread.sleep(5000);  // check dirty status every 5 seconds

		  // Checked again after the sleep so a close during the wait does no more work.
		  if(!done)
		  {
		     // Check the savestate of each part of the editor.
		     final boolean dirty = DOMManager.isDirty(m_docURL) || checkExtraDirty();
		     SwingUtilities.invokeLater(new Runnable()
		     {
		        public void run()
		        {
		           if (dirty != m_dirty)
		           {
		              m_dirty = dirty;
		              updateParentDirtyStatus();
		           }
		        }
		     });
		  }

		}
		catch(Exception e)
		{
		}
	 } // while
  }
}


/**
 * Records the new URL after the schema editor loads it, so the dirty check follows the open
 * document.
 */
public void load(URL url)
{
    super.load(url);
    m_docURL = url;
}

public URL GetDocURL()
{
    return m_docURL;
}

public void save(boolean needAsFile)
{
	try
	{
		System.out.println(ResourceManager.getString(J2EEEditorBean.class, "save_saveDocMsg") + " " + m_DocumentURL);
		// Unloading and reloading the selected tab pushes its edits into the document before the
		// options and the document are written.
		ITabListener content = (ITabListener)m_TabbedPane1.getSelectedComponent();
		content.unload();
		content.load(m_docURL);

		m_projOptionsBean.save();

		// The needAsFile argument is not passed on; the schema editor is always asked for false.
		super.save(false);
	}
	catch (Exception e)
	{
		System.out.println(ResourceManager.getString(J2EEEditorBean.class, "save_Err") + " " + e);
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, ResourceManager.getString(J2EEEditorBean.class, "save_Err") + " " + e,
			ResourceManager.getString(SchemaEditorBean.class, "actionPerformed_Msg1"), JOptionPane.ERROR_MESSAGE);
	}
}

public void save()
{
	save(false);
}

public void saveAs(URL docURL, boolean needAsFile)
{
	try
	{
		ITabListener content = (ITabListener)m_TabbedPane1.getSelectedComponent();
		content.unload();

		//Save all of the auxillary dialogs.
		m_projOptionsBean.save();
        // The options are written before the document, and the new URL is recorded only after the
        // schema editor's saveAs returns.
        super.saveAs(docURL, false);
        m_docURL = docURL;
        SetDocURL(m_DocumentURL);
		content.load(m_DocumentURL);

 		System.out.println(ResourceManager.getString(J2EEEditorBean.class, "saveAs_saveDocMsg") + " " + m_DocumentURL);

		content.load(m_DocumentURL);
	}
	catch (Exception e)
	{
		System.out.println(ResourceManager.getString(J2EEEditorBean.class, "save_Err") + " " + e);
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, ResourceManager.getString(J2EEEditorBean.class, "save_Err") + " " + e,
			ResourceManager.getString(SchemaEditorBean.class, "actionPerformed_Msg1"), JOptionPane.ERROR_MESSAGE);
	}

}

/**
 * Walks up the component tree and stops at the first dirty-aware window or internal frame. For a
 * frame titled "Editor", dirty gives " * Editor", and clean strips the three-character prefix
 * again.
 */
public void updateParentDirtyStatus()
{
  //should update the * in the title bar
  Component parent = this;

  while (parent != null)
  {
    if (parent instanceof com.hp.mwlabs.tools.pacman.frames.DirtyDoc)
    {
       ((DirtyDoc) parent).setDirty(m_dirty);
       return;
    }
    if (parent instanceof JInternalFrame)
    {
       String newTitle = ((JInternalFrame)parent).getTitle();
       if (m_dirty)
       {
         if (newTitle.startsWith(" * ") == false)
         {
            newTitle = " * " + newTitle;
         }
       }
       else if (newTitle.startsWith(" * "))
       {
          newTitle = newTitle.substring(3);
       }
        ((JInternalFrame)parent).setTitle(newTitle);
        return;
    }
    else
    {
       parent = parent.getParent();
    }
  }
}

}
