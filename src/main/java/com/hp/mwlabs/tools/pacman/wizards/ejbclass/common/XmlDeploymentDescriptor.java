/*
 * Holds an ejb-jar deployment descriptor as a DOM document and keeps handles to its root element
 * and to its single enterprise-beans element. A document is either parsed through one of the load
 * overloads or built empty by newDocument for EJB 1.1 or 2.0. The String overload falls back to a
 * classpath resource when no file exists. On success, every path leaves an enterprise-beans
 * element attached to the root. isEjbClassExists, deleteEjbByName and save read m_ejbElement or
 * m_document, so a load or newDocument call must succeed before any of them is used.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.common;

import com.hp.mw.common.xml.DomUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlDeploymentDescriptor
{
  // =============================================================
  // Private attributes
  // =============================================================

  private Document m_document     = null;  
  /**
   * Root element of m_document; load and newDocument always set it together with m_document.
   */
  private Element  m_documentElement = null;
  /**
   * The one enterprise-beans element under which beans are looked up and deleted; it stays null
   * until a load or newDocument succeeds.
   */
  private Element  m_ejbElement = null;

  // =============================================================
  // Functions
  // =============================================================
    
  /**
   * Loads a file or the content of a resource.
   * 
   * The function checks whether the fileName is also a resource.
   * 
   * If filename is an existing file then load(File) is called
   * else if filename is an existing resource, loads the resource.
   * 
   * Use this function with the root name of the file to split the
   * File and Resource case.
   * 
   * @param fileName the filename
   */
  boolean load(String fileName)
  {
    File f = new File(fileName);
    
    if (f.exists())
      return load(f);
    else
    {
      // Without a leading slash the resource name is resolved relative to this class's package;
      // the templates used by newDocumentFromTemplate start with a slash, so they are looked up
      // from the classpath root.
      InputStream is = this.getClass().getResourceAsStream(fileName);
      return load(is);
    }             
  }
    
  boolean load(File file)
  {
    try {
      // The stream is closed in the finally block even when parsing fails; an exception from
      // opening or closing the file is printed and reported as false.
      FileInputStream fin = new FileInputStream(file);
      try {
        return load(fin);
      }
      finally {
        fin.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();   
      return false;
    } 
  }
  
  boolean load(InputStream in)
  {
    try {
      m_document = DomUtils.parseDocument(in);
    }
    catch(Exception e) {
      e.printStackTrace();
      return false;
    }
      
    // m_document already holds the new parse here, so it is replaced even when the check below
    // returns false.
    m_documentElement = m_document.getDocumentElement();
    
    NodeList nl = m_document.getElementsByTagName("enterprise-beans");
    
    // Example: a descriptor with no enterprise-beans gets an empty one appended to the root and
    // loads as true; a descriptor with two of them returns false and m_ejbElement keeps its old
    // value.
    if (nl.getLength() == 1)    // Make sure only one "enterprise-beans".
    {
      m_ejbElement = (Element)nl.item(0);      
    }
    else if(nl.getLength() == 0) // Make sure "enterprise-beans"!=null.
    {
      m_ejbElement = m_document.createElement("enterprise-beans");
      m_documentElement.appendChild(m_ejbElement);
    }
    else
    {
      return false;
    }
              
    return true;
  }
  
  protected void newDocumentFromTemplate(int ejbVersion) throws Throwable
  {
    String resourceName = "";

    // Only versions 11 and 20 select a template; any other value leaves resourceName empty, and
    // nothing is loaded.
    switch (ejbVersion)
    {
      case 11:
        resourceName="/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb11/ejb-jar.xml";
        break;

      case 20:
        resourceName="/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb20/ejb-jar.xml";
        break;
    }
    
    if (resourceName.length()>0)
    {
      load(resourceName);
    }
  }
  
  protected void newDocument(int ejbVersion) throws Throwable
  {
    String systemID     = "";
    String publicID     = "";
    
    switch (ejbVersion)
    {
      case 11:
      	publicID = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN";
      	systemID = "http://java.sun.com/j2ee/dtds/ejb-jar_1_1.dtd";
        break;

      case 20:
      	publicID = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN";
      	systemID = "http://java.sun.com/j2ee/dtds/ejb-jar_2_0.dtd";
        break;
    }

    // An unknown version returns here and leaves the current document and elements unchanged.
    if (systemID.length()==0 || publicID.length()==0)
    {
    	return;
    }
        
    DOMImplementationImpl dim = new DOMImplementationImpl();               
    DocumentType dt = dim.createDocumentType("ejb-jar", publicID, systemID);
    
    m_document = dim.createDocument("", "ejb-jar", dt);
    
    m_documentElement = m_document.getDocumentElement();
    m_ejbElement = m_document.createElement("enterprise-beans");
    m_documentElement.appendChild(m_ejbElement);
  }
    
  /*
   * By default, saves in UTF-8.
   */
  public boolean save(String fileName)
  {
    try
    {
      System.out.print("Saving " + fileName + " ... ");
      File file = new File(fileName);
      // The writer encodes as UTF-8 to match the encoding declared by writeDocument; it is closed
      // in finally, and only IOException is caught.
      OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
      try {
        DomUtils.writeDocument(m_document, out, "UTF-8");
      }
      finally {
        out.close();
      }
      System.out.println("Saved");
      return true;
    }
    catch(IOException e)
    {
      System.err.println("Error: The file '"+fileName+"' could not be written.");
      return false;
    }    
  }

  public boolean isEjbClassExists(String classname)
  {
    // getElementsByTagName searches all descendants, so an ejb-name at any depth under
    // enterprise-beans counts, and matching is exact and case-sensitive.
    NodeList nl= m_ejbElement.getElementsByTagName("ejb-name");
    System.out.println("EJB ejb-name occurs " + nl.getLength() + " time(s).");

    for (int i=0; i<nl.getLength(); i++)
    {
      if (DomUtils.getTextFromTextNodes(nl.item(i)).equals(classname))
      {
        System.out.println("Found one.");
        return true;
      }
    }
    
    return false;
  }

  /**
   * Deletes the ejb elements with the given name.
   */
  public void deleteEjbByName(String classname)
  {
    NodeList nl= m_ejbElement.getElementsByTagName("ejb-name");

    // The NodeList is live: removing a bean drops its ejb-name from the list and shifts later
    // entries down, so i-- checks the same index again. Example: names [A, B, A] with classname A
    // removes index 0, rechecks index 0 (now B), then removes index 1. Each matching ejb-name's
    // parent must be a direct child of enterprise-beans, or removeChild throws a DOMException.
    for (int i=0; i<nl.getLength(); i++)
    {
      if (DomUtils.getTextFromTextNodes(nl.item(i)).equals(classname))
      {      
      	Element n = (Element)nl.item(i).getParentNode();
        
        m_ejbElement.removeChild(n);
        m_ejbElement.normalize();
        i--;
      }
    }    
  }

  // =============================================================
  // Public helper Functions
  // =============================================================
  
  public Document getDocument()
  {
    return m_document;
  }
  
  public Element getEjbElement()
  {
    return m_ejbElement;
  }
}
