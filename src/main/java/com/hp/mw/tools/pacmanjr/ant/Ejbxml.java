package com.hp.mw.tools.pacmanjr.ant;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.util.CmpXmlFile;
import com.hp.mwlabs.tools.pacmanjr.util.DTDResolver;
import com.hp.mwlabs.tools.pacmanjr.util.EjbToXml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.ant.AntClassLoader;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Description: This Ant task generates XML files used to store meta information
 * about all EJB bean classes specified in the input file.<p>
 *
 * Ant usage:
 *  <pre>&lt;!-- Generate XML files --&gt;
 *        &lt;ejbRmi codebase="c:\ejbsource"&gt;
 *          &lt;bean type="session" ejbclass="HelloWorld" home="HelloWorldHome" remote="HelloWorldRemote"/&gt;
 *        &lt;/ejbRmi&gt;
 *  </pre>
 *
 * Parameters:
 *  <table border="1" cellpadding="2" cellspacing="0">
 *    <tr>
 *      <td valign="top"><b>Attribute</b></td>
 *      <td valign="top"><b>Description</b></td>
 *      <td align="center" valign="top"><b>Required</b></td>
 *    </tr>
 *    <tr>
 *      <td valign="top">codebase</td>
 *      <td valign="top">The codebase containing the compiled bean classes
 *        and the deployment descriptor.</td>
 *      <td valign="top" align="center">Yes</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">classpath</td>
 *      <td valign="top">The classpath used to find the java classes.</td>
 *      <td valign="top" align="center">No</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">outputdir</td>
 *      <td valign="top">The destination directory for the XML files. 
 *                       The created paths are relative to this directory.</td>
 *      <td valign="top" align="center">No</td>
 *    </tr>
 *  </table>
 *
 * Bean parameters:
 *  <table border="1" cellpadding="2" cellspacing="0">
 *    <tr>
 *      <td valign="top"><b>Attribute</b></td>
 *      <td valign="top"><b>Description</b></td>
 *      <td align="center" valign="top"><b>Required</b></td>
 *    </tr>
 *    <tr>
 *      <td valign="top">type</td>
 *      <td valign="top">Type of the bean to process.
 *        Legal values: "<b>session</b>", "<b>entity</b>", "<b>message</b>"</td>
 *      <td valign="top" align="center">Yes</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">ejbclass</td>
 *      <td valign="top">Bean class name.</td>
 *      <td valign="top" align="center">Yes</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">home</td>
 *      <td valign="top">Home class name or option string. 
                         If <b>session</b> or <b>entity</b> bean is processed.</td>
 *      <td valign="top" align="center">Only in case of Session or Entity beans.</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">remote</td>
 *      <td valign="top">Remote class name or option string.
                         If <b>session</b> or <b>entity</b> bean is processed.</td>
 *      <td valign="top" align="center">Only in case of Session or Entity beans.</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">localhome</td>
 *      <td valign="top">Local Home class name. Available since EJB 2.0.
                         If <b>session</b> or <b>entity</b> bean is processed.</td>
 *      <td valign="top" align="center">No</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">local</td>
 *      <td valign="top">Local class name. Available since EJB 2.0.
                         If <b>session</b> or <b>entity</b> bean is processed.</td>
 *      <td valign="top" align="center">No</td>
 *    </tr>
 *  </table>
 *
 */
public class Ejbxml extends Task {
  
  /** The class this resource manager is initialized with */
  private static Class CLASS = Ejbxml.class;

  /** The classes codebase */
  private Path m_codebase;
  
  /** The classpath used to find the java classes. */
  private Path m_classpath;
  
  /** The directory used for generated java classes. */
  private Path m_outputdir;
  
  /** The directory used for storing the ejb-jar.xml and mcm-jar.xml files. */
  private Path m_workingdir;
  
  /** Name of the implementation target */
  private String m_target;
  
  /** Default interface type */
  private String m_defaultifc;
  
  /** The list of the beans to process */
  private ArrayList m_beansToProcess = new ArrayList();
  
  /** Add home interface into the deployment descriptor */
  private boolean m_addHome;
  
  /** Add remote interface into the deployment descriptor */
  private boolean m_addRemote;
  
  /** Add local home interface into the deployment descriptor */
  private boolean m_addLocalHome;
  
  /** Add local interface into the deployment descriptor */
  private boolean m_addLocal;
  
  /** Save the deployment descriptor */
  private boolean m_saveDeploymentDescriptor;
  
  /**
   * Set method for the parameter <code>codebase</code>.
   *
   * @param codebase  The codebase containing the compiled bean classes
   *                  and the deployment descriptor.
   */
  public void setCodebase(Path codebase) {
    m_codebase = codebase;
  }
  
  /**
   * Set the classpath to be used for this compilation.
   *
   * @param classpath an Ant Path object containing the compilation classpath.
   */
  public void setClasspath(Path classpath) {
    // Repeated classpath settings accumulate rather than replace.
    if (m_classpath == null) {
      m_classpath = classpath;
    } else {
      m_classpath.append(classpath);
    }
  }

  /**
   * Gets the classpath to be used for this compilation. Note that the returned
   * value is a "live" object; as such, it can be modified by the caller of this
   * method to alter the classpath.
   *
   * @return an Ant Path object containing the compilation classpath.
   */
  public Path createClasspath() {
    if (m_classpath == null) {
      m_classpath = new Path(project);
    }
    // Each nested classpath element becomes a new child of the shared m_classpath.
    return m_classpath.createPath();
  }

  /**
   * Adds a reference to a classpath defined elsewhere.
   *
   * @param r a Reference object containing a reference to a path defined
   * elsewhere.
   */
  public void setClasspathRef(Reference r) {
    createClasspath().setRefid(r);
  }

  /**
   * Set method for the parameter <code>outputdir</code>.
   *
   * @param outputdir  The destination directory for the XML files. 
   *                   The created paths are relative to this directory.
   */
  public void setOutputdir(Path outputdir) {
    m_outputdir = outputdir;
  }

  /**
   * Set method for the parameter <code>workingdir</code>.
   *
   * @param workingdir  This is a temporary directory used for storing the
   *                    ejb-jar.xml and mcm-jar.xml files.
   */
  public void setWorkingdir(Path workingdir) {
    m_workingdir = workingdir;
  }

  /**
   * Set method for the parameter <code>target</code>.
   *
   * @param target  The name of the implementation target.
   */
  public void setTarget(String target) {
    m_target = target;
  }

  /**
   * Set method for the parameter <code>defaultIfc</code>.
   *
   * @param defaultIfc  The default interface used to access an EJB.
   *                    Legal values: "<b>remote</b>" or "<b>local</b>".
   */
  public void setDefaultifc(String defaultIfc) {
    // Only the exact value "local" selects local interfaces; every other value selects remote.
    m_defaultifc = defaultIfc;
  }

  /**
   * Method called by ant to create the beans inside this
   * task. The new bean is added to the beans array list
   * and returned.
   *
   * @return the new bean entry for this task.
   */
  public Object createBean() {
    // Ant calls this once per nested bean element, in document order, and configures the returned
    // object afterwards. Beans are processed in that same order.
    Bean b = new Bean();
    m_beansToProcess.add(b);
    return b;
  }

  /**
   * The main method of the task.
   *
   * @exception BuildException if errors occur
   */
  public void execute() throws BuildException {
    
    // log the number of beans to process
    log(ResourceManager.getFormattedString(
        CLASS, "execute01", new Object[]{new Integer(m_beansToProcess.size())}));
    
    // initialize the CmpXmlFile class
    try {
      // Any failure here is only logged as a warning, including an unset workingdir or codebase,
      // so bean processing still runs. The mcm-jar and the rewritten ejb-jar.xml both go under
      // workingdir/META-INF.
      CmpXmlFile.getInstance().setSaveDirectory(m_workingdir.toString() + File.separator + 
                                                "META-INF");
      CmpXmlFile.getInstance().setCodebase(m_codebase.toString());
    } catch(Exception e) {
      // don't disturb work of the task if mcm-jar can't be update
      log(ResourceManager.getString(CLASS, "execute02"), Project.MSG_WARN);
    }
    
    // Any failure below ends the task with a single BuildException, including a missing
    // ejb-jar.xml. XML files for beans processed before the failure are already written.
    try {

      // find the current deployment descriptor and parse it
      Document ejbDoc = parseDoc(findDescriptorFile());
      // The descriptor is parsed once and shared by all beans, so edits made for one bean are
      // visible while later beans are processed.
      int beansLength = m_beansToProcess.size();
      
      // process each bean
      for (int idx = 0; idx < beansLength; idx++) {

        // reinitialize variables for the next bean
        m_addHome = false;
        m_addRemote = false;
        m_addLocalHome = false;
        m_addLocal = false;

        // get the current bean to process
        Bean bean = (Bean)m_beansToProcess.get(idx);
        
        // log the processed bean
        log(ResourceManager.getFormattedString(CLASS, "execute03", 
            new Object[]{bean.getEjbclass()}));
        
        // create the XML document for the bean
        Document beanDoc = getBeanDocument(bean, ejbDoc);
        
        // write the document to a stream
        writeDoc(bean, beanDoc);

        // update the deployment descriptor
        if (m_addHome || m_addRemote || m_addLocalHome || m_addLocal) {
          // Once set, this stays true, so the descriptor is written after the loop even if later
          // beans change nothing.
          m_saveDeploymentDescriptor = true;
          updateDeploymentDescriptor(ejbDoc, bean.getEjbclass());
        }
      }
      
      // write the ejb-jar.xml
      if (m_saveDeploymentDescriptor) {
        // The descriptor is written once, after all beans, so the file holds every bean's updates.
        writeDeploymentDescriptor(ejbDoc);
      }
      
      // save changes to the mcm-jar.xml file
      CmpXmlFile.getInstance().save();
      
    } catch (Exception ee) {
        throw new BuildException(ResourceManager.getString(
            CLASS, "execute04"), ee);
    }

  }
  
  /**
   * Get the XML document content for the currently processed bean.
   *
   * @param bean the current bean used as input
   * @param ejbDoc the deployment descripror as XML document
   *
   * @return the XML document generated using <code>EjbToXml</code>
   */
  private Document getBeanDocument(Bean bean, Document ejbDoc) throws Exception {

    // reset some references    
    Class homeClass = null;
    Class remoteClass = null;
    Class localClass = null;
    Class localHomeClass = null;
    boolean localIfc = false;
    boolean remoteIfc = false;
    
    // build the classpath
    Path classpath = new Path(getProject());
    classpath.append(m_codebase);
    classpath.append(m_classpath);
    
    // create a class loader
    AntClassLoader loader = new AntClassLoader(getProject(), classpath);
    // A new loader is built for every bean, with codebase entries ahead of classpath entries. It
    // remains the thread's context class loader after this method returns.
    Thread.currentThread().setContextClassLoader(loader);

    Class ejbClass;
    if (bean.getEjbclass() != null) {
      try {
        // The class is loaded without running its static initializers.
        ejbClass = Class.forName(bean.getEjbclass(), false, loader);
      } catch (ClassNotFoundException ee) {
        throw new Exception(ResourceManager.getFormattedString(
            CLASS, "getBeanDocument02", new Object[]{bean.getEjbclass()}));
      }
    } else {
      throw new Exception(ResourceManager.getString(
          CLASS, "getBeanDocument01"));
    }
    
    try {
      // Home follows a three-state rule. Null means the attribute was absent and nothing happens.
      // An empty string sets m_addHome, so the descriptor's home entry is rewritten to the bean
      // class name plus "Home". Any other value must name a loadable class.
      if (bean.getHome() != null && bean.getHome().length() > 0) {
        homeClass = Class.forName(bean.getHome(), false, loader);
      } else if (bean.getHome() != null) {
        m_addHome = true;
      }
    } catch (ClassNotFoundException ee) {
      throw new Exception(ResourceManager.getFormattedString(
          CLASS, "getBeanDocument03", new Object[]{bean.getHome()}));
    }
    
    try {
      // Same three-state rule for remote; an empty string leads to the bean class name plus
      // "Remote".
      if (bean.getRemote() != null && bean.getRemote().length() > 0) {
        remoteClass = Class.forName(bean.getRemote(), false, loader);
      } else if (bean.getRemote() != null) {
        m_addRemote = true;
      }
    } catch (ClassNotFoundException ee) {
      throw new Exception(ResourceManager.getFormattedString(
          CLASS, "getBeanDocument04", new Object[]{bean.getRemote()}));
    }
    
    try {
      // Local and local home only accept a class name; an absent or empty value is simply skipped.
      if (bean.getLocal() != null && bean.getLocal().length() > 0) {
        localClass = Class.forName(bean.getLocal(), false, loader);
      }
    } catch (ClassNotFoundException ee) {
      throw new Exception(ResourceManager.getFormattedString(
          CLASS, "getBeanDocument05", new Object[]{bean.getLocal()}));
    }
    
    try {
      if (bean.getLocalhome() != null && bean.getLocalhome().length() > 0) {
        localHomeClass = Class.forName(bean.getLocalhome(), false, loader);
      }
    } catch (ClassNotFoundException ee) {
      throw new Exception(ResourceManager.getFormattedString(
          CLASS, "getBeanDocument06", new Object[]{bean.getLocalhome()}));
    }
    
    // generate the descriptor (local or remote) ?
    if (m_defaultifc != null && m_defaultifc.equals("local")) {
      localIfc = true;
    } else {
      remoteIfc = true;
    }

    // create the document for the current bean
    Document beanDoc = (new EjbToXml()).beanToXml(ejbClass, homeClass, 
                                                  remoteClass, localClass, localHomeClass,
                                                  localIfc, remoteIfc, ejbDoc);
    
    // check if it's CMP entity bean
    if (isCmp(ejbClass, ejbDoc)) {
      // check if there is a bean in cmp-jar for the mapping
      if (CmpXmlFile.getInstance().getBeanElement(ejbClass, homeClass, 
                                                  localHomeClass) == null) {
        // add the bean to cmp-jar
        CmpXmlFile.getInstance().addBean(ejbClass, homeClass, 
                                         localHomeClass, ejbDoc);
      }
    }
    
    return beanDoc;
    
  }
  
  /**
   * Check if the given class is CMP entity bean.
   *
   * @param beanClass the Class object
   * @param ejbDoc the ejb-jar.xml document
   *
   * @return TRUE if the bean is CMP. FALSE otherwise.
   */
  private boolean isCmp(Class beanClass, Document ejbDoc) throws Exception {
    
    // check if it is CMP entity bean
    return (new EjbToXml()).isCmp(beanClass, ejbDoc);
    
  }
  
  /**
   * Get the ejb-jar.xml file of the deployed classpath.<p>
   *
   * Return null if there is no deployment descriptor file.
   */
  private File findDescriptorFile() throws Exception {
    
    File dd = null;

    // create url to the deployed classpath
    URL codebase = new URL("tfap:///" + m_codebase.toString().replace('\\', '/'));

    CommonDir root = (CommonDir)codebase.getContent();
    root.explore();

    // findout the deployment descriptor file
    for (Iterator dirs1 = root.getSubDirectories().iterator(); dirs1.hasNext();) {
      CommonDir subdir = (CommonDir)dirs1.next();
      // Only the codebase's top-level META-INF is searched, and names are compared
      // case-sensitively.
      if (subdir.getName().equals("META-INF")) {
        subdir.explore();
        for (Iterator files = subdir.getFiles().iterator(); files.hasNext();) {
          CommonFile file = (CommonFile)files.next();
          if (file.getName().equals("ejb-jar.xml")) {
            dd = file.theFile();
            break;
          }
        }
      }
    }
    
    // This is null when no META-INF/ejb-jar.xml exists; parseDoc then rejects it.
    return dd;

  }
  
  /**
   * Get the XML content of the given file.
   *
   * @param file the input file to read
   *
   * @return the parsed XML document
   *
   * @exception Exception if any parser error occurs
   */
  private Document parseDoc(File file) throws Exception {
    
    // read the DD and get their XML doc
    if (file == null) {
      throw new IllegalArgumentException(ResourceManager.getString(
          CLASS, "parseDoc01"));
    }
    
    // create factory and configure it to allow use of Java encoding names
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // The parser must recognize this attribute; a JAXP factory that does not throws
    // IllegalArgumentException here.
    factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));
    DocumentBuilder builder = factory.newDocumentBuilder();

    // set passed entity resolver
    builder.setEntityResolver(DTDResolver.getInstance());
    
    return builder.parse(file);
    
  }
  
  /**
   * Updates the deployment descriptor by setting the generated
   * interface names for the given bean class.
   */
  private void updateDeploymentDescriptor(Document ejbDoc, String beanClass) {

    // get the entity-classes and update them
    if (beanClass != null && ejbDoc != null) {
      // A bean matches when the trimmed text of its ejb-class equals the ejbclass attribute
      // exactly, so both must use the same fully qualified name.
      NodeList ejbsL = ejbDoc.getElementsByTagName("ejb-class");
      int ejbsN = ejbsL.getLength();
      for (int i = 0; i < ejbsN; i++) {
        Element ejb = (Element)ejbsL.item(i);
        // Normalizing merges adjacent text nodes so that the first child holds the whole class
        // name.
        ejb.normalize();
        String name = ejb.getChildNodes().item(0).getNodeValue().trim();
        if (name.equals(beanClass)) {
          // The parent of ejb-class is the bean's own element, whose children hold the interface
          // entries.
          Element bean = (Element)ejb.getParentNode();
          bean.normalize();
          NodeList nl = bean.getChildNodes();
          int nLen = nl.getLength();
          for (int j = 0; j < nLen; j++) {
            Node nd = nl.item(j);
            if (nd.getNodeType() == Node.ELEMENT_NODE) {
              if (nd.getNodeName().equals("home") && m_addHome) {
                NodeList iL = nd.getChildNodes();
                int iN = iL.getLength();
                for (int k = 0; k < iN; k++) {
                  nd.removeChild(iL.item(k));
                }
                // For example, a bean class "HelloWorld" gives "HelloWorldHome".
                String value = beanClass + "Home";
                nd.appendChild(ejbDoc.createTextNode(value));
              }
              if (nd.getNodeName().equals("remote") && m_addRemote) {
                NodeList iL = nd.getChildNodes();
                int iN = iL.getLength();
                for (int k = 0; k < iN; k++) {
                  nd.removeChild(iL.item(k));
                }
                String value = beanClass + "Remote";
                nd.appendChild(ejbDoc.createTextNode(value));
              }
              if (nd.getNodeName().equals("local-home") && m_addLocalHome) {
                NodeList iL = nd.getChildNodes();
                int iN = iL.getLength();
                for (int k = 0; k < iN; k++) {
                  nd.removeChild(iL.item(k));
                }
                String value = beanClass + "LocalHome";
                nd.appendChild(ejbDoc.createTextNode(value));
              }
              if (nd.getNodeName().equals("local") && m_addLocal) {
                NodeList iL = nd.getChildNodes();
                int iN = iL.getLength();
                for (int k = 0; k < iN; k++) {
                  nd.removeChild(iL.item(k));
                }
                String value = beanClass + "Local";
                nd.appendChild(ejbDoc.createTextNode(value));
              }
            }
          }
        }
      }
    } else {
      // A null bean class or document is rejected rather than skipped.
      throw new IllegalArgumentException(ResourceManager.getString(
          CLASS, "updateDeploymentDescriptor01"));
    }
    
  }
  
  /**
   * Writes the Document to a file.
   */
  private void writeDoc(Bean tempBean, Document tempDoc) throws IOException {

    // don't write empty documents
    if (tempDoc == null) return;
    
    File targetFile = null;
    
    // use output directory if specified or the current user directory otherwise
    if (m_outputdir != null) {
      // With outputdir, the file takes the simple class name: "pkg.HelloWorld" gives
      // HelloWorld.xml, so same-named beans in different packages overwrite each other. Without
      // outputdir, the full name gives pkg.HelloWorld.xml in the current directory.
      targetFile = new File(m_outputdir.toString() + File.separator +
          tempBean.getEjbclass().substring(tempBean.getEjbclass().lastIndexOf('.') + 1) + ".xml");
    } else {
      targetFile = new File(new File(System.getProperty("user.dir")),
          tempBean.getEjbclass() + ".xml");
    }
    
    // delete the existing file
    if (targetFile.exists()) {
      targetFile.delete();
    }
    
    // prepare the file output stream
    OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-8");
    
    // serialize the document
    OutputFormat format = new OutputFormat(tempDoc, "UTF-8", true);
    // The DOCTYPE is kept in the output.
    format.setOmitDocumentType(false);
    XMLSerializer serial = new XMLSerializer(os, format);
    serial.serialize(tempDoc);
    
    // close the file
    os.close();
    
  }
  
  /**
   * Writes the new ejb-jar.xml.
   */
  private void writeDeploymentDescriptor(Document ejbDoc) throws IOException {

    // don't write empty documents
    if (ejbDoc == null) return;
    
    // get the meta-inf directory
    File metaDir;
    if (m_workingdir != null) {
      metaDir = new File(m_workingdir.toString() + File.separator + "META-INF");
    } else {
      // Without workingdir, the descriptor goes to META-INF under the current directory.
      metaDir = new File((new File(System.getProperty("user.dir"))) +
          File.separator + "META-INF");
    }
    
    // create the folder if it doesn't exist
    if (!metaDir.exists()) {
      // mkdirs also creates any missing parent directories.
      metaDir.mkdirs();
    }

    File targetFile = new File(metaDir, "ejb-jar.xml");
    
    // delete the existing file
    if (targetFile.exists()) {
      targetFile.delete();
    }
    
    // prepare the file output stream
    OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-8");
    
    // serialize the document
    OutputFormat format = new OutputFormat(ejbDoc, "UTF-8", true);
    XMLSerializer serial = new XMLSerializer(os, format);
    serial.serialize(ejbDoc);
    
    // close the file
    os.close();
    
  }
  
  /**
   * Converts the given location to a "file:" URL string
   */
  private String toFileUrlString(String loc) {
    // add trailing separator if loc isn't a file
    if (loc.lastIndexOf(File.separatorChar) > loc.lastIndexOf('.')) {
      loc += File.separatorChar;
    }
    return "file:/" + loc.replace('\\', '/');
  }

}
