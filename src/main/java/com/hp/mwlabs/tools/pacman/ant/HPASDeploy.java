/*
 * Deploys one archive file, plus every file matched by nested filesets, to a server by handing
 * each path to a JMXDeploymentManager. execute visits the jar file first and then each fileset's
 * included files, calling containedDeployment once per file. containedDeployment builds the
 * manager, adding credentials when an auth string or user name is set, and attaches a listener
 * that turns the manager's action events into Ant log lines, progress marks or a BuildException.
 * Every attribute must be set before execute runs, because each deployment reads the fields at
 * that moment.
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
 *a JMX deployment manager, optionally with user name and password
 *or an authentication string.</P>
 */ 

public class HPASDeploy  extends Task {
  /**
   * Holds the FileSet objects Ant passes for each nested fileset element, in the order they
   * appear; execute casts each one back to FileSet.
   */
  private LinkedList filesets = new LinkedList();

  private String m_URI=null;
  private String m_host;
  /**
   * Used when no port attribute is given; both manager constructors receive it.
   */
  private int m_port=2000;
  private File m_jarFile=null;
  /**
   * A JMX ObjectName pattern with a wildcard domain; it is passed unchanged to deploy and also
   * shown in the log line.
   */
  private String m_serviceName="*:name=kernel.j2ee-partition,type=as.j2ee";
  private String m_password;
  private String m_username;
  /**
   * When non-null, this string is sent as the credential string exactly as given and overrides
   * user name and password.
   */
  private String m_authstring;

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
 
  public void setJarFile( File jarFile ) {
    m_jarFile=jarFile;
  }

  public void setServiceName( String name ) {
    m_serviceName=name;
  }

  /**
   * Builds a new manager for every file, so each archive gets its own connection and listener;
   * anything thrown inside the try is wrapped in a BuildException whose cause is the original.
   */
  private void containedDeployment( String file ) throws BuildException {
    try {
      log( ResourceManager.getString(HPASDeploy.class, "Deploying_") + file + " " + ResourceManager.getString(HPASDeploy.class, "_to_") + m_serviceName + " " + ResourceManager.getString(HPASDeploy.class, "_on_") + m_host );
 
      
      boolean useDefault = false;
      String useName=null;
      // For example, user name "admin" with no password gives "UserName=admin,Password=", with an
      // empty password value.
      if( m_authstring == null ) {
	if( m_username != null ) {
	  useDefault = true;
	  useName = "UserName=" + m_username;
	  useName += ",Password=";
	  if( m_password != null )
	    useName += m_password;

	}
      }
      else {
	useName = m_authstring;
	useDefault = true;
      }

      JMXDeploymentManager tool=null;

      // Credentials are passed only when an auth string or a user name was set; otherwise the
      // two-argument constructor is used.
      if( useDefault ) {

	tool = new JMXDeploymentManager(m_host, m_port, useName );
      }
      else
      tool = new JMXDeploymentManager(m_host, m_port );

      // IDs 1, 2, 3 and 4 are logged as they are; 5 prints "#" with no newline as a progress mark,
      // and 6 ends that line before logging.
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
		int modifiers = evt.getModifiers();
		// Only modifiers of exactly HTTP_OK count as success; any other value throws with the command
		// and modifiers in the message.
		if( modifiers == HttpURLConnection.HTTP_OK )
		  log( ResourceManager.getString(HPASDeploy.class, "Remote_Deployment_Complete!" ) );
		else {
		  Exception e = new Exception();
		throw new BuildException(ResourceManager.getString(HPASDeploy.class, "Remote_Deployment_failed_with_") + evt.getActionCommand() + " " + evt.getModifiers(),e);
		}
		break;
	      // Any event ID outside 1 to 7 fails the build, with the command and modifiers in the
	      // message.
	      default:
		Exception e = new Exception();
		throw new BuildException(ResourceManager.getString(HPASDeploy.class, "Remote_Deployment_failed_with_") + evt.getActionCommand() + " " + evt.getModifiers(),e);		
	      }
	    }
	  });
      

      
      // m_URI stays null unless setURI was called, and it is passed on as it is.
      tool.deploy( file, m_URI, m_serviceName );


    }
    catch( Throwable t ) {
      throw new BuildException(ResourceManager.getString(HPASDeploy.class, "Problem" ),t);
    }

    

  }
  /**
   * Runs the task
   *
   * @exception org.apache.tools.ant.BuildException 
   */
  public void execute() throws BuildException {

    log( ResourceManager.getString(HPASDeploy.class, "Beginnning_Server_Deployment..." ) );  
    
    // When both a jar file and filesets are given, the jar is deployed first.
    if( m_jarFile != null )
      containedDeployment( m_jarFile.getAbsolutePath() );
    
    int i;
    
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
      
      // Logged once per fileset after its files, so a run with only a jar file never logs this
      // line.
      log( ResourceManager.getString(HPASDeploy.class, "Server_Deployment_Complete." ) );
    } 
  } // execute



  public String getPassword() {
    return m_password;
  }
  
  /**
   * Used only when a user name is set and no auth string is given.
   */
  public void setPassword(String m_password) {
    this.m_password = m_password;
  }
  
  public String getUsername() {
    return m_username;
  }
  
  public void setUsername(String m_username) {
    this.m_username = m_username;
  }

  public String getAuthstring() {
    return m_authstring;
  }

  public void setAuthstring(String m_authstring) {
    this.m_authstring = m_authstring;
  }

}
