package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;

import java.net.URL;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Table model for one node of the deployment document, with a Name and a Value column. Each row is
 * one element declaration that the schema lists as editable for that node.
 */
public class EJBValueTableModel extends AbstractTableModel
{
   private Node   m_SelectedProjectNode;
   private NodeList  m_EJBSchemaValues;
   private boolean m_NoChildElements;
   private String m_AttributeList = null;

   /** Constructor */   
   public EJBValueTableModel(Node node, URL schemaURL) throws Exception
   {
      super();
      System.out.println("Table model created for:");
      DOMManager.printNodePath(node);
      m_SelectedProjectNode = node;
      m_NoChildElements = false;
      // These are reset before GetEditableNodeList runs, because that call sets m_NoChildElements
      // and appends to m_AttributeList. The row lookup later depends on both.
      m_AttributeList = "";
      
      //Get the information from the schema for this node from the DD schema
      m_EJBSchemaValues = GetEditableNodeList(schemaURL, m_SelectedProjectNode);
   }
   
   //--------------------------------------------------------------------------------------
   public int getRowCount()
   {
      // One row for each schema declaration returned by GetEditableNodeList.
      return m_EJBSchemaValues == null ? 0 : m_EJBSchemaValues.getLength();
   }

   //--------------------------------------------------------------------------------------
   public int getColumnCount()
   {
	      return 2;
   }

   //--------------------------------------------------------------------------------------
   public String getColumnName(int column)
   {
	  switch(column)
	  {
	  case 0:
		return "Name";
	  case 1:
		  return "Value";
	  }
      return "Error";
   }

	//--------------------------------------------------------------------------------------
    public Class getColumnClass(int c)
    {
   		return String.class;
    } 

    //--------------------------------------------------------------------------------------
    public boolean isCellEditable(int row, int col)
    {
        // Only the Value column can be edited. The Name column comes from the schema.
        if (col == 1)
    	    return true;
    	else
    	    return false;
    }

	//--------------------------------------------------------------------------------------
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object retVal = null;

        // Returns null when there is no single text child to show, so the cell stays empty.
        Node  requestedNode = getRequestedNode(rowIndex, columnIndex, false);
    	if(requestedNode == null)
    		   return retVal;

		try
		{
			retVal = requestedNode.getNodeValue();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return retVal;
	}
	
	//--------------------------------------------------------------------------------------
	private Node getRequestedNode(int rowIndex, int columnIndex, boolean bSet)
	{
        // Rows are schema declarations. A node without child elements is described by its "name"
        // attribute, and one with child elements by its "ref" attribute.
        Element element = (Element) m_EJBSchemaValues.item(rowIndex);
    	String childName;
    	if(m_NoChildElements == true)
            childName = element.getAttributeNode("name").getValue();
    	else
    	    childName = element.getAttributeNode("ref").getValue();
    	
    	switch(columnIndex)
    	{
    	// The attribute node itself is returned, so getValueAt shows its value as the element
    	// name.
    	case 0:
    		//name colum
    		if(m_NoChildElements == true)
    		    return element.getAttributeNode("name");
    		else
   		    	return element.getAttributeNode("ref");
    	
    	case 1:
    		
		    // value column
         	NodeList  selectedNodeChildNodes;
		    Element  root = (Element) m_SelectedProjectNode;

            // With no child elements, the value is the selected node's own first child.
            if(m_NoChildElements == true)
            {
                Node child = root.getFirstChild();
                return child;
            }
            
            // getElementsByTagName searches all descendants, so the loop keeps only direct
            // children of root. The first direct match decides the result: its child is returned
            // only when it has exactly one child node, otherwise null.
            selectedNodeChildNodes = root.getElementsByTagName(childName);
			for (int j = 0; j < selectedNodeChildNodes.getLength(); j++)
			{
			    Node  o = selectedNodeChildNodes.item(j);
				Node  d = o.getParentNode();
			    if(d == root)
			    {
        			   NodeList childNodes = o.getChildNodes();
        			   Node child = o.getFirstChild();
    					if(childNodes.getLength() == 1)
    					{
    						return child;
    					}
    					else if(bSet)
    					{
    						while(child != null)
    						{
    							o.removeChild(child);
    							child = o.getFirstChild();
    						}
    						return o.appendChild(o.getOwnerDocument().createTextNode(""));
    					}
    					else
    						return null;
				}
			}
		}
    		
		return null;
	}
	
	    
	//--------------------------------------------------------------------------------------
	public void setValueAt(Object value, int row, int col)
	{
		//see if we already have this value somewhere
		//get the node for the requested things
		Node  requestedNode = getRequestedNode(row, col, true);
		// An existing node is updated in place. Otherwise a new entry is appended after the
		// existing children of the selected node.
		if(requestedNode != null)
		{
		    requestedNode.setNodeValue((String)value);
		}
		else
		{
			System.out.println("Need to create entry for row "+row+" and col "+col);
			System.out.println("Selected node is "+m_SelectedProjectNode.getNodeName());
			System.out.println("Node to add is "+getValueAt(row, 0));
			Document doc = m_SelectedProjectNode.getOwnerDocument();
			if(m_NoChildElements == false)
		    {
			    // The new element is named after the row's schema name, and its text is the edited
			    // value.
			    Node node = doc.createElement((String)getValueAt(row, 0));
			    Node child = doc.createTextNode((String)value);
			    node.appendChild(child);
			    m_SelectedProjectNode.appendChild(node);
		    }
		    else
		    {
		        // Without child elements, the value becomes a text node directly under the
		        // selected node.
		        Text child = doc.createTextNode((String)value);
		        m_SelectedProjectNode.appendChild(child);
		    }
		}
	}
	
	    
	/**
	 * Returns the schema elements that are editable for the selected node.
	 */
	private NodeList GetEditableNodeList(URL schemaURL, Node selectedNode)
	{
		//determine the type of this node
		String nodeType = selectedNode.getNodeName();
				
		//construct and execute an xpath against the schema to get the type
    	try 
    	{
    	    //first find out if this node has children of it's own
    	    NodeList  childList = SchemaFactory.getChildElementList(schemaURL, selectedNode.getNodeName());
    	    //if not, the children of this node are the things that we want to edit
    	    if(childList.getLength() == 0)
    	    {
    	        // getRequestedNode reads this flag to choose between the name and ref attributes
    	        // and to decide where the value lives.
    	        m_NoChildElements = true;
				//get all the children of the type from the schema file
                return SchemaFactory.getElementList(schemaURL, selectedNode.getNodeName());
    	    }
    	    //if we do have children, get the list of items that are editable, and than use these to filter out
    	    //the contents of the editable node items
    	    else
    	    {
    	        // Only children that NodeHasChildren reports as leaves go into the filter.
    	        // Hierarchical children are left out.
    	        for(int j = 0; j < childList.getLength(); j++)
    	        {
    	            Element element = (Element) childList.item(j);
    		    	String childName = element.getAttributeNode("ref").getValue();
    		    	//if this entry has no child nodes itself than add it to the attribute list, otherwise it is a hierarchical item
    		    	if(NodeHasChildren(schemaURL, childName) == false)
    		    	    AddToAttributeString(childName);
    	        }
            	String requestString; 
       		    // For example, a type T with leaf refs a and b gives
       		    // "/schema/element[@name='T']/complexType//element[attribute::ref='a' or
       		    // attribute::ref='b']".
       		    if(m_AttributeList.length() != 0)
       		    	requestString = "/schema/element[@name='"+nodeType+"']/complexType/"+"/element["+m_AttributeList+"]";
       		    else
       		        requestString = "/schema/element[@name='"+nodeType+"']/complexType//element";
    			try
    			{
    				return DOMManager.applyXPath(schemaURL, requestString);
    				
    			}
    			catch (Exception e)
    			{
    				System.out.println(e);
    				e.printStackTrace();
    			}
    	    }
    	}
        catch (Exception e) 
    	{
        		System.out.println(e);
        		e.printStackTrace();
    	}
		// Reached when the schema lookup or the XPath throws. In that case the caller receives
		// null.
		return null;
	}

    /**
     * Checks only the first child element listed in the schema for the given type.
     */
    private boolean NodeHasChildren(URL schemaURL, String nodeType)
    {
        //construct and execute an xpath against the schema to get the type
        try 
        {
        	NodeList  projectChildList = SchemaFactory.getChildElementList(schemaURL, nodeType);
    		// Only the first listed child decides, because the loop returns on its first pass.
    		// Exactly one DOM child gives false, and any other count gives true. An empty list or
    		// an exception gives false.
    		for(int i = 0; i < projectChildList.getLength(); i++)
    		{
    			Node o = projectChildList.item(i);
				NodeList  childNodes = o.getChildNodes();
				Node child = o.getFirstChild();
				if(childNodes.getLength() == 1)
					return false;
				else
					return true;
    		}
        }
    	catch (Exception e) 
        {
        		System.out.println(e);
        }
        return false;
    }

    /**
     * Adds a ref condition to the XPath attribute filter.
     */
    private void AddToAttributeString(String childName)
    {
        // Conditions are joined with " or ", for example "attribute::ref='a' or
        // attribute::ref='b'".
        if(m_AttributeList.length() == 0)
            m_AttributeList = "attribute::ref='"+childName+"'";
        else
            m_AttributeList = m_AttributeList +" or attribute::ref='"+childName+"'";
    }
   
}
