/*
 * Runs one XSLT transformation from a source file to a destination file. The stylesheet comes from
 * the file path if that file exists, otherwise from a classpath resource. setSource, setXsl and
 * setDest must all be called before execute. Any failure during transformation is printed and not
 * rethrown.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.common;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XslTransformer 
{
  private String m_source;
  private String m_xsl;
  private String m_dest;
  
  public XslTransformer()
  {
  }

  public void execute()
  { 
  	System.err.println("Transforming " + this.m_source);
    System.err.println("into " + this.m_dest);
    System.err.println("using " + this.m_xsl);
    try
    {
      StreamSource s;
      
      // A path to an existing file takes precedence over a classpath resource with the same name.
      if (new File(m_xsl).exists())
      {
      	s = new StreamSource(this.m_xsl);
      }
      else
      {
        s = new StreamSource(this.getClass().getResourceAsStream(m_xsl));
      }

      Transformer t = TransformerFactory.newInstance().newTransformer(s);
      // The result is written without an XML declaration at its head.
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
      t.transform(new StreamSource(new File(this.m_source)),new StreamResult(new File(this.m_dest)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } 
  }
  
  public void setDest(String dest)
  {
    this.m_dest = dest;
  }
  
  public void setSource(String source)
  {
    this.m_source = source;
  }

  public void setXsl(String xsl)
  {
    this.m_xsl = xsl;
    try
    {
      File f = new File(this.m_xsl);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
