package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.common.lang.GenericClassLoader;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.BeanBundleNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ParentNode;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ProjectManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;

/**
 * The TreeModel for the CMPTreePanel.  This is required to get the Swing JTree to work.
 */
public class CMPTreeModel implements TreeModel
{
	/**
	 * CLASS is the key for the ResourceManager strings.
	 */
	private static final Class CLASS = CMPTreeModel.class;
	
	private URL m_ddUrl;
	private Document m_dd;
	private BeanBundleNode m_root;		//this is just one (the root) of practically any number of nodes which might exist in the tree
	private Vector m_beans = new Vector();
	private Vector m_listeners = new Vector();
	private Vector m_fileUrls = new Vector(0);	//this is used in both load & save methods to track all the affected files
	private CMPTreePanel m_parentPanel = null;

	public CMPTreeModel()
	{
		// Starts with a root that carries a null label; unload() returns the model to this same
		// state.
		m_root = new BeanBundleNode((String)null);
	}
	
/**
 * Sets the placeholder for the CMPTreePanel.  This is need so that this model can access the CMPTreePanel's tree & attributes.
 * @param panelContainer is the CMPTreePanel that contain this model.
 */
	public void setParentPanel(CMPTreePanel panelContainer)
	{
		m_parentPanel = panelContainer;
	}
	
/**
 * Sets a new root & pending node when new data is about to be loaded
 */
	public void dataPending()
	{
		// Shows a placeholder root until the next load() replaces it.
		m_root = new BeanBundleNode(ResourceManager.getString(CLASS, "dataPending01"));
		fireStructureChanged(this, new Object[] { m_root }, null, null);
	}

	//public methods from TreeModel interface
	public Object getRoot()
	{
		return m_root;
	}
	/**
	 * Returns -1 for any parent that is not a ParentNode.
	 */
	public int getIndexOfChild(Object parent, Object child)
	{
		int index = -1;
		if (parent instanceof ParentNode)
			index = ((ParentNode)parent).getIndexOfChild(child);
		return index;
	}
	/**
	 * Only ParentNode instances are branches, even when they have no children.
	 */
	public boolean isLeaf(Object node)
	{
		boolean isLeaf = true;
		if (node instanceof ParentNode)
			isLeaf = false;
		return isLeaf;
	}
	public Object getChild(Object parent, int index)
	{
		Object child = null;
		if (parent instanceof ParentNode)
			child = ((ParentNode)parent).getChild(index);
		return child;
	}
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		//no operation yet.
	}
	public int getChildCount(Object parent)
	{
		int count = 0;
		
		if (parent instanceof ParentNode)
		{
			count = ((ParentNode)parent).getChildCount();
		}
		return count;
	}
	public void addTreeModelListener(TreeModelListener l)
	{
		if (l != null)
			m_listeners.add(l);
	}
	public void removeTreeModelListener(TreeModelListener l)
	{
		if (l != null) m_listeners.remove(l);
	}
	
/**
 * Loads all the needed data into the nodes
 * @param url is the "ejb-jar.xml" which the caller wants displayed
 * @throws java.lang.ClassNotFoundException - bean classes could not be located for one or more ejb
 */
	public void load(URL url) throws ClassNotFoundException
	{
		try
		{
			//get a classloader ready for use in acquiring the data bean classes
			ClassLoader cl = createClassLoader(getProjectOptionsUrl(url));
			
			//create & load the root node of the tree
			m_root = new BeanBundleNode(url, cl);
			// This list drives both save() and isDirty(). A failed load leaves the list from the
			// previous load in place.
			m_fileUrls = m_root.getFileUrls();
			fireStructureChanged(this, new Object[] { m_root }, null, null);
			
			// Set only after the tree has been built, so save() reloads the last URL that loaded
			// without error.
			m_ddUrl = url;
		}
		catch (ClassNotFoundException e)
		{
			// A missing bean class becomes a message root and is rethrown. Any other failure below
			// is logged and swallowed.
			m_root = new BeanBundleNode(ResourceManager.getString(CLASS, "load01"));
			fireStructureChanged(this, new Object[] { m_root }, null, null);
			throw e;
		}
		catch (Exception e)
		{
			m_root = new BeanBundleNode(ResourceManager.getString(CLASS, "load01"));
			fireStructureChanged(this, new Object[] { m_root }, null, null);
			System.err.println(ResourceManager.getString(CLASS, "load02"));
			e.printStackTrace();
		}
	}
/**
 * This will return this CMPTreeModel to its initial state by replacing the root with an empty node.
 * @return  - always true
 */
	public boolean unload()
	{
		m_root = new BeanBundleNode((String)null);
		fireStructureChanged(this, new Object[] { m_root }, null, null);
		return true;
	}
/**
 * This "saves" this CMPTreeModel by saving every tracked file.  Also, this will unload & load all
 *   the data & nodes again in order to remain synchronized with the data on disk.
 */
	public void save()
	{
		//propagate the save out
		int size = m_fileUrls.size();
		for (int i = 0; i < size; i++)
		{
			URL url = (URL)(m_fileUrls.get(i));
			System.out.println("\t" + url);
			try
			{
				// Each tracked file is re-read and written back. One failing file is logged and
				// the loop goes on to the rest.
				Document doc = DOMManager.getDocument(url);
				DOMManager.saveDocument(doc, url, false);
			}
			catch (Exception e)
			{
				System.err.println(ResourceManager.getFormattedString(CLASS, "save01", new Object[] { url }));
				e.printStackTrace();
			}
		}
		// Clears the tree and shows the pending node before reloading, so listeners never see the
		// stale nodes during load().
		this.unload();              //reset the model, clearing all stored data
		dataPending();              //"data is pending..."
		try
		{
			//if nothing was ever loaded, then there's nothing more to be done
			if (m_ddUrl == null) return;
			this.load(m_ddUrl);
		}
		catch (Exception e)
		{
			System.err.println(ResourceManager.getString(CLASS, "save02"));
			e.printStackTrace();
		}
		
		//Now do what is needed in order for the Editor to pickup changes.
		Component comp = m_parentPanel.getParent();
		while (comp != null && !(comp instanceof ITabListener))
			comp = comp.getParent();
		if (comp != null)
		{
			Container parent = comp.getParent();
			if (parent != null && parent instanceof JTabbedPane)
			{
				// Only the tab that is currently selected is unloaded and reloaded.
				if (((JTabbedPane)parent).getSelectedComponent() == comp)
				{
					System.out.println("!!!loading & reloading the tab");
					((ITabListener)comp).unload();
					((ITabListener)comp).load(m_ddUrl);
					
					//this is needed since we've just unloaded/reloaded the tab, but the tab isn't showing up.
					((JTabbedPane)parent).setSelectedComponent(comp);
				}
			}
		}
	}
	
	public boolean isDirty()
	{
		URL currentUrl;
		int size = m_fileUrls.size();
		boolean isDirty = false;
		
		for (int i = 0; i < size; i++)
		{
			currentUrl = (URL)(m_fileUrls.get(i));
			try
			{
				if (DOMManager.isDirty(currentUrl))
					return true;
			}
			catch (Exception e)
			{
				System.err.println(ResourceManager.getFormattedString(CLASS, "isDirty01", new Object[] { currentUrl }));
				e.printStackTrace();
			}
		}
		// Reached only when no file reported dirty. A file whose check threw counts as clean.
		return isDirty;
	}

	//package-wide event firing
	void fireTreeNodesChanged(Object source, Object[] path, int[] childIndecies, Object[] children)
	{
		// The event carries the path together with childIndecies and children.
		TreeModelEvent evt = new TreeModelEvent(source, path, childIndecies, children);
		
		int size = m_listeners.size();
		TreeModelListener l;
		
		for (int i = 0; i < size; i++)
		{
			l = (TreeModelListener)(m_listeners.get(i));
			l.treeNodesChanged(evt);
		}
	}
	void fireTreeNodesInserted(Object source, Object[] path, int[] childIndecies, Object[] children)
	{
		TreeModelEvent evt = new TreeModelEvent(source, path, childIndecies, children);
		
		int size = m_listeners.size();
		TreeModelListener l;
		
		for (int i = 0; i < size; i++)
		{
			l = (TreeModelListener)(m_listeners.get(i));
			l.treeNodesInserted(evt);
		}
	}
	void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndecies, Object[] children)
	{
		TreeModelEvent evt = new TreeModelEvent(source, path, childIndecies, children);
		
		int size = m_listeners.size();
		TreeModelListener l;
		
		for (int i = 0; i < size; i++)
		{
			l = (TreeModelListener)(m_listeners.get(i));
			l.treeNodesRemoved(evt);
		}
	}
	void fireStructureChanged(Object source, Object[] path, int[] childIndecies, Object[] children)
	{
		// A path-only event makes listeners treat everything below the last path element as
		// changed.
		TreeModelEvent evt = new TreeModelEvent(source, path);
		
		int size = m_listeners.size();
		TreeModelListener l;
		
		for (int i = 0; i < size; i++)
		{
			l = (TreeModelListener)(m_listeners.get(i));
			l.treeStructureChanged(evt);
		}
	}	

//Private methods
	private URL getProjectOptionsUrl(URL ddUrl)
	{
		URL projectOptionsUrl;
		projectOptionsUrl = null;
		String originalPath = TFAPUtils.GetURLPath(ddUrl);
		try
		{
			// If the path has no "ejb-jar.xml", indexOf gives -1 and substring throws. The method
			// then logs the error and returns null.
			originalPath = originalPath.substring(0, originalPath.indexOf("ejb-jar.xml") );
			
			projectOptionsUrl = TFAPUtils.CreateTFAPURL(originalPath + "radpak-project-options.xml");
		}
		catch (Exception ee)
		{
			System.out.println(ResourceManager.getString(this, "getProjectOptionsUrl01"));
			ee.printStackTrace();
		}
		return projectOptionsUrl;
	}
/**
 * This allows access to the data bean classes used my the beans in the JAR.  Paths for this classloader are taken from the
 *   project's 'classes-location' and its class path ("<provided via the 'classes-location'>;<provided via the 'class-paths'>").
 *
 * @param url is the project options file of the project containing the beans
 */
	private ClassLoader createClassLoader(URL url) throws Exception
	{
		GenericClassLoader cl = new GenericClassLoader();
		
		//get the path for the 'classes-location' & 'class-paths
		ProjectManager mgr = new ProjectManager();
		Document doc = mgr.GetProjectFile(url);
		String classPathString;
		String classesLocation = mgr.GetProjectPropParam(doc, "classes-location");
		classPathString = mgr.GetClassPath(doc);
		
		//if no 'classes-location' is given, derive it from the url
		if (classesLocation == null || classesLocation.length() == 0)
		{
			//this approach depends on a lot, but is typically the path used, even if it is incorrect in some extreme(?) scenarios
			int start = 1;			            //removing the leading '/'
			// Example: a path of "/proj/classes/META-INF/x.xml" gives "proj/classes".
			int end = url.getPath().indexOf("META-INF") - 1;	//removing the '/' @ the end of the string & the 'META.INF...'
			classesLocation = url.getPath().substring(start, end);
			classesLocation = classesLocation.replace('/', File.separatorChar);
		}
		else if (classesLocation.startsWith("tfap"))
			classesLocation = classesLocation.substring(6);	//drop the leading 6 characters of the 'tfap' prefix
		
		// Entries from classes-location come before the class path, so they are added to the
		// loader first.
		String path = classesLocation + File.pathSeparator + classPathString;
		
		// StringTokenizer drops empty tokens, so an empty class path adds nothing.
		StringTokenizer tokenizer = new StringTokenizer(path, File.pathSeparator);
		String currentLocation;
		while (tokenizer.hasMoreTokens())
		{
			currentLocation = tokenizer.nextToken();
			//an extension after the last separator marks an archive
			if (currentLocation.lastIndexOf('.') > currentLocation.lastIndexOf('/') && currentLocation.lastIndexOf('.') > currentLocation.lastIndexOf('\\'))
				cl.addArchive(currentLocation);
			else
				cl.addDirectory(currentLocation);
		}
		return cl;
	}
}
