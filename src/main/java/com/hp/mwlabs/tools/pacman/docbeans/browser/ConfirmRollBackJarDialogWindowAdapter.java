/*
 * Connects a ConfirmRollBackJarDialog to its window events. Opening the window gives the Yes
 * button focus, and the close box calls closeDialog, which hides and disposes the dialog without
 * reverting.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmRollBackJarDialogWindowAdapter extends WindowAdapter {
  private final ConfirmRollBackJarDialog dialog;
  
  ConfirmRollBackJarDialogWindowAdapter(final ConfirmRollBackJarDialog dialog) {
    super();
    this.dialog = dialog;
  }
  
  public void windowOpened(WindowEvent evt) {
    dialog.formWindowOpened(evt);
  }
  
  public void windowClosing(WindowEvent evt) {
    dialog.closeDialog(evt);
  }
}
