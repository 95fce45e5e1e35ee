package com.hp.mwlabs.tools.pacman.docbeans.menuitems.maneuverable;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.util.PacmanClipboard;

import java.awt.Component;

/**
 * Maneuverable context menu - copy action handler.
 * It handles the context menu action of copying a Maneuverable object.
 * Either a single Maneuverable, or an Array of Maneuverable objects can be
 * copied to the clipboard.
 */
public class CopyActionHandler implements AbstractActionHandler{
  
  /**
   * For any copy operation, we simply push the object reference of
   * the thing we are copying onto the transferable objects clipboard.
   */
  public void handleAction(
    Object obj, 
    Component source
   ){
    // A single item is wrapped in a one-element array, so the clipboard holds an array whether one
    // or many items were copied. Any other object, such as a Maneuverable array, is stored
    // unchanged.
    if (obj instanceof Maneuverable){
    Maneuverable[] manueverables= new Maneuverable[1];
    manueverables[0]= (Maneuverable) obj;
    // COPY marks the clipboard entry as copied
    PacmanClipboard.setClipboard(manueverables,
                                 PacmanClipboard.COPY);
    }
    else
    PacmanClipboard.setClipboard(obj, PacmanClipboard.COPY);
  }
}
