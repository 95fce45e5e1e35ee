package com.hp.mw.tools.pacmanjr.ant;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.util.DTDResolver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Ports one module's runtime descriptor (a file named after the codebase and ending in
 * ".runtime.xml") into an hp-*.xml descriptor in m_destdir. It does this by running a bundled
 * stylesheet over it. Codebase, descriptor dir, source dir and dest dir must all be set before
 * execute runs, because each is dereferenced without a null check.
 */
public class Port extends Task
{
    //////////////////////////////////////////////////////////////////////////
    // Constants
    //////////////////////////////////////////////////////////////////////////

    /** 8-bit input buffer size to use for all input streams   */
    private static final int BUFFER_SIZE = 32768;

    //////////////////////////////////////////////////////////////////////////
    // Class Attributes
    //////////////////////////////////////////////////////////////////////////

    /** The class object for this object                    */
    static private Class CLASS;

    /** The stylesheet for generating EJB runtime decls      */
    static private String EJB_XSL =
        "/com/hp/mwlabs/tools/pacmanjr/resources/schema/hpas/porting/ejb-ri.xsl";

    /** The stylesheet for generating Client runtime decls   */
    static private String CLIENT_XSL =
        "/com/hp/mwlabs/tools/pacmanjr/resources/schema/hpas/porting/appclient-ri.xsl";

    /** The stylesheet for generating Web runtime decls      */
    static private String WEB_XSL =
        "/com/hp/mwlabs/tools/pacmanjr/resources/schema/hpas/porting/web-ri.xsl";

    //////////////////////////////////////////////////////////////////////////
    // Instance Attributes
    //////////////////////////////////////////////////////////////////////////

    /** Fully qualified output file path                        */
    private File m_codebase;

    /** Source directory where the JAR, WAR and folder exist    */
    private File m_sourcedir;

    /** Source descriptor directory                             */
    private File m_descriptordir;

    /** Destination directory where runtime are merged          */
    private File m_destdir;

    /** Fully qualified path to container that us in ear        */
    private File m_parentEar;

    //////////////////////////////////////////////////////////////////////////
    // Class Methods
    //////////////////////////////////////////////////////////////////////////

    static
    {
        //--------------------------------------------------
        // Register the J2EE RI runtime DTD
        //--------------------------------------------------

        DTDResolver.getInstance().registerDTD("-//Sun Microsystems Inc.//DTD J2EE Reference Implementation 1.3//EN",
                                              "/j2ee/dtds/sun-j2ee-ri_1_3.dtd");

        CLASS = Port.class;
    }

    //////////////////////////////////////////////////////////////////////////
    // Instance Methods
    //////////////////////////////////////////////////////////////////////////

    //-----------------------------------------
    // Bean Methods
    //-----------------------------------------

    /**
    * Sets the fully qualified name of the file containing the codebase
    */
    public void setCodebase(final File theCodebase)
    {
        m_codebase = theCodebase;
    }

    /**
    * Sets the source directory where our JAR, WAR and ear exist.
    */
    public void setSourcedir(final File theSourceDir)
    {
        m_sourcedir = theSourceDir;
    }

    /**
    * Sets the directory holding the runtime descriptors.
    */
    public void setDescriptordir(final File theDescriptorDir)
    {
        m_descriptordir = theDescriptorDir;
    }

    /**
    * Sets the destination directory for our runtime descriptors.
    */
    public void setDestdir(final File theDestDir)
    {
        m_destdir = theDestDir;
    }

    /**
    * Sets the name of the parent container file if applicable
    */

    public void setParentear(final File theParentEar)
    {
        m_parentEar = theParentEar;
    }


    //-----------------------------------------
    // Task Methods
    //-----------------------------------------

    /**
    * Executes generates the deployment descriptors
    */
    public void execute()
        throws BuildException
    {
        String aPath;
        String aName;
        File aRuntimeFile = null;
        File aXMLFile = null;
        File aDescriptorFile = null;
        File aCorrectedXMLFile = null;
        OutputStream anOutputStream = null;
        InputStream aStyleStream = null;

        //--------------------------------------------------
        // Look at the codebase to determine which of the
        // descriptors we need processed
        //--------------------------------------------------

        aName = m_codebase.getName();
        // Anything other than a JAR or WAR only logs a warning and returns, so the build carries
        // on.
        if (aName.endsWith(".jar") || aName.endsWith(".war"))
        {
            // A JAR or WAR, go on processing it
        }
        else
        {
            log (ResourceManager.getString(CLASS, "execute01"),
                Project.MSG_WARN);
            return;
        }

        //--------------------------------------------------
        // See which runtime files are at the source location
        //--------------------------------------------------

        if (m_descriptordir.exists())
        {
            // The runtime file name is cut at the first dot of the codebase name. So
            // "shop-ejb.jar" gives "shop-ejb.runtime.xml", and "my.shop-ejb.jar" gives
            // "my.runtime.xml".
            aRuntimeFile = new File (m_descriptordir,
                                     aName.substring(0, aName.indexOf('.')) +
                                     ".runtime.xml");
        }
        else
            aRuntimeFile = new File (m_sourcedir,
                                     aName.substring(0, aName.indexOf('.')) +
                                     ".runtime.xml");

        //--------------------------------------------------
        // any runtime file exist there?
        //--------------------------------------------------

        if (!aRuntimeFile.exists())
        {
            // A missing runtime file is a warning, not a failure, and nothing is written.
            log (ResourceManager.getFormattedString(CLASS, "execute02", new Object [] {aRuntimeFile.getAbsolutePath()}),
                Project.MSG_WARN);
            return;
        }

        //--------------------------------------------------
        // Determine which type of file it is
        //--------------------------------------------------

        if (aRuntimeFile.getName().endsWith("ejb.runtime.xml"))
        {
            aXMLFile = new File (m_destdir, "hp-ejb-jar.xml");
            aDescriptorFile = new File (m_sourcedir, "ejb-jar.xml");
            aPath = EJB_XSL;
        }
        else if (aRuntimeFile.getName().endsWith("client.runtime.xml"))
        {
            aXMLFile = new File (m_destdir, "hp-application-client.xml");
            aDescriptorFile = new File (m_sourcedir, "application-client.xml");
            aPath = CLIENT_XSL;
        }
        else if (aRuntimeFile.getName().endsWith("web.runtime.xml"))
        {
            aXMLFile = new File (m_destdir, "hp-web.xml");
            aDescriptorFile = new File (m_sourcedir, "web.xml");
            aPath = WEB_XSL;
        }
        else
        {
            log (ResourceManager.getFormattedString(CLASS, "execute03", new Object [] {aRuntimeFile.getAbsolutePath()}),
                Project.MSG_WARN);
            return;
        }

        //--------------------------------------------------
        // Replace all the Java encodings
        //--------------------------------------------------

        aCorrectedXMLFile = processJavaEncoding(aDescriptorFile);

        try
        {
            //--------------------------------------------------
            // log that we are processing the file
            //--------------------------------------------------

            log (ResourceManager.getFormattedString(CLASS, "execute04", new Object [] {aRuntimeFile.getAbsolutePath()}),
                Project.MSG_VERBOSE);

            //--------------------------------------------------
            // open the output file
            //--------------------------------------------------

            anOutputStream = new FileOutputStream(aXMLFile);

            //--------------------------------------------------
            // Setup the transformation stylesheet
            //--------------------------------------------------

            aStyleStream = getClass().getResourceAsStream(aPath);
            Source aStyleSheet = new StreamSource(aStyleStream);
            // The stylesheet is loaded from the classpath by its absolute resource path, so the
            // resource must ship in the same jar or path as this class.
            TransformerFactory aFactory = TransformerFactory.newInstance();
            Transformer aTransformer = aFactory.newTransformer(aStyleSheet);

            //--------------------------------------------------
            // Pass the configured transformations and run it
            //--------------------------------------------------

            if (aCorrectedXMLFile != null)
            {
                // The standard descriptor is passed as a URL so the stylesheet can load it by
                // itself alongside the runtime document.
                aTransformer.setParameter("dd", aCorrectedXMLFile.toURL());

                // Only a client descriptor gets the "ejb" parameter, pointing at the matching EJB
                // runtime file next to the client one.
                if (CLIENT_XSL.equals(aPath) == true)
                    aTransformer.setParameter("ejb", getEjbRuntimeDescriptor(aRuntimeFile.toURL().toString()));
            }

            // Only the EAR's file name is passed, and only when that file exists.
            if ((m_parentEar != null) &&
                (m_parentEar.exists()))
                aTransformer.setParameter("ear", m_parentEar.getName());

            // The runtime file goes through parseDocument, not a plain StreamSource, so the
            // registered DTD and the Java-encodings setting apply to it.
            aTransformer.transform(getDOMSource(aRuntimeFile),
                                   new StreamResult(anOutputStream));
        }
        catch (Exception e)
        {
            // Any failure in opening, parsing or transforming is wrapped as a BuildException and
            // stops the build. The output file may then already exist and be partly written.
            throw new BuildException(ResourceManager.getString(CLASS, "execute05"), e);
        }
        finally
        {
            //--------------------------------------------------
            // close the stream handles
            //--------------------------------------------------

            try { anOutputStream.close(); } catch (Exception e) {}
            try { aStyleStream.close(); } catch (Exception e) {}
            if (aCorrectedXMLFile != aDescriptorFile)
                aCorrectedXMLFile.delete();
        }
    }


    //-----------------------------------------
    // Private Methods
    //-----------------------------------------

    /**
    * Processes the local file so that it is not processed with Java
    * encodings.
    */
    private File processJavaEncoding(final File theSourceFile)
    {
        File aTargetFile = null;

        try
        {
            aTargetFile = File.createTempFile("temp", ".xml");
            // The stripped copy goes to a fresh file in the default temp directory, which execute
            // deletes after the transform. The original file is only read.
            String anEncoding = declaresLatin1(theSourceFile) ? "UTF-8" : "ISO8859_1";
            BufferedReader anInputStream = new BufferedReader(new InputStreamReader(new FileInputStream(theSourceFile), "ISO8859_1"), BUFFER_SIZE);
            BufferedWriter anOutputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aTargetFile), anEncoding), BUFFER_SIZE);

            EncodingStrippingReader aReader = new EncodingStrippingReader(anInputStream);

            //--------------------------------------------------
            // Stream data to the target file from the source file
            //--------------------------------------------------

            String aLine;
            while ((aLine = aReader.readLine()) != null)
            {
                anOutputStream.write(aLine);
                anOutputStream.newLine();
            }

            //--------------------------------------------------
            // Close the streams
            //--------------------------------------------------

            anInputStream.close();
            anOutputStream.close();
        }
        catch (IOException e)
        {
            // Fall back to the original file
            if (aTargetFile != null)
                aTargetFile.delete();
            aTargetFile = theSourceFile;
        }

        return aTargetFile;
    }

    /**
    * Generates the EJB descriptor string.
    */
    private String getEjbRuntimeDescriptor(final String theClientDescriptor)
    {
        // Replaces everything from the first "client.runtime.xml" to the end of the string. For
        // example, "file:/d/shop-client.runtime.xml" becomes "file:/d/shop-ejb.runtime.xml". The
        // input must contain that text, or indexOf gives -1 and StringBuffer.replace throws. It is
        // only called for files already matched on that suffix.
        return new StringBuffer(theClientDescriptor).replace(theClientDescriptor.indexOf("client.runtime.xml"),
                                                             theClientDescriptor.length(),
                                                             "ejb.runtime.xml").toString();
    }

    /**
    * Tells whether any line of the file names the ISO8859_1 encoding.
    */
    private static boolean declaresLatin1(final File theFile)
        throws IOException
    {
        BufferedReader aReader = new BufferedReader(new InputStreamReader(new FileInputStream(theFile), "ISO8859_1"), BUFFER_SIZE);
        try
        {
            String aLine;
            while ((aLine = aReader.readLine()) != null)
                if (aLine.indexOf("ISO8859_1") >= 0)
                    return true;
            return false;
        }
        finally
        {
            aReader.close();
        }
    }

    private DOMSource getDOMSource(final File theDocument)
        throws Exception
    {
        InputStream anInputStream = new FileInputStream(theDocument);
        Document aDocument;
        try
        {
            aDocument = parseDocument(anInputStream);
        }
        finally
        {
            anInputStream.close();
        }
        return new DOMSource(aDocument);
    }

    /**
     * Parses the specified file and builds the DOM document for it.
     */
    protected Document parseDocument(final InputStream theDocument)
        throws ParserConfigurationException, SAXException, IOException
    {
        DocumentBuilderFactory aDocumentFactory = DocumentBuilderFactory.newInstance();
        // This is a parser-specific attribute; a JAXP factory that does not recognise it throws
        // IllegalArgumentException before any parsing starts.
        aDocumentFactory.setAttribute("http://apache.org/xml/features/allow-java-encodings",
                                      Boolean.TRUE);
        DocumentBuilder aBuilder = aDocumentFactory.newDocumentBuilder();
        // Resolves the DTD registered in the static block locally instead of fetching it.
        aBuilder.setEntityResolver(DTDResolver.getInstance());

        return aBuilder.parse(theDocument);
    }

    //----------------------------------------------------------------------
    // Private Classes
    //----------------------------------------------------------------------

    /**
    * Wrapper class that replaces an ISO8859_1 encoding declaration
    * with a UTF-8 one that is supported by Java.
    */
    static class EncodingStrippingReader extends FilterReader
    {
        //////////////////////////////////////////////////////////////////////////
        // Constants
        //////////////////////////////////////////////////////////////////////////

        /** The replacement XML declaration                     */
        public final static String XML_ENCODING_LINE =
                                   "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

        //////////////////////////////////////////////////////////////////////////
        // Instance Attributes
        //////////////////////////////////////////////////////////////////////////

        /** The reference point to Oiginating stream          */
        BufferedReader m_reader;

        //////////////////////////////////////////////////////////////////////////
        // Constructors
        //////////////////////////////////////////////////////////////////////////

        public EncodingStrippingReader(final BufferedReader theInStream)
        {
            super(theInStream);

            m_reader = theInStream;
        }

        //////////////////////////////////////////////////////////////////////////
        // Instance Methods
        //////////////////////////////////////////////////////////////////////////

        /**
        *  Reads a line from the incoming stream. Any line that mentions
        *  ISO8859_1 is replaced by the UTF-8 XML declaration.
        */
        public final String readLine() throws IOException
        {
            // Any line that contains "ISO8859_1" anywhere is replaced whole by the UTF-8
            // declaration, so other content on that line is dropped.
            String aLine = m_reader.readLine();

            if ((aLine != null) &&
                (aLine.indexOf("ISO8859_1") >= 0))
                aLine = XML_ENCODING_LINE;

            return aLine;
        }
    }

}
