/*
 * Deploys and undeploys archives on a remote server by invoking operations on a named MBean
 * through a JMXConnectionInfo's agentExecute. deploy asks the MBean for its deployment directory,
 * streams the local file there with acceptFile, builds a descriptor with buildDeployDoc and calls
 * the deploy operation. It then confirms the result with isDeployed, which scans the URLs returned
 * by queryDeployed. undeploy builds the descriptor the same way from an archive URL, calls
 * undeploy, and checks that the archive is gone. Progress goes to action listeners with IDs 1, 4,
 * 5, 6 and 7, and m_connectionInfo must be set by a constructor with arguments or by setConnection
 * before any remote call.
 */
package com.hp.mwlabs.tools.pacman.deployment;

import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnectionInfo;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class JMXDeploymentManager extends DeploymentManager
{

  /**
   * Connection used by every remote call; it stays null after the no-argument constructor until
   * setConnection is called.
   */
  JMXConnectionInfo m_connectionInfo;

  public JMXDeploymentManager(String hostname, int port) throws Exception
  {
    super(hostname, port);
    m_connectionInfo = new JMXConnectionInfo(m_hostname, m_port, 10);
    m_connectionInfo.setHostFrame(MessageFactory.getMainFrame());
  }

  public JMXDeploymentManager(String hostname, int port, String serverIdentifier) throws Exception
  {
    super(hostname, port);
    m_connectionInfo = new JMXConnectionInfo(m_hostname, m_port, 10);
    // The server identifier is handed to the connection as its authentication string; otherwise
    // this matches the two-argument constructor.
    m_connectionInfo.setAuthenticationString(serverIdentifier);
    m_connectionInfo.setHostFrame(MessageFactory.getMainFrame());
  }

  public JMXDeploymentManager()
  {
    super();
  }

  /**
   * Replaces the connection and copies its host name and port into this manager, so m_hostname and
   * m_port keep matching the connection actually used.
   */
  public void setConnection(JMXConnectionInfo connectionInfo)
  {
    m_connectionInfo = connectionInfo;
    setHostname(m_connectionInfo.getHostName());
    setPort(m_connectionInfo.getPort());
    if (m_connectionInfo.getHostFrame() == null)
    {
      m_connectionInfo.setHostFrame(MessageFactory.getMainFrame());
    }
  }

  public void deploy(String jarFilePath, String name, String objectName) throws Exception
  {
    File jarFile = new File(jarFilePath);
    String jarFileName = jarFile.getName();
    String deployName = name;
    // With no name given, the deploy name is the file name without its last four characters,
    // prefixed with a slash: "home.jar" becomes "/home". A file name shorter than four characters
    // makes substring throw.
    if (deployName == null)
    {
      String fileName = (new File(jarFilePath)).getName();
      int spos = fileName.length() - 4;
      deployName = "/" + fileName.substring(0, spos);
    }

    System.out.println("Connecting");

    String deploydir = "";

    fireActionListenerActionPerformed(new ActionEvent(this,
                                                      0x01,
                                                      ResourceManager.getString(JMXDeploymentManager.class,
                                                                                "Establishing_connection...")));

    // Ask the server where deployed archives go
    deploydir = (String) m_connectionInfo.agentExecute(objectName, "getDeploymentDirectory", new Object[] {}, new String[] {});

    // Remote destination of the archive, for example "/srv/deploy" + "/" + "home.jar" gives
    // "/srv/deploy/home.jar".
    String fileDest = deploydir + "/" + jarFileName;

    System.out.println("Transfering");
    // The packet count is 1 because the whole file goes over in the single acceptFile call below.
    fireActionListenerActionPerformed(new ActionEvent(this,
                                                      4,
                                                      ResourceManager.getString(JMXDeploymentManager.class,
                                                                                "Sending_Archive"),
                                                      1));

    File archiveFile = new File(jarFilePath);
    String archiveName = archiveFile.getName();
    String fDest = archiveName.substring(0, archiveName.length() - 4);
    FileInputStream fis = new FileInputStream(archiveFile);

    // pass the buffer
    Object[] acceptFileArgs = new Object[2];
    // The open stream itself is the first argument, matching the two-entry signature; it is closed
    // in the finally block whether or not the call throws.
    acceptFileArgs[0] = fis;
    acceptFileArgs[1] = fileDest;
    String[] sig = new String[] { "java.io.InputStream", "java.lang.String" };
    try
    {
      m_connectionInfo.agentExecute(objectName, "acceptFile", acceptFileArgs, sig);
    }
    finally
    {
      fis.close();
    }

    fireActionListenerActionPerformed(new ActionEvent(this,
                                                      0x05, // Updating
                                                            // Progress
                                                      ResourceManager.getString(JMXDeploymentManager.class,
                                                                                "Sent_Packet")));
    URL url = new URL("file://" + fileDest.replace('\\', '/'));
    url.toString();

    System.out.println("Configuring");
    fireActionListenerActionPerformed(new ActionEvent(this,
                                                      6,
                                                      ResourceManager.getString(JMXDeploymentManager.class,
                                                                                "Configuring_remote_server...")));
    String descriptor = m_connectionInfo.buildDeployDoc(url, deployName);
    System.out.println("Descriptor:\n" + descriptor);

    // The second argument is passed as null, and the signature string names its type, a
    // two-dimensional String array.
    m_connectionInfo.agentExecute(objectName, "deploy", new Object[] { descriptor, null }, new String[] {
                                                                                                        "java.lang.String",
                                                                                                        "[[Ljava.lang.String;" });

    // Check for errors
    if (isDeployed(fileDest, objectName))
    {
      // Success is reported with HTTP_OK so listeners can handle it like the response code the
      // HTTP manager reports; an archive that cannot be found after deploy raises the exception
      // below instead.
      fireActionListenerActionPerformed(new ActionEvent(this,
                                                        7,
                                                        ResourceManager.getString(JMXDeploymentManager.class,
                                                                                  "Response_Code"),
                                                        HttpURLConnection.HTTP_OK));
    }
    else
    {
      throw new Exception("Deployment failed due to an unreported server error. Please consult your server log.");
    }
  }

  /**
   * Returns true when any URL from queryDeployed has a path equal to fileDest, ignoring case and
   * slash direction. Entries that are not valid URLs are skipped.
   */
  private boolean isDeployed(String fileDest, String objectName) throws Exception
  {
    System.out.println("Verifying");
    String deployedArchiveUrls[] = queryDeployed(objectName);

    String toFind = fileDest.replace('\\', '/');
    for (int i = 0; i < deployedArchiveUrls.length; i++)
    {
      URL url;
      try
      {
        url = new URL(deployedArchiveUrls[i]);
      }
      catch (MalformedURLException e)
      {
        continue;
      }
      String path = url.getPath().replace('\\', '/');
      System.out.println("Compareing " + path + " to " + toFind);
      if (path.compareToIgnoreCase(toFind) == 0)
      {
        System.out.println("Found");
        return true;
      }
      System.out.println("Compareing " + path + " to /" + toFind);
      if (path.compareToIgnoreCase("/" + toFind) == 0)
      {
        System.out.println("Found");
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the array from the MBean's getDeployedArchiveURLs operation as is, with no copy and no
   * filtering.
   */
  public String[] queryDeployed(String objectName) throws Exception
  {
    return (String[]) m_connectionInfo.agentExecute(objectName, "getDeployedArchiveURLs", new Object[] {}, new String[] {});
  }

  /**
   * Undeploys an archive
   * 
   * @param archiveUrl
   *          The URL of the deployed archive
   * @param name
   *          The name used in the deployment descriptor
   * @param objectName
   *          The name of the MBean handling the deployment
   * @throws Exception
   */
  public void undeploy(String archiveUrl, String name, String objectName) throws Exception
  {
    String descriptor = "";

    fireActionListenerActionPerformed(new ActionEvent(this,
                                                      0x01,
                                                      ResourceManager.getString(JMXDeploymentManager.class,
                                                                                "Establishing_connection...")));

    // A malformed archiveUrl throws here, before anything is sent to the server.
    URL url = new URL(archiveUrl);

    // The descriptor is built the same way as in deploy, from the archive URL and the deploy name.
    descriptor = m_connectionInfo.buildDeployDoc(url, name);

    System.out.println("descriptor is: " + descriptor);

    fireActionListenerActionPerformed(new ActionEvent(this,
                                                      6,
                                                      ResourceManager.getString(JMXDeploymentManager.class,
                                                                                "Configuring_remote_server...")));

    // After the operation returns, the archive URL's path is looked up with isDeployed; if it is
    // still listed, an exception is thrown and no success event is fired.
    m_connectionInfo.agentExecute(objectName, "undeploy", new Object[] { descriptor }, new String[] { "java.lang.String" });

    // verify that the archive was removed properly
    if (isDeployed((new URL(archiveUrl)).getPath(), objectName))
    {
      throw new Exception("Undeployment failed due to an unreported server error. Please consult your server log.");
    }
    fireActionListenerActionPerformed(new ActionEvent(this,
                                                      7,
                                                      ResourceManager.getString(JMXDeploymentManager.class,
                                                                                "Response_Code"),
                                                      HttpURLConnection.HTTP_OK));
  }

}
