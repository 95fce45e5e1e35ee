package com.hp.mwlabs.tools.pacman.ant;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Class to copy a resource from the class path into a file,
 * optionally preceded by up to two prepended lines.
 */
public class CopyFromClassPath extends Task {


    // Private instance variables related to the task attributes ////
    private String prepend1;
    private String prepend2;
    private String classPathRef;
    private String fileSystemPathRef;
    
    
    
    ///////// Setters  ////////////////////////////////////////////////
    
    public void setPrepend1(String prepend1) {
	this.prepend1 = prepend1;
    }

    public void setPrepend2(String prepend2) {
	this.prepend2 = prepend2;
    }

    public void setClassPathFile(String classPathRef) {
	this.classPathRef = classPathRef;
    }
    
    public void setTargetFile(String fileSystemPathRef) {
	this.fileSystemPathRef = fileSystemPathRef;
    }
   

    /**
     * Method invoked to execute this task.this task copies from
     * the java classpath to the file system.
     *
     * @exception org.apache.tools.ant.BuildException 
     */
    public void execute()
            throws BuildException {
        // Any Exception from the copy is printed and rethrown as a BuildException carrying this
        // task's location, so Ant fails the build at this element.
        try {
	    // attempt to create a file in the file system called fileSystemPathRef and contains
	    // the contents of the resource on the classpath (classPathRef)
	    copyResourceToFileSystem(classPathRef,fileSystemPathRef);
	}
	catch( Exception e ) {
	    // print the stack trace to the console
	    e.printStackTrace();
	    // Rethrow a BuildException with the same message.   
	    throw new org.apache.tools.ant.BuildException(e.toString(), location);
	}
    }
    // execute




    /**
     * Method that copies a class path resource to a file (output stream)
     */
    public void copyResourceToFileSystem( String classpathRef, String fileSystemRef ) 
	throws IOException {

	// The resource is resolved against this class, so a name without a leading "/" is looked up in
	// this class's package.
	Class c = CopyFromClassPath.class;

	int readByte = 0;

	InputStream is = c.getResourceAsStream(classpathRef);

	// Building and logging the message sit in their own try, so a failure there never stops the
	// copy.
	try {
	    String message = ResourceManager.getString(CopyFromClassPath.class, "Copying_") + classpathRef + " " + ResourceManager.getString(CopyFromClassPath.class, "_to_") + fileSystemRef;

	    log(message);
	}
	catch(Exception e) {
	    // logging failures are ignored
	}
	
	// A resource that is not found returns quietly: no target file is created or truncated.
	if( is == null )
	    return;

	// An existing target file is overwritten from the start.
	FileOutputStream os = null;
	try {
	os = new FileOutputStream(fileSystemRef);

	String newLine = "\n";

	// Prepended lines come before the resource bytes, each ended by "\n" on every platform and
	// encoded with the default charset.
	if (prepend1 != null) {
	    os.write(prepend1.getBytes());
	    os.write(newLine.getBytes());
	}

	if (prepend2 != null) {
	    os.write(prepend2.getBytes());
	    os.write(newLine.getBytes());
	}
		    
	
	boolean keepFlag = true;
	
	while( keepFlag ) {
	    try {
		readByte = is.read();
	    }
	    catch( Exception e ) {
		keepFlag = false;
		throw new IOException(e.toString());
	    }
	    
	    // continue until you hit the eof byte
	    if( readByte == -1 ) {
		keepFlag = false;
		continue;
	    }
	    
	    os.write(readByte);
	}
	
	
	}
	finally {
	    try {
		if (os != null)
		    os.close();
	    }
	    finally {

		is.close();
	    }
	}
    }

}
