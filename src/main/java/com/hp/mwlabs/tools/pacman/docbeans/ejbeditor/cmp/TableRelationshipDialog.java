/*
 * Runs a modal dialog in which the user builds table-to-table join rows and gets them back.
 * showDialog constructs the dialog, blocks in show() until OK, Cancel or the window close hides
 * it, then returns the model's row vector, or null if the user cancelled. All edits go through a
 * RelationshipTableModel; each model event re-runs setButtonStates, so OK is enabled only when
 * every row is valid and every required table appears, and Add Row only when every row is valid.
 * One shared cell editor, built from the catalog, serves every column, while an inner renderer
 * draws the text cells and the outer-join checkbox.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

public class TableRelationshipDialog extends JDialog
{
	/**
	 * Set true by Cancel and by closing the window, false by OK; read after show() returns to
	 * choose between the rows and null.
	 */
	private boolean 					m_cancelled;
	
	private RelationshipTableModel		m_model;
	
	private RelationshipTableCellEditor m_editor;
	
	/**
	 * A copy of the required table names as a Vector, the form the combo box constructor in
	 * initComponents takes.
	 */
	private Vector						m_requiredTables;
	
	private String						m_info;
	
	
	/** Static wrapper for showing the dialog
	  *
	  * @param parent the parent frame 
	  * @param info the text to show above the table, null for the default text
	  * @param rows the initial data to display in the table
	  * @param catalog the catalognode to use for the combo box editors
	  * @param requiredTables set of table names that must be used on the table, if empty, no restrictions
	  * @return Vector containing the relationship information, null if cancelled
	  */					
	public static Vector showDialog(Frame parent, String info, Vector rows, 
		CatalogNode catalog, HashSet requiredTables)
	{
		// The dialog is modal, so show() does not return until a button or the window close hides
		// it.
		TableRelationshipDialog dlg = new TableRelationshipDialog(parent, info, 
			rows, catalog, requiredTables);
			
		dlg.show();
		// On OK this is the model's live vector, which is the caller's rows vector when one was
		// passed, including the blank row the model appended.
		return dlg.getRelationships();
	}
	
	
	// 	-------------------------------  Event Handlers -----------------------------------
	
	private void jButtonDeleteRowActionPerformed(java.awt.event.ActionEvent evt) 
	{
		// With no selection getSelectedRow gives -1, which deleteRow ignores.
		m_model.deleteRow(jTableRelationships.getSelectedRow());
	}
	
	
	private void jButtonAddRowActionPerformed(java.awt.event.ActionEvent evt) 
	{
		m_model.addNewRow();
	}
	
		
	private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) 
	{
		m_cancelled = false;
		
		setVisible(false);
		dispose();
	}
	
	
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) 
	{
		m_cancelled = true;
		
		setVisible(false);
		dispose();
	}
	
	
	/**
	 * Closing the window counts as a cancel, so showDialog returns null.
	 */
	final void closeDialog(java.awt.event.WindowEvent evt) 
	{
		m_cancelled = true;
		
		setVisible(false);
		dispose();
	}
	
	
	private void handleTableChanged(TableModelEvent e)
	{
		setButtonStates();
		
		// After a delete the selection moves to the row above the removed one, or to the new first
		// row when row 0 was removed; deleting row 3 selects row 2, deleting row 0 from three rows
		// selects the new row 0, and deleting the only row selects nothing.
		if (e.getType() == TableModelEvent.DELETE)
		{
			if (e.getFirstRow() > 0)
			{
				jTableRelationships.setRowSelectionInterval((e.getFirstRow() - 1), 
					(e.getFirstRow() - 1));
			}
			else if (m_model.getRowCount() > 0)
			{
				jTableRelationships.setRowSelectionInterval(0, 0);
			}
		}
	}
	
	
	// ---------------------------- end Event Handlers -----------------------------------
	
	
	/** constructor for creating dialog, calling code should call show()
	  *
	  * @param parent the parent frame 
	  * @param info the text to show above the table, null for the default text
	  * @param rows the initial data to display in the table
	  * @param catalog the catalognode to use for the combo box editors
	  * @param requiredTables set of table names that must be used on the table, if empty, no restrictions
	  */
	private TableRelationshipDialog(Frame parent, String info, Vector rows,
		CatalogNode catalog, HashSet requiredTables)
	{
		// true makes the dialog modal, which showDialog relies on to block.
		super(parent, true);
		
		if (info == null)
		{
			m_info = ResourceManager.getString(CLASS, "TableRelationshipDialog01");
		}
		else
		{
			m_info = info;
		}
		
		// The model is built before initComponents, which hands it to the table.
		m_model = new RelationshipTableModel(rows, requiredTables);
		m_editor = new RelationshipTableCellEditor(catalog, m_model);
		m_requiredTables = new Vector();
		m_requiredTables.addAll(requiredTables);
		
		initComponents();
		// Must follow initComponents, since it looks up columns on the table created there;
		// setButtonStates likewise needs the buttons to exist.
		setCellEditor();
		SettingsManager.globalCenterWindow(this);
		
		setButtonStates();
		
		// From here on every add, delete or cell edit refreshes the buttons and, for deletes, the
		// selection.
		m_model.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				handleTableChanged(e);
			}
		});
	}
	
	
	/** This method is called from within the constructor to
	  * initialize the form.	  
	  */
	private void initComponents() 
	{
		jPanelButtons = new JPanel();
		jPanel1 = new JPanel();
		jButtonAddRow = new JButton();
		jButtonDeleteRow = new JButton();
		jPanel2 = new JPanel();
		jButtonOK = new JButton();
		jButtonCancel = new JButton();
		jPanelInfo = new JPanel();
		jLabelInfo = new JLabel();
		// The combo box lists the required tables for the user to see; nothing in this class reads
		// its selection.
		jComboBoxRequiredTables = new JComboBox(m_requiredTables);
		jScrollPane = new JScrollPane();
		jTableRelationships = new JTable();
	
		jTableRelationships.setDefaultRenderer(Object.class, 
			new RelationshipTableCellRenderer());

		setTitle(ResourceManager.getString(CLASS, "initComponents01"));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanelButtons.setLayout(new javax.swing.BoxLayout(jPanelButtons, javax.swing.BoxLayout.X_AXIS));

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jButtonAddRow.setText(ResourceManager.getString(CLASS, "initComponents02"));
		jButtonAddRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAddRowActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonAddRow);

		jButtonDeleteRow.setText(ResourceManager.getString(CLASS, "initComponents03"));
		jButtonDeleteRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDeleteRowActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonDeleteRow);

		jPanelButtons.add(jPanel1);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		jButtonOK.setText(ResourceManager.getString(CLASS, "initComponents04"));
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});

		jPanel2.add(jButtonOK);

		jButtonCancel.setText(ResourceManager.getString(CLASS, "initComponents05"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jPanel2.add(jButtonCancel);

		jPanelButtons.add(jPanel2);

		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

		jLabelInfo.setText(m_info);
		jLabelInfo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		jPanelInfo.add(jLabelInfo);
		jPanelInfo.add(jComboBoxRequiredTables);

		getContentPane().add(jPanelInfo, BorderLayout.NORTH);


		jScrollPane.setPreferredSize(new Dimension(450, 200));
		
		jTableRelationships.setModel(m_model);
		jScrollPane.setViewportView(jTableRelationships);

		getContentPane().add(jScrollPane, BorderLayout.CENTER);

		pack();
	}
	
	
	private Vector getRelationships()
	{
		Vector v = null;
		
		if (!m_cancelled)
		{
			v = m_model.getRelationships();
		}
		
		return(v);
	}
	
	
	
	/**
	 * Each column is found by its header text, the identifier JTable gives the columns it creates
	 * from the model, and every column gets the same editor.
	 */
	private void setCellEditor()
	{
		int numCols = m_model.getColumnCount();
		
		for (int i = 0; i < numCols; i++)
		{
			jTableRelationships.getColumn(m_model.getColumnName(i)).
				setCellEditor(m_editor);
		}
	}
	
	
	private void setButtonStates()
	{
		boolean valid = m_model.isModelValid();
		boolean bRequired = m_model.requiredTablesUsed();
		
		// Delete stays enabled while any row exists; with zero rows isModelValid is true, so Add
		// Row remains enabled to start over.
		jButtonDeleteRow.setEnabled(m_model.getRowCount() > 0);
		jButtonOK.setEnabled(valid && bRequired);
		jButtonAddRow.setEnabled(valid);
	}
	
	
	// --------------------------------- private vars -----------------------------------

    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jButtonAddRow;
    private javax.swing.JButton jButtonDeleteRow;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JPanel jPanelInfo;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JComboBox jComboBoxRequiredTables;
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JTable jTableRelationships;
    
    // ------------------------------- end private vars ---------------------------------
    
    
    // ------------------------------- inner classes ------------------------------------
    
    /** Internal class RelationshipTableCellRenderer
      * 
      * Handles non-editable renders of cell data
      */
	public class RelationshipTableCellRenderer implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component comp = null;
			
			// Converted to the model index so the checkbox still lands on the outer-join column if
			// the user drags columns; model columns 0 to 4 hold strings and 5 the Boolean.
			if (table.convertColumnIndexToModel(column) < 5)
			{
				// A new component is built for each cell painted.
				comp = new JLabel((String)value);
			}
			else
			{
				comp = new JCheckBox();
				((JCheckBox)comp).setHorizontalAlignment(SwingConstants.CENTER);
				((JCheckBox)comp).setSelected(((Boolean)value).booleanValue());
			}
			
			if (isSelected)
			{
				((JComponent) comp).setOpaque(true);
				comp.setForeground(Color.white);
				comp.setBackground(table.getSelectionBackground());
			}
			
			return(comp);
		}
	}
	
	
	// ----------------------------- end inner classes ----------------------------------
	
	
	private static Class CLASS = TableRelationshipDialog.class;
}
