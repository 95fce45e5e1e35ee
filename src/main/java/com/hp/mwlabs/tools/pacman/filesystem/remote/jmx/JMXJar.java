/*
 * Presents an archive that lives on a remote application server as a NormalJar, reaching it
 * through a JMXConnectionInfo. Each instance starts REMOTE, and the first call that needs the
 * contents goes through explore, which downloads the archive into a temp directory through the
 * agent's requestFile operation. On success the state becomes LOCAL and the overridden methods
 * delegate to NormalJar from then on. rebuild pushes the changed local copy back with
 * JMXDeploymentManager.deploy, and delete undeploys the remote application. Until the copy is
 * local, size, date, name and close return placeholder values rather than downloading.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote.jmx;

import com.hp.mwlabs.tools.pacman.deployment.JMXDeploymentManager;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalFile;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.filesystem.TempDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.jar.JarFile;

public class JMXJar extends NormalJar {

  private String m_remoteURL;
  /**
   * REMOTE until a download succeeds (LOCAL); FAILED is set only when an exception escapes
   * switchToLocal, and since explore retries only from REMOTE, FAILED stays for the life of the
   * object.
   */
  private int m_state = REMOTE;
  private static final int REMOTE = 1;
  private static final int LOCAL = 2;
  private static final int FAILED = 3;
  private JMXConnectionInfo m_connection_info = null;
  /**
   * Last path element of the remote URL, used both as the temp file name and as the display name
   * while not local.
   */
  private String m_filename;
  /**
   * Server type string, passed as the MBean description to agentExecute, deploy and undeploy.
   */
  private String m_mBeanDescription = null;

  /**
   * The file name and type come from the URL's path: a path of "/apps/shop.war" gives "shop.war"
   * and NORMAL_WAR, and an unrecognised extension falls back to NORMAL_JAR. If the URL does not
   * parse, the constructor returns with only the server type and URL set.
   */
  public JMXJar(
    String theRemoteURL,
    CommonDir theParent,
    String theServerType,
    JMXConnectionInfo connection) {
    m_mBeanDescription = theServerType;
    m_remoteURL = theRemoteURL;
    URL url = null;
    File file = null;
    try {
      url = new URL(m_remoteURL);
    } catch (Exception ex) {
      return;
    }
    file = new File(url.getFile());
    m_parent = theParent;
    m_filename = file.getName();
    m_type = Const.isJar(m_filename);
    m_connection_info = connection;
    if (m_type == null) {
      m_type = Const.NORMAL_JAR;
    }
  }

  /**
   * Does nothing once LOCAL. The early returns for a missing temp file, a null stream or a failed
   * copy leave the state REMOTE, so the next explore tries the download again.
   */
  private void switchToLocal() {
    InputStream stream = null;
    if (m_state == LOCAL) {
      return;
    }
    try {
      TempDir tmp = new TempDir();
      // Target is the file name inside a fresh TempDir's class path directory, with backslashes
      // turned into forward slashes.
      m_file =
        new File(
          (tmp.getClassPathFile() + '/' + m_filename).replace('\\', '/'));
      try {
        // A failure here is ignored on purpose; the exists check below is what decides whether the
        // download can go on.
        m_file.createNewFile();
      } catch (Exception e) {
      }
      if (!m_file.exists()) {
        MessageFactory.warn(
          "couldn't create temp file, is "
            + SettingsManager.getTempDirectory()
            + " drive full or temp dir doesn't exist or invalid permissions on dir?\n"
            + "please check and try again");
        return;
      }
    
      System.out.println("switching " + m_filename + " to local file started:"+new Date());
      // Invokes requestFile on the server MBean with the remote URL as its only String argument
      // and expects an InputStream back.
      stream =
        (InputStream) m_connection_info.agentExecute(
          m_mBeanDescription,
          "requestFile",
          new Object[] { m_remoteURL },
                        new String[] { "java.lang.String" });
      if (stream == null) {
        System.out.println("Failed Remote stream for " + m_filename);
        return;
      }
      try {
                acceptFile(stream, m_file.getCanonicalPath());
      } catch (IOException e) {
        MessageFactory.warn(e);
        e.printStackTrace();
        return;
      }
            
            System.out.println("switching " + m_filename + " to local file complete:"+new Date());

      // LOCAL must be set before checkType, because the override below only delegates to NormalJar
      // in that state; clearing m_explored makes the next NormalJar explore read the new file.
      m_jarFile = new JarFile(m_file);
      m_explored = false;
      m_state = LOCAL;
      checkType();
    } catch (Exception ex) {
      MessageFactory.warn(ex);
      ex.printStackTrace();
      m_state = FAILED;
    } finally {          
        try {
                if (m_jarFile !=null) {
                        this.m_jarFile.close();
                }
        } catch (Exception ignored) {
              }
          m_jarFile=null;
    }
  }

  /**
   * The application name is the last element of the remote URL with its final four characters cut
   * and a slash added, so ".../shop.war" gives "/shop". Returns false on any undeploy failure; the
   * parent is refreshed only on success.
   */
  public boolean delete() {
    JMXDeploymentManager manager;
    URL url = null;
    File file = null;
    try {
      url = new URL(m_remoteURL);
    } catch (Exception ex) {
    }
    file = new File(m_remoteURL);
    String application_name = file.getName();
    application_name = application_name.substring(0, application_name.length() - 4);
    application_name = "/" + application_name;
    try {
      manager = new JMXDeploymentManager();
      manager.setConnection(m_connection_info);
      manager.undeploy(m_remoteURL, application_name, m_mBeanDescription);
    } catch (Exception ex) {
      MessageFactory.warn(ex);
      ex.printStackTrace();
      return false;
    }
    m_parent.refresh();
    return true;
  }

  /**
   * Downloads first if needed, then deploys the local file's absolute path only when NormalJar's
   * rebuild reported success; a deploy exception gives false.
   */
  public boolean rebuild() {
    explore();
    boolean jarrebuilt = false;
    if (m_state == LOCAL) {
      jarrebuilt = super.rebuild();
    }

    if (jarrebuilt) {
      JMXDeploymentManager manager;
      try {
        manager = new JMXDeploymentManager();
        manager.setConnection(m_connection_info);
        manager.deploy(
          m_file.getAbsolutePath(),
          null,
          m_mBeanDescription);
      } catch (Exception ex) {
        MessageFactory.warn(ex);
        ex.printStackTrace();
        return false;
      }

      return true;
    } else {
      return false;
    }
  }

  public boolean rename(String newname) {
    explore();
    if (m_state == LOCAL)
      return super.rename(newname);
    else
      return false;
  }

  /**
   * Returns 0 while not local, so a listing does not force a download.
   */
  public long getSize() {
    if (m_state == LOCAL)
      return super.getSize();
    else
      return 0;
  }

  /**
   * While not local the current time stands in for the remote file's date.
   */
  public Date getLastModified() {
    if (m_state == LOCAL)
      return super.getLastModified();
    else
      return new Date();
  }

  /**
   * The one place that starts a download; every content operation below calls it first and then
   * acts only if the state reached LOCAL.
   */
  public boolean explore() {
    if (m_state == REMOTE)
      switchToLocal();

    if (m_state == LOCAL) {
      return super.explore();
    } else {
      return false;
    }
  }

  public boolean copyTo(CommonDir toDir) {
    explore();
    if (m_state == LOCAL)
      return super.copyTo(toDir);
    else
      return false;
  }

  public boolean moveTo(CommonDir toDir) {
    explore();
    if (m_state == LOCAL)
      return super.copyTo(toDir);
    else
      return false;
  }

  public void checkType() {
    if (m_state == LOCAL)
      super.checkType();
  }

  public boolean addFile(CommonFile file) {
    explore();
    if (m_state == LOCAL)
      return super.addFile(file);
    else
      return false;
  }

  public CommonDir newDirectory(String name) {
    explore();
    if (m_state == LOCAL)
      return super.newDirectory(name);
    else
      return null;
  }

  public CommonDir newDirectory(CommonDir templateDir) {
    explore();
    if (m_state == LOCAL)
      return super.newDirectory(templateDir);
    else
      return null;
  }

  public boolean removeFile(CommonFile file) {
    explore();
    if (m_state == LOCAL)
      return super.removeFile(file);
    else
      return false;
  }

  public void trickleRebuild() {
    explore();
    if (m_state == LOCAL)
      super.trickleRebuild();
  }

  public boolean removeSubDirectory(CommonDir subdir) {
    explore();
    if (m_state == LOCAL)
      return super.removeSubDirectory(subdir);
    else
      return false;
  }

  public boolean addSubDirectory(CommonDir subDirectory) {
    explore();
    if (m_state == LOCAL)
      return super.addSubDirectory(subDirectory);
    else
      return false;
  }

  public boolean rebuildSubTree() {
    explore();
    if (m_state == LOCAL)
      return super.rebuildSubTree();
    else
      return false;
  }

  /**
   * With no local copy there is nothing to close, so this reports success.
   */
  public boolean close() {
    if (m_state == LOCAL)
      return super.close();
    else
      return true;
  }

  public NormalFile getFileForJar() {
    explore();
    if (m_state == LOCAL)
      return super.getFileForJar();
    else
      return null;
  }

  /**
   * Before download the name comes from the URL, so the node can be shown without contacting the
   * server.
   */
  public String getName() {
    if (m_state == LOCAL)
      return super.getName();
    else
      return m_filename;
  }

  public String getClassPathFile() {
    explore();
    if (m_state == LOCAL)
      return super.getClassPathFile();
    else
      return null;
  }

  /**
   * Copies the stream into the file in 1024-byte chunks until read returns -1, replacing any
   * earlier contents. The nested finally closes the output even if closing the input throws.
   */
  private void acceptFile(InputStream in, String filename) throws IOException {
    FileOutputStream out = new FileOutputStream(filename);
    int count = 0;
    byte b[] = new byte[1024];

    try {
      while ((count = in.read(b)) != -1)
        out.write(b, 0, count);
    } finally {
      try {
        in.close();
      } finally {
        out.close();
      }
    }
  }

}
