/*
 * Wraps one ordinary file on disk as a leaf of the package tree and streams its bytes directly.
 * delete and rename act on disk first and update the parent node only when the file-system call
 * succeeds.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class NormalFile extends CommonFile {
  private File m_file;
  
  public NormalFile(File file, CommonDir parentCommonDir) {
    m_file = file;
    m_parentCommonDir = parentCommonDir;
  }

  public File theFile() {
    return m_file;
  }

  public InputStream getInputStream() throws IOException {
    return new FileInputStream(m_file);
  }

  public OutputStream getOutputStream() throws IOException {
    return new FileOutputStream(m_file);
  }

  public boolean delete() {
    boolean deleted = m_file.delete();
    if (deleted) {
      m_parentCommonDir.removeFile(this);
    }
    return deleted;
  }

  /**
   * Builds the new path in the same directory; when File.renameTo returns false, m_file is left
   * unchanged.
   */
  public boolean rename(String newname) {
    String sNewName = m_file.getParentFile().getAbsolutePath() + "/" + newname;
    sNewName = sNewName.replace('\\', '/');
    File newfile = new File(sNewName);
    if (m_file.renameTo(newfile)) {
      m_file = newfile;
      m_parentCommonDir.update();
      return true;
    }
    return false;
  }

  /**
   * No resource is held, so closing always succeeds.
   */
  public boolean close() {
    return true;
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
   * Derived from the parent's path rather than from m_file, adding a slash only when the parent
   * path lacks one: parent "/x/" and name "a" give "/x/a".
   */
  public String getFullPath() {
    String parentPath = super.
        m_parentCommonDir.getFullPath();
    if (parentPath.endsWith("/") || parentPath.endsWith("\\")) {
      return super.m_parentCommonDir.getFullPath() + getName();
    }
    else {
      return super.m_parentCommonDir.getFullPath() + "/" + getName();
    }
  }
}
