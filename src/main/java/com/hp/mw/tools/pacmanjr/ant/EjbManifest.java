package com.hp.mw.tools.pacmanjr.ant;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.ClasspathDependencies;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;

/**
 * Description: This Ant task generates a MANIFEST.MF file
 * used to store meta information about this file (the archive),
 * its contents, and its relationship to other files.<p>
 *
 * Ant usage: <pre>&lt;!-- Create ejb manifest --&gt;
 *        &lt;ejbmanifest source="build/classes"/&gt;</pre>
 *
 * Parameters:
 *  <table border="1" cellpadding="2" cellspacing="0">
 *    <tr>
 *      <td valign="top"><b>Attribute</b></td>
 *      <td valign="top"><b>Description</b></td>
 *      <td align="center" valign="top"><b>Required</b></td>
 *    </tr>
 *    <tr>
 *      <td valign="top">source</td>
 *      <td valign="top">The source directory containing the java classes.</td>
 *      <td valign="top" align="center">Yes</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">classpath</td>
 *      <td valign="top">The classpath used to find the java classes.</td>
 *      <td valign="top" align="center">No</td>
 *    </tr>
 *    <tr>
 *      <td valign="top">destdir</td>
 *      <td valign="top">Location to create the MANIFEST.MF.</td>
 *      <td valign="top" align="center">Yes</td>
 *    </tr>
 *  </table>
 */
public class EjbManifest extends Task {
  
  /** The class this resource manager is initialized with */
  private static Class CLASS = EjbManifest.class;
  
  /** The source directory containing the java classes. */
  private File m_source;
  
  /** The classpath used to find the java classes. */
  private Path m_classpath;
  
  /** Location to create the MANIFEST.MF. */
  private File m_destdir;

  /**
   * Set method for the parameter <code>source</code>.
   *
   * @param source  The source directory containing the java classes.
   */
  public void setSource(File source) {
    m_source = source;
  }
  
  /**
   * Set the classpath to be used for this compilation.
   *
   * @param classpath an Ant Path object containing the compilation classpath.
   */
  public void setClasspath(Path classpath) {
    // Repeated classpath settings accumulate. The first Path is kept, and later ones are appended
    // to it rather than replacing it.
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
    // Each call adds a fresh nested element to the shared classpath, so several nested classpath
    // elements all end up in m_classpath.
    return m_classpath.createPath();
  }

  /**
   * Adds a reference to a classpath defined elsewhere.
   *
   * @param r a Reference object containing a reference to a path defined
   * elsewhere.
   */
  public void setClasspathRef(Reference r) {
    // The reference goes into a new nested element, so it adds to any classpath already set
    // instead of replacing it.
    createClasspath().setRefid(r);
  }

  /**
   * Set method for the parameter <code>destdir</code>.
   *
   * @param destdir  Location to create the MANIFEST.MF.
   */
  public void setDestdir(File destdir) {
    m_destdir = destdir;
  }

  /**
   * The main method of the task.
   *
   * @exception BuildException if errors occur
   */
  public void execute() throws BuildException {
    
    FileOutputStream outputFile = null;
    
    Manifest mf = new Manifest();
    setManifestVersion(mf.getMainAttributes());
    setManifestClassPath(mf.getMainAttributes());
    
    try {
      // With no destdir, a null parent makes File resolve MANIFEST.MF against the current
      // directory. Any existing MANIFEST.MF is overwritten.
      outputFile = new FileOutputStream(new File(m_destdir, "MANIFEST.MF"));
      mf.write(outputFile);
    } catch (IOException e) {
      throw new BuildException(ResourceManager.getFormattedString(
          CLASS, "execute02", new Object[]{(m_destdir != null ? m_destdir : new File("")).getAbsolutePath()}), e);
    } finally {
      try {
        if (outputFile != null) {
          outputFile.close();
        }
      } catch (IOException e) {
        // A failure to close only prints a message and does not fail the build, because the
        // manifest bytes were already handed to the unbuffered stream.
        System.out.println(ResourceManager.getString(CLASS, "execute03"));
      }
    }
    
  }
  
  /**
   * Sets the Manifest Version in case when
   * it wasn't specified.
   */
  private void setManifestVersion(Attributes attrs) {
    
    // An existing version is left untouched; only a missing one is set to "1.0".
    if (attrs.getValue(Attributes.Name.MANIFEST_VERSION) == null) {
      attrs.putValue(Attributes.Name.MANIFEST_VERSION.toString(), "1.0");
    }
    
  }
  
  /**
   * Sets the Manifest Class Path depending on
   * the beans classes and classpath.
   */
  private void setManifestClassPath(Attributes attrs)
      throws BuildException {
    
    // get the classpath string
    Path classpath = getClasspath();
    // This stays null when the classpath is empty, so ClasspathDependencies then receives null
    // rather than an empty list.
    ArrayList includedClasses = null;
    
    if (classpath.size() > 0) {
      String[] cps = classpath.list();
      includedClasses = new ArrayList(cps.length);
      for (int i = 0; i < cps.length; i++) {
        includedClasses.add(cps[i]);
      }
    }
    
    // get the classpath dependencies
    ClasspathDependencies cpd = null;
    try {
      cpd = new ClasspathDependencies(m_source.getAbsolutePath(), "java.", includedClasses);
    } catch(Exception e) {
      throw new BuildException(ResourceManager.getString(CLASS, "setManifestClassPath01"), e);
    }
    
    // create the manifest file
    if (cpd.getPaths().size() > 0) {
      log(ResourceManager.getString(CLASS, "setManifestClassPath02"), Project.MSG_INFO);
      StringBuffer out = new StringBuffer();
      for (Iterator i = cpd.getPaths().iterator(); i.hasNext();) {
        String path = (String) i.next();
        log("    " + path, Project.MSG_INFO);
        // Entries are joined with single spaces and leave a trailing one, e.g. "lib/a.jar
        // lib/b.jar ".
        out.append(path).append(" ");
      }
      attrs.putValue(Attributes.Name.CLASS_PATH.toString(), out.toString());
    }
    
    // show the orphans
    if (cpd.getOrphanClasses().size() > 0) {
      log(ResourceManager.getString(CLASS, "setManifestClassPath03"), Project.MSG_WARN);
      for (Iterator i = cpd.getOrphanClasses().iterator(); i.hasNext();) {
        String path = (String) i.next();
        log("    " + path, Project.MSG_WARN);
      }
    }
    
  }
  
  /**
   * Fetches the classpath to be used for this compilation.
   *
   * @return overridden classpath
   */
  private Path getClasspath() {
    // A fresh Path is built on each call, so m_classpath itself is never modified. Without a user
    // classpath, the system classpath is used as is.
    Path p = new Path(getProject());
    if (m_classpath == null) {
      p.append(Path.systemClasspath);
    } else {
      // addExisting drops entries that do not exist on disk.
      p.addExisting(m_classpath.concatSystemClasspath());
    }
    // on JDK 1.2 add sun.boot.class.path to the classpath
    if (Project.getJavaVersion().startsWith("1.2")) {
      String extra = System.getProperty("sun.boot.class.path");
      if (extra != null) {
        p.addExisting(new Path(getProject(), extra));
      }
    }
    return p;
  }

}
