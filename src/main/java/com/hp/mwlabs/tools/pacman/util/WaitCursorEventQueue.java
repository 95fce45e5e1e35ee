/*
 * Replaces the AWT event queue so that any event whose handling runs longer than a set delay shows
 * a wait cursor on its source component, that component's root and the main frame. dispatchEvent
 * wakes a daemon timer thread before each event and stops it afterwards. The thread waits for the
 * delay and, if it is not interrupted first, sets the cursors, which stopTimer then resets to
 * null.
 */
package com.hp.mwlabs.tools.pacman.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.MenuContainer;

import javax.swing.SwingUtilities;

/**
 * Dynamically adds a wait cursor to selected components.
 */
public class WaitCursorEventQueue extends EventQueue
{
	private WaitCursorTimer waitTimer;
	/**
	 * Milliseconds. With 500, an event handled in 200 ms is interrupted before the cursor changes,
	 * while one taking 2 s shows the wait cursor after 500 ms until it finishes. A value of 0
	 * makes the second wait untimed.
	 */
	private int delay;


	public WaitCursorEventQueue(int delay)
	{
		this.delay = delay;
		waitTimer = new WaitCursorTimer(this);
		waitTimer.setDaemon(true);
		waitTimer.setPriority(Thread.NORM_PRIORITY + 1);
		waitTimer.start();
	}



	protected void dispatchEvent(AWTEvent event)
	{
		waitTimer.startTimer(event.getSource());
		try
		{
			super.dispatchEvent(event);
		}
		finally
		{
			// Placed in finally so that the cursors are reset even when the handler throws.
			waitTimer.stopTimer();
		}
	}



	private static class WaitCursorTimer extends Thread
	{
		private final WaitCursorEventQueue eventQueue;
		private Object source;
		private Component waitComp;
		private Component parent;


		private WaitCursorTimer(WaitCursorEventQueue eventQueue)
		{
			this.eventQueue = eventQueue;
		}



		/**
		 * Both timer methods hold the thread's monitor, which run gives up only while waiting, so
		 * cursor changes from the two threads never interleave.
		 */
		synchronized void startTimer(Object source)
		{
			this.source = source;
			this.notify();
		}



		synchronized void stopTimer()
		{
			interrupt();
			if (MessageFactory.getMainFrame() != null)
			{
				MessageFactory.getMainFrame().setCursor(null);
			}

			if (parent != null)
			{
				parent.setCursor(null);
			}

			if (waitComp != null)
			{
				waitComp.setCursor(null);
			}
			waitComp = null;
			parent = null;
		}



		public synchronized void run()
		{
			while (true)
			{
				try
				{
					// Wait for call to start timer
					this.wait();
					this.wait(eventQueue.delay);
					
					if (source instanceof Component)
					{
						// Clear wait cursor on root component
						if (parent != null)
							parent.setCursor(null);

						parent = SwingUtilities.getRoot((Component) source);
						parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

						// Clear any wait cursor on component
						if (waitComp != null)
							waitComp.setCursor(null);

						waitComp = (Component) source;
						waitComp.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					}
					else if (source instanceof MenuComponent)
					{
						MenuContainer menuContainer = ((MenuComponent) source).getParent();
						if ((menuContainer instanceof Component))
						{
							if (waitComp != null)
								waitComp.setCursor(null);

							waitComp = (Component) menuContainer;
							waitComp.setCursor(new Cursor(Cursor.WAIT_CURSOR));

							if (parent != null)
								parent.setCursor(null);

							parent = SwingUtilities.getRoot((Component) menuContainer);
							parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
						}
					}
					if (MessageFactory.getMainFrame() != null)
					{
						MessageFactory.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					}
				}
				catch (InterruptedException ignored)
				{
				}
			}
		}
	}
}
