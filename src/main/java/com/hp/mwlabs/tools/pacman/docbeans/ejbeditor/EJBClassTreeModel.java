package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.RootClassArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.EJBMethodInfo;
import com.hp.mwlabs.tools.pacman.filesystem.utils.TFAPUtils;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ProjectManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Base for the EJB class tree. Subclasses decide whether each interface folder is empty; this
 * class reads the DD at m_docURL and finds the bean classes on disk.
 */
public abstract class EJBClassTreeModel{

	protected URL			m_docURL;
	EJBClassBrowser			m_classBrowser;    	//object that will find the bean classes
    RootClassArrayList		m_classList;       	//list of classes found by the browser
														

	
	/**
	*	Use this method to build a method node for the correct DD format.
	*
	*	If you pass null as the info parameter, this method will create a
	*	<br>method tag where all methods of the bean named by strEJBName are covered.
	*	<br>For Example: <br>
	*	<method><br>
	*			<ejb-name>BeanName</ejb-name><br>
	*			<method-name>*</method-name><br>
	*	</method><br>
	*
	*	Otherwise the node also contains:<br>
	*	<method-intf> = interface type of the method.<br>
	*	<method-name> = method name.<br>
	*	<method-params> = list of java types (only if the method has parameters).<br>
	*
	*/
	protected Node CreateMethodNode(String strEJBName, EJBMethodInfo info)
	{
		try
		{
			// The nodes must come from the same document they will be added to. Nothing here
			// attaches them, so the caller must append the returned node where it belongs.
			Document	doc = DOMManager.getDocument(m_docURL);
			if (info == null)
			{
				//create a node that is all methods
				Node		methodNode = doc.createElement("method");
				Node		ejbNameNode = doc.createElement("ejb-name");
				Node		methodNameNode = doc.createElement("method-name");
				Text		value = doc.createTextNode(strEJBName);
				Text		nameStar = doc.createTextNode("*");

				methodNameNode.appendChild(nameStar);
				ejbNameNode.appendChild(value);
				methodNode.appendChild(ejbNameNode);
				methodNode.appendChild(methodNameNode);

				return methodNode;
			}
			else
			{		//this node has a single method as defintion
				Node		methodNode = doc.createElement("method");
				Node		ejbNameNode = doc.createElement("ejb-name");
				Node		methodNameNode = doc.createElement("method-name");
				Node		methodIntfNode = doc.createElement("method-intf");
				Text		ejbName = doc.createTextNode(strEJBName);
				Text		methodName = doc.createTextNode(info.GetMethodName());
				Text		intType = doc.createTextNode(info.GetIntfType());

				methodNameNode.appendChild(methodName);
				methodIntfNode.appendChild(intType);
				ejbNameNode.appendChild(ejbName);
				methodNode.appendChild(ejbNameNode);
				methodNode.appendChild(methodIntfNode);
				methodNode.appendChild(methodNameNode);

				Vector		params = info.GetParameterList();
				// <method-params> is added only when the method takes parameters. A no-arg method
				// gets no params element at all.
				if (params.size() > 0)
				{
					Node		paramsNode = doc.createElement("method-params");
					methodNode.appendChild(paramsNode);
					for (int i = 0; i < params.size(); i++)
					{
						Node		param = doc.createElement("method-param");
						Text		type = doc.createTextNode((String)params.elementAt(i));
						param.appendChild(type);
						paramsNode.appendChild(param);
					}
				}

				return methodNode;
			}
		}
		catch (Exception e)
		{
			// On any failure the result is null, so callers must check before appending.
			System.out.println(ResourceManager.getString(EJBClassTreeModel.class,"CreateMethodNode_Err") + " " + e);
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	*	Use this method to find the home or remote interface class, based on the passed in ejb class name.
	*	The first parameter is the name of the ejb class (com.abc.ejbclass).  The second is the path of the
	*	tag, relative to the bean node, whose value you are looking for.<br>
	*
	*	@method FindInfClass
	*/
	protected String FindInfClass(String strEJBClass, String strSearchParam)
	{
		try
		{
			Document	doc = DOMManager.getDocument(m_docURL);
			NodeList	ejbClassNodes = doc.getElementsByTagName("ejb-class");


			//look through the ejb-jar.xml file for matching ejb class
			for (int i = 0; i < ejbClassNodes.getLength(); i++)
			{
				// The parent of an <ejb-class> element is the bean node (entity, session or
				// message-driven). The first bean whose class matches wins.
				Node		beanDDNode = ejbClassNodes.item(i).getParentNode();
				String		ejbClassName = GetNodeValue(beanDDNode, "ejb-class") ;
				
				if (ejbClassName.compareTo(strEJBClass) == 0)
				{
					return GetNodeValue(beanDDNode, strSearchParam);
				}
			}

			// An empty string means no bean in the DD uses this class.
			return "";
		}
		catch(Exception e)
		{
			System.out.println(ResourceManager.getString(EJBClassTreeModel.class,"FindHomeInfClass_Err") + " " + e);
			e.printStackTrace();
			return "";
		}

	}


	/**
	*	Returns the type of bean this class represents, i.e. the name of its DD node,
	*	or an empty string if the class is not found.<br>
	*
	*/
	protected String GetBeanType(String strEJBClass)
	{
		try
		{
			Document	doc = DOMManager.getDocument(m_docURL);
			NodeList	ejbClassNodes = doc.getElementsByTagName("ejb-class");


			//look through the ejb-jar.xml file for matching ejb class
			for (int i = 0; i < ejbClassNodes.getLength(); i++)
			{
				Node		beanDDNode = ejbClassNodes.item(i).getParentNode();
				String		ejbClassName = GetNodeValue(beanDDNode, "ejb-class") ;

				if (ejbClassName.compareTo(strEJBClass) == 0)
				{
					// The parent element's tag name is the bean type, e.g. "session" or "entity".
					return beanDDNode.getNodeName();
				}
			}

			return "";
		}
		catch(Exception e)
		{
			System.out.println(ResourceManager.getString(EJBClassTreeModel.class,"GetBeanType_Err") + " " + e);
			e.printStackTrace();
			return "";
		}

	}


	/**
	*	Searches the project-options xml file looking for our parameter that stores the search path.
	*	If we don't find this info, it uses the project dir when in a jar file, otherwise asks the
	*	user where to look.  A found path is stored back in the project-options file.
	*
	*/
	protected String GetEJBClassesDir()
	{
		try
		{
			String		searchDir = "";
			URL			urlProjectOpts = GetProjectOptionURL();
			ProjectManager	pm = new ProjectManager();
			Document		doc = pm.GetProjectFile(urlProjectOpts);

			searchDir = pm.GetProjectPropParam(doc, "classes-location");
			// An empty value means the option has not been set yet.
			if (searchDir.length() == 0)
			{
				if(InJarFile()) searchDir = this.GetDefaultSearchDir();
				else
				{
					EJBClassLocationDialog	locDlg = new EJBClassLocationDialog(m_docURL, true);
					locDlg.setSize(600,100);
					locDlg.show();
					searchDir = locDlg.GetClassesDir();
				}
			}
			
			//we found e search dir, so set the param
			if (searchDir.length() > 0)
			{
				pm.SetProjectPropParam(doc, "classes-location", searchDir);
				DOMManager.saveDocument(doc, urlProjectOpts, false);
			}

			return searchDir;
		}
		catch (Exception e)
		{
			System.out.println(ResourceManager.getString(EJBClassTreeModel.class,"GetEJBClassesDir_Err") + " " + e);
			e.printStackTrace();
			return "";
		}
	}


	/**
	 * Helper method that counts the non-empty interface folders
	 */
	 protected int GetFolderCount(String strBeanType)
	 {
	 	// Result ranges from 0 to 4, one for each non-empty interface folder.
	 	int	folders = 0;
	 	
	 	if (!IsHomeFolderEmpty(strBeanType)) folders++;
	 	if (!IsLocalHomeFolderEmpty(strBeanType)) folders++;
	 	if (!IsRemoteFolderEmpty(strBeanType)) folders++;
	 	if (!IsLocalRemoteFolderEmpty(strBeanType)) folders++;
	 	
	 	return	folders;
	 	
	 }
	 
	 /**************************************************************************************
	*
	*	The "IsXXXXEmpty" methods tell whether a certain interface folder contains
	*	any methods.
	*
	*	@method IsHomeFolderEmpty
	**************************************************************************************/
	abstract boolean IsHomeFolderEmpty(String strEJBClass);
	abstract boolean IsRemoteFolderEmpty(String strEJBClass);
	abstract boolean IsLocalHomeFolderEmpty(String strEJBClass);
	abstract boolean IsLocalRemoteFolderEmpty(String strEJBClass);
	
	/**
	*	Helper method that returns the text value of a DOM node.  Do this by searching from
	*	a context node for the supplied XPath.  Very useful when working with nested tags.
	*/
	protected String GetNodeValue(Node contextNode, String strNodePath)
	{
		// Returns "" when the path matches nothing or an error occurs. Only the first match is
		// read.
		String			strNodeValue = "";		
		
		try
		{
			NodeList		nodeList = DOMManager.applyContextXPath(contextNode, strNodePath);
			if (nodeList.getLength() > 0)
			{
				Node			child = nodeList.item(0);
				Node			valueNode = child.getFirstChild();
				// An empty element has no child, so this throws; the exception is caught and "" is
				// returned.
				strNodeValue = valueNode.getNodeValue();
			}
		}
		catch (Exception e)
		{
			System.out.println(ResourceManager.getString(EJBClassTreeModel.class,"GetNodeValue_Err") + e);
			e.printStackTrace();
		}
		
		return strNodeValue;
	}
	
	/**
	*	This method builds the URL of the project-options file that lies next to ejb-jar.xml.
	*
	*	@method GetProjectOptionURL
	*/
	protected URL GetProjectOptionURL()
	{
		try
		{
			String	strPath = TFAPUtils.GetURLPath(m_docURL);
			// The options file sits beside ejb-jar.xml, e.g. "/proj/META-INF/ejb-jar.xml" gives
			// "/proj/META-INF/radpak-project-options.xml". If the path lacks "ejb-jar.xml",
			// indexOf gives -1, substring throws, and null is returned.
			int		index = strPath.indexOf("ejb-jar.xml");
			String		strFile = strPath.substring(0, index) + "radpak-project-options.xml";
			
			return TFAPUtils.CreateTFAPURL(strFile);
		}
		catch(Exception e)
		{
			System.out.println(ResourceManager.getString(EJBClassTreeModel.class,"GetProjectOptionURL_Err") + e);
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	*	This is like GetNodeValue() method, except that it returns the values of all nodes
	*	found from the context node for the supplied XPath.
	*/
	protected Vector GetNodeValues(Node contextNode, String strNodePath)
	{
		String			strNodeValue = "";		
		Vector			nodeValues  = new Vector();
		
		try
		{
			NodeList		nodeList = DOMManager.applyContextXPath(contextNode, strNodePath);
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Node			child = nodeList.item(i);
				Node			valueNode = child.getFirstChild();
				// A matched element with no child throws here. That ends the loop, and only the
				// values collected so far are returned.
				nodeValues.add(valueNode.getNodeValue());
			}
		}
		catch (Exception e)
		{
			System.out.println(ResourceManager.getString(EJBClassTreeModel.class,"GetNodeValues_Err") + " "  + e);
			e.printStackTrace();
		}
		
		return nodeValues;
	}
	
	/**
	*	Searches the project dir when the project is in a jar file.  If no classes are found,
	*	asks the user to provide us with a place to look.
	*/
	protected void SearchAlternateClassPath()
	{
		
		String			strPath = "";
		
		try
		{
			//let's do a file check first
			if(InJarFile())
			{
				strPath = GetDefaultSearchDir();
				BrowseClassDir(new URL(strPath));
				//if we found any classes, let's set it in the project file
				if( m_classList.size() > 0 )
				{
					URL		urlProjectFile = GetProjectOptionURL();
					ProjectManager	pm = new ProjectManager();
					Document		doc = pm.GetProjectFile(urlProjectFile);
					pm.SetProjectPropParam(doc, "classes-location", strPath);
					DOMManager.saveDocument(doc, urlProjectFile, false);
				}
			}
			
			// Reached both when the jar search found nothing and when the project is not in a jar.
			if( m_classList.size() == 0 )
			{
				//ask the user whether to choose the path to search
				int res = JOptionPane.showConfirmDialog(MessageFactory.getMainFrame(),
					ResourceManager.getString(EJBClassTreeModel.class,"SearchAlternateClassPath_Question"),
					"Question ",
					JOptionPane.YES_NO_OPTION);
				
				if( res == JOptionPane.YES_OPTION )
				{
					EJBClassLocationDialog	locDlg = new EJBClassLocationDialog(m_docURL, true);
					locDlg.setSize(600,100);
					locDlg.show();
					strPath = locDlg.GetClassesDir();
					// An empty path means the user gave no location, so nothing is saved or
					// browsed.
					if (strPath.length() > 0)
					{
						URL		urlProjectFile = GetProjectOptionURL();
						ProjectManager	pm = new ProjectManager();
						Document		doc = pm.GetProjectFile(urlProjectFile);
						pm.SetProjectPropParam(doc, "classes-location", strPath);
						DOMManager.saveDocument(doc, urlProjectFile, false);
	
						BrowseClassDir(new URL(strPath));
					}
				}
			}
			
		}
		catch(Exception e)
		{
			System.out.println(
			ResourceManager.getString(EJBClassTreeModel.class,"SearchAlternateClassPath_Err") + e);
			e.printStackTrace();
		}
	}
	
	
	
	/**
	*	Does the actual class browsing and storing into a list.
	*/
	protected void BrowseClassDir(URL classLocation)
	{
		try
		{
			//browse the dir
			System.out.println("Searching " + classLocation.toString() + " for EJB Classes");
			// A new browser is made on each call, and m_classList is replaced only when the search
			// finishes without an exception.
			m_classBrowser = new EJBClassBrowser(classLocation);
			m_classBrowser.startFindThread();
			//wait until the browser finishes it's job
			while(m_classBrowser.IsSearchComplete() == false) Thread.sleep(100);
			m_classList = m_classBrowser.GetClassList();
		}
		catch(Exception e)
		{
			System.out.println(ResourceManager.getString(EJBClassTreeModel.class,"BrowseClassDir_Err") + " " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Method which return default search(i.e. current project) dir
	 */
	protected String GetDefaultSearchDir()
	{
		String	strPath = TFAPUtils.GetURLPath(m_docURL);
		strPath = strPath.replace('\\','/');
		// The "-1" drops the separator before META-INF, e.g. "/proj/META-INF/ejb-jar.xml" gives
		// "/proj". If META-INF is missing, substring throws, and nothing here catches it.
		strPath = strPath.substring(0, strPath.indexOf("META-INF")-1);
		strPath = TFAPUtils.CreateTFAPURLStr(strPath);
		
		return strPath;
	}
	
	
	/**
	 *	Method which checks to see if the current project file is in a jar file.
	 */
	protected boolean InJarFile()
	{
		//let's do a file check first
		String	strPath = TFAPUtils.GetURLPath(m_docURL);
		strPath = strPath.replace('\\','/');
		// Same project-dir derivation as GetDefaultSearchDir. It sits outside the try, so a path
		// without META-INF throws to the caller rather than returning false.
		strPath = strPath.substring(0, strPath.indexOf("META-INF")-1);
		strPath = TFAPUtils.CreateTFAPURLStr(strPath);
	
		try
		{
			URL url = new URL(strPath);
			// The project counts as a jar only if the URL content loads as a NormalJar. Any
			// exception, including a failed cast, means false.
			NormalJar	jar = (NormalJar)url.getContent();
	
		}catch( Exception e)
		{
			return false;
		}
		
		return true;
	}
}
