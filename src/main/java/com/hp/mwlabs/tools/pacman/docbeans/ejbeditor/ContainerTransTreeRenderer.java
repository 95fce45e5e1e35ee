/*
 * Paints every cell of the container-transaction tree table as a new JLabel. In column 0 the node
 * type chooses the icon and text, and the path depth sets the indent. Any other column shows the
 * value's toString.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.EJBMethodInfo;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodArrayList;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

public class ContainerTransTreeRenderer implements TableCellRenderer
{
    
    public Component getTableCellRendererComponent(JTable table,Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        int indent = 0;
        
        // A TreePath is unwrapped to its last node, and its depth sets the indent: 4 components
        // give a left border of 4*20+5 = 85 pixels.
        if(value instanceof TreePath && value != null)
		{
            indent = ((TreePath)value).getPathCount();
            value = ((TreePath)value).getLastPathComponent();
		}
		
        // A fresh label on every call keeps one cell's colours and icon from carrying into the
        // next.
        JLabel label = new JLabel();
        label.setFont(new Font("Default", Font.PLAIN, 11));
        label.setBorder(new EmptyBorder(0,(indent *20)+5,0,5));
        
		if (column == 0) {
			
			// The highlight is drawn only in column 0; other columns keep the label's default
			// non-opaque look.
			if(isSelected || hasFocus)
			{
				label.setOpaque(true);
				label.setBackground(new Color(30,30,130));
				label.setForeground(Color.white);
			}
			
			// The root URL gets text only, without an icon.
			if(value instanceof URL)
			{
				String nodeName = value.toString();
				label.setText(nodeName);
			}
			else if(value instanceof String)
			{
				String nodeName = (String)value;
				label.setIcon(ResourceManager.getImageIcon("ejb/ejb.gif"));
				label.setText(nodeName);
			}
			else if(value instanceof HomeMethodFolder)
			{
				label.setText(value.toString());
				label.setIcon(ResourceManager.getImageIcon("ejb/ejbhome.gif"));
			}
			else if(value instanceof LocalHomeMethodFolder)
			{
				label.setText(value.toString());
				label.setIcon(ResourceManager.getImageIcon("ejb/ejbhome.gif"));
			}
			else if(value instanceof RemoteMethodFolder)
			{
				label.setText(value.toString());
				label.setIcon(ResourceManager.getImageIcon("ejb/ejbremote.gif"));
			}
			else if(value instanceof LocalRemoteMethodFolder)
			{
				label.setText(value.toString());
				label.setIcon(ResourceManager.getImageIcon("ejb/ejbremote.gif"));
			}
	
			else if(value instanceof EJBMethodInfo)
			{
				// Shown as name(params) with a trailing space.
				EJBMethodInfo methodInfo = (EJBMethodInfo)value;
				String methodName = methodInfo.GetMethodName();
				String paraString = methodInfo.GetParamterString();
				label.setText(methodName+"("+paraString+") ");
				label.setIcon(ResourceManager.getImageIcon("blank.gif"));
			}
			else if(value instanceof MethodArrayList)
			{
				// The method list node shows localized text only; a column-0 value of any unlisted
				// type gets an empty label with just the indent border.
				label.setText(ResourceManager.getString(this,"ContainerTransTreeRenderer_Methods"));
			}
		}
		else {
			label.setText(value.toString());
		}
        
        return label;
    }
    
}
