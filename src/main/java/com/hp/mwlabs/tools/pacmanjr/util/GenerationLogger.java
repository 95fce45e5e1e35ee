package com.hp.mwlabs.tools.pacmanjr.util;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.builders.GenerationListener;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.DefaultLogger;

/**
 * Logs generation events. This class extends the
 * {@link org.apache.tools.ant.DefaultLogger} class and prints its messages
 * to the logger's output stream.
 */
public class GenerationLogger
	extends DefaultLogger
	implements GenerationListener
{
    /**
     * The bundle to use.
     */
    private static Class CLASS = GenerationLogger.class;

    /**
     * The start time of the generation, used to compute the elapsed time
     * once generation finishes.
     */
    private long m_startTime;

	/**
	 * Constructor.
	 */
	public GenerationLogger ()
	{
		super ();
	} // End of constructor

    // -------------------------------------------------------------------------
    // GenerationListener methods
    // -------------------------------------------------------------------------

	/**
	 * Called when generation starts. Records the start time.
	 */
	public void generationStarted ()
	{
		// Must run before generationFinished; otherwise the elapsed time is measured from zero.
		m_startTime = System.currentTimeMillis ();
	} // End of generationStarted ()

	/**
	 * Called when generation finishes: prints the closing message and the
	 * elapsed time.
	 *
	 * @param exception The exception thrown.
	 */
	public void generationFinished (Throwable exception)
	{
		// Display the normal stuff
		if (exception == null)
		{
			// Just display the appropriate normal message
			super.out.println (ResourceManager.getFormattedString (
								CLASS, "generationFinished01",
								new Object[] {lSep, lSep}));
		}
		else
		{
			// The stack trace is printed first, so the failure summary follows it.
			exception.printStackTrace (super.out);
			// out is the stream DefaultLogger holds; it must be set through setOutputPrintStream
			// before any event. lSep fills the line breaks in the message pattern.
			super.out.println (ResourceManager.getFormattedString (
								CLASS, "generationFinished02",
								new Object[] {lSep, lSep, lSep}));
		} // End if

		// Display the time
		long now = System.currentTimeMillis ();
		// formatTime comes from DefaultLogger and renders the difference in milliseconds.
		super.out.println (ResourceManager.getFormattedString (CLASS,
							"generationFinished03", new Object[]
							{formatTime (now - m_startTime)}));
	} // End of generationFinished ()

	/**
	 * Displays the message in the correct format.
	 * 
	 * @param message The message to display.
	 */
	public void generationMessageLogged (String message)
	{
		super.out.println (message);
	} // End of generationMessageLogged ()

	/**
	 * Called when project creation finishes. Does nothing.
	 *
	 * @param exception The exception thrown, if in fact one
	 * was thrown.
	 */
	public void projectCreationFinished (Throwable exception)
	{
		// Just do nothing
	} // End of projectCreationFinished ()

	/**
	 * Called when project creation starts. Does nothing.
	 */
	public void projectCreationStarted ()
	{
		// Just do nothing
	} // End of projectCreationStarted ()

	/**
	 * Called when the build finishes. Does nothing.
	 *
	 * @param event The build event to use.
	 */
	public void buildFinished (BuildEvent event)
	{
		// Just do nothing
	} // End of buildFinished ()

	/**
	 * Called when the build starts. Does nothing.
	 *
	 * @param event The build event to use.
	 */
	public void buildStarted (BuildEvent event)
	{
		// Just do nothing
	} // End of buildStarted ()
	
} // End of class
