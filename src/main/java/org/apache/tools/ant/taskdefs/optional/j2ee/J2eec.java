package org.apache.tools.ant.taskdefs.optional.j2ee;

import java.io.File;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Execute;
import org.apache.tools.ant.types.Commandline;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;

/**
 * A task for executing the J2EE compiler (hpejbc) from HP's RadPak
 * toolchain.
 * <p>
 * In order to run this Ant task, the RadPak installation directory must be
 * given by the <i>com.hp.product.home</i> system property, the <i>HP_HOME</i>
 * system property or the <i>com.hp.product.home</i> project property
 * (looked up in that order).
 * </p><p>
 * As the input of the hpejbc the 
 * {@link org.apache.tools.ant.taskdefs.optional.j2ee.J2eec#setCodebase codebase} 
 * attribute or one or
 * more nested
 * <font face="monospace">&lt;<a href="../types/fileset.html">fileset</a>&gt;</font>
 * elements may be used, but not both.
 * <br>If one or more filesets is given, all included files are passed to
 * hpejbc - (the task does no verification of them!).
 * <br>An optional nested element 
 * <font face="monospace">&lt;<a href="../types/classpath.html">classpath</a>&gt;</font>
 * may be placed into the task.
 * <br><i>Implementation note</i>: hpejbc is executed once for each input file.
 * </p>
 */
public class J2eec extends Task {

   private File m_codebase; // Single input file
   private Path m_classpath; // The classpath to use
   private String m_defaultifc; // Use 'local' or 'remote' interface by default 
   private File m_descriptordir; // Directory where the deployment descriptor is located
   // Filesets whose included files are processed one by one
   private Vector m_filesets = new Vector();
   private boolean m_jspcompiler; // Pass -jspcompiler to hpejbc
   private boolean m_keepgenerated; // Pass -keepgenerated to hpejbc
   private boolean m_keepproject; // Pass -keepproject to hpejbc
   private File m_outputdir;  // Directory where generated files are saved
   private File m_outputfile; // Only file to write the final content to (-outputfile)
   private String m_target; // Target hp is running on
   private boolean m_wdi; // Pass -wdi to hpejbc
   private File m_workingdir;
   private boolean m_verbose; // Generate output 
   private boolean m_failOnError;  // Issue a build exception if failed flag is returned by the hpejbc
   private boolean m_debug; // Add debugging markers to hpejbc
   private boolean m_optimize; // Pass -optimize to hpejbc
   private String m_targetVM; 
   private File m_ear;
   
   
   private File m_toolDir;
   private String m_taskname = "hp j2eec";

   /**
    * Process the codebase or the files of the filesets through hpejbc.
    * @exception BuildException if the installation directory is unknown,
    * the arguments are invalid or hpejbc fails.
    */
   public void execute() throws BuildException 
   {
      //Look for the system property
      String rootDir = System.getProperty("com.hp.product.home");     
      
      //Look for the HP_HOME system property
      if (rootDir == null)  
      {
         rootDir = System.getProperty("HP_HOME");
      }
      
      //Look for ant-property
      if (rootDir == null)
      {
          // The project property is only the last fallback; either system property takes
          // precedence over it.
          rootDir = getProject().getProperty("com.hp.product.home");
      }
      
      //In case the installation directory is not known
      if(rootDir == null)
      {
          throw new BuildException("The system property 'com.hp.product.home' must be set to the HP RadPak installation directory");
      }
              
      //Store hpejbc-location   
      m_toolDir = new File(rootDir);
      
             
      // Validation runs only after the installation directory is found, so a missing directory is
      // reported before any attribute error. It also guarantees exactly one source: either the
      // codebase block or the fileset loop does work, never both.
      validateArguments();
      if(m_codebase != null)
      {
         if(m_outputfile != null)
         {
            processFile(m_codebase,m_outputfile);
         }
         else if(m_outputdir !=null)
         {
            // The output keeps the input's base name inside outputdir. For example, outputdir
            // "gen" and codebase "a/x.jar" give "gen/x.jar", which is passed as -outputfile.
            processFile(m_codebase,new File(m_outputdir, m_codebase.getName()));
         }
         else 
         {
            processFile(m_codebase,null);
         }
      }
      
      for (int i=0; i<m_filesets.size(); i++) 
      {
         FileSet fs = (FileSet) m_filesets.elementAt(i);
         DirectoryScanner ds = fs.getDirectoryScanner(getProject());
         String[] files = ds.getIncludedFiles();
         for(int j=0;j<files.length;j++)
         {
            // The scanner returns paths relative to the fileset's base directory, so they are
            // resolved against it here.
            File inputFile = new File(ds.getBasedir(), files[j]);
            if (m_outputdir != null)
            {
                // Only the base name is kept, so files with the same name in different
                // subdirectories of a fileset map to the same output path.
                processFile(inputFile, new File(m_outputdir, inputFile.getName()));
            } 
            else 
            {
                processFile(inputFile,null);
            }  
         }
      }
   }   

   //Nested add-methods:
   public void addFileset(FileSet fs) 
   {
      m_filesets.addElement(fs);
   }

   /**
    * The codebase attribute
    */
   public void setCodebase(File codebase) 
   {
      this.m_codebase = codebase;
   }

   /**
    * Append to the existing classpath, if any.
    */
   public void setClasspath(Path classpath) 
   {
      if (this.m_classpath == null)
      {
         this.m_classpath = classpath;
      }
      else
      {
         // Repeated calls accumulate paths rather than replacing the earlier classpath.
         this.m_classpath.append(classpath);
      }
   }

   /** Set the classpath to be used for this compilation. */
   public Path createClasspath() 
   {
      if (m_classpath == null) 
      {
         // The path is created lazily, so setClasspath, createClasspath and setClasspathRef all
         // add to the same classpath.
         m_classpath = new Path(super.project);
      }
      return m_classpath.createPath();
   }
   
   /**
    * Adds a reference to a classpath defined elsewhere.
    */
   public void setClasspathRef(Reference r) 
   {
       // The reference goes on a new nested element, so the referenced path is added to any
       // classpath already given rather than replacing it.
       createClasspath().setRefid(r);
   }

   public void setDebug(boolean debug) 
   {
      m_debug = debug;
   }
   
   public void setDefaultifc(String defaultifc)
   {
      this.m_defaultifc = defaultifc;
   }
   
   public void setDescriptordir(File descriptordir)
   {
      this.m_descriptordir = descriptordir;
   }
         
   public void setEarfile(File ear)
   {
      this.m_ear = ear;      
   }
   
   public void setFailonerror(boolean failOnError)
   {
      this.m_failOnError = failOnError;
   }
   
   public void setJspcompiler(boolean jspcompiler)
   {
      this.m_jspcompiler = jspcompiler;
   }
   
   public void setKeepgenerated(boolean keepgenerated)
   {
      this.m_keepgenerated = keepgenerated;
   }

   public void setKeepproject(boolean keepproject)
   {
      this.m_keepproject = keepproject;
   }
     
   public void setOptimize(boolean optimize)
   {
      this.m_optimize = optimize;
   }

   public void setOutputdir(File outputdir)
   {
      this.m_outputdir = outputdir;
   }
   
   public void setOutputfile(File outputfile)
   {
      this.m_outputfile = outputfile;
   }
   
   public void setTarget(String target)
   {
      this.m_target = target;
   }
   
   
   /*
   * Sets the value passed to hpejbc with the -targetvm option.
   */
   public void setTargetvm(String targetVM)
   {
      this.m_targetVM = targetVM;
   }
      
   public void setWdi(boolean wdi)
   {
      this.m_wdi = wdi;
   }
   
   public void setVerbose(boolean verbose)
   {
      this.m_verbose = verbose;
   }
   
   public void setWorkingdir(File workingdir)
   {
      this.m_workingdir = workingdir;
   }
      
   /*
    * ANT-SPECIFIC 
    */

   /**
    * Checks the combination of the task attributes.
    *
    * @exception BuildException If the arguments isn't acceptable.
    */
   private void validateArguments() throws BuildException 
   {
      // Exactly one source is accepted: no source and both sources are both rejected.
      if ((m_codebase == null && m_filesets.size() == 0) 
      || (m_codebase != null && m_filesets.size() > 0)) 
      {
         throw new BuildException("specify one source - a codebase or one or "
               + "more filesets");
      }
      
      // Each fileset file is a separate hpejbc run, so a single outputfile would be named as the
      // target of every run.
      if (m_filesets.size() > 0 && m_outputfile != null) 
      {
         throw new BuildException("cannot concatenate multiple files into a "
               + "single file");
      }
      
      if (m_outputfile != null && m_outputdir != null)
      {
         throw new BuildException("only one of outputfile and outputdir may be set");
      }

      //Target and defaultifc
      if ((this.m_target != null) 
      && !(this.m_target.equals("tes")) && !(this.m_target.equals("hpas")))
      {
         throw new BuildException("target value must be 'tes' or 'hpas'");
      }

      if ((this.m_defaultifc != null) 
      && !(this.m_defaultifc.equals("local")) && !(this.m_defaultifc.equals("remote")))
      {
         throw new BuildException("defaultifc value must be 'local' or 'remote'");
      }

   }

  /*
   * HP-SPECIFIC
   */

  /**
   * Process a file through the hpejbc tool
   */
  private void processFile(File in, File out) 
  {
		 
      String destName = "";
      Commandline hpRun = new Commandline();
           
      int ifcs = -1;

      //Add location for binary
      hpRun.setExecutable(m_toolDir + File.separator + "bin" + File.separator
      + "hpejbc");
		
      //Check options
      if(m_classpath != null)
      {
         hpRun.createArgument().setValue("-classpath");
         hpRun.createArgument().setPath(m_classpath);
      }
		
      if(m_descriptordir != null)
      {
         hpRun.createArgument().setValue("-descriptordir");
         hpRun.createArgument().setFile(m_descriptordir);
      }
	   else
      {
         //Default is the location of the file!
         hpRun.createArgument().setValue("-descriptordir");
         // Without descriptordir, the directory containing the input file is passed instead, so
         // -descriptordir is always on the command line.
         hpRun.createArgument().setFile(in.getParentFile());
	   }

  	    
      if(m_debug)
      {
         hpRun.createArgument().setValue("-debug");
      }
  	    
   	// The failonerror setting is both passed to hpejbc and used below to decide what a nonzero
   	// exit code does.
   	if(m_failOnError)
	   {
	      hpRun.createArgument().setValue("-failonerror");
	   }
	
      if(m_jspcompiler)
      {
         hpRun.createArgument().setValue("-jspcompiler");
      }
	
      if(m_keepgenerated)
      {
         hpRun.createArgument().setValue("-keepgenerated");
      }

  	    
      if(m_keepproject)
  	   {
         hpRun.createArgument().setValue("-keepproject");
      }
	
   	if(m_optimize)
	   {
         hpRun.createArgument().setValue("-optimize");
      }
      
      if(m_wdi)
      {
         hpRun.createArgument().setValue("-wdi");
      }
	
      if(m_verbose)
      {
         hpRun.createArgument().setValue("-verbose");
      }
	
      if (m_target != null && !m_target.equals(""))
      {
         hpRun.createArgument().setValue("-target");
         hpRun.createArgument().setValue(m_target);
      }
		
      if (m_targetVM != null && !m_targetVM.equals(""))
      {
         hpRun.createArgument().setValue("-targetvm");
         hpRun.createArgument().setValue(m_targetVM);
      }
		
      if (m_defaultifc != null && !m_defaultifc.equals(""))
      {
         hpRun.createArgument().setValue("-defaultifc");
         hpRun.createArgument().setValue(m_defaultifc);
      }

      if (m_ear != null && !m_ear.equals(""))
      {
         hpRun.createArgument().setValue("-ear");
         hpRun.createArgument().setFile(m_ear);
      }

      //Set options done ==> Add final fragment
      if (out != null)
      {
         hpRun.createArgument().setValue("-outputfile");
         hpRun.createArgument().setFile(out);
		}

      //Add input file
      hpRun.createArgument().setFile(in);
      int result = 0;
      
      try
      {
         //Execute with console output..
         log("hpejbc command-line:\n" + hpRun, Project.MSG_INFO);
         Execute exe = new Execute();
         exe.setAntRun(getProject());
         exe.setNewenvironment(true);
         exe.setWorkingDirectory(m_workingdir);
         exe.setCommandline(hpRun.getCommandline());
         result = exe.execute();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         throw new BuildException("Unable to complete generation.", ex);
      }
      
      // A nonzero exit code fails the build only when failonerror is set; otherwise it is logged
      // as a warning and processing continues with the next file.
      if (result != 0) 
      {
 
         //Take care of the return result!
         if (m_failOnError)
         {
            throw new BuildException("hpejbc execution failed!");
         }
         else
         {
            log("WARNING: hpejbc execution failed!", Project.MSG_WARN);
         }
      }
  }  
}
