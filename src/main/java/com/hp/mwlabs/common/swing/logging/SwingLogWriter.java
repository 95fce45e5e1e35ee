package com.hp.mwlabs.common.swing.logging;

import javax.swing.JTextArea;

/**
 * Read-only text view that log lines are appended to (append(String)).
 */
public class SwingLogWriter extends JTextArea {

    public SwingLogWriter() {
        setEditable(false);
    }
}
