/*
 * Holder for one bean's container transaction settings: four method lists (remote, home, local
 * remote, local home), the noMethodTrans flag, the transaction attribute, and the bean's class and
 * name. The constructor creates the four lists empty, so they start non-null; the boolean starts
 * false and the strings start null.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodArrayList;

/**
 * Holds the container transaction settings of a bean.
 */

public class ContainerTransData
{
    public ContainerTransData()
    {
        remoteMethodList = new MethodArrayList();
        homeMethodList = new MethodArrayList();
        localRemoteMethodList = new MethodArrayList();
        localHomeMethodList = new MethodArrayList();
    }

    public MethodArrayList remoteMethodList;                                            
    public MethodArrayList homeMethodList;                                              
    public MethodArrayList localRemoteMethodList;                                       
    public MethodArrayList localHomeMethodList;
    public boolean noMethodTrans;                                                       
    public String  transAttribute;
    public String  ejbClass;
    public String  ejbName;
}
