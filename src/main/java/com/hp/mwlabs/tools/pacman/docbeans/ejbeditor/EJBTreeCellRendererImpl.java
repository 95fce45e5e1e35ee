package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import org.w3c.dom.Element;

/**
 * Draws ejb-jar DOM elements in a JTree.
 */
public class EJBTreeCellRendererImpl implements TreeCellRenderer
{
	private JLabel renderer;


	/**
	Return a component that has been configured to display the specified value.
		
	Nodes named project, property or target show their name attribute,
	other nodes show their element name. The icon depends on the node name.
	A selected node is drawn on a blue background.
	*/
  public Component getTreeCellRendererComponent(JTree tree, Object node_value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
	Color backgroundColor;
	Color foregroundColor;
	Object value;  
  	
  // A new label is built for every cell, so no state carries over between rows.
  renderer = new JLabel();

	if (node_value == null) {
		renderer.setText("");		
    renderer.setIcon(null);
	}
	else
	{
		// Non-null values must be DOM Elements or the cast fails.
		Element node = (Element) node_value;
		if ( node != null ) {
			String nodeName = node.getNodeName();
			if ((nodeName.compareTo("project") == 0) ||
					(nodeName.compareTo("property") == 0) ||
					(nodeName.compareTo("target") == 0) ) {
				String name = node.getAttribute("name");
				renderer.setText(name);
				renderer.setIcon(ResourceManager.getImageIcon("bbOpen.gif"));
			} else {
				renderer.setText(node.getNodeName());
				renderer.setIcon(ResourceManager.getImageIcon("bbNew.gif"));
				
			}
			
			// This second chain always replaces the icon set above, so bbOpen.gif and bbNew.gif
			// never show.
			if (nodeName.compareTo("project") == 0)
				renderer.setIcon(ResourceManager.getImageIcon("ejb/project.gif"));
			else if (nodeName.compareTo("property") == 0)
				renderer.setIcon(ResourceManager.getImageIcon("ejb/property.gif"));
			else if (nodeName.compareTo("target") == 0)
				renderer.setIcon(ResourceManager.getImageIcon("ejb/target.gif"));
			else
				renderer.setIcon(ResourceManager.getImageIcon("ejb/gears.gif"));
			
			
		}
	}

	String name = null;	  


	backgroundColor = null;
	foregroundColor = null;
	
	/*
	Prepare colors and fill the cell.
	*/
	if (selected) {
	    // A selected row gets a fixed blue background. Only selected rows are opaque, so only they
	    // paint a background.
	    backgroundColor = Color.blue;
	    foregroundColor = UIManager.getColor ("Tree.selectionForeground");
	    renderer.setOpaque(true);
	}
	else {
		backgroundColor = SystemColor.text;
		foregroundColor = SystemColor.textText;
    renderer.setOpaque(false);
	}
	
	renderer.setBackground(backgroundColor);
	renderer.setForeground(foregroundColor);
	
	return renderer;
  }
}
