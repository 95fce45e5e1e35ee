/*
 * Turns a web deployment descriptor into an Ant build file and hands that file to runAntProject.
 * The package-private constructor stores the config, descriptor and source, then initialize
 * registers the servlet DTD public IDs with the shared DTDResolver, creates a working directory
 * and resolves "outputfile" against "codebase", writing both results back into the config. build()
 * then calls generateBuildXml, which runs an XSL transform over the descriptor with every config
 * property as a stylesheet parameter, and then calls runAntProject. Each stage reports start and
 * finish to m_eventHandler, and failures are wrapped in GenerationException.
 */
package com.hp.mwlabs.tools.pacmanjr.builders;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.GenerationException;
import com.hp.mwlabs.tools.pacmanjr.util.DTDResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.util.FileUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This is the implementation of WAR Project Builder.
 */
public class WarProjectBuilder extends ProjectBuilder {

    /**
     * The class used for looking up localized messages.
     */
    private static Class CLASS = WarProjectBuilder.class;

    /** Public ID of Servlet 2.3 DTD. */
    private static final String PUBLICID_WEBAPP23   = 
        "-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN";
    
    /** Public ID of Servlet 2.2 DTD. */
    private static final String PUBLICID_WEBAPP22   = 
        "-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN";
    
    /** Relative path of default Servlet 2.3 DTD. */
    private static final String DEFAULT_DTD_WEBAPP23_LOCATION = 
        "/j2ee/dtds/web-app_2_3.dtd";
    
    /** Relative path of default Servlet 2.2 DTD. */
    private static final String DEFAULT_DTD_WEBAPP22_LOCATION = 
        "/j2ee/dtds/web-app_2_2.dtd";
    
    /**
     * Constructs a new instance.
     * 
     * @param config
     * @param deploymentDescriptor
     * @param source
     * @throws GenerationException
     */
    WarProjectBuilder(
            Properties config,
            CommonFile deploymentDescriptor,
            CommonDir source)
            throws GenerationException {
        m_config = config;
        m_deploymentDescriptor = deploymentDescriptor;
        m_source = source;

        // Must run after m_config is assigned, because initialize reads and writes it; the
        // caller's Properties object itself gains "workingdir" and possibly a rewritten
        // "outputfile".
        initialize();
    }
    
    /**
     * @see com.hp.mwlabs.tools.pacmanjr.builders.ProjectBuilder#build()
     */
    public void build() throws GenerationException {
        Exception exception = null;
        try {
            m_eventHandler.fireGenerationStarted();

            // Relies on the "workingdir" set by initialize; the fixed name means a second build on
            // the same instance overwrites the earlier file.
            m_buildXmlFile =
                new File(new File(m_config.getProperty("workingdir")),
                    "_build.xml");

            // The parameter dump needs verbose to be exactly "true", but the classpath dump below
            // runs whenever verbose is set at all, even to "false".
            if (null != m_config.getProperty("verbose")) {
                if (m_config.getProperty("verbose").equals("true")) {
                    // log build parameters
                    Iterator parameters = m_config.keySet().iterator();
                    log(ResourceManager.getString(CLASS, "build01"));
                    while (parameters.hasNext()) {
                        String property = (String) parameters.next();
                        // Skipped here because the classpath is logged separately below, one entry
                        // per line.
                        if (property.equals("classpath")) {
                            continue;
                        }
                        
                        log(property + ":\t" + m_config.getProperty(property));
                    }
                }
                
                // log classpath
                log(ResourceManager.getString(CLASS, "build02"));
                if (null != m_config.getProperty("classpath")) {
                    String classpath = m_config.getProperty("classpath");
                    if (classpath.length() > 0) {
                        // The configured classpath is always split on ';' (e.g. "a.jar;b.jar" logs
                        // two lines), while the JVM classpath below is split on the platform path
                        // separator.
                        StringTokenizer st = new StringTokenizer(classpath, ";");
                        while (st.hasMoreTokens()) {
                            log("\t\t" + st.nextToken());
                        }
                    }
                }
    
                String classpath = System.getProperty("java.class.path");
                if (classpath.length() > 0) {
                    StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
                    while (st.hasMoreTokens()) {
                        log("\t\t" + st.nextToken());
                    }
                }
            }

            generateBuildXml();

            // run ant
            runAntProject();
        } catch (Exception e) {
            // Kept so the finally block can pass the cause to listeners; on success it stays null.
            exception = e;
            throw new GenerationException(
                    ResourceManager.getString(CLASS, "build03"),
                    e);
        } finally {
            // Runs on success and on any failure, including a throw from fireGenerationStarted, so
            // a finished event always follows the attempt.
            m_eventHandler.fireGenerationFinished(exception);
        }
    }

    /**
     * Generates <code>ant</code> build XML file.
     * @throws GenerationException
     */
    private void generateBuildXml() throws GenerationException {
        FileOutputStream fos = null;
        InputStream xslIn = null;
        FileInputStream ddIn = null;
        try {
            m_eventHandler.fireProjectCreationStarted();

            // m_resourcePath must form a valid URL string; otherwise new URL throws
            // MalformedURLException, which the catch below wraps.
            String uriString =
                m_resourcePath + "/schema/war_ant.xsl";
            URL url = new URL(uriString);

            // Opening the stream creates or truncates _build.xml before the stylesheet is even
            // loaded, so a later failure can leave an empty or partial file.
            fos = new FileOutputStream(m_buildXmlFile);
            StreamResult result = new StreamResult(fos);

            TransformerFactory tFactory =
                TransformerFactory.newInstance();

            xslIn = url.openStream();
            StreamSource ss = new StreamSource(xslIn);
            Transformer transformer = tFactory.newTransformer(ss);

            // The reader resolves DOCTYPE public IDs through the DTDResolver singleton that
            // initialize populated via registerDefaultDtds.
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setEntityResolver(DTDResolver.getInstance());
            // Xerces feature that accepts Java encoding names in the XML declaration; a parser
            // that does not recognise it throws, and the catch below wraps that error.
            reader.setFeature(
                    "http://apache.org/xml/features/allow-java-encodings",
                    true);

            ddIn = new FileInputStream(m_deploymentDescriptor.getFile());
            SAXSource saxSrc =
                new SAXSource(
                    new InputSource(ddIn));
            saxSrc.setXMLReader(reader);

            // Every property, including "workingdir" and "outputfile" added by initialize, becomes
            // a stylesheet parameter of the same name.
            Iterator configKeys = m_config.keySet().iterator();

            while (configKeys.hasNext()) {
                String key = (String) configKeys.next();
                transformer.setParameter(key, m_config.getProperty(key));
            }

            transformer.transform(saxSrc, result);
            saveBuildXmlFile();

            m_eventHandler.fireProjectCreationFinished(null);
        } catch (Exception e) {
            // Listeners get the cause before it is wrapped, pairing this with
            // fireProjectCreationStarted.
            m_eventHandler.fireProjectCreationFinished(e);
            throw new GenerationException(
                    ResourceManager.getString(CLASS, "generateBuildXml01"),
                    e);
        } finally {
            // Ant's FileUtils.close ignores null, so streams that were never opened because of an
            // early failure are handled too.
            FileUtils.close(fos);
            FileUtils.close(xslIn);
            FileUtils.close(ddIn);
        }

    }
    /**
     * Sets up the working directory and resolves the output file.
     */
    private void initialize() throws GenerationException {
        registerDefaultDtds();
        // Create a temporary working directory.
        File tempDir =
            new File(
                System.getProperty("java.io.tmpdir")
                    + File.separatorChar
                    + "war_"
                    + System.currentTimeMillis());

        try {
            // The directory name is "war_" plus the current time in milliseconds; only a
            // SecurityException is turned into a GenerationException here.
            tempDir.mkdirs();
        } catch (SecurityException e) {
            throw new GenerationException(
                ResourceManager.getFormattedString(
                    CLASS,
                    "initialize01",
                    new Object[] { tempDir.getAbsolutePath()}),
                e);
        }

        // Stored in the config so build() can place _build.xml there and the stylesheet receives
        // it as a parameter.
        m_config.setProperty("workingdir", tempDir.getAbsolutePath());

        // "codebase" must be set, since new File(null) throws NullPointerException.
        File inFile = new File(m_config.getProperty("codebase"));
        // A directory codebase gives no file to reuse as output, so an explicit outputfile is
        // required.
        if (inFile.isDirectory()
            && (m_config.getProperty("outputfile") == null
                || m_config.getProperty("outputfile").equals(""))) {
            throw new GenerationException(
                ResourceManager.getFormattedString(
                    CLASS,
                    "initialize02",
                    new Object[] { inFile.getAbsolutePath()}));
        }

        // if the outputfile pattern is not set in the config file
        if (m_config.getProperty("outputfile") == null
            || m_config.getProperty("outputfile").equals("")) {

            // If the codebase is neither a file nor a directory, for example a missing path,
            // outputfile stays unset.
            if (inFile.isFile()) {
                // if the code base is a file it is used as the output file
                m_config.setProperty("outputfile", inFile.getAbsolutePath());
            }

        } else {
            // if the output pattern has no file separator then prefix it with
            // the folder seen in the code base.
            if (m_config
                .getProperty("outputfile")
                .replace('\\', '/')
                .indexOf('/')
                == -1) {

                // if string has no folder in it then place it in the code
                // base's parent folder if the code base is a file, or in the
                // code base itself if it is a folder.

                if (inFile.isFile()) {
                    // A bare name is placed beside a file codebase: with codebase /apps/shop.war
                    // and outputfile out.war, the result is /apps/out.war. Backslashes are turned
                    // into slashes only for the test, so "sub\out.war" counts as having a folder
                    // and is left unchanged.
                    m_config.setProperty(
                        "outputfile",
                        inFile.getAbsoluteFile().getParentFile().getAbsolutePath()
                            + File.separatorChar
                            + m_config.getProperty("outputfile"));
                } else if (inFile.isDirectory()) {
                    // For a directory codebase /apps/shop, out.war becomes /apps/shop/out.war.
                    m_config.setProperty(
                        "outputfile",
                        inFile.getAbsolutePath()
                            + File.separatorChar
                            + m_config.getProperty("outputfile"));
                }
            }
        }
    }

    /** Registers the default DTD entities. */
    private void registerDefaultDtds() {
        // Maps the Servlet 2.2 and 2.3 public IDs to resource-relative DTD paths, so descriptors
        // declaring either DOCTYPE can be parsed in generateBuildXml.
        DTDResolver.getInstance().registerDTD(
                PUBLICID_WEBAPP22, DEFAULT_DTD_WEBAPP22_LOCATION);
        DTDResolver.getInstance().registerDTD(
                PUBLICID_WEBAPP23, DEFAULT_DTD_WEBAPP23_LOCATION);
    }

}
