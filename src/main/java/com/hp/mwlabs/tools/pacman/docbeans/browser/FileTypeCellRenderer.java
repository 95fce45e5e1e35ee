package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.FileDetailsFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer that draws the type icon of a file or directory
 */
public class FileTypeCellRenderer implements TableCellRenderer
{
		public FileTypeCellRenderer() {}

	public java.awt.Component getTableCellRendererComponent( javax.swing.JTable table,
															 Object value,
															 boolean isSelected,
															 boolean hasFocus,
															 int row,
															 int column ) {

    JLabel returnComponent = new JLabel();
    
		// The CommonDir cast picks the path. Any exception here, including ClassCastException for
		// a plain file, falls through to the file icon with no text.
		try {
			CommonDir selNode = (CommonDir) value;			

			// Unlike the tree renderer, this icon ignores focus.
			ImageIcon image = ResourceManager.getImageIcon( Const.getIconName(selNode.getType()));			

			String name = selNode.getName();
			if( name.length() == 0 ) {
				name = selNode.getFullPath();
			}

			// Replaces the blank label created above. The italic font is set only for a directory
			// that needs rebuild, otherwise the label keeps its default font.
			returnComponent = new JLabel(name, image, JLabel.LEFT );

			if( selNode.getNeedsRebuild() ) {
				returnComponent.setFont( new Font("Default", Font.ITALIC, 12) );
			}
		} catch( Exception e ) {
			// Not a directory: use the icon of the file
			ImageIcon icon = FileDetailsFactory.getIcon( (FileDetails) value );	
			// Without an icon the label stays empty.
			if(icon != null){
				returnComponent.setIcon( icon );
			}
		}

		if(isSelected) {
			// set this component to be opaque (displays the full colour)
			returnComponent.setOpaque(true);
			// select the background to be a somewhat purpler blue
			returnComponent.setBackground(new Color(30, 30, 130));
			// and the foreground (text) color to be white so that it shows up
			returnComponent.setForeground(Color.white);
		}
		// return the component created.
		return returnComponent;
	}
}
