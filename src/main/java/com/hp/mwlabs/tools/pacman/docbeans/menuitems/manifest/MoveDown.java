package com.hp.mwlabs.tools.pacman.docbeans.menuitems.manifest;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

/**
 * Manifest context menu - move down action
 */
public class MoveDown extends AbstractMenuItem{
  
  /**
   * Constructor
   *
   */
  public MoveDown(){
  }
  
  /**
   * This menu item should always be available
   */
  public boolean showItem() {
    return true;
  }

  /**
   * We enable the item only if at least one row is selected.
   */
  public boolean enableItem() {
    if (m_obj== null || !(m_obj instanceof int[])){
      return false;
    }
    else{
      // An empty row index array means no row is selected, so the item stays disabled.
      return ((int[]) m_obj).length!= 0;
    }
  } 
}
