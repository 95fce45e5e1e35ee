package com.hp.mwlabs.tools.pacman.docbeans.menuitems.maneuverable;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.util.PacmanClipboard;

import java.awt.Component;

/**
 * Handles copying of Jar file contents
 */
public class CopyJarContentsActionHandler implements AbstractActionHandler{
   
  public void handleAction(
    Object obj, 
    Component source
  ){
  // The object is cast without a type check, so it must be a CommonDir here.
  CommonDir dir = ((CommonDir)obj);
  // files first, then sub directories
  Maneuverable[] ma= new Maneuverable[dir.getFiles().size()+
  dir.getSubDirectories().size()];
  // Files take indexes 0 to files-1 and sub directories follow. With 3 files and 2 directories,
  // directories land at 3 and 4.
  for(int i=0; i < dir.getFiles().size();i++)
  ma[i]= (Maneuverable) dir.getFiles().elementAt(i);
  for(int j=0; j < dir.getSubDirectories().size();j++)
  ma[j+ dir.getFiles().size()]= 
  (Maneuverable) dir.getSubDirectories().elementAt(j);
  // put the given object on the transferable objects
  // clipboard. It has been "copied" so we do not need to
  // do anything special to it on paste.
  PacmanClipboard.setClipboard(ma,
                               PacmanClipboard.COPY);
  }  
}
