package com.hp.mwlabs.tools.pacman.filesystem.remote;

import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class does a base remote file system protocol, such as jmx, ftp, etc.
 */
public abstract class AbstractProtocolPiggyback implements MutableTreeNode
{
  /**
   * Holds only AbstractConnection objects. Lookup casts every element to that type.
   */
  protected Vector m_servers=new Vector();
  protected String m_icon="remote.gif";
  protected String m_name="Protocol Piggyback";

  public String getIcon ()
  {
    return m_icon;
  }

  public String getName ()
  {
    return m_name;
  }

  public abstract boolean handlesRequest(String path);

  /**
   * explore all of the possible connections that are advertised.
   * @return true on a good exploration.
   */
  public abstract boolean explore ();

  /**
   * Regardless of the protocol that is used, the path will lookup a represenation for
   * the path.  If none exists, one is created.  This has the possible side-affect of
   * creating a physical connection to the remote systems.
   * @param path path in string format for the object (file system, Mbeans, etc.) that
   *             you are looking for.
   * @return the represenation for the object trying to be accessed.
   * @throws Exception anything, I mean anything at all can happen.
   */
  public Object lookup(String path) throws Exception
  {
    // Exploring first lets advertised connections join m_servers before the path is matched
    // against them.
    explore();
    String folder=FileSystemManager.fixSlashes(path);
    // The fixed path is cut to its folder only when a slash sits after the first character.
    // Otherwise the whole fixed path is compared.
    if (FileSystemManager.nextSlash(folder)>0)
      folder=FileSystemManager.getFolder(folder);

    // now look for a connection that may be able to do the find
    for (int index=0;index<m_servers.size();index++)
    {
      // The first connection that claims the folder wins. Note that find receives the original
      // path, not the fixed one.
      if (((AbstractConnection)m_servers.elementAt(index)).isConnectionFor(folder))
      {
        return ((AbstractConnection)m_servers.elementAt(index)).find(path);
      }
    }

    // With no match, a connection is built from the path and kept in m_servers, so later lookups
    // of the same folder can match it.
    AbstractConnection con=this.newConnection(path);
    con.setParent(this);
    m_servers.add(con);
    return con.find(path);
  }

  public abstract AbstractConnection newConnection (String path);

  /**
   * Index, count and enumeration explore first so the tree sees current connections. getChildAt
   * does not, and reads whatever the last explore left.
   */
  public int getIndex (TreeNode node)
  {
    explore();
    return m_servers.indexOf(node);
  }

  public TreeNode getParent()
  {
    return FileSystemManager.getRemoteFileSystem();
  }

  public Enumeration children()
  {
    explore();
    return m_servers.elements();
  }

  public int getChildCount()
  {
    explore();
    return m_servers.size();
  }

  public boolean getAllowsChildren()
  {
    return true;
  }

  public TreeNode getChildAt(int i)
  {
    return (TreeNode) m_servers.elementAt(i);
  }

  public boolean isLeaf()
  {
    return false;
  }

  /**
   * Tree edits through this interface are ignored here. Children are added only by lookup.
   */
  public void removeFromParent()
  {

  }

  public void insert(MutableTreeNode node, int i)
  {                                     

  }

  public void remove(int i)
  {                               

  }

  public void remove(MutableTreeNode mutableTreeNode)
  {                                                       

  }

  public void setUserObject(Object obj)
  {                                 

  }

  public void setParent(MutableTreeNode mutableTreeNode)
  {
  }
}
