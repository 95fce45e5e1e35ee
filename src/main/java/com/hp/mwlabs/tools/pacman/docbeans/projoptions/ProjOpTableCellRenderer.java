/*
 * Builds a fresh Swing component for each project-options table cell: column 0 shows the option
 * name as a label with the row's documentation as tooltip. Other columns show the value either as
 * a label or, when the model reports an edit button for the row, as a text field beside a "..."
 * button. The button width is also read by ProjOpCellEditor to tell button clicks from text
 * clicks.
 */
package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class ProjOpTableCellRenderer implements TableCellRenderer {
	
	public static final int DEFAULT_EDITOR = 0; 	
    public static final int COMBO_BOX_EDITOR = 1; 
    public static final int FILE_CHOOSER_EDITOR = 2; 
    public static final int TFAP_CHOOSER_EDITOR = 3; 
    public static final int CLASSPATH_EDITOR = 4; 
    
    /**
     * ProjOpCellEditor treats a click within this many pixels of the table's right edge as a
     * button click, e.g. table width 400 means x above 375.
     */
    public static final int editButtonSize = 25;

	
	public Component getTableCellRendererComponent(JTable table,
			   Object value,
			   boolean isSelected,
			   boolean hasFocus,
			   int row,
			   int col) {
		
		Component rendererComponent = null;
		JTextField textField = new JTextField();
		JPanel jPanel = new JPanel();
		JButton jButton = new JButton("...");

		jPanel.setLayout(new BoxLayout(jPanel,BoxLayout.X_AXIS));
		ProjectOptionsTableModel tm = (ProjectOptionsTableModel)table.getModel();
		
		if (value instanceof String) {
			String strVal = (String)value;
			JLabel label = new JLabel(strVal);
			if (col == 0) { 
				String docStr = tm.GetDocStr(row);
				// Blank or whitespace-only documentation leaves the label without a tooltip.
				if (docStr.trim().length()>0) {
					label.setToolTipText(docStr);
				}
				return label;
			} else {
				if (tm.HasEditButton(row)) {
					textField.setText(strVal);
					textField.setToolTipText(strVal);
					textField.setColumns(15);										
					jPanel.add(textField);
					jPanel.add(jButton);
					jPanel.setToolTipText(strVal);
					
					jButton.setPreferredSize(new Dimension(editButtonSize,10));
					jButton.getSize();
					return jPanel;
				} else {
					label.setToolTipText(strVal);
					label.setText(strVal);
					return label;
				}
			}
		}
		// Any value that is not a String, including null, gets a null component.
		return rendererComponent;
	}
	
	public int GetEditButtonSize() {
		return editButtonSize;
	}

}
