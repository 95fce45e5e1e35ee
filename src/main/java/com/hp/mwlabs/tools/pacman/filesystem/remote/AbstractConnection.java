/*
 * Base for one remote server connection shown as a directory node. It keeps the protocol piggyback
 * that created it as its tree parent, and passes file adds to subclasses and path lookups to
 * FileSystemManager.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import javax.swing.tree.TreeNode;

/**
 * This class is the base class for all connections to a remote file system.
 */
public abstract class AbstractConnection extends CommonDir
{
  private AbstractProtocolPiggyback m_parentPiggy;

  public AbstractConnection(AbstractProtocolPiggyback parent)
  {
    super();
    m_parentPiggy=parent;
  }

  public boolean pasteDirectory (CommonDir dir)
  {
    super.pasteDirectory(dir);
    return false;
  }

  /**
   * Final so that every add goes through addFileToConnection. The subclass result is dropped and
   * false is always returned.
   */
  public final boolean addFile (CommonFile file)
  {
    addFileToConnection(file);
    return false;
  }

  protected abstract boolean addFileToConnection (CommonFile file);

  public TreeNode getParent()
  {
    return m_parentPiggy;
  }

  public abstract boolean isConnectionFor (String connection);

  public Object find(String s) throws Exception
  {
    return FileSystemManager.findFromRemote(this, FileSystemManager.chopNextFolder(s));
  }
}
