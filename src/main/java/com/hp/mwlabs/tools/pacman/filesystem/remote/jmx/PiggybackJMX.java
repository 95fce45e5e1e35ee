/*
 * Protocol handler for JMX application servers: it claims request text starting with "JMX:" or
 * "J2EE:" and exposes the servers kept in ServerProperties as connections. explore builds one
 * JMXConnection per stored server, holds them in m_servers, hands each to a status worker pool and
 * runs the pool's update once the list is complete, then notifies the browser model. explore does
 * its work only once until refresh clears the flag.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote.jmx;

import com.hp.mwlabs.tools.pacman.deployment.swing.ServerDescription;
import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractConnection;
import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractProtocolPiggyback;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.options.optionpanels.ServerProperties;

import java.util.Enumeration;
import java.util.Vector;

public class PiggybackJMX extends AbstractProtocolPiggyback {

         
  public boolean handlesRequest(String text) {
    if ((text.startsWith("JMX:")) || (text.startsWith("J2EE:"))) {
      return true;
    } else {
      return false;
    }
  }

  public PiggybackJMX() {
    m_name = "J2EE App Servers";
  }
       
  /**
   * Path-based connections are not supported here and always give null; connections come from the
   * host and port form below.
   */
  public AbstractConnection newConnection(String path) {
    return null;
  }

  public AbstractConnection newConnection(
    String connection,
    String host,
    int port,
    String mBeanDescription) {
    return new JMXConnection(connection, host, port, mBeanDescription, this);
  }
  
  /**
   * Clearing the flag first is what lets explore rebuild the server list; without it the call
   * would return at once.
   */
  public void refresh() {
  	explored = false;
  	explore();
  	BrowserInternalFrame.modelUpdated(this);
  }
  
  private boolean explored = false;
  
  private ConnectionStatusWorkerPool statusPool;
  
  /**
   * Returns false without doing anything when already explored, otherwise rebuilds the server list
   * and returns true.
   */
  public boolean explore() {
    if (explored) {
      return false;
    }
    explored = true;
    m_servers.removeAllElements();
    ServerProperties props = new ServerProperties();
    props.loadServers();
    Enumeration keys = props.keys();
    Vector workers = new Vector();
    ServerDescription description;
    String key;
    AbstractConnection newConnection = null;
    // A new pool, constructed with 5, is made on each exploration and sees only the connections
    // built in this pass.
    statusPool = new ConnectionStatusWorkerPool(5);
    while (keys.hasMoreElements()) {
      key = (String) keys.nextElement();
      description = props.getServerDescription(key);
      // Each connection is named "JMX:" plus the server alias. A deployment port that is not
      // numeric throws in the Integer conversion, and that server is then left out; Errors are
      // swallowed too, so one bad entry does not stop the loop.
      try {
        newConnection = newConnection(
            "JMX:"+description.getAlias(),
              description.getHostname(),
              (new Integer(description.getDeploymentPort()).intValue()),
              description.getServerDescription());
        m_servers.add(newConnection);
        statusPool.add((JMXConnection)newConnection);
      }
      catch (Exception e) { }
      catch (Error e) { }
    }
    statusPool.update();
    BrowserInternalFrame.modelUpdated(this);
    return true;
  }
}
