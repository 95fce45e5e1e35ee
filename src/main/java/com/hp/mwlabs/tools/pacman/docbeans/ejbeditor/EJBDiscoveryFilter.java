package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.ClassUtils;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassArrayList;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class is a filter for the ejb discovery process.  It is designed to take the list of classes
 * given to it by the provided class list, and to filters EJB like classes.  This includes beans (entity,
 * session and message-driven), then home and remotes for the beans.  We also find primarykey classes here.
 * <br><b> Important Note:</b>
 * The home and remote interfaces are associated with the beans by name: FooBean takes FooHome, Foo,
 * FooLocalHome and FooLocal of its package.  When the names of the home and remote classes do not
 * follow the bean names, they are not matched and the bean symatics in the DD will be left to the user.<br>
 *
 */
public class EJBDiscoveryFilter
{
	private ClassArrayList		m_classList;
	private ArrayList			m_beanList			= new ArrayList();
	private ArrayList			m_beanClassList		= new ArrayList();
	private ArrayList			m_beanHomeList		= new ArrayList();
	private ArrayList			m_beanLocalHomeList	= new ArrayList();
	private ArrayList			m_beanRemoteList	= new ArrayList();
	private ArrayList			m_beanLocalRemoteList	= new ArrayList();
	private ArrayList			m_primKeyList		= new ArrayList();

	public EJBDiscoveryFilter(ClassArrayList classList)
	{
		m_classList = classList;
	}

	/**
	 * Builds one DDBeanData per bean class and pairs interfaces with them. Beans are appended to
	 * m_beanList, which is never cleared here, while the interface lists are replaced on each
	 * call.
	 */
	public ArrayList DiscoverBeanInfo()
	{
		//find entity beans
		//------------------------------------------------------------------------------
		ArrayList		entityList =
								ClassUtils.findInherits("javax.ejb.EntityBean", m_classList);		
		//build the lists
		for(int iCount = 0; iCount < entityList.size(); iCount++)
		{
			DDBeanData		bdd = new DDBeanData();
			bdd.beanType = "entity";
			bdd.sopType = "Bean";
			bdd.ejbClass = entityList.get(iCount).toString();
			// Takes the simple class name, e.g. "com.abc.AccountBean": lastIndexOf gives 7, plus
			// one is 8, giving "AccountBean". Without a dot the index is 0 and the whole name is
			// kept.
			int index = bdd.ejbClass.lastIndexOf(".") + 1;		//account for one char
			if( index == -1 ) bdd.ejbName = bdd.ejbClass;
			else bdd.ejbName = bdd.ejbClass.substring(index, bdd.ejbClass.length());

			m_beanList.add(bdd);
		}

		//find session beans
		//------------------------------------------------------------------------------
		ArrayList		sessionList =
								ClassUtils.findInherits("javax.ejb.SessionBean", m_classList);	
		//build the lists
		for(int iCount = 0; iCount < sessionList.size(); iCount++)
		{
			DDBeanData		bdd = new DDBeanData();
			bdd.beanType = "session";
			// The session kind cannot be read from the class, so Stateless is set and left for the
			// user to change.
			bdd.sopType = "Stateless";	//assume stateless session bean
			bdd.ejbClass = sessionList.get(iCount).toString();
			
			int index = bdd.ejbClass.lastIndexOf(".") + 1;		//account for one char
			if( index == -1 ) bdd.ejbName = bdd.ejbClass;
			else bdd.ejbName = bdd.ejbClass.substring(index, bdd.ejbClass.length());

			m_beanList.add(bdd);
		}

		Collections.sort(m_beanList);	//sort the list

		// Find Message-driven beans
		// -----------------------------------------------------------------------------
		ArrayList		messageList = ClassUtils.findInherits("javax.ejb.MessageDrivenBean", m_classList);

		for (int iCount = 0; iCount < messageList.size(); iCount++)
		{
			DDBeanData		bdd = new DDBeanData();
			bdd.beanType	= "message";
			bdd.sopType	= "Container";
			bdd.ejbClass	= messageList.get(iCount).toString();

			int index = bdd.ejbClass.lastIndexOf(".") + 1;
			if (index == -1) bdd.ejbName = bdd.ejbClass;
			else bdd.ejbName = bdd.ejbClass.substring(index, bdd.ejbClass.length());

			m_beanList.add(bdd);
		}

		// Sorted again so message-driven beans fall into name order too.
		Collections.sort(m_beanList);

		//find bean home interfaces
		//------------------------------------------------------------------------------
		m_beanHomeList = ClassUtils.findInherits("javax.ejb.EJBHome", m_classList);
		// Each interface list is sorted so that MatchBeanClasses can look a name up in it.
		Collections.sort(m_beanHomeList);

		//find bean local home interfaces
		//------------------------------------------------------------------------------
		m_beanLocalHomeList = ClassUtils.findInherits("javax.ejb.EJBLocalHome", m_classList);
		Collections.sort(m_beanLocalHomeList);

		//find bean remote interfaces
		//------------------------------------------------------------------------------
		m_beanRemoteList = ClassUtils.findInherits("javax.ejb.EJBObject", m_classList);
		Collections.sort(m_beanRemoteList);

		//find bean local remote interfaces
		//------------------------------------------------------------------------------
		m_beanLocalRemoteList = ClassUtils.findInherits("javax.ejb.EJBLocalObject", m_classList);
		Collections.sort(m_beanLocalRemoteList);

		MatchBeanClasses();

		//let's find some primary key classes
		//------------------------------------------------------------------------------
		//Since there is no direct path to the primary key class like the other classes we
		//have found, we simply take the serializable classes.  The user can always
		//change the classname
		m_primKeyList = FindPKClasses();

		return m_beanList;
	}

	//-----------------------------------------------------------------------------------------------
	// Function: 	MatchBeanClasses()
	// Description: This function is called from DisocoverBeanInfo.  Using the lists of classes that
	//				define the implementation for our beans, it assigns them as DDBeanData objects.
	//				Each bean takes the interfaces named after it.
	//------------------------------------------------------------------------------------------------
	private void MatchBeanClasses()
	{
		// Cleared so m_beanClassList matches m_beanList entry for entry after each match.
		m_beanClassList.clear();

		// A bean keeps a field unset when no interface of that kind carries its name.
		for (int iBeanCount = 0; iBeanCount < m_beanList.size(); iBeanCount++)
		{
			DDBeanData		bdd = (DDBeanData)m_beanList.get(iBeanCount);
			String			name = bdd.ejbClass.endsWith("Bean")
			                       ? bdd.ejbClass.substring(0, bdd.ejbClass.length() - 4) : bdd.ejbClass;

			//build the bean
			if (Collections.binarySearch(m_beanHomeList, name + "Home") >= 0)  bdd.ejbHome = name + "Home";
			if (Collections.binarySearch(m_beanLocalHomeList, name + "LocalHome") >= 0) bdd.ejbLocalHome
			                                               = name + "LocalHome";
			if (Collections.binarySearch(m_beanRemoteList, name) >= 0)	bdd.ejbRemote = name;
			if (Collections.binarySearch(m_beanLocalRemoteList, name + "Local") >= 0) bdd.ejbLocalRemote
			                                               = name + "Local";

			// Kept in the same order as m_beanList.
			m_beanClassList.add(bdd.ejbClass);
		}
	}


	//-------------------------------------------------------------------------------------------------
	//Function: 	FindPKClasses()
	//Description:	Finds primary key classes, taken to be the serializable classes.
	//-------------------------------------------------------------------------------------------------
	private ArrayList FindPKClasses()
	{
		// Every class that findInherits reports for "Serializable" is offered as a primary key
		// candidate; the user can change the choice.
		return ClassUtils.findInherits("Serializable", m_classList);
	}


	public ArrayList GetBeanList()
	{
		// Returns the live list, not a copy; the other getters do the same.
		return m_beanList;
	}

	public ArrayList GetBeanClassList()
	{
		return m_beanClassList;
	}

	public ArrayList GetBeanHomeList()
	{
		return m_beanHomeList;
	}

	public ArrayList GetBeanLocalHomeList()
	{
		return m_beanLocalHomeList;
	}

	public ArrayList GetBeanRemoteList()
	{
		return m_beanRemoteList;
	}

	public ArrayList GetBeanLocalRemoteList()
	{
		return m_beanLocalRemoteList;
	}

	public ArrayList GetPrimKeyList()
	{
		return m_primKeyList;
	}
}
