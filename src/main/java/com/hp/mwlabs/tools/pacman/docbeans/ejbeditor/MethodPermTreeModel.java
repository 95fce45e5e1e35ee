/*
 * Builds a tree-table of EJB method permissions from a deployment descriptor and the bean class
 * files, and writes role edits back into the descriptor's DOM. At construction the model scans the
 * class files and reads the non-blank security roles. It then parses the existing
 * method-permission elements into per-bean entries and merges them with the public methods of each
 * bean's home, remote, local home and local interfaces, so each method carries the roles that
 * apply to it. The tree runs root URL, bean name, interface folder, method, and there is one
 * column per role with a blank separator after every fifth. Edits go through setValueAt,
 * AddRoleToList or DeleteRoleFromList, and SaveChangesToDD then replaces every method-permission
 * element with one element per role.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.ClassUtils;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.EJBMethodInfo;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodInfo;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.klg.jclass.util.treetable.JCTreeTableModel;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This is the TreeModel implementation for the EJB Method Permissions Panel.
 * It is responsible for supplying information about the EJBs, home nodes,
 * remote nodes and Roles that can be edited. It is also responsible
 * for writing changes back to the deployment descriptor.
 */

public class MethodPermTreeModel extends EJBClassTreeModel implements JCTreeTableModel
{
  /**
   * One MethodPermData per ejb-class element, in document order. Its ejbName values are the root's
   * children, and its four method lists feed the folders, the cells and SaveChangesToDD.
   */
  private Vector m_methodPermDataList = new Vector();   //List of MethodPermData objects
  /**
   * Listeners registered through addTreeModelListener, held without nulls or duplicates.
   */
  private Vector m_listeners = new Vector();
  /**
   * Non-blank security role names from the descriptor. Each becomes a column, so the size of this
   * list drives getColumnCount and the mapping from column to role.
   */
  private Vector m_roleList   =   new Vector();
  /**
   * Scratch list of RoleNodeData, rebuilt on each SaveChangesToDD, that groups the generated
   * method nodes by role name.
   */
  private Vector  m_roleNodeDataList = new Vector();
  /**
   * Set by every edit path; SaveChangesToDD returns at once while it is false.
   */
  private boolean   m_changesMade   =   false;
  /**
   * Component repainted by updateGui; it stays null until setGui is called.
   */
  JComponent    m_gui =   null;



  /**
   * Builds the whole model eagerly from the descriptor at docURL. Any exception in these steps is
   * only printed, leaving the model with whatever lists were filled before it.
   */
  public MethodPermTreeModel(URL docURL)
  {
    try
    {
      // The descriptor URL is set first because loadRoles and GetMethodPermData both read the
      // document through it, and it also serves as the tree root.
      super.m_docURL   =   docURL;

      String    strDirectory   =   GetEJBClassesDir();
      // The class list must be filled before GetMethodPermData, since every bean and interface
      // class lookup searches m_classList.
      BrowseClassDir(new URL(strDirectory));
      // SearchAlternateClassPath runs only when the first scan found no classes at all.
      if  (m_classList.size()    ==  0)
          SearchAlternateClassPath();
      loadRoles();
      m_methodPermDataList = GetMethodPermData(m_docURL);
    }
    catch(Exception ex)
    {
      System.out.println(ResourceManager.getString(this, "MethodPermTreeModel_Err")
          + " " + ex);
      ex.printStackTrace();
    }
  }

  /**
  * This method is responsible for looking up the roles currently available
  * in the deployment descriptor.
  */

  public void loadRoles()
  {
    try
    {
      // Cleared first, so calling loadRoles again replaces the roles rather than appending to
      // them. The column count changes along with this list.
      m_roleList.removeAllElements();
      // Each element is a SecurityRoleData, and only names with non-whitespace text are kept.
      Vector    desc  =   DOMManager.GetSecurityRoleList(DOMManager.getDocument(m_docURL));
      for(int i = 0; i < desc.size(); i++)
      {
        //!@ Check if the role name has text in it. Otherwise it will corrupt
        //!@ the DD up when it is saved.

        if (((SecurityRoleData)desc.elementAt(i)).roleName.trim().length() > 0)
          m_roleList.add(((SecurityRoleData)desc.elementAt(i)).roleName);

      }
    }
    catch(Exception ex)
    {
      System.out.println(ResourceManager.getString(this, "loadRoles_Err") + ex);
      ex.printStackTrace();
    }
  }

  public void setGui(JComponent gui)
  {
    m_gui =   gui;
  }

  /**
   * Does nothing until setGui has supplied a component.
   */
  public void updateGui()
  {
    if  (m_gui  !=  null)
      m_gui.updateUI();
  }

  /**
   * The descriptor URL itself is the root node; getChildCount, getChild and isLeaf recognise it by
   * its type.
   */
  public Object getRoot()
  {
    return  m_docURL;
  }

  /**
   * Instead of throwing exceptions, this method returns 0
   * if there is a problem.
   */

  public int getChildCount(Object parent)
  {
    Class   cls   =   parent.getClass();
    String  clsn  =   cls.getName();

    if  (parent instanceof URL)
    {
      // The root has one child per bean entry, including entries whose class file was not found.
      return  m_methodPermDataList.size();
    }
    else if  (parent  instanceof  String)
    {
       // Bean rows are plain Strings holding the ejb-name, and GetFolderCount supplies their
       // folder count.
       return GetFolderCount((String)parent);
    }
    else if   (parent instanceof HomeMethodFolder)
    {
      // Folder counts come from the bean's list in m_methodPermDataList; an unknown bean name
      // gives 0.
      ArrayList ml = GetHomeMethodList(((HomeMethodFolder) parent).GetEJBName());
      if (ml == null)
        return 0;
      else
        return ml.size();
    }
    else if   (parent instanceof LocalHomeMethodFolder)
    {
      ArrayList ml = GetLocalHomeMethodList(((LocalHomeMethodFolder) parent).GetEJBName());
      if (ml == null)
        return 0;
      else
        return ml.size();
    }
    else if (parent  instanceof  RemoteMethodFolder)
    {
      ArrayList ml = GetRemoteMethodList(((RemoteMethodFolder) parent).GetEJBName());
      if (ml == null)
        return 0;
      else
        return ml.size();
    }
    else if (parent  instanceof  LocalRemoteMethodFolder)
    {
      ArrayList ml = GetLocalRemoteMethodList(((LocalRemoteMethodFolder) parent).GetEJBName());
      if (ml == null)
        return 0;
      else
        return ml.size();
    }
    else if (parent  instanceof  EJBMethodInfo)
    {
      // Methods are leaves.
      return 0;
    }
    // Node types not recognised above are logged and treated as childless.
    System.out.println(ResourceManager.getString(this, "getChildCount_Err") + " " +
        parent.getClass().getName());
    return 0;
  }

  public Object getChild(Object parent, int index)
  {
    if  (parent instanceof URL)
    {
      // Looked up by position, so index must be below the number of entries.
      MethodPermData mp  =  (MethodPermData) m_methodPermDataList.elementAt(index);
      return mp.ejbName;
    }
    else if  (parent  instanceof  String)
    {
       String    strEJB  =   (String) parent;

       // Folders are offered in the order Home, LocalHome, Remote, LocalRemote, skipping empty
       // ones, and each case picks the folder at that position from the emptiness tests. For
       // example, a bean with no home methods but with local home, remote and local methods gets
       // LocalHome at index 0, Remote at 1 and LocalRemote at 2.
       switch(index)
       {
         case 0:
             if (!IsHomeFolderEmpty(strEJB))
               return new HomeMethodFolder(strEJB);
             else if (IsHomeFolderEmpty(strEJB) && (!IsLocalHomeFolderEmpty(strEJB)))
               return new LocalHomeMethodFolder(strEJB);
             else if (IsHomeFolderEmpty(strEJB) && IsLocalHomeFolderEmpty(strEJB) &&
                    (!IsRemoteFolderEmpty(strEJB)))
               return new RemoteMethodFolder(strEJB);
             else if (IsHomeFolderEmpty(strEJB) && IsLocalHomeFolderEmpty(strEJB) &&
                 IsRemoteFolderEmpty(strEJB) && (!IsLocalRemoteFolderEmpty(strEJB)))
               return new LocalRemoteMethodFolder(strEJB);
            break;
         case 1:
            if (!IsHomeFolderEmpty(strEJB) && (!IsLocalHomeFolderEmpty(strEJB)))
               return new LocalHomeMethodFolder(strEJB);
            else if (!IsHomeFolderEmpty(strEJB) && IsLocalHomeFolderEmpty(strEJB) &&
                          (!IsRemoteFolderEmpty(strEJB)))
                 return new RemoteMethodFolder(strEJB);
            else if (IsHomeFolderEmpty(strEJB) && (!IsLocalHomeFolderEmpty(strEJB)) &&
                          (!IsRemoteFolderEmpty(strEJB)))
                 return new RemoteMethodFolder(strEJB);
            else if (!IsHomeFolderEmpty(strEJB) && IsLocalHomeFolderEmpty(strEJB) &&
                 IsRemoteFolderEmpty(strEJB) && (!IsLocalRemoteFolderEmpty(strEJB)))
               return new LocalRemoteMethodFolder(strEJB);
            else if (IsHomeFolderEmpty(strEJB) && (!IsLocalHomeFolderEmpty(strEJB)) &&
                 IsRemoteFolderEmpty(strEJB) && (!IsLocalRemoteFolderEmpty(strEJB)))
              return new LocalRemoteMethodFolder(strEJB);
            else if (IsHomeFolderEmpty(strEJB) && IsLocalHomeFolderEmpty(strEJB) &&
               (!IsRemoteFolderEmpty(strEJB)) && (!IsLocalRemoteFolderEmpty(strEJB)))
              return new LocalRemoteMethodFolder(strEJB);

           break;
         case 2:
             if (!IsHomeFolderEmpty(strEJB) && (!IsLocalHomeFolderEmpty(strEJB)) &&
                      (!IsRemoteFolderEmpty(strEJB)))
                 return new RemoteMethodFolder(strEJB);

             else if (IsHomeFolderEmpty(strEJB) && (!IsLocalHomeFolderEmpty(strEJB)) &&
                    (!IsRemoteFolderEmpty(strEJB)) && (!IsLocalRemoteFolderEmpty(strEJB)))
                   return new LocalRemoteMethodFolder(strEJB);
             else if (!IsHomeFolderEmpty(strEJB) && IsLocalHomeFolderEmpty(strEJB) &&
               (!IsRemoteFolderEmpty(strEJB)) && (!IsLocalRemoteFolderEmpty(strEJB)))
             return new LocalRemoteMethodFolder(strEJB);
            else if (!IsHomeFolderEmpty(strEJB) && (!IsLocalHomeFolderEmpty(strEJB)) &&
             IsRemoteFolderEmpty(strEJB) && (!IsLocalRemoteFolderEmpty(strEJB)))
            return new LocalRemoteMethodFolder(strEJB);
            break;
         case 3:
             if  (!IsHomeFolderEmpty(strEJB) && (!IsLocalHomeFolderEmpty(strEJB)) &&
                       (!IsRemoteFolderEmpty(strEJB)))
                return  new LocalRemoteMethodFolder(strEJB);
       }
       // Any combination not matched by the cases above yields null.
       return null;
    }
    else if  (parent  instanceof HomeMethodFolder)
    {
      // The index is applied directly to the bean's method list, so it must lie within the size
      // reported by getChildCount.
      return  GetHomeMethodList(((HomeMethodFolder)parent).GetEJBName()).get(index);
    }
    else if  (parent  instanceof LocalHomeMethodFolder)
    {
      return  GetLocalHomeMethodList(((LocalHomeMethodFolder)parent).GetEJBName()).get(index);
    }
    else if  (parent instanceof RemoteMethodFolder)
    {
       return  GetRemoteMethodList(((RemoteMethodFolder)parent).GetEJBName()).get(index);
    }
    else if  (parent instanceof LocalRemoteMethodFolder)
    {
       return  GetLocalRemoteMethodList(((LocalRemoteMethodFolder)parent).GetEJBName()).get(index);
    }
    else  if (parent  instanceof  MethodArrayList)
    {
      return  ((MethodArrayList) parent).get(index);
    }



    // Unknown parent types print a stack trace from an exception that is built but not thrown, and
    // null is returned.
    Exception   ex    =   new  Exception(ResourceManager.getString(this, "getChild_Err") +
        " ");
     ex.printStackTrace();

     return null;
  }

  public int getIndexOfChild(Object parent, Object child)
  {
    return  0;
  }

  /**
   * Only the root, bean names and the four folder types have children; every other node, including
   * EJBMethodInfo, is a leaf.
   */
  public boolean isLeaf(Object node)
  {
      String    cname   =   node.getClass().getName();

      if  (node instanceof URL)
        return  false;
      if  (node instanceof  String)
        return  false;
      if  (node instanceof  HomeMethodFolder)
        return  false;
      if  (node instanceof LocalHomeMethodFolder)
        return  false;
      if  (node instanceof  RemoteMethodFolder)
        return  false;
      if  (node instanceof LocalRemoteMethodFolder)
        return  false;

      if  (cname.compareTo("EJBMethodInfo") == 0)
        return true;

    return  true;
  }

  public void valueForPathChanged(TreePath path, Object newValue)
  {
  }

  public void removeTreeModelListener(TreeModelListener listener)
  {
    if  (null !=  listener)
    {
      m_listeners.remove(listener);
    }
  }

  public void addTreeModelListener(TreeModelListener listener)
  {
    // Null and already-registered listeners are ignored, so each listener is held only once.
    if (listener != null && !m_listeners.contains(listener)) {
      m_listeners.addElement( listener );
    }
  }


  /**
   * The permissions already in the descriptor are parsed first. Then each bean's interface methods
   * are read from its class files and merged with those permissions into one MethodPermData per
   * ejb-class element.
   */
  private Vector  GetMethodPermData(URL   url)
  {
    Vector      methodpermData   =   new Vector();

    try
    {
      Document  doc     =   DOMManager.getDocument(url);
      // Parsed once here and shared by every MergeRoleData call below.
      Vector    roledata  =   GetMPRolesFromDD();

      NodeList    ejbclasses  =   doc.getElementsByTagName("ejb-class");
      for(int i = 0; i < ejbclasses.getLength(); i++)
      {
          Node      ejbclass  =   ejbclasses.item(i);
          // The class name is the first child text of the element. The enclosing bean element
          // supplies the ejb-name, which stays empty if that element is absent.
          String    classname =   ejbclass.getFirstChild().getNodeValue();

          Node enterpriseBean =   ejbclass.getParentNode();
          NodeList  ejbnamet  =   DOMManager.applyContextXPath(enterpriseBean,  "ejb-name");
          String          ejbname     =   "";
          if  (ejbnamet.getLength()   >   0)
          {
                Node        ejbname_elem  =   ejbnamet.item(0);
                ejbname =   ejbname_elem.getFirstChild().getNodeValue();
          }


          //For each class in the list, finds the corresponding methods
          MethodPermData    mpdata  =   new  MethodPermData();
          // Only the first class file matching the name is used. With no match, the entry keeps
          // only its class and bean names.
          ArrayList   cl    =   ClassUtils.findClassName(classname, m_classList);
          if  (cl.size()  >   0)
          {
            ClassFile     classfile   =   (ClassFile) cl.get(0);
            String        beantype    =   GetBeanType(classfile.getClassName());
            MethodArrayList   hml         =   GetHomeMethods(classfile.getClassName());
            MethodArrayList   lhml        =   GetLocalHomeMethods(classfile.getClassName());
            MethodArrayList   rml         =   GetRemoteMethods(classfile.getClassName());
            MethodArrayList   lrml        =   GetLocalRemoteMethods(classfile.getClassName());

             // Message-driven beans have no home or component interfaces, so their public
             // onMessage methods go into the home list under the Home interface name and appear in
             // the Home folder.
             if  (beantype.compareTo("message-driven") == 0)
             {
                MethodArrayList   mdbml   =   GetMDBMethods(classfile.getClassName());
                if  (mdbml.size()   >   0)
                  mpdata.homeMethodList   =   MergeRoleData(ejbname, mdbml, roledata, "Home");
             }
             else
             {
              // Each non-empty interface list is merged under the method-intf value the descriptor
              // uses for it: Home, Remote, LocalHome or Local. An empty list leaves the entry's
              // field as MethodPermData created it.
              if (hml.size() > 0)
                mpdata.homeMethodList = MergeRoleData(ejbname, hml, roledata, "Home");
              if (rml.size() > 0)
                mpdata.remoteMethodList = MergeRoleData(ejbname, rml, roledata, "Remote");
              if (lhml.size() > 0)
                mpdata.localHomeMethodList = MergeRoleData(ejbname, lhml, roledata, "LocalHome");
              if (lrml.size() > 0)
                mpdata.localRemoteMethodList = MergeRoleData(ejbname, lrml, roledata, "Local");
             }
          }
          mpdata.ejbClass     =   classname;
          mpdata.ejbName      =   ejbname;
          // Added even when no class file matched, so every ejb-class appears in the tree.
          methodpermData.add(mpdata);
       }
       return methodpermData;
    }
    catch(Exception ex)
    {
      System.out.println(ResourceManager.getString(this, "GetMethodPermData_Err") +
          " " + ex);
      ex.printStackTrace();
    }

    // On an exception, the entries built so far are returned.
    return  methodpermData;
  }

  /**
   * Linear search by exact ejb-name. If names repeat, the first entry wins; null means the bean is
   * unknown, which getChildCount turns into 0.
   */
  private  MethodArrayList GetHomeMethodList(String    ejbName)
  {
    for(int i = 0; i < m_methodPermDataList.size(); i++)
      {
        MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
        if (g.ejbName.compareTo(ejbName) == 0)
          return g.homeMethodList;
      }
    return null;
    

   
  }

   /**
    * Same lookup as GetHomeMethodList, returning the local home list.
    */
   private  MethodArrayList GetLocalHomeMethodList(String    ejbName)
  {
    for(int i = 0; i < m_methodPermDataList.size(); i++)
      {
        MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
        if (g.ejbName.compareTo(ejbName) == 0)
          return g.localHomeMethodList;
      }
    return null;
   
  }

   /**
    * Same lookup, returning the local list.
    */
   private  MethodArrayList GetLocalRemoteMethodList(String    ejbName)
  {
    for(int i = 0; i < m_methodPermDataList.size(); i++)
      {
        MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
        if (g.ejbName.compareTo(ejbName) == 0)
          return g.localRemoteMethodList;
      }
    return null;

  }

   /**
    * Same lookup, returning the remote list.
    */
   private  MethodArrayList  GetRemoteMethodList(String ejbName)
   {

    for(int i = 0; i < m_methodPermDataList.size(); i++)
      {
        MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
        if (g.ejbName.compareTo(ejbName) == 0)
          return g.remoteMethodList;
      }
    return null;
  }

   /**
    * Returns the whole entry. AddRoleToList and DeleteRoleFromList dereference the result
    * directly, so the name they pass must match an entry.
    */
   private  MethodPermData GetMPData(String ejbName)
   {

    for(int i = 0; i < m_methodPermDataList.size(); i++)
      {
        MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
        if (g.ejbName.compareTo(ejbName) == 0)
          return g;
      }
    return null;
  }

  /**
   * This is the method that reads in the method-permissions from the
   * DD and returns them as a Vector of MethodPermDatas. It also sets
   * variables inside the MethodPermData class so that the getChild
   * method can later determine what folders to display.
   */

  private  Vector  GetMPRolesFromDD()
  {
    // Holds one MethodPermData per run of consecutive method elements with the same ejb-name
    // inside one method-permission. Every parsed method goes into remoteMethodList, whatever its
    // method-intf.
    Vector        RoleList  =   new Vector();
    String        strEJBName    =   "";
    String        strDesc       =   "";

    // cte is the entry being filled and ml is its method list; ml stays null until a method
    // element starts an entry.
    MethodPermData     cte          =   new    MethodPermData();
    MethodArrayList    ml           =   null;

    try
    {
      NodeList    nl          =   DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor/method-permission");
      for(int i = 0; i < nl.getLength(); i++)
      {
        Node      roleelement   =   nl.item(i);
        String    strRole       =   GetNodeValue(roleelement, "role-name");
        String    strEJB        = "";

        // An element without a role name adds nothing, because ml is still null when the end of
        // the outer loop is reached.
        if  (strRole.length()   >   0)
        {


          NodeList   nlj    =   DOMManager.applyContextXPath(roleelement, "method");

          //The method permission for a particular EJB (ie each ejb-name in the method perm element) is not guaranteed
          //to be grouped together in the method-permission element. Therefore the logic below is used to make sure non
          //sequential entries get handled correctly.

          for (int j = 0; j < nlj.getLength(); j++)
          {
            Node    methodelement   =   nlj.item(j);

            strEJB   = GetNodeValue(methodelement, "ejb-name");
            // A blank or different ejb-name closes the current entry and opens a new one for this
            // role. For example, methods on beans A, B, A in one element give three entries A, B,
            // A, which FindRoles later combines because it scans every entry with a matching name.
            if (strEJB.trim().length() == 0 ||
                    strEJB.compareTo(cte.ejbName) != 0)
               {
                 // An entry is flushed inside the loop only if it has a non-blank name, so a run
                 // with a blank ejb-name is dropped when another run follows it.
                 if (cte.ejbName.trim().length() != 0 && (ml != null))
                 {
                   cte.remoteMethodList = ml;
                   RoleList.add(cte);
                 }

                cte = new MethodPermData();
                ml = new MethodArrayList();
                cte.roleList = new Vector();
                cte.roleList.add(strRole);
                // Each entry starts as a whole-bean permission; any method name other than * turns
                // it into a method-level entry.
                cte.hasMethodRoles = false;
                cte.ejbName = strEJB;

              }

            String    strIntf =   GetNodeValue(methodelement, "method-intf");
            String    strName =   GetNodeValue(methodelement, "method-name");

            if  (strName.compareTo("*") !=   0)
              cte.hasMethodRoles   =   true;
            // When several method-params elements occur, only the method-param values of the last
            // one are kept.
            NodeList      nlk         =   DOMManager.applyContextXPath(methodelement, "method-params");
            Vector        params      =   new Vector();
            for(int k = 0; k < nlk.getLength(); k++)
            {
              Node  parameter   =   nlk.item(k);
              params            =   GetNodeValues(parameter, "method-param");
            }
            // Each parsed method carries the single role of its method-permission element.
            EJBMethodInfo ee  =   new EJBMethodInfo(strName, strRole, params, strIntf);
            ml.add(ee);

          }

        }
        // Flushes the last run of the element, then resets so the next element starts fresh.
        if (ml != null)
        {
          cte.remoteMethodList = ml;
          RoleList.add(cte);
        }
        cte = new MethodPermData();
        ml = null;

      }
      return RoleList;
    }
    catch(Exception ex)
    {
      System.out.println(ResourceManager.getString(this, "GetMethodPermFromDD_Err") +
          " " + ex);
      ex.printStackTrace();
    }

    return  RoleList;
  }

  
  /**
   * This is a central bit of logic that takes a table of methods that were
   * read from the .class files, and a Vector that contains all the known
   * method permissions from the Deployment Descriptor (taken earlier
   * from the GetMPRolesFromDD parsing code). It then merges this data taking
   * into account things like associating default roles from the DD and
   * associating method based roles from the DD
   */
  private  MethodArrayList    MergeRoleData(String ejbName, MethodArrayList      methodlist,
                                            Vector permdatalist, String intfname)
  {
    // Produces a new list in the same order as methodlist, with one EJBMethodInfo per method from
    // the class file.
    MethodArrayList    ml   =   new  MethodArrayList();


    for(int i = 0; i < methodlist.size(); i++)
    {
      MethodInfo   mi      =    (MethodInfo)   methodlist.get(i);
      // The ejb prefix is stripped, so a bean-class name such as ejbCreate becomes Create before
      // matching.
      String       name    =    RemoveEJBPrefix(mi.getName());
      ArrayList     params    = mi.getParamTypes();
      Vector        paramsV   = new Vector();
      // Parameter types are turned into strings so they can be compared with the method-param
      // strings read from the descriptor.
      for (int j=0;j<params.size();j++)
          paramsV.add(params.get(j).toString());
      Vector       rolelist   =    FindRoles(ejbName, name, paramsV,
                                    permdatalist, intfname);
      EJBMethodInfo  ei       =    new EJBMethodInfo(name, rolelist, paramsV,
                                      intfname);

      ml.add(ei);
    }

    return  ml;
  }

  /**
   * This method takes in a listing for the name parts of a method, along with
   * a listing of all the permission pieces that were taken from the deployment
   * descriptor. This code then attempts to find all roles that are necessary
   * for the particular method.
   */

  private  Vector  FindRoles(String ejbName, String methodName, Vector params,
                             Vector permdatalist, String intf)
  {
    // Roles are gathered at five levels across every entry for this bean, and the most specific
    // non-empty level wins. If the name, parameters and interface level found clerk and the
    // name-only level found admin, only clerk is returned.
    Vector    defaultroles    =   new Vector();
    Vector    introles        =   new Vector();
    Vector    nameroles       =   new Vector();
    Vector    paramroles      =   new Vector();
    Vector    fullroles       =   new Vector();


    for(int i = 0; i < permdatalist.size(); i++)
    {
      MethodPermData    g   =   (MethodPermData) permdatalist.get(i);


      if  (g.ejbName.compareTo(ejbName) == 0)
      {


          // Whole-bean entries contribute their roles as the fallback for methods that have no
          // specific match.
          if  (g.hasMethodRoles   ==  false)
          {
            defaultroles.addAll(g.roleList);
          }


          // Each parsed method is tested with the four equals overloads, from name, parameters and
          // interface down to name alone. Its roles are added to every level that matches, so a
          // role may repeat within a level.
          for(int j = 0; j < g.remoteMethodList.size(); j++)
          {
            EJBMethodInfo    m    =   (EJBMethodInfo)   g.remoteMethodList.get(j);

            if  (m.equals(methodName, params, intf))
                fullroles.addAll(m.GetRoleList());
            if  (m.equals(methodName, params))
                paramroles.addAll(m.GetRoleList());
            if  (m.equals(methodName, intf))
                introles.addAll(m.GetRoleList());
            if  (m.equals(methodName))
                nameroles.addAll(m.GetRoleList());

           }


       }

    }


    //!@ Falls back to the default list if nothing else is found.

    if  (fullroles.size()   >   0)
      return  fullroles;
    if  (paramroles.size()  >   0)
      return  paramroles;
    if  (introles.size()    >   0)
      return  introles;
    if  (nameroles.size()   >   0)
      return  nameroles;
    if  (defaultroles.size()    >   0)
      return  defaultroles;
    // When even the default list is empty, an empty Vector is returned and the method shows no
    // roles.
    return  defaultroles;
  }

  /**
   * This method adds the role passed in to the appropriate roleList. Without
   * a method, the role is added for the whole bean and applied to its remote
   * and home methods.
  */

  public void   AddRoleToList(String ejbName, EJBMethodInfo mi, String strRole)
  {
      // Marks the model dirty before any checks, so SaveChangesToDD will rewrite even when nothing
      // below changes.
      m_changesMade   =   true;
      // Without a method, the role applies to the whole bean. It is added to the bean's roleList,
      // the entry becomes a whole-bean permission, and each remote and home method is given that
      // role list; local home and local methods are not reassigned.
      if   (mi  ==  null)
      {
        // An empty bean name makes the call do nothing beyond setting the dirty flag.
        if  (ejbName.length() >   0)
        {

          MethodPermData     g   =   GetMPData(ejbName);
          g.hasMethodRoles  =   false;
          g.roleList.add(strRole);
          for(int i = 0; i < g.remoteMethodList.size(); i++)
          {
            EJBMethodInfo  ei   =   ((EJBMethodInfo) g.remoteMethodList.get(i));
            ei.SetRoleList(g.roleList);
          }
          for(int i = 0; i < g.homeMethodList.size(); i++)
          {
            EJBMethodInfo  ei   =   ((EJBMethodInfo) g.homeMethodList.get(i));
            ei.SetRoleList(g.roleList);
          }
        }
      }
      else if   (ejbName.length() >   0)
      {

            // With a method, the role is appended to that method's own list without a duplicate
            // check, and the bean entry's hasMethodRoles flag is cleared.
            MethodPermData g = GetMPData(ejbName);
            g.hasMethodRoles  =   false;
            mi.GetRoleList().add(strRole);
      }

    return;
  }

  public  void  DeleteRoleFromList(String ejbName, EJBMethodInfo   mi, String strRole)
  {
    m_changesMade   =   true;
    // Mirrors AddRoleToList. Vector.remove drops only the first occurrence, so a role added twice
    // still remains once.
    if   (mi  ==  null)
    {
      if  (ejbName.length() >   0)
      {
        MethodPermData  g         =   GetMPData(ejbName);
        g.hasMethodRoles    =   false;
        g.roleList.remove(strRole);
        for(int i = 0; i < g.remoteMethodList.size(); i++)
        {
          EJBMethodInfo  ei   =   (EJBMethodInfo)   g.remoteMethodList.get(i);
          ei.SetRoleList(g.roleList);
        }
        for(int i = 0; i < g.homeMethodList.size(); i++)
        {
          EJBMethodInfo  ei   =   (EJBMethodInfo)   g.homeMethodList.get(i);
          ei.SetRoleList(g.roleList);
        }
      }
    }
    else if   (ejbName.length() >   0)
    {

      MethodPermData g    =   GetMPData(ejbName);
      g.hasMethodRoles  =   false;
      mi.GetRoleList().remove(strRole);
    }


    return;
  }


  /**
   * This method is used to write out the changes from the nodes
   * currently in memory. To simplify the authoring process, the
   * method first deletes ALL method-permissions elements, then
   * adds the nodes in.
   */

  public void   SaveChangesToDD()
  {
    // Nothing is written until setValueAt, AddRoleToList or DeleteRoleFromList has run at least
    // once.
    if  (!m_changesMade)
      return;

    try
    {
      Document    doc   =   DOMManager.getDocument(m_docURL);
      MethodPermData         g     =   null;

      //Delete all current method-permission nodes
      DeleteCurrentMPNodes();
      // Cleared because AddMethodNodeToMPNode appends to it; without this step a second save would
      // write the previous save's method nodes again.
      m_roleNodeDataList.removeAllElements();

      for(int i = 0; i < m_methodPermDataList.size(); i++)
      {

            g   = (MethodPermData) m_methodPermDataList.get(i);
            // An entry flagged for method roles is written as one bean-level method node, from
            // CreateMethodNode with no method, under each role in its roleList. Otherwise every
            // method in the four lists gets its own node, filed under each of its roles.
            if  (g.hasMethodRoles)
            {
                Node    methodnode  =   CreateMethodNode(g.ejbName, null);
                for(int k = 0; k < g.roleList.size(); k++)
                  AddMethodNodeToMPNode(methodnode, (String) g.roleList.elementAt(k));
            }
            else
            {
                for(int j = 0; j < g.remoteMethodList.size(); j++)
                {
                  EJBMethodInfo   m   =   (EJBMethodInfo)   g.remoteMethodList.get(j);
                  Node    methodnode  =   CreateMethodNode(g.ejbName, m);
                  // Prints the role list to standard output only; it does not affect what is
                  // written.
                  PrintRoleList(m.GetRoleList());
                  for(int k = 0; k < m.GetRoleList().size(); k++)
                    AddMethodNodeToMPNode(methodnode, (String) m.GetRoleList().elementAt(k));
                }
                for(int j = 0; j < g.localRemoteMethodList.size(); j++)
                {
                  EJBMethodInfo   m   =   (EJBMethodInfo)   g.localRemoteMethodList.get(j);
                  Node    methodnode  =   CreateMethodNode(g.ejbName, m);
                  PrintRoleList(m.GetRoleList());
                  for(int k = 0; k < m.GetRoleList().size(); k++)
                    AddMethodNodeToMPNode(methodnode, (String) m.GetRoleList().elementAt(k));
                }
                 for(int j = 0; j < g.homeMethodList.size(); j++)
                {
                  EJBMethodInfo   m   =   (EJBMethodInfo)   g.homeMethodList.get(j);
                  Node    methodnode  =   CreateMethodNode(g.ejbName, m);
                  for(int k = 0; k < m.GetRoleList().size(); k++)
                    AddMethodNodeToMPNode(methodnode, (String) m.GetRoleList().elementAt(k));
                }
                for(int j = 0; j < g.localHomeMethodList.size(); j++)
                {
                  EJBMethodInfo   m   =   (EJBMethodInfo)   g.localHomeMethodList.get(j);
                  Node    methodnode  =   CreateMethodNode(g.ejbName, m);
                  for(int k = 0; k < m.GetRoleList().size(); k++)
                    AddMethodNodeToMPNode(methodnode, (String) m.GetRoleList().elementAt(k));
                }
            }

       }


        // If there is no assembly-descriptor, one is appended to the document element and the
        // query is repeated so nl holds it.
        NodeList      nl    =   DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor");
        if  (nl.getLength() ==  0)
        {
          Node    n   =   doc.createElement("assembly-descriptor");
          Node    ne  =   doc.getDocumentElement();
          ne.appendChild(n);
          nl    =   DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor");
        }
        if  (nl.getLength() >   0)
        {
          Node    n   =   nl.item(0);
          // One method-permission is written per distinct role, in the order the roles were first
          // met, each holding a role-name and copies of every method node granted that role. For
          // example, get with admin and clerk plus set with admin give admin with get and set, and
          // clerk with get.
          for(int i = 0; i < m_roleNodeDataList.size(); i++)
          {
            RoleNodeData    rnd     =   (RoleNodeData)    m_roleNodeDataList.elementAt(i);
            Node            m_parentnode    =   doc.createElement("method-permission");
            Node            n1              =   doc.createElement("role-name");
            Text            t1              =   doc.createTextNode(rnd.roleName);
            System.out.println("Added role node " + rnd.roleName);
            n1.appendChild(t1);
            m_parentnode.appendChild(n1);
            for(int j = 0; j < rnd.methodNodeList.size(); j++)
            {
              Node      methodnode    =   (Node)    rnd.methodNodeList.elementAt(j);
              // Cloned because the same method node may be filed under several roles, and a DOM
              // node has only one parent; appending the original twice would move it instead of
              // copying it.
              Node      cloned        =   methodnode.cloneNode(true);
              m_parentnode.appendChild(cloned);
            }
            n.appendChild(m_parentnode);
          }
        }
       return;

    }
    catch(Exception ex)
    {
      System.out.println(ResourceManager.getString(this, "SaveChangesToDD_Err") + " " +
          ex);
      ex.printStackTrace();
    }
  }

  private void  DeleteCurrentMPNodes()
  {
    try
    {
      // Removes every method-permission element under assembly-descriptor. Failures are printed,
      // and the caller carries on.
      NodeList    nl    =   DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor/method-permission");
      for(int i = 0; i < nl.getLength(); i++)
      {
        Node      n     =   nl.item(i);
        n.getParentNode().removeChild(n);
      }
      return;
    }
    catch(Exception ex)
    {
      System.out.println(ResourceManager.getString(this, "DeleteCurrentMPNodes_Err") +
          " " + ex);
      ex.printStackTrace();
    }
  }

  private  void   AddMethodNodeToMPNode(Node methodnode, String roleName)
  {
      // A null node or role is reported and ignored.
      if  ((methodnode  ==  null)   ||   (roleName  ==  null))
      {
         System.out.println(ResourceManager.getString(this, "AddMethodNodeToMPNode_Err"));
         return;
      }

      // Method nodes are grouped by exact role name, and a group is created the first time its
      // role is met.
      RoleNodeData     rnd   =   FindRoleNode(roleName);
      if  (rnd  !=  null)
      {
        rnd.methodNodeList.add(methodnode);
      }
      else
      {
        RoleNodeData    m_rolenodedata  =   new   RoleNodeData();
        m_rolenodedata.roleName   =   roleName;
        m_rolenodedata.methodNodeList.add(methodnode);
        m_roleNodeDataList.add(m_rolenodedata);
      }
      return;
  }

  /**
   * Case-sensitive exact match; returns null when the role has no group yet.
   */
  private RoleNodeData  FindRoleNode(String roleName)
  {
    for(int i = 0; i < m_roleNodeDataList.size(); i++)
    {
      RoleNodeData  rnd   =   (RoleNodeData)    m_roleNodeDataList.elementAt(i);
      if  (roleName.compareTo(rnd.roleName)   ==  0)
        return  rnd;
    }
    return  null;
  }

  /**
   * FindInfClass gives the interface class declared for the bean under the home kind. An empty
   * name or a missing class file yields an empty list; otherwise the public methods of the first
   * matching class file are collected.
   */
  private   MethodArrayList    GetHomeMethods(String   ejbclass)
  {
    MethodArrayList methodList1    =   new  MethodArrayList();
    String           strInf        =   FindInfClass(ejbclass, "home");

    if  (strInf.length()  >   0)
    {

      ArrayList       cllist        =   ClassUtils.findClassName(strInf, m_classList);
      if  (cllist.size()    >   0)
      {
        ClassFile     classfile   =   (ClassFile)   cllist.get(0);
        methodList1    =   ClassUtils.findMethods(m_classList, new ArrayList(),
                                          classfile, ClassUtils.PUBLIC);


     }
    }
    return  methodList1;
  }

  /**
   * Unlike the interface lookups, this searches the bean class itself and keeps only its public
   * onMessage methods.
   */
  private   MethodArrayList    GetMDBMethods(String   ejbclass)
  {
    MethodArrayList methodList1    =   new  MethodArrayList();

      ArrayList       cllist        =   ClassUtils.findClassName(ejbclass, m_classList);
      if  (cllist.size()    >   0)
      {
        ClassFile     classfile   =   (ClassFile)   cllist.get(0);
        methodList1    =   ClassUtils.findMethods(m_classList, new ArrayList(),
                                          classfile, ClassUtils.PUBLIC, "onMessage");

      }
    return  methodList1;
  }

  /**
   * Same as GetHomeMethods for the remote interface.
   */
  private   MethodArrayList   GetRemoteMethods(String    ejbclass)
  {
     MethodArrayList methodList1    =   new  MethodArrayList();
    String          strInf        =   FindInfClass(ejbclass, "remote");

    if  (strInf.length()  >   0)
    {

      ArrayList       cllist        =   ClassUtils.findClassName(strInf, m_classList);
      if  (cllist.size()    >   0)
      {
        ClassFile     classfile   =   (ClassFile)   cllist.get(0);
        methodList1    =   ClassUtils.findMethods(m_classList, new ArrayList(),
                                          classfile, ClassUtils.PUBLIC);

      }
    }
    return  methodList1;
  }

  /**
   * Same as GetHomeMethods for the local-home interface.
   */
  private   MethodArrayList  GetLocalHomeMethods(String    ejbclass)
  {
      MethodArrayList methodList1    =   new  MethodArrayList();
      String           strInf        =   FindInfClass(ejbclass, "local-home");

    if  (strInf.length()  >   0)
    {

      ArrayList       cllist        =   ClassUtils.findClassName(strInf, m_classList);
      if  (cllist.size()    >   0)
      {
        ClassFile     classfile   =   (ClassFile)   cllist.get(0);
        methodList1    =   ClassUtils.findMethods(m_classList, new ArrayList(),
                                          classfile, ClassUtils.PUBLIC);

      }
    }
    return  methodList1;

  }

  /**
   * Same as GetHomeMethods for the local interface.
   */
  private   MethodArrayList   GetLocalRemoteMethods(String    ejbclass)
  {
    MethodArrayList methodList1    =   new  MethodArrayList();
    String          strInf        =   FindInfClass(ejbclass, "local");

    if  (strInf.length()  >   0)
    {

      ArrayList       cllist        =   ClassUtils.findClassName(strInf, m_classList);
      if  (cllist.size()    >   0)
      {
        ClassFile     classfile   =   (ClassFile)   cllist.get(0);
        methodList1    =   ClassUtils.findMethods(m_classList, new ArrayList(),
                                          classfile, ClassUtils.PUBLIC);
      }
    }
    return  methodList1;
  }


  /**
   * Writes each role with its index to standard output.
   */
  private void PrintRoleList(Vector roleList)
  {
    for(int i = 0; i < roleList.size(); i++)
      System.out.println("Role " + i + " is " + (String) roleList.elementAt(i));
  }

  /**
   * Serializes the element as indented UTF-8 XML, with an indent of 5 and a line width of 80, to
   * standard output. Errors are printed, not thrown.
   */
  private void PrintElement(Element element)
  {
    try
    {
        ByteArrayOutputStream os  =   new ByteArrayOutputStream();
        OutputFormat          fmt =
          new OutputFormat(DOMManager.getDocument(m_docURL), "UTF-8", true);
        fmt.setMethod("xml");
        fmt.setVersion("1.0");
        fmt.setIndenting(true);
        fmt.setIndent(5);
        fmt.setLineWidth(80);
        fmt.setPreserveSpace(true);
        XMLSerializer         chk =   new XMLSerializer(os, fmt);
        chk.serialize(element);
        String    strval  =   os.toString();
        System.out.println(strval);
    }
    catch(Exception ex)
    {
      System.out.println("Error printing Node Data Exception is " + ex);
    }
  }

  /**
   * Case-sensitive: ejbRemove becomes Remove, a name that is just ejb becomes empty, and any other
   * name is returned unchanged.
   */
  private String    RemoveEJBPrefix(String    strValue)
  {
    if  (strValue.startsWith("ejb"))
    {
        return  strValue.substring(3, strValue.length());
    }
    return  strValue;
  }


  /**
   * The following methods are done to handle cases when the methodperm folders should be displayed.
   * The folders should only be displayed when there is a method node underneath them.
   */

  boolean   IsHomeFolderEmpty(String  ejbName)
  {

       // True only when the bean is found and its home list is empty. An unknown bean counts as
       // not empty, so getChild treats its folders as present.
       for(int i = 0; i < m_methodPermDataList.size(); i++)
       {
          MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
          if (g.ejbName.compareTo(ejbName) == 0)
          {

             if (g.homeMethodList.size() > 0)
                return false;
             else
                return true;
          }

       }
     return  false;
  }

  /**
   * Same rule as IsHomeFolderEmpty, for the remote list.
   */
  boolean   IsRemoteFolderEmpty(String   ejbName)
  {
    for(int i = 0; i < m_methodPermDataList.size(); i++)
       {
          MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
          if (g.ejbName.compareTo(ejbName) == 0)
          {

             if (g.remoteMethodList.size() > 0)
                return false;
             else
                return true;
          }
       }
     return  false;
  }

  /**
   * Same rule, for the local home list.
   */
  boolean   IsLocalHomeFolderEmpty(String    ejbName)
  {
    for(int i = 0; i < m_methodPermDataList.size(); i++)
       {
          MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
          if (g.ejbName.compareTo(ejbName) == 0)
          {

             if (g.localHomeMethodList.size() > 0)
                return false;
             else
                return true;
          }
       }
     return  false;
  }


  /**
   * Same rule, for the local list.
   */
  boolean   IsLocalRemoteFolderEmpty(String    ejbName)
  {
    for(int i = 0; i < m_methodPermDataList.size(); i++)
       {
          MethodPermData g = (MethodPermData) m_methodPermDataList.get(i);
          if (g.ejbName.compareTo(ejbName) == 0)
          {

             if (g.localRemoteMethodList.size() > 0)
                return false;
             else
                return true;
          }
       }
     return  false;
  }

  /**
   * Separator columns 6, 12, 18 and so on report String; the tree column and the role columns
   * report Object.
   */
  public Class  getColumnClass(int columnIndex)
  {
    if  (columnIndex  >   0)
    {
      if ((columnIndex - 1) % 6 == 5)
      {
        return String.class;
      }
      else
      {
        return  Object.class;
      }
    }
    else
    {
      return  Object.class;
    }

  }

  /**
   * Every sixth column after the first is an empty separator column.
   */
  public int  getColumnCount()
  {
    // Column 0 is the tree, and n roles take n columns plus one blank after every five roles that
    // have another role after them. With 7 roles this gives 8 + (6 / 5) = 9 columns: column 6 is
    // the separator, and columns 7 and 8 hold roles 5 and 6. With no roles, -1 / 5 truncates to 0,
    // leaving only the tree column.
    return (m_roleList.size() + 1) + ((m_roleList.size() - 1) / 5);
  }

  public String getColumnName(int column)
  {
    if  (column   ==  0)
    {
        return  ResourceManager.getString(this, "getColumnName_0");
    }
    else
    {

      // Column c maps to role c - 1 - c / 6, which skips the separators before it: column 5 is
      // role 4, column 7 is role 5 and column 13 is role 10.
      if ((column - 1) % 6 == 5)
        return ("");
      else
        return (String)m_roleList.elementAt((column - 1 - column / 6));
    }

  }

  public Object getValueAt(Object node, int column)
  {

    if  (column   <=  0)
    {
        // The tree column shows the node itself.
        return  node;
    }
    else
    {

      if ((column - 1) % 6 == 5)
        return ("");
      else if (node instanceof EJBMethodInfo)
      {
        EJBMethodInfo    ejb  =  (EJBMethodInfo)node;
        // A method cell is true when the method's role list contains the column's role; bean and
        // folder rows show an empty string.
        return new Boolean(ejb.GetRoleList().indexOf(m_roleList.elementAt((column - 1 - column / 6))) >= 0);
      }
      else
        return  "";
    }

  }

  public boolean    isCellEditable(Object nodeObject, int column)
  {
    if  (column   >   0)
    {

      // Only role columns are editable, and only on method rows and on Home and Remote folder
      // rows; setValueAt changes method rows only.
      if ((column - 1) % 6 != 5 &&
          ((nodeObject instanceof  EJBMethodInfo)    ||
            (nodeObject instanceof HomeMethodFolder)    ||
             (nodeObject instanceof  RemoteMethodFolder)))
      return  true;
      else
        return  false;
    }
    else
      return  false;
  }


  public void   setValueAt(Object value, Object nodeObject, int column)
  {

    // Any call, even one ignored below, marks the model dirty.
    m_changesMade   =   true;
     //!@ Only changes to the individual methods are handled here,
     //not folder changes.

    if (value instanceof Boolean && (nodeObject instanceof  EJBMethodInfo))
    {
      if  (column   >   0)
      {
        // Checking the box adds the column's role once; clearing it removes the role if present,
        // so repeated clicks never duplicate a role.
        if (((Boolean)value).booleanValue())
        {
          EJBMethodInfo    ejb  =  (EJBMethodInfo)nodeObject;
          if (ejb.GetRoleList().indexOf(m_roleList.elementAt(column - 1 - column / 6)) < 0)
              ejb.GetRoleList().add(m_roleList.elementAt(column - 1 - column / 6));
        }
        else
        {
          EJBMethodInfo    ejb  =  (EJBMethodInfo)nodeObject;
          if (ejb.GetRoleList().indexOf(m_roleList.elementAt(column - 1 - column / 6)) >= 0)
              ejb.GetRoleList().remove(m_roleList.elementAt(column - 1 - column / 6));
        }
      }
    }

  }



  /**
   * Filled per role during SaveChangesToDD: the role's name and the method nodes to be copied into
   * its method-permission element.
   */
  private class   RoleNodeData
  {
      String      roleName  =   null;
      Vector      methodNodeList      =   new   Vector();
  }

}
