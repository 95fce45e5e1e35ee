package com.hp.mw.tools.pacmanjr.ant;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.toplink.BeanMetaDataImpl;
import com.hp.mwlabs.tools.pacmanjr.util.DTDResolver;
import com.webgain.integrator.internal.ejb.cmp.api.PersistenceManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.ant.AntClassLoader;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Javac;
import org.apache.tools.ant.types.Path;
import org.w3c.dom.Document;

/**
 * Ant task that generates a CMP bean implementation through the persistence
 * manager and compiles it.
 */
public class Toplink extends Task
{
	/**
	 * Resolved once and used as the key for every ResourceManager message lookup in this task.
	 */
	private static Class CLASS = Toplink.class;

	private Path m_descriptor;
	private Path m_srcdir;
	private String m_beanname;
	private boolean m_keepgenerated;
	private boolean m_debug;
	private boolean m_optimize;
	private String m_targetvm;
	/**
	 * Appended to the concrete bean class name. compileSource selects the files to compile by this
	 * same suffix.
	 */
	private String m_suffix = "_Wdi_Cmp";
	private String m_implFilename;



	public void setDescriptor(Path descriptor)
	{
		m_descriptor = descriptor;
	}



	public void setSrcdir(Path srcdir)
	{
		m_srcdir = srcdir;
	}



	public void setBeanname(String beanname)
	{
		m_beanname = beanname;
	}



	public void setKeepgenerated(boolean keepgenerated)
	{
		m_keepgenerated = keepgenerated;
	}



	public void setDebug(boolean debug)
	{
		m_debug = debug;
	}



	public void setOptimize(boolean optimize)
	{
		m_optimize = optimize;
	}



	public void setTargetvm(String targetvm)
	{
		m_targetvm = targetvm;
	}



	public void setSuffix(String suffix)
	{
		m_suffix = suffix;
	}



	/**
	 * Generates the implementation source, compiles it and, unless asked to
	 * keep it, deletes the generated source file.
	 *
	 * @exception BuildException
	 */
	public void execute() throws BuildException
	{
		// Order matters: generateSource sets m_implFilename, which the delete below relies on.
		generateSource();
		compileSource();
		if (!m_keepgenerated)
			(new File(m_implFilename)).delete();
	}



	/**
	 * Writes the bean implementation source into the source tree.
	 *
	 * @exception BuildException
	 */
	private void generateSource() throws BuildException
	{
		AntClassLoader loader = new AntClassLoader(getProject(), m_srcdir);
		BeanMetaDataImpl impl = new BeanMetaDataImpl(m_beanname, getDescriptorDoc(), loader);
		// For example, concrete class com.x.FooBean with the default suffix gives
		// com.x.FooBean_Wdi_Cmp.
		String classname = impl.getConcreteBeanClass().getName() + m_suffix;
		FileWriter writer = null;
		try
		{
			// For example, src + /com/x/FooBean_Wdi_Cmp.java. The package directories must already
			// exist, or FileWriter throws.
			m_implFilename = m_srcdir.toString() + File.separatorChar + classname.replace('.', File.separatorChar) + ".java";
			writer = new FileWriter(m_implFilename);
		}
		catch (IOException ioe)
		{
			throw new BuildException(ResourceManager.getString(CLASS, "generateSource01"), ioe);
		}

		try
		{
			// Loaded by name, so a missing persistence manager only logs a warning. Compilation
			// still runs afterwards.
			PersistenceManager cmp = (PersistenceManager)(Class.forName("com.webgain.integrator.internal.ejb.cmp.hp.HpPersistenceManager").newInstance());
			// Only the simple name is passed. A name without a dot is passed whole, because
			// lastIndexOf returns -1.
			cmp.codeGenerateEJBImpl(impl, loader,
				classname.substring(classname.lastIndexOf('.') + 1), writer);
		}
		catch (ClassNotFoundException cnfe)
		{
			// persistence manager not available
			log(ResourceManager.getString(CLASS, "generateSource02"), Project.MSG_WARN);
		}
		catch (Exception e)
		{
			throw new BuildException(ResourceManager.getString(CLASS, "generateSource03"), e);
		}
		finally
		{
			try
			{
				writer.close();
			}
			catch (IOException ioe)
			{
			}
		}
	}



	/**
	 * Compiles the generated sources.
	 *
	 * @exception BuildException
	 */
	private void compileSource() throws BuildException
	{
		Javac javac = (Javac)getProject().createTask("javac");
		javac.setFailonerror(true);
		javac.setOptimize(m_optimize);
		javac.setDebug(m_debug);
		// only the generated files in the source tree are compiled
		javac.setSrcdir(m_srcdir);
		// The source tree is also the classpath, so the generated code resolves the bean classes
		// kept there.
		javac.setClasspath(m_srcdir);
		javac.setIncludes("**/*" + m_suffix + ".java");
		// Without a target the javac default applies.
		if (m_targetvm != null)
		{
			javac.setTarget(m_targetvm);
		}
		javac.execute();
	}



	/**
	 * Gets the descriptorDoc attribute of the Toplink object
	 *
	 * @return The descriptorDoc value
	 * @exception BuildException
	 */
	private Document getDescriptorDoc() throws BuildException
	{
		Document docEJBJar = null;
		try
		{
			// The Path is read as a single file name. A path with several elements would join them
			// with the path separator.
			File file = new File(m_descriptor.toString());
			// Step 1: create a DocumentBuilderFactory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Optional: set various configuration values
			dbf.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));
			// Step 2: create a DocumentBuilder that satisfies the constraints specified by the DocumentBuilderFactory
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(DTDResolver.getInstance());
			// Step 3: parse the input file
			docEJBJar = db.parse(file);
		}
		catch (Exception e)
		{
			throw new BuildException(ResourceManager.getString(CLASS, "getDescriptorDoc01"), e);
		}
		return docEJBJar;

	}

}
