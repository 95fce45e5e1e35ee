/*
 * Reads and edits bean entries of an EJB deployment descriptor through DOMManager's XPath helpers.
 * GetBeanList returns the children of /ejb-jar/enterprise-beans. The other methods take one of
 * those nodes and read or write a named child element's text through GetEJBParam and SetEJBParam.
 * Session, entity and message-driven beans each keep their type in a different child element.
 */
package com.hp.mwlabs.tools.pacman.util;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DDBeanInfo{
    public static void main(String a[]){
        System.setProperty(
            "java.protocol.handler.pkgs",
            "com.hp.mwlabs.common.net");
        DDBeanInfo db  =new DDBeanInfo();
        
        try{
            NodeList nl = db.GetBeanList(new URL("file:///c:/Java/Projects/pacman/META-INF/ejb-jar.xml"));            
            
            for (int i=0;i<nl.getLength();i++){
                Node n = nl.item(i);
            
             
            }
            
        }
        catch(Exception e){
            System.out.println(e);
        }
	}
	
	/**
	 * Returns null, not an empty list, when the document can't be read or the XPath fails, so
	 * callers must check before calling getLength.
	 */
	public NodeList GetBeanList(URL doc){
		try{
			String nodeExp = "/ejb-jar/enterprise-beans/*";
			Document d = DOMManager.getDocument(doc);
			return (DOMManager.applyXPath(d,nodeExp));

		}
		catch(Exception e){
			System.out.println("Error Getting Bean List.  Exception is  " +e);
			return(null);
		}
	}
	
	public String GetBeanType(Node node){
		return(node.getNodeName());
		
	}
	
	/**
	 * Picks the child by bean kind: for example, a session node returns its session-type text, and
	 * any other element name gives an empty string.
	 */
	public String GetSoPType(Node node){
		
		String name = node.getNodeName();
		if(name.compareTo("session")==0){
			return(GetEJBParam(node,"session-type"));
		}
		else if(name.compareTo("entity") == 0){
			return(GetEJBParam(node,"persistence-type"));
		}
		else if(name.compareTo("message-driven") == 0){
			return(GetEJBParam(node,"transaction-type"));
		}
		return("");			
	}
	
	public String GetEJBName(Node node){
		return(GetEJBParam(node,"ejb-name"));
	}
	
	public String GetEJBHome(Node node){			
		return(GetEJBParam(node,"home"));
	}
	
	public String GetEJBLocalHome(Node node){			
		return(GetEJBParam(node,"local-home"));
	}

	public String GetEJBRemote(Node node){			
		return(GetEJBParam(node,"remote"));
	}

	public String GetEJBLocalRemote(Node node){			
		return(GetEJBParam(node,"local"));
		
	}

	public String GetEJBClass(Node node){			
		return(GetEJBParam(node,"ejb-class"));
	}

	public String GetEJBParam(Node node, String param){	
		String paramName = param;
			
		try{
			NodeList nl = DOMManager.applyContextXPath(node,paramName);
			if(nl.getLength()>0){
				// An element with no children throws here, and the catch turns that into an empty
				// string.
				return(nl.item(0).getFirstChild().getNodeValue());
			}
			else{
				return("");
			}
		}
		catch(Exception e){
			System.out.println("Error getting " +param+ ".  Exception is " +e);
			return("");
		}
	}

	public void SetEJBParam(Node node, String param,String value){			
		String paramName = param; 

			
		try{
			NodeList nl = DOMManager.applyContextXPath(node,paramName);
			if(nl.getLength()>0){
				Node first = nl.item(0);
				// An empty element has no text node to update, so one is created.
				if(first.getFirstChild()==null){
					first.appendChild(first.getOwnerDocument().createTextNode(value));
				}
				else{
					first.getFirstChild().setNodeValue(value);
				}

			}
			else{
				// With no matching child, a new element named by param is appended after the
				// node's existing children.
				Document doc = node.getOwnerDocument();
				Element e = doc.createElement(param);
				e.appendChild(doc.createTextNode(value));
				node.appendChild(e);
			}
		}
		catch(Exception e){
			System.out.println("Error setting " +param+ ".  Exception is " +e);
		}
	}

	public void SetSoPType(Node node, String value){			
		
		String paramName = ""; 		
				
		String name = node.getNodeName();
		if(name.compareTo("session")==0){
			paramName = "session-type";
			SetEJBParam(node,paramName,value);
		}
		else if(name.compareTo("entity") == 0){
			paramName = "persistence-type";
			SetEJBParam(node,paramName,value);
		}
		else if(name.compareTo("message-driven") == 0){
			paramName = "transaction-type";
			SetEJBParam(node,paramName,value);
		}						
	}

	public String GetPrimKey(Node node){			
		return(GetEJBParam(node,"prim-key-class"));
		
	}
	
}
