/*
 * Edits a table where each row gets its own editor, chosen by the text in that row's first column:
 * a "session" row gets a Stateless/Stateful combo box, an "entity" or "message-driven" row gets a
 * Bean/Container combo box, and any other row gets a plain text field. getTableCellEditorComponent
 * sets two flags that getCellEditorValue reads later, so a value must be read only after the
 * component for that same row was requested. A stop from any of the three inner editors is passed
 * on to this editor's own listeners.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.klg.jclass.util.swing.DefaultRowSortTableModel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Overrides default table cell editor and provides combo boxes
 * for certain table entries.
 */

public class DiscoveryTableCellEditor extends DefaultCellEditor {
	
	// internal vars
	String cellValue = "";
	private JComboBox m_sessionComboBox = new JComboBox();
	private JComboBox m_entityComboBox = new JComboBox();
	private DefaultCellEditor m_defaultTextEditor = new DefaultCellEditor( new JTextField() );
	private DefaultCellEditor m_defaultSessionComboEditor;
	private DefaultCellEditor m_defaultEntityComboEditor;
	private boolean m_usingSessionComboBox = false;
	private boolean m_usingEntityComboBox = false;

	/**
	 * Constructor
	 */
	public DiscoveryTableCellEditor(JButton editorComponent)
	{
		super(new JCheckBox());  // actually a JButton
		this.editorComponent = editorComponent;
		// JTable asks this outer editor, not the inner ones, whether editing may start, so one
		// click starts editing on every row, including text rows.
		this.setClickCountToStart(1);  // gets called after one click
		
		// add to session combo
		m_sessionComboBox.addItem("Stateless");
		m_sessionComboBox.addItem("Stateful");
		m_defaultSessionComboEditor = new DefaultCellEditor(m_sessionComboBox);
		
		// add to entity combo
		m_entityComboBox.addItem("Bean");
		m_entityComboBox.addItem("Container");
		m_defaultEntityComboEditor = new DefaultCellEditor(m_entityComboBox);

		// pass a stop from any inner editor on to this editor's listeners
		CellEditorListener relay = new CellEditorListener() {
			// The JTable listens to this outer editor only, so without this relay it would never
			// learn that an inner combo or text field committed. Cancels are not passed on.
			public void editingStopped(ChangeEvent e) { DiscoveryTableCellEditor.this.fireEditingStopped(); }
			public void editingCanceled(ChangeEvent e) { }
		};
		m_defaultTextEditor.addCellEditorListener(relay);
		m_defaultSessionComboEditor.addCellEditorListener(relay);
		m_defaultEntityComboEditor.addCellEditorListener(relay);

	}  // end constructor

  protected void fireEditingStopped() 
  {
    super.fireEditingStopped();
  }

  public Object getCellEditorValue() 
  {
    
	// The flags come from the last getTableCellEditorComponent call. Session wins if both flags
	// are set, and when neither is set the text field's value is used.
	if( m_usingSessionComboBox )
		return m_defaultSessionComboEditor.getCellEditorValue();
	else if( m_usingEntityComboBox )
		return m_defaultEntityComboEditor.getCellEditorValue();
	else
		return m_defaultTextEditor.getCellEditorValue();
  }
  
  /**
   * getTableCellEditorComponent override
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
	  
	// grab first item in that row
	DefaultRowSortTableModel model = (DefaultRowSortTableModel) table.getModel();
	// The model must be a DefaultRowSortTableModel, and column 0 must hold a non-null String;
	// otherwise the cast or compareTo throws.
	String rName = (String)model.getValueAt(row, 0);
	if(rName.compareTo("session") == 0)
	{
		m_usingSessionComboBox = true;
		m_usingEntityComboBox = false;
		// The inner combo editor selects the entry that matches the cell's current value, so a
		// cell holding "Stateful" opens with that entry chosen.
		return m_defaultSessionComboEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
	else if(rName.compareTo("entity") == 0 || rName.compareTo("message-driven") == 0)
	{
		m_usingSessionComboBox = false;
		m_usingEntityComboBox = true;
		return m_defaultEntityComboEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
	else
	{
		m_usingSessionComboBox = false;
		m_usingEntityComboBox = false;
		return m_defaultTextEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

  }  // end getTableCellEditorComponent

}  // end class
