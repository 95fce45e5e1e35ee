/*
 * Draws DOM elements in a tree as labels with an icon chosen by leaf, expanded or collapsed state,
 * in a schema or no-schema variant. The text is the tag name plus its name or id attribute. Any
 * other node object is drawn blank. The setHasSchema flag changes the icon set only for cells
 * painted after the call.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import org.w3c.dom.Element;

public class SchemaTreeCellRendererImpl implements TreeCellRenderer {
  
    private JLabel renderer;
    private boolean hasSchema = false;

    public SchemaTreeCellRendererImpl() {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object ob,
                                                  boolean selected, boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
      // A new label per call means no icon, text or colour carries over from the previous cell;
      // the field only holds the last one made.
      renderer= new javax.swing.JLabel();     

      renderer.setFont(new Font(null, Font.PLAIN, 11));

      if (ob != null && ob instanceof  Element) {
   		  
   		//select the icon
		if(leaf) 
			if(hasSchema) renderer.setIcon(ResourceManager.getImageIcon("schema/leaf.gif"));
            else renderer.setIcon(ResourceManager.getImageIcon("schema/leaf_no_schema.gif")); 
		else if(expanded)
			if(hasSchema) renderer.setIcon(ResourceManager.getImageIcon("schema/nodeOpen.gif"));
            else renderer.setIcon(ResourceManager.getImageIcon("schema/nodeOpen_no_schema.gif"));
		else
			if(hasSchema) renderer.setIcon(ResourceManager.getImageIcon("schema/nodeClosed.gif"));
			else renderer.setIcon(ResourceManager.getImageIcon("schema/nodeClosed_no_schema.gif"));

		Element elem = (Element)ob;
		
		//set nodeText
        if(elem != null) {
			String tagName = elem.getNodeName();
			String tagNameAttr = elem.getAttribute("name");
			String tagIDAttr = elem.getAttribute("id");
			// The name attribute wins over id: an element tagged field with name="title" and
			// id="t1" shows as "field (title)". DOM getAttribute returns an empty string when the
			// attribute is absent, hence the length checks.
			if(tagNameAttr != null && tagNameAttr.length() >0)
				renderer.setText(tagName + " (" + tagNameAttr + ")");
			else if(tagIDAttr != null && tagIDAttr.length() >0)
				renderer.setText(tagName + " (" + tagIDAttr + ")");
			else	renderer.setText(tagName);
		}
      }
	  else {
		renderer.setText("");
		renderer.setIcon(null);      
	  }

	  Color textBGColor = null; 
	  Color textFGColor = null; 
	
	  // Selected cells get an opaque blue background; unselected labels are non-opaque, so the
	  // tree's own background shows and the background colour set here is not painted.
	  if (selected) {
	    textBGColor = Color.blue;
	 	textFGColor = UIManager.getColor("Tree.selectionForeground");
		renderer.setOpaque(true);
	  }
	  else {
		textBGColor = SystemColor.text;
		textFGColor = SystemColor.textText;
		renderer.setOpaque(false);
	  }
	  renderer.setBackground(textBGColor);
	  renderer.setForeground(textFGColor);

      return renderer;

    }
    
    public void setHasSchema(boolean v) {
    		hasSchema = v;
    }
}
