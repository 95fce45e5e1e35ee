/*
 * Deploys one archive file, plus every file matched by nested filesets, to a server through a
 * JMXDeploymentManager, with no credentials. execute deploys the jar file first and then each
 * fileset's included files, calling containedDeployment once per path. containedDeployment creates
 * the manager from host and port, registers a listener that turns the manager's action events into
 * Ant log lines, progress marks or a BuildException, and then calls deploy. Attributes are read
 * when each deployment runs, so they must be set before execute.
 */
package com.hp.mwlabs.tools.pacman.ant;

import com.hp.mwlabs.tools.pacman.deployment.JMXDeploymentManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 *<P>This is an ant task for deploying archives to a server through
 *a JMX deployment manager.</P>
 */ 

public class NetActionDeploy  extends Task {
  /**
   * Holds the FileSet objects added for nested fileset elements, in the order they appear; they
   * are cast back to FileSet in execute.
   */
  private LinkedList filesets = new LinkedList();

  private String m_URI;
  private String m_host;
  /**
   * Default port when none is set; it is handed to the manager constructor.
   */
  private int m_port=2000;
  private File m_deploymentDescriptor=null;
  private String m_mimeType="application/zip";
  private File m_jarFile = null;
  /**
   * A JMX ObjectName pattern with a wildcard domain; it is passed unchanged to deploy and named in
   * the log line.
   */
  private String m_serviceName="*:name=kernel.j2ee-partition,type=as.j2ee";

  /**
   * Sets zero or more nested FileSet instances.
  */
  public void addFileset (FileSet set) {
    filesets.add (set);
  }

  public void setURI( String str ) {
    m_URI=str;
  }
  public void setHost( String str ) {
    m_host=str;
  }

  public void setPort( int port ) {
    m_port=port;
  }

  public void setDeploymentDescriptor( File descriptorFile ) {
    m_deploymentDescriptor = descriptorFile;
  }

  public void setMimeType( String type ) {
    m_mimeType = type;
  }

  public void setJarFile( File jarFile ) {
    m_jarFile=jarFile;
  }

  public void setServiceName( String name ) {
    m_serviceName=name;
  }


  /**
   * Each call creates its own manager and listener for one file; any Throwable thrown inside the
   * try becomes a BuildException carrying the original as its cause.
   */
  private void containedDeployment( String file ) throws BuildException {
    try {
      String personalizationdescriptor = null;      
      if( m_deploymentDescriptor != null ) {
	if( m_deploymentDescriptor.exists() )
	  personalizationdescriptor = m_deploymentDescriptor.getAbsolutePath();
      }
      

      log( ResourceManager.getString(NetActionDeploy.class, "Deploying_") + file + " " + ResourceManager.getString(NetActionDeploy.class, "_to_") + m_serviceName + " " + ResourceManager.getString(NetActionDeploy.class, "_on_") + m_host );
 
      
      // Only host and port are given, so this task never sends a user name, password or auth
      // string.
      JMXDeploymentManager tool = new JMXDeploymentManager(m_host, m_port );      
      // IDs 1, 2, 3 and 4 are logged; 5 prints "#" with no newline as a progress mark, and 6 ends
      // that line and then logs the command.
      tool.addActionListener( new ActionListener() {
	    public void actionPerformed( ActionEvent evt ) {
	      int ID = evt.getID();
	      switch( ID ) {
	      case 1:
		log( evt.getActionCommand() );
		break;
	      case 2:
		log( evt.getActionCommand() );
		break;
	      case 3:
		log( evt.getActionCommand() );
		break;
	      case 5:
		System.out.print("#");
		break;
	      case 4:
		log( evt.getActionCommand()  );	
		break;

	      case 6:
		System.out.println("");
		log( evt.getActionCommand() );

		break;
	      case 7:
		int i = evt.getModifiers();
		// Only modifiers of exactly HTTP_OK count as success; any other value throws with the command
		// and modifiers in the message.
		if( i == HttpURLConnection.HTTP_OK )
		  log( ResourceManager.getString(NetActionDeploy.class, "Remote_Deployment_Complete!" ) );
		else {
		  Exception e = new Exception();
		throw new BuildException(ResourceManager.getString(NetActionDeploy.class, "Remote_Deployment_failed_with_") + evt.getActionCommand() + " " + evt.getModifiers(),e);
		}
		break;
	      // Any ID other than 1 to 7 fails the build, naming the command and modifiers.
	      default:
		Exception e = new Exception();
		throw new BuildException(ResourceManager.getString(NetActionDeploy.class, "Remote_Deployment_failed_with_") + evt.getActionCommand() + " " + evt.getModifiers(),e);		
	      }
	    }
	  });
      
      // m_URI is null unless setURI was called, and it is passed through unchanged.
      tool.deploy( file, m_URI, m_serviceName );

    }
    catch( Throwable t ) {
      throw new BuildException(ResourceManager.getString(NetActionDeploy.class, "Problem" ),t);
    }
    
    
    
  }


  /**
   * Runs the task
   *
   * @exception org.apache.tools.ant.BuildException 
   */

  public void execute() throws BuildException {
    log( ResourceManager.getString(NetActionDeploy.class, "Beginnning_Server_Deployment..." ) );  
    
    // The single jar file, when set, is deployed before any fileset.
    if( m_jarFile != null )
      containedDeployment( m_jarFile.getAbsolutePath() );

    
    int i;
    
    // Filesets are processed in the order they were added.
    Iterator e= filesets.iterator();
    String[] sources = null;    
    
    while( e.hasNext() ) {
      
      FileSet current = (FileSet)e.next();
      
      // getIncludedFiles gives names relative to the fileset's base directory, so each is resolved
      // against it.
      DirectoryScanner scanner = current.getDirectoryScanner(project);
      
      
      
      scanner.getBasedir();
      
      
      sources = scanner.getIncludedFiles();    
      
      for( i=0; i < sources.length; i++ ) { 
	
	containedDeployment( new File( scanner.getBasedir(), sources[i] ).getAbsolutePath() );
      }   
      
      // Logged after each fileset's files, so it appears once per fileset and not at all when no
      // fileset was given.
      log( ResourceManager.getString(NetActionDeploy.class, "Server_Deployment_Complete." ) );
    }
    
  } // execute


}
