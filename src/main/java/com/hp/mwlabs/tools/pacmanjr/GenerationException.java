package com.hp.mwlabs.tools.pacmanjr;

import com.hp.mwlabs.tools.pacman.exceptions.ChainedException;

/**
 * This exception is thrown when an error occurs while generating a deployment
 * project.
 *
 */
public class GenerationException
        extends ChainedException {


    /**
     * Constructs a new GenerationException.
     */
    public GenerationException() {
        super();
    }


    /**
     * Constructs a new GenerationException with the specified message.
     *
     * @param message  the error message
     */
    public GenerationException(String message) {
        super(message);
    }


    /**
     * Constructs a new GenerationException with the specified Throwable.
     *
     * @param  cause  the cause
     */
    public GenerationException(Throwable cause) {
        // All constructors delegate to ChainedException. The cause forms keep the underlying error
        // attached to the generation failure.
        super(cause);
    }


    /**
     * Constructs a new GenerationException with the specified message and
     * cause.
     *
     * @param message  the error message
     * @param cause  the cause
     */
    public GenerationException(String message, Throwable cause) {
        super(message, cause);
    }

}
