/*
 * Table cell renderer that hides a string cell by showing one asterisk per character.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DatasourcesCellRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        // A new label per call; isSelected and hasFocus are ignored, so selected cells get no
        // highlight.
        JLabel temp = new JLabel();
        String passstars = "";
        int max = 0;
        // The cast requires a String value; null renders as zero stars. Example: a value of abc
        // renders as three stars.
        if(value != null) max = ((String)value).length();
        else value = "";
        for(int i = 0; i<max;i++) passstars += "*";
        temp.setText(passstars);
        return temp;
    }
}
