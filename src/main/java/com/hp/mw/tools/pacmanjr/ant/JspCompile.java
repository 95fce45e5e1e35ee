package com.hp.mw.tools.pacmanjr.ant;

import com.hp.mw.common.lang.ApplicationException;
import com.hp.mwlabs.j2ee.containers.servlet.jsp.JspProcessor;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.MatchingTask;

/**
    This class compiles JSP pages using the JspProcessor.
 */

public class JspCompile extends MatchingTask
{
    //////////////////////////////////////////////////////////////////////////
    // Class Attributes
    //////////////////////////////////////////////////////////////////////////

    /** The class object for this object                    */

    static private Class CLASS = JspCompile.class;

    //////////////////////////////////////////////////////////////////////////
    // Instance Attributes
    //////////////////////////////////////////////////////////////////////////

    /** The codebase used to build the context URL           */

    private File m_codebase;


    /**
    * The directory holding the JSP pages, also used as the output directory.
    */
    private File m_workingdir;

    /**
    * The output file.
    */
    private File m_outputfile;


    /**
    * Indicates whether source should be compiled with debug information;
    * defaults to <code>false</code>.
    */
    private boolean m_debug;

    /**
    * Indicates whether generated files should be kept;
    * defaults to <code>false</code>.
    */

    private boolean m_keepgenerated;

    /**
    * Indicates whether source should be compiled with project files;
    * defaults to <code>false</code>.
    */

    private boolean m_keepproject;

    /**
    * Indicates whether source should be compiled with optimization;
    * defaults to <code>false</code>.
    */

    private boolean m_optimize;

    /**
    * Indicates whether source should be compiled with messages;
    * defaults to <code>false</code>.
    */

    private boolean m_verbose;

    //////////////////////////////////////////////////////////////////////////
    // Instance Methods
    //////////////////////////////////////////////////////////////////////////

    //-----------------------------------------
    // Attribute Methods
    //-----------------------------------------

    /**
    * Sets the fully qualified name of the file containing the codebase
    */

    public void setCodebase(final File theCodebase)
    {
        m_codebase = theCodebase;
    }

    /**
    * Returns the fully qualified name of the file containing the codebase
    */

    public File getCodebase()
    {
        return m_codebase;
    }

    /**
    * Sets the debug attribute.
    */

    public void setDebug(final boolean theDebug)
    {
        m_debug = theDebug;
    }

    /**
    * Sets the keepgenerated attribute.
    */

    public void setKeepgenerated(final boolean theKeepgenerated)
    {
        m_keepgenerated = theKeepgenerated;
    }

    /**
    * Sets the keepproject attribute.
    */

    public void setKeepproject(final boolean theKeepproject)
    {
        m_keepproject = theKeepproject;
    }

    /**
    * Sets the optimize attribute.
    */

    public void setOptimize(final boolean theOptimize)
    {
        m_optimize = theOptimize;
    }

    /**
    * Sets the verbose attribute.
    */

    public void setVerbose(final boolean theVerbose)
    {
        m_verbose = theVerbose;
    }

    /**
    * Sets the name of the directory where the jspc compiler will store
    * the intermediate and the output java files.
    */

    public void setWorkingdir(final File theWorkingdir)
    {
        m_workingdir = theWorkingdir;
    }

    /**
    * Gets the name of the directory where the jspc compiler will store
    * the intermediate and the output java files.
    */

    public File getWorkingdir()
    {
        return m_workingdir;
    }

    /**
    * Sets the output file.
    */

    public void setOutputfile(final File theOutputfile)
    {
        m_outputfile = theOutputfile;
    }

    /**
    * Gets the output file.
    */

    public File getOutputfile()
    {
        return m_outputfile;
    }


    //-----------------------------------------
    // Task Methods
    //-----------------------------------------

    /**
    * Compiles the JSP files found in the working directory, using the
    * contextURL built from the codebase.
    */

    public void execute()
        throws BuildException
    {
        String[] aParams = new String[8];

        // Slots 0 to 2 and 4 to 7 are the same for every page. Slot 3 is overwritten with each
        // page in turn.
        aParams[0] = "-contextURL";
        aParams[1] = "file://" + getCodebase().toString();
        aParams[1] = aParams[1].replace('\\', '/');
        aParams[2] = "-page";
        aParams[4] = "-keepXml";
        aParams[5] = "-keepJava";
        aParams[6] = "-o";
        // The working dir is wrapped in slashes, so "build\jsp" gives "/build/jsp/". It must be
        // set, since it is also the scan root.
        aParams[7] = "/" + getWorkingdir().toString() + "/";
        aParams[7] = aParams[7].replace('\\', '/');

        // The task's include and exclude patterns choose which pages under the working dir are
        // compiled.
        DirectoryScanner ds = getDirectoryScanner(getWorkingdir());
        String[] aIncludedFiles = ds.getIncludedFiles();

        for (int i=0; i<aIncludedFiles.length; i++)
        {
            log (ResourceManager.getFormattedString(CLASS, "execute01", new Object [] {aIncludedFiles[i].toString()}),
                 Project.MSG_VERBOSE);
            // The page path is relative to the working dir with a leading slash, so "sub\a.jsp"
            // gives "/sub/a.jsp".
            aParams[3] = '/' + aIncludedFiles[i].toString();
            aParams[3] = aParams[3].replace('\\', '/');

            try
            {
                new JspProcessor(aParams).execute();
            }
            catch (ApplicationException e)
            {
                // The first failing page aborts the build, and later pages are not processed.
                throw new BuildException (ResourceManager.getString(CLASS, "execute02"), e);
            }
        }

    }
}
