package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.klg.jclass.util.swing.DefaultRowSortTableModel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The Table cell renderer for the discover table,
 * it honors the tool tip for certain cells -
 * if the entity pk-class is not set, it lets you know and
 * if it is, it gives a pop of the pk value.
 */
public class DiscoveryTableCellRenderer implements TableCellRenderer {
    
  /**
   * Invoked so that we can render a tooltip if needed
   */
  public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) 
  {
    
    // A new label is built on every call rather than reused.
    JComponent component = null;
    
    if( value instanceof String )
    {
      // get the string
      component = new JLabel((String) value);
      String stringVal = (String) value;
      
      // Only entity rows in the first column get the primary key tooltip.
      if( column == 0 && stringVal.compareTo("entity") == 0 )
      {
        // The sorting model wraps a DDBeanTableModel, and row is passed to it unchanged.
        DDBeanTableModel dd_table = 
            (DDBeanTableModel)((DefaultRowSortTableModel)table.getModel()).getModel();
        String pkResult = dd_table.GetPKClassName(row);
        // A blank or whitespace-only class name counts as unset and gets the Msg1 text.
        if(pkResult.trim().length() > 0)
            component.setToolTipText(
              ResourceManager.getString(this, "getTableCellRendererComponent_Msg2") + " " + pkResult);
        else
            component.setToolTipText(
              ResourceManager.getString(this, "getTableCellRendererComponent_Msg1"));
      }
      else
          component.setToolTipText((String) value);
    }
    return component;
  }
  
}
