/*
 * Generates one EJB from a wizard's Properties map: a bean entry in src/META-INF/ejb-jar.xml and
 * the Java sources for its class and interfaces. writeAll runs the steps in order. It creates the
 * requested folders and can record the folders in the project options file. It then dumps every
 * property to a temporary XML file in the project folder, merges the bean into the deployment
 * descriptor, runs XSL templates over that temporary file to produce the .java files, and finally
 * deletes it. The Properties object is the only state the steps share, and each helper reads its
 * own keys from it. The temporary file must exist while writeJavaFiles runs, because it is the
 * transformer's source.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.common;

import com.hp.mw.common.xml.DomUtils;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FileGenerator {
	/**
	 * Version codes handed to XmlDeploymentDescriptor.newDocument when no descriptor exists yet:
	 * writeXMLDD picks 2.0 for message-driven beans and 1.1 for every other type.
	 */
	static final int EJB_VERSION_1_0 = 10;
	static final int EJB_VERSION_1_1 = 11;
	static final int EJB_VERSION_2_0 = 20;
	
	/**
	 * YES is the flag value checked for CreateSrcFolders, CreateMetaINFFolders and
	 * WriteProjPropsToConfig; any other value skips that step.
	 */
	public static final String YES = "Yes";
	public static final String NO = "No";

	// values for EJB_TYPE
	public static final String EJB_TYPE_SESSION = "Session";
	public static final String EJB_TYPE_ENTITY = "Entity";
	public static final String EJB_TYPE_MDB = "MessageDriven";

	// keys to the properties of the bean
	public static final String PROP_BEAN_TYPE = "BeanType";
	public static final String PROP_BEAN_NAME = "BeanName";
	public static final String PROP_BEAN_DESC = "BeanDescription";
	public static final String PROP_PROJECT_FOLDER = "ProjectFolder";
	public static final String PROP_PACKAGE_NAME = "PackageName";
	public static final String PROP_BEAN_CLASS = "BeanClass";
	public static final String PROP_REMOTE_INTERFACE = "RemoteInterface";
	public static final String PROP_HOME_INTERFACE = "HomeInterface";
	public static final String PROP_LOCAL_REMOTE_INTERFACE = "LocalRemoteInterface";
	public static final String PROP_LOCAL_HOME_INTERFACE = "LocalHomeInterface";
	/**
	 * PrimaryKey holds the chosen key class; writeJavaFiles compares it with CompoundKeyClass to
	 * decide whether a key class source is generated.
	 */
	public static final String PROP_PRIMARY_KEY = "PrimaryKey";
	public static final String PROP_BASIC_PRIMARY_KEY = "BasicKeyClass";
	public static final String PROP_COMPOUND_PRIMARY_KEY = "CompoundKeyClass";
	public static final String PROP_SESSION_TYPE = "SessionType";
	public static final String PROP_TRANSACTION_TYPE = "TransactionType";
	public static final String PROP_PERSISTENCE_TYPE = "PersistenceType";
	public static final String PROP_DESTINATION_TYPE = "DestinationType";
	public static final String PROP_DURABILITY = "Durability";
	public static final String PROP_SESSION_SYN = "SessionSynchronization";
	public static final String PROP_REENTRANT = "Reentrant";
	public static final String PROP_CREATE_FOLDERS = "CreateFolders";
	public static final String PROP_WRITE_PROJPROPS_TO_CONFIG = "WriteProjPropsToConfig";
	public static final String PROP_CREATE_SRC_FOLDERS = "CreateSrcFolders";
	public static final String PROP_CREATE_META_INF_FOLDERS = "CreateMetaINFFolders";
	public static final String PROP_SOURCE_FOLDER = "SourceFolder";
	public static final String PROP_META_INF_FOLDER = "MetaInfFolder";
	public static final String PROP_CLASS_PATH_STRING  = "ClassPath";

	// tags in the deployment descriptor file
	protected static final String NODE_EJB_JAR = "ejb-jar";
	protected static final String NODE_ENTERPRISE_BEANS = "enterprise-beans";	
	protected static final String NODE_DESCRIPTION = "description";
	protected static final String NODE_DISPLAY_NAME = "display-name";
	protected static final String NODE_HOME = "home";
	protected static final String NODE_REMOTE = "remote";
	protected static final String NODE_LOCAL_HOME = "localhome";
	protected static final String NODE_LOCAL_REMOTE = "localremote";
	protected static final String NODE_EJB_NAME = "ejb-name";
	protected static final String NODE_EJB_CLASS = "ejb-class";
	protected static final String NODE_PRIMARY_KEY = "prim-key-class";
	protected static final String NODE_SESSION_TYPE = "session-type";
	protected static final String NODE_TRANSACTION_TYPE = "transaction-type";
	protected static final String NODE_PERSISTENCE_TYPE = "persistence-type";
	protected static final String NODE_MDB_DESTINATION = "message-driven-destination";
	protected static final String NODE_DESTINATION_TYPE = "destination-type";		
	protected static final String NODE_DURABILITY = "subscription-durability";
	protected static final String NODE_PACKAGE_NAME = "package-name";
	protected static final String NODE_REENTRANT = "reentrant";	
	

/**
 * Returns true only when folder creation, the options file, the property dump and the descriptor
 * all succeed; the Java files are written only then, and their outcome does not change the result.
 * Because of short-circuiting, a failed options-file step also skips the property dump and the
 * descriptor, and a folder failure returns at once, before any file is touched.
 */
public static boolean writeAll(Properties prop) throws Throwable {

		if (createRequiredDirectories(prop) == false)
		return false;
		
		boolean ok = createandUpdateProjectOptionsXMLFile(prop) && writeXMLProperties(prop);
		ok = ok && writeXMLDD(prop);
		if (ok)
			writeJavaFiles(prop);
		// Runs whether or not the earlier steps succeeded, so no temporary property file is left
		// behind; if it was never written, File.delete just returns false.
		deleteXMLProperties(prop);
	
	return ok;
 	}

/////////////////////////////// XML Properties ///////////////////////////////////////////////////

protected static String getXMLPropertiesFileName(Properties prop) {
	// Example: ProjectFolder "/work/proj" and BeanName "Cart" give
	// "/work/proj/Cart-ejb-property.xml"; a missing property is appended as the text "null".
	StringBuffer buff = new StringBuffer();
	buff.append(prop.getProperty(PROP_PROJECT_FOLDER));
	buff.append(File.separator);
	buff.append(prop.getProperty(PROP_BEAN_NAME));
	buff.append("-ejb-property.xml");
	return buff.toString();
	}	
		
protected static String getXMLDDFileName(Properties prop) {
	// Always <ProjectFolder>/src/META-INF/ejb-jar.xml; the MetaInfFolder property plays no part in
	// this path.
	StringBuffer buff = new StringBuffer();
	buff.append(prop.getProperty(PROP_PROJECT_FOLDER));
	buff.append(File.separator);
	buff.append("src");
	buff.append(File.separator);
	buff.append("META-INF");
	buff.append(File.separator);
	buff.append("ejb-jar.xml");
	return buff.toString();
	}	

/**
 * Example: package "com.acme.ejb" under "/work/proj" gives "/work/proj/src/com/acme/ejb", and an
 * empty or missing package gives "/work/proj/src".
 */
protected static String getAbsoluteSourceFolder(Properties prop) {
	String packageName = prop.getProperty(PROP_PACKAGE_NAME);
	StringBuffer buff = new StringBuffer();
	buff.append(prop.getProperty(PROP_PROJECT_FOLDER));
	buff.append(File.separator);
	buff.append("src");
	String folder = buff.toString();
	
	if (packageName != null && packageName.length() > 0) {
		packageName = replaceDotBySep(packageName);
		buff = new StringBuffer();
		buff.append(folder);
		buff.append(File.separator);
		buff.append(packageName);
		folder = buff.toString();
		}			
return folder;
}

protected static boolean writeXMLProperties(Properties prop) throws Throwable {
	boolean ok = true;
	// Copying into a TreeMap sorts the keys, so the property elements are written in alphabetical
	// order of their names.
	TreeMap sortedProperties = new TreeMap(prop);
	Document doc = DomUtils.newDocument ();
	
	org.w3c.dom.Element root = doc.createElement ("Properties");
	doc.appendChild(root);

	Iterator iter = sortedProperties.keySet().iterator();
	String nameProperty = "";
	String value = "";
	String nameNoPackage = "";
	// ok is not changed inside the loop, so every property is written.
	while (iter.hasNext() && ok == true) {
		nameProperty = (String)iter.next();
		value = (String) sortedProperties.get(nameProperty);
		// for the classes write two properties: the full class and its short name (w/o the package)
		org.w3c.dom.Element propNode = doc.createElement (nameProperty);	
		// Each key becomes an element name, so every key must be a valid XML name, or
		// createElement throws a DOMException.
		propNode.appendChild (doc.createTextNode (value));	
		root.appendChild(propNode);
		
		
		if (nameProperty.equals(PROP_BEAN_CLASS) 	||
			nameProperty.equals(PROP_HOME_INTERFACE) ||
			nameProperty.equals(PROP_REMOTE_INTERFACE)  ||
			nameProperty.equals(PROP_PRIMARY_KEY) ||
			nameProperty.equals(PROP_LOCAL_HOME_INTERFACE) ||
			nameProperty.equals(PROP_LOCAL_REMOTE_INTERFACE)) {

				// Example: BeanClass "com.acme.CartBean" adds a BeanClassNoPkg element holding
				// "CartBean", which the XSL templates can read from the same file. A value with no
				// dot is copied unchanged.
				nameNoPackage = nameProperty + "NoPkg";
				int pos = value.lastIndexOf('.');

				// A dot at index 0 does not count, so a value such as ".Foo" stays whole.
				if (pos > 0)
					value = value.substring(pos + 1, value.length());

			org.w3c.dom.Element pRoot = doc.createElement (nameNoPackage);
			pRoot.appendChild (doc.createTextNode (value));
			root.appendChild(pRoot);	
		}	
	}	

	if (ok) {
		// write the file
		File ejbProperties = new File(getXMLPropertiesFileName(prop));
		try {				
			// The stream is written as UTF-8, and the same encoding is given to writeDocument so
			// the declared encoding matches the bytes. A write failure returns false, which makes
			// writeAll skip the descriptor and the Java files.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(ejbProperties), "UTF-8");
			DomUtils.writeDocument (doc, writer, "UTF-8");
			writer.close();	
		}				
		catch (IOException ex) {
			System.err.println("Error: The file '" + ejbProperties + "' could not be written.");
			ok = false;
		}
	}
return ok;
}

/**
 * writeAll calls this on every path after the folder check, so the property dump only lives for
 * the length of one generation run.
 */
protected static void deleteXMLProperties(Properties prop) {
	File xmlPropsFile = new File(getXMLPropertiesFileName(prop));	
	// delete the file
	xmlPropsFile.delete();
}

/////////////////////////////// XML Deployment Descriptor ///////////////////////////////////////////////////

protected static void writeEjbContent(Properties prop, Document doc, org.w3c.dom.Element ejbNode) {

	// The bean element is named after the lowercased bean type, e.g. "Session" gives "session";
	// "MessageDriven" gives "message-driven". BeanType must be set, or toLowerCase throws
	// NullPointerException.
	org.w3c.dom.Element beanNode = doc.createElement (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_MDB ? "message-driven" : prop.getProperty(PROP_BEAN_TYPE).toLowerCase());
	ejbNode.appendChild(beanNode);	

	// the description
	org.w3c.dom.Element descElement = doc.createElement (NODE_DESCRIPTION);     
	// Children are appended in the order they must appear in the descriptor: description,
	// display-name, ejb-name, then home and remote, ejb-class, and last the elements for the bean
	// type.
	descElement.appendChild(doc.createTextNode(prop.getProperty(PROP_BEAN_DESC)));
	beanNode.appendChild (descElement);

	// the display name
	org.w3c.dom.Element dispElement = doc.createElement (NODE_DISPLAY_NAME);     
	// BeanName supplies both display-name and ejb-name.
	dispElement.appendChild(doc.createTextNode(prop.getProperty(PROP_BEAN_NAME)));
	beanNode.appendChild (dispElement);     

	// the ejb name (= bean name)
	org.w3c.dom.Element ejbNameElement = doc.createElement (NODE_EJB_NAME);     
	ejbNameElement.appendChild(doc.createTextNode(prop.getProperty(PROP_BEAN_NAME)));
	beanNode.appendChild (ejbNameElement);         

	// Only session and entity beans get home and remote elements; a message-driven bean has
	// neither.
	if (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_SESSION || prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_ENTITY) {
		// the home interface
		org.w3c.dom.Element homeElement = doc.createElement (NODE_HOME);     
		homeElement.appendChild(doc.createTextNode(prop.getProperty(PROP_HOME_INTERFACE)));
		beanNode.appendChild (homeElement);     

		// the remote interface
		org.w3c.dom.Element remoteElement = doc.createElement (NODE_REMOTE);     
		remoteElement.appendChild(doc.createTextNode(prop.getProperty(PROP_REMOTE_INTERFACE)));
		beanNode.appendChild (remoteElement);     
	}	

	// the bean class
	org.w3c.dom.Element ejbClassElement = doc.createElement (NODE_EJB_CLASS);     
	ejbClassElement.appendChild(doc.createTextNode(prop.getProperty(PROP_BEAN_CLASS)));
	beanNode.appendChild (ejbClassElement);     

	if (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_SESSION) {
		// session-type
		org.w3c.dom.Element sessionTypeElement = doc.createElement (NODE_SESSION_TYPE);     
		// Session beans get session-type followed by transaction-type.
		sessionTypeElement.appendChild(doc.createTextNode(prop.getProperty(PROP_SESSION_TYPE)));
		beanNode.appendChild (sessionTypeElement);     
	
		// transaction-type
		org.w3c.dom.Element transTypeElement = doc.createElement (NODE_TRANSACTION_TYPE);     
		transTypeElement.appendChild(doc.createTextNode(prop.getProperty(PROP_TRANSACTION_TYPE)));
		beanNode.appendChild (transTypeElement);
	}
	else if (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_ENTITY) {

		// persistency type
		org.w3c.dom.Element persTypeElement = doc.createElement (NODE_PERSISTENCE_TYPE);     
		persTypeElement.appendChild(doc.createTextNode(prop.getProperty(PROP_PERSISTENCE_TYPE)));
		beanNode.appendChild (persTypeElement);     

		// primary key class
		org.w3c.dom.Element primKeyTypeElement = doc.createElement (NODE_PRIMARY_KEY);     
		primKeyTypeElement.appendChild(doc.createTextNode(prop.getProperty(PROP_PRIMARY_KEY)));
		beanNode.appendChild (primKeyTypeElement);     
		
		// reentrant
		org.w3c.dom.Element reentrantElement = doc.createElement (NODE_REENTRANT);     
		// Reentrant falls back to "True" when the property is not set.
		reentrantElement.appendChild(doc.createTextNode(prop.getProperty(PROP_REENTRANT, "True")));		
		beanNode.appendChild (reentrantElement);     
		
	} else if (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_MDB) {
		
		// transaction-type
		org.w3c.dom.Element transTypeElement = doc.createElement (NODE_TRANSACTION_TYPE);     
		transTypeElement.appendChild(doc.createTextNode(prop.getProperty(PROP_TRANSACTION_TYPE)));
		beanNode.appendChild (transTypeElement); 		

		// mdb destination
		org.w3c.dom.Element mdbDestinationTypeElement = doc.createElement (NODE_MDB_DESTINATION);

		// destination-type is nested inside message-driven-destination, which is attached to the
		// bean only after its children are built.
		org.w3c.dom.Element destTypeElement = doc.createElement (NODE_DESTINATION_TYPE);
		destTypeElement.appendChild(doc.createTextNode(prop.getProperty(PROP_DESTINATION_TYPE)));
		mdbDestinationTypeElement.appendChild (destTypeElement);     

		// the subscription durability
		if (prop.getProperty(PROP_DESTINATION_TYPE) == "javax.jms.Topic") {

			org.w3c.dom.Element durabilityElement = doc.createElement (NODE_DURABILITY);
			durabilityElement.appendChild(doc.createTextNode(prop.getProperty(PROP_DURABILITY)));
			mdbDestinationTypeElement.appendChild (durabilityElement);
		}	

		beanNode.appendChild (mdbDestinationTypeElement);
	}	
}

protected static boolean writeXMLDD(Properties prop) throws Throwable {
	boolean ok = true;

	// If ejb-jar.xml exists it is loaded, so the new bean is added beside the ones already there;
	// a load failure returns false and leaves the file untouched.
	XmlDeploymentDescriptor dd = new XmlDeploymentDescriptor();
	
	String fileName = getXMLDDFileName(prop); 
	File xmlddFile = new File(fileName); 	
	if (xmlddFile.exists()) {	// file exists, update it!
		if (dd.load(xmlddFile) == false) {
			System.err.println("Error: The file '" + xmlddFile + "' could not be loaded.");
			ok = false;
		}	
	}
	else {
		if  (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_MDB)
			dd.newDocument(EJB_VERSION_2_0);
		else dd.newDocument(EJB_VERSION_1_1);
	}	
	if (ok) {
		// Each call appends a new bean element under the element returned by getEjbElement, and
		// nothing here looks for an existing entry with the same ejb-name.
		writeEjbContent(prop, dd.getDocument(), dd.getEjbElement());		
		dd.save(fileName);		
	}
	return ok;
}

/////////////////////////////// Java Files ///////////////////////////////////////////////////
		
static protected String getXsltURI(Properties prop, String xslName) {
	// session beans
if  (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_SESSION) {
// Maps the bean type and template name to a classpath path of an .xsl resource. Local interface
// templates come from ejb20 folders and the rest from ejb11. Example: a stateless session bean
// with "home_interface" gives ".../ejb11/session-stateless/home_interface.xsl". Only "Stateful"
// selects the stateful folder, and any other SessionType value, including none, selects stateless.
if  ("Stateful".equals(prop.getProperty(PROP_SESSION_TYPE))) {
	// local interfaces are only available in ejb2.0
if  (xslName == "local_home_interface" || xslName == "local_remote_interface")
		return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb20/session-stateful/" + xslName + ".xsl";
	else
		return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb11/session-stateful/" + xslName + ".xsl";
	}
	else { // Stateless
	// local interfaces are only available in ejb2.0
if (xslName == "local_home_interface" || xslName == "local_remote_interface")
		return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb20/session-stateless/" + xslName + ".xsl";
	else
		return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb11/session-stateless/" + xslName + ".xsl";
	}
	} 	
	else
	// entity beans
if  (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_ENTITY) {

// Only "Bean" selects the bmp templates; any other PersistenceType, including none, selects cmp.
if  ("Bean".equals(prop.getProperty(PROP_PERSISTENCE_TYPE))) {
	// local interfaces are only available in ejb2.0
if (xslName == "local_home_interface" || xslName == "local_remote_interface")
		return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb20/entity-bmp/" + xslName + ".xsl";
	else
		return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb11/entity-bmp/" + xslName + ".xsl";
	}	
	else {
	// local interfaces are only available in ejb2.0
if (xslName == "local_home_interface" || xslName == "local_remote_interface")
		return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb20/entity-cmp/" + xslName + ".xsl";
	else
		return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb11/entity-cmp/" + xslName + ".xsl";
	}
	} 	
	//MDB beans	
else if  (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_MDB) {
	// Message-driven templates always come from ejb20, whatever the name; an unrecognised bean
	// type yields an empty path.
	return "/com/hp/mwlabs/tools/pacman/resources/schema/tes/templates/ejb20/message-driven/" + xslName + ".xsl";
	} else return "";
	}

protected static void writeJavaFiles(Properties prop) {

	// One transformer is reused: each output sets its destination and template, then calls
	// execute, always reading the same temporary property file.
	XslTransformer xsl = new XslTransformer();
	xsl.setSource(getXMLPropertiesFileName(prop));

	// Each destination is this folder plus the class name with dots turned into separators, e.g.
	// "com.acme.CartBean" gives ".../src/com/acme/CartBean.java".
	String srcFolder = prop.getProperty(PROP_PROJECT_FOLDER) + File.separator + "src" + File.separator;
	
	String homeIntName = "";
	String remoteIntName = "";
	String localHomeIntName = "";
	String localRemoteIntName = "";
	
	
	homeIntName = prop.getProperty(PROP_HOME_INTERFACE);
	remoteIntName = prop.getProperty(PROP_REMOTE_INTERFACE);
	localHomeIntName = prop.getProperty(PROP_LOCAL_HOME_INTERFACE);
	localRemoteIntName = prop.getProperty(PROP_LOCAL_REMOTE_INTERFACE);
	
	
	// All four interface properties must be present, even if empty, since trim is called on each;
	// an empty local name later skips that file.
	homeIntName = homeIntName.trim();
	remoteIntName = remoteIntName.trim();
	localHomeIntName = localHomeIntName.trim();
	localRemoteIntName = localRemoteIntName.trim();
	
	// write bean class
	xsl.setDest(srcFolder +  replaceDotBySep(prop.getProperty(PROP_BEAN_CLASS)) + ".java");
	xsl.setXsl(getXsltURI(prop,"bean_class"));
	xsl.execute();

	// for session and entity beans write the home and remote interface
if (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_SESSION ||
	prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_ENTITY) {
	// write home interface
	xsl.setDest(srcFolder + replaceDotBySep(homeIntName) + ".java");
	// Home and remote interfaces are written only for session and entity beans, so a
	// message-driven bean gets just its bean class.
	xsl.setXsl(getXsltURI(prop,"home_interface"));
	xsl.execute();
	
	// write remote interface
	xsl.setDest(srcFolder + replaceDotBySep(remoteIntName) + ".java");
	xsl.setXsl(getXsltURI(prop,"remote_interface"));
	xsl.execute();

	if (localHomeIntName != null && localHomeIntName.length() > 0) {
		// write local home interface
		xsl.setDest(srcFolder + replaceDotBySep(localHomeIntName) + ".java");
		xsl.setXsl(getXsltURI(prop,"local_home_interface"));
		xsl.execute();
		}

	if (localRemoteIntName != null && localRemoteIntName.length() > 0) {
		// write local remote  interface
		xsl.setDest(srcFolder + replaceDotBySep(localRemoteIntName) + ".java");
		xsl.setXsl(getXsltURI(prop,"local_remote_interface"));
		xsl.execute();
		}

	// write pk class if composite
if (prop.getProperty(PROP_BEAN_TYPE) == EJB_TYPE_ENTITY) {
	// A primary key source is generated only for entity beans whose PrimaryKey is the compound key
	// class.
	if (prop.getProperty(PROP_PRIMARY_KEY) == prop.getProperty(PROP_COMPOUND_PRIMARY_KEY)) {
		xsl.setDest(srcFolder + replaceDotBySep(prop.getProperty(PROP_PRIMARY_KEY)) + ".java");
		xsl.setXsl(getXsltURI(prop,"prim_key"));
		xsl.execute();
		}
	}	
	}
}


/////////////////////////////// Misc Utilities ///////////////////////////////////////////////////
	
public static String replaceDotBySep(String className) {
	// Example: "com.acme.Cart" gives "com/acme/Cart" where the separator is '/'; a null name
	// throws NullPointerException.
	return className.replace ('.', File.separatorChar);
}

public static String replaceSepByDot(String className) {
	return className.replace (File.separatorChar, '.');
	
}

/**
 * Checks only character classes after trimming, so " _x1 " passes and "9abc" fails; reserved words
 * such as "class" also pass.
 */
public static boolean isValidJavaIdentifier(String identifier) {
	if (identifier == null)
		return false;
	identifier = identifier.trim();

	if (identifier.length() <= 0)
		return false;
	if (Character.isJavaIdentifierStart(identifier.charAt(0)) == false)
		return false;
	if (identifier.length() > 1) {
		int i = 1;
		while (i < identifier.length()) {
			if (Character.isJavaIdentifierPart(identifier.charAt(i)) == false)
				return false;
			i++;
			}
		}
	return true;
	}

	/**
	 * Each folder is created only when its flag is YES. The first folder that neither exists nor
	 * can be created by mkdirs aborts with false.
	 */
	private static boolean createRequiredDirectories(Properties ejbProperties)
	{
		// If user selected to create source folder then do so here
		if (ejbProperties.getProperty(PROP_CREATE_SRC_FOLDERS) == YES	&& !(new File(ejbProperties.getProperty(PROP_SOURCE_FOLDER)).mkdirs()) && !(new File(ejbProperties.getProperty(PROP_SOURCE_FOLDER)).isDirectory()))
		{
			// mkdirs returns false for a folder that already exists, so the isDirectory check
			// keeps an existing folder from being reported as an error.
			System.err.println("Error: The folder " + " '" + ejbProperties.getProperty(PROP_SOURCE_FOLDER) + "' could not be created.");
			return false;
		}	
		if (ejbProperties.getProperty(PROP_CREATE_META_INF_FOLDERS) == YES	&& !(new File(ejbProperties.getProperty(PROP_META_INF_FOLDER)).mkdirs()) && !(new File(ejbProperties.getProperty(PROP_META_INF_FOLDER)).isDirectory()))
		{
			System.err.println("Error: The folder "	+ " '" + ejbProperties.getProperty(PROP_META_INF_FOLDER) + "' could not be created.");
			return false;
		}		
		return true;			
 }


/**
 * When requested, stores the folders and class path in the project options file beside the
 * project's ejb-jar.xml (src/META-INF). Any exception is printed and returns false.
 */
private static boolean createandUpdateProjectOptionsXMLFile(Properties prop) {

	if( prop.getProperty( PROP_WRITE_PROJPROPS_TO_CONFIG ) == YES){
	try
	{
		ProjectManager projectManager = new ProjectManager();
	
		URL PFProjectURL = new URL ("file:///" + prop.getProperty( PROP_PROJECT_FOLDER ) + File.separator + "src" + File.separator + "META-INF" + File.separator + "radpak-project-options.xml");
		Document ProjectFileDOM = projectManager.GetProjectFile(PFProjectURL);
		projectManager.GetGenerationParam(ProjectFileDOM,"codebase");

            projectManager.SetProjectPropParam (ProjectFileDOM, PROP_PROJECT_FOLDER, "tfap:///"+prop.getProperty(PROP_PROJECT_FOLDER) );
            projectManager.SetProjectPropParam (ProjectFileDOM, PROP_SOURCE_FOLDER, "tfap:///"+prop.getProperty(PROP_SOURCE_FOLDER) );
            projectManager.SetProjectPropParam (ProjectFileDOM, PROP_META_INF_FOLDER, "tfap:///"+prop.getProperty(PROP_META_INF_FOLDER));
            projectManager.SetProjectPropParam (ProjectFileDOM, PROP_CLASS_PATH_STRING, prop.getProperty( PROP_CLASS_PATH_STRING ) );
						
		DOMManager.saveDocument(ProjectFileDOM,PFProjectURL,false);
		}
		catch (Exception e)
		{
			System.out.println("Error with Project Manager exception is " + e);
			e.printStackTrace();
			return false;
		}
	} 
	// When the flag is not YES, the options file is left alone and the step counts as a success.
	return true; 
	
}

}
