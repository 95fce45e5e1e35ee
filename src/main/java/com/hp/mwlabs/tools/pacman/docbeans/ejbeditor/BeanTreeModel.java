/*
 * Builds the EJB tree on SchemaTreeModelImpl, rooted at the document's /ejb-jar/enterprise-beans
 * element. Children of that root are chosen by the filter string used as a context XPath, while
 * below it every child element is a candidate. getChildCount, getChild and GetNGCCount skip nodes
 * that, by DOMManager and the schema, cannot have child elements, so count and index agree; isLeaf
 * applies the same test to all child nodes.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaTreeModelImpl;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.net.URL;

import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The beantree model
 */

public class BeanTreeModel extends SchemaTreeModelImpl
{
   private URL m_docURL;
   private URL m_schemaURL;
   /**
    * Context XPath for the children of enterprise-beans; "*" keeps every bean type.
    */
   private String beanFilterStr;

   /**
    * Constructor for beantree model
    */
   public BeanTreeModel( URL docURL, URL schemaURL )
   {
      super( docURL );
      beanFilterStr= "*";  // In case bean filter not set
      m_docURL= docURL;
      m_schemaURL= schemaURL;
   }

   /**
    * Constructor for beantree model
    */
   public BeanTreeModel( URL docURL, URL schemaURL, String filterType )
   {
      super( docURL );
      m_docURL= docURL;
      m_schemaURL= schemaURL;
      beanFilterStr= filterType;
   }

   /**
    * Sets the root node of the model.
    */

    public Object getRoot()
    {
       NodeList result= null;
       try
       {
          // The first match is the root; the XPath is evaluated again on every call.
          result= DOMManager.applyXPath(m_docURL,"/ejb-jar/enterprise-beans");
          if (result.getLength() > 0)
          {
             return result.item(0);
          }
          else
          {
             // Without an enterprise-beans element, an anonymous node named Document with node
             // type 0 is returned as root; an exception gives a null root.
             return new NodeImpl()
             {
                public String getNodeName()
                {
                    return "Document";
                }

                public short getNodeType()
                {
                    return(0);
                }
             };
          }
          
       }
       catch( Exception e )
       {
          return null;
       }
    }

    /**
     * Determines the number of child elements a bean has.
     */

    public int getChildCount(Object parent)
    {
       NodeList nodeList = null;
       Node currentNode = (Node)parent;
       int NGCCount = 0;
       
       try
       {
          if(currentNode.getNodeName().compareTo("enterprise-beans") == 0)
          {
             nodeList = DOMManager.applyContextXPath(currentNode,beanFilterStr);
          }
          else
          {
             nodeList = DOMManager.applyContextXPath(currentNode,"*");
          }
          
          // Matches minus those that cannot have child elements. Example: three children of which
          // one cannot have child elements gives 2. A failed XPath prints the stack trace and
          // returns -1.
          NGCCount = GetNGCCount(nodeList);            
          return (nodeList.getLength()-NGCCount);
       }
       catch( Exception e )
       {
          e.printStackTrace();
          return( -1 );
       }
    }

    /**
     * Gets the specified child of a bean.
     */
    public Object getChild(Object parent, int childNum)
     {
        NodeList nodeList= null;
        Node parentElement= (Node)parent;
        int childitr= 0;
        int counter;
    
    try
    {
       if(parentElement.getNodeName().compareTo("enterprise-beans") == 0)
       {
          nodeList= DOMManager.applyContextXPath(parentElement,beanFilterStr);
       }
       else
       {
          nodeList= DOMManager.applyContextXPath(parentElement,"*");
       }
    }
    catch( Exception e )
    {
       e.printStackTrace();
       return( null );
    }
    // childNum counts only the children that can have child elements, in document order, and
    // childitr tracks that count; an index out of range or a failed XPath gives null.
    if(childNum< nodeList.getLength())
    {
       for (counter= 0; counter < nodeList.getLength(); counter++ )
       {
          Node aNode= nodeList.item(counter);
          if((DOMManager.NodeCanHaveChildElements(aNode,m_schemaURL)))
          {
             if(childNum == childitr)
                return(aNode);
             childitr++;
          }
       }
    }
    return(null);
}

    /**
     * Determines wheter the specified bean is leaf.
     */
    public boolean isLeaf(Object leafChild)
    {
	// A null node is a leaf; otherwise a node is a leaf unless one of its child nodes can have
	// child elements, whatever the filter.
	if (leafChild == null)
        {
	    return(true);
        }
       NodeList children = ((Node)leafChild).getChildNodes();
       for ( int i = 0; i < children.getLength(); i++ )
       {
          if( DOMManager.NodeCanHaveChildElements(children.item(i),m_schemaURL) )
          {
             return( false );
          }
       }
 	return true;
    }

    /**
     * Sets the type of bean filter.
     */
    public void SetBeanFilter( String filterType )
    {
	// Affects only later calls on this model; BeanTabPanel builds new models rather than calling
	// this.
	beanFilterStr= filterType;
    }

    /**
     * Gets the document URL
     */
    public URL GetDocURL()
    {
       return( m_docURL );
    }


    /*
     * Returns count of nodes considered leaf nodes.
     */
    private int GetNGCCount(NodeList list )
    {
       // Counts the nodes that getChild and getChildCount leave out.
       int count= 0;
       
       for ( int i = 0; i < list.getLength(); i++ )
       {
          if( !DOMManager.NodeCanHaveChildElements(list.item(i),m_schemaURL) )
          {
             count++;
          }
       }
       return( count );
    }
}
