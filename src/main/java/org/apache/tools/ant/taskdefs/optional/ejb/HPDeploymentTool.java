package org.apache.tools.ant.taskdefs.optional.ejb;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Execute;
import org.apache.tools.ant.types.Commandline;
import org.apache.tools.ant.types.Path;

/**
 * Deployment tool that runs the HP hpejbc compiler.
 *
 */
public class HPDeploymentTool extends GenericDeploymentTool {

    /**
     * The flags start as false, so each matching hpejbc switch is left out unless it is set.
     */
    private boolean m_debug;
    private boolean m_keepgenerated;
    private boolean m_keepproject;
    private boolean m_optimize;
    private boolean m_wdi;
    private boolean m_verbose;

    private String m_defaultifc;
    private String m_target;
    private String m_targetVM;
    /**
     * Appended to the base name of the final jar; for example, "Account" with the default gives
     * "Account.jar".
     */
    private String m_jarSuffix = ".jar";
    private String m_taskname = "hp";

    private File m_toolDir;
    /**
     * Defaults to true, so a nonzero hpejbc exit code fails the build unless it is turned off.
     */
    private boolean m_failOnError = true;

    public static final String PUBLICID_EJB20 = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN";
    public static final String PUBLICID_EJB11 = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN";

    public static final String DEFAULT_HPAS10_DTD_EJB20_LOCATION = "/j2ee/dtds/ejb-jar_2_0.dtd";
    public static final String DEFAULT_HPAS10_DTD_EJB11_LOCATION = "/j2ee/dtds/ejb-jar_1_1.dtd";

    /**
     * Set the hpejbc debug flag.
     *
     * @param b - true to generate debug output, false otherwise.
     */
    public void setDebug (boolean b)
    {
        m_debug = b;
    }

    /**
     * Set the interface to generate default code for.  Valid values are
     * "local" and "remote".
     *
     * @param defaultifc - "local" or "remote"
     */
    public void setDefaultifc (String defaultifc)
    {
        m_defaultifc = defaultifc;
    }

    /**
     * Set the failOnError flag to fail the build if the hpejbc command
     * returns an error.
     *
     * @param b - true to fail on error, false otherwise.
     */
    public void setFailonerror (boolean b)
    {
        m_failOnError = b;
    }

    /**
     * Set keep generated flag to indicate whether java language artifacts will
     * be deleted or saved after compiling.
     *
     * @param b - true to save the generated artifacts, false to delete.
     */
    public void setKeepgenerated (boolean b)
    {
        m_keepgenerated = b;
    }

    /**
     * Set the keepproject flag.  If true, the hpejbc tool will be run with
     * -keepproject set and keeps its temporary files and directories.
     *
     * @param b - true to keep the temporary files and directories, false
     *            otherwise.
     */
    public void setKeepproject (boolean b)
    {
        m_keepproject = b;
    }

    /**
     * Creates optimized code if true.
     *
     * @param b - true to generate optimized code, false otherwise.
     */
    public void setOptimize (boolean b)
    {
        m_optimize = b;
    }

    /**
     * Set the wdi flag.  If true, the hpejbc tool will be run with -wdi set.
     *
     * @param b - true to set the wdi flag, false otherwise.
     */
    public void setWdi (boolean b)
    {
        m_wdi = b;
    }

    /**
     * Set the target server.  Valid values are "tes" and "hpas".
     *
     * @param target - "tes" or "hpas"
     */
    public void setTarget (String target)
    {
        m_target = target;
    }

    /**
     * Set the targetvm property for the underlying hpejbc compiler.  The
     * format is #.#.# (e.g. 1.2.1, 1.2.2, 1.3.0).  Where the numbers are the
     * corresponding version of Java.
     *
     * @param targetVM - the target JVM version
     */
    public void setTargetvm (String targetVM)
    {
        m_targetVM = targetVM;
    }

    /**
     * Set the jar suffix for the generated jar file.
     *
     * @param jarSuffix - the suffix for the generated jarfile. Default=.jar
     */
    public void setSuffix (String jarSuffix)
    {
        m_jarSuffix = jarSuffix;
    }

    /**
     * Set the verbose flag to true to show messages during hpejbc calls.
     *
     * @param b - verbose flag value, true or false, default==false.
     */
    public void setVerbose (boolean b)
    {
        m_verbose = b;
    }

    protected void setTaskname (String taskname)
    {
        m_taskname = taskname;
    }

    /**
     * Only delegates; target and defaultifc are checked later, when each jar is built, not here.
     */
    public void validateConfigured ()
        throws BuildException
    {
        super.validateConfigured();
    }

    /**
     * Names the final hpejbc output as destDir/baseName plus m_jarSuffix.
     */
    File getVendorOutputJarFile (String baseName)
    {
        return new File(getDestDir(), baseName + this.m_jarSuffix);
    }

    /**
     * @see org.apache.tools.ant.taskdefs.optional.ejb.GenericDeploymentTool#getDescriptorHandler(File)
     */
    protected DescriptorHandler getDescriptorHandler (final File srcDir)
    {
        // The HP default DTD locations are registered first, and any user-configured dtdLocations
        // are registered after them.
        DescriptorHandler handler = new DescriptorHandler(getTask(), srcDir);

        handler.registerDTD(PUBLICID_EJB11, DEFAULT_HPAS10_DTD_EJB11_LOCATION);
        handler.registerDTD(PUBLICID_EJB20, DEFAULT_HPAS10_DTD_EJB20_LOCATION);

        for (Iterator i = getConfig().dtdLocations.iterator(); i.hasNext();) {
            EjbJar.DTDLocation dtdLocation = (EjbJar.DTDLocation) i.next();
            handler.registerDTD(dtdLocation.getPublicId(),
                                dtdLocation.getLocation());
        }

        return handler;
    }

    /**
     * Add any vendor specific files which should be included in the
     * EJB Jar.
     */
    protected void addVendorFiles (Hashtable ejbFiles, String ddPrefix)
    {
        DirectoryScanner scanner = new DirectoryScanner();
        scanner.setBasedir(getConfig().descriptorDir);
        // Picks up files in descriptorDir whose names start with the descriptor prefix that Ant
        // passes (the base name with its separator, e.g. "Account-"), except the standard
        // ejb-jar.xml descriptor.
        scanner.setIncludes(new String[]{ddPrefix + "*"});
        // exclude the standard ejb-jar.xml descriptor
        scanner.setExcludes(new String[]{ddPrefix + "ejb-jar.xml"});
        scanner.scan();
        String[] files = scanner.getIncludedFiles();
        for (int index = 0; index < files.length; ++index) {
            // Strips the prefix; for example, "Account-hp-ejb.xml" becomes "hp-ejb.xml" and is
            // stored as META-INF/hp-ejb.xml.
            String filename = files[index]
                .substring(ddPrefix.length());

            String entryName = "META-INF/" + filename;
            File ddFile = new File(getConfig().descriptorDir, files[index]);
            log("adding file: ", Project.MSG_INFO);
            log("\t" + ddFile.getAbsolutePath(), Project.MSG_INFO);
            log("as\t" + entryName, Project.MSG_INFO);
            // An existing entry with the same META-INF name is replaced.
            ejbFiles.put(entryName, ddFile);
        }
    }

    /**
     * Run hpejbc on the generic jar.
     */
    private void buildHPBluestoneJar (File genericJarFile,
                                      File jarFile)
    {
        String command = "";
        Commandline commandLine = new Commandline();

        // The system property takes precedence over the project property, and the build stops if
        // neither one is set.
        String product_home = System.getProperty("com.hp.product.home");
        if (product_home == null) {
            product_home = getTask().getProject().getProperty("com.hp.product.home");
        }
        if (product_home == null) {
            String message = "The property 'com.hp.product.home' must be "
                           + "set to the HP RadPak installation directory";
            throw new BuildException(message);
        }

        //
        //  Setup the command line argument list.
        //

        // Path for HP RadPak installation directory.
        m_toolDir = new File(product_home);

        // A null target or defaultifc is allowed and just leaves its switch out; any other value
        // outside the listed ones stops the build before hpejbc runs.
        if (m_target != null && !m_target.equals("tes") && !m_target.equals("hpas")) {
            throw new BuildException("target value must be 'tes' or 'hpas'");
        }
        if (m_defaultifc != null && !m_defaultifc.equals("local") && !m_defaultifc.equals("remote")) {
            throw new BuildException("defaultifc value must be 'local' or 'remote'");
        }

        // The executable is always taken from product_home/bin/hpejbc.
        commandLine.setExecutable(m_toolDir + File.separator
                                        + "bin" + File.separator
                                        + "hpejbc");
        // Debug flag, 'true' value will cause generation of debug output.
        if (m_debug) {
            commandLine.createArgument().setValue("-debug");
        }
        // Keepgenerated flag.
        if (m_keepgenerated) {
            commandLine.createArgument().setValue("-keepgenerated");
        }
        // Keepproject flag.
        if (m_keepproject) {
            commandLine.createArgument().setValue("-keepproject");
        }
        // Optimize flag.
        if (m_optimize) {
            commandLine.createArgument().setValue("-optimize");
        }
        // Wdi flag.
        if (m_wdi) {
            commandLine.createArgument().setValue("-wdi");
        }
        // Verbose flag
        if (m_verbose) {
            commandLine.createArgument().setValue("-verbose");
        }
        // Target server, "tes" or "hpas".
        if (m_target != null && !m_target.equals("")) {
            commandLine.createArgument().setValue("-target");
            commandLine.createArgument().setValue(m_target);
        }

        // Specific target VM value in form #.#.# (e.g. 1.2.1, 1.2.2, 1.3.0)
        if (m_targetVM != null && !m_targetVM.equals("")) {
            commandLine.createArgument().setValue("-targetvm");
            commandLine.createArgument().setValue(m_targetVM);
        }

        // Default interface, "local" or "remote".
        if (m_defaultifc != null && !m_defaultifc.equals("")) {
            commandLine.createArgument().setValue("-defaultifc");
            commandLine.createArgument().setValue(m_defaultifc);
        }

        // DTD's
        int size = this.getConfig().dtdLocations.size();
        // Each configured DTD becomes -dtd publicId=location, one argument.
        for (int i = 0; i < size; i++) {
            EjbJar.DTDLocation dtdlocation =
                    this.getConfig().dtdLocations.get(i);
            commandLine.createArgument().setValue("-dtd");
            commandLine.createArgument().setValue( dtdlocation.getPublicId() + "="
                                                + dtdlocation.getLocation());
        }

        // build classpath
        Path combinedClasspath = new Path(getTask().getProject());
        // The generic jar goes first on the classpath, ahead of the task's combined classpath.
        combinedClasspath.setLocation(genericJarFile);
        combinedClasspath.append(getCombinedClasspath());

        // classpath
        commandLine.createArgument().setValue("-classpath");
        commandLine.createArgument().setPath(combinedClasspath);

        // output file
        commandLine.createArgument().setValue("-outputfile");
        commandLine.createArgument().setFile(jarFile);

        // jar file
        commandLine.createArgument().setFile(genericJarFile);

        //
        //  Execute the hpejbc command.
        //

        int retval;
        try {
            log("hpejbc command-line:\n"+commandLine, Project.MSG_INFO);

            Execute exe = new Execute();
            exe.setAntRun(getTask().getProject());
            exe.setNewenvironment(true);
            exe.setCommandline(commandLine.getCommandline());

            // A failure to launch or run the process always fails the build; failOnError only
            // decides what a nonzero exit code does.
            retval = exe.execute();

        } catch (Exception e) {

            throw new BuildException("Unable to complete generation.", e);
        }

        if (retval != 0) {
            if (m_failOnError) {
                throw new BuildException("hpejbc execution failed!");
            } else {
                log("WARNING: hpejbc execution failed!",Project.MSG_WARN);
            }
        }
    }

    /**
     * The generic jar is named by the superclass rule, not by the m_jarSuffix override above, so
     * it does not collide with the final jarFile.
     */
    protected void writeJar (String baseName, File jarFile, Hashtable files, String publicId)
        throws BuildException
    {
        File genericJarFile = super.getVendorOutputJarFile(baseName);
        super.writeJar(baseName, genericJarFile, files, publicId);

        // hpejbc reads the generic jar as its input and classpath, so the generic jar must be
        // written first and deleted only afterwards.
        buildHPBluestoneJar(genericJarFile, jarFile);

        // delete the generic Jar
        log("deleting generic jar " + genericJarFile.toString(),
            Project.MSG_VERBOSE);

        // This step is not reached if hpejbc throws, so the generic jar is then left in place; the
        // result of the delete is ignored.
        genericJarFile.delete();
    }
}
