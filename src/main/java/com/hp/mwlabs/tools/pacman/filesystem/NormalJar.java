/*
 * Represents an archive file on disk as a directory node whose children are built from the
 * archive's entries. Construction opens the archive only to refine its type from descriptor
 * entries, then closes it again. explore reopens the archive and files each entry under nested
 * NormalJarDir nodes through addJarEntry. Edits do not write the archive directly but set
 * m_needsRebuild. rebuild or rebuildSubTree later processes child subtrees and writes the archive
 * through CreateJar.rebuildJar, while rename, delete and moveTo act on the archive file itself.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.filesystem.utils.CreateJar;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class NormalJar extends CommonDir {
  protected File m_file;
  protected JarFile m_jarFile;

  public NormalJar() {
  }

  /**
   * checkType needs m_jarFile open, so the archive is opened first, then closed and nulled
   * afterwards, holding no file handle until explore.
   */
  public NormalJar(File fileJar, String theType) throws Exception {
    m_type = theType;
    m_file = fileJar;
    m_jarFile = new JarFile(fileJar);
    checkType();
    m_explored = false;
    try {
      m_jarFile.close();
    }
    catch (Exception e) {
    }
    finally {
      m_jarFile = null;
    }
  }

  /**
   * Requires m_jarFile to be open. Starts from the type Const.isJar gives, if any, then looks up
   * descriptors inside the archive both with and without a leading slash. A NORMAL_JAR containing
   * META-INF/ejb-jar.xml becomes EJB_JAR. A NORMAL_WAR without WEB-INF/web.xml falls back to
   * NORMAL_JAR, as do EAR, RAR and SAR archives missing their own descriptor. A manifest adds
   * _MANIFEST unless the type already ends with it.
   */
  public void checkType() {
    String theType = Const.isJar(m_file);
    if (theType != null) {
      m_type = theType;
    }
    if (m_type.equals("NORMAL_JAR")) {
      if (m_jarFile.getJarEntry("/META-INF/ejb-jar.xml") != null ||
          m_jarFile.getJarEntry("META-INF/ejb-jar.xml") != null) {
        m_type = "EJB_JAR";
        if (m_jarFile.getJarEntry("/META-INF/hp-ejb-jar.xml") != null ||
            m_jarFile.getJarEntry("META-INF/hp-ejb-jar.xml") != null) {
          m_type = "HP_EJB_JAR";
        }
      }
      else if (m_jarFile.getJarEntry("/META-INF/taglib.tld") != null ||
               m_jarFile.getJarEntry("META-INF/taglib.tld") != null) {
        m_type = "TAGLIB_JAR";
      }
      else if (m_jarFile.getJarEntry("/META-INF/application-client.xml") != null ||
               m_jarFile.getJarEntry("META-INF/application-client.xml") !=
               null) {
        m_type = "APPCLIENT_JAR";
      }
    }
    if (m_type.equals("NORMAL_WAR")) {
      if (m_jarFile.getJarEntry("/WEB-INF/web.xml") != null ||
          m_jarFile.getJarEntry("WEB-INF/web.xml") != null) {
        m_type = "NORMAL_WAR";
        if (m_jarFile.getJarEntry("/WEB-INF/hp-web.xml") != null ||
            m_jarFile.getJarEntry("WEB-INF/hp-web.xml") != null) {
          m_type = "HP_NORMAL_WAR";
        }
      }
      else {
        m_type = "NORMAL_JAR";
      }
    }
    if (m_type.equals("NORMAL_EAR")) {
      if (m_jarFile.getJarEntry("/META-INF/application.xml") != null ||
          m_jarFile.getJarEntry("META-INF/application.xml") != null) {
        m_type = "NORMAL_EAR";
      }
      else {
        m_type = "NORMAL_JAR";
      }
    }
    if (m_type.equals("NORMAL_RAR")) {
      if (m_jarFile.getJarEntry("/META-INF/ra.xml") != null ||
          m_jarFile.getJarEntry("META-INF/ra.xml") != null) {
        m_type = "NORMAL_RAR";
      }
      else {
        m_type = "NORMAL_JAR";
      }
    }

    if (m_type.equals("NORMAL_SAR")) {
      if (m_jarFile.getJarEntry("/default.service") != null ||
          m_jarFile.getJarEntry("default.service") != null) {
        m_type = "NORMAL_SAR";
      }
      else {
        m_type = "NORMAL_JAR";
      }
    }

    if (!m_type.endsWith("_MANIFEST") &&
        (m_jarFile.getJarEntry("/META-INF/MANIFEST.MF") != null ||
        m_jarFile.getJarEntry("META-INF/MANIFEST.MF") != null)) {
      m_type += "_MANIFEST";
    }
  }

  /**
   * Same as the two-argument constructor, but also links the parent node.
   */
  public NormalJar(File fileJar, CommonDir parent, String theType) throws
      Exception {
    m_type = theType;
    m_file = fileJar;
    m_parent = parent;
    m_jarFile = new JarFile(fileJar);
    checkType();
    m_explored = false;
    try {
      m_jarFile.close();
    }
    catch (Exception e) {
    }
    finally {
      m_jarFile = null;
    }
  }

  /**
   * Once paste approves, the archive is flagged for rebuild and the file is handed to a TempDir
   * built on this archive, which performs the add; m_commonFiles is re-sorted only on success.
   */
  public boolean addFile(CommonFile file) {
    if (m_wasDeleted) {
      return false;
    }
    if (!FileSystem.paste(file, this)) {
      return false;
    }
    m_needsRebuild = true;
    if (!new TempDir(this).addFile(file)) {
      return false;
    }
    Collections.sort(m_commonFiles);
    return true;
  }

  /**
   * Same segment-by-segment creation as a plain directory, but new folders are NormalJarDir nodes,
   * and addSubDirectory flags the archive for rebuild.
   */
  public CommonDir newDirectory(String name) {
    if (m_wasDeleted) {
      return null;
    }
    explore();
    String pathLeft = null;
    if (nextSlash(name) >= 0) {
      pathLeft = chopNextFolder(name);
      name = getFolder(name);
    }
    Object dup = checkDup(name);
    if (dup == null) {
      CommonDir newNodeOfInterest = new NormalJarDir(name, this);
      addSubDirectory(newNodeOfInterest);
      newNodeOfInterest.explore();
      if (pathLeft != null) {
        newNodeOfInterest.newDirectory(pathLeft);
      }
      return newNodeOfInterest;
    }
    else if (dup instanceof CommonDir) {
      if (pathLeft != null) {
        ( (CommonDir) dup).newDirectory(pathLeft);
      }
      return (CommonDir) dup;
    }
    else if (dup instanceof CommonFile) {
      return null;
    }
    return null;
  }

  /**
   * Flags the archive for rebuild and returns an explored NormalJarDir named after dir; the node
   * is not added to m_subDirectories here.
   */
  public CommonDir newDirectory(CommonDir dir) {
    if (m_wasDeleted) {
      return null;
    }
    m_needsRebuild = true;
    CommonDir newNodeOfInterest = new NormalJarDir(dir.getName(), this);
    newNodeOfInterest.explore();
    return newNodeOfInterest;
  }

  /**
   * Only changes the tree and sets the rebuild flag; the archive on disk changes at the next
   * rebuild.
   */
  public boolean removeFile(CommonFile file) {
    m_commonFiles.removeElement(file);
    trickleRebuild();
    return true;
  }

  public void trickleRebuild() {
    m_needsRebuild = true;
  }

  public boolean removeSubDirectory(CommonDir subDirectory) {
    if (m_wasDeleted) {
      return false;
    }
    m_needsRebuild = true;
    m_subDirectories.remove(subDirectory);
    return true;
  }

  public boolean addSubDirectory(CommonDir subDirectory) {
    if (m_wasDeleted) {
      return false;
    }
    m_needsRebuild = true;
    m_subDirectories.add(subDirectory);
    update();
    return true;
  }

  /**
   * Returns the child of topNode with the given name, or creates and attaches a NormalJarDir when
   * none matches, so entries under the same folder share one node. It adds straight to the list
   * rather than through addSubDirectory, so loading sets no rebuild flag and triggers no update.
   */
  private CommonDir findFolder(CommonDir topNode, String folderPath) {
    CommonDir potential = null;
    folderPath = "" + folderPath;
    for (int i = 0; i < topNode.getSubDirectories().size(); i++) {
      potential = (CommonDir) topNode.getSubDirectories().elementAt(i);
      if (potential.getName().equals(folderPath)) {
        return potential;
      }
    }
    CommonDir newNodeOfInterest = new NormalJarDir(folderPath, topNode);
    topNode.getSubDirectories().add(newNodeOfInterest);
    return newNodeOfInterest;
  }

  /**
   * Walks an entry path segment by segment. While a slash remains before the last character, the
   * first folder is found or created and the rest is passed on. For example, "a/b/c.class"
   * descends into a, then b, and attaches c.class. When no slash is left, or the only one is
   * trailing, the entry is attached to topNode as a temp file unless its name is empty.
   */
  private void addJarEntry(CommonDir topNode, String addPath,
                           NormalJarEntry zfile) {
    if (m_wasDeleted) {
      return;
    }
    int slashLoc = com.hp.mwlabs.tools.pacman.util.FileSystemManager.nextSlash(
        addPath);
    if ( (slashLoc < 0) || (slashLoc >= (addPath.length() - 1))) {
      if (zfile.getName().length() > 0) {
        topNode.addTempFile(zfile);
        zfile.setParentDir(topNode);
      }
    }
    else {
      addJarEntry(findFolder(topNode, CommonDir.getFolder(addPath)),
                  com.hp.mwlabs.tools.pacman.util.FileSystemManager.chopNextFolder(addPath),
                  zfile);
    }
  }

  /**
   * Runs only when flagged. Child subtrees are rebuilt in passes until a full pass reports no
   * rebuild, the flag is cleared, and then CreateJar.rebuildJar writes this archive and its result
   * is returned.
   */
  public boolean rebuildSubTree() {
    if (m_wasDeleted) {
      return false;
    }
    if (m_needsRebuild) {
      boolean needsRebuild = true;
      while (needsRebuild) {
        needsRebuild = false;
        for (int x = 0; x < m_subDirectories.size(); x++) {
          if ( ( (CommonDir) m_subDirectories.elementAt(x)).rebuildSubTree()) {
            needsRebuild = true;
          }
        }
      }
      // Cleared before rebuildJar runs, so the flag stays false whatever rebuildJar returns.
      setNeedsRebuild(false);
      return CreateJar.rebuildJar(this);
    }
    return false;
  }

  /**
   * Returns false without writing anything when nothing has changed.
   */
  public boolean rebuild() {
    if (m_needsRebuild) {
      return rebuildSubTree();
    }
    return false;
  }

  /**
   * Releases the archive handle before the inherited close; errors from closing are ignored.
   */
  public boolean close() {
    try {
      m_jarFile.close();
    }
    catch (Exception e) {
    }
    finally {
      m_jarFile = null;
    }
    return super.close();
  }

  /**
   * Opens the archive and leaves m_jarFile open afterwards, because each NormalJarEntry is given
   * that handle. A deleted node still notifies BrowserInternalFrame before returning false.
   */
  public boolean explore() {
    if (m_wasDeleted) {
      BrowserInternalFrame.modelUpdated(this);
      return false;
    }
    if (!m_explored) {
      m_explored = true;
      if (m_jarFile != null) {
        System.out.println(new Date() +
                           "MAKING A 2nd JARFILE, COULD CAUSE A LOCK so closing old jarfile");
      }
      try {
        m_jarFile = new JarFile(m_file);
      }
      catch (Exception e) {
        // A failure to open is printed, and the catch around the entry loop absorbs whatever
        // follows from it.
        e.printStackTrace();
      }
      try {
        Enumeration e = m_jarFile.entries();
        while (e.hasMoreElements()) {
          JarEntry ze = (JarEntry) e.nextElement();
          NormalJarEntry zf = new NormalJarEntry(ze, this, m_jarFile);
          // Each entry is placed by its full entry name, creating folder nodes as needed.
          addJarEntry(this, zf.getFullJarEntryName(), zf);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      update();
      return true;
    }
    return false;
  }

  protected boolean closeOpenFiles() {
    for (int x = 0; x < m_commonFiles.size(); x++) {
      ( (CommonFile) m_commonFiles.elementAt(x)).close();
    }
    m_commonFiles = new Vector();
    return true;
  }

  protected boolean isCloseableNode() {
    return true;
  }

  /**
   * A missing archive file counts as already deleted. Otherwise the subtree is killed and the
   * handle closed before the file is removed, then the node is detached and marked deleted. If
   * File.delete fails, an InternalJar is still detached and marked deleted, while any other
   * archive is re-explored.
   */
  public boolean delete() {
    if (!m_file.exists()) {
      return true;
    }
    if (killTree()) {
      try {
        m_jarFile.close();
      }
      catch (Exception e) {
      }
      finally {
        m_jarFile = null;
      }
      if (m_file.delete()) {
        m_parent.removeSubDirectory(this);
        m_parent = null;
        m_wasDeleted = true;
        BrowserInternalFrame.modelUpdated(this);
        return true;
      }
      else {
        if (this instanceof InternalJar) {
          m_parent.removeSubDirectory(this);
          m_parent = null;
          m_wasDeleted = true;
          return true;
        }
        try {
          // m_explored must be reset, or explore would return without reloading the entries.
          m_explored = false;
          explore();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return false;
  }

  /**
   * After treeClose succeeds, the handle is closed so the file can be renamed. The node is then
   * re-explored and its type re-derived whether or not the rename worked, and retVal reports only
   * the rename.
   */
  public boolean rename(String newname) {
    if (m_wasDeleted) {
      return false;
    }
    if (treeClose()) {
      boolean retVal = true;
      String newpath = m_file.getParentFile().getAbsolutePath() + "/" +
          newname;
      newpath = newpath.replace('\\', '/');
      try {
        try {
          m_jarFile.close();
        }
        catch (Exception e) {
        }
        m_jarFile = null;
        File newfile = new File(newpath);
        if (m_file.renameTo(newfile)) {
          m_file = newfile;
          trickleRebuild();
          m_needsRebuild = false;
          m_parent.update();
        }
        else {
          retVal = false;
        }
        try {
          m_explored = false;
          explore();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        checkType();
        return retVal;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Into its own parent, the archive is duplicated through FileSystem.duplicate. Elsewhere it is
   * wrapped as a plain file, so the target's addFile receives the raw archive bytes.
   */
  public boolean copyTo(CommonDir choosenDir) {
    if (m_wasDeleted) {
      return false;
    }
    if (m_parent == choosenDir) {
      return FileSystem.duplicate(this, choosenDir);
    }
    return choosenDir.addFile(new NormalFile(m_file, m_parent));
  }

  /**
   * Refuses a move into the same parent or into this archive's path or below it. The
   * original is deleted only after addFile succeeds.
   */
  public boolean moveTo(CommonDir choosenDir) {
    if (m_wasDeleted) {
      return false;
    }
    if (m_parent == choosenDir) {
      return false;
    }
    // Appending "/" to both paths keeps "/x/ab" from counting as inside "/x/a", while "/x/a"
    // itself and "/x/a/b" are refused.
    if ((choosenDir.getFullPath().replace('\\', '/') + "/").startsWith(
        this.getFullPath().replace('\\', '/') + "/")) {
      return false;
    }
    if (choosenDir.addFile(new NormalFile(m_file, m_parent))) {
      delete();
      return true;
    }
    return false;
  }

  /**
   * Gives a plain-file view of the archive on disk, under the same parent.
   */
  public NormalFile getFileForJar() {
    return new NormalFile(m_file, m_parent);
  }

  public String getName() {
    return m_file.getName();
  }

  public long getSize() {
    return m_file.length();
  }

  public Date getLastModified() {
    return new Date(m_file.lastModified());
  }

  /**
   * A detached, deleted node returns the marker "!DELETED!" instead of a path; otherwise the path
   * is built from the parent the same way NormalFile does it.
   */
  public String getFullPath() {
    if (m_parent == null) {
      return "!DELETED!";
    }
    if (m_parent.getFullPath().endsWith("/") ||
        m_parent.getFullPath().endsWith("\\")) {
      return m_parent.getFullPath() + getName();
    }
    else {
      return m_parent.getFullPath() + "/" + getName();
    }
  }

  /**
   * Uses m_file's absolute path directly, whereas getFullPath is built from the parent's path.
   */
  public String getClassPathFile() {
    return m_file.getAbsolutePath();
  }
}
