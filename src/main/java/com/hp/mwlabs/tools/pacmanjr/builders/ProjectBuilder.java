package com.hp.mwlabs.tools.pacmanjr.builders;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.GenerationException;
import com.hp.mwlabs.tools.pacmanjr.util.DTDResolver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.util.FileUtils;
import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An abstract class, <code>ProjectBuilder</code> is the base of the builders
 * that generate and run Ant projects for J2EE components.
 */
public abstract class ProjectBuilder {
  /** Class reference for localization purposes. **/
  private static Class CLASS = ProjectBuilder.class;

  /** The "codebase" of a project... **/
  public static final String CODEBASE = "codebase";

  /** The class path of project component classes. **/
  public static final String CLASSPATH = "classpath";

  /** The working directory for internal file-based operations. **/
  public static final String WORKINGDIR = "workingdir";

  /** The output file of the <code>ProjectBuilder</code> instance. **/
  public static final String OUTPUTFILE = "outputfile";

  /** Should the <code>ProjectBuilder</code> instance keep the build files? **/
  public static final String KEEPPROJECT = "keepproject";

  /** Should the <code>ProjectBuilder</code> instance keep the generated files? **/
  public static final String KEEPGENERATED = "keepgenerated";

  /** The target server for a server-specific project build. **/
  public static final String TARGET = "target";

  /** The EJB version of a project component. **/
  public static final String EJBVERSION = "ejbversion";

  /** The default interfaces to be generated for a project component. **/
  public static final String DEFAULTIFC = "defaultifc";

  /** WDI flag of a project (boolean: 'true' or 'false'). **/
  public static final String WDI = "wdi";

  /** The descriptor directory of a project. **/
  public static final String DESCRIPTORDIR = "descriptordir";

  /** <code>String</code> constant for TES server target builds. **/
  public static final String TARGET_TES = "tes";
  /** <code>String</code> constant for HPAS server target builds. **/
  public static final String TARGET_HPAS = "hpas";

  /** <code>String</code> constant for EJB version 1.1. **/
  public static final String EJB_VERSION_11 = "1.1";
  /** <code>String</code> constant for EJB version 2.0. **/
  public static final String EJB_VERSION_20 = "2.0";

  /** <code>String</code> constant for "LocalHome" interfaces generation. **/
  public static final String IFC_LOCAL = "local";
  /** <code>String</code> constant for "RemoteHome" interfaces generation. **/
  public static final String IFC_REMOTE = "remote";

  /**
   * Values of the boolean flag properties such as WDI, KEEPPROJECT and KEEPGENERATED.
   */
  public static final String TRUE = "true";
  public static final String FALSE = "false";

  /**
   * Input and output share one name. createGenerationXml merges the class-path resources of this
   * name into a working-directory file of the same name, and registerDtdFromGenerationXml finds
   * that file through XML_INPUT_FILE, so changing one constant without the other breaks the
   * lookup.
   */
  public static final String XML_INPUT_FILE = "generation.xml";
  public static final String XML_OUTPUT_FILE = "generation.xml";

  /**
   * Names read by RegisterDtd. Element names and the target and version attributes match ignoring
   * case, but publicId and location must match exactly.
   */
  public static final String DOC_TYP_PUBLICID = "PUBLIC";
  public static final String XML_ELEM_EJB = "ejb";
  public static final String XML_ELEM_DTD = "dtd";
  public static final String XML_ATTR_TGT = "target";
  public static final String XML_ATTR_VER = "version";
  public static final String XML_ATTR_PUB = "publicId";
  public static final String XML_ATTR_LOC = "location";

  /**
   * The subclass constructors set these. m_buildXmlFile must be set before runAntProject or
   * saveBuildXmlFile, and m_projectTargets stays null until runAntProject has parsed a build file.
   */
  Properties m_config;
  File m_buildXmlFile;
  CommonDir m_source;
  CommonFile m_deploymentDescriptor;
  ProjectEventHandler m_eventHandler;
  Vector m_projectTargets;
  String m_resourcePath;

  /**
   * This static initializer confirms the definition of various required
   * system properties for use by Pacman Jr components (e.g. Ant).
   */
  static {
    // Register the URL protocol handlers and select the Xerces SAX and DOM
    // implementations.
    System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
    // These are JVM-wide system properties, so every later JAXP factory lookup in the process gets
    // Xerces, not only the lookups made by this class.
    System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
                       "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
    System.setProperty("javax.xml.parsers.SAXParserFactory",
                       "org.apache.xerces.jaxp.SAXParserFactoryImpl");
    System.setProperty("org.xml.sax.driver",
                       "org.apache.xerces.parsers.SAXParser");
  }

  /**
   * <code>ProjectBuilder</code> constructor.  All instantiation
   * of <code>ProjectBuilder</code> extension objects are done using static
   * methods defined in this class.
   */
  ProjectBuilder() throws GenerationException {
    // Rewrites java.io.tmpdir process-wide to its canonical form. Every subclass constructor runs
    // this, so later readers of the property see the canonical path.
    File tmpDir = new File(System.getProperty("java.io.tmpdir"));
    try {
      System.setProperty("java.io.tmpdir", tmpDir.getCanonicalPath());
    } catch (IOException ioe) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "ProjectBuilder01",
              new Object[] {
                tmpDir.getAbsolutePath()
              }), ioe);
    }
    // The bundle name is built from this package, e.g.
    // "com/hp/mwlabs/tools/pacmanjr/builders/CONFIGProjectBuilder", and is read for the key
    // "ProjectBuilder.resourceDir".
    m_resourcePath = ResourceManager.getString(
      new StringBuffer()
        .append(CLASS.getPackage().getName().replace('.','/'))
        .append("/CONFIGProjectBuilder")
      .toString(),
      "ProjectBuilder.resourceDir");
    m_eventHandler = new ProjectEventHandler(); // initialize event listener mechanism...
  }

  /**
   * Interface defined by <code>ProjectBuilder</code> extension classes used to
   * carry out project-specific build based on a <code>ProjectBuilder</code>
   * instance.
   *
   * @see EarProjectBuilder
   * @see EjbProjectBuilder
   */
  public abstract void build() throws GenerationException;

  /**
   * Generate a new <code>ProjectBuilder</code> object.
   *
   * @param configFile  Path of the project configuration file.
   * @return        A new <code>ProjectBuilder</code> derivative based on the
   *                deployment descriptor of a component defined by the
   *                configuration file.
   * @throws GenerationException
   *                if an error occurrs processing the requested
   *                configuration information.
   */
  public static ProjectBuilder newProjectBuilder(String configFile)
    throws GenerationException {
    Properties config = getConfigFromFile(configFile);
    return newProjectBuilder(config);
  }

  /**
   * Chooses the builder subclass from the deployment descriptor found under the codebase
   * directory. The Properties passed in are changed in place when codebase is a file URL.
   */
  public static ProjectBuilder newProjectBuilder(Properties config)
    throws GenerationException {
    ProjectBuilder pb = null;
    String basePath = config.getProperty(CODEBASE);
    File tmpFile;
    Object cf;
    URL u;

    if(basePath == null)
      basePath = "";
    if(basePath.startsWith("file:///")) {
      basePath = basePath.substring(8).replace('/',File.separatorChar);
      config.setProperty(CODEBASE, basePath);
    }
    // The codebase must exist locally before any tfap lookup is attempted.
    tmpFile = new File(basePath);
    if(!tmpFile.exists())
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "newProjectBuilder01",
                            new Object[] {
                              tmpFile.getAbsolutePath()
                            }));            

    //--------------------------------------------------------------------------
    // Explore and refresh the parent directory through TFAP before the
    // project directory itself is looked up.
    //--------------------------------------------------------------------------
    try {
      // tfap URLs take forward slashes, so Windows separators are converted. A bare codebase name
      // has the current directory as its parent.
      String tmpPath = tmpFile.getAbsoluteFile().getParentFile().getAbsolutePath().replace('\\','/');
      u = new URL(new StringBuffer()
                .append("tfap:///")
                .append(tmpPath).toString());
      // Resolving tfap URLs depends on the handler package registered in the static initializer.
      CommonDir parentDir = (CommonDir)u.getContent();
      parentDir.explore();
      parentDir.refresh();
    } catch(Exception e) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "newProjectBuilder02",
                              new Object[] {
                                tmpFile.getAbsolutePath()
                              }), e);
    }
    //
    // If we get this far, we can create the CommonDir instance...
    //
    try {
      u = new URL(new StringBuffer()
                .append("tfap:///")
                .append(tmpFile.getAbsolutePath().replace('\\','/')).toString());
      cf = u.getContent();
    } catch(Exception e) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "newProjectBuilder02",
                              new Object[] {
                                tmpFile.getAbsolutePath()
                              }), e);
    }

    // Anything other than a CommonDir, including no content at all, is rejected.
    if(cf == null || !(cf instanceof CommonDir))
    	throw new GenerationException(ResourceManager.getFormattedString(CLASS, "newProjectBuilder03",
                            new Object[] {
                              u
                            }));

    CommonDir cd = (CommonDir)cf;
    CommonFile deploymentDescriptor;
    Vector sAv,fAv;
    cd.explore();
    sAv = cd.getSubDirectories();
    Iterator sA = sAv.iterator();
    CommonDir sd;
    while(sA.hasNext()) {
      sd = (CommonDir)sA.next();

      // The descriptor name decides the builder: ejb-jar.xml, application.xml,
      // application-client.xml or ra.xml under META-INF, and web.xml under WEB-INF. Each break
      // ends only the file scan of that subdirectory; the loop over subdirectories goes on.
      if(sd.getName().equals("META-INF")) {
        sd.explore();
        fAv = sd.getFiles();
        Iterator fA = fAv.iterator();
        while(fA.hasNext()) {
          CommonFile f = (CommonFile)fA.next();
          if(f.getName().equals("ejb-jar.xml")) {
            deploymentDescriptor = f;
            pb = new EjbProjectBuilder(config, deploymentDescriptor, cd);
            break;
          } else if(f.getName().equals("application.xml")) {
            deploymentDescriptor = f;
            pb = new EarProjectBuilder(config, deploymentDescriptor, cd);
            break;
          } else if(f.getName().equals("application-client.xml")) {
            deploymentDescriptor = f;
            pb = new AppClientProjectBuilder(config, deploymentDescriptor, cd);
            break;
          } else if(f.getName().equals("ra.xml")) {
            deploymentDescriptor = f;
            pb = new RarProjectBuilder(config, deploymentDescriptor, cd);
            break;
          }
        }
      } else if(sd.getName().equals("WEB-INF")) {
        fAv = sd.getFiles();
        Iterator fA = fAv.iterator();
        while(fA.hasNext()) {
          CommonFile f = (CommonFile)fA.next();
          if(f.getName().equals("web.xml")) {
            deploymentDescriptor = f;
            pb = new WarProjectBuilder(config, deploymentDescriptor, cd);
            break;
          }
        }
      }
    }

    // No recognized descriptor under META-INF or WEB-INF means the directory is not a supported
    // component.
    if(pb == null)
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "newProjectBuilder04",
                            new Object[] {
                              cd.getFullPath()
                            }));
    return pb;
  }

  /**
   * Maps a public identifier to a DTD location in the shared DTDResolver. saveBuildXmlFile uses
   * the same resolver when it reparses the build file.
   */
  public void registerDTD(String publicId, String dtdURL) {
    DTDResolver.getInstance().registerDTD(publicId, dtdURL);
  }

  public Vector getProjectTargets() {
    return m_projectTargets;
  }

  /**
   * Builds an Ant Project from m_buildXmlFile and runs its default target. Parse or setup failures
   * become GenerationException, while a failing target rethrows its BuildException unchanged.
   */
  void runAntProject() throws BuildException, GenerationException {
    BuildException be = null;

    Project project = new Project();
    Vector v = m_eventHandler.getGenerationListeners();
    // Each registered listener is cast to BuildListener so Ant reports its own events to it. A
    // listener that does not implement that interface fails here with ClassCastException.
    for(int i = 0, listenerCount = v.size(); i < listenerCount; i++) {
      project.addBuildListener((BuildListener)v.get(i));
    }
    try {
      project.init();
      // Set ant.file to the build file, as the Ant launcher would.
      project.setUserProperty("ant.file" , m_buildXmlFile.getAbsolutePath());
      Class.forName("javax.xml.parsers.SAXParserFactory");
      ProjectHelper.configureProject(project, m_buildXmlFile);
      // Ant's topoSort lists the default target and its dependencies in execution order. This is
      // the list getProjectTargets returns.
      m_projectTargets = project.topoSort(project.getDefaultTarget(),project.getTargets());
    } catch (Exception e) {
      throw new GenerationException(ResourceManager.getString(CLASS,"runAntProject01"), e);
    }

    // The started event is fired only after a successful parse, so a parse failure produces
    // neither a start nor a finish event.
    m_eventHandler.fireBuildStarted(project);

    try {
      project.executeTarget(project.getDefaultTarget());
    } catch(BuildException buildException) {
      // Kept so the finished event carries the failure. It stays null on success, and listeners
      // then receive a null exception.
      be = buildException;
      throw buildException;
    } finally {
      // Runs on success and on failure, so every started event is paired with a finished one.
      m_eventHandler.fireBuildFinished(project, be);
    }
  }

  /**
   * Reparses the generated build file and writes an indented UTF-8 copy named build.xml to the
   * working directory. That copy then becomes m_buildXmlFile.
   */
  void saveBuildXmlFile()
    throws GenerationException {
    // Create a DOM tree based on the contents of the pacmanjr-generated build.xml
    // file, then 'prettyprint' it to the working directory
    // with file name 'build.xml'.
    DocumentBuilderFactory dbf;
    DocumentBuilder db;
    org.w3c.dom.Document doc;

    try {
      dbf = DocumentBuilderFactory.newInstance();
      dbf.setAttribute("http://apache.org/xml/features/allow-java-encodings",new Boolean(true));
      db = dbf.newDocumentBuilder();
      // DTDs referenced by the build file resolve through DTDResolver, so registerDTD calls must
      // come before this parse.
      db.setEntityResolver(DTDResolver.getInstance());
      doc = db.parse(m_buildXmlFile);
    } catch (ParserConfigurationException pce) {
      throw new GenerationException(ResourceManager.getString(CLASS, "saveBuildXmlFile01"), pce);
    } catch (java.io.IOException ioe) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "saveBuildXmlFile02",
                                                                        new Object[] { m_buildXmlFile.getAbsolutePath() }), ioe);
    } catch (org.xml.sax.SAXException se) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "saveBuildXmlFile03",
                                                                        new Object[] { m_buildXmlFile.getAbsolutePath() }), se);
    }
    File saveFile = new File(new File(m_config.getProperty(WORKINGDIR)),
      "build.xml");
    // Any earlier build.xml in the working directory is removed before writing.
    if(saveFile.exists())
      saveFile.delete();
    try {
      OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(saveFile), "UTF-8");
      try {
        OutputFormat format = new OutputFormat( doc, "UTF-8", true ); // "true" = prettyprint
        BaseMarkupSerializer serializer = new XMLSerializer(writer, format);
        serializer.serialize(doc);
      } finally {
        writer.close();
      }
    } catch (java.io.IOException ioe) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "saveBuildXmlFile04",
                                                                        new Object[] { saveFile.getAbsolutePath() }), ioe);
    }
    // The original file is replaced by the formatted copy.
    m_buildXmlFile.delete();
    // From here on, runAntProject uses the formatted copy.
    m_buildXmlFile = saveFile;
  }

  /**
   * Reads a Pacman Jr XML configuration. Each child of generation becomes a property named by its
   * tag, and every classpath/pathelement is joined into CLASSPATH.
   */
  private static Properties getConfigFromFile(String configFileName)
    throws GenerationException {
    StringBuffer cpFiles = new StringBuffer(); // for building cp
    org.w3c.dom.Document doc = null;
    Properties properties = null;
    try {
      doc = DOMManager.getDocument(new File(configFileName).toURL());
    } catch (java.net.MalformedURLException e) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS,
        "getConfigFromFile01",
        new Object[]{
          configFileName
        }), e);
    } catch (Exception e) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS,
        "getConfigFromFile02",
        new Object[]{
          configFileName
        }), e);
    }
    properties = new Properties();
    org.w3c.dom.NodeList children;
    try {
      children = DOMManager.applyContextXPath(doc, "//generation/*");
    } catch(Exception e) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS,
        "getConfigFromFile02",
        new Object[]{
          configFileName
        }), e);
    }
    int j = children.getLength();
    for(int i = 0; i < j; i++) {
      org.w3c.dom.Element aTag = (org.w3c.dom.Element)children.item(i);
      // Only the first child node counts, and it is trimmed: "<codebase> /src/app </codebase>"
      // gives "/src/app". An element whose first child has no node value, such as a nested
      // element, is skipped.
      org.w3c.dom.Node value = aTag.getChildNodes().item(0);
      String tmp = value == null || value.getNodeValue() == null ? null : value.getNodeValue().trim();
      if (tmp != null) {
        properties.setProperty(aTag.getTagName(),tmp);
      }
    }
    org.w3c.dom.NodeList classpathElements;
    try {
      classpathElements = DOMManager.applyContextXPath(doc, "//classpath/pathelement");
    } catch(Exception e) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS,
        "getConfigFromFile02",
        new Object[]{
          configFileName
        }), e);
    }
    j = classpathElements.getLength();
    for(int i = 0; i < j; i++) {
      org.w3c.dom.Element aTag = (org.w3c.dom.Element)classpathElements.item(i);
      org.w3c.dom.Node value = aTag.getChildNodes().item(0);
      String tmp = value == null || value.getNodeValue() == null ? null : value.getNodeValue().trim();
      if (tmp != null) {
        // Every entry is followed by a separator, e.g. "a.jar" and "b.jar" give "a.jar;b.jar;" on
        // Windows.
        cpFiles.append(tmp);
        cpFiles.append(File.pathSeparator);
      }
    }
    // CLASSPATH is replaced only when at least one pathelement had text.
    if(cpFiles.length() > 0) {
      properties.setProperty(CLASSPATH, cpFiles.toString());
    }
    // workingdir is always "java.io.tmpdir", replacing any value from the
    // Pacman Jr configuration file.
    properties.setProperty(WORKINGDIR,System.getProperty("java.io.tmpdir"));
    //
    // NOTE: Here, we're assuming the source directory is specified as 'codebase'!
    //
    if(properties.getProperty(CODEBASE) == null) {
      // codebase is required, because newProjectBuilder locates the component through it.
      throw new GenerationException(ResourceManager.getFormattedString(CLASS,
        "getConfigFromFile03",
        new Object[]{
          CODEBASE
        }));
    }
    return properties;
  }

  /**
   * Add a listener object to the list of classes that are
   * subscribed to receive <code>ProjectBuilder</code> events.  Once added,
   * the listener class will receive callbacks with respect to
   * construction of the project represented by the active
   * <code>ProjectBuilder</code> instance.
   *
   * @param listener
   *                The event listener class that will receive
   *                callbacks for <code>ProjectBuilder</code> events.
   */
  public void addGenerationListener(GenerationListener listener) {
    m_eventHandler.addGenerationListener(listener);
  }

  /**
   * Remove a listener object from the list of classes that are
   * subscribed to receive <code>ProjectBuilder</code> events.
   *
   * @param listener
   *                The event listener class that will no longer
   *                receive callbacks for <code>ProjectBuilder</code> events.
   */
  public void removeGenerationListener(GenerationListener listener) {
    m_eventHandler.removeGenerationListener(listener);
  }

  /**
   * Returns the handler's own Vector, not a copy.
   */
  public Vector getGenerationListeners() {
    return m_eventHandler.getGenerationListeners();
  }

  /**
   * Concatenates every generation.xml visible to this class's loader, in the order the loader
   * returns them, into one file in the working directory. Any previous file there is overwritten.
   */
  protected void createGenerationXml()
    throws GenerationException {
    Enumeration en = null;
    try {
      en = this.getClass().getClassLoader().getResources(XML_INPUT_FILE);
    } catch (Exception ex) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "createGenerationXml02",
        new Object[]{
          XML_INPUT_FILE
        }), ex);
    }
    // At least one resource is required; otherwise the output would hold only an empty root.
    if (!en.hasMoreElements()) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "createGenerationXml01",
        new Object[]{
          XML_INPUT_FILE
        }));
    }
    FileOutputStream fOut = null;
    try {
      File xmlOutputFile = new File(m_config.getProperty(ProjectBuilder.WORKINGDIR), XML_OUTPUT_FILE);
      fOut = new FileOutputStream(xmlOutputFile);
      OutputStreamWriter oOut = new OutputStreamWriter(fOut);
      BufferedWriter bOut = new BufferedWriter(oOut);

      // A single root element wraps all the fragments.
      bOut.write("<generation>");
      bOut.newLine();

      while (en.hasMoreElements()) {
        URL urlInputFile = (URL) en.nextElement();
        InputStream inStream = urlInputFile.openStream();
        BufferedReader bIn = new BufferedReader(new InputStreamReader(inStream));
        String strLine = null;
        while ((strLine = bIn.readLine()) != null) {
          // A line is dropped only when it is exactly a root tag, compared ignoring case. A root
          // tag with surrounding spaces or other text on the line is copied and nests a second
          // root.
          if (0 == strLine.compareToIgnoreCase("<generation>") ||
            0 == strLine.compareToIgnoreCase("</generation>")) {
            continue;
          }
          bOut.write(strLine);
          bOut.newLine();
        }
        bIn.close();
      }
      bOut.write("</generation>");
      bOut.newLine();
      bOut.close();
      oOut.close();
      fOut.close();
    } catch (Exception ex) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "createGenerationXml02",
        new Object[]{
          XML_OUTPUT_FILE
        }), ex);
    } finally {
      FileUtils.close(fOut);
    }
  }

  /**
   * Expects createGenerationXml to have written generation.xml to the working directory. Registers
   * the DTDs listed inside an ejb element whose target and version match the arguments.
   */
  protected void registerDtdFromGenerationXml(String targetServer, String targetVersion) throws GenerationException {
    // Need to register DTD in generation.xml file to appropriate entries
    File xmlFile = new File(m_config.getProperty(ProjectBuilder.WORKINGDIR), XML_INPUT_FILE);
    if (!xmlFile.exists()) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "registerDtdFromGenerationXml01",
        new Object[]{
          XML_INPUT_FILE, m_config.getProperty(WORKINGDIR)
        }));
    }
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      SAXParser parser = factory.newSAXParser();
      parser.parse(xmlFile, new RegisterDtd(this, targetServer, targetVersion));
    } catch (Exception ex) {
      throw new GenerationException(ResourceManager.getFormattedString(CLASS, "registerDtdFromGenerationXml02",
        new Object[]{
          xmlFile.getAbsolutePath()
        }), ex);
    }
  }

  protected void log(String text) {
    m_eventHandler.fireGenerationMessageLogged(text);
  }

  /**
   * SAX handler over generation.xml. A dtd element is registered only when it lies inside an ejb
   * element whose target matched. The version must also have matched, and publicId and location
   * must both be non-empty.
   */
  private static class RegisterDtd extends DefaultHandler {
    String targetServer;
    String targetVersion;
    String versionEjb;
    boolean targetFound;
    boolean versionFound;
    boolean registerSuccess;
    private final ProjectBuilder owner;

    RegisterDtd(ProjectBuilder owner, String targetServer, String targetVersion) {
      this.owner = owner;
      this.targetServer = targetServer;
      this.targetVersion = targetVersion;
      versionEjb = null;
      targetFound = false;
      versionFound = false;
      registerSuccess = false;
    }

    public void startDocument() {
    }

    public void endDocument() {
    }

    public void startElement(String uri, String localName, String name,
                             Attributes atts) throws SAXException {
      if (!targetFound) {
        if (name.equalsIgnoreCase(XML_ELEM_EJB)) {
          versionFound = false;
          for (int i = 0, attCount = atts.getLength(); i < attCount; i++) {
            if (atts.getQName(i).equalsIgnoreCase(XML_ATTR_TGT)) {
              // Compared ignoring case, so for example "HPAS" matches TARGET_HPAS.
              if (atts.getValue(i).equalsIgnoreCase(targetServer)) {
                targetFound = true;
              }
            }
            if (atts.getQName(i).equalsIgnoreCase(XML_ATTR_VER)) {
              versionEjb = atts.getValue(i);
              if (atts.getValue(i).equalsIgnoreCase(targetVersion)) {
                versionFound = true;
              }
            }
          }
        }
      }
      if (targetFound) {
        if (name.equalsIgnoreCase(XML_ELEM_DTD)) {
          String pubId = null;
          String loc = null;
          for (int i = 0, attCount = atts.getLength(); i < attCount; i++) {
            // Unlike the ejb attributes, publicId and location must match in exact case.
            if (atts.getQName(i).equals(XML_ATTR_PUB)) {
              pubId = atts.getValue(i);
            }
            if (atts.getQName(i).equals(XML_ATTR_LOC)) {
              loc = atts.getValue(i);
            }
            // Only set the DTD location if things look right...
            if (versionFound && null != pubId && null != loc &&
              pubId.length() > 0 && loc.length() > 0) {
              DTDResolver.getInstance().registerDTD(pubId, loc);
              registerSuccess = true;
            }
          }
        }
      }
    }

    public void endElement(String uri, String localName, String name)
      throws SAXException {
      if (targetFound) {
        if (name.equalsIgnoreCase(XML_ELEM_EJB)) {
          // Closing a matched ejb element logs a message naming the version when the version did
          // not match or no DTD was registered.
          if (!versionFound || !registerSuccess) {
          	owner.log(ResourceManager.getFormattedString(CLASS, "endElement01",
              new Object[]{
                targetVersion
              }));
          }
          // Reset so that a later ejb element is tested afresh.
          targetFound = false;
          registerSuccess = false;
        }
      }
    }
  }
}
