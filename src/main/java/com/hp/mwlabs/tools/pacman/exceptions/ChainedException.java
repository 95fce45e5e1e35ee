/*
 * Exception that keeps an optional cause in its own field and prints its own stack trace, then a
 * localized separator line, then the cause's trace. The three printStackTrace overloads write this
 * same layout to standard error, to a given stream or to a given writer. The cause prints through
 * its own printStackTrace, so nested chains print recursively.
 */
package com.hp.mwlabs.tools.pacman.exceptions;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ChainedException extends Exception {
   
    /**
     * Key class passed to ResourceManager to look up the separator text.
     */
    private static Class CLASS = ChainedException.class;
    private Throwable m_cause = null;

   
    public ChainedException() {
    }

   
    public ChainedException(String message) {
        super(message);
    }

  
    public ChainedException(Throwable s) {
        m_cause = s;
    }

    public ChainedException(String message, Throwable s) {
        super(message);
        m_cause = s;
    }

    /**
     * Returns the field set by these constructors, not the superclass cause, which they never set.
     */
    public Throwable getCause() {
        return m_cause;
    }

    public void printStackTrace() {
        System.err.println(this);
        StackTraceElement[] trace = getStackTrace();
        for (int i = 0; i < trace.length; i++)
            System.err.println("\tat " + trace[i]);
        if (m_cause != null) {
            System.err.println(ResourceManager.getString(CLASS, "printStackTrace"));
            m_cause.printStackTrace();
        }
    }

    public void printStackTrace(PrintStream s) {
        s.println(this);
        StackTraceElement[] trace = getStackTrace();
        for (int i = 0; i < trace.length; i++)
            s.println("\tat " + trace[i]);
    
        if (m_cause != null) {
            s.println(ResourceManager.getString(CLASS, "printStackTrace"));
            m_cause.printStackTrace(s);
        }
    }

    public void printStackTrace(PrintWriter s) {
        s.println(this);
        StackTraceElement[] trace = getStackTrace();
        for (int i = 0; i < trace.length; i++)
            s.println("\tat " + trace[i]);
    
        if (m_cause != null) {
            s.println(ResourceManager.getString(CLASS, "printStackTrace"));
            m_cause.printStackTrace(s);
        }
    }

}
