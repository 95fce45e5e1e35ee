/*
 * Probes one JMXConnection in the background and records whether its server can be reached.
 * construct runs off the event thread: it stops early when the connection has no info object or
 * the host does not resolve, otherwise it opens an agent and treats any exception as unavailable.
 * finished then copies the status and message onto the connection, which drive its tree icon and
 * tooltip, and repaints the trees. The state field lets ConnectionStatusWorkerPool start each
 * worker once.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote.jmx;

import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.SwingWorker;

public class ConnectionStatusWorker extends SwingWorker
{

	private JMXConnection m_connectionToMonitor;
	private boolean m_done = false;
	private int m_connectionStatus = JMXConnection.STATUS_UNKNOWN;
	/**
	 * Goes from UNRUN to RUNNING when the pool picks this worker, and to DONE in finished; the
	 * pool starts only UNRUN workers.
	 */
	private int m_state = STATE_UNRUN;
	private String m_lastError;
	
	public static final int STATE_UNRUN=0;
	public static final int STATE_RUNNING=1;
	public static final int STATE_DONE=2;
	
	public ConnectionStatusWorker(JMXConnection p_connection_to_monitor)
	{
		m_connectionToMonitor = p_connection_to_monitor;
	}


    //Compute the value to be returned by the <code>get</code> method. 
    public Object construct() {
		m_done = false;
		m_connectionStatus = JMXConnection.STATUS_UNKNOWN;

		if (m_connectionToMonitor.getConnectionInfo() == null) 
		{
			m_connectionStatus = JMXConnection.STATUS_UNAVAILABLE;
			m_lastError = "Failed to resolve Inet Address.";
			return null;
		}

        if (m_connectionToMonitor.getConnectionInfo().getInetAddress()==null) {
            m_connectionStatus = JMXConnection.STATUS_UNAVAILABLE;
			m_lastError = "Failed to resolve Inet Address.";
			return null;
        }

		try
		{
            // The agent is opened only to test reachability; the returned server object is
            // discarded.
            m_connectionToMonitor.getConnectionInfo().getAgent();
		}
		catch(Exception e)
		{
			m_lastError = e.getMessage();
			m_connectionStatus=JMXConnection.STATUS_UNAVAILABLE;
            return null;
		}
        m_connectionStatus=JMXConnection.STATUS_AVAILABLE;
		m_lastError = "Server available.";
		return null;
    }

    //Called on the event dispatching thread (not on the worker thread)
    //after the <code>construct</code> method has returned.
    public void finished() {
		try
		{
			m_connectionToMonitor.setStatus(m_connectionStatus);
			m_connectionToMonitor.setErrorDescription(m_lastError);
			m_state=STATE_DONE;
			BrowserInternalFrame.repaintTrees();
			System.out.println("remote connection status thread complete");
		}
        // errors while updating the connection are ignored
        catch(java.lang.Error e) {};
        
    }
	
	protected int getState()
	{
		return m_state;
	}
	
	protected void setState( int p_state)
	{
		m_state = p_state;
	}

}
