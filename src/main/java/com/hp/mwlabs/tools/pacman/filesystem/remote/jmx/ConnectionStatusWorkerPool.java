package com.hp.mwlabs.tools.pacman.filesystem.remote.jmx;

import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.util.Iterator;
import java.util.Vector;

/**
 * The ConnectionStatusWorkerPool is used to control a set of ConnectionStatusWorker workers.
 */

public class ConnectionStatusWorkerPool extends java.lang.Thread 
{
  private java.util.Vector workers;
  private java.util.Vector activeWorkers;

    public void run()
    {
		// This starts every unrun worker in turn. The constructor argument only sizes the vectors
		// and does not limit how many workers are started.
		ConnectionStatusWorker nextWorker = getNextUnrunWorker();
		while (nextWorker!=null)
		{
			nextWorker.start();
			nextWorker = getNextUnrunWorker();
		}
    }

	public ConnectionStatusWorkerPool(int maximum_number_threads)
	{
		//Pool prefer at least 1 thread
		int max = Math.max(1, maximum_number_threads);
		//set up vectors to hold all threads and active threads.
		activeWorkers = new Vector( max);
		workers = new Vector( max );
		this.setName( "ConnectionStatusMonitor"	);
		this.setPriority(Thread.MIN_PRIORITY);
	}
	/**
	 * Add a ConnectionStatusWorker to the pool of workers
	 */
	public void add( JMXConnection p_connection_to_monitor)
	{
		//only monitor connections once the main frame exists
		if (MessageFactory.getMainFrame()!=null)
		{
			ConnectionStatusWorker worker = new ConnectionStatusWorker(p_connection_to_monitor);
			workers.add(worker );
		}
	}
    public void update() 
    {
		BrowserInternalFrame.repaintTrees();
		// A Thread can be started only once, so a second update() on the same pool throws
		// IllegalThreadStateException.
		this.start();
    }
	/**
	 * Search through all connection status workers to find an unrun worker and return that worker or null if all worker have run
	 */
	private ConnectionStatusWorker getNextUnrunWorker()
	{
		ConnectionStatusWorker foundWorker = null;
		Iterator iter = workers.iterator();
		while (iter.hasNext())
		{
			ConnectionStatusWorker connectionWorker = (ConnectionStatusWorker)iter.next();
			if ( connectionWorker.getState() == ConnectionStatusWorker.STATE_UNRUN)
			{
				foundWorker = connectionWorker;
				// The state is marked here so that the next search skips this worker.
				connectionWorker.setState( ConnectionStatusWorker.STATE_RUNNING );
				break;
			}
		}
		return foundWorker;
	}
}
