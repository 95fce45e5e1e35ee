/*
 * Answers questions about an XML Schema loaded through DOMManager by building XPath strings around
 * an element name and running them with DOMManager.applyXPath. Each lookup first asks
 * SchemaIsQualified whether to build prefixed paths (using GetSchemaPrefix) or unprefixed ones.
 * The element lists become Swing menus or Vectors of ref names: the child elements a user may add
 * under a selected node. The EJB variants hide a child once GetNodeCount reaches its maxOccurs.
 * Other methods read documentation text, restriction base types, enumeration values and appinfo
 * argtype/arginfo text; every member is static and holds no state between calls.
 */
package com.hp.mwlabs.tools.pacman.util;

import java.net.URL;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaFactory {

private static String CLASS = SchemaFactory.class.getName();


/**
 * Private so the class is used only through its static methods.
 */
private SchemaFactory() {
}

public static NodeList getAttributeList(URL schemaURL, String attrName)  throws Exception{
    Document  doc        = DOMManager.getDocument(schemaURL);
    Element docRoot      = doc.getDocumentElement();
    String thisXPath     = "";

    if (SchemaIsQualified(docRoot, schemaURL)){
        String prefix = GetSchemaPrefix(docRoot);
        // The name goes unescaped into a single-quoted predicate, so it must not itself contain a
        // single quote or the XPath will not parse.
        thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+
                attrName+"']/"+prefix+":complexType/"+prefix+":attribute";
    }
    else{
        thisXPath = "/schema/element[@name='"+attrName+"']/complexType//attribute";
    }
    return DOMManager.applyXPath(schemaURL, thisXPath);
}
public static void CreateNewSchemaNode(URL schemaURL, Element currentSelection, String newType) throws Exception{

	//get the document
	Document  doc        = DOMManager.getDocument(schemaURL);
	Element docRoot      = doc.getDocumentElement();

	if (SchemaIsQualified(docRoot, schemaURL)){
		String prefix = GetSchemaPrefix(docRoot);
	}

}
/**
 * Returns the element declarations found anywhere below the sequence of the named element's
 * complexType, nested groups included because of the //.
 */
public static NodeList getChildElementList(URL schemaURL, String elementName)  throws Exception {
	Document  doc = DOMManager.getDocument(schemaURL);
    Element docRoot = doc.getDocumentElement();
    String thisXPath = "";
    if (SchemaIsQualified(docRoot, schemaURL)){
		String prefix = GetSchemaPrefix(docRoot);
		thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+elementName+"']/"+prefix+":complexType/"+prefix+":sequence//"+prefix+":element";
	}
	else{
		thisXPath = "/schema/element[@name='"+elementName+"']/complexType/sequence//element";
	}

	return DOMManager.applyXPath(schemaURL, thisXPath);
    }


/**
 * Gets the element description stored in the XSD under the element name.
 * @return String
 * @param schemaURL
 * @param elementName
 */
public static String getElementDoc(URL schemaURL, String elementName) throws Exception{

		// Stays empty when the element has no annotation/documentation, so callers get "" rather
		// than null in that case.
		String desc = "";
        Document doc = DOMManager.getDocument(schemaURL);
        Element docRoot = doc.getDocumentElement();
        String thisXPath = "";
        if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+elementName+"']/"+prefix+":annotation/"+prefix+":documentation";
		}
		else{
			thisXPath = "/schema/element[@name='"+elementName+"']/annotation/documentation";
		}
			NodeList docList  = DOMManager.applyXPath(schemaURL,  thisXPath);

		if (docList.getLength() > 0){
			// Only the first child is read: plain text yields that text, but if the documentation
			// starts with a child element, DOM getNodeValue returns null and so does this method.
			Node child = docList.item(0).getFirstChild();
			if (child != null){
				desc = child.getNodeValue();
			}
		}

		return desc;
	}
    /**
     * pac_choice is matched as an unprefixed wrapper element inside the complexType, and elements
     * at any depth beneath it are returned.
     */
    public static NodeList getPacChoiceList(URL schemaURL, String elementName) throws Exception{
		Document  doc 			= DOMManager.getDocument(schemaURL);
		Element	  docRoot 		= doc.getDocumentElement();
		NodeList    complexTypeList = null;
		String thisXPath = null;
		if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+elementName+"']/"+prefix+":complexType/pac_choice//element";
		}
		else{
			thisXPath = "/schema/element[@name='"+elementName+"']/complexType/pac_choice//element";
		}
			complexTypeList = DOMManager.applyXPath(schemaURL, thisXPath);

		return complexTypeList;
	}

	public static NodeList getPacChoiceList(Node node) throws Exception{

		// Relative to the given node: looks through each child of node for pac_choice descendants
		// and returns the element nodes beneath them.
		return DOMManager.applyContextXPath(node, "*/pac_choice//element");
	}

    /**
     * Returns every top-level declaration with the given name as a NodeList, unlike getElement,
     * which keeps only the first.
     */
    public static NodeList getElementList(URL schemaURL, String elementName) throws Exception{
		Document  doc = DOMManager.getDocument(schemaURL);
		Element docRoot = doc.getDocumentElement();
		NodeList    complexTypeList = null;
		String thisXPath = "";
		if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+elementName+"']";
		}
		else{
			thisXPath = "/schema/element[@name='"+elementName+"']";
		}
			complexTypeList = DOMManager.applyXPath(schemaURL, thisXPath);
			return  complexTypeList;
	}
    public static Element getElement(URL schemaURL, String elementName) throws Exception{
		// Stays null when no top-level element has that name, which is what callers receive in
		// that case.
		Element theElement = null;
		Document  doc = DOMManager.getDocument(schemaURL);
		Element docRoot = doc.getDocumentElement();
		NodeList    complexTypeList = null;
		String thisXPath = "";
		if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+elementName+"']";
		}
		else{
			thisXPath = "/schema/element[@name='"+elementName+"']";
		}
			complexTypeList = DOMManager.applyXPath(schemaURL, thisXPath);
			if (complexTypeList.getLength() > 0){
				theElement = (Element)complexTypeList.item(0);
			}
			return theElement;
	}

    /**
     * Builds a menu of the elements allowed under the selected node, matching the schema
     * declaration by the selection's node name. Choice children are tried first; only when the
     * choice yields none is the sequence used.
     */
    public static JMenu getNewNodeJMenu(URL schemaURL, Node currentSelection) throws Exception{

        JMenu    sampleMenu = new JMenu(ResourceManager.getString(SchemaFactory.class,
                "Sample_Menu"));	
        Document  doc = DOMManager.getDocument(schemaURL);
        Element docRoot = doc.getDocumentElement();
        NodeList    complexTypeList = null;
        if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			complexTypeList = DOMManager.applyXPath(schemaURL, "/"+prefix+":schema/"+prefix+":element[@name='"+currentSelection.getNodeName()+"']/"+prefix+":complexType/"+prefix+":choice//"+prefix+":element");
			if (complexTypeList.getLength() == 0){
				complexTypeList = DOMManager.applyXPath(schemaURL, "/"+prefix+":schema/"+prefix+":element[@name='"+currentSelection.getNodeName()+"']/"+prefix+":complexType/"+prefix+":sequence//"+prefix+":element");
			}
        }
        else{
			complexTypeList = DOMManager.applyXPath(schemaURL, "/schema/element[@name='"+currentSelection.getNodeName()+"']/complexType/choice//element");
			if (complexTypeList.getLength() == 0){
				complexTypeList = DOMManager.applyXPath(schemaURL, "/schema/element[@name='"+currentSelection.getNodeName()+"']/complexType/sequence//element");
			}
        }
        for (int i = 0; i < complexTypeList.getLength(); i++){
            Element tempElement = (Element)complexTypeList.item(i);
            // DOM getAttribute returns "" when ref is absent, so a child declared with name
            // instead of ref becomes a blank menu item.
            String refAttr = tempElement.getAttribute("ref");
            // Items carry only the ref text; any action must be attached by the caller.
            JMenuItem tempEntry = new JMenuItem(refAttr);
            sampleMenu.add(tempEntry);
        }
        return sampleMenu;

    }
    /**
     * This returns a JPopupMenu of available elements for the given node.
     * These elements are filtered based on maxOccurs.
     *
     */
    public static JPopupMenu getNewEJBNodeJMenu(URL schemaURL, Node currentSelection) throws Exception{
		// Like getNewNodeJMenu, but filters by maxOccurs. The unprefixed path uses
		// complexType//element, so choice and sequence children are both collected in one pass.
		JPopupMenu    sampleMenu = new JPopupMenu(ResourceManager.getString(SchemaFactory.class,
                "Sample_Menu"));
		String refAttr;
        Document  doc = DOMManager.getDocument(schemaURL);
        Element docRoot = doc.getDocumentElement();
        NodeList    complexTypeList = null;
        if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			complexTypeList = DOMManager.applyXPath(schemaURL, "/"+prefix+":schema/"+prefix+":element[@name='"+currentSelection.getNodeName()+"']/"+prefix+":complexType/"+prefix+":sequence//"+prefix+":element");
        }
        else{
			complexTypeList = DOMManager.applyXPath(schemaURL, "/schema/element[@name='"+currentSelection.getNodeName()+"']/complexType//element");
        }
        for (int i = 0; i < complexTypeList.getLength(); i++){
			boolean showIt = false;
            Element tempElement = (Element)complexTypeList.item(i);
            refAttr = tempElement.getAttribute("ref");

            String maxOccurStr = tempElement.getAttribute("maxOccurs");
            // An absent maxOccurs ("") or "unbounded" always shows the item. A non-numeric value
            // makes the Integer constructor throw NumberFormatException, which leaves this method.
            if (maxOccurStr.length() != 0 && maxOccurStr.compareTo("unbounded") != 0){
				int maxOccur = new Integer(maxOccurStr).intValue();
				// Example: maxOccurs="1" with one existing child of that name gives 1 < 1, false,
				// so the item is hidden; with no child it shows.
				if (GetNodeCount(currentSelection, refAttr) < maxOccur){
					showIt = true;
				}
			}
			else{
				showIt = true;
			}

			if (showIt){
				JMenuItem tempEntry = new JMenuItem(refAttr);
				sampleMenu.add(tempEntry);
			}
        }
        return sampleMenu;

	}
    /**
     * This returns the ref names of the elements that may be added to the given node.
     */
	public static Vector getNewNodeVector(URL schemaURL, Node currentSelection) throws Exception{


        Vector newNodeVector = new Vector();
        // A null URL or an unloadable document gives an empty Vector instead of an exception.
        if (schemaURL == null){
			return newNodeVector;
		}

        Document  doc = DOMManager.getDocument(schemaURL);

        if (doc == null){
			return newNodeVector;
		}
        Element docRoot = doc.getDocumentElement();
        NodeList    complexTypeList = null;
        if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);

			complexTypeList = DOMManager.applyXPath(schemaURL, "/"+prefix+":schema/"+prefix+":element[@name='"+currentSelection.getNodeName()+"']/"+prefix+":complexType/"+prefix+":choice//"+prefix+":element");
			if (complexTypeList.getLength() == 0){
				complexTypeList = DOMManager.applyXPath(schemaURL, "/"+prefix+":schema/"+prefix+":element[@name='"+currentSelection.getNodeName()+"']/"+prefix+":complexType/"+prefix+":sequence//"+prefix+":element");
			}
        }
        else{
			complexTypeList = DOMManager.applyXPath(schemaURL, "/schema/element[@name='"+currentSelection.getNodeName()+"']/complexType/choice//element");
			if (complexTypeList.getLength() == 0){
				complexTypeList = DOMManager.applyXPath(schemaURL, "/schema/element[@name='"+currentSelection.getNodeName()+"']/complexType/sequence//element");
			}
        }
        for (int i = 0; i < complexTypeList.getLength(); i++){
            Element tempElement = (Element)complexTypeList.item(i);
            String refAttr = tempElement.getAttribute("ref");
			// Duplicate refs are kept, so a name declared in several places appears several times.
			newNodeVector.add(refAttr);
        }
        return newNodeVector;

    }
	/**
	 * Vector counterpart of getNewEJBNodeJMenu, with an extra filter. The path
	 * complexType//element reaches choice, sequence and deeper groups alike.
	 */
	public static Vector getNewEJBNodeVector(URL schemaURL, Node currentSelection) throws Exception{

        Vector newNodeVector = new Vector();
		String refAttr;
        Document  doc = DOMManager.getDocument(schemaURL);
        Element docRoot = doc.getDocumentElement();
        NodeList    complexTypeList = null;
        if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			complexTypeList = DOMManager.applyXPath(schemaURL, "/"+prefix+":schema/"+prefix+":element[@name='"+currentSelection.getNodeName()+"']/"+prefix+":complexType//"+prefix+":element");
        }
        else{
			complexTypeList = DOMManager.applyXPath(schemaURL, "/schema/element[@name='"+currentSelection.getNodeName()+"']/complexType//element");
        }

        for (int i = 0; i < complexTypeList.getLength(); i++){
			boolean showIt = false;
            Element tempElement = (Element)complexTypeList.item(i);
            refAttr = tempElement.getAttribute("ref");

            String maxOccurStr = tempElement.getAttribute("maxOccurs");
            if (maxOccurStr.length() != 0 && maxOccurStr.compareTo("unbounded") != 0){
				int maxOccur = new Integer(maxOccurStr).intValue();
				if (GetNodeCount(currentSelection, refAttr) < maxOccur){
					showIt = true;
				}
			}
			else{
				showIt = true;
			}
			// Runs after the maxOccurs test, so a ref that DOMManager.NodeCanHaveChildElements
			// reports false for is dropped even when its count would allow it.
			if (!DOMManager.NodeCanHaveChildElements(refAttr, schemaURL)){
				showIt = false;
			}

			if (showIt){
				newNodeVector.add(refAttr);
			}

        }
        return newNodeVector;

	}
	/**
	 * Returns "xsd" whatever node is given, so prefixed paths only match schemas that bind the XSD
	 * namespace to that prefix.
	 */
	public static String GetSchemaPrefix(Node node){

		return "xsd";
	}
 	
	/**
	 * Looks at the attributes of the owner document's root element, not at node itself, and
	 * returns at the first elementFormDefault attribute found.
	 */
	public static boolean SchemaIsQualified(Node node, URL schemaURL){
		try {
			// A Document passed as node has a null owner document, so this throws; the catch below
			// prints it and the method returns false.
			NamedNodeMap map = node.getOwnerDocument().getDocumentElement().getAttributes();
			for (int i = 0; i < map.getLength(); i++){
				Node crntNode = map.item(i);
				if (crntNode.getNodeName().compareTo("elementFormDefault") == 0){
					if (crntNode.getNodeValue().compareTo("qualified") == 0){
						return false;
					}else{
						return false;
					}
				}
			}
		}catch(Exception e){
			System.out.println(e);
		}
		return false;
	}
	/**
	 * Counts what the relative XPath nodeName selects from currentSelection, which for a plain
	 * name means its direct children with that name.
	 */
	public static int GetNodeCount(Node currentSelection, String nodeName){

		int nodeCount = 0;
		try {
			NodeList nodeList = DOMManager.applyContextXPath(currentSelection, nodeName);
			nodeCount = nodeList.getLength();
		}catch(Exception e){
			// On an XPath failure the count stays 0, so a child limited by maxOccurs then looks
			// addable.
			e.printStackTrace();
		}

		return nodeCount;

	}

	/**
	 * This returns the enumerationRestrictionList for the parentElement
	 * <xsd:element name="log_prune" type="logprunetype" minOccurs="0"/>
	 *	<xsd:simpleType name="logprunetype">
	 *	    <xsd:restriction base="xsd:string">
	 *	      <xsd:enumeration value="Org_Sync"/>
	 *	      ...
	 *	      <xsd:enumeration value="Temp_Sync"/>
	 *	    </xsd:restriction>
	 *	  </xsd:simpleType>
	 * @param schemaURL
	 * @param parentElement
	 * @return
	 * @throws Exception
	 */
	public static NodeList getEnumerationList(URL schemaURL, String parentElement) throws Exception{

		// The path reads enumeration facets inlined under the element's
		// complexType/simpleContent/restriction; it does not follow a type attribute to a named
		// simpleType.
		String enumBase = null;
		String thisXPath = null;
		NodeList ratList = null;
		Document  doc = DOMManager.getDocument(schemaURL);
        Element docRoot = doc.getDocumentElement();
        if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+parentElement+"']/"+prefix+":complexType/"+prefix+":simpleContent"+prefix+":restriction"+prefix+":enumeration";
		}
		else{
				thisXPath = "/schema/element[@name='"+parentElement+"']"+
		                     "/complexType"+
		                     "/simpleContent"+
		                     "/restriction"+
		                     "/enumeration";
		}


			 // Returns the NodeList from applyXPath directly, so an element without such a
			 // restriction gives an empty list.
			 ratList = DOMManager.applyXPath(schemaURL,  thisXPath);



	        return ratList;
	}
	/**
	 * This looks for the restriction base atrtibute in the schema.  the base may be xsd:boolean...
	 * @param schemaURL
	 * @param parentElement
	 * @return
	 * @throws Exception
	 */
	public static String getRestrictionBaseType(URL schemaURL, String parentElement) throws Exception{

		// Stays null unless a matching restriction is found and its base is one of the two mapped
		// values.
		String retVal = null;
		String enumBase = null;
		String thisXPath = null;
		NodeList ratList = null;
		Document  doc = DOMManager.getDocument(schemaURL);
        Element docRoot = doc.getDocumentElement();
        if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+parentElement+"']/"+prefix+":complexType/"+prefix+":simpleContent"+prefix+":restriction";
		}
		else{
				thisXPath = "/schema/element[@name='"+parentElement+"']"+
		                     "/complexType"+
		                     "/simpleContent"+
		                     "/restriction";
		}



			 ratList = DOMManager.applyXPath(schemaURL,  thisXPath);
			 if (ratList.getLength() > 0){
				 // Only the first restriction is read, and base is compared as literal text:
				 // "xsd:boolean" maps to java.lang.Boolean, "xsd:string" to java.lang.String, and
				 // any other base (for example "xsd:int") leaves null.
				 enumBase = ((Element)ratList.item(0)).getAttribute("base");
					if(enumBase.equals("xsd:boolean"))
						retVal = "java.lang.Boolean";
					if(enumBase.equals("xsd:string"))
						retVal = "java.lang.String";
			 }

	        return retVal;
	}
	/**
	 * Same lookup as getEnumerationList, but it returns just the value attributes as Strings.
	 */
	public static Vector getRestrictionEnumerateList(URL schemaURL, String parentElement) throws Exception{

		Vector retVector = new Vector();
		String thisXPath = null;
		NodeList ratList = null;
		Document  doc = DOMManager.getDocument(schemaURL);
        Element docRoot = doc.getDocumentElement();
        if (SchemaIsQualified(docRoot, schemaURL)){
			String prefix = GetSchemaPrefix(docRoot);
			thisXPath = "/"+prefix+":schema/"+prefix+":element[@name='"+parentElement+"']/"+prefix+":complexType/"+prefix+":simpleContent"+prefix+":restriction"+prefix+":enumeration";
		}
		else{
				thisXPath = "/schema/element[@name='"+parentElement+"']"+
		                     "/complexType"+
		                     "/simpleContent"+
		                     "/restriction"+
		                     "/enumeration";
		}



			 ratList = DOMManager.applyXPath(schemaURL,  thisXPath);
			 // Values keep document order; with no matches the Vector is empty, not null.
			 for (int i = 0; i < ratList.getLength(); i++){
				 retVector.add(((Element)ratList.item(i)).getAttribute("value"));
			 }

	        return retVector;
	}
	
	/**
	 * Gets the appinfo argtype value from the xsd
	 * <xsd:appinfo>
     * <argtype>PacArgAttr</argtype>
     * <arginfo>PacAttr_t *</arginfo>
     * </xsd:appinfo>
	 * @param arg
	 * @return
	 * @throws Exception
	 */
	public static String getAppinfoArgtype(Element arg) throws Exception{
		// Stays "" when arg has no annotation/appinfo/argtype path.
		String argType = "";
		// The path is unprefixed and relative to arg, so it matches only children whose node names
		// are exactly annotation, appinfo and argtype.
		NodeList nlist = DOMManager.applyContextXPath(arg, "annotation/appinfo/argtype");
		if (nlist.getLength() > 0){
			// An empty argtype element has no first child, so this line throws
			// NullPointerException out of the method.
			argType = nlist.item(0).getFirstChild().getNodeValue();

		}
		return argType;
	}
	/**
	 * Gets the appinfo arginfo value from the xsd
	 * <xsd:appinfo>
     * <argtype>PacArgAttr</argtype>
     * <arginfo>PacAttr_t *</arginfo>
     * </xsd:appinfo>
	 */
	public static String getAppinfoArginfo(Element arg) throws Exception{
		String retVal = "";
		// Same lookup as getAppinfoArgtype but for arginfo, with the same "" default and the same
		// exception for an empty arginfo element.
		NodeList nlist = DOMManager.applyContextXPath(arg, "annotation/appinfo/arginfo");
		if (nlist.getLength() > 0){
			retVal = nlist.item(0).getFirstChild().getNodeValue();

		}
		return retVal;
	}
}
