package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Render a checkbox in a column.
 */

public class CheckBoxRender extends DefaultTableCellRenderer {

	public CheckBoxRender() {
		super();		
	}

	public Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
		// Null or blank values show an empty label. Anything else is parsed as a Boolean: only
		// "true", ignoring case, is checked.
		if (value == null) {
			return new JLabel();
		} else if (value.toString().trim().length() == 0) {
			return new JLabel();
		}

		JCheckBox ckb = new JCheckBox();
		Boolean isTrans= new Boolean(value.toString());
		ckb.setSelected(isTrans.booleanValue());
		// The role columns are 14 pixels wide: the box alone, without the button's margin.
		ckb.setBorder(null);
		ckb.setHorizontalAlignment(JCheckBox.CENTER);

		return ckb;		
	}
}
