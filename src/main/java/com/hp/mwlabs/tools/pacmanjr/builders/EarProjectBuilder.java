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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.util.FileUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * The Ear-Project Builder
 * builds application projects using the ant Java API out of Pacman Junior.
 * 
 */
public class EarProjectBuilder extends ProjectBuilder {
    //Class used to load resources from the resourcemanager
    private static Class CLASS = EarProjectBuilder.class;

    private final String DEPLOYMENT_DESCRIPTOR = "META-INF" + File.pathSeparator + "application.xml";
    private static final String PUBLICID_J2EE13 = "-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN";
    private static final String PUBLICID_J2EE12 = "-//Sun Microsystems, Inc.//DTD J2EE Application 1.2//EN";
    private static final String DEFAULT_DTD_J2EE13_LOCATION = "/j2ee/dtds/application_1_3.dtd";
    private static final String DEFAULT_DTD_J2EE12_LOCATION = "/j2ee/dtds/application_1_2.dtd";

    /**
     * Constructor. Creates a fully initialized builder
     * 
     * @throws GenerationException
     */
    EarProjectBuilder(Properties properties, CommonFile deploymentDescriptor, CommonDir source) throws GenerationException {
        // The caller's Properties object is kept as is, so initialize() also rewrites the caller's
        // target, classpath, workingdir and outputfile.
        m_config = properties;
        m_deploymentDescriptor = deploymentDescriptor;
        m_source = source;
        // initialize() runs before build() can be called. build() and the stylesheet parameters
        // rely on the values it sets.
        initialize();
    }

    /* (non-Javadoc)
     * @see com.hp.mwlabs.tools.pacmanjr.builders.ProjectBuilder#build()
     */
    public void build() throws GenerationException {
        // This stays null on success, so listeners receive null then. On failure they get the
        // original cause rather than the GenerationException wrapper.
        Exception resultException = null;
        try {
            //notify listeners
            m_eventHandler.fireGenerationStarted();

            //Create the build directory path in this time, because
            //for verbose log option.
            m_buildXmlFile = new File(new File(m_config.getProperty("workingdir")), "_build.xml");

            // Only the value "true" lists the configuration. The classpath listing below runs for
            // any non-null verbose value, "false" included.
            if (null != m_config.getProperty("verbose")) {
                if (m_config.getProperty("verbose").equals("true")) {
                    java.util.Iterator it = m_config.keySet().iterator();
                    
                    log(ResourceManager.getString(CLASS, "build01"));
                    
                    //Print config 
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // The classpath is left out here because it is printed entry by entry
                        // below.
                        if(key.equals("classpath")) continue;
                        log(key + ":\t" + m_config.getProperty(key));
                    }
                }
                //Print classpath
                log(ResourceManager.getString(CLASS, "build02"));
                //First the custom classpath
                if(null != m_config.getProperty("classpath")){
                    String cp = m_config.getProperty("classpath");
                    if(cp.length() > 0){
                        // This splits on ';' only, while addSystemClasspath() joined the entries
                        // with File.pathSeparator. Where that is ':', the whole classpath logs as
                        // one line.
                        StringTokenizer tokenizer = new StringTokenizer(
                                cp,
                                ";");
                        while(tokenizer.hasMoreTokens()){
                            log("\t\t" + tokenizer.nextToken());
                        }
                    }
                }
                //Now the system classpath
                String cp = System.getProperty("java.class.path");
                if(cp.length() > 0){
                    StringTokenizer tokenizer = new StringTokenizer(
                            cp,
                            File.pathSeparator);
                    while(tokenizer.hasMoreTokens()){
                        log("\t\t" + tokenizer.nextToken());
                    }
                }
            }

            //1st create the generation xml
            createGenerationXml();
            
            //generate the ant script out of the 
            //application descriptor
            generateBuildXml();
            
            //invoke ant and build the project
            runAntProject();
        } catch (Exception e) {
            resultException = e;
            throw new GenerationException(ResourceManager.getString(CLASS, "build03"), e);
        } finally {
            //notify listeners
            m_eventHandler.fireGenerationFinished(resultException);
        }
    }

    /**
     * Generate a build.xml file
     * The build.xml file will be a almost a compact version of the Application descriptor
     * The source deployment descriptor will be transformed into 
     * an output build.xml file using the ear_ant.xsl xsl file.
     * This output file will be ready for the ANT java invocation.
     * 
     * @throws GenerationException
     */
    private void generateBuildXml() throws GenerationException {

        FileOutputStream fos = null;
        InputStream xslStream = null;
        InputStream descriptorStream = null;
        StreamResult res;

        try {
            m_eventHandler.fireProjectCreationStarted();

            // m_resourcePath must be URL text, or new URL throws MalformedURLException. Example:
            // "file:/opt/pacman" gives "file:/opt/pacman/schema/ear_ant.xsl".
            String stylesheetUrl = new StringBuffer().append(m_resourcePath).append("/schema/ear_ant.xsl").toString();
            URL xslURL = new URL(stylesheetUrl);

            fos = new FileOutputStream(m_buildXmlFile);
            res = new StreamResult(fos);

            // Use the static TransformerFactory.newInstance() method to instantiate
            // a TransformerFactory. The javax.xml.transform.TransformerFactory
            // system property setting determines the actual class to instantiate.
            TransformerFactory tFactory = TransformerFactory.newInstance();

            // Use the TransformerFactory to process the stylesheet Source and
            // generate a Transformer.
            xslStream = xslURL.openStream();
            Transformer transformer = tFactory.newTransformer(new StreamSource(xslStream));

            XMLReader reader = null;
            reader = XMLReaderFactory.createXMLReader();
            // The resolver answers DOCTYPE lookups for the public IDs registered in
            // registerDefaultDtds().
            reader.setEntityResolver(DTDResolver.getInstance());
            // This lets the descriptor's XML declaration name a Java encoding. A parser that does
            // not recognize a feature throws here, and the step fails as a GenerationException.
            reader.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
            //Do not expand external general entities of the descriptor
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);

            // Use the Transformer to transform the source XML Document.
            descriptorStream = new FileInputStream(m_deploymentDescriptor.getFile());
            SAXSource srcXML = new SAXSource(new InputSource(descriptorStream));

            srcXML.setXMLReader(reader);

            Iterator configKeys = m_config.keySet().iterator();
            String key;
            while (configKeys.hasNext()) {
                key = (String) configKeys.next();
                // Every configuration key becomes an XSL parameter of the same name, including the
                // merged classpath and workingdir. Keys must be Strings or the cast fails.
                transformer.setParameter(key, m_config.getProperty(key));
            }

            transformer.transform(srcXML, res);

            //if the build.xml is saved successfully, will be logged in this call.
            saveBuildXmlFile();

            m_eventHandler.fireProjectCreationFinished(null);

        } catch (Exception e) {
            m_eventHandler.fireProjectCreationFinished(e);
            throw new GenerationException(ResourceManager.getString(CLASS, "generateBuildXml01"), e);
        } finally {
            FileUtils.close(fos);
            FileUtils.close(xslStream);
            FileUtils.close(descriptorStream);
        }
    }

    /** 
     * Performs the initialization sequence for this builder. 
     * Operations include registering the default dtd's, setting the classpath,
     * creating the tmp dir and resolving the output file.
     */
    private void initialize() throws GenerationException {
        if (m_config.getProperty("target") == null
            || m_config.getProperty("target").equals("")) {
            // A missing or empty target defaults to "hpas".
            m_config.setProperty("target", "hpas");
        }
        // For "tes" these two values are forced and override whatever the caller supplied.
        if (m_config.getProperty("target").equals("tes")) {
            m_config.setProperty("defaultifc", "remote");
            m_config.setProperty("wdi", "false");
        }
        //Register default dtd's
        registerDefaultDtds();
        
        //Check if a classpath is set.
        if(m_config.getProperty("classpath") == null || 
            m_config.getProperty("classpath").equals("")){
            //Then use the system property classpath
            m_config.setProperty("classpath", new Path(null, System.getProperty("java.class.path")).toString());
        }else{
            // A custom classpath is merged with the system classpath rather than replacing it.
            addSystemClasspath();
        }
            
        
        //setting the working dir
        File workingDir =
            new File(
                System.getProperty("java.io.tmpdir")
                    + File.separatorChar
                    + "ear_"
                    + System.currentTimeMillis());
        //Make the dir
        try {
            // The millisecond suffix above gives each builder its own directory, e.g.
            // ear_<millis>. Only a SecurityException aborts here.
            workingDir.mkdirs();
        } catch (SecurityException e) {
            throw new GenerationException(
                ResourceManager.getFormattedString(CLASS, "initialize01", 
                        new Object[]{workingDir.getAbsolutePath()}), 
                e);
        }
        //Put this dir in the config pool
        m_config.setProperty("workingdir", workingDir.getAbsolutePath());

        // Check the output file to be used.
        File codebaseFile = new File(m_config.getProperty("codebase"));
        // codebase must be set, because new File(null) throws NullPointerException. A directory
        // codebase has no file name to reuse, so outputfile is required then.
        if (codebaseFile.isDirectory()) {
            if ((m_config.getProperty("outputfile") == null)
                || (m_config.getProperty("outputfile").equals(""))) {
                throw new GenerationException(
                    ResourceManager.getFormattedString(CLASS, "initialize02",
                    new Object[]{codebaseFile.getAbsolutePath()}));
            }
        }
        // Include output file path.
        if (m_config.getProperty("outputfile") != null
            && !m_config.getProperty("outputfile").equals("")) {
            // A bare name with no '/' or '\' is placed beside a file codebase or inside a
            // directory codebase. Example: codebase /work/app.ear and outputfile out.ear give
            // /work/out.ear. If the codebase is neither a file nor a directory, the name is left
            // unchanged.
            if (m_config
                .getProperty("outputfile")
                .replace('\\', '/')
                .indexOf('/')
                == -1) {
                if (codebaseFile.isFile()) {
                    m_config.setProperty(
                        "outputfile",
                        codebaseFile.getAbsoluteFile().getParentFile().getAbsolutePath()
                            + File.separatorChar
                            + m_config.getProperty("outputfile"));

                } else if (codebaseFile.isDirectory()) {
                    m_config.setProperty(
                        "outputfile",
                        codebaseFile.getAbsolutePath()
                            + File.separatorChar
                            + m_config.getProperty("outputfile"));
                }
            }
        } else if (codebaseFile.isFile()) {
            // With no outputfile and a file codebase, the output path is the codebase file itself.
            m_config.setProperty(
                "outputfile",
                codebaseFile.getAbsolutePath());
        }
    }

    /**
     * Register the supported dtd's
     */
    private void registerDefaultDtds() {
        // Both 1.2 and 1.3 descriptors map to bundled DTDs. DTDResolver is a shared instance, so
        // these registrations are visible to every builder.
        DTDResolver.getInstance().registerDTD(PUBLICID_J2EE12, DEFAULT_DTD_J2EE12_LOCATION);
        DTDResolver.getInstance().registerDTD(PUBLICID_J2EE13, DEFAULT_DTD_J2EE13_LOCATION);
    }
    
    /**
     * This method will extend the custom classpath with the system classpath
     */
    private void addSystemClasspath(){
        // The set drops duplicates but does not keep order. Example: custom "a.jar;b.jar" and
        // system "b.jar:c.jar" give a.jar, b.jar and c.jar once each, in an unspecified order.
        HashSet newClasspathCol = new HashSet();
        StringBuffer newClasspathStr = new StringBuffer();
        // Both ';' and ':' count as separators, so either platform style is accepted. Empty tokens
        // between adjacent separators are skipped.
        String[] entries = new Path(null, m_config.getProperty("classpath")).list();
        //First add the custom classpath entries
        for(int i = 0; i < entries.length; i++){
            newClasspathCol.add(entries[i]);
        }
        
        entries = new Path(null, System.getProperty("java.class.path")).list();
	    //Then add the system classpath entries
	    for(int i = 0; i < entries.length; i++){
	        newClasspathCol.add(entries[i]);
	    }
        
	    String tmp;
        Iterator it = newClasspathCol.iterator();
        while(it.hasNext()){
            tmp = (String)it.next();
            newClasspathStr.append(tmp);
            // Each entry is followed by File.pathSeparator, so the result ends with a trailing
            // separator, e.g. "a.jar:b.jar:c.jar:".
            newClasspathStr.append(File.pathSeparator);
        }
        m_config.setProperty("classpath", newClasspathStr.toString());
    }
}
