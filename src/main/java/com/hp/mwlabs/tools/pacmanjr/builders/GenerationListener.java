/*
 * Extends Ant's build listener with callbacks marking the start and end of a generation run and of
 * its project-creation step.
 */
package com.hp.mwlabs.tools.pacmanjr.builders;

import org.apache.tools.ant.BuildListener;

public interface GenerationListener extends BuildListener {

   void generationStarted();
   void generationFinished(Throwable exp);
   void generationMessageLogged(String msg);
   void projectCreationStarted();
   void projectCreationFinished(Throwable exp);
}
