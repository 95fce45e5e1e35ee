package com.hp.mwlabs.tools.pacmanjr;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SchemaFactory;
import com.hp.mwlabs.tools.pacmanjr.builders.ProjectBuilder;
import com.hp.mwlabs.tools.pacmanjr.util.GenerationLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.tools.ant.Project;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Entry point into PacManJr which parses and validates options and creates
 * the ProjectBuilder used to build the deployment project.
 *
 * */
public class Main {
    /**
     * CLASS is the key for every ResourceManager message in this class.
     */
    private static Class CLASS = Main.class;

    private String  m_source;
    private boolean m_verbose;
    private Properties m_options;
    private HashMap   m_dtdLocations;
    private String  m_logfile;
    
    private String lineSep = System.getProperty("line.separator");
    
    /**
     * Starts true. It becomes false for no arguments, -help or any rejected option, and then main
     * skips the build.
     */
    private boolean m_configured = true;

    /**
     * Set when an option or the codebase is refused, so that main exits with status 1.
     */
    private boolean m_refused;


    /**
     * Constructor
     * 
     * @param args  Array of command line arguments
     */
    public Main(String[] args) throws GenerationException {
        m_options  = new Properties();
        m_dtdLocations = new HashMap();
        
        // No arguments. Print usage.
        if (0 == args.length) {
            setConfigured(false);
            printUsage();
            return;
        }
        
        // validateOptions returns how many following arguments it consumed, or -1 on error. For
        // example, with {"-x", "v", "dir"} a valued -x returns 1, so i goes 0 to 2, and "dir" is
        // then handled as the codebase.
        int i = 0;
        int consumed;
        while(i < args.length) {
            consumed = validateOptions(i, args);
            if (consumed < 0) {
                setConfigured(false);
                return;
            }
            i+=consumed;
            i++;
        }
    }


    /**
     * Main
     * 
     * @param args Array of command line arguments
     */
    public static void main(String[] args) {
        Main main = null;
        ProjectBuilder pb = null;

        // Any exception while configuring prints a stack trace and exits with status 1.
        try {
            main = new Main(args);

            if (main.isConfigured()) {
                pb = ProjectBuilder.newProjectBuilder(main.getOptions());
                GenerationLogger logger = new GenerationLogger();
                if(main.getLogFile() != null) {
                    logger.setOutputPrintStream(new PrintStream(new FileOutputStream(new File(main.getLogFile()))));
                } else {
                    logger.setOutputPrintStream(System.out);
                }
                logger.setErrorPrintStream(System.err);

                if (main.isVerbose()) {
                    logger.setMessageOutputLevel(Project.MSG_VERBOSE);
                }
                pb.addGenerationListener(logger);

                // DTD mappings must be registered before build() runs.
                HashMap hMap = null;
                if ((hMap = main.getDTDLocations()) != null) {
                    for (Iterator it=hMap.keySet().iterator(); it.hasNext();) {
                        String key = (String)it.next();
                        pb.registerDTD(key, (String)hMap.get(key));
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            System.exit(1);
        }

        if (main.isConfigured()) {
            try {
                // A build failure exits with status 1. Successful runs and usage output exit
                // with 0, a refused option or codebase with 1.
                pb.build();
            } catch (Exception e) {
                System.exit(1);
            }
        }

        System.exit(main.m_refused ? 1 : 0);
    }


    /**
     * Prints the usage for the PacManJr command line interface.
     *  
     */ 
    private void printUsage() throws GenerationException {
        StringBuffer buff = new StringBuffer();

        try {
        	
        	URL url = ResourceManager.class.getResource("/com/hp/mwlabs/tools/pacman/resources/schema/radpak-project-options_schema.xml"); 
        	
            // Print usage header
            buff.append(ResourceManager.getFormattedString(CLASS, "printUsage01", new Object[] {lineSep}));
            buff.append(ResourceManager.getFormattedString(CLASS, "printUsage02", new Object[] {(lineSep + lineSep)}));
            buff.append(ResourceManager.getFormattedString(CLASS, "printUsage03", new Object[] {(lineSep + lineSep)}));

            NodeList nList = SchemaFactory.getChildElementList(url, "project-properties");

            // Classpath should be first option in usage
            for(int i=0; i< nList.getLength(); i++) {
                String refAttr = ((Element)nList.item(i)).getAttributeNode("ref").getValue();
                if (refAttr.equals("classpath")){
                    showOptionInfo(url, refAttr, buff);
                }
            }

            nList = SchemaFactory.getChildElementList(url, "generation");

            for(int i=0; i< nList.getLength(); i++) {
                String refAttr = ((Element)nList.item(i)).getAttributeNode("ref").getValue();
                showOptionInfo(url, refAttr, buff);
            }

        } catch (Exception e) {            
            throw new GenerationException(ResourceManager.getString(CLASS, "printUsage04"), e);
        }

        System.out.println(buff.toString());    
    }


    /**
     * Routine constructs usage information.
     */
    private void showOptionInfo(URL url, String optionName, StringBuffer buff) throws Exception {
        String description = "";
        String optionArgName = "";
        Element optionElem = SchemaFactory.getElement(url, optionName);

        // Only options marked optionshow="required" appear in the usage. The description is the
        // text of the first documentation element.
        if ((optionElem.getAttributeNode("optionshow")).getValue().equals("required")) {
            NodeList annotationDocList = DOMManager.applyContextXPath(optionElem, "annotation/documentation");

            if (annotationDocList.getLength() > 0) {
                description = annotationDocList.item(0).getFirstChild().getNodeValue();
                optionArgName = SchemaFactory.getAppinfoArginfo(optionElem);

                // Check if this argument contains a restriction of enumerated values
                // and, if so, list those values
                StringBuffer strBuff = new StringBuffer();
                String type = SchemaFactory.getRestrictionBaseType(url, optionName);

                // A String enumeration is shown as "[a | b]". Otherwise the option is shown with
                // "<argname>" if one is defined, or as a bare name.
                if (null != type && type.equals("java.lang.String")) {
                    Vector vList = SchemaFactory.getRestrictionEnumerateList(url, optionName);
                    if (vList.size() > 0) {
                        strBuff.append("[");

                        for(int j=0; j<vList.size(); j++) {
                            strBuff.append((String)vList.get(j));
                            if ((j+1) != vList.size()) {
                                strBuff.append(" | ");
                            }
                        }
                        strBuff.append("]");
                    }
                }

                if (strBuff.length() > 0)
                    buff.append("    -" + optionName + " " + strBuff.toString() + lineSep);
                else if (optionArgName.length() > 0)
                    buff.append("    -" + optionName + " <" + optionArgName + ">" + lineSep);
                else
                    buff.append("    -" + optionName + lineSep);

                buff.append("      " + description + lineSep);
            }
        }
    }


    /**
     * Parses the command line options and sets option values.
     *
     * @param i  index of command line options
     * @param args  Array of command line arguments
     */
    private int validateOptions(int i, String[] args) throws GenerationException {
        boolean found = false;
                
        // The first character is dropped without being checked; it is expected to be "-".
        if (args[i].substring(1).equals("help")) {
        	printUsage();
        	return -1;
        }
            
        try {
        	
        	URL url = ResourceManager.class.getResource("/com/hp/mwlabs/tools/pacman/resources/schema/radpak-project-options_schema.xml");
        	
            NodeList nList = null;
            // -classpath is looked up among project-properties; every other option is looked up
            // among generation.
            if (args[i].substring(1).equals("classpath")) {
                nList = SchemaFactory.getChildElementList(url, "project-properties");
            }
            else {
                nList = SchemaFactory.getChildElementList(url, "generation");
            }
                
            for(int j=0; j< nList.getLength(); j++) {
                Element optionElem = null;
                String refAttr = ((Element)nList.item(j)).getAttributeNode("ref").getValue();
                optionElem = SchemaFactory.getElement(url, refAttr);
                //check for the global element with required state
                String reqAttr = (optionElem.getAttributeNode("optionshow")).getValue();
                
                // Besides options marked required, "ear" is also accepted.
                if (reqAttr.equals("required") || refAttr.equals("ear")) { 
                    String nameAttr = "-" + refAttr;
                    if (args[i].equals(nameAttr)) {
                        found = true;
                        String argType = SchemaFactory.getAppinfoArgtype(optionElem);
                        String type = SchemaFactory.getRestrictionBaseType(url, nameAttr.substring(1));
                        // A Boolean option is set to "true" just by being present and consumes no
                        // value.
                        if (type.equals("java.lang.Boolean")) {
                            m_options.setProperty(args[i].substring(1), "true");
                            return 0;
                        }                        
                        if (type.equals("java.lang.String")) {
                            // An option that needs a value but is the last argument throws
                            // ArrayIndexOutOfBoundsException. The catch below turns that into -1.
                            File fil = new File(args[i+1]);
                            File par = fil.getParentFile();
                            // The value must be a file name containing a dot, bare or in an
                            // existing directory. "app.ear" and "/tmp/app.ear" pass; "nodir/app.ear"
                            // and "app" are rejected. A name in a folder is kept as the absolute
                            // path that was checked; a bare name is kept as typed, for the builder
                            // to place beside the codebase.
                            if (argType.equals("file")) {
                                if (null != par && !par.isDirectory()) {
                                    throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions01", new Object[] {args[i], args[i+1]})); 
                                }                                
                                if (null != fil && (fil.getName().indexOf('.') >= 0)) {
                                    m_options.setProperty(args[i].substring(1), null == par ? args[i+1] : fil.getAbsolutePath());
                                    return 1;
                                }
                                throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions02", new Object[] {args[i], args[i+1]}));
                            }                            
                            // Only the parent directory must exist. "/tmp/out" passes when /tmp
                            // exists, but "out" has no parent and is rejected. The value is kept
                            // as an absolute path.
                            if (argType.equals("directory")) {
                                if (null != par && par.isDirectory()) {
                                    m_options.setProperty(args[i].substring(1), fil.getAbsolutePath());
                                    return 1;
                                }
                                throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions03", new Object[] {args[i], args[i+1]}));
                            }							                            
                    		if (argType.equals("directory/file/full")) {
								// Only the first path-separated entry is checked for existence,
								// but the whole value is stored, each entry as an absolute path.
								// An empty value yields no token and falls through, ending in a
								// return of 0 so the value is parsed as the next argument.
								StringTokenizer stok = new StringTokenizer(args[i+1], File.pathSeparator);
								if ( stok.hasMoreTokens() ) {
									String path = stok.nextToken();
									fil = new File(path);
						            if (null != fil && !fil.exists()) {
	                                    throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions04", new Object[] {args[i], path}));
	                                }                                
	                                else {
	                                	// Ok, the  path exists
	                                	String abs = fil.getAbsolutePath();
	                                	while (stok.hasMoreTokens()) {
	                                		abs += File.pathSeparator + new File(stok.nextToken()).getAbsolutePath();
	                                	}
	                                	m_options.setProperty(args[i].substring(1), abs);
	                                	return 1;
	                                }
								}
                            }                    
                            if (argType.equals("dtd")) {
                                StringTokenizer stok = new StringTokenizer(args[i+1], "=");                                                                
                                // The value must be publicId=systemId with exactly two tokens,
                                // such as "-//A//DTD B//EN=b.dtd". A leading "-" is allowed only
                                // as "-//". A system id that itself contains "=" is rejected.
                                if (((args[i+1].startsWith("-") && !args[i+1].startsWith("-//"))) ||
                                    (args[i+1].indexOf('=') <0) || (stok.countTokens() != 2)) {
                                    throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions05", new Object[] {args[i]}));
                                }                                
                                if (setDTDLocations(stok)) {
                                    return 1;
                                }                        
                                throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions06", new Object[] {args[i], args[i+1]}));
                            }
                            // The value must equal one of the schema's enumeration values.
                            if (argType.equals("fixed")) {
                                NodeList eList = SchemaFactory.getEnumerationList(url, nameAttr.substring(1));
                                for (int k = 0; k < eList.getLength(); k++) {
                                    Element valElem = (Element)eList.item(k);
                                    if (valElem.getAttribute("value").equals(args[i+1])) {
                                        m_options.setProperty(args[i].substring(1), args[i+1]);
                                        return 1;
                                    }
                                }
                                throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions07", new Object[] {args[i], args[i+1]}));
                            }                            
                            // Values starting with "1.1" are rejected, values starting with "1.2"
                            // are accepted, and anything else, such as "1.3", is rejected.
                            if (argType.equals("jvm version")) {
                                if (args[i+1].startsWith("1.1", 0)) {
                                    throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions08", new Object[] {args[i], args[i+1], "1.2"}));
                                }
                                if (args[i+1].startsWith("1.2", 0)) {
                                    m_options.setProperty(args[i].substring(1), args[i+1]);
                                    return 1;
                                }
                                throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions09", new Object[] {args[i], args[i+1], "1.2"}));
                            }
                        }	                        
                    }                        
                }                    
            }                
	        // This is reached only when the argument matched no option above. The last argument is
	        // then taken as the codebase and must exist. It is kept as an absolute path, since the
	        // generated project runs in its own working folder.
	        if (i == (args.length -1)) {
                File codeBase = new File(args[i]);
                if (null != codeBase && codeBase.exists()) {
                    m_options.setProperty("codebase", codeBase.getAbsolutePath());
                    return 0;
                }                    
                throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions10", new Object[] {args[i]}));     
            }
           
            // An unrecognized argument before the last one is an error.
            if (!found) {
                throw new Exception(ResourceManager.getFormattedString(CLASS, "validateOptions11", new Object[] {args[i]}));            
            }

        } catch(Exception e) {            
            // Only the message is printed. The -1 stops parsing and marks the run unconfigured
            // and refused.
            System.out.println(e.getLocalizedMessage());		
            m_refused = true;
            return -1;
        }		
        return 0;
    }


    /**
     * returns  Value of source
     */ 
    private String getSource() {
        return m_source;
    }

    /**
     * returns  boolean: true = verbose output
     */
    private boolean isVerbose() {    
        // Verbose is on only when the property is exactly "true".
        if (null != m_options.getProperty("verbose") && (m_options.getProperty("verbose")).equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * returns  Hashtable program options.
     */
    private Properties getOptions() {
        return m_options;
    }


    /**
     * Gets the DTD Locations option.
     * 
     * @return the DTD Locations
     */
    private HashMap getDTDLocations() {
        return m_dtdLocations;
    }


    /**
     * Sets the DTD Location.
     * 
     * @param stok  StringTokenizer containing the DTDPublicId and DTDSystemId
     *
     * @return boolean: true = successful 
     */
    private boolean setDTDLocations(StringTokenizer stok) {
        // The caller has already ensured exactly two tokens. The system id must be an existing
        // file, and a repeated public id replaces the earlier mapping.
        String publicId = stok.nextToken();
        String systemId = stok.nextToken();
        if (0 == publicId.length() || 0 == systemId.length()) {
            return false;
        }
        File fil = new File(systemId);

        if (null != fil && fil.exists()) {
            m_dtdLocations.put(publicId, systemId);
            return true;
        }
        return false;
    }


    /**
     * Gets the validation option.
     *
     * @return boolean: true = PacManJr is configured properly and may execute
     */
    private boolean isConfigured() {
        return m_configured;
    }


    /**
     * Sets the validation option
     *
     * @param isValid  boolean: true = allows PacManJr to execute
     */
    private void setConfigured(boolean isValid) {
        this.m_configured = isValid;
    }


    /**
     * Gets the log file option.
     * 
     * @return string containing full path to the log file
     */
    private String getLogFile() {
    	return m_logfile;
    }
}
