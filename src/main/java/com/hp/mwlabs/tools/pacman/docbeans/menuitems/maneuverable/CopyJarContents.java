package com.hp.mwlabs.tools.pacman.docbeans.menuitems.maneuverable;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;

/**
 * Maneuverable context menu - copy jar contents action
 */
public class CopyJarContents extends AbstractMenuItem{
  
  /**
   * Constructor
   */
  public CopyJarContents(){
  }
      
  /**
   * The item is shown only when a jar file is selected.
   */
  public boolean showItem() {  
    // Unlike copy and cut, this item is hidden rather than disabled for anything that is not a
    // NormalJar, including null.
    return m_obj!= null && ( m_obj instanceof NormalJar);
  }
  
  /**
   * This menu item is always enabled when shown
   */
  public boolean enableItem() {
    return true;
  } 
}
