package com.hp.mwlabs.tools.pacman.docbeans.menuitems.manifest;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Manifest context menu - paste action
 */
public class Paste extends AbstractMenuItem{
  
  /**
   * Constructor
   *
   */
  public Paste(){
  }
      
  /**
   * This menu item should always be available
   */
  public boolean showItem() {
    return true;
  }

  /**
   * We enable the item only if the system clipboard holds text.
   */
  public boolean enableItem() {
    Clipboard clipboard= 
      Toolkit.getDefaultToolkit().getSystemClipboard();
    // When the clipboard is empty the contents are null, which disables paste.
    Transferable transferable= clipboard.getContents(null);
    if (transferable== null){
      return false;
    }
    // Only plain text enables paste. Clipboard content offered only in other flavors leaves the
    // item disabled.
    if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
      return true;
    }
    else{
      return false;
    }
  } 
}
