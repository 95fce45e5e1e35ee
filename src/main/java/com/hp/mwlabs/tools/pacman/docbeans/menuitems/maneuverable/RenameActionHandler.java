/*
 * Builds a rename dialog for one selected Maneuverable, taking the first element when handed an
 * array, then refreshes the source view if it is a BrowserInternalFrame.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.maneuverable;

import com.hp.mwlabs.tools.pacman.docbeans.browser.RenameManeuverableDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;

import java.awt.Component;

/**
 * Maneuverable context menu - rename action handler.
 * Opens the rename dialog for the selected Maneuverable.
 */
public class RenameActionHandler implements AbstractActionHandler{
  public void handleAction(
    Object obj, 
    Component source
  ){
  if(obj==null)
  return;
  Maneuverable any;
  // For an array selection only element zero is renamed; a two-item array renames only its first
  // item.
  if((obj instanceof Maneuverable[]) && 
  (obj!= null)&&(((Maneuverable[])obj).length >0))
  any= ((Maneuverable[]) obj)[0];
  else
  any= (Maneuverable) obj;
  new RenameManeuverableDialog(null, true,
  any );
  // Refresh happens after the dialog is constructed.
  if(source instanceof BrowserInternalFrame)
       ((BrowserInternalFrame)source).refresh();  
  }
}
