package com.hp.mwlabs.tools.pacman.docbeans.browser;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer that draw file size
 */
public class FileSizeCellRenderer implements TableCellRenderer {
	
	ResourceBundle rb;
	NumberFormat m_numberFormat;
	
	public FileSizeCellRenderer() {
		Locale currentLocale;
		
		currentLocale = Locale.getDefault();
		rb = ResourceBundle.getBundle("com/hp/mwlabs/tools/pacman/docbeans/browser/i18n/FileDetails", currentLocale);
		
		m_numberFormat = NumberFormat.getNumberInstance(currentLocale);
		// Below terabytes, the scaled value stays under 10000, so five integer digits are enough.
		// DecimalFormat drops any higher digits.
		m_numberFormat.setMaximumIntegerDigits(5);
		m_numberFormat.setMaximumFractionDigits(1);
	}
	
	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
		
		JLabel returnComponent = new JLabel();
		
		// Set to plain font
		returnComponent.setFont(new Font("Default", Font.PLAIN, 11));
		
		// A null, zero or negative size leaves the label blank. A value that is not a Long throws
		// ClassCastException.
		Long longValue = (Long)value;
		if( longValue != null && longValue.longValue() > 0 )
		{
			// Example: 15,000,000 bytes is at least 10000, so it becomes 14648.4 kilobytes. That
			// is still at least 10000, so it becomes about 14.3 megabytes.
			double workingValue = 0 + longValue.longValue();
			String fileSize = rb.getString("bytes");
			
			// Switch to the next unit while the value has five or more digits
			if(workingValue >= 10000.0)
			{
				fileSize = rb.getString("kilobytes");
				workingValue /= 1024;
			}
			
			if(workingValue >= 10000.0)
			{
				fileSize = rb.getString("megabytes");
				workingValue /= 1024;
			}
			
			if(workingValue >= 10000.0)
			{
				fileSize = rb.getString("gigabytes");
				workingValue /= 1024;
			}
			
			if(workingValue >= 10000.0)
			{
				fileSize = rb.getString("terrabytes");
				workingValue /= 1024;
			}
			
			// The number is formatted for the locale with at most one decimal, then followed by
			// the unit text from the bundle.
			returnComponent.setText(m_numberFormat.format(workingValue) + " " + fileSize);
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
