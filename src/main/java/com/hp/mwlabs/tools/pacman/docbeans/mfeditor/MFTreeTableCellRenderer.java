/*
 * Table cell renderer whose setValue override never sets the cell text.
 */
package com.hp.mwlabs.tools.pacman.docbeans.mfeditor;

import javax.swing.table.DefaultTableCellRenderer;

public class MFTreeTableCellRenderer extends DefaultTableCellRenderer {
 	protected void setValue(Object value) {
 	}
}
