/*
 * A list that draws each entry as a label with a 16x16 icon. An ExternProgBean shows its
 * description and its own icon, and any other value shows its string with the image from
 * blank.gif. The list keeps the Vector it was built from, so getData returns that same Vector.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.settings.extapps.ExternProgBean;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class TemplateList extends JList
{	
	Vector m_data;
	
	public TemplateList(Vector data)
	{
		super(data);
		
		// Holds the reference so getData returns the constructor's Vector itself.
		m_data = data;
		
		setCellRenderer(new ListCellRenderer()
		{
			public java.awt.Component getListCellRendererComponent(JList list,
											Object value,
											int index,
											boolean isSelected,
											boolean cellHasFocus)
			{
				// A fresh label per call, so no opacity or colours carry over from another cell.
				JLabel label = new JLabel();
		
				// Border to add before/after entry
				Border newBorder = new EmptyBorder(new java.awt.Insets(1, 10, 1, 10));
				
				label.setBorder(newBorder);
				
				// get bean
				if (value instanceof ExternProgBean)
				{
					// set desc as text
					label.setText(((ExternProgBean)value).getDesc());

					// set icon (turned from blank.gif to external icon)
					// Resize image
					ImageIcon imgIcon = new ImageIcon(((ExternProgBean)value).getIcon());
					// Scaled smoothly to 16x16 so that icons of any size line up.
					label.setIcon(new ImageIcon	(imgIcon.getImage().getScaledInstance(
						16,
						16, 
						Image.SCALE_SMOOTH)));	  
				}
				else
				{
					// set desc as text
					label.setText(value.toString());

					// generic icon (no icon was specified)
					ImageIcon imgIcon = new ImageIcon("blank.gif");
					label.setIcon(new ImageIcon	(imgIcon.getImage().getScaledInstance(
						16,
						16, 
						Image.SCALE_SMOOTH)));	  
				}

				if(isSelected)
				{
					label.setOpaque(true);
					label.setBackground(new Color(13, 54, 116));
					label.setForeground(Color.white);
				}
				else
				{
					// An unselected label stays non-opaque, so the list background shows through.
					label.setForeground(Color.black);
				}
				
				return label;
			}
		});
	}
	
	public Vector getData()
	{
		return m_data;
	}
}
