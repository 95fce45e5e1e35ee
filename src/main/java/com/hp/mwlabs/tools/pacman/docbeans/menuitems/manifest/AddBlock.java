package com.hp.mwlabs.tools.pacman.docbeans.menuitems.manifest;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

/**
 * Manifest context menu - add block
 */
public class AddBlock extends AbstractMenuItem{
  
  /**
   * Constructor
   */
  public AddBlock(){
  }
  
  /**
   * This menu item should always be available
   */
  public boolean showItem() {
    return true;
  }
  
  /**
   * Only enable the add block option if the selection is a row index array.
   */
  public boolean enableItem() {
    // Any int array enables this item, even an empty one, unlike copy, cut and the move items.
    return m_obj!= null && ((m_obj instanceof int[]));    
  } 
}
