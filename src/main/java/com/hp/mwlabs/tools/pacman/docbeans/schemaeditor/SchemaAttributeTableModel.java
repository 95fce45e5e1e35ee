package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.net.URL;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Table model for the schema attributes of a selected node.
 */
public class SchemaAttributeTableModel
	extends javax.swing.table.AbstractTableModel {

	private org.w3c.dom.Element  m_SelectedProjectNode;	// selected project DOM element
	private NodeList m_SchemaSchemaAttributes;			// Attributes for schema selected tree element
	private java.net.URL m_SchemaURL;
	private SchemaTreeView m_treeView = null;
	
	/**
	 * The node must be a DOM Element. Its attribute rows are loaded from the schema by the node's
	 * name.
	 */
	public SchemaAttributeTableModel(org.w3c.dom.Node selectedTreeNode, java.net.URL currentSchemaURL, SchemaTreeView treeView) throws Exception
	{
		super();
		// Setup the data that we're going to show in this table.
		m_SelectedProjectNode = (Element)selectedTreeNode;
		m_SchemaURL = currentSchemaURL;
		m_treeView = treeView;
		m_SchemaSchemaAttributes = SchemaFactory.getAttributeList(currentSchemaURL, selectedTreeNode.getNodeName());
	}

/* Table Model Methods */
	public int getRowCount() {
		//+1 for the add new schemaAttribute
		int rowCount = m_SchemaSchemaAttributes.getLength()+1;
		// For example, 3 schema attributes give 4 rows, and row 3 is the new-attribute row.
		return rowCount;
	}

	public int getColumnCount() {
		// Column 0 holds the attribute name from the schema; column 1 holds its value on the
		// selected project node.
		return 2;
	}

	public String getColumnName(int columnIndex)
	{
		switch (columnIndex) {
		case 0:	return ResourceManager.getString(this, "getColumnName_lbl1");
		case 1: return ResourceManager.getString(this, "getColumnName_lbl2");
		}
		// Any other column index gets the error label.
		return ResourceManager.getString(this, "getColumnName_Err");
	}

	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	/* column 1 and the new-attribute row are editable */
	public boolean isCellEditable(int nRow, int nCol) {
		// 1 is the column where the user can edit the value.
		if( nCol == 1 )
			return true;
		else if(nRow >= m_SchemaSchemaAttributes.getLength())
			return true;
		else
			return false;
	}

	/**
	 * The new-attribute row shows empty text. Column 1 returns null when the project node lacks
	 * that attribute.
	 */
	public Object getValueAt(int nRow, int nCol) {
		//+1 for the add new schemaAttribute
		if(nRow >= m_SchemaSchemaAttributes.getLength())
			return "";
		Node requestedNode = getRequestedNode(nRow, nCol, false);
		if (requestedNode == null) 
			return null;
		try {
			return requestedNode.getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * When createNode is true, a missing attribute is added empty to the project node so it can be
	 * set. When false, the node is left unchanged.
	 */
	private Node getRequestedNode(int row, int column, boolean createNode) {
		Element schemaElement = (Element) m_SchemaSchemaAttributes.item(row);
		// Every schema attribute element needs a "name" attribute, or this throws.
		String attributeName = schemaElement.getAttributeNode("name").getValue();
		Element XmlNode = m_SelectedProjectNode;
		Attr attribute;

		switch (column) {
			case 0:
				// This returns the schema's own Attr, so editing column 0 of an existing row
				// writes into the schema element.
				return schemaElement.getAttributeNode("name");
			case 1:
				// Get to our node data.
				attribute = XmlNode.getAttributeNode(attributeName);
				if (attribute == null) { 
					if (createNode) {
						attribute = this.m_SelectedProjectNode.getOwnerDocument().createAttribute(attributeName);
						try {
							XmlNode.setAttributeNode(attribute);
						} catch (Exception e){ e.printStackTrace();}
						return attribute;
					} else
						return null;
				}
				try {
					return attribute;
				} catch (Exception e) {
					return null;
				}
			default:
		}
		return null;
	}
	
	public Element getSchemaElement(int row) {
		return (Element) m_SchemaSchemaAttributes.item(row);
	}

	/*
	 * Returns the document that owns the selected node.
	 */
	public Document GetDocument() {
		return m_SelectedProjectNode.getOwnerDocument();
	}
	
	/*
	 * This is called when someone is trying to provide combo box choices.
	 */
	public NodeList getComboBoxElements(Element schemaSelectedElement) {
		String attributeName = schemaSelectedElement.getAttributeNode("name").getValue();
		NodeList choices;
		try {
			choices = SchemaFactory.getPacChoiceList(schemaSelectedElement);
			return choices;
		}catch (Exception e){
			System.out.println(e);
			// Callers get null when the choice list cannot be read.
			return null;
		}
	}
	
	/* Intercept the value the user just typed in. */
	public void setValueAt(Object value, int nRow, int nCol)
	{
		//+1 for the add new schemaAttribute
		if(nRow >= m_SchemaSchemaAttributes.getLength()){
			// on the new-attribute row only the first column adds an attribute
			if( nCol == 0){
				// A non-null URL means the schema changed, so rows are reloaded from it. Null
				// leaves the table as it was.
				URL newURL = m_treeView.AddNewSchemaAttribute(m_SelectedProjectNode.getNodeName(), (String)value);
				if (newURL != null) {
					m_SchemaURL = newURL;
					RefreshList();
				}
			}
		}else{
			// createNode is true so editing column 1 adds the attribute if the project node lacks
			// it.
			Node requestedNode = getRequestedNode(nRow, nCol, true);
			if (requestedNode != null){
				requestedNode.setNodeValue((String) value);
			}else if(nCol == 0){
					m_treeView.AddNewSchemaAttribute(m_SelectedProjectNode.getNodeName(), (String)value);
					RefreshList();
				}
			}
	}
	
	private void RefreshList() {
		// Force the list of schema attributes to updated.
		try {
			// If loading fails, the previous attribute list stays in use.
			m_SchemaSchemaAttributes = SchemaFactory.getAttributeList(m_SchemaURL, m_SelectedProjectNode.getNodeName());
			fireTableDataChanged();
		}catch(Exception e){
			System.out.println(ResourceManager.getString(this, "RefreshList_Err") + " " + e );
		}
	}
}
