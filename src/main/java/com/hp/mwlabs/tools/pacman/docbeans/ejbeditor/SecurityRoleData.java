/*
 * Holds one security role's DOM node, name and description; sorting orders roles by name with the
 * case-sensitive String.compareTo.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import org.w3c.dom.Node;

public class SecurityRoleData implements Comparable{

  public Node roleNode;  // the role node
  public String roleName;  // role name
  public String description; // description

  public int compareTo(Object obj) {
    SecurityRoleData roleObj = (SecurityRoleData)obj;
    return (roleName.compareTo(roleObj.roleName));
  }

}
