/*
 * Renders each list entry as a new label with an icon and text. Entries must be FileDetails. An
 * empty name marks a root, which is shown by its full path with the file-system icon. Directories
 * take an icon from their type, and other files take the icon that FileDetailsFactory picks.
 * Tabbed mode indents directories by their depth, and fullpath mode shows full paths instead of
 * names.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.FileDetailsFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FileChooserPulldownRenderer implements ListCellRenderer {

	/**
	 * When this is true, directories are indented 15 pixels for each ancestor.
	 */
	boolean tabbed = false;
	boolean fullpath = false;
  
  public FileChooserPulldownRenderer(){}
  
  public FileChooserPulldownRenderer(boolean t){
  	tabbed = t;
  }
  
    public FileChooserPulldownRenderer(boolean t, boolean f){
  	tabbed = t;
	fullpath = f;
  }

  
  public Component getListCellRendererComponent(JList jl,
    Object o, int i, boolean isSelected, boolean cellHasFocus){

       JLabel r = new JLabel();
      r.setFont(new Font("Default",Font.PLAIN,11));
      ImageIcon icon = null;
	  String text = null;
	  if(!fullpath){
		  text = ((FileDetails) o).getName();
	  }else{
		  text = ((FileDetails) o).getFullPath();
	  }
      // The test runs on the chosen text, so in fullpath mode this branch is taken only when the
      // full path itself is empty.
      if (text.length() == 0){ //DriveDir
      	text = ((FileDetails) o).getFullPath();
        icon = ResourceManager.getImageIcon(Const.ICON_ROOT+"file_system.gif");
      }else if (o instanceof CommonDir){//Directory
        icon = ResourceManager.getImageIcon(Const.getIconName(((CommonDir) o).getType()));
        //tabbed dirs
        if (tabbed){
                // Ancestors are counted by walking getParentDir up to the top. For example, a
                // directory two levels below a root gets tab 2 and a left inset of 30 pixels.
                int tab = 0;
                CommonDir currentDir = (CommonDir)o;
                while (currentDir.getParentDir() != null){
                    tab++;
                    currentDir = currentDir.getParentDir();
                }
		if(jl.isShowing())
	                r.setBorder(BorderFactory.createEmptyBorder(0,15*tab,0,0));
            }
      }else{ //file
        icon = FileDetailsFactory.getIcon((FileDetails) o);
      }

      // Selection and focus give the same highlight, so either one alone paints the label opaque,
      // with white text on the dark colour.
      if ( isSelected ){
          r.setOpaque(true);
          r.setBackground(new Color(51,0,163));
          r.setForeground(Color.white);
      }
      if (cellHasFocus){
          r.setOpaque(true);
          r.setBackground(new Color(51,0,163));
          r.setForeground(Color.white);
      }
      if (icon != null){
        r.setIcon(icon);
      }
      r.setText(text);
      return r;
    }
    public static void main(String argv[]){
        JColorChooser jc = new JColorChooser();

    }
}
