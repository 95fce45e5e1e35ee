package com.hp.mwlabs.tools.pacmanjr.builders;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.GenerationException;
import com.hp.mwlabs.tools.pacmanjr.util.DTDResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.util.FileUtils;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This concrete subclass of the <code>ProjectBuilder</code> class generates
 * EJB projects. In order to generate the project it first performs error
 * checking on the parms that were passed in, finds the right ejb_ant.xsl file,
 * validates the deployment descriptor and transforms ejb_ant.xsl to _build.xml.
 * The _build.xml file drives the rest of the project generation done in Ant.
 * 
 * @see ProjectBuilder
 */
public class EjbProjectBuilder extends ProjectBuilder {

   /**
    * Class used to load resource strings
    */
   private static Class CLASS = EjbProjectBuilder.class;

   /**
    * Relative path and filename of the deployment descriptor within the JAR
    */
   private final String DEPLOYMENT_DESCRIPTOR = "META-INF" + File.pathSeparator + "ejb-jar.xml";

   /**
    * Creates a builder for the given configuration, deployment descriptor
    * and source directory.
    * 
    * @throws GenerationException
    */
   EjbProjectBuilder(Properties m_config, CommonFile m_deploymentDescriptor, CommonDir m_source)
           throws GenerationException {
      // The fields must be set before initialize(), which reads m_config and
      // m_deploymentDescriptor and writes defaults back into the caller's Properties object.
      this.m_config = m_config;
      this.m_deploymentDescriptor = m_deploymentDescriptor;
      this.m_source = m_source;
      // Runs to completion before build(), so "target", "workingdir", "outputfile" and
      // "ejbversion" are already set when build() and the XSL read them.
      initialize();
   }

   /**
    * Builds the project in ANT by checking for nested JARs, creating the
    * generation xml file, registering the DTD, validating the deployment
    * descriptor, generating _build.xml from the deployment descriptor and
    * finally running the ANT project. An exception will be thrown if there
    * are any errors.
    * 
    * @throws GenerationException
    *           If there is a failure in the ANT build processing
    */
   public void build() throws GenerationException {

      Exception exception = null;

      // Fire the project generation event
      m_eventHandler.fireGenerationStarted();

      try {
         checkForNestedJars();
         // "workingdir" is always set by initialize(), so _build.xml goes into that fresh
         // temporary directory.
         m_buildXmlFile = new File(new File(m_config.getProperty("workingdir")), "_build.xml");

         // Dump parameters and classpath to log
         if (null != m_config.getProperty("verbose")) {
            if (m_config.getProperty("verbose").equals("true")) {
               Iterator iterator = m_config.keySet().iterator();

               log(ResourceManager.getString(CLASS, "build01"));

               while (iterator.hasNext()) {
                  String key = (String) iterator.next();

                  if (key.equals("classpath")) {
                     continue;
                  }

                  log(key + ":\t" + m_config.getProperty(key));
               }
            }

            // This class path dump runs whenever "verbose" is set at all; only the key listing
            // above needs the value "true".
            log(ResourceManager.getString(CLASS, "build02"));

            if (null != m_config.getProperty("classpath")) {
               String temp = m_config.getProperty("classpath");

               if (temp.length() > 0) {
                  for (StringTokenizer tokens = new StringTokenizer(temp, ";"); tokens.hasMoreTokens();) {
                     log("\t\t" + tokens.nextToken());
                  }
               }
            }

            // Splits on the platform path separator, so each entry is logged on its own line.
            String temp = System.getProperty("java.class.path");

            if (temp.length() > 0) {
               for (StringTokenizer tokens = new StringTokenizer(temp, File.pathSeparator); tokens.hasMoreTokens();) {
                  log("\t\t" + tokens.nextToken());
               }
            }
         }

         // Create 'generation' xml file
         createGenerationXml();

         // Register the correct dtd based on the target value and version
         // of the deployment descriptor
         registerDtdFromGenerationXml(m_config.getProperty("target"), m_config.getProperty("ejbversion"));

         // Validate Deployment Descriptor
         validateDD();

         // Generate _build.xml
         generateBuildXml();

         // Run ANT
         runAntProject();
      } catch (Exception exp) {
         // Kept so the finally block tells listeners about the failure; on success they receive
         // null.
         exception = exp;
         throw new GenerationException(ResourceManager.getString(CLASS, "build03"), exp);
      } finally {

         // Call generation completed event handler
         m_eventHandler.fireGenerationFinished(exception);
      }   // try finally
   }

   /**
    * This method retrieves the public id of the deployment descriptor by
    * searching for "PUBLIC" in each line. On the string where it finds
    * "PUBLIC", it returns the public id.
    * 
    * @return String The public id
    * @throws GenerationException
    *           If an exception occurs while parsing the deployment descriptor
    */
   private String getDDPublicId() throws GenerationException {
      String publicid = null;
      FileReader filereader = null;

      try {
         File file = m_deploymentDescriptor.getFile();
         filereader = new FileReader(file);
         BufferedReader bufreader = new BufferedReader(filereader);

         if (null != bufreader) {
            StringTokenizer tokenize = null;
            String token = null;
            String line = null;

            lines:
            while ((line = bufreader.readLine()) != null) {
               // The PUBLIC keyword at position 0 of a line is not matched; it is expected after
               // "<!DOCTYPE name".
               if (line.indexOf("PUBLIC") > 0) {
                  line = line.substring(line.indexOf("PUBLIC"));

                  // Splitting on both quote characters leaves the quoted literals as tokens. From
                  // PUBLIC "-//X//DTD ...//EN" "uri" the token after "PUBLIC " is the public id.
                  tokenize = new StringTokenizer(line, "'\"");

                  while (tokenize.hasMoreTokens()) {
                     token = tokenize.nextToken();

                     if (token.startsWith("PUBLIC")) {

                        // The public id may start on a following line
                        while (!tokenize.hasMoreTokens() && (line = bufreader.readLine()) != null) {
                           tokenize = new StringTokenizer(line.trim(), "'\"");
                        }

                        // The public id is the very next token
                        publicid = tokenize.nextToken();
                        break lines;
                     }   // if (token.startsWith("PUBLIC"))
                  }   // while (tokenize.hasMoreTokens())
               }   // if (line.indexOf("PUBLIC") > 0)
            }   // while ((line = bufreader.readLine()) != null)
         }   // if (null != bufreader)

         bufreader.close();
         filereader.close();
         return publicid;
      } catch (Exception exp) {
         FileUtils.close(filereader);
         // The cause is not chained, so the reader or parse error detail is lost.
         throw new GenerationException(ResourceManager.getString(CLASS, "getDDPublicId01"));
      }
   }

   /**
    * This method obtains the EJB version by tokenizing the public id string.
    * The EJB version is obtained from the last word of the
    * "DTD Enterprise JavaBeans" token of this string.
    * <p>
    * SAMPLE PUBLIC HEADER:<br>
    * &nbsp; - <code>"-//...//DTD Enterprise JavaBeans 1.1//EN"</code><br>
    * 
    * @param publicId
    *           the public id
    * @return String The EJB version
    * @throws GenerationException
    *           If no EJB version can be found in the public id
    */
   private String getEjbVersion(String publicId) throws GenerationException {
      String result = null;

      try {
         // The delimiter string is a set of characters, so every '/' splits and "//" yields no
         // empty token. For "-//X//DTD Enterprise JavaBeans 2.0//EN" the tokens are "-", "X", "DTD
         // Enterprise JavaBeans 2.0" and "EN", giving "2.0".
         StringTokenizer t = new StringTokenizer(publicId, "//");
         String r;

         while (t.hasMoreTokens()) {
            r = t.nextToken();

            // If several tokens match, the last one wins.
            if (r.startsWith("DTD Enterprise JavaBeans"))
               result = r.substring(r.lastIndexOf(' ') + 1);
         }
      } catch (NullPointerException e) {
      }

      if (result == null)
         throw new GenerationException(ResourceManager.getFormattedString(CLASS, "getEjbVersion01", new Object[] {publicId}));
      else
         return result;
   }

   /**
    * Validate the EJB deployment descriptor. A custom error handler is
    * specified which rethrows all errors and warnings as
    * SAXParseExceptions, so that the line and column can be reported.
    * 
    * @throws GenerationException
    *            If the deployment descriptor could not be validated
    */
   private void validateDD() throws GenerationException {

      // Get the deployment descriptor
      File file = m_deploymentDescriptor.getFile();

      try {

         // Build the document - automatically parse and validate
         DocumentBuilderFactory factory   = DocumentBuilderFactory.newInstance();
         // The error handler below rethrows even warnings, so any DTD problem stops generation.
         factory.setValidating(true);
         // This is a Xerces-specific attribute. A parser that rejects it throws
         // IllegalArgumentException, which none of the catches below handle; build() wraps it.
         factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));

         DocumentBuilder    builder     = factory.newDocumentBuilder();
         builder.setEntityResolver(DTDResolver.getInstance());

         builder.setErrorHandler(
            new ErrorHandler() {
               public void warning(SAXParseException e) throws SAXException {
                  throw e;
               }

               public void error(SAXParseException e) throws SAXException {
                  throw e;
               }

               public void fatalError(SAXParseException e) throws SAXException {
                  throw e;
               }   // fatalError()
            }  // new ErrorHandler()
         );

         builder.parse(file);
      } catch (ParserConfigurationException e) {
         throw new GenerationException(ResourceManager.getString(CLASS, "validateDD01"), e);
      } catch (IOException e) {
         throw new GenerationException(ResourceManager.getFormattedString(CLASS, "validateDD02", new Object[] {file.getAbsolutePath()}), e);
      } catch (SAXParseException e) {
         throw new GenerationException(ResourceManager.getFormattedString(
                                          CLASS, "validateDD03",
                                          new Object[] {
                                             new Integer(e.getLineNumber()),
                                             new Integer(e.getColumnNumber()),
                                             e.getLocalizedMessage()
                                          }
                                       )
                           );
      } catch (SAXException e) {
         throw new GenerationException(ResourceManager.getFormattedString(CLASS, "validateDD04", new Object[] {file.getAbsolutePath()}), e);
      }   // try catch
   }

   /**
    * This method generates the _build.xml file that will drive ANT's EJB
    * generation.
    * 
    * The _build.xml file is generated from ejb_ant.xsl found under the
    * resource path. The _build.xml file is written to the working directory.
    * 
    * The xsl file is transformed into _build.xml after it is processed with
    * the contents of the DD. The project parameters are passed into the
    * transformation as parms.
    * 
    * @throws GenerationException
    *            If the DD could not be processed, or _build.xml not generated
    */
   private void generateBuildXml() throws GenerationException {
      URL xslFile = null;
      FileOutputStream buildxml = null;
      InputStream xslStream = null;
      FileInputStream ddStream = null;

      try {

         // Fire the project creation event
         m_eventHandler.fireProjectCreationStarted();

         // m_resourcePath must be in URL form, since it is passed to new URL().
         xslFile = new URL(m_resourcePath + "/schema/ejb_ant.xsl");

         // Create _build.xml from DD
         buildxml = new FileOutputStream(m_buildXmlFile);

         StreamResult result = new StreamResult(buildxml);

         TransformerFactory tfactory = TransformerFactory.newInstance();

         xslStream = xslFile.openStream();
         Transformer transformer = tfactory.newTransformer(new StreamSource(xslStream));
         XMLReader         xmlReader = XMLReaderFactory.createXMLReader();
         xmlReader.setEntityResolver(DTDResolver.getInstance());
         xmlReader.setFeature("http://apache.org/xml/features/allow-java-encodings", true);

         ddStream = new FileInputStream(m_deploymentDescriptor.getFile());
         SAXSource saxSource = new SAXSource(
                                 new InputSource(
                                    ddStream
                                 )
                               );

         saxSource.setXMLReader(xmlReader);

         // Every config entry becomes an XSL parameter, including the values initialize() derived.
         Iterator iterator = m_config.keySet().iterator();

         while (iterator.hasNext()) {
            String key = (String) iterator.next();

            transformer.setParameter(key, m_config.getProperty(key));
         }   // while (iterator.hasNext())

         transformer.transform(saxSource, result);

         // Save the _build.xml file created by the transformation
         saveBuildXmlFile();

         // Fire the project created event
         m_eventHandler.fireProjectCreationFinished(null);
      } catch (Exception e) {
         m_eventHandler.fireProjectCreationFinished(e);
         throw new GenerationException(ResourceManager.getString(CLASS, "generateBuildXml01"), e);
      } finally {
         FileUtils.close(buildxml);
         FileUtils.close(xslStream);
         FileUtils.close(ddStream);
      }   // try catch
   }

   /**
    * Completes the initialization of parameters. Some parms were not passed
    * by PacManJr but have defaults; we set them here. Some parms were passed
    * by PacManJr but are incomplete: e.g. outputfile may just be a filename
    * when it needs the full output dir path.
    * 
    * @throws GenerationException
    */
   private void initialize() throws GenerationException {

      // Destination platform (target)
      if ((m_config.getProperty("target") == null) || m_config.getProperty("target").equals("")) {
         // The default must be applied before the "tes" check below, which would otherwise
         // dereference a null target.
         m_config.setProperty("target", "hpas");
      }
      // TES has hardcoded wdi and remote
      if (m_config.getProperty("target").equals("tes")) {
         m_config.setProperty("defaultifc", "remote");
         m_config.setProperty("wdi", "false");
      }

      // Create working directory to make and process files
      File workingdir = new File(System.getProperty("java.io.tmpdir") + File.separatorChar +
                                 "ejb_" + System.currentTimeMillis());

      try {
         // Make the directory
         workingdir.mkdirs();
      } catch (SecurityException exp) {
         throw new GenerationException(ResourceManager.getFormattedString(CLASS, "initialize01", new Object[] {workingdir.getAbsolutePath()}), exp);
      }

      // Store the working directory value into the config
      m_config.setProperty("workingdir", workingdir.getAbsolutePath());

      // ************************************************
      // Check the codebase and set final outputfile path
      // ************************************************
      File codebase = new File(m_config.getProperty("codebase"));

      // Ensure the outputfile was specified if the codebase is a directory
      if (codebase.isDirectory() && ((m_config.getProperty("outputfile") == null) || m_config.getProperty("outputfile").equals(""))) {
         throw new GenerationException(ResourceManager.getFormattedString(CLASS, "initialize02", new Object[] {codebase.getAbsolutePath()}));
      }

      // Complete the outputfile path if it was specified
      if ((m_config.getProperty("outputfile") != null) && !m_config.getProperty("outputfile").equals("")) {

         // If the outputfile is just a filename, then append the directory
         if ((m_config.getProperty("outputfile").replace('\\', '/').indexOf('/') == -1)) {
            if (codebase.isFile()) {

               // Construct /path/to/outputfile (next to the codebase file)
               m_config.setProperty("outputfile", codebase.getAbsoluteFile().getParentFile().getAbsolutePath() + File.separatorChar + m_config.getProperty("outputfile"));
            } else if (codebase.isDirectory()) {

               // Construct /path/to/codebase/outputfile
               m_config.setProperty("outputfile", codebase.getAbsolutePath() + File.separatorChar + m_config.getProperty("outputfile"));
            }
         }   // if ((m_config.getProperty("outputfile").replace('\\','/').indexOf('/') == -1))
      }
      // If the outputfile was not specified, get the outputfile from codebase
      else if (codebase.isFile()) {

         // Construct /path/to/file.jar (use the codebase as the outputfile)
         m_config.setProperty("outputfile", codebase.getAbsolutePath());
      }

      // Obtain the ejb version
      m_config.setProperty("ejbversion", getEjbVersion(getDDPublicId()));
   }

   /**
    * Checks for nested JARs in the given deployment source directory.
    * 
    * All subdirectories of the deployment source are checked for names
    * ending with a ".jar" extension. If a nested jar is found, an
    * exception is thrown indicating this error.
    * 
    * @throws GenerationException
    *            If nested JARS are present in the deployment source
    *            directory structure
    */
   private void checkForNestedJars() throws GenerationException {
      StringBuffer errors = new StringBuffer();

      // Explore the source directory (find list of directories)
      m_source.explore();

      // Retrieve the list of directories in the source directory
      Vector files = m_source.getSubDirectories();

      // Check each directory to see if it is actually an uncompressed JAR
      // (illegal nested JAR file)
      for (Iterator it = files.iterator(); it.hasNext();) {
         CommonDir dir = (CommonDir) it.next();

         // A directory named *.jar is treated as an expanded nested JAR.
         if (dir.getName().endsWith(".jar")) {
            // Names are collected so that every offending directory is reported in one exception.
            errors.append(dir.getName() + "\n ");
         }
      }

      // Throw exception if nested JARS
      if (errors.length() > 0) {
         throw new GenerationException(ResourceManager.getFormattedString(CLASS, "checkForNestedJars01", new Object[] {errors.toString()}));
      }
   }
}
