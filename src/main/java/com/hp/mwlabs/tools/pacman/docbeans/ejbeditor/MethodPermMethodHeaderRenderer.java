/*
 * Draws the method column header as a new bold, wrapped, light gray text area with a rounded black
 * border, holding the header text and a newline.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class MethodPermMethodHeaderRenderer implements TableCellRenderer {
	public MethodPermMethodHeaderRenderer()
	{
	}
	
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    	String sPrefix = "";
		// The cast assumes the header value is a String; a header of any other type throws
		// ClassCastException here.
		String sCell = ((String) value);
		
		JTextArea textArea = new JTextArea();
	    textArea.setAlignmentX(Component.LEFT_ALIGNMENT);
	    textArea.setAlignmentY(Component.TOP_ALIGNMENT);
	    textArea.setLineWrap(true);
                    
	    textArea.setToolTipText(sCell);
	    // Five rows set the preferred height of the header to five text lines, whatever the length
	    // of the label.
	    textArea.setRows(5);
	    textArea.setBackground(Color.lightGray);
	    // This call replaces the TOP_ALIGNMENT set above.
	    textArea.setAlignmentY(Component.CENTER_ALIGNMENT);
	    textArea.setBorder(new LineBorder(Color.black,1,true));
	    textArea.setFont(new Font("Default", Font.BOLD, 12));
                    
	    // sPrefix is empty, so the text is the header value followed by one newline, which adds an
	    // empty line below it.
	    textArea.setText(sPrefix + sCell + "\n" + "");
                    
	    return textArea;
    }
}
