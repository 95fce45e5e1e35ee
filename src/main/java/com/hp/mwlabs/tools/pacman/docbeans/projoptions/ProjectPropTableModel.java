/*
 * Builds the table model for project properties: the constructor loads the project document
 * through ProjectManager, finds the schema URL from the document type, then lists the property
 * names the schema declares under "project-properties". getValueAt and setValueAt read and write
 * each value in the loaded document, and route "classpath" to its own accessors.
 */
package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ProjectManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.net.URL;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *	This class derives from the ProjectOptionTableModel and sets up the
 *	model for displaying the Project Properties
 */


public class ProjectPropTableModel extends ProjectOptionsTableModel {

   	/**
   	 * The order is required: GetProjectProperties reads m_schemaURL, and the base class's
   	 * getRowCount reads m_propList.
   	 */
   	public ProjectPropTableModel(URL docURL)
   	{
     	m_docURL = docURL;

	m_pjMan = new ProjectManager();
     	m_pjDoc = m_pjMan.GetProjectFile(m_docURL); 

     	// get the schema URL  
     	m_schemaURL = DOMManager.LoadSchemaFile(DOMManager.getDocumentType(m_docURL))
;

     	// get the list of properties for this project
     	m_propList = GetProjectProperties(); 
     
     	
  	}
	public Object getValueAt(int row, int column) {
      		String val = "" ; 

     		// get the property on the clicked row
      		String propName =(String) m_propList.get(row); 
      
      		// Column 0 shows the property name and column 1 its value; any other column yields an
      		// empty string.
      		if (column == 0)
	  		val = propName; 
      		else if (column == 1) { 
			if (propName.compareTo("classpath") == 0)
	  			val = m_pjMan.GetClassPath(m_pjDoc); 
			else
	  			val = m_pjMan.GetProjectPropParam(m_pjDoc, propName); 
      		}
      	
      		return val;
   	}

   	public void setValueAt(Object value, int row, int col) {
      		String val = ""; 
   
     		String propName =(String) m_propList.get(row); 
     
     		// The value must be a String, or this cast throws.
     		val = (String) value; 

     		// Only column 1 writes back; edits to other columns are dropped.
     		if (col == 1) {
			if (propName.compareTo("classpath") == 0)
	  			m_pjMan.SetClassPath(m_pjDoc, val); 
			else
	  			m_pjMan.SetProjectPropParam(m_pjDoc, propName, val);
     		}
   
   	}
  
  /**
   * Names keep schema order, so children with refs "classpath" and "debug" give rows ["classpath",
   * "debug"]. A child without "ref" fails here and yields an empty list.
   */
  public Vector GetProjectProperties() {
    String id;
    Vector propList = new Vector();  

    try {
      NodeList projPropNodeList = SchemaFactory.getChildElementList(m_schemaURL, "project-properties");
      
      for (int i=0; i<projPropNodeList.getLength(); i++) 
      {
      	Element projPropElem = (Element)projPropNodeList.item(i);
		
      	Attr refAttr = projPropElem.getAttributeNode("ref");
		
	id = refAttr.getValue(); 

	propList.addElement(id); 
      }
    
    } catch (Exception e) { 
      System.out.println(ResourceManager.getString(this ,"GetProjectProperties_Err") + " " + e);
      e.printStackTrace();
      // Any failure discards the partial list and returns an empty list.
      return new Vector();

    }
 
   return propList; 

  }
}
