package com.hp.mwlabs.tools.pacman.docbeans.menuitems.maneuverable;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;

/**
 * Maneuverable context menu - rename action
 */
public class Rename extends AbstractMenuItem{
  
  /**
   * Constructor
   */
  public Rename(){
  }
  
  /**
   * This menu item should always be available
   */
  public boolean showItem() {  
    return true;
  }

  /**
   * We enable the item only if exactly one Maneuverable is selected
   */
  public boolean enableItem() {
     // Only a lone Maneuverable or a one-element array enables rename. A multi-selection leaves it
     // disabled.
     return m_obj!= null &&
     ((m_obj instanceof Maneuverable[] && 
     ((Maneuverable[])m_obj).length==1) ||
   (m_obj instanceof Maneuverable));  
  } 
}
