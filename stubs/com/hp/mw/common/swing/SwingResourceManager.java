/*
 * Stand-in for the vendor's shared Swing library class of this name, which no registry serves.
 * It is only the superclass of util.ResourceManager, which uses none of its members.
 */
package com.hp.mw.common.swing;

public class SwingResourceManager {
    protected SwingResourceManager() {
    }
}
