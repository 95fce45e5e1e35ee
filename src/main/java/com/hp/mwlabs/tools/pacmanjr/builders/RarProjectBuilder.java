package com.hp.mwlabs.tools.pacmanjr.builders;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.GenerationException;

import java.io.File;
import java.util.Properties;

/**
 * A <code>ProjectBuilder</code> extension for
 * Resource Adapter Archive projects.
 */
public class RarProjectBuilder extends ProjectBuilder {
  /** Class reference for localization purposes. **/
  private static Class CLASS = RarProjectBuilder.class;
  private final String DEPLOYMENT_DESCRIPTOR = new StringBuffer()
    .append("META-INF")
    .append(File.pathSeparator)
    .append("ra.xml").toString();

  /**
   * Creates a <code>RarProjectBuilder</code>.
   * <p>
   * This method is invoked indirectly via calls to the static method
   * <code>ProjectBuilder.newProjectBuilder()</code>.
   *
   * @param config          The configuration (<code>java.util.Properties</code>) data for this
   *                        <code>ProjectBuilder</code> instance.
   * @param deploymentDescriptor
   *                        The ra.xml <code>CommonFile</code> of the project.
   * @param sourceDirectory The source directory containing the project components.
   * @throws GenerationException
   *                        if the base <code>ProjectBuilder</code> cannot be initialized.
   *
   */
  RarProjectBuilder(Properties config, CommonFile deploymentDescriptor, CommonDir sourceDirectory)
    throws GenerationException {
    // The implicit super() call has already canonicalized java.io.tmpdir and created the event
    // handler. m_buildXmlFile stays unset because no Ant project is built.
    m_config = config;
    m_deploymentDescriptor = deploymentDescriptor;
    m_source = sourceDirectory;
  }

  /**
   * Implements the interface definition provided by <code>ProjectBuilder</code>.
   * <p>
   * Only logs a message; nothing is built for RAR projects.
   *
   * @throws  GenerationException
   *                        never thrown by this implementation.
   */
  public void build() throws GenerationException {
    // The message reaches the generation listeners through ProjectBuilder.log; nothing is written
    // to disk.
    log(ResourceManager.getString(CLASS, "build01"));
  }
}
