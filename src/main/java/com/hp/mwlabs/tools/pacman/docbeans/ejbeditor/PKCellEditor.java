/*
 * Cell editor that, for a row whose first column reads entity, opens a primary-key selector
 * dialog, writes the chosen value straight into the table model and returns a plain label. For any
 * other row it hands back a text field editor. The value reported when editing ends comes from
 * that text field if one was made last, otherwise from pkValue.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.MainFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.klg.jclass.util.swing.DefaultRowSortTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class PKCellEditor extends DefaultCellEditor
{
    private String            currentFileName;
    private PkSelectorDialog  pkChooser;
    private MainFrame mainFrame = MessageFactory.getMainFrame();
    
    private JLabel            fileLabel = new JLabel();
    private String pkValue = "";
    private JTextField textField = null;
    
    public PKCellEditor(JButton editorComp, ArrayList  pkList)
    {
        // The checkbox only satisfies the superclass constructor; the editor component is replaced
        // by the given button right away.
        super(new JCheckBox());
        editorComponent = editorComp;
        setClickCountToStart(1);
        pkChooser = new PkSelectorDialog(pkList);
        // The selector dialog is built once per editor and kept hidden until an entity row is
        // edited.
        pkChooser.hide();

        editorComp.addActionListener
        (
           new ActionListener
           ()
           {
              public void actionPerformed(ActionEvent e)
              {
                  // Pressing the button ends editing, after which the table reads
                  // getCellEditorValue.
                  fireEditingStopped();
              }
           }
        );
    }
        
    protected void fireEditingStopped()
    {
        super.fireEditingStopped();
    }

    public Object getCellEditorValue()
    {
        if(textField != null)
            return textField.getText();
        return pkValue;
    }

    public Component getTableCellEditorComponent(JTable table,  Object value, boolean isSelected, int row, int column)
    {
        DefaultRowSortTableModel  model = (DefaultRowSortTableModel)table.getModel();
        
        //see if this is the row we are trying to edit
        String compareValue = (String)model.getValueAt(row, 0);
        // compareTo returning zero means an exact, case-sensitive match; a null first column
        // throws NullPointerException.
        if(compareValue.compareTo("entity") == 0)
        {	
            pkChooser.show();
    	    String fn = pkChooser.GetSelectedValue();
    	    System.out.println("New value is "+fn);
    	    // A blank or whitespace-only choice leaves the cell as it was.
    	    if(fn.trim().length() > 0)
    	        model.setValueAt(fn, row, column);
    	    // getCellEditorValue returns pkValue, which is set to the column 0 text, "entity";
    	    // the model's setValueAt leaves the row unchanged for that value.
    	    textField = null;
    	    pkValue = compareValue;
    	    fileLabel.setText(compareValue);
    	    return fileLabel;
        }
        else
        {
            //set up a text editor for this column
            textField = new JTextField((String)value);
            // A separate DefaultCellEditor only builds the component for this cell; this editor
            // still answers getCellEditorValue from textField.
            DefaultCellEditor  cellEditor = new DefaultCellEditor(textField);
            return cellEditor.getTableCellEditorComponent(table,  value, isSelected, row, column);
        }
    }

}
