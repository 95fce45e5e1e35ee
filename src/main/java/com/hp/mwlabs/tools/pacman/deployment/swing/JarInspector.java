package com.hp.mwlabs.tools.pacman.deployment.swing;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ProjectManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
	This class inspects individual JAR's to make sure they are ready to be
	expanded by the expander without any errors.
*/
public class JarInspector
{
	/**
		Class for resource strings
	*/
	private static final Class CLASS = JarInspector.class;

	/**
		The list of the JAR's that need to be checked.
		They are the paths of the JAR's as Strings.
	*/
	private Vector m_jars = null;

	public static final int TYPE_UNKNOWN	= 0;
	public static final int TYPE_EJB_JAR	= 1;
	public static final int TYPE_WAR		= 2;
	public static final int TYPE_EAR		= 3;
	public static final int TYPE_RAR		= 4;
	/**
	 * Shares the value 4 with TYPE_RAR, so a comparison against either constant matches both.
	 */
	public static final int TYPE_CA_JAR		= 4;	// same value as TYPE_RAR

	/**
		Constructor
		@param java.util.Vector containing the JAR's
		@throws NullPointerException if jars is null
	*/
	public JarInspector(Vector jars) throws NullPointerException
	{
		// Rejecting null here means inspect() can always enumerate m_jars.
		if (jars == null)
		{
			throw new NullPointerException(ResourceManager.getString(CLASS, "The_argument_jars_cannot_be_null"));
		}

		m_jars = jars;
	}

	/**
		The public access method.
		Inspects all the jars in the input vector.
		@returns true if proceed; false if cancel
	*/
	public boolean inspect() throws Exception
	{
		boolean result = true;

		//	Enumerate thru the JARs
		Enumeration e = m_jars.elements();
		while (e.hasMoreElements())
		{
			String jarFile = (String) e.nextElement();
			// Stops at the first JAR whose inspection returns false, so later JARs are not
			// inspected. An empty vector returns true.
			result = inspectSingleJar(jarFile);
			if (!result)
			{
				break;
			}
		}

		return (result);
	}

	private boolean inspectSingleJar(String jarFile) throws Exception
	{
		boolean result = true;


		// The only check we want to make it to add a default codebase for *.ear or *.jar files.
		int jarType = getJ2EEJarType(jarFile);
		// Only EAR and EJB JARs are checked. WARs, RARs and unknown types pass with true.
		if ( (jarType == TYPE_EAR) || (jarType == TYPE_EJB_JAR) )
		{
			// If it doesn't have a config-file then ask user if it should get one;
			if (!doesConfigFileExist(jarFile))
			{
				int rc = JOptionPane.showConfirmDialog(MessageFactory.getMainFrame(),
														ResourceManager.getString(CLASS, "inspectSingleJar01"),
														ResourceManager.getString(CLASS, "inspectSingleJar02"),
														JOptionPane.YES_NO_OPTION);

				// Only an explicit No cancels. Closing the dialog returns CLOSED_OPTION, so
				// processing goes on as if Yes was chosen.
				if (rc == JOptionPane.NO_OPTION)
				{
					return (false);
				}

				try
				{
					// This stores jarFile as the codebase, so the codebase check below then passes
					// unless the save failed.
					createDefaultConfig(jarFile);
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(MessageFactory.getMainFrame(),
																ResourceManager.getFormattedString(CLASS, "inspectSingleJar03", new Object[] {e.getLocalizedMessage()}),
																ResourceManager.getString(CLASS, "inspectSingleJar04"),
																JOptionPane.ERROR_MESSAGE);
					return (false);
				}
			}

			// Make sure the codebase is correct.

			if ( ! isCodeBaseCorrect(jarFile) )
			{
				int rc = JOptionPane.showConfirmDialog(
					MessageFactory.getMainFrame(),
					ResourceManager.getString(CLASS, "inspectSingleJarInvalidCodebaseMessage"),
					ResourceManager.getString(CLASS, "inspectSingleJarInvalidCodebaseTitle"),
					JOptionPane.YES_NO_OPTION);

				if ( rc == JOptionPane.NO_OPTION )
				{
					return (false);
				}

				try
				{
					fixProjectOptionsCodebase(jarFile);
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
						MessageFactory.getMainFrame(),
						ResourceManager.getFormattedString(CLASS, "inspectSingleJar06",
							new Object[] {e.getLocalizedMessage()}),
						ResourceManager.getString(CLASS, "inspectSingleJar05"),
						JOptionPane.ERROR_MESSAGE );
					return (false);
				}
			}

		}

		return (result);
	}

	/**
	 * Writes jarFile, exactly as given, as the "codebase" generation parameter of the options file
	 * and saves it back into the JAR.
	 */
	private void createDefaultConfig(String jarFile) throws Exception
	{
		ProjectManager pm = new ProjectManager();
		URL radPakFileUrl = new URL(getConfigFile(jarFile));
		Document projectDocument = pm.GetProjectFile(radPakFileUrl);
		pm.SetGenerationParam(projectDocument, "codebase", jarFile);
		DOMManager.saveDocument(projectDocument, radPakFileUrl, false);
		// The options file was saved through its URL. The JAR is brought up to date by rebuilding
		// the directory that holds that file.
		updateJar(radPakFileUrl);
	}

	private void fixProjectOptionsCodebase( String jarFile ) throws Exception
	{
		ProjectManager pm = new ProjectManager();
		URL radPakFileUrl = new URL(getConfigFile(jarFile));
		Document projectDocument = pm.GetProjectFile(radPakFileUrl);
		pm.SetGenerationParam(projectDocument, "codebase", jarFile);
		DOMManager.saveDocument(projectDocument, radPakFileUrl, false);
		updateJar(radPakFileUrl);
	}

	/**
	 * This method updates the jar with the most recent data.
	 */
	private void updateJar(URL optionsFileUrl) throws Exception
	{
		// The tfap URL content is cast to CommonFile. A different content type throws
		// ClassCastException to the caller.
		CommonFile radPakProxy = (CommonFile) optionsFileUrl.getContent();
		radPakProxy.getParentDir().rebuild();
	}

	/**
		Tell's us if the config file exists or not
	*/
	public static boolean doesConfigFileExist(String jarFile)
	{
		boolean result = false;
		ProjectManager pm = new ProjectManager();
		String codebaseValue = null;

		// Any failure, such as a missing file or a bad URL, counts as no config file. An empty
		// codebase counts the same way.
		try
		{
			URL radPakFileUrl = new URL(getConfigFile(jarFile));
			Document projectDocument = pm.GetProjectFile(radPakFileUrl);
			codebaseValue = pm.GetGenerationParam(projectDocument, "codebase");
			if ( (codebaseValue != null) && (codebaseValue.length() > 0) )
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			//	Do nothing
		}

		return (result);
	}

	public static boolean isCodeBaseCorrect( String jarFile )
	{
		boolean result = false;
		ProjectManager pm = new ProjectManager();
		String codebaseValue = null;

		try
		{
			URL radPakFileUrl = new URL(getConfigFile(jarFile));
			Document projectDocument = pm.GetProjectFile(radPakFileUrl);
			codebaseValue = pm.GetGenerationParam(projectDocument, "codebase");
			// Exact, case-sensitive match against jarFile as passed, backslashes included. A
			// missing codebase is null and never matches.
			if ( jarFile.equals(codebaseValue) )
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			//	Do nothing
		}

		return (result);
	}

	/**
		returns a string representation of the config file.
	*/
	public static String getConfigFile(String jarFile)
	{
		// Backslashes become slashes so Windows paths form a URL path. For example, C:\a\b.jar
		// gives C:/a/b.jar/META-INF/radpak-project-options.xml before TFAPUtils wraps it.
		StringBuffer tfapURLStr = new StringBuffer(jarFile.replace('\\', '/'));
			tfapURLStr.append("/META-INF/radpak-project-options.xml");

		String theURL = TFAPUtils.CreateTFAPURLStr(tfapURLStr.toString());

		return theURL;
	}


	/**
		Determines if the JAR file is j2ee JAR.
	*/
	public static boolean isJ2EEJarType(String theJar)
	{
		int temp = getJ2EEJarType(theJar);
		boolean result = false;
		if (temp != TYPE_UNKNOWN)
		{
			result = true;
		}
		return (result);
	}

	/**
		Determines the jar type.
	*/
	public static int getJ2EEJarType(String theJar)
	{
		try
		{
			// The tfap URL opens the archive as a directory. explore() loads its children before
			// they are listed.
			CommonDir jarDir = (CommonDir) (new URL("tfap:///" + theJar.replace('\\', '/'))).getContent();
			jarDir.explore();

			Iterator i = jarDir.getSubDirectories().iterator();
			while (i.hasNext())
			{
				CommonDir curDir = (CommonDir) i.next();
				// Returns on the first descriptor found, so the order of the files decides the
				// type when several are present. application-client.xml also reports TYPE_RAR.
				if (curDir.getName().equals("META-INF"))
				{
					//	Check if the XML exists
					curDir.explore();
					Iterator j = curDir.getFiles().iterator();
					while (j.hasNext())
					{
						CommonFile curFile = (CommonFile) j.next();
						if (curFile.getName().equals("ejb-jar.xml"))
						{
							return (TYPE_EJB_JAR);
						}
						if (curFile.getName().equals("application.xml"))
						{
							return (TYPE_EAR);
						}
						if (curFile.getName().equals("application-client.xml"))
						{
							return (TYPE_RAR);
						}
						if (curFile.getName().equals("ra.xml"))
						{
							return (TYPE_RAR);
						}
					}
				}
				if (curDir.getName().equals("WEB-INF"))
				{
					//	Check if the XML exists
					curDir.explore();
					Iterator j = curDir.getFiles().iterator();
					while (j.hasNext())
					{
						CommonFile curFile = (CommonFile) j.next();
						if (curFile.getName().equals("web.xml"))
						{
							return (TYPE_WAR);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including a failed cast, is reported as TYPE_UNKNOWN and not thrown.
			return (TYPE_UNKNOWN);
		}

		return (TYPE_UNKNOWN);
	}

}
