package com.hp.mwlabs.tools.pacman.docbeans.menuitems.maneuverable;

import com.hp.mwlabs.tools.pacman.docbeans.browser.ConfirmDeleteDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Maneuverable context menu - delete action handler.
 * It handles the context menu action of deleting a Maneuverable object.
 * Either a single Maneuverable, or an Array of Maneuverable objects can be
 * deleted.
 */
 public class DeleteActionHandler  implements AbstractActionHandler{
  /**
   * @param obj
   *           The object being operated on. Generally, this should be
   *           null or a Maneuverable or Maneuverable array object.
   * @param    source
   *           The containing component. In this case it should be
   *           a BrowserInternalFrame object. 
   */
  public void handleAction(
    Object obj, 
    Component source
  ){
    // The parent path is set before the null check, so it happens even when nothing is selected.
    if (source instanceof BrowserInternalFrame){
      ((BrowserInternalFrame) source).setParentPath();
    }
    if (obj== null)
       return;

    if (obj instanceof Maneuverable){
      Maneuverable dobj= (Maneuverable) obj;
      ConfirmDeleteDialog deldlg;
      // For a single item no delete call is made here; it is left to the dialog.
      deldlg= new ConfirmDeleteDialog(null, true, dobj);
      deldlg.setSize(360,130);
      deldlg.setResizable(true);
      SettingsManager.globalCenterWindow(deldlg);
      deldlg.show();
      source.repaint();
    }
    else if(obj instanceof Maneuverable[]){
      // set once the user chooses "Yes to All"
      boolean yesToAll= false;
   // array of Maneuverable objects.
   Maneuverable[] anyarray;
      anyarray= (Maneuverable[]) obj;
       for(int j= 0; j < anyarray.length; j++){
       // Stays -1 when no prompt is shown, which happens after Yes to All.
       int val= -1;
       if(!yesToAll){
       Object[] options= { "Yes", "Yes to All","No", "No to All" };
       // The result indexes options: 0 Yes, 1 Yes to All, 2 No, 3 No to All. Closing the dialog
       // gives -1, which skips the item.
       val = JOptionPane.showOptionDialog(
       null, 
          "Are you sure you want to delete " + ((FileDetails) anyarray[j]).
          getFullPath() + "?",
          "Delete file",
          JOptionPane.YES_NO_CANCEL_OPTION, 
          JOptionPane.QUESTION_MESSAGE,
          null, 
          options, 
          options[0]
         );  
         if(val==1)
         yesToAll = true;
         // No to All ends the loop, and items already deleted stay deleted.
         if(val==3)
         break;
       }
       if(val==0 || yesToAll)
       anyarray[j].delete();
       // Refreshing after every item shows each completed delete before the next prompt.
       if(source instanceof BrowserInternalFrame)
       ((BrowserInternalFrame)source).refresh();  
       }    
     }
     if(source instanceof BrowserInternalFrame)
       ((BrowserInternalFrame)source).refresh();
   }
}
