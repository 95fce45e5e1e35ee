/*
 * Renders each role column header as rotated text, building a new RotateText on every call with
 * the header string also set as its tooltip.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MethodPermHeaderRenderer implements TableCellRenderer
{
	public MethodPermHeaderRenderer()
	{
	}
	
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    	String sPrefix = "";
		String sCell = ((String) value);
		
    	RotateText textArea = new RotateText(sCell);
        textArea.setToolTipText(sCell);
        
        // The size is fixed here, not taken from the table or the text length.
        textArea.setSize(200,300);
    	return textArea;
    }
}
