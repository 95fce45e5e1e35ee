/*
 * Stand-in for the vendor's shared Swing library class of this name, which no registry serves.
 * An action whose values (such as "ID") are read with getValue.
 */
package com.hp.mw.common.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ManagedAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
    }
}
