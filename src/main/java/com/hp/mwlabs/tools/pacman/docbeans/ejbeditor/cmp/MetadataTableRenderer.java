/*
 * Renders String cells of a table as grey labels, bold in the first column and plain in the
 * second.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MetadataTableRenderer implements TableCellRenderer 
{

  public Component getTableCellRendererComponent (	JTable table
													, Object value
												    , boolean isSelected
													, boolean hasFocus
													, int row 
													, int column 
	  ) 
	{
		// Stays null for any value that is not a String; a fresh JLabel is built on each call, and
		// selection and focus are not reflected in its look.
		JComponent rendererComponent = null;

		if (value instanceof String) 
		{
			// add more checks here for other objects
				rendererComponent = new JLabel ((String)value);
				rendererComponent.setForeground(Color.gray);
		
				
				// Columns beyond the second keep the label's default font.
				if (column ==0)
				{
					rendererComponent.setFont (new Font("Dialog", Font.BOLD, 12));// Bold
				}
				if (column ==1)
				{
					rendererComponent.setFont (new Font("Dialog", Font.PLAIN, 12));//Normal
				}
				
		}

	return rendererComponent;
	}
}
