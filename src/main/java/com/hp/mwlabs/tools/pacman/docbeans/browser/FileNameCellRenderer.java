package com.hp.mwlabs.tools.pacman.docbeans.browser;

import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer that draws the file name
 */
public class FileNameCellRenderer implements TableCellRenderer {
	
	ResourceBundle rb;
	NumberFormat m_numberFormat;
	
	/**
	 * The bundle and number format are set up here, but getTableCellRendererComponent never reads
	 * them.
	 */
	public FileNameCellRenderer() {
		Locale currentLocale;
		
		currentLocale = Locale.getDefault();
		rb = ResourceBundle.getBundle("com/hp/mwlabs/tools/pacman/docbeans/browser/i18n/FileDetails", currentLocale);
		
		m_numberFormat = NumberFormat.getNumberInstance(currentLocale);
		m_numberFormat.setMaximumIntegerDigits(5);
		m_numberFormat.setMaximumFractionDigits(1);
	}
	
	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
		JLabel returnComponent = new JLabel();
		
		// Set to plain font
		returnComponent.setFont(new Font("Default", Font.PLAIN, 11));
		
		// A FileDetails value shows only its name. Anything else goes through string
		// concatenation, so a null value shows the text "null".
		if (value instanceof FileDetails) {
			returnComponent.setText(((FileDetails)value).getName());
		}
		else {
			returnComponent.setText( "" + value );
		}
		
		// Unselected labels stay non-opaque and keep the table's default colours.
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
