package com.hp.mw.tools.pacmanjr.ant;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.util.DTDResolver;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Ant task to call JAXP XSLT functionality on a source XML file given an XSL.
 *
 */
public class Xslt extends Task
{
	/**
	 * Resolved once and used as the key for ResourceManager message lookups.
	 */
	private static Class CLASS = Xslt.class;

	private String m_dest;
	private String m_source;
	private String m_xsl;




  /**
   * Transforms the source file with the XSL into the destination file. The XSL
   * is read from the file system if it exists there, otherwise as a resource.
   *
   * @exception BuildException
   */
  public void execute() throws BuildException
  {

    FileOutputStream os = null;
    log(ResourceManager.getFormattedString
        (CLASS, "execute01", new Object[]{m_source, m_dest, m_xsl}));
    try
    {
      StreamSource ss;
      File fxsl = new File(m_xsl);
      // A file-system path takes precedence. Otherwise the name is read as a resource relative to
      // this class, or from the classpath root if it starts with '/'.
      if (fxsl.exists())
      {
        ss = new StreamSource(m_xsl);
      }
      else
      {
        ss = new StreamSource(this.getClass().getResourceAsStream(m_xsl));
      }
      // The destination is opened before the XSL is compiled, so a bad stylesheet still leaves an
      // empty or truncated destination file.
      os = new FileOutputStream(new File(m_dest));
      Transformer t = TransformerFactory.newInstance().newTransformer(ss);
      // The output carries no XML declaration.
      t.setOutputProperty("omit-xml-declaration", "yes");
      // An error while reading or transforming the source fails the task.
      t.setErrorListener(new ErrorListener() {
        public void warning(TransformerException e) {}
        public void error(TransformerException e) throws TransformerException { throw e; }
        public void fatalError(TransformerException e) throws TransformerException { throw e; }
      });
      // The source's DTD is resolved from the class path, never fetched from the network.
      XMLReader reader = XMLReaderFactory.createXMLReader();
      reader.setEntityResolver(DTDResolver.getInstance());
      t.transform(new SAXSource(reader, new InputSource(new File(m_source).toURI().toString())), new StreamResult(os));
    }
    catch (Exception e)
    {
      throw new BuildException(ResourceManager.getString(CLASS, "execute02"), e);
    }
    finally
    {
      // os is still null if the failure came before the stream was opened. That
      // NullPointerException is ignored here, along with any close error.
      try
      {
        os.close();
      }
      catch (Exception eignored)
      {
      }
    }
  }





	/**
	 * Sets the destination path of the XSL-transformed XML.
	 *
	 * @param dest
	 */
	public void setDest(String dest)
	{
		m_dest = dest;
	}



	/**
	 * Sets the source of the XML file to be transformed by XSL.
	 *
	 * @param source
	 */
	public void setSource(String source)
	{
		m_source = source;
	}


	/**
	 * Sets the name the of XSL transform to use.
	 *
	 * @param xsl
	 */
	public void setXsl(String xsl)
	{
		m_xsl = xsl;
	}

}
