/*
 * Chooses how a value cell of a schema value table is edited. On each edit, the row's schema
 * element from SchemaValueTableModel supplies an editor attribute, which selects a combo of schema
 * choices, a combo of the document's security roles, the file chooser or a text field. Two flags
 * remember the choice, so getCellEditorValue returns the matching delegate's value once a click on
 * the shared button ends editing.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.util.Vector;

import javax.swing.DefaultCellEditor;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PropertyCellEditor extends DefaultCellEditor {

	String cellValue = "";
	private javax.swing.JComboBox m_cellComboBox = new javax.swing.JComboBox();
	private javax.swing.DefaultCellEditor m_defaultTextEditor = new javax.swing.DefaultCellEditor(new javax.swing.JTextField());
	/**
	 * Wraps the shared m_cellComboBox, so the items refilled by the populate methods are what this
	 * delegate offers.
	 */
	private javax.swing.DefaultCellEditor m_defaultComboEditor = new javax.swing.DefaultCellEditor(m_cellComboBox);
	private FileCellEditor m_fileCellEditor;
	private boolean m_usingComboBox = false;
	private boolean m_usingFileChooser = false;

	/*
	 * Constructor method.
	 */
	public PropertyCellEditor(javax.swing.JButton cellButton) {
		// The check box only satisfies DefaultCellEditor's constructor; the button replaces it as
		// the editor component on the next line.
		super(new javax.swing.JCheckBox());
		editorComponent = cellButton;
		setClickCountToStart(1); //single click start editing
		
		// File chooser editor
		m_fileCellEditor = new FileCellEditor((javax.swing.JButton) editorComponent);
		
		// Stops editing when the button is clicked.
		cellButton.addActionListener(new java.awt.event.ActionListener(){
			/*
			 * @see ActionListener#actionPerformed(ActionEvent) Button
			 * click handler that stops the editor.
			 */
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Stopping editing makes the JTable read getCellEditorValue and pass it to the
				// model's setValueAt.
				fireEditingStopped();
			}
		});
	}
	
	protected void  fireEditingStopped(){
		super.fireEditingStopped();
	}

	/**
	  * @see javax.swing.CellEditor#getCellEditorValue()
	*/
	public Object getCellEditorValue(){
		if(m_usingComboBox)
			return m_defaultComboEditor.getCellEditorValue();
		else if(m_usingFileChooser)
			return m_fileCellEditor.getCellEditorValue();
		else
			return m_defaultTextEditor.getCellEditorValue();
	}
	
	public java.awt.Component getTableCellEditorComponent( javax.swing.JTable theTable,
							   java.lang.Object value,
							   boolean isSelected,
							   int row,
							   int column ){
		String editor = "default";

		// Select the appropriate element in the schema.
		SchemaValueTableModel theTableModel = (SchemaValueTableModel)theTable.getModel();
		Element schemaElement = theTableModel.getSchemaElement(row);
		// Every row must map to a schema element here, because its editor attribute is read with
		// no null check; an element without that attribute keeps "default" and gets the text
		// field.
		Attr schemaType = schemaElement.getAttributeNode("editor");
		if (schemaType != null) {
			editor = schemaType.getValue();
		}

		if(editor.compareTo("comboBox") == 0){
			m_usingComboBox = true;
			PopulateComboChoices(theTableModel, schemaElement);
			return m_defaultComboEditor.getTableCellEditorComponent(theTable, value, isSelected, row, column);
		}else if(editor.compareTo("securityCombo") == 0){
			// The file flag is left as it was, but getCellEditorValue tests the combo flag first,
			// so the combo value is returned.
			m_usingComboBox = true;
			PopulateSecurityRoles(theTableModel);
			return m_defaultComboEditor.getTableCellEditorComponent(theTable, value, isSelected, row, column);
		}else if(editor.compareTo("fileChooser") == 0){
			m_usingFileChooser = true;
			m_usingComboBox = false;
			// The shared combo box is refilled as in the comboBox case, so the schema element must
			// yield a choice list, though the file editor supplies the component and the value.
			PopulateComboChoices(theTableModel, schemaElement);
			// The chooser dialog opens inside this call; the value is the approved path, or the
			// cell's prior value on cancel.
			return m_fileCellEditor.getTableCellEditorComponent(theTable, value, isSelected, row, column);
		}else{
			m_usingComboBox = false;
			m_usingFileChooser = false;
			return m_defaultTextEditor.getTableCellEditorComponent(theTable, value, isSelected, row, column);
		}
	}

	private void PopulateComboChoices(SchemaValueTableModel theTableModel, Element schemaElement) {
		NodeList sequenceList = theTableModel.getComboBoxElements(schemaElement);
		
		m_cellComboBox.removeAllItems();
		for (int i=0; i<sequenceList.getLength();i++) {
			Element xmlElement = (Element) sequenceList.item(i);
			Attr attribute = xmlElement.getAttributeNode("name");
			// Each choice element must carry a name attribute; its value becomes one item, in list
			// order.
			m_cellComboBox.addItem(attribute.getValue());
		}
	}

	private void PopulateSecurityRoles(SchemaValueTableModel theTableModel) {
		Vector roleNames = new Vector();
		roleNames = DOMManager.GetSecurityRoles(theTableModel.GetDocument());

		m_cellComboBox.removeAllItems();
		for (int i=0; i<roleNames.size();i++) {
			String roleName = (String)roleNames.elementAt(i);
			m_cellComboBox.addItem(roleName);
		}
	}
}
