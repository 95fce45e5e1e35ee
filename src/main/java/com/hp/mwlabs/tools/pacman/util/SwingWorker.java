package com.hp.mwlabs.tools.pacman.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a worker thread, then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {
    private Object m_value;

    private Thread m_thread;

    /** Computes the value on the worker thread. */
    public abstract Object construct();

    /** Called on the event dispatch thread after construct() has returned. */
    public void finished() {
    }

    public SwingWorker() {
        final Runnable doFinished = new Runnable() {
            public void run() {
                finished();
            }
        };
        m_thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    synchronized (SwingWorker.this) {
                        m_thread = null;
                    }
                }
                SwingUtilities.invokeLater(doFinished);
            }
        });
    }

    protected synchronized Object getValue() {
        return m_value;
    }

    private synchronized void setValue(Object value) {
        m_value = value;
    }

    public void start() {
        Thread t = m_thread;
        if (t != null) {
            t.start();
        }
    }

    public void interrupt() {
        Thread t;
        synchronized (this) {
            t = m_thread;
        }
        if (t != null) {
            t.interrupt();
        }
    }

    /** Waits for construct() to end and returns its value, or null when interrupted. */
    public Object get() {
        while (true) {
            Thread t;
            synchronized (this) {
                t = m_thread;
            }
            if (t == null) {
                return getValue();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }
}
