/*
 * Plain public holder for one bean's method-permission inputs: its name and class, four method
 * lists split by remote, local remote, home and local home interface, a flag for whether roles
 * apply, and the role list.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodArrayList;

import java.util.Vector;

public class MethodPermData 
{
	public String ejbName = "";
	public String ejbClass = "";
	public MethodArrayList remoteMethodList = new MethodArrayList();
	public MethodArrayList localRemoteMethodList = new MethodArrayList();
	public MethodArrayList homeMethodList = new MethodArrayList();
	public MethodArrayList localHomeMethodList = new MethodArrayList();
	public boolean hasMethodRoles;
	public Vector roleList = new Vector();
}
