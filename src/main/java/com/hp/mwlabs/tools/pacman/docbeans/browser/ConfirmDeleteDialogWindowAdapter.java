/*
 * Forwards the close-box event of a ConfirmDeleteDialog to its closeDialog, so closing the window
 * hides and disposes it without deleting.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmDeleteDialogWindowAdapter extends WindowAdapter {
  private final ConfirmDeleteDialog dialog;
  
  ConfirmDeleteDialogWindowAdapter(final ConfirmDeleteDialog dialog) {
    super();
    this.dialog = dialog;
  }
  
  public void windowClosing(WindowEvent evt) {
    dialog.closeDialog(evt);
  }
}
