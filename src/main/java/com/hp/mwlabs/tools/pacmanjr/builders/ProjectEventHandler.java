/*
 * Relays generation and Ant build progress to registered GenerationListener objects. Listeners sit
 * in a Vector in the order they were added. Each fire method walks that Vector by index and calls
 * the matching callback on every listener, so an exception from one listener stops delivery to the
 * ones after it. Build events wrap an Ant Project in a BuildEvent.
 */
package com.hp.mwlabs.tools.pacmanjr.builders;

import java.util.Vector;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.Project;

/**
 * The <code>ProjectEventHandler</code> class dispatches generation and
 * build events to the registered <code>GenerationListener</code> objects.
 *
 */
public class ProjectEventHandler {

  private static final String lSep =
          System.getProperty("line.separator");

  /**
   * The registered generation listeners.
   */
  private Vector m_listeners;
  private StringBuffer m_messageBuffer = new StringBuffer();

  protected ProjectEventHandler() {
    m_listeners = new Vector(5);
  }

  /**
   * Null is ignored, but duplicates are kept, so a listener added twice receives every event
   * twice.
   */
  public void addGenerationListener(GenerationListener listener) {
    if(listener != null) {
      m_listeners.add(listener);
    }
  }

  /**
   * Vector.remove drops only the first equal entry, so a duplicate registration needs one call per
   * copy.
   */
  public void removeGenerationListener(GenerationListener listener) {
    if(listener != null) {
      m_listeners.remove(listener);
    }
  }

  /**
   * Returns the live Vector rather than a copy. ProjectBuilder.runAntProject casts each element to
   * Ant's BuildListener, so listeners must also implement that interface before a build runs.
   */
  public Vector getGenerationListeners() {
    return m_listeners;
  }

  /**
   * The size is re-read on each pass, so a listener added during dispatch also gets the event.
   */
  public void fireGenerationStarted() {
    for (int i = 0; i < m_listeners.size(); i++) {
      GenerationListener cl = (GenerationListener)m_listeners.elementAt(i);
      cl.generationStarted();
    }
  }

  public void fireGenerationFinished(Throwable throwable) {
    for (int i = 0; i < m_listeners.size(); i++) {
      GenerationListener cl = (GenerationListener)m_listeners.elementAt(i);
      cl.generationFinished(throwable);
    }
  }

  public void fireGenerationMessageLogged(String message) {
    for (int i = 0; i < m_listeners.size(); i++) {
      GenerationListener cl = (GenerationListener)m_listeners.elementAt(i);
      cl.generationMessageLogged(message);
    }
  }

  public void fireProjectCreationStarted() {
    for (int i = 0; i < m_listeners.size(); i++) {
      GenerationListener cl = (GenerationListener)m_listeners.elementAt(i);
      cl.projectCreationStarted();
    }
  }

  public void fireProjectCreationFinished(Throwable throwable) {
    for (int i = 0; i < m_listeners.size(); i++) {
      GenerationListener cl = (GenerationListener)m_listeners.elementAt(i);
      cl.projectCreationFinished(throwable);
    }
  }

  public void fireBuildStarted(Project project) {
    BuildEvent event = new BuildEvent(project);
    for (int i = 0; i < m_listeners.size(); i++) {
      GenerationListener cl = (GenerationListener)m_listeners.elementAt(i);
      cl.buildStarted(event);
    }
  }

  public void fireBuildFinished(Project project, Throwable throwable) {
    BuildEvent event = new BuildEvent(project);
    // runAntProject passes null here when the default target succeeds, and the BuildException when
    // it fails.
    event.setException(throwable);
    for (int i = 0; i < m_listeners.size(); i++) {
      GenerationListener cl = (GenerationListener)m_listeners.elementAt(i);
      cl.buildFinished(event);
    }
  }
}
