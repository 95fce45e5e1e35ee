/*
 * Edits cells of a manifest tree-table. Cells holding an Attributes.Name are edited in an editable
 * combo box filled with localized manifest header names, and every other cell is edited in the
 * inherited text field. The lastCombo flag is set per table edit and tells getCellEditorValue and
 * the combo's listener which editor is active. For tree edits, a TreePath value is first unwrapped
 * to the value text of the pair node it ends on.
 */
package com.hp.mwlabs.tools.pacman.docbeans.mfeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.klg.jclass.swing.JCTreeTable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class MFCellEditor extends DefaultCellEditor {
	
	/**
	 * Wraps the combo only to supply a component for name cells; the edited value is read from the
	 * combo itself.
	 */
	DefaultCellEditor dce;
	JComboBox comboBox;

	public MFCellEditor(JCTreeTable listTable) {
		// The superclass text field serves every cell that does not hold an Attributes.Name.
		super(new JTextField());
		setClickCountToStart(2);
		comboBox = new JComboBox();
		// The combo is editable so that header names not in this list can be typed in.
		comboBox.setEditable(true);
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","ManifestVersion"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","Name"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","CreatedBy"));
		
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","SpecifiedBy"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","SpecificationTitle"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","SpecificationVersion"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","SpecificationVendor"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","ImplementationTitle"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","ImplementationVersion"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","ImplementationVendor"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","MainClass"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","ClassPath"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","Sealed"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","MD5Digest"));
		comboBox.addItem(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames","SHA1Digest"));
		
		dce = new DefaultCellEditor(comboBox);
		dce.setClickCountToStart(2);
		// The table listens to this editor, not to dce, so Enter or a pick in the combo ends this
		// editor's name edit.
		comboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (lastCombo)
					stopCellEditing();
			}
		});
	}

	/**
	 * True only while the current table edit is on an attribute-name cell; it is reset at the
	 * start of each edit.
	 */
	boolean lastCombo = false;
	
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
    	
    	lastCombo = false;
    	
    	if (value instanceof Attributes.Name) {
    		comboBox.setSelectedItem(value.toString());
    		// The flag is set after setSelectedItem, so any action event that call fires still
    		// sees false and does not stop the edit that is just starting.
    		lastCombo = true;
    		return dce.getTableCellEditorComponent(table, value.toString(), isSelected, row, column);
    	}
    	
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Component getTreeCellEditorComponent(JTree tree, 
						Object value, 
						boolean isSelected, 
						boolean expanded, 
						boolean leaf, 
						int row) {

    	// For a NewMapPair, KeyValPair or AttrPair node, the path is replaced by that pair's value
    	// text; a Manifest node or any other value is passed on unchanged.
    	if (value instanceof TreePath) {
    		TreePath tp = (TreePath) value;
    		Object obj = tp.getLastPathComponent();
    		
    		if (!(obj instanceof Manifest)) {
    			if (obj instanceof ManifestModel.NewMapPair) {
    				value = ((ManifestModel.NewMapPair)obj).getValue().toString();
    			} else if (obj instanceof ManifestModel.KeyValPair) {
    				value = ((ManifestModel.KeyValPair)obj).getValue().toString();
    			} else if (obj instanceof ManifestModel.AttrPair) {
    				value = ((ManifestModel.AttrPair)obj).getValue().toString();
    			}
    		}	
    	}
    	
		return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
    }

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // A mouse edit starts after clickCountToStart clicks, which is 2 here; events other
            // than mouse events go to the superclass check.
            return ((MouseEvent)anEvent).getClickCount() >= clickCountToStart;
        }
        return super.isCellEditable(anEvent);
    }  
    
    public Object getCellEditorValue() {
    	// Reads the combo's editor text rather than the selected item, so a typed name that is not
    	// in the list is still returned.
    	if (lastCombo)
    		return comboBox.getEditor().getItem();
    	else
    		return super.getCellEditorValue();
    }
}
