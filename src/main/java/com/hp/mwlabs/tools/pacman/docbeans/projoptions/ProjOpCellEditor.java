package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.FileCellEditor;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.TfapCellEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Cell editor that hands each edit to one of several inner editors, picked per row, and records
 * the choice in m_editorType so the value is read back from the same editor.
 */
public class ProjOpCellEditor extends DefaultCellEditor {
	
	public static final int DEFAULT_EDITOR = 0; 	
    public static final int COMBO_BOX_EDITOR = 1; 
    public static final int FILE_CHOOSER_EDITOR = 2; 
    public static final int TFAP_CHOOSER_EDITOR = 3; 
    public static final int CLASSPATH_EDITOR = 4;     
        
    private int m_editorType = DEFAULT_EDITOR;
    String cellValue="";
	private JComboBox                        m_cellComboBox;

	private DefaultCellEditor 				m_defaultTextEditor;
	private DefaultCellEditor 				m_defaultComboEditor;
	private FileCellEditor					m_fileCellEditor;
	private TfapCellEditor					m_tfapCellEditor;
	private ClassPathCellEditor				m_classpathCellEditor;
	
	private double m_buttonWidth = 45.00;
	private double m_tableWidth;
	
	JLabel label = new JLabel();
	JButton editButton = new JButton("...");
	JPanel editPanel = new JPanel();
	
	public ProjOpCellEditor(JButton button) {
		// The check box only satisfies the superclass constructor; editorComponent is replaced
		// with the shared button below.
		super(new JCheckBox());

		m_cellComboBox = new JComboBox();
		m_defaultTextEditor = new DefaultCellEditor(new JTextField());
		m_defaultComboEditor = new DefaultCellEditor(m_cellComboBox);
		m_fileCellEditor = new FileCellEditor(button);
		m_tfapCellEditor = new TfapCellEditor(button);
		// The file, tfap and class path editors all share the one button passed in.
		m_classpathCellEditor = new ClassPathCellEditor(button); 
		
		editorComponent = button;
		this.setClickCountToStart(1);
		
		editButton.setSize(40, 10);
		label.setBackground(Color.white);
		editPanel.setBackground(Color.white);
		editPanel.setSize(200, 10);
		editPanel.add(label);
		editPanel.add(editButton);

		// Pressing the shared button ends editing, which makes the table read the value through
		// getCellEditorValue.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
		
	}
	/**
	 *  Notifies the listeners that editing has stopped.
	 */
	protected void fireEditingStopped()
	{
		super.fireEditingStopped();
	}
	/**
	 *  Gets the value of the cell after the user edits the contents, taken
	 *  from the editor that was last used for the cell.
	 *
	 *@return    The CellEditorValue value
	 */
	public Object getCellEditorValue()
	{
		// This must match the editor last returned by getTableCellEditorComponent, which sets
		// m_editorType before returning it.
		switch (m_editorType) {
		case DEFAULT_EDITOR:
			return m_defaultTextEditor.getCellEditorValue();
		case COMBO_BOX_EDITOR:
			return m_defaultComboEditor.getCellEditorValue();
		case FILE_CHOOSER_EDITOR:
			return m_fileCellEditor.getCellEditorValue();
		case TFAP_CHOOSER_EDITOR:
			return m_tfapCellEditor.getCellEditorValue();
		case CLASSPATH_EDITOR: 
				return m_classpathCellEditor.getCellEditorValue();
		default:
			return m_defaultTextEditor.getCellEditorValue();			
		}
			

	}

	/**
	 *  Gets the cell component that shows up when the cell has been selected
	 *  by the user for editing. The editor is chosen from the "editor"
	 *  attribute of the row's schema element.
	 *
	 *@param  table      Reference to the JTable for the data model that contains
	 *      the data for this window
	 *@param  obj        Object The object of data that will be used to show up
	 *      in the cell
	 *@param  isSelected Boolean that shows if the cell is selected by the user
	 *      or not
	 *@param  row        The cell row with the renderered object where this is
	 *      used.
	 *@param  column     The cell column with the renderered object where this is
	 *      used.
	 *@return            The TableCellEditorComponent displayed when the cell is
	 *      selected
	 */
	public Component getTableCellEditorComponent(JTable table, Object obj, boolean isSelected, int row, int column) {
		String editorName = "default";	
		ProjectOptionsTableModel tm = (ProjectOptionsTableModel)table.getModel();
		int mouseX = tm.GetMouseXPosition();
		Element schemaElement = tm.getSchemaElement(row);
		Attr editorAttr = (schemaElement != null) ? schemaElement.getAttributeNode("editor") : null;

		System.out.println("Mouse at "+tm.GetMouseXPosition()+", "+tm.GetMouseYPosition());
		Dimension tableSize = table.getSize();
		m_tableWidth = tableSize.getWidth();
		
		System.out.println("Table size is "+tableSize.getHeight()+", "+tableSize.getWidth());
		
		ProjOpTableCellRenderer cellRenderer = (ProjOpTableCellRenderer)table.getColumn(table.getColumnName(column)).getCellRenderer();
		
		// The button width comes from the renderer so that the click test matches the button it
		// draws.
		m_buttonWidth = cellRenderer.GetEditButtonSize();
		
		// A click counts as on the button when its X lies in the last m_buttonWidth pixels of the
		// whole table width; a 400-pixel table with a 25-pixel button gives X > 375. Rows without
		// an edit button skip this test and use their editor attribute.
		if (!(mouseX>(m_tableWidth-m_buttonWidth))&&(tm.HasEditButton(row))) {
			// the click was not on the edit button, so edit the text directly
			m_editorType = DEFAULT_EDITOR;
			return m_defaultTextEditor.getTableCellEditorComponent(table, obj, isSelected, row, column);
		}
		
		// Without an "editor" attribute the name stays "default", which falls through to the text
		// editor.
		if (editorAttr!=null) editorName = editorAttr.getValue();
		
		System.out.println("Editor Name is "+editorName);		
		
		System.out.println("Getting Cell Editor for row "+row+" column "+column);
		// Names are matched exactly; any unrecognised name ends at the text editor below.
		if (editorName.compareTo("comboBox")==0) {
			m_editorType = COMBO_BOX_EDITOR;
			// The choices are rebuilt on every edit, so each row shows its own list.
			PopulateComboChoices(tm,schemaElement);
			return m_defaultComboEditor.getTableCellEditorComponent(table, obj, isSelected, row, column);
		}
		if (editorName.compareTo("fileChooser")==0) {
			m_editorType = FILE_CHOOSER_EDITOR;
			return m_fileCellEditor.getTableCellEditorComponent(table, obj, isSelected, row, column);
		}
		if (editorName.compareTo("tfapChooser")==0) {
			m_editorType = TFAP_CHOOSER_EDITOR;
			return m_tfapCellEditor.getTableCellEditorComponent(table, obj, isSelected, row, column);
		}
		if (editorName.compareTo("classPathChooser")==0) {
			m_editorType = CLASSPATH_EDITOR;
			return m_classpathCellEditor.getTableCellEditorComponent(table, obj, isSelected, row, column);
		}
		m_editorType = DEFAULT_EDITOR;
		return m_defaultTextEditor.getTableCellEditorComponent(table, obj, isSelected, row, column);
	}
	
	/**
	 * Refills the shared combo box with the choices the model returns for this schema element.
	 */
	private void PopulateComboChoices(ProjectOptionsTableModel tm, Element schemaElement) {
		NodeList nodeList = tm.getComboBoxElements(schemaElement);
		
		m_cellComboBox.setEditable(true);
		m_cellComboBox.removeAllItems();
		
		// The empty first entry lets the user clear the value, and the editable box also accepts
		// text not in the list.
		m_cellComboBox.addItem("");
		for (int k=0; k< nodeList.getLength(); k++) {
			Element choiceNode = (Element) nodeList.item(k);
			// Each choice element needs a "name" attribute, or getValue is called on null.
			m_cellComboBox.addItem(choiceNode.getAttributeNode("name").getValue());
		}
		
	}

}
