/*
 * Checked exception whose constructors fold a given throwable into the message text through its
 * toString instead of storing it as the cause.
 */
package com.hp.mwlabs.tools.pacman.exceptions;

public class PacmanGenerationException extends Exception {
       
    public PacmanGenerationException() {
    }

   
    public PacmanGenerationException(String message) {
        super(message);
    }

  
    public PacmanGenerationException(Throwable t) {
        super(t.toString());
    }      

  
    public PacmanGenerationException(String message, Throwable t) {
        // The message and the throwable text are joined with a newline.
        super(message + "\n" + t.toString());
    }  
}
