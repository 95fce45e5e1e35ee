/*
 * Describes one EJB method by its name, its parameter type names, and optionally its roles, its
 * container transaction type and its interface type. The equals overloads compare against a name
 * and optional parameters or interface type. When no interface type is given, a match needs
 * m_infType to be null or empty. The overloads that take a name only match only when the stored
 * parameter list is empty. These methods overload, and do not override, Object.equals.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.util.Vector;

public class EJBMethodInfo
{
  private String  m_containerTransType;
  private String  m_methodName;
  private String  m_infType;
  /**
   * Parameter type names as strings, in declaration order; the string helpers and the equals
   * overloads read them by position.
   */
  private Vector  m_paramList;
  /**
   * Stays null under the first three constructors until SetRoleList is called; GetRoleString needs
   * it non-null.
   */
  private Vector  m_roleList;
  
  public EJBMethodInfo(String methodName, Vector paramList)
  {
    m_methodName = methodName;
    m_paramList  = paramList;
  }
  
  public EJBMethodInfo(String methodName, Vector paramList, String containerTT)
  {
    m_methodName      = methodName;
    m_paramList       = paramList;
    m_containerTransType = containerTT;
  }

  public EJBMethodInfo(String methodName, Vector paramList, String containerTT, String intfType)
  {
    m_methodName      = methodName;
    m_paramList       = paramList;
    m_containerTransType = containerTT;
    m_infType    = intfType;
  }
  
  public EJBMethodInfo(String methodName, String role, Vector paramList)
  {
    m_methodName = methodName;
    m_paramList  = paramList;
    // Wraps the single role in a fresh Vector, so later roles can be appended to the same list.
    m_roleList   = new Vector();
    m_roleList.add(role);
  }
  
  public EJBMethodInfo(String methodName, String role, Vector paramList, String intfType)
  {
    m_methodName = methodName;
    m_paramList  = paramList;
    m_roleList   = new Vector();
    m_roleList.add(role);
    m_infType  = intfType;
  }
  
  /**
   * Constructors without intfType leave it null, and the equals overloads that take an
   * interface type then throw.
   */
  public EJBMethodInfo(String methodName, Vector roleList, Vector paramList)
  {
    m_methodName = methodName;
    m_paramList  = paramList;
    m_roleList   = roleList;
  }
  
  public EJBMethodInfo(String methodName, Vector roleList, Vector paramList, String intfType)
  {
    m_methodName = methodName;
    m_paramList  = paramList;
    m_roleList   = roleList;
    m_infType  = intfType;
  }
  
  public void  SetContainerTransactionType(String containerTT)
  {
    m_containerTransType = containerTT; 
  }
  
  public String GetContainerTransactionType()
  {
    return m_containerTransType; 
  }
  
  public String GetMethodName()
  {
    return m_methodName;
  }
  
  public String GetIntfType()
  {
    return m_infType;
  }

  public void SetMethodName(String name)
  {
    m_methodName = name;
  }

  public String toString()
  {
    return GetMethodName()+"("+GetParamterString()+")";
  }
  
  /**
   * Only a name whose last dot sits at index 9 behind "java.lang." is shortened. For example,
   * "java.lang.String" becomes "String", while "java.lang.ref.Reference" has its last dot at index
   * 13 and is returned unchanged.
   */
  private String simplifyString(String in)
  {
    // truncate out the prefix when the string look like Java.lang.blah
    if ((in.indexOf("java.lang.") >= 0) && (in.lastIndexOf('.') == 9))
      return in.substring(10);
    else
      return in;
  }
  
  /**
   * Each entry is prefixed with a space and separated by commas. For example,
   * ["java.lang.String","int"] gives " String" after the first pass and " String, int" after the
   * second; an empty list gives "".
   */
  public String GetParamterString()
  {
    String result = "";
    for (int i=0;i<m_paramList.size();i++)
    {
      if (i>0)
        result += ",";
      result +=" "+simplifyString((String) m_paramList.elementAt(i));
    }
    return result;
  }
  
  /**
   * Each role gets a leading space and no separator, so ["admin","user"] yields " admin user".
   */
  public String GetRoleString()
  {
    String result = "";
    for (int i=0;i<m_roleList.size();i++)
      result +=" "+m_roleList.elementAt(i);
    return result;
  }

  public Vector GetParameterList()
  {
    return m_paramList;
  }

  public Vector GetRoleList()
  {
    return m_roleList;
  }

  public void SetRoleList(Vector roleList)
  {
    m_roleList = roleList;
  }

  /**
   * Matches only a method with no parameters: the name must be equal, no interface type may be
   * set, and the stored parameter list must be empty.
   */
  public boolean equals(String name)
  {
    if ( (name.compareTo(m_methodName)==0) && (m_infType == null || m_infType.length()==0))
      if (m_paramList.size() == 0)
        return true; // if the parameter list is empty, we already find a match
      else
        return false;
    else
      return false;   
  }

  public boolean equals(String name, String intfType)
  {
    // The interface type is compared exactly with compareTo, so "Home" and "home" do not match.
    if (name.compareTo(m_methodName) == 0 && intfType.compareTo(m_infType) == 0)
      if (m_paramList.size() == 0)
        return true; // if the parameter list is empty, we already find a match
      else
        return false;
    else
      return false;
  }

  /**
   * Parameters are compared as the raw stored strings, not the simplified ones, so
   * "java.lang.String" does not match "String".
   */
  public boolean equals(String name, Vector params)
  {
    if ( (name.compareTo(m_methodName) ==0) && (m_infType == null || m_infType.length()==0) )
    {
      if (params.size() == m_paramList.size()) // parameter length
      {
        boolean match = true;
        // The loop runs through every position even after a mismatch; a single differing entry is
        // enough to make the result false.
        for (int i=0;i<params.size();i++)
        {
          if (((String) params.elementAt(i)).compareTo((String) m_paramList.elementAt(i)) !=0)
            match = false;          
        }
        return match;
      }
      else
        return false; // not even the parameter length match
    }
    else
      return false;
  }

  public boolean equals(String name, Vector params, String intfType)
  {
    // Same positional parameter check as the overload above, but the interface type must also
    // match exactly instead of being absent.
    if ( (name.compareTo(m_methodName) ==0) && (intfType.compareTo(m_infType) == 0) )
    {
      if (params.size() == m_paramList.size()) // parameter length
      {
        boolean match = true;
        for (int i=0;i<params.size();i++)
        {
          if (((String) params.elementAt(i)).compareTo((String) m_paramList.elementAt(i)) !=0)
            match = false;
        }
        return match;
      }
      else
        return false; // not even the parameter length match
    }
    else
      return false; 
  }

}
