package com.hp.mwlabs.tools.pacman.filesystem.remote.jmx;

import com.hp.mwlabs.tools.pacman.deployment.JMXDeploymentManager;
import com.hp.mwlabs.tools.pacman.deployment.swing.SwingDeploymentManager;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractConnection;
import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractProtocolPiggyback;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Connection node in the browser representing a JMX server;
 * its children are the applications deployed on that server.
 */
public class JMXConnection extends AbstractConnection {
	private JMXConnectionInfo m_ConnectionInfo;
	private String m_toolTip;
	protected String m_connectionString;
	// default is STATUS_UNKNOWN;
	private int m_available = STATUS_UNKNOWN;
	/**
	 * Passed to every JMXConnectionInfo built by the constructor.
	 */
	private static int DEFAULT_TIMEOUT = 10;
	
    /**
     * getIcon knows only these three values and returns null for any other status.
     */
    public static final int STATUS_UNKNOWN = 1;
	public static final int STATUS_UNAVAILABLE = 2;
	public static final int STATUS_AVAILABLE = 3;

    private String m_mBeanDescription;
	/**
	 * default constructor
	 *
	 * @param connection commandline connection string
	 */
	public JMXConnection(String connection, String host, int port, String mBeanDescription, AbstractProtocolPiggyback p_piggy_back) {
		super(p_piggy_back);
		m_connectionString=connection;
		m_type="file_system";
	    m_mBeanDescription = mBeanDescription;
		// If the info cannot be built, m_ConnectionInfo stays null and the node is UNAVAILABLE.
		// ConnectionStatusWorker checks for that null.
		try
		{
			m_ConnectionInfo = new JMXConnectionInfo(host, port, DEFAULT_TIMEOUT);
			m_ConnectionInfo.setHostFrame(MessageFactory.getMainFrame());
		}
		catch (Exception e)
		{
			m_available = JMXConnection.STATUS_UNAVAILABLE;
			e.printStackTrace();
		}
	}

	public JMXConnectionInfo getConnectionInfo() 
	{
		return m_ConnectionInfo;
	}

	/**
	 * pasting directories is not supported on jmx connections
	 *
	 * @param dir directory object to paste into current directory
	 * @return false
	 */
	public boolean pasteDirectory(CommonDir dir) {
		return false;
	}

	/**
	 * pastes the file into this connection and deploys it to the server
	 * @param file file to deploy
	 * @return true if the deployment succeeded
	 */
	public boolean addFileToConnection(CommonFile file) 
	{
		// The file is pasted into the local model first; if the paste fails, nothing is deployed.
		if (! FileSystem.paste(file, this))
		{
			return false;
		}
		
		try
		{
			  SwingDeploymentManager deploymentManager = new SwingDeploymentManager();
			  deploymentManager.setJMXConnection(this);
			  deploymentManager.addJarToDeploy( file.getFile().getAbsolutePath());
			  // The deploy alias is the connection string, as returned by getName().
			  deploymentManager.addAliasToDeployTo(this.getName());
			  deploymentManager.deploy();
		}
		catch(Exception e)
		{
			MessageFactory.warn(e);
			e.printStackTrace();
			return false;
		}
		// The node is refreshed only after a successful deploy.
		refresh();
		BrowserInternalFrame.updateLastBrowser();
		return true;
	}

	/**
	 * returns true if the given string is equal to the connection string
	 *
	 * @param name name to compare with
	 * @return name.equals(m_connectionString)
	 */
	public boolean isConnectionFor(String name) {
		// A null name throws NullPointerException.
		return name.equals(m_connectionString);
	}
	
	public String getName()
	{
		return m_connectionString;
	}

	
	public String getFullPath()
	{
		return m_connectionString;
	}
	
	private boolean m_loggedIn = false;
	/**
	 * when the node is selected and not logged in, it is flagged as unexplored so that it will be queried again
	 */
	public void nodeSelected() 
	{	
		// Only nodes that are not logged in are re-queried on the next explore().
		if (!m_loggedIn)
		{
			m_explored = false;
		}
	}

	/**
	 * explore Jmx server for applications
	 *
	 */
	public boolean explore() 
	{
		if (!m_explored) 
		{
			// The flag is set before the query, so a failed query is not retried until
			// nodeSelected() clears it.
			m_explored = true;
			// Nothing is explored until a status worker has set STATUS_AVAILABLE. UNKNOWN and
			// UNAVAILABLE both return false.
			if (m_available==JMXConnection.STATUS_AVAILABLE)
			{
				String[] deployedArchiveUrls = null;
				try {
					JMXDeploymentManager manager = new JMXDeploymentManager();
					manager.setConnection(m_ConnectionInfo);
					deployedArchiveUrls = manager.queryDeployed(
					        m_mBeanDescription);
					// A null result is treated as not logged in, so the next selection of the node
					// queries again.
					if (deployedArchiveUrls == null) 
					{
					  	m_loggedIn=false;
					}
					  	else
					{
					  	m_loggedIn=true;
					}
					
				} 
				
				catch (Exception e) 
				{
					MessageFactory.warn(e);
					e.printStackTrace();
					m_loggedIn=false;
					return false;
				}

				if (deployedArchiveUrls == null)
				{
					return false;
				}
				
				Vector  children = new Vector();
				for (int i = 0; i < deployedArchiveUrls.length; i++) {
					URL urlTemp;
					try {
						urlTemp = new URL(deployedArchiveUrls[i]);
					} catch (MalformedURLException e2) {
						continue;
					}
					String deployedPath = urlTemp.getFile().toLowerCase();
					// The extension test ignores case: "file:/apps/Shop.WAR" becomes a JMXJar.
					// Every other path becomes a JMXFolder.
					if (deployedPath.endsWith(".jar") ||
							deployedPath.endsWith(".ear") ||
							deployedPath.endsWith(".war"))
					{
						children.add(
							new JMXJar(
							deployedArchiveUrls[i], 
							this,
							m_mBeanDescription,
							m_ConnectionInfo));
					} 
					else 
					{
						File file = 
						  new File(urlTemp.getFile());
						children.add(
						new com.hp.mwlabs.tools.pacman.filesystem.remote.
						  jmx.JMXFolder(file, this, m_mBeanDescription,
						  m_ConnectionInfo)); 
					}
				}


				for (int i=0; i<children.size(); i++)
				{
					addSubDirectory((CommonDir)children.elementAt(i));
				}
				// The tree node is reloaded after the children are added so that they show up.
				update();

				BrowserInternalFrame.reloadNode(this);
				return true;
			}
			else
			{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * the modification time is not available from the server
	 *
	 * @return the current date
	 */
	public Date getLastModified() {
        // Each call returns the current time.
        return new Date();
    }

	/**
	 * add sub folder to sub tree
	 *
	 * @param dir folder to add to subtree
	 * @return true
	 */
	public boolean addSubDirectory(CommonDir dir) {
		if (dir!=null) {
			m_subDirectories.add(dir);
		}
		return true;
	}

	/**
	 * remove sub directory from subtree - this does not delete the directory, only remove it from the tree model
	 *
	 * @param dir directory to delete
	 * @return true
	 */
	public boolean removeSubDirectory(CommonDir dir) {
		// Only the tree entry is removed; nothing is undeployed.
		m_subDirectories.remove(dir);
		update();
		return true;
	}

	/**
	 * not supported on jmx connections
	 *
	 * @return false
	 */
	public boolean rebuild() {
		return false;
	}

	/**
	 * not supported on jmx connections
	 *
	 * @return false
	 */
	public boolean delete() {
		return false;
	}

	/**
	 * not used on remote directories
	 * 
	 * @return null
	 */
	
    public String getClassPathFile()
    {
		return null;
    }
	/**
	 * not supported on jmx connections
	 *
	 */
	public void trickleRebuild() {
	}

	/**
	 * not supported on jmx connections
	 *
	 * @param file file to remove
	 * @return false
	 */
	public boolean removeFile(CommonFile file) {
		return false;
	}

	/**
	 * not supported on jmx connections
	 *
	 * @return null
	 */
	public CommonDir newDirectory(CommonDir dir) {
		return null;
	}

	/**
	 * not supported on jmx connections
	 * @param dirName
	 * @return false
	 */
	public boolean rename(String dirName) {
		return false;
	}

	/**
	 * not supported on jmx connections
	 *
	 * @return null
	 */
	public CommonDir newDirectory(String name) {
		return null;
	}
	
	/**
	 * jmx connections have no open files to close
	 *
	 * @return false
	 */
	protected boolean closeOpenFiles()
	{
		return false;
	}

	/**
	 * jmx connections cannot be closed as nodes
	 *
	 * @return false
	 */
	protected boolean isCloseableNode()
	{
		return false;
	}

	public long getSize() 
	{
		return 0;
	}

	/**
	 * not supported on jmx
	 * 
	 * @return false
	 */
	public boolean rebuildSubTree()
	{
		return false;
	}
	public int getStatus() {
		return m_available;
	}
	/**
	 * Set by ConnectionStatusWorker.finished() together with the error description.
	 */
	protected void setStatus(int avail) {
		m_available=avail;
	}
    
    public String getToolTipText() {
        return m_toolTip;
    }
    /**
     * The last status message is what the node shows as its tooltip.
     */
    protected void setErrorDescription( String errDesc ) {
        m_toolTip = errDesc;
    }
	
	public Icon getIcon() 
	{
		switch (m_available) 
		{
			case JMXConnection.STATUS_UNKNOWN: 
				return ResourceManager.getImageIcon("deploy/white.gif");
			case JMXConnection.STATUS_UNAVAILABLE: 
				return ResourceManager.getImageIcon("deploy/red.gif");
			case JMXConnection.STATUS_AVAILABLE: 
				return ResourceManager.getImageIcon("deploy/green.gif");
			default: 
				return null;
		}
	}
}
