package com.hp.mwlabs.tools.pacman.docbeans.browser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer that draws the last modified date of a file
 */
public class FileLastModifiedCellRenderer implements TableCellRenderer {
	
	/** Defines the date format for this element */
	DateFormat m_dateFormat;
	
	/**
	 * Creates a new instance of FileLastModifiedCellRenderer
	 */
	public FileLastModifiedCellRenderer() {
		// Set the date format to short date and time fomatting
		// according to the locale.
		m_dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
													  DateFormat.SHORT, Locale.getDefault());
	}
	
	/**
	 * Builds a new label on every call, so nothing carries over between cells. A value that is not
	 * a Date throws ClassCastException at the cast.
	 */
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
		JComponent returnComponent;
		
		Date dateValue = (Date)value;
		// A null date renders as an empty label instead of failing.
		if(dateValue != null) {
			returnComponent = new JLabel(m_dateFormat.format(dateValue));
		} else {
			returnComponent = new JLabel();
		}
		
		returnComponent.setFont(new Font("Default", Font.PLAIN, 11));
		
		// Unselected cells are left non-opaque, so the table's own background shows through.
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
