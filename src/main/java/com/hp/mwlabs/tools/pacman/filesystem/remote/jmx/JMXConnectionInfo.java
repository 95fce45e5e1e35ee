/*
 * Holds the host, port and credentials for one JMX server and performs calls against it. getAgent
 * resolves the host lazily and opens a new SecureMBeanServer connection on each call. agentExecute
 * uses that connection to invoke an operation. When the server answers with
 * RequiresLoginException, agentExecute runs login and then retries. login fills the credential
 * collectors from a dialog, from this object's authentication string or from a static host:port
 * map. The Subject obtained is kept and wraps later invocations through Invoker. buildDeployDoc
 * separately produces the XML deployment request for an archive or directory URL.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote.jmx;

import com.hp.mw.jmx.SecureMBeanServer;
import com.hp.mw.security.RequiresLoginException;
import com.hp.mw.security.collectors.Collector;
import com.hp.mwlabs.jmx.connector.tcp.ConnectorClient;
import com.hp.mwlabs.tools.pacman.deployment.swing.LoginDialog;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Frame;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.ObjectName;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.swing.JOptionPane;

/**
 * This class is the JMX connection definition and its operations
 */

public class JMXConnectionInfo {
    /**
     * Static, so every instance shares it: authentication strings keyed "host:port", filled by
     * copyAuthenticationToCollectors and read by login when no host frame is set.
     */
    private static HashMap m_authenticationMap = new HashMap(); // used to store authentication against each host 
    
    private String m_HostName;
    /**
     * Null until first resolved; setHostName resets it so the next lookup resolves the new host.
     */
    private InetAddress    m_socketAddress = null;
    private int            m_socketPort = 2000;
    private int            m_timeout = 10;
	
	private Frame m_hostFrame = null;
	
    /**
     * Set by login after a RequiresLoginException; while non-null, agentExecute runs the
     * invocation inside Subject.doAs.
     */
    private Subject m_subject;
    private String  m_authenticationString;
	/**
	 * Set true by login when the dialog is dismissed or no authentication string can be applied;
	 * agentExecute then returns null instead of retrying.
	 */
	private boolean loginCancelled = false;

    public JMXConnectionInfo( String p_hostName, int port, int timeout)
        throws Exception {
        setHostName(p_hostName);
        setPort(port);
        setTimeout(timeout);
    }
	
	public JMXConnectionInfo( String p_hostName, int port, int timeout, String authenticationString )
		throws Exception {
		this( p_hostName, port, timeout );
		setAuthenticationString( authenticationString );
	}

	private void initSocketAddress()
	{
        try 
		{
            // Resolves only while the address is null; an unknown host leaves it null, so
            // getInetAddress can return null and the next call tries again.
            if (m_socketAddress == null)
                m_socketAddress = InetAddress.getByName(m_HostName);
        }
		catch (UnknownHostException e) 
		{
            // the address stays unresolved
            m_socketAddress = null;
        }
	}
	
    /**
     * Each call builds a new connector client and connection; any Error from the connector is
     * rethrown as an Exception carrying the localized Not_Available text, so callers that catch
     * Exception see it.
     */
    public SecureMBeanServer getAgent() throws Exception
	{
		try
		{
			initSocketAddress();
			return new ConnectorClient() .connect(m_socketAddress, m_socketPort, 5000L, null);
		}
		catch (Error err) // catch and throw Exception for better handling upstairs
		{ 
			throw new Exception(java.util.ResourceBundle.getBundle("com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnectionInfo").getString("Not_Available")); 
		} 
	}

    public void setTimeout(int timeout) {
        m_timeout = timeout;
    }

    public int getTimeout() {
        return m_timeout;
    }

    public int getPort() {
        return m_socketPort;
    }

    public void setPort(int p_port) {
        m_socketPort = p_port;
    }

    public InetAddress getInetAddress() {
        initSocketAddress();
        return m_socketAddress;
    }
    
    public void setHostName( String p_host_name )
    { 
    	m_HostName = p_host_name; 
    	m_socketAddress = null; 
    }
    
    public String getHostName()
    { 
    	return m_HostName; 
    }

    public Set queryNames(String objectName) throws Exception {
        return getAgent().queryNames(new ObjectName(objectName), null);
    }

    public Object agentExecute(    String objectPattern,
                                   String functionName,
                                   Object[] params,
                                   String[] paramDesc)
        throws Exception  {
		// use the stored authentication string
        return agentExecute(objectPattern, functionName, params, paramDesc, m_authenticationString);
	}
	
	public Object agentExecute(    String objectPattern,
                                   String functionName,
                                   Object[] params,
                                   String[] paramDesc,
								   String authenticationString)
        throws Exception  {
		// Overwrites the stored string even with null, which makes a later login fall back to the
		// dialog or the host:port map.
		setAuthenticationString( authenticationString );
		SecureMBeanServer agent = getAgent();
		ObjectName object = new ObjectName(objectPattern);
		{
			// When the pattern matches registered names, the first one returned is invoked; with
			// no match the pattern itself is passed to invoke.
			Iterator iter = agent.queryNames(object,null).iterator();
			if ( iter.hasNext()) 
			{
				object = (ObjectName)iter.next();
			 }
		}
		
		int numTries = 0;
		int maxTries = 3;
		// Pre-increment gives at most three attempts (numTries 1, 2, 3); only
		// RequiresLoginException leads to a retry, other exceptions leave the method.
		while( ++numTries <= maxTries ) 
		{
			try 
			{
				Invoker ourInvoker = new Invoker(agent, object, functionName, params, paramDesc);
				if (m_subject!=null) 
				{
					return Subject.doAs(m_subject, ourInvoker);
				}
				else
				{
					return ourInvoker.run();
				}
			}
    
			catch (RequiresLoginException e) 
			{
				Collector[] collectors = e.getCollectors();
				// The new Subject replaces the old one even when null, so the next attempt runs
				// without a Subject and may trigger another login.
				m_subject = login(collectors, agent, m_hostFrame);
				if ( loginCancelled )
				{
					return null;
				}

				if (m_subject==null) 
				{
					// Clearing the string keeps the next login from reusing credentials that just
					// failed; with a host frame it shows the dialog instead.
					m_authenticationString = null;
				}
			}
		}
    
        // Display error message
        JOptionPane.showMessageDialog(MessageFactory.getMainFrame(),
          java.util.ResourceBundle.getBundle("com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnectionInfo").getString("Login_failed_Maximum_retries_exceeded"),
          java.util.ResourceBundle.getBundle("com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnectionInfo").getString("Request_failed"), JOptionPane.ERROR_MESSAGE);
        // Reached after three RequiresLoginException rounds; null is returned after the error
        // dialog, the same value as a cancelled login.
        return null;      
	}

	/**
	 * Builds the deployment document for the given archive or directory url.
	 */
	public String buildDeployDoc(URL url, String contextPath) {
		String lowerURL = url.toString().toLowerCase();
		boolean isDirectory = true;
		// The check ignores case, and the type below is taken in lower case. "Shop.EAR" gives type
		// "ear".
		if (lowerURL.endsWith(".jar") || lowerURL.endsWith(".ear") || lowerURL.endsWith(".war") || lowerURL.endsWith(".rar")) {
			isDirectory = false;
		}
		String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><j2ee-partition-service>";
		String type;
		// Any URL without one of the four archive extensions counts as a directory and is written
		// as a war with the directory mime type.
		if (isDirectory) {
			type = "war";
		} else {
			// archive type is taken from the url's extension
			type = lowerURL.substring(lowerURL.length() - 3);
		}
		String safeURL = getSafeURL(url);
		String doc = header + "<" + type + " url=\"" + safeURL + "\" ";
		// Only ear and war entries, directories included, get a context-path; jar and rar entries
		// and a null contextPath leave it out.
		if (contextPath != null && (type.equals("ear") || type.equals("war"))) {
			doc = doc + "context-path=\"" + contextPath + "\" ";
		}
		try {
			if (isDirectory) {
				doc = doc + "mime-type=\"application/x-java-directory\" />";
			} else {
				doc = doc + "mime-type=\"application/zip\" />";
			}
		} catch (Exception e) {
			doc = doc + "mimetype=\"application/zip\" />";
		}
		return doc + "</j2ee-partition-service>";
	}
	
	/**
	 * Wraps one MBean invoke as a PrivilegedExceptionAction so agentExecute can run it either
	 * directly or under Subject.doAs.
	 */
	public class Invoker implements PrivilegedExceptionAction {
        ObjectName m_object;
        String m_functionName;
        Object[] m_params;
        String[] m_paramDesc;
        SecureMBeanServer m_Agent;

        public Invoker(    SecureMBeanServer  p_Agent,
                            ObjectName p_obj,
                            String p_funcName,
                            Object[] p_params,
                            String[] p_paramDesc) {
            m_Agent = p_Agent;
            m_object    = p_obj;
            m_functionName = p_funcName;
            m_params    = p_params;
            m_paramDesc = p_paramDesc;
       }

        public Object run() throws Exception {
            return m_Agent.invoke(m_object, m_functionName, m_params, m_paramDesc);
        }
    }

	/**
	 * Fills each collector whose prompt text equals a key in the comma-separated key=value string,
	 * e.g. "a=1,b=2" sets the collector prompted "a" to "1"; collectors with no matching key keep
	 * their value. Returns false only for a null string, which login treats as a cancel.
	 */
	private boolean copyAuthenticationToCollectors( String authenticationString, Collector[] collectors )
	{
		if (authenticationString == null)
		{
			return false;
		}
		String port = Integer.toString(m_socketPort);
		// Records the string for this host and port before parsing, so later logins without a host
		// frame for the same server can find it.
		addSecurityDescriptor(m_HostName+":"+port, authenticationString);
		// parse our string into a map
		HashMap inputs = new HashMap();
		StringTokenizer stk = new StringTokenizer(authenticationString, ",");
		while (stk.hasMoreTokens()) {
			String tok = stk.nextToken();
			// parse each pair into key, value
			StringTokenizer pairtk = new StringTokenizer(tok, "=");
			String key = null, value = null;
			if (pairtk.hasMoreTokens()) {
				key = pairtk.nextToken();
				if (pairtk.hasMoreTokens()) {
					value = pairtk.nextToken();
				}
				inputs.put(key, value);
			}
		}
		for (int i = 0; i < collectors.length; i++) {
			String match = (String) inputs.get(collectors[i].getPrompt());
			if (match != null) {
				collectors[i].setValue(match);
			}
		}
		return true;
	}
	
	/**
	 * Picks the credential source: a dialog when a host frame exists and no authentication string
	 * is stored, the stored string when both exist, otherwise the stored string or the static
	 * host:port entry. It then logs in to the server with the filled collectors; a failed server
	 * login yields null, while a null server throws LoginException.
	 */
	public Subject login(Collector[] collectors, SecureMBeanServer managedServer, Frame hostFrame)
    throws LoginException {
		loginCancelled = false;
        LoginDialog gui = null;
        Subject       subject = null;

        // only secure servers support login
        if (managedServer instanceof SecureMBeanServer) {

                // ask the user when there is a frame and no stored authentication
                if (hostFrame != null && m_authenticationString == null) {
                    gui = new LoginDialog(hostFrame, managedServer, collectors, m_HostName);
                    // The dialog height grows by 100 pixels per collector; the width is fixed at
                    // 500.
                    gui.setSize(500,(collectors.length * 100));
                    SettingsManager.globalCenterWindow(gui);
                    gui.show();
                    if (! gui.isValid()) {
                            loginCancelled = true;
                            return null;
                    }


                } else {
					if ( hostFrame != null  && m_authenticationString != null)
					{
						if (! copyAuthenticationToCollectors( m_authenticationString, collectors)) {
							loginCancelled = true;
							return null;
						}
					}
					else 
					{
						String port = Integer.toString(m_socketPort);
						// use the stored descriptor for this host if present
                        if (m_authenticationString == null) {
							// Looked up only when no string is set; with no entry for host:port
							// the copy below gets null and the login counts as cancelled.
							m_authenticationString = getSecurityDescriptor(m_HostName + ":" + port);
						}

						// insert the authentication string into the credentials collectors
						if (! copyAuthenticationToCollectors(m_authenticationString, collectors)) {
							loginCancelled = true;
							return null;
						}
					}
                }

            // Storing the dialog's string makes later logins take the stored-string branch instead
            // of showing the dialog again.
            if (gui != null) {
                // set the auth string so we can utilize it later
				setAuthenticationString(gui.getAuthenticationString());
            }
            try {

                  // Any Throwable from the server login is printed and swallowed, so a rejected
                  // login shows up only as a null Subject.
                  subject = managedServer.login(collectors);
            } catch (Throwable t) {
                t.printStackTrace();
            }


            return subject;
        } else {
            throw new LoginException(java.util.ResourceBundle.getBundle("com.hp.mwlabs.tools.pacman.filesystem.remote.jmx.JMXConnectionInfo").getString("Does_not_support_authentication"));
        }
    }

    public void setHostFrame(Frame host)
    {
    	m_hostFrame = host;
    }

	public Frame getHostFrame()
	{
		return m_hostFrame;
	}
	
    public Subject getSubject() {
        return m_subject;
    }

    public void setSubject(Subject subject) {
        m_subject = subject;
    }
    
    public String getAuthenticationString() {
        return m_authenticationString;

    }
    public void setAuthenticationString( String authenticationString) {
        m_authenticationString = authenticationString;
        
    }
    
    public static void addSecurityDescriptor( String hosturlport, String descriptor)
    {
        m_authenticationMap.put( hosturlport, descriptor );
    }
    public static String getSecurityDescriptor( String hosturlport )
    {
        return (String)m_authenticationMap.get(hosturlport);
    }
    
    // normalises the url to the protocol:/// form
    private String getSafeURL(URL url) {
    	String safeURL;
    	String toStringURL = url.toString();
    	String protocol = url.getProtocol();
    	if(toStringURL.startsWith(protocol + ":///")) {
    		safeURL = toStringURL;
    	}
    	else if(toStringURL.startsWith(protocol + "://")) {
    		safeURL = protocol + ":/" + toStringURL.substring(protocol.length() + 1);
    	}
    	else if(toStringURL.startsWith(protocol + ":/")) {
    		safeURL = protocol + "://" + toStringURL.substring(protocol.length() + 1);
    	}
    	else {
    		safeURL = toStringURL;
    	}
    	
    	return safeURL;
    }

    /**
     * Returns the loginCancelled.
     * @return boolean
     */
    public boolean isLoginCancelled() {
        return loginCancelled;
    }

    /**
     * Sets the loginCancelled.
     * @param loginCancelled The loginCancelled to set
     */
    public void setLoginCancelled(boolean loginCancelled) {
        this.loginCancelled = loginCancelled;
    }

}
