/*
 * Keeps the target server's host and port for concrete managers, which implement deploy,
 * queryDeployed and undeploy and report each step through fireActionListenerActionPerformed. All
 * listeners are chained into one AWTEventMulticaster field, so one call reaches every registered
 * listener. The static deployLocally needs no instance: it looks up a configured server by name,
 * connects over JMX and invokes the remote deploy operation with a descriptor for a local
 * directory.
 */
package com.hp.mwlabs.tools.pacman.deployment;

import com.hp.mwlabs.tools.pacman.deployment.swing.ServerDescription;
import com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnectionInfo;
import com.hp.mwlabs.tools.pacman.options.optionpanels.ServerProperties;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Base of the deployment managers: the server's host and port, and the listeners told of each
 * deployment step.
 */
public abstract class DeploymentManager
{
  protected String m_hostname;

  protected int m_port;

  /**
   * Null while nobody listens. AWTEventMulticaster.add returns the listener itself for the first
   * one and a chain after that, and remove shrinks the chain back down to null.
   */
  private ActionListener m_actionListener = null;

  public DeploymentManager()
  {
  }

  public DeploymentManager(String hostname, int port)
  {
    m_hostname = hostname;
    m_port = port;
  }

  public String getHostname()
  {
    return m_hostname;
  }

  public void setHostname(String hostname)
  {
    m_hostname = hostname;
  }

  public int getPort()
  {
    return m_port;
  }

  public void setPort(int port)
  {
    m_port = port;
  }

  public synchronized void addActionListener(ActionListener listener)
  {
    m_actionListener = AWTEventMulticaster.add(m_actionListener, listener);
  }

  public synchronized void removeActionListener(ActionListener listener)
  {
    m_actionListener = AWTEventMulticaster.remove(m_actionListener, listener);
  }

  protected void fireActionListenerActionPerformed(ActionEvent event)
  {
    // The check covers a manager that never had a listener, or whose listeners have all been
    // removed.
    if (m_actionListener != null)
    {
      m_actionListener.actionPerformed(event);
    }
  }

  public abstract void deploy(String jar, String name, String objectName) throws Exception;

  public abstract String[] queryDeployed(String objectName) throws Exception;

  public abstract void undeploy(String archiveUrl, String name, String objectName) throws Exception;

  /**
   * Deploys a local directory in place under the given URI on the server named deploymentName,
   * or on the "localhost" server when it is null.
   */
  public static void deployLocally(String localDir, String uri, String deploymentName) throws Exception
  {
    // A fresh ServerProperties is loaded on each call, so the lookup uses the server list as
    // loadServers reads it at that moment.
    ServerProperties props = new ServerProperties();
    props.loadServers();
    ServerDescription server = props.getServerDescription(deploymentName == null ? "localhost" : deploymentName);
    // An unknown name fails at once. For the default case the message reads "Unknown server:
    // null", because it shows the argument as given.
    if (server == null)
    {
      throw new Exception("Unknown server: " + deploymentName);
    }
    // The deployment port is stored as text, so a non-numeric value makes parseInt throw
    // NumberFormatException out of this method.
    JMXConnectionInfo info = new JMXConnectionInfo(server.getHostname(), Integer.parseInt(server.getDeploymentPort()), 10);
    info.setHostFrame(MessageFactory.getMainFrame());
    // The directory's file: URL and the URI go into buildDeployDoc, and its returned string is the
    // descriptor argument of deploy.
    String descriptor = info.buildDeployDoc(new File(localDir).toURL(), uri);
    // The two arguments are the descriptor and a null String[][]. The signature strings must match
    // the remote operation's parameter types exactly, or JMX cannot find the operation.
    info.agentExecute(server.getServerDescription(), "deploy", new Object[] { descriptor, null }, new String[] {
                                                                                                              "java.lang.String",
                                                                                                              "[[Ljava.lang.String;" });
  }
}
