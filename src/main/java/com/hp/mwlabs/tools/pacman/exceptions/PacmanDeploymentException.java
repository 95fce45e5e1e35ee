/*
 * Checked exception that carries only an optional message and stores no cause.
 */
package com.hp.mwlabs.tools.pacman.exceptions;

public class PacmanDeploymentException extends Exception {
  
    public PacmanDeploymentException() {
    }

   
    public PacmanDeploymentException(String message) {
        super(message);
    }
}
