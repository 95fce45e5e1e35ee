package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import com.hp.mwlabs.tools.pacman.util.ProjectManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.net.URL;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Abstract two-column table of project properties, one row per name in m_propList; a subclass must
 * set m_propList, m_schemaURL, m_pjMan and m_pjDoc before the table reads the model.
 */
public abstract class ProjectOptionsTableModel extends AbstractTableModel {
 
  /**
   *	The ProjectOptionTableModel is the abstract Table model
   *	for displaying the Project Options
   */
  
  // Last known mouse position in the table
  protected int mouseXPos;
  protected int mouseYPos;
  protected int buttonPos;

  protected URL m_docURL;
  protected URL m_schemaURL;  
  protected Vector m_propList;  
  protected ProjectManager m_pjMan;
  protected Document m_pjDoc; 
      
  public int getRowCount() {
    // Every row lookup reads m_propList, so it must be non-null before a table queries the model.
    return m_propList.size(); 
  }

  public int getColumnCount() {
    return 2; 
  }
   
  // the column names are looked up through the ResourceManager
  // for internationalization of the table headers
  public String getColumnName(int column) {
    switch (column) {
      case 0: // COL_TITLE
        return ResourceManager.getString(ProjectOptionsTableModel.class ,"getColumnName_lbl1") ;

      case 1: // COL_VALUE
        return ResourceManager.getString(ProjectOptionsTableModel.class ,"getColumnName_lbl2") ;

      default:
        return ResourceManager.getString(ProjectOptionsTableModel.class ,"getColumnName_Err") ;
    }
    
  }
  
  public Class getColumnClass(int column) { 
      return String.class;
  
  }

  public boolean isCellEditable(int row, int column) { 

    // Only the value column is editable; property names in column 0 stay read-only.
    if (column == 1)
      return true;
    else
      return false;
  }

  // abstract methodss to be defined and implemented by derived classes
  public abstract Object getValueAt(int row, int column);
  public abstract void setValueAt(Object value, int row, int column);
  public abstract Vector GetProjectProperties();
  
  /**
   * 	This method gets the Element object based on the property type
   *	@param	int	row - the property row being clicked on
   *	@return	<code>org.w3c.dom.Element</code>
   */
  public Element getSchemaElement(int row) 
  {
    Element elem = null;
    
   
      // get the property on the clicked row
      String propName =(String) m_propList.get(row);
      
      // get the schema element definition for the selected property
      try {
      
      	NodeList pacChoiceList = SchemaFactory.getElementList(m_schemaURL, propName);
  
      	// When the schema holds several definitions for the name, only the first is used; an empty
      	// list leaves elem null.
      	if (pacChoiceList.getLength() > 0)
      	  elem = (Element)pacChoiceList.item(0);

      } catch (Exception e) {
   
      	// The SchemaFactory has thrown an exception while trying to
      	// obtain the schema element definition for 'propName'
      	System.out.println(ResourceManager.getString(ProjectOptionsTableModel.class ,"getSchemaElement_Err") + " " + e);
      	e.printStackTrace();
   	// Callers get null both when the lookup throws and when no definition exists.
   	return null;
      }
         
    
    return elem; 
  }
    
  /** 
   * This method gets the Choices from the SchemaFactory based on the 
   * Element passed in
   *	@param	org.w3c.dom.Element elem - schema element definition for a property
   * 	@return	<code>org.w3c.dom.NodeList</code> - the list of dropdown elements
   *
   **/
  public NodeList getComboBoxElements(Element elem) {
    NodeList pacChoiceList=null;
    // The element must carry a "name" attribute; its value is the key for the choice lookup.
    String id = elem.getAttributeNode("name").getValue(); 
    
    
    // populate the combobox list with the choices 
    try {
    pacChoiceList = SchemaFactory.getPacChoiceList(m_schemaURL, id);
   } catch (Exception e) {
   	// The SchemaFactory has thrown an exception while trying to
   	// obtain the choices for these schema elements
    	System.out.println(ResourceManager.getString(ProjectOptionsTableModel.class ,"getComboBoxElements_Err") + " " + e);
    	e.printStackTrace();
    }
    
    // Still null when the lookup threw.
    return pacChoiceList;
  
  }
  
  /**
   * This method returns the doc string for a particular property
   * 	based on the property number
   *	@param	int	row - the property number that was clicked
   *	@return	<code>java.lang.String</code>
   */
  public String GetDocStr(int row) 
  {
    // Stays empty when the lookup throws, so the tooltip or doc pane shows nothing.
    String docStr = "" ; 
    String id=(String) m_propList.get(row);
  
    // get the doc string 
    try {
      docStr = SchemaFactory.getElementDoc(m_schemaURL, id); 
    } catch (Exception e) {
      System.out.println(ResourceManager.getString(ProjectOptionsTableModel.class ,"GetDocStr_Err") + " " + e);
      e.printStackTrace();
    }
     
    return docStr;  

  }
  
  /**
   *	This method sets the current mouse position in the Property/Value Table
   *	@param	int	x - the x coordinate of the mouse
   *	@param	int	y = the y coordinate of the mouse
   */
  public void SetMousePosition(int x, int y)
  { 
  	mouseXPos = x;
  	mouseYPos = y;
  }
  
  public int GetMouseXPosition()
  {
  	return mouseXPos;
  }
  
  public int GetMouseYPosition()
  {
  	return mouseYPos;
  }

  /** This method determines whether an Edit button is displayed in the cell editor 
   * or not
   *
   **/ 
  public boolean HasEditButton(int row)
  {
    // With no 'editor' attribute, "default" falls through to the final branch and no button is
    // shown.
    String editor="default"; 
    boolean hasBtn=false;
    
    // get the element for the selected row
    Element elem = getSchemaElement(row);
    
    // get the 'editor' attribute node
    Attr editorAttr = (elem != null) ? elem.getAttributeNode("editor") : null; 
    
    if (editorAttr != null)
      editor = editorAttr.getValue(); 

    // chooser editors get an edit button; combo boxes and
    // all other editors do not
    if (editor.compareTo("comboBox") == 0)
      hasBtn = false;
    else if (editor.compareTo("fileChooser") == 0)
      hasBtn = true;
    else if (editor.compareTo("tfapChooser") == 0)
      hasBtn = true; 
    else if (editor.compareTo("classPathChooser") == 0)
      hasBtn = true;   
    else
      hasBtn = false;  
    
    return hasBtn; 
  }

}
