package com.hp.mw.tools.pacmanjr.ant;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Java;
import org.apache.tools.ant.taskdefs.Javac;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;
import org.apache.tools.ant.util.FileNameMapper;
import org.apache.tools.ant.util.GlobPatternMapper;
import org.apache.tools.ant.util.SourceFileScanner;

/**
 * An Ant task to run gnippam. This simply wraps the java task but provides
 * a simpler interface. Gnippam can be passed a directory or list of classes
 * and generate the corresponding skeleton and stub source files. This task
 * can be used to compile these stubs and skeletons or move them to another
 * location.
 *
 * @see org.apache.tools.ant.taskdefs.Java
 * @see org.apache.tools.ant.taskdefs.MatchingTask
 */
public class Gnippam extends MatchingTask
{
    //////////////////////////////////////////////////////////////////////////
    // Class Attributes
    //////////////////////////////////////////////////////////////////////////

    /** The class object for this class               */
    static private Class CLASS;

    //////////////////////////////////////////////////////////////////////////
    // Instance Attributes
    //////////////////////////////////////////////////////////////////////////

    /** The dir for starting to generate stubs        */
    private File m_base;

    /** The classes to generate                       */
    private String m_classnames;

    /** The path for classes to reference             */
    private Path m_classpath;

    /**  Turn on debugging                            */
    private boolean m_debug;

    /** Turn on optimization                          */
    private boolean m_optimize;

    /** Source base                                   */
    private File m_sourcebase;

    /** Whether or not to generate skeletons          */
    private boolean m_skeletons;

    /** The target vm to generate bytecode for        */
    private String m_targetvm;

    /** The list of java files to be generated        */
    private ArrayList m_compileList = new ArrayList();

    //////////////////////////////////////////////////////////////////////////
    // Class Methods
    //////////////////////////////////////////////////////////////////////////

    static
    {
        // CLASS is the key for all ResourceManager message lookups, so it must be set before
        // execute runs.
        CLASS = Gnippam.class;
    }

    //////////////////////////////////////////////////////////////////////////
    // Instance Methods
    //////////////////////////////////////////////////////////////////////////

    //-----------------------------------------
    // Class Methods
    //-----------------------------------------

    /**
     * Sets the dir where all the source files reside.
     */
    public void setBase(final File theBase)
    {
        m_base = theBase;
    }

    /**
     * Sets the classnames for which sources are to be generated.
     */
    public void setClassnames(final String theClassNames)
    {
        m_classnames = theClassNames;
    }

    /**
     *  Tells Gnippam whether to turn on debugging.
     */
    public void setDebug(final boolean theFlag)
    {
        m_debug = theFlag;
    }

    /**
     * Tells Gnippam whether to turn on optimization.
     */
    public void setOptimize(final boolean theFlag)
    {
        m_optimize = theFlag;
    }

    /**
     * Sets the location where the generated sources will be moved to
     * after compilation.
     */
    public void setSourcebase(final File theSourceBase)
    {
        m_sourcebase = theSourceBase;
    }

    /**
     * Sets whether skeletons should be generated in addition to stubs.. Be
     * default this is set to false, i.e. only stubs but no skeletons are
     * generated.
     */
    public void setSkeletons(final boolean theFlag)
    {
        m_skeletons = theFlag;
    }

    /**
     * Sets the target vm to generate the bytecode for. This is used during
     * compilation of the generated stubs and skeletons.
     */
    public void setTargetvm(final String theVMTarget)
    {
        m_targetvm = theVMTarget;
    }

    //-----------------------------------------
    // Nested Element Methods
    //-----------------------------------------

    /**
     * Sets a path to use for classpath.
     */
    public void setClasspath(final Path theClassPath)
    {
        // Repeated classpath attributes are appended rather than replaced.
        if (m_classpath == null)
        {
            m_classpath = theClassPath;
        }
        else
        {
            m_classpath.append(theClassPath);
        }
    }

    /**
     * Get the Classpath to be used for this compilation.
     *
     */
    public Path createClasspath()
    {
        if(m_classpath==null){
            // Each nested classpath element becomes a new child path of the shared m_classpath.
            m_classpath = new Path(project);
        }
        return m_classpath.createPath();
    }

    /**
     * Adds a reference to a CLASSPATH defined elsewhere.
     */
    public void setClasspathRef(final Reference theReference)
    {
        createClasspath().setRefid(theReference);
    }

    //-----------------------------------------
    // Org.apache.tools.ant.Task Methods
    //-----------------------------------------

    /**
     * Generates the stubs and skeletons for the configured classes by
     * running com.iona.gnippam.Main. A list of the classes to be
     * gnippammed is kept, and once all stubs/skels have been generated
     * they are compiled in a single final step. If a sourcebase is set,
     * the generated sources are then moved there.
     *
     * @throws BuildException Something went wrong with the build
     */
    public void execute()
        throws BuildException
    {
        String[] aClassFiles;

        if(m_base == null)
        {
            throw new BuildException(ResourceManager.getString(CLASS, "execute01"),
                                     this.location);
        }

        if(!m_base.exists())
        {
            throw new BuildException(ResourceManager.getString(CLASS, "execute02"),
                                     this.location);
        }

        if(m_skeletons)
        {
            log(ResourceManager.getString(CLASS, "execute03"), Project.MSG_INFO);
        }

        if(m_sourcebase != null)
        {
            // Created before generation, so the move step always has a target directory.
            m_sourcebase.mkdirs();
        }

        if(m_classnames == null)
        {
            DirectoryScanner aDS = getDirectoryScanner(m_base);
            aClassFiles = aDS.getIncludedFiles();
            scanDir(m_base, aClassFiles);
        }
        else
        {
            // Explicit class names bypass the include and exclude patterns of the directory scan.
            aClassFiles = getFilesFromClasses(m_classnames);
            scanDir(m_base, aClassFiles);
        }

        int aSize = m_compileList.size();
        if(aSize > 0)
        {
            // The second argument pluralises the message, "class" becoming "classes" for more than
            // one entry.
            log(ResourceManager.getFormattedString(CLASS, "execute04",
                                                   new Object[]
                                                   { new Integer(aSize), (aSize > 1) ? "es" : "", m_base} ),
                Project.MSG_INFO);

            for(int i = 0; i < aSize; i++)
            {
                log("    " + (String)m_compileList.get(i), Project.MSG_INFO);
            }
            log("", Project.MSG_INFO);
            generateSourceFiles();
            compileSourceFiles();
        }

        if(null != m_sourcebase)
        {
            // Runs only over classes generated in this call. With an empty compile list, nothing
            // is moved.
            for(int i = 0; i < aSize; i++)
            {
                moveGeneratedFile(m_base, m_sourcebase, (String)m_compileList.get(i));
            }
        }
    }

    /**
     * Converts java the names of java classes  into an array of
     * vm class filenames of the type org/foo/bar.class. The input
     * string has comma separated values.
     *
     * @param theClassNames The names of java classes
     * @return              An array of vm class filenames
     */
    protected String[] getFilesFromClasses(final String theClassNames)
    {
        StringTokenizer aTokenizer = new StringTokenizer(theClassNames, ",");
        // StringTokenizer skips empty tokens, so "a.B,,c.D" yields two entries and an empty string
        // yields an empty array. For "org.foo.Bar", this gives "org/foo/Bar.class" with '/' as the
        // separator.
        String[] aSources = new String[aTokenizer.countTokens()];
        int aTokenCount = aTokenizer.countTokens();

        for(int i = 0; i < aTokenCount; i++)
        {
            String aTemp = aTokenizer.nextToken().trim();
            aTemp = aTemp.replace('.', File.separatorChar);
            aTemp = aTemp + ".class";

            aSources[i] = aTemp;
        }

        return aSources;
    }

    /**
     * Adds to the compile list every class whose generated servant, stub
     * or tie class is missing or out of date.
     */
    protected void scanDir(final File theSourceBase,
                           final String[] theFiles)
    {
        SourceFileScanner aSFS = new SourceFileScanner(this);

        File aDestDir = theSourceBase;

        // Source and destination are the same directory, so outdatedness is judged against
        // generated class files sitting beside the input classes.
        String[] aFiles = aSFS.restrict(theFiles, theSourceBase, aDestDir, new GnippamFileNameMapper());

        for(int i = 0; i < aFiles.length; i++)
        {
            String aClassName = aFiles[i].replace(File.separatorChar, '.');
            // "org/foo/Bar.class" becomes "org.foo.Bar". The text is cut at the last ".class".
            aClassName = aClassName.substring(0, aClassName.lastIndexOf(".class"));
            m_compileList.add(aClassName);
        }
    }

    /**
     * Generates the skeleton and stub files by the calling Main class in
     * gnippam.
     */
    private void generateSourceFiles()
            throws BuildException
    {
        Java aJava = (Java) getProject().createTask("java");

        aJava.setTaskName("gnippam");
        aJava.setClassname("com.iona.gnippam.Main");
        // Arguments run "-d base [-k] class...", with every outdated class passed to a single run.
        aJava.createArg().setValue("-d");
        aJava.createArg().setFile(m_base);
        if(m_skeletons)
        {
            aJava.createArg().setValue("-k");
        }

        final int aCompileCount = m_compileList.size();
        for(int i = 0; i < aCompileCount; i++)
        {
            aJava.createArg().setValue((String)m_compileList.get(i));
        }

        /* Ensure that the system classpath comes last
         */
        Path aPath = getClasspath(m_base);
        if(aPath != null)
        {
            aJava.setClasspath(aPath);
        }

        // Forked so Main runs in its own JVM with the classpath built below. A non-zero exit fails
        // the build.
        aJava.setFailonerror(true);
        aJava.setFork(true);

        aJava.execute();
    }

    /**
     * The stub and skel have been generated. Now they are compiled by
     * calling the Javac Task.
     *
     * @exception BuildException Something went wrong with the build
     */
    private void compileSourceFiles()
            throws BuildException
    {
        Javac aJavac = (Javac) getProject().createTask("javac");

        aJavac.setFailonerror(true);
        aJavac.setOptimize(m_optimize);
        aJavac.setDebug(m_debug);

        // An empty target string is treated as unset, so javac keeps its default.
        if((m_targetvm != null) && (m_targetvm.length()>0) ){
            aJavac.setTarget(m_targetvm);
        }

        Path aPath = new Path(getProject());
        aPath.setLocation(m_base);
        aJavac.setSrcdir(aPath);

        /* Ensure that the system classpath comes last
         */
        aPath = getClasspath(m_base);
        if(aPath != null)
        {
            aJavac.setClasspath(aPath);
        }

        // Only the generated Servant, Stub and Tie sources are compiled; other .java files under
        // the base are left alone.
        aJavac.setIncludes("**/_*_Servant.java, **/_*_Stub.java, **/_*_Tie.java");

        aJavac.execute();
    }

    /**
     * Get the Classpath to be used for this compilation.
     *
     */
    private Path getClasspath(final File theBaseDir)
    {
        // The base dir comes first so the classes just scanned resolve from there before any user
        // or system entry.
        Path aPath = new Path(this.project, theBaseDir.getAbsolutePath());

        if (m_classpath == null)
        {
            aPath.append(Path.systemClasspath);
        }
        else
        {
            // With a user classpath, Ant decides where the system classpath goes. addExisting
            // drops entries that do not exist.
            Path p = m_classpath.concatSystemClasspath();
            aPath.addExisting(p);
        }

        String aVM = Project.getJavaVersion();
        // The boot classpath is added only when Ant reports a Java version beginning with "1.2".
        if(aVM.startsWith("1.2"))
        {
            String aBootClassPath = System.getProperty("sun.boot.class.path");
            if(aBootClassPath != null)
            {
                aPath.addExisting(new Path(this.project, aBootClassPath));
            }
        }

        return aPath;
    }

    /**
     * The constructed source files are stored in the base directory.
     * The files are moved to the sourcebase
     */
    private void moveGeneratedFile(final File theSrcDir,
                                   final File theDestDir,
                                   final String theClassName)
            throws BuildException
    {
        String[] TYPES =
        {
            "_Servant.java",
            "_Stub.java",
            "_Tie.java"
        };

        for(int j = 0; j < TYPES.length; j++)
        {
            StringBuffer aBuffer = new StringBuffer();

            // "org.foo.Bar" gives "org/foo/_Bar_Servant.java" and its Stub and Tie siblings. A
            // class with no package gives "_Bar_Servant.java", because lastIndexOf returns -1.
            aBuffer.append(theClassName.substring(0,
                                                  theClassName.lastIndexOf('.') + 1).replace('.',
                                                                                             File.separatorChar));
            aBuffer.append("_");
            aBuffer.append(theClassName.substring(theClassName.lastIndexOf('.') + 1));
            aBuffer.append(TYPES[j]);

            File srcFile = new File(theSrcDir, aBuffer.toString());
            File destFile = new File(theDestDir, aBuffer.toString());

            try
            {
                log(ResourceManager.getFormattedString(CLASS, "moveGeneratedFile01",
                                                       new Object[] {srcFile.getAbsolutePath(),
                                                                     destFile.getAbsolutePath()}), Project.MSG_INFO);

                // The source is deleted only after a successful copy. Any IOException aborts the
                // build, leaving the remaining types unmoved.
                project.copyFile(srcFile, destFile);
                srcFile.delete();
            }
            catch(IOException e)
            {
                throw new BuildException(ResourceManager.getFormattedString(CLASS, "moveGeneratedFile02",
                                                                            new Object[] {srcFile, destFile}), e, location);
            }
        }
    }

    //----------------------------------------------------------------------
    // Private Classes
    //----------------------------------------------------------------------

    /**
     * This class is essentially a mapper which maps a class file onto the
     * servant, stub and tie class files generated for it.
     */
    private class GnippamFileNameMapper implements FileNameMapper
    {
        private GlobPatternMapper servantMapper;
        private GlobPatternMapper stubMapper;
        private GlobPatternMapper tieMapper;

        GnippamFileNameMapper()
        {
            servantMapper = new GlobPatternMapper();
            servantMapper.setFrom("*.class");
            servantMapper.setTo("_*_Servant.class");

            stubMapper = new GlobPatternMapper();
            stubMapper.setFrom("*.class");
            stubMapper.setTo("_*_Stub.class");

            tieMapper = new GlobPatternMapper();
            tieMapper.setFrom("*.class");
            tieMapper.setTo("_*_Tie.class");
        }

        /**
         * Null implementation.
         */
        public void setFrom(final String theFrom)
        {
            // do nothing
        }

        /**
         * Null implementation.
         */
        public void setTo(final String theTo)
        {
            // do nothing
        }

        /**
         * Returns potential target files for the given source file.
         */
        public String[] mapFileName(final String theName)
        {
            String[] aServantName = servantMapper.mapFileName(theName);
            String[] aStubName = stubMapper.mapFileName(theName);
            String[] aTieName = tieMapper.mapFileName(theName);

            // Files already named like generated output map to nothing, so the scanner never
            // treats a generated class as input.
            if ( aServantName != null &&
                 !theName.endsWith( "_Servant.class" ) &&
                 !theName.endsWith( "_Stub.class" ) &&
                 !theName.endsWith( "_Tie.class" ) )
            {
                // For "Bar.class" this gives "_Bar_Servant.class", "_Bar_Stub.class" and
                // "_Bar_Tie.class". The class is picked up when any one of them is missing or
                // older than it.
                return new String[]
                {
                    aServantName[ 0 ],
                    aStubName[ 0 ],
                    aTieName[ 0 ]
                };
            }
            else
            {
                return null;
            }
        }
    }
}
