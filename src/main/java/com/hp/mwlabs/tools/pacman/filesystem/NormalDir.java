/*
 * Represents a real directory on disk as a node in the package tree, classifies it by the
 * deployment descriptors it holds, and fills its children lazily. explore lists the directory
 * once. It makes each archive that Const.isJar recognises into a NormalJar child, each other
 * subdirectory into a NormalDir, and each remaining file into a NormalFile. newFileCheck repeats
 * that scan for entries not yet known. addFile copies a file's bytes onto disk under a name that
 * does not clash, then registers the copy the same way. Most mutators do nothing once m_wasDeleted
 * is set, and checktype recomputes the type string after changes.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.filesystem.utils.CreateJar;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

public class NormalDir extends CommonDir {
  /**
   * Directory on disk that this node stands for; getName, getFullPath and the listing in explore
   * all read it, and a successful rename replaces it.
   */
  protected File m_file;

  public NormalDir(File file) {
    m_file = file;
    // The one-argument constructor marks a root node; checktype returns early for "file_system",
    // so a root is never reclassified.
    m_type = "file_system";
    checktype();
  }

  public NormalDir(File file, CommonDir parent) {
    m_file = file;
    m_parent = parent;
    m_type = "NORMAL_FOLDER";
    checktype();
  }

  /**
   * Derives the folder type from marker files checked in a fixed order, where the first match
   * wins: ejb-jar.xml, application-client.xml, ra.xml, web.xml, application.xml, default.service,
   * taglib.tld. Suffixes are appended afterwards. For example, a folder with WEB-INF/web.xml,
   * build.xml and META-INF/MANIFEST.MF becomes WAR_FOLDER_ANT_MANIFEST.
   */
  public void checktype() {
    if (m_type.equals("file_system")) {
      return;
    }
    // Reset first so that suffixes from an earlier call are not appended a second time.
    m_type = "NORMAL_FOLDER";
    String location = m_file.getAbsolutePath();
    if (new File(location + "/META-INF/ejb-jar.xml").exists()) {
      m_type = "EJB_FOLDER";
      // A companion descriptor next to ejb-jar.xml refines EJB_FOLDER further; web.xml below gets
      // the same treatment.
      if (new File(location + "/META-INF/hp-ejb-jar.xml").exists()) {
        m_type = "HP_EJB_FOLDER";
      }
    }
    else if (new File(location + "/META-INF/application-client.xml").exists()) {
      m_type = "APPCLIENT_FOLDER";
    }
    else if (new File(location + "/META-INF/ra.xml").exists()) {
      m_type = "RAR_FOLDER";
    }
    else if (new File(location + "/WEB-INF/web.xml").exists()) {
      m_type = "WAR_FOLDER";
      if (new File(location + "/WEB-INF/hp-web.xml").exists()) {
        m_type = "HP_WAR_FOLDER";
      }
    }
    else if (new File(location + "/META-INF/application.xml").exists()) {
      m_type = "EAR_FOLDER";
    }
    else if (new File(location + "/default.service").exists()) {
      m_type = "SAR_FOLDER";
    }
    else if (new File(location + "/META-INF/taglib.tld").exists()) {
      m_type = "TAGLIB_FOLDER";
    }
    // Suffixes apply even when no descriptor matched, giving for example NORMAL_FOLDER_ANT.
    if (new File(location + "/build.xml").exists()) {
      m_type += "_ANT";
    }
    if (new File(location + "/META-INF/MANIFEST.MF").exists()) {
      m_type += "_MANIFEST";
    }
  }

  /**
   * Adds children for disk entries that appeared since the last scan, with fileExists filtering by
   * name those already known. Entries that vanished from disk are not removed here.
   */
  public void newFileCheck() {
    if (m_wasDeleted) {
      return;
    }
    File files[] = m_file.listFiles();
    // listFiles returns null when the path is not a readable directory.
    if (files == null) {
      return;
    }
    for (int x = 0; x < files.length; x++) {
      if (!fileExists(files[x].getName())) {
        String type = Const.isJar(files[x]);
        if (!files[x].isDirectory() && type != null) {
          try {
            // An archive that NormalJar cannot open falls back to being listed as a plain file.
            addSubDirectory(new NormalJar(files[x], this, type));
          }
          catch (Exception e) {
            m_commonFiles.add(new NormalFile(files[x], this));
          }
        }
        else if (files[x].isDirectory()) {
          addSubDirectory(new NormalDir(files[x], this));
        }
        else if (!files[x].isDirectory() && Const.isJar(files[x]) == null) {
          m_commonFiles.add(new NormalFile(files[x], this));
        }
      }
    }
    checktype();
    return;
  }

  /**
   * Plain directories are written in place, so they report no pending rebuild.
   */
  public boolean getNeedsRebuild() {
    return false;
  }

  /**
   * FileSystem.paste must approve first. The target name then gets a counter prefix until it is
   * free: if a.txt exists, 1_a.txt is tried, then 2_a.txt, and so on.
   */
  public boolean addFile(CommonFile file) {
    if (m_wasDeleted) {
      return false;
    }
    if (!FileSystem.paste(file, this)) {
      return false;
    }
    try {
      String name = "";
      boolean again = false;
      int append = 0;
      name += m_file.getAbsolutePath() + "/" + file.getName();
      File newFile;
      do {
        newFile = new File(name);
        if (newFile.exists()) {
          append++;
          again = true;
          name = m_file.getAbsolutePath() + "/" + append + "_" + file.getName();
        }
        else {
          again = false;
        }
      }
      while (again == true);
      // Copies in 1024-byte chunks from the source node's own stream.
      byte buffer[] = new byte[1024];
      int bytesRead = 0;
      FileOutputStream out = new FileOutputStream(newFile);
      InputStream in = null;
      try {
        in = file.getInputStream();
        while ( (bytesRead = in.read(buffer)) != -1) {
          out.write(buffer, 0, bytesRead);
        }
        in.close();
      }
      catch (Exception e) {
        // Both streams are closed before rethrowing so neither file is left open. The outer
        // handler turns the error into false.
        try {
          in.close();
        }
        catch (Exception ex) {
        }
        try {
          out.close();
        }
        catch (Exception ex) {
        }
        throw e;
      }
      out.close();
      // Classification happens only after the output is closed, and a recognised archive is
      // registered as a NormalJar child.
      String type = Const.isJar(newFile);
      if (type != null) {
        try {
          addSubDirectory(new NormalJar(newFile, this, type));
        }
        catch (Exception e) {
          m_commonFiles.add(new NormalFile(newFile, this));
        }
      }
      else {
        m_commonFiles.add(new NormalFile(newFile, this));
      }
      update();
      checktype();
      return true;
    }
    catch (Exception e) {
      // Any I/O or archive failure during the copy is reported as false.
      return false;
    }
  }

  /**
   * Only drops the node from the list; deleting on disk is left to the caller, as
   * NormalFile.delete does before calling this.
   */
  public boolean removeFile(CommonFile file) {
    m_commonFiles.removeElement(file);
    checktype();
    return true;
  }

  /**
   * Creates a path one segment at a time. When the name contains a slash, only the first folder is
   * handled here and the remainder is passed to newDirectory on the resulting child. An existing
   * directory of that name is reused, and a name already taken by a file yields null.
   */
  public CommonDir newDirectory(String name) {
    if (m_wasDeleted) {
      return null;
    }
    // Exploring first lets checkDup see the children that already exist on disk.
    explore();
    String pathLeft = null;
    if (nextSlash(name) >= 0) {
      pathLeft = chopNextFolder(name);
      name = getFolder(name);
    }
    Object dup = checkDup(name);
    if (dup == null) {
      File newfile = new File(getFullPath() + "/" + name);
      newfile.mkdirs();
      CommonDir newNodeOfInterest = new NormalDir(newfile, this);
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
   * Creates a disk directory named after dir and returns a new explored node for it; unlike the
   * String form, this method does not add the node to m_subDirectories.
   */
  public CommonDir newDirectory(CommonDir dir) {
    if (m_wasDeleted) {
      return null;
    }
    File newfile = new File(getFullPath() + "/" + dir.getName());
    newfile.mkdirs();
    CommonDir newNodeOfInterest = new NormalDir(newfile, this);
    newNodeOfInterest.explore();
    return newNodeOfInterest;
  }

  public boolean removeSubDirectory(CommonDir subDirectory) {
    if (m_wasDeleted) {
      return false;
    }
    m_subDirectories.remove(subDirectory);
    return true;
  }

  public boolean addSubDirectory(CommonDir subDirectory) {
    if (m_wasDeleted) {
      return false;
    }
    m_subDirectories.add(subDirectory);
    update();
    return true;
  }

  public void trickleRebuild() {
  }

  public boolean rebuildSubTree() {
    return false;
  }

  /**
   * Delegates to CreateJar.rebuildJar with this directory.
   */
  public boolean rebuild() {
    if (m_wasDeleted) {
      return false;
    }
    return CreateJar.rebuildJar(this);
  }

  /**
   * Runs once per node: after m_explored is set, later calls return false without rescanning.
   */
  public boolean explore() {
    if (m_wasDeleted) {
      return false;
    }
    if (!m_explored) {
      m_explored = true;
      File files[] = m_file.listFiles();
      if (files == null) {
        // An unreadable directory is treated as empty but still counts as explored.
        files = new File[0];
      }
      for (int x = 0; x < files.length; x++) {
        String type = Const.isJar(files[x]);
        if (!files[x].isDirectory() && type != null) {
          try {
            addSubDirectory(new NormalJar(files[x], this, type));
          }
          catch (Exception e) {
            m_commonFiles.add(new NormalFile(files[x], this));
          }
        }
        else if (files[x].isDirectory()) {
          addSubDirectory(new NormalDir(files[x], this));
        }
        else if (!files[x].isDirectory() && Const.isJar(files[x]) == null) {
          m_commonFiles.add(new NormalFile(files[x], this));
        }
      }
      update();
      return true;
    }
    return false;
  }

  /**
   * killTree must succeed before the directory itself is removed, and File.delete removes only an
   * empty directory. On failure, explore is called on the node again.
   */
  public boolean delete() {
    if (killTree()) {
      if (m_file.delete()) {
        // Detaching from the parent and marking the node deleted makes later calls on this node
        // refuse.
        m_parent.removeSubDirectory(this);
        m_parent = null;
        m_wasDeleted = true;
        return true;
      }
      else {
        explore();
      }
    }
    return false;
  }

  /**
   * treeClose must succeed before renaming; the new path is the parent's full path plus newname,
   * with backslashes turned into slashes.
   */
  public boolean rename(String newname) {
    if (m_wasDeleted) {
      return false;
    }
    String newpath = getParentDir().getFullPath() + "/" + newname;
    newpath = newpath.replace('\\', '/');
    if (treeClose()) {
      File newfile = new File(newpath);
      boolean retVal = m_file.renameTo(newfile);
      if (retVal) {
        // After a successful rename m_file points to the new location, the parent is refreshed and
        // the type is re-derived.
        m_file = newfile;
        m_parent.update();
        explore();
        checktype();
        return true;
      }
      else {
        explore();
      }
    }
    return false;
  }

  protected boolean isCloseableNode() {
    return true;
  }

  /**
   * Closes every file child, then drops them all by replacing the list.
   */
  protected boolean closeOpenFiles() {
    for (int x = 0; x < m_commonFiles.size(); x++) {
      ( (CommonFile) m_commonFiles.elementAt(x)).close();
    }
    m_commonFiles = new Vector();
    return true;
  }

  public String getName() {
    return m_file.getName();
  }

  /**
   * Directories report 0; only files and archives report a length.
   */
  public long getSize() {
    return 0;
  }

  public Date getLastModified() {
    return new Date(m_file.lastModified());
  }

  public String getClassPathFile() {
    return getFullPath();
  }

  public String getFullPath() {
    return m_file.getAbsolutePath();
  }

}
