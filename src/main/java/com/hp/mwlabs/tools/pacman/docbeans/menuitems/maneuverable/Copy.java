package com.hp.mwlabs.tools.pacman.docbeans.menuitems.maneuverable;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;

/**
 * Maneuverable context menu - copy action
 */
public class Copy extends AbstractMenuItem{
  
  /**
   * Constructor
   */
  public Copy(){
  }
  
  /**
   * This menu item should always be available
   */
  public boolean showItem() {
    return true;
  }
  
  /**
   * Only enable the copy option if a Maneuverable or an array of
   * Maneuverable objects is selected.
   */
  public boolean enableItem() {    
    // Both a single item and a multi-selection array qualify. Only the type is checked, so even an
    // empty Maneuverable array enables copy.
    return m_obj!= null && ((m_obj instanceof Maneuverable) ||
                            (m_obj instanceof Maneuverable[]));
  }
}
