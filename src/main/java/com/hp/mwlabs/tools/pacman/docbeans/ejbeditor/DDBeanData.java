/*
 * Holds one bean element from the descriptor: its DOM node, the fields read from it and an
 * in-memory selection flag.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import org.w3c.dom.Node;

public class DDBeanData implements Comparable  
{
	public Node beanNode;  
	public String beanType;
	public String ejbName;
	public String ejbClass;
	public String ejbHome;
	public String ejbLocalHome;
	public String ejbRemote;
	public String ejbLocalRemote;
	public String sopType;
	public String primKeyClass;
	public boolean addBean = false;
	
	/**
	 * Orders beans by ejbClass; the argument is cast, so a non-DDBeanData throws
	 * ClassCastException.
	 */
	public int compareTo(Object bd)
	{
		DDBeanData ddBean = (DDBeanData)bd;
		return (this.ejbClass.compareTo(ddBean.ejbClass));
	}

}
