/*
 * Renders schema table cells with the standard label renderer, then forces a plain 11-point font
 * and attaches a help ID to each cell.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.HelpManager;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  Implementation for most items in the schema table panel.
 *
 */
public class SchemaTableRenderer extends DefaultTableCellRenderer {
    
	public Component getTableCellRendererComponent(JTable tab, Object val,
			   boolean isSel, boolean hasFocus, int row, int column) {
			   
			// The default renderer hands back the same component for every cell, so font and help
			// ID are applied again on each call.
			Component lbl = super.getTableCellRendererComponent(tab, val, isSel, hasFocus, row, column);
			lbl.setFont(new Font(null, Font.PLAIN, 11));
			HelpManager.setHelpIDString(lbl, "ant.unzip");
			return lbl;
	}
}
