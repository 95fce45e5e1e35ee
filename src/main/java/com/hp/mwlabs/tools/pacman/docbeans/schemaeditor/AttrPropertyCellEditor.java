/*
 * Picks a per-row editor for the value cells of a schema attribute table. When a cell starts
 * editing, the row's schema element is fetched through SchemaAttributeTableModel, and its editor
 * attribute chooses a combo of schema choices, a combo of the document's security roles, a file
 * chooser or a plain text field. Two flags record the chosen delegate, and getCellEditorValue
 * reads them back, so editing must start through getTableCellEditorComponent before the value is
 * read. The button passed in is shared with the inner FileCellEditor, and a click on it ends
 * editing.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AttrPropertyCellEditor extends DefaultCellEditor {

	String cellValue = "";
	/**
	 * One combo box serves both combo modes; it is emptied and refilled on each edit, and
	 * m_defaultComboEditor wraps it, so the refilled items are what that delegate offers.
	 */
	private javax.swing.JComboBox m_cellComboBox = new javax.swing.JComboBox();
	private javax.swing.DefaultCellEditor m_defaultTextEditor = new javax.swing.DefaultCellEditor(new javax.swing.JTextField());
	private javax.swing.DefaultCellEditor m_defaultComboEditor = new javax.swing.DefaultCellEditor(m_cellComboBox);
	private FileCellEditor m_fileCellEditor;
	/**
	 * Set on each edit by getTableCellEditorComponent; getCellEditorValue tests the combo flag
	 * first, so it wins when both flags are true.
	 */
	private boolean m_usingComboBox = false;
	private boolean m_usingFileChooser = false;

	/*
	 * Constructor method.
	 */
	public AttrPropertyCellEditor(javax.swing.JButton cellButton) {
		// DefaultCellEditor needs a text field, check box or combo box; the check box only
		// satisfies the constructor and is replaced by the button on the next line.
		super(new javax.swing.JCheckBox());
		editorComponent = cellButton;
		setClickCountToStart(1); //single click start editing
		
		// File chooser editor
		m_fileCellEditor = new FileCellEditor((javax.swing.JButton) editorComponent);
		
		FocusListener focusListener = new FocusListener(){
			/* (non-Javadoc)
			 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
			 */
			public void focusGained(FocusEvent e) {
			}
			
			/* (non-Javadoc)
			 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
			 */
			public void focusLost(FocusEvent e) {
			}
		};
		// Stops editing when the button is clicked.
		cellButton.addActionListener(new java.awt.event.ActionListener(){
			/*
			 * @see ActionListener#actionPerformed(ActionEvent) Button
			 * click handler that stops the editor.
			 */
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Stopping editing makes the JTable read getCellEditorValue and hand it to the
				// model's setValueAt.
				fireEditingStopped();
			}
			
		});
		cellButton.addFocusListener(focusListener);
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
		Attr schemaType = null;
		SchemaAttributeTableModel theTableModel = (SchemaAttributeTableModel)theTable.getModel();
		// Rows past the last schema attribute give a null element, e.g. row 3 (the add-attribute
		// row) when there are 3 attributes; the null check then keeps editor as "default", so a
		// text field is used.
		Element schemaElement = theTableModel.getSchemaElement(row);
		if (schemaElement != null) {
			schemaType = schemaElement.getAttributeNode("editor");
		}
		if (schemaType != null) {
			editor = schemaType.getValue();
		}

		// A compareTo result of zero means an exact, case-sensitive match.
		if(editor.compareTo("comboBox") == 0){
			m_usingComboBox = true;
			PopulateComboChoices(theTableModel, schemaElement);
			return m_defaultComboEditor.getTableCellEditorComponent(theTable, value, isSelected, row, column);
		}else if(editor.compareTo("securityCombo") == 0){
			m_usingComboBox = true;
			m_usingFileChooser = false;
			PopulateSecurityRoles(theTableModel);
			return m_defaultComboEditor.getTableCellEditorComponent(theTable, value, isSelected, row, column);
		}else if(editor.compareTo("fileChooser") == 0){
			m_usingFileChooser = true;
			m_usingComboBox = false;
			// FileCellEditor opens its modal chooser inside this call, so the dialog appears as
			// soon as the cell starts editing; a cancel keeps the cell's current value.
			return m_fileCellEditor.getTableCellEditorComponent(theTable, value, isSelected, row, column);
		}else{
			m_usingComboBox = false;
			m_usingFileChooser = false;
			return m_defaultTextEditor.getTableCellEditorComponent(theTable, value, isSelected, row, column);
		}
	}

	private void PopulateComboChoices(SchemaAttributeTableModel theTableModel, Element schemaElement) {
		NodeList sequenceList = theTableModel.getComboBoxElements(schemaElement);
		
		m_cellComboBox.removeAllItems();
		// Each choice element must carry a name attribute; its value becomes one combo item, in
		// list order.
		for (int i=0; i<sequenceList.getLength();i++) {
			Element xmlElement = (Element) sequenceList.item(i);
			Attr attribute = xmlElement.getAttributeNode("name");
			m_cellComboBox.addItem(attribute.getValue());
		}
	}

	private void PopulateSecurityRoles(SchemaAttributeTableModel theTableModel) {
		Vector roleNames = new Vector();
		roleNames = DOMManager.GetSecurityRoles(theTableModel.GetDocument());

		m_cellComboBox.removeAllItems();
		for (int i=0; i<roleNames.size();i++) {
			String roleName = (String)roleNames.elementAt(i);
			m_cellComboBox.addItem(roleName);
		}
	}
}
