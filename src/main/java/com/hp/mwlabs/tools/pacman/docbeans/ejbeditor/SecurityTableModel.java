/*
 * Serves the security-role entries of a deployment descriptor as a two-column table of role name
 * and description, and writes cell edits back into that document. The role list is read at
 * construction and read again from the document after every edit or deletion, and then listeners
 * are told to reload. One blank row always follows the roles. Typing into that row creates a new
 * security-role element, while clearing a role's name deletes the role.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.net.URL;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityTableModel extends AbstractTableModel {
  /**
   * Row i of the table is element i of this list; the list is replaced on each refresh.
   */
  Vector m_roleList = new Vector();
  URL m_docURL;

  public SecurityTableModel(URL docURL) {
    m_docURL = docURL;
    // build table
    try {
      Document document = DOMManager.getDocument(m_docURL);
      m_roleList = DOMManager.GetSecurityRoleList(document);
     } catch (Exception ex) {
      // If reading fails the list stays empty, and the table shows only the blank row.
      System.out.println(ResourceManager.getString(this, "SecurityTableModel_Err") + " " + ex);
      ex.printStackTrace();
     }
  }

  public Vector getRoleList() {
    return m_roleList;
  }

  public int getRowCount() {
    // The extra row is the entry row for a new role: with 2 roles there are 3 rows, and row 2
    // shows empty cells.
    return (m_roleList.size() + 1);
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(int columnIndex) {
    String columnName = "";

    switch(columnIndex)
    {
      case 0:
	columnName = ResourceManager.getString(this, "getColumnName_lbl0");
	break;
      case 1:
	columnName = ResourceManager.getString(this, "getColumnName_lbl1");
	break;
      default:
	columnName = ResourceManager.getString(this, "getColumnName_Err");
	break;
    }

    return columnName;
  }


  public Class getColumnClass(int columnIndex) {
    return String.class;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
     return true;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
     if (rowIndex < m_roleList.size()) {
       Object value = "";

       SecurityRoleData roleData = (SecurityRoleData)m_roleList.elementAt(rowIndex);
       switch(columnIndex)
       {
	 case 0:
	   value = roleData.roleName;
	   break;
	 case 1:
	   value = roleData.description;
	   break;
	 default:
	   value = ResourceManager.getString(this, "getValueAt_Err");
	   break;
       }
       return value;
    } else
    {
       return "";
    }
  }

  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    String tableValue = (String)value;

    if (rowIndex < m_roleList.size())  {
      SecurityRoleData roleData = (SecurityRoleData)m_roleList.elementAt(rowIndex);
      if (columnIndex == 0) {

          // An empty or blank role name removes the whole security-role element instead of saving
          // the name.
          if (tableValue.trim().length() == 0) {
            // delete the role
            DeleteSecurityRole(rowIndex);
          } else {
            SetSecurityRoleParam(roleData.roleNode, "role-name", tableValue);
          }
      } else if (columnIndex == 1) {
          SetSecurityRoleParam(roleData.roleNode, "description", tableValue);
      }
    } else
    { // create a new security role
      try
      {
        // Blank input on the entry row creates nothing, but the list is still refreshed.
        if (tableValue.trim().length() > 0) {

          // check if an assembly descriptor tag already exists
          NodeList nl = DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor");

          if (nl.getLength() == 0) {

            // need to create an assembly descriptor
            Document document = DOMManager.getDocument(m_docURL);
            Element assemDescElement = document.createElement("assembly-descriptor");
            Element documentElement = document.getDocumentElement();
            documentElement.appendChild(assemDescElement);

            // The query runs again so that it sees the element just appended; if it still finds
            // none, no role is added.
            nl = DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor");
          }
          if (nl.getLength() > 0) {
            Node assemblyDescriptor = nl.item(0);
            Document document = DOMManager.getDocument(m_docURL);
            // The new role gets only the child for the edited column, for example a role-name
            // element when text was typed into column 0.
            Element securityElt = document.createElement("security-role");
            assemblyDescriptor.appendChild(securityElt);

            if (columnIndex == 0) {
              SetSecurityRoleParam(securityElt, "role-name", tableValue);
            }else if (columnIndex == 1) {
              SetSecurityRoleParam(securityElt, "description", tableValue);
            }
          }
        }
      }
     catch (Exception ex)
     {
       System.out.println(ResourceManager.getString(this, "setValueAt_Err") + " " + ex);
       ex.printStackTrace();
     }
    }

    // refresh the list
    RefreshSecurityRoleList();
  }


  public void SetSecurityRoleParam(Node securityNode, String param, String value)
  {
     Node contextNode = securityNode;
     NodeList nl;
     try
     {
       // Looks up the child named param relative to the role node; only the first match is
       // changed.
       nl = DOMManager.applyContextXPath(contextNode, param);

       if (nl.getLength() > 0)
       {
        // set the value in the parameter node
	Node paramnode = nl.item(0);
	// An existing element with no children, such as an empty description, gets a new text node;
	// otherwise the value of its first child is replaced.
	if (paramnode.getFirstChild() != null) {
	  paramnode.getFirstChild().setNodeValue(value);
	} else {
	  paramnode.appendChild(paramnode.getOwnerDocument().createTextNode(value));
	}
       }	else  // create a new param node and set its text value
       {
		// With no match, a new element holding the typed text is appended as the last child of the
		// role, for example a description element.
		Document d = securityNode.getOwnerDocument();
		Node descripNode = d.createElement(param);
		descripNode.appendChild(d.createTextNode(value));
		securityNode.appendChild(descripNode);
       }
     } catch (Exception e) {
       System.out.println(ResourceManager.getString(this, "SetSecurityRoleParam_Err") + " " + param + " " + e);
       e.printStackTrace();
     }

  }


  private void RefreshSecurityRoleList() {
    // called to refresh the list of security role nodes.
    Document document;

    try
    {
       // The list is rebuilt from the document rather than patched, so row indexes follow the
       // roles currently in the document.
       document = DOMManager.getDocument(m_docURL);
       m_roleList = DOMManager.GetSecurityRoleList(document);
       fireTableDataChanged();

    } catch (Exception ex) {
      System.out.println(ResourceManager.getString(this, "RefreshSecurityRoleList_Err") + " " + ex);
      ex.printStackTrace();
     }
   }

    public void DeleteSecurityRole(int rowIndex) {

      // Indexes at or past the list size, such as the entry row, remove nothing but still refresh.
      if (rowIndex < m_roleList.size())  {
	  SecurityRoleData roleData = (SecurityRoleData)m_roleList.elementAt(rowIndex);
	  Node securityRoleNode = roleData.roleNode;
	  securityRoleNode.getParentNode().removeChild(securityRoleNode);
      }
      // Update the list
      RefreshSecurityRoleList();
    }



}
