package com.hp.mwlabs.tools.pacman.docbeans.menuitems.maneuverable;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.util.PacmanClipboard;

import java.awt.Component;

/**
 * Maneuverable context menu - cut action handler.
 * Either a single Maneuverable, or an Array of Maneuverable objects can be
 * cut to the clipboard.
 */
public class CutActionHandler implements AbstractActionHandler{
  
  public void handleAction(
    Object obj, 
    Component source
  ){
  // put the given object on the transferable objects
  // clipboard with the CUT flag set. This will ensure
  // that we can create the relevant action for pasting later
  // on.
  if (obj instanceof Maneuverable){
    // As with copy, one item is wrapped in a one-element array so paste sees an array for a single
    // selection. Arrays go in unchanged.
    Maneuverable[] manueverables= new Maneuverable[1];
    manueverables[0]= (Maneuverable) obj;
    PacmanClipboard.setClipboard(manueverables,
                                 PacmanClipboard.CUT);
  }
  else
  PacmanClipboard.setClipboard(obj, PacmanClipboard.CUT);
  }
}
