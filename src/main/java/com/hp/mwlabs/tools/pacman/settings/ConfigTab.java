/*
 * Base JPanel for settings tabs; subclasses supply title, icon and defaults.
 */
package com.hp.mwlabs.tools.pacman.settings;

abstract public class ConfigTab extends javax.swing.JPanel {
  abstract public void setDefaults();
  abstract public String getName();
  abstract public javax.swing.ImageIcon getIcon();
}
