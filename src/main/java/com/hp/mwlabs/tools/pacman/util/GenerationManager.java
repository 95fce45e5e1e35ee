/*
 * Runs a project build from a settings file named by a URL and turns the builder's progress
 * callbacks into ActionEvents for one ActionListener. generate creates the ProjectBuilder and
 * registers every stored GenerationListener on it. It then registers itself, so the callbacks
 * below can send events through fireActionPerformed. The builder field is set only by generate, so
 * buildStarted relies on generate having run first.
 */
package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.exceptions.PacmanGenerationException;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacmanjr.builders.GenerationListener;
import com.hp.mwlabs.tools.pacmanjr.builders.ProjectBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.TooManyListenersException;
import java.util.Vector;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.Target;

public class GenerationManager
	implements GenerationListener
{
	private ProjectBuilder m_builder;
	private ActionListener m_actionListener;

	/**
	 * These are the event IDs; ERROR_EXCEPTION_THROWN is passed in the event's modifiers field
	 * rather than as an ID.
	 */
	public final static int GENERATION_STARTED = 1;
	public final static int CREATING_PROJECT = 2;
	public final static int PROJECT_CREATED = 3;
	public final static int BUILD_STARTED = 4;
	public final static int TASK_COMPLETED = 5;
	public final static int GENERATION_COMPLETED = 6;
	public final static int ERROR_EXCEPTION_THROWN = 101;

	/**
	 * Copied onto each new builder when generate runs, so a listener added during a running build
	 * does not reach that builder.
	 */
	private ArrayList m_listeners = new ArrayList();

	public GenerationManager()
	{
	}

	public void generate(String buildURL) throws Exception
    {
    	if (buildURL == null)
    	{
    		throw new Exception(ResourceManager.getString(GenerationManager.class, "Generation_settings_file_must_") 
    										+ ResourceManager.getString(GenerationManager.class, "be_provided."));
    	}

        // The URL's content must be a CommonFile, or the cast throws; the builder receives that
        // file's absolute path.
        m_builder = ProjectBuilder.newProjectBuilder( 
        				((CommonFile)(new URL(buildURL)).getContent()).getFile().getAbsolutePath());

        int size = m_listeners.size();
        
        for (int i=0; i<size; i++)
        	m_builder.addGenerationListener((GenerationListener)m_listeners.get(i));

        m_builder.addGenerationListener(this);

       	try {
       		// Every build exception is wrapped, so callers only see PacmanGenerationException from
       		// the build step.
       		m_builder.build();
       	} catch (Exception e) {
       		// Rethrow as a generation error
       		PacmanGenerationException pge = new PacmanGenerationException(e);
       		
       		throw pge;
       	}
    }
    
 	public synchronized void addActionListener(ActionListener l) throws TooManyListenersException
 	{
        // Only one listener is allowed; adding a second one throws, even when it is the same
        // object already registered.
        if (m_actionListener != null)
        	throw new TooManyListenersException();

        m_actionListener = l;
 	}
 
	public synchronized void removeActionListener(ActionListener l)
	{
        // Passing a listener other than the registered one leaves the current listener in place.
        if (m_actionListener == l)
        	m_actionListener = null;
	}
	
	private void fireActionPerformed(ActionEvent e)
	{
		// Passes generation progress on to the single registered action listener, if any.
		ActionListener listener;
		// The listener is read under the lock and called outside it, so the callback can remove
		// itself without holding this object's monitor.
		synchronized (this) {
			listener = m_actionListener;
		}
		if (listener == null) return;
        listener.actionPerformed(e);
	}

	public synchronized void addGenerationListener(GenerationListener l)
	{
        m_listeners.add(l);
	}
	
	public synchronized void removeGenerationListener(GenerationListener l)
	{
		m_listeners.remove(l);
	}

	// Implements GenerationListener...
    public void generationStarted() {
    	fireActionPerformed(new ActionEvent(this, GENERATION_STARTED, ResourceManager.getString(GenerationManager.class, "Generating_deployment_jar")));
    }

    public void generationFinished(Throwable t) {
    	// Both outcomes use the GENERATION_COMPLETED ID; only the ERROR_EXCEPTION_THROWN modifiers
    	// value marks a failure, and the Throwable itself is not forwarded.
    	if (t == null)
	    	fireActionPerformed(new ActionEvent(this, GENERATION_COMPLETED, ResourceManager.getString(GenerationManager.class, "Generation_complete!")));
	    else
	    	fireActionPerformed(new ActionEvent(
	    										this, 
	    										GENERATION_COMPLETED, 
	    										ResourceManager.getString(GenerationManager.class, "Deployment_jar_generation_") + 
	    										ResourceManager.getString(GenerationManager.class, "failed!_(see_details)"), 
	    										ERROR_EXCEPTION_THROWN));
    }

    public void generationMessageLogged(String msg) {
    }
    
    public void projectCreationStarted() {
    	fireActionPerformed(new ActionEvent(this, CREATING_PROJECT, ResourceManager.getString(GenerationManager.class, "Creating_project")));
    }
    
    public void projectCreationFinished(Throwable t) {
    	// PROJECT_CREATED is sent even when t reports a failure.
    	fireActionPerformed(new ActionEvent(this, PROJECT_CREATED, ResourceManager.getString(GenerationManager.class, "Project_created")));
    }

	public void buildStarted(BuildEvent be) {
		// The task counts of all targets are summed and sent as the event's modifiers. For
		// example, two targets with 3 and 4 tasks give 7, the number of TASK_COMPLETED events a
		// listener can expect.
		Vector targets = m_builder.getProjectTargets();
		int taskCount = 0;
		int size = targets.size();
		for (int i=0; i<size; i++)
			taskCount += ((Target)targets.get(i)).getTasks().length;
		fireActionPerformed(new ActionEvent(this, BUILD_STARTED, ResourceManager.getString(GenerationManager.class, "Running_project"), taskCount));
	}
	
	public void buildFinished(BuildEvent be) {
	}

	public void targetStarted(BuildEvent be) {
	}


	public void targetFinished(BuildEvent be) {
	}


	public void taskStarted(BuildEvent be) {
	}

	public void taskFinished(BuildEvent be) {
		fireActionPerformed(new ActionEvent(this, TASK_COMPLETED, ResourceManager.getString(GenerationManager.class, "Task_completed")));
	}

	public void messageLogged(BuildEvent be) {
	}

}
