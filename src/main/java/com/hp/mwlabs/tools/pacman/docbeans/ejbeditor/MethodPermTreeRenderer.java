/*
 * Renders the first column of the method permission tree as a label whose text and icon depend on
 * the node's type: bean names as strings, the four interface folders, single methods and method
 * lists. A new label is built on every call, and selection or focus gives it a dark blue opaque
 * background with white text.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.EJBMethodInfo;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodArrayList;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MethodPermTreeRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable  table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        
        JLabel label = new  JLabel();  
       	// The label is transparent unless selected or focused, so unselected rows show the table's
       	// own background.
       	if (isSelected || hasFocus)
       	{
           	label.setOpaque(true);
           	label.setBackground(new Color(30,30,130));
           	label.setForeground(Color.white);
       	}
       	 
        // Each value matches at most one branch; a value of any other type gets an empty label
        // with no icon.
        if (value instanceof URL)
        {
            label.setText(value.toString());
        }
        else if (value instanceof String)
        {
            label.setText((String)value);
            label.setIcon(ResourceManager.getImageIcon("ejb/ejb.gif"));
        }
        else if (value instanceof HomeMethodFolder)
        {
            label.setText(value.toString());
            label.setIcon(ResourceManager.getImageIcon("ejb/ejbhome.gif"));
        }
        else if (value instanceof LocalHomeMethodFolder)
        {
            label.setText(value.toString());
            label.setIcon(ResourceManager.getImageIcon("ejb/ejbhome.gif"));
        }
        else if (value instanceof RemoteMethodFolder)
        {
            label.setText(value.toString());
            label.setIcon(ResourceManager.getImageIcon("ejb/ejbremote.gif"));
        }
        else if (value instanceof LocalRemoteMethodFolder)
        {
            label.setText(value.toString());
            label.setIcon(ResourceManager.getImageIcon("ejb/ejbremote.gif"));
        }
        else if (value instanceof EJBMethodInfo)
        {
        	EJBMethodInfo mi = (EJBMethodInfo)value;
        	// Methods show as name plus parameter text, so a method m whose parameter string is
        	// int is shown as m(int).
        	label.setText(mi.GetMethodName()+"("+mi.GetParamterString()+")");
        	label.setIcon(ResourceManager.getImageIcon("blank.gif"));
        }
        else if (value instanceof MethodArrayList)
        {
            // A whole method list shows one fixed resource label, not its entries.
            label.setText(ResourceManager.getString(this,"MethodPermTreeRenderer_Methods"));
            label.setIcon(ResourceManager.getImageIcon("blank.gif"));
        }
        
        return label;
    }
}
