/*
 * Forwards this panel's componentHidden event to Servers.formComponentHidden, which commits any
 * table cell still being edited.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import java.awt.event.ComponentAdapter;

  class ComponentHiddenListener extends ComponentAdapter {
      ComponentHiddenListener(Servers adaptee) {
          this.adaptee = adaptee;
      }
      public void componentHidden(java.awt.event.ComponentEvent evt) {
          adaptee.formComponentHidden(evt);
      }
      private Servers adaptee;
  }
