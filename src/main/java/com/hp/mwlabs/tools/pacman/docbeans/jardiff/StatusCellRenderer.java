/*
 * Draws the status column as an icon on a new JLabel for each cell, choosing the image from the
 * status number defined in JarDiffRow. UNKNOWN (5) reuses the unmodified icon, and any other
 * number gets no icon. Selected cells become opaque with white text on dark blue, while unselected
 * ones stay transparent.
 */
package com.hp.mwlabs.tools.pacman.docbeans.jardiff;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StatusCellRenderer implements TableCellRenderer
{	
	public StatusCellRenderer()
	{
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel label = new JLabel();
		
		// value must be a non-null Integer, as column 0 of DiffTableModel supplies.
		switch ( ((Integer)value).intValue() )
		{
			case 6:
				label.setIcon(ResourceManager.getImageIcon("difficons/UNMODIFIED.gif"));
				break;
			case 1:
				label.setIcon(ResourceManager.getImageIcon("difficons/NEW_FILE.gif"));
				break;
			case 2:
				label.setIcon(ResourceManager.getImageIcon("difficons/DELETED_ENTRY.gif"));
				break;
			case 3:
				label.setIcon(ResourceManager.getImageIcon("difficons/MODIFIED.gif"));			
				break;
			case 4:
				label.setIcon(ResourceManager.getImageIcon("difficons/MODIFIED_DATE.gif"));
				break;
			case 5:
				label.setIcon(ResourceManager.getImageIcon("difficons/UNMODIFIED.gif"));
				break;
		}
		
		if (isSelected)
		{
			label.setOpaque(true);
			label.setBackground(new Color(30,30,130));
			label.setForeground(Color.white);
		}
		
		return label;
	}
}
