package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.ClassUtils;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.EJBMethodInfo;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodInfo;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.klg.jclass.util.treetable.JCTreeTableModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This tree model has the following hierachical structure
 *
 *   Deployment descriptor URL
 *       EJB1 (ejb-name)
 *          Home
 *             Method1(x,y), transAttr
 *             Method2(x,y), transAttr
 *          LocalHome
 *             Method1(x,y), transAttr
 *          Remote
 *             Method1(x,y), transAttr
 *          Local
 *             Method1(x,y), transAttr
 *       EJB2 (ejb-name)
 *          ...
 *
 * Empty folders are left out.
 */
public class ContainerTransTreeModel extends EJBClassTreeModel implements JCTreeTableModel
{
    // Data for the tree
    private Vector m_containerTransDataList = new Vector();

    // Listeners of this model
    private Vector m_listeners = new Vector();

    // Flag to indicate if changes were made
    private boolean m_changesMade = false;

    // DOM nodes for the container-transactions
    Node m_ctNotSupportedNode;
    /**
     * These six are replaced with fresh elements on every save, one per trans-attribute value.
     */
    Node m_ctSupportsNode;
    Node m_ctRequiredNode;
    Node m_ctRequiresNewNode;
    Node m_ctMandatoryNode;
    Node m_ctNeverNode;

    /**
     * Component refreshed after folder edits; it is set with setGui.
     */
    JComponent m_gui = null;

    public void setGui(JComponent gui) 
    { m_gui = gui; }
    
    /**
     * Nothing is refreshed until setGui has supplied a component.
     */
    public void updateGui() {
        if (m_gui != null)
            m_gui.updateUI();
    }

    /**
     * Constructor
     * @param p_docURL - URL of the deployment descriptor
     */
    public ContainerTransTreeModel(URL p_docURL)
    {
        // Every failure here is only printed. A bad descriptor or class directory leaves the model
        // with the empty list it started with, so the tree shows just the root.
        try {
            m_docURL = p_docURL;
            System.out.println(ResourceManager.getString(this, "ContainerTransTreeModel_Msg1")+" "+ m_docURL);

            // Get the directory contain the .class files
            String classDir = GetEJBClassesDir();

            // Get the list of .class files contained in the ejb-jar
            URL classDirURL = new URL(classDir);
            System.out.println(ResourceManager.getString(this, "ContainerTransTreeModel_Msg2")+" "+ classDirURL.toString());
            // The class list must be filled before the descriptor is read, because each bean's
            // methods are found by looking up its classes in m_classList.
            BrowseClassDir(classDirURL);

            // If the class list is empty then search up the classpath for it
            if (m_classList.size() == 0)
                SearchAlternateClassPath();

            // This runs last because it needs both the descriptor URL and the class list built
            // above.
            m_containerTransDataList = GetContainerTransData(m_docURL);
        }
        catch(Exception e)
        {System.out.println(ResourceManager.getString(this, "ContainerTransTreeModel_Err")+" "+ e);}
    }

    public Object getRoot()
    {
        // The root is the descriptor URL itself; the other model methods recognise it by its URL
        // type.
        return m_docURL;
    }

    public int getChildCount(Object p_parent)
    {
        // Children depend on node type. URL is the root, String is an ejb-name, each folder holds
        // the ejb-name of its bean, and EJBMethodInfo objects are leaves.
        if (p_parent instanceof URL)
        {
            return m_containerTransDataList.size();
        }
        else if (p_parent instanceof String)
        {
            return GetFolderCount((String)p_parent);
        }
        else if (p_parent instanceof HomeMethodFolder)
        {
            ArrayList methodList;

            methodList = GetHomeMethodList(((HomeMethodFolder)p_parent).GetEJBName());

            // A name with no matching bean yields a null list and counts as having no children.
            if (methodList == null)
                return 0;

            return methodList.size();
        }
        else if (p_parent instanceof LocalHomeMethodFolder)
        {
            ArrayList methodList;

            methodList = GetLocalHomeMethodList(((LocalHomeMethodFolder)p_parent).GetEJBName());

            if (methodList == null)
                return 0;

            return methodList.size();
        }
        else if (p_parent instanceof RemoteMethodFolder)
        {
            ArrayList methodList;

            methodList = GetRemoteMethodList(((RemoteMethodFolder)p_parent).GetEJBName());

            if (methodList == null)
                return 0;

            return methodList.size();
        }
        else if (p_parent instanceof LocalRemoteMethodFolder)
        {
            ArrayList methodList;

            methodList = GetLocalRemoteMethodList(((LocalRemoteMethodFolder)p_parent).GetEJBName());

            if (methodList == null)
                return 0;

            return methodList.size();
        }
        else if (p_parent instanceof EJBMethodInfo)
        {    return 0; }
        else
        {
            System.out.println(ResourceManager.getString(this, "getChildCount_Err")+" " + p_parent.getClass().getName());
        }

        return 0;
    }

    public Object getChild(Object p_parent, int p_index)
    {
        // Bean children are the ejb-name strings in descriptor order. Two beans with the same
        // ejb-name resolve to the first one in every lookup below.
        if (p_parent instanceof URL)
            return ((ContainerTransData)m_containerTransDataList.elementAt(p_index)).ejbName;
        else if (p_parent instanceof String)
        {
            String ejbName = (String)p_parent;

            // The index picks the nth non-empty folder in the fixed order Home, LocalHome, Remote,
            // Local. For example, with Home empty and LocalHome, Remote and Local filled, index 0
            // is LocalHome, 1 is Remote and 2 is Local. This order must agree with the child count
            // for the bean, or the tree shows wrong or null children.
            switch (p_index)
             {
                case 0:
                    if(IsHomeFolderEmpty(ejbName) == false)
                        return new HomeMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == true
                        && IsLocalHomeFolderEmpty(ejbName) == false)
                        return new LocalHomeMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == true
                        && IsLocalHomeFolderEmpty(ejbName) == true
                        && IsRemoteFolderEmpty(ejbName) == false)
                        return new RemoteMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == true
                        && IsLocalHomeFolderEmpty(ejbName) == true
                        && IsRemoteFolderEmpty(ejbName) == true
                        && IsLocalRemoteFolderEmpty(ejbName) == false)
                        return new LocalRemoteMethodFolder(ejbName);
                    else
                        return null;
                case 1:
                    if(IsHomeFolderEmpty(ejbName) == false
                        && IsLocalHomeFolderEmpty(ejbName) == false)
                        return new LocalHomeMethodFolder(ejbName);
                    else if(IsHomeFolderEmpty(ejbName) == false
                        && IsLocalHomeFolderEmpty(ejbName) == true
                        && IsRemoteFolderEmpty(ejbName) == false)
                        return new RemoteMethodFolder(ejbName);
                    else if(IsHomeFolderEmpty(ejbName) == true
                        && IsLocalHomeFolderEmpty(ejbName) == false
                        && IsRemoteFolderEmpty(ejbName) == false)
                        return new RemoteMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == false
                        && IsLocalHomeFolderEmpty(ejbName) == true
                        && IsRemoteFolderEmpty(ejbName) == true
                        && IsLocalRemoteFolderEmpty(ejbName) == false)
                        return new LocalRemoteMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == true
                        && IsLocalHomeFolderEmpty(ejbName) == false
                        && IsRemoteFolderEmpty(ejbName) == true
                        && IsLocalRemoteFolderEmpty(ejbName) == false)
                        return new LocalRemoteMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == true
                        && IsLocalHomeFolderEmpty(ejbName) == true
                        && IsRemoteFolderEmpty(ejbName) == false
                        && IsLocalRemoteFolderEmpty(ejbName) == false)
                        return new LocalRemoteMethodFolder(ejbName);
                    else
                        return null;
                case 2:
                    if(IsHomeFolderEmpty(ejbName) == false
                        && IsLocalHomeFolderEmpty(ejbName) == false
                        && IsRemoteFolderEmpty(ejbName) == false)
                        return new RemoteMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == true
                        && IsLocalHomeFolderEmpty(ejbName) == false
                        && IsRemoteFolderEmpty(ejbName) == false
                        && IsLocalRemoteFolderEmpty(ejbName) == false)
                        return new LocalRemoteMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == false
                        && IsLocalHomeFolderEmpty(ejbName) == true
                        && IsRemoteFolderEmpty(ejbName) == false
                        && IsLocalRemoteFolderEmpty(ejbName) == false)
                        return new LocalRemoteMethodFolder(ejbName);
                    else if (IsHomeFolderEmpty(ejbName) == false
                        && IsLocalHomeFolderEmpty(ejbName) == false
                        && IsRemoteFolderEmpty(ejbName) == true
                        && IsLocalRemoteFolderEmpty(ejbName) == false)
                        return new LocalRemoteMethodFolder(ejbName);
                    else
                        return null;
                case 3:
                    if(IsHomeFolderEmpty(ejbName) == false
                        && IsLocalHomeFolderEmpty(ejbName) == false
                        && IsRemoteFolderEmpty(ejbName) == false)
                        return new LocalRemoteMethodFolder(ejbName);
                    else
                        return null;
            }
        }
        else if (p_parent instanceof HomeMethodFolder)
        {
            ArrayList methodList = GetHomeMethodList(((HomeMethodFolder)p_parent).GetEJBName());
            return methodList.get(p_index);
        }
        else if (p_parent instanceof LocalHomeMethodFolder)
        {
            ArrayList methodList = GetLocalHomeMethodList(((LocalHomeMethodFolder)p_parent).GetEJBName());
            return methodList.get(p_index);
        }
        else if (p_parent instanceof RemoteMethodFolder)
        {
            ArrayList methodList = GetRemoteMethodList(((RemoteMethodFolder)p_parent).GetEJBName());
            return methodList.get(p_index);
        }
        else if (p_parent instanceof LocalRemoteMethodFolder)
        {
            ArrayList methodList = GetLocalRemoteMethodList(((LocalRemoteMethodFolder)p_parent).GetEJBName());
            return methodList.get(p_index);
        }
        else if (p_parent instanceof MethodArrayList)
        {
            return ((MethodArrayList)p_parent).get(p_index);
        }
        else
        {
            (new Exception(ResourceManager.getString(this, "getChild_Err"))).printStackTrace();
        }

        return null;
    }

    public int getIndexOfChild(Object p_parent,Object p_child)
    {
        return 0;
    }

    public boolean isLeaf(Object p_node)
    {
        // Only method entries are leaves; the root, bean names, folders and any unrecognised node
        // type are treated as expandable.
        if (p_node instanceof URL)
            return false;

        if (p_node instanceof String)
            return false;
        else if (p_node instanceof HomeMethodFolder)
            return false;
        else if (p_node instanceof LocalHomeMethodFolder)
            return false;
        else if (p_node instanceof RemoteMethodFolder)
            return false;
        else if (p_node instanceof LocalRemoteMethodFolder)
            return false;
        else if (p_node instanceof EJBMethodInfo)
            return true;

        return false;
    }

    public void valueForPathChanged(TreePath p_path,Object p_newValue)
    {
    }

    public void removeTreeModelListener(TreeModelListener p_l)
    {
        // Null is ignored.
        if (null != p_l)
            m_listeners.remove(p_l);
    }

    public void addTreeModelListener(TreeModelListener p_l)
    {
        // Null and already registered listeners are ignored, so each listener is held once.
        if (p_l != null && !m_listeners.contains(p_l))
            m_listeners.addElement(p_l);
    }

    /////////////////////
    // Privates
    /////////////////////

    /**
     * Get the ContainerTransData objects
     * @param p_docURL - URL of the DD in the repository
     * @return Vector holding the list of ContainerTransData objects
     */
    private Vector GetContainerTransData(URL p_docURL)
    {
        // Builds one ContainerTransData per ejb-class element, in document order. The descriptor's
        // container-transaction entries are read once and matched against every bean. On an
        // exception the beans collected so far are returned.
        Vector containerTransData = new Vector();

        try
        {
            Document ddDoc = DOMManager.getDocument(p_docURL);
            String beanType;
            String ejbName = "";
            String ejbClass;

            // Get the container transactions from the dd.xml
            Vector conTransData = GetConTransFromDD();

            // Get the ejb-class nodes
			// Then get methods associated with each ejb-class
            NodeList nodeList = ddDoc.getElementsByTagName("ejb-class");

            for (int i = 0; i < nodeList.getLength(); i++)
            {
                // Get the ejb-class node
                Node classNode = nodeList.item(i);
                // The class name is the first child's text, so ejb-class must hold its text
                // directly.
                Node classText = classNode.getFirstChild();
                ejbClass = classText.getNodeValue();

                beanType = GetBeanType(ejbClass);


				// Get the ejb-name node if there is one
                NodeList ejbNameList = DOMManager.applyContextXPath(classNode.getParentNode(), "ejb-name");
                Node sibling;

                // Only the first ejb-name under the same parent is used. Without one the bean gets
                // an empty name, and every later lookup matches on that empty name.
                if(ejbNameList.getLength() > 0)
                {
                    sibling = ejbNameList.item(0);
                    Node nameText = sibling.getFirstChild();
                    ejbName = nameText.getNodeValue();
                }
                else
                {
                    sibling = null;
                    ejbName = "";
                }

                // noMethodTrans is true when the methods of all four interfaces share one
                // attribute. SaveChangesToDD then writes a single entry for the whole bean from
                // transAttribute instead of one per method.
                ContainerTransData singleBeanConTransData = new ContainerTransData();

                // Message-driven beans get only their onMessage methods, stored in the Home list
                // and matched with method-intf "Home".
                if(beanType.compareTo("message-driven") == 0)
                {
					// find just the onMessage methods
					MethodArrayList methodArray = GetMDBMethods(ejbClass);

					if(methodArray.size() > 0)
					{
						singleBeanConTransData.homeMethodList =
							MergeTransData(ejbName, methodArray, conTransData, "Home");
					}
                }
                else {
					// Methods of each interface of the ejb-class
					MethodArrayList homeMethodArray, localHomeMethodArray, remoteMethodArray, localRemoteMethodArray;
					// Get the class files associated with the ejb-class
					ArrayList classes = ClassUtils.findClassName(ejbClass, m_classList);
					// Only the first class file found for the ejb-class is used. If none is found,
					// or an interface has no methods, the matching list fields keep the values
					// they were created with.
					if (classes.size() > 0)
					{
						ClassFile classFile = (ClassFile)classes.get(0);

						// Get the method arrays
						homeMethodArray = GetHomeMethods(classFile.getClassName());
						localHomeMethodArray = GetLocalHomeMethods(classFile.getClassName());
						remoteMethodArray = GetRemoteMethods(classFile.getClassName());
						localRemoteMethodArray = GetLocalRemoteMethods(classFile.getClassName());

						// Merge transaction attribute data into the method array
						// methodInfo objects
						if(remoteMethodArray.size() > 0)
						{
							singleBeanConTransData.remoteMethodList =
								MergeTransData(ejbName, remoteMethodArray, conTransData, "Remote");
						}
						if(homeMethodArray.size() > 0)
						{
							singleBeanConTransData.homeMethodList =
								MergeTransData(ejbName, homeMethodArray, conTransData, "Home");
						}
						if(localRemoteMethodArray.size() > 0)
						{
							singleBeanConTransData.localRemoteMethodList =
								MergeTransData(ejbName, localRemoteMethodArray, conTransData, "Local");
						}
						if(localHomeMethodArray.size() > 0)
						{
							singleBeanConTransData.localHomeMethodList =
								MergeTransData(ejbName, localHomeMethodArray, conTransData, "LocalHome");
						}
					}
                }

                // The local and local home methods count as the remote and home ones do
                MethodArrayList remoteMethods = new MethodArrayList();
                remoteMethods.addAll(singleBeanConTransData.remoteMethodList);
                remoteMethods.addAll(singleBeanConTransData.localRemoteMethodList);
                MethodArrayList homeMethods = new MethodArrayList();
                homeMethods.addAll(singleBeanConTransData.homeMethodList);
                homeMethods.addAll(singleBeanConTransData.localHomeMethodList);

                // Determine if transactions should be merged up to the parent nodes
                singleBeanConTransData.noMethodTrans = AreTransTypesTheSame(remoteMethods, homeMethods);

                // Store the transaction attribute.  This can be used by mutiple nodes
                if (singleBeanConTransData.noMethodTrans)
                    singleBeanConTransData.transAttribute = GetTransAttr(remoteMethods, homeMethods);

                // Store the class and name data
                singleBeanConTransData.ejbClass = ejbClass;
                singleBeanConTransData.ejbName = ejbName;

                // Add it to the list of single ejb data
                containerTransData.add(singleBeanConTransData);
            }

            return containerTransData;
        }
        catch(Exception e)
        {
            System.out.println(ResourceManager.getString(this, "GetContainerTransData_Err")+" "+ e);
            e.printStackTrace();
        }

        return containerTransData;
    }

    /**
     *@param p_ejbName - name of the ejb
     */
    private MethodArrayList GetHomeMethodList(String p_ejbName)
    {
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData conTransData = (ContainerTransData)m_containerTransDataList.get(i);

            // Matches on ejb-name by exact string comparison. The first match wins, and an unknown
            // name returns null.
            if(conTransData.ejbName.compareTo(p_ejbName) == 0)
                return conTransData.homeMethodList;
        }

        return null;
    }

    /**
     *@param p_ejbName - name of the ejb
     */
    private MethodArrayList GetRemoteMethodList(String p_ejbName)
    {
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData conTransData = (ContainerTransData)m_containerTransDataList.get(i);

            if(conTransData.ejbName.compareTo(p_ejbName) == 0)
                return conTransData.remoteMethodList;
        }

        return null;
    }

    /**
     *@param p_ejbName - name of the ejb
     */
    private ContainerTransData GetCTData(String p_ejbName)
    {
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData conTransData = (ContainerTransData)m_containerTransDataList.get(i);

            if(conTransData.ejbName.compareTo(p_ejbName) == 0)
                return conTransData;
        }

        return null;
    }

    /**
     * Get the container transactions from the dd
     * @retun a vector of ContainerTransData objects
     */
    private Vector GetConTransFromDD()
    {
        // Returns one ContainerTransData per container-transaction element and bean, used only as
        // a holder. transAttribute is that element's trans-attribute, and remoteMethodList carries
        // that bean's method elements, whatever their method-intf.
        Vector conTransactionProps = new Vector();
        String pcProp = "";

        try
        {

            // Get the transaction data node
            NodeList ddDocNodeList = DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor/container-transaction");

            // Step through each container transaction node
            for (int i = 0; i < ddDocNodeList.getLength(); i++)
            {
                Node currentNode = ddDocNodeList.item(i);
                ContainerTransData ctData = new ContainerTransData();

                MethodArrayList methodList = new MethodArrayList();

                String transAttr = GetNodeValue(currentNode, "trans-attribute");
                ctData.transAttribute = transAttr;

                // An element with an empty trans-attribute contributes no methods, but is still
                // added.
                if (transAttr.length() > 0)
                {
                    // Get the transation map data
                    NodeList methodNodeList = DOMManager.applyContextXPath(currentNode, "method");
                    NodeList methodNode;
                    Node propNode;

                    for (int m = 0; m < methodNodeList.getLength(); m++)
                    {
                        propNode = methodNodeList.item(m);

                        // Each method counts for the bean its own ejb-name names: a method of
                        // another bean starts a new entry with the same trans-attribute.
                        String ejbName = GetNodeValue(propNode, "ejb-name");
                        if (m > 0 && !ejbName.equals(ctData.ejbName))
                        {
                            ctData.remoteMethodList = methodList;
                            conTransactionProps.add(ctData);
                            ctData = new ContainerTransData();
                            ctData.transAttribute = transAttr;
                            methodList = new MethodArrayList();
                        }
                        ctData.ejbName = ejbName;
                        String methodIntf = GetNodeValue(propNode, "method-intf");
                        String methodName = GetNodeValue(propNode, "method-name");

                        // Get the parameters
                        methodNode = DOMManager.applyContextXPath(propNode, "method-params");

                        Vector paramTypes = new Vector();

                        // Step through each method
                        for (int j = 0; j < methodNode.getLength(); j++)
                        {
                            // Each pass replaces paramTypes, so only the last method-params
                            // element is kept; with none, the method has an empty parameter list.
                            paramTypes = GetNodeValues(methodNode.item(j), "method-param");
                        }

                        // Every method carries the element's trans-attribute and its own
                        // method-intf, which FindTransType compares against.
                        methodList.add(new EJBMethodInfo(methodName, paramTypes, transAttr, methodIntf));
                    }
                }

                ctData.remoteMethodList = methodList;

                // Add the ct data object to the vector
                conTransactionProps.add(ctData);
            }

            return conTransactionProps;
        }
        catch(Exception e)
        {
            System.out.println(ResourceManager.getString(this, "GetConTransFromDD_Err")+" "+ e);
            e.printStackTrace();
        }

        return conTransactionProps;
    }

    /**
     *@param p_methodArray - array of method info object
     *@param p_transData - list of trasaction attributes
     */
    private MethodArrayList MergeTransData(String p_ejbName, MethodArrayList p_methodArray, Vector p_transData, String p_methodIntf)
    {
        // Builds new EJBMethodInfo entries; the names in p_methodArray are not changed here.
        MethodArrayList mergedData = new MethodArrayList();

        for( int i = 0; i < p_methodArray.size(); i++)
        {
            MethodInfo methodInfo = (MethodInfo)p_methodArray.get(i);
            // The ejb prefix is dropped before matching, so "ejbCreate" is looked up as "Create".
            // The stripped name is also what is shown and saved.
            String methodName = RemoveEJBPrefix(methodInfo.getName());
            ArrayList paramTypes = methodInfo.getParamTypes();
            Vector paramTypeStrings = new Vector();

            // Parameter types are compared as their toString text against the method-param strings
            // read from the descriptor.
            for (int j=0; j < paramTypes.size(); j++)
                paramTypeStrings.add(paramTypes.get(j).toString());

            // p_methodIntf is the label stored with each method, "Home", "Remote", "Local" or
            // "LocalHome", and is matched against method-intf.
            String currentTransAttr = FindTransType(p_ejbName, methodName, paramTypeStrings, p_transData, p_methodIntf);

            EJBMethodInfo mergedMethod = new EJBMethodInfo(methodName, paramTypeStrings, currentTransAttr, p_methodIntf);

            mergedData.add(mergedMethod);
        }

        return mergedData;
    }

    /**
     *@param p_methodName - name of the method
     *@return - container transaction type associated with method; "Required" if none
     */
    private String FindTransType(String p_ejbName, String p_methodName, Vector p_params, Vector p_transData, String p_methodIntf)
    {
        // Precedence, from best: name, parameters and method-intf all equal; name and parameters;
        // name and method-intf; the trans-attribute of any entry naming this bean; then
        // "Required". Within one level a later matching entry overrides an earlier one.
        String ejbTransAttr = null;

        String interfaceMatch = null;
        String methodNameMatch = null;
        String allMatch = null;
        String paramMatch = null;

        for (int i = 0; i < p_transData.size(); i++)
        {
            ContainerTransData singleBeanCTData = (ContainerTransData)p_transData.get(i);

            // If this is the ejb match, then find method and obtain its type
            if (singleBeanCTData.ejbName.compareTo(p_ejbName) == 0)
            {
                // Grab this ejb's transaction attribute
                ejbTransAttr = singleBeanCTData.transAttribute;

                // remoteMethodList here holds every method element of the entry, as built by
                // GetConTransFromDD.
                for (int j = 0; j < singleBeanCTData.remoteMethodList.size(); j++)
                {
                    EJBMethodInfo methodInfo = (EJBMethodInfo)singleBeanCTData.remoteMethodList.get(j);

                    // Check if its an exact match
                    if (methodInfo.equals(p_methodName, p_params, p_methodIntf))
                        allMatch = methodInfo.GetContainerTransactionType();

                    // Check if this is just method-param match.
                    if (methodInfo.equals(p_methodName, p_params))
                        paramMatch = methodInfo.GetContainerTransactionType();

                    // Check if this is just method-intf match
                    if (methodInfo.equals(p_methodName, p_methodIntf))
                        interfaceMatch = methodInfo.GetContainerTransactionType();

                    // Same method-name and method-intf check as above
                    if (methodInfo.equals(p_methodName, p_methodIntf))
                        methodNameMatch = methodInfo.GetContainerTransactionType();
                }
            }
        }

        // Return with the best match
        if (allMatch != null)
            return allMatch;
        else if (paramMatch != null)
            return paramMatch;
        else if (interfaceMatch != null)
            return interfaceMatch;
        else if (methodNameMatch != null)
            return methodNameMatch;
        else if (ejbTransAttr != null)
            return ejbTransAttr;
        else
        {
            // The default does not come from the descriptor, so the model is marked changed and
            // the next save writes it out.
            m_changesMade = true;
            return "Required";    // default
        }
    }

    /**
     *@param p_ejbName - name of the ejb containing the method
     *@param p_method - the method; null to set all methods of the ejb
     *@param p_conTransAttr - container transaction attribute
     */
    public void SetTransType(String p_ejbName, EJBMethodInfo p_method, String p_conTransAttr)
    {
        // The model is marked changed first, so even a call with an empty name makes the next save
        // rewrite the container transactions.
        m_changesMade = true;

        // Set all the types for the class
        if (p_method == null)
        {
            // With no method given, every method in all four lists gets the attribute, and the
            // bean is flagged so the save writes one entry for the whole bean.
            if (p_ejbName.length() > 0)
            {
                // Get the bean's container transaction data
                ContainerTransData conTransData = GetCTData(p_ejbName);
                // The bean must be in the model; an unknown name gives null here.
                conTransData.noMethodTrans = true;
                conTransData.transAttribute = p_conTransAttr;

                for (int i=0; i < conTransData.remoteMethodList.size(); i++)
                    ((EJBMethodInfo)(conTransData.remoteMethodList.get( i ))).SetContainerTransactionType(p_conTransAttr);

                for (int i=0; i < conTransData.localRemoteMethodList.size(); i++)
                    ((EJBMethodInfo)(conTransData.localRemoteMethodList.get( i ))).SetContainerTransactionType(p_conTransAttr);

                for (int i=0; i < conTransData.homeMethodList.size(); i++)
                    ((EJBMethodInfo)(conTransData.homeMethodList.get( i ))).SetContainerTransactionType(p_conTransAttr);

                for (int i=0; i < conTransData.localHomeMethodList.size(); i++)
                    ((EJBMethodInfo)(conTransData.localHomeMethodList.get( i ))).SetContainerTransactionType(p_conTransAttr);
            }
        }
        else if (p_ejbName.length() > 0)
        {
            // Get the bean's container transaction data
            ContainerTransData conTransData = GetCTData(p_ejbName);
            // A single-method change turns off the whole-bean entry, so the next save writes each
            // method with its own attribute.
            conTransData.noMethodTrans = false;

            p_method.SetContainerTransactionType(p_conTransAttr);
        }
    }

    /**
     * Update the DD with the container-transaction nodes in this tree
     */
    public void SaveChangesToDD()
    {
        // Without an edit or a defaulted attribute the descriptor is left untouched.
        if (!m_changesMade)
            return;

        try
        {
            // The six group elements are built before the old entries are removed, and each bean's
            // methods are then sorted into them by attribute. The groups go into the document in
            // the order Not Supported, Supports, Required, RequiresNew, Mandatory, Never.
            Document ddDoc = DOMManager.getDocument(m_docURL);
            Node assemblyDescNode;

            // Create the container transaction nodea
            m_ctNotSupportedNode = ddDoc.createElement("container-transaction");
            m_ctSupportsNode = ddDoc.createElement("container-transaction");
            m_ctRequiredNode = ddDoc.createElement("container-transaction");
            m_ctRequiresNewNode = ddDoc.createElement("container-transaction");
            m_ctMandatoryNode = ddDoc.createElement("container-transaction");
            m_ctNeverNode = ddDoc.createElement("container-transaction");

            // Remove existing container-transaction nodes
            DeleteCurrentCTNodes();

            for( int i = 0; i < m_containerTransDataList.size(); i++)
            {
                ContainerTransData singleBeanCTData = (ContainerTransData)m_containerTransDataList.get(i);

                // Only set if the node has not been merged up to the parent
                if (singleBeanCTData.noMethodTrans == false)
                {
                    for(int j = 0; j < singleBeanCTData.remoteMethodList.size(); j++)
                    {
                        // Create the method node
                        EJBMethodInfo methodInfo = (EJBMethodInfo)singleBeanCTData.remoteMethodList.get(j);
                        Node methodNode = CreateMethodNode(singleBeanCTData.ejbName, methodInfo);
                        AddMethodNodeToCTNode(methodNode, methodInfo.GetContainerTransactionType());
                    }

                    for(int j = 0; j < singleBeanCTData.localRemoteMethodList.size(); j++)
                    {
                        // Create the method node
                        EJBMethodInfo methodInfo = (EJBMethodInfo)singleBeanCTData.localRemoteMethodList.get(j);
                        Node methodNode = CreateMethodNode(singleBeanCTData.ejbName, methodInfo);
                        AddMethodNodeToCTNode(methodNode, methodInfo.GetContainerTransactionType());
                    }

                    for(int j = 0; j < singleBeanCTData.homeMethodList.size(); j++)
                    {
                        // Create the method node
                        EJBMethodInfo methodInfo = (EJBMethodInfo)singleBeanCTData.homeMethodList.get(j);
                        Node methodNode = CreateMethodNode(singleBeanCTData.ejbName, methodInfo);
                        AddMethodNodeToCTNode(methodNode, methodInfo.GetContainerTransactionType());
                    }

                    for(int j = 0; j < singleBeanCTData.localHomeMethodList.size(); j++)
                    {
                        // Create the method node
                        EJBMethodInfo methodInfo = (EJBMethodInfo)singleBeanCTData.localHomeMethodList.get(j);

                        Node methodNode = CreateMethodNode(singleBeanCTData.ejbName, methodInfo);
                        AddMethodNodeToCTNode(methodNode, methodInfo.GetContainerTransactionType());
                    }
                }
                else
                {
                    // Create a method node for the whole ejb
                    Node methodNode = CreateMethodNode(singleBeanCTData.ejbName, null);
                    // Whole-bean entry: one method node for the bean, written under the bean's
                    // transAttribute.
                    AddMethodNodeToCTNode(methodNode, singleBeanCTData.transAttribute);
                }
            }

            // Get the assembly-descriptor node
            NodeList ddDocNodeList = DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor");

            // Creates assembly-descriptor under the root element when it is missing, then looks it
            // up again.
            if (ddDocNodeList.getLength() == 0)
            {
                ddDoc.getDocumentElement().appendChild(ddDoc.createElement( "assembly-descriptor" ));
                ddDocNodeList = DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor");
            }

            // There is only one assembly descriptor node
            if (ddDocNodeList.getLength() > 0)
            {
                // Only the first assembly-descriptor is used.
                assemblyDescNode = ddDocNodeList.item(0);

                // Re-add this node to the descriptor
                if (m_ctNotSupportedNode.hasChildNodes())
                {
                    Node transAttrNode;
                    transAttrNode = ddDoc.createElement("trans-attribute");
                    transAttrNode.appendChild(ddDoc.createTextNode("NotSupported"));

                    // The trans-attribute is appended after the hasChildNodes test, so a group
                    // with no methods is left out of the descriptor entirely.
                    m_ctNotSupportedNode.appendChild(transAttrNode);
                    assemblyDescNode.appendChild(m_ctNotSupportedNode);
                }

                if (m_ctSupportsNode.hasChildNodes())
                {
                    Node transAttrNode;
                    transAttrNode = ddDoc.createElement("trans-attribute");
                    transAttrNode.appendChild(ddDoc.createTextNode("Supports"));

                    m_ctSupportsNode.appendChild(transAttrNode);
                    assemblyDescNode.appendChild(m_ctSupportsNode);
                }

                if (m_ctRequiredNode.hasChildNodes())
                {
                    Node transAttrNode;
                    transAttrNode = ddDoc.createElement("trans-attribute");
                    transAttrNode.appendChild(ddDoc.createTextNode("Required"));

                    m_ctRequiredNode.appendChild(transAttrNode);
                    assemblyDescNode.appendChild(m_ctRequiredNode);
                }

                if (m_ctRequiresNewNode.hasChildNodes())
                {
                    Node transAttrNode;
                    transAttrNode = ddDoc.createElement("trans-attribute");
                    transAttrNode.appendChild(ddDoc.createTextNode("RequiresNew"));

                    m_ctRequiresNewNode.appendChild(transAttrNode);
                    assemblyDescNode.appendChild(m_ctRequiresNewNode);
                }

                if (m_ctMandatoryNode.hasChildNodes())
                {
                    Node transAttrNode;
                    transAttrNode = ddDoc.createElement("trans-attribute");
                    transAttrNode.appendChild(ddDoc.createTextNode("Mandatory"));

                    m_ctMandatoryNode.appendChild(transAttrNode);
                    assemblyDescNode.appendChild(m_ctMandatoryNode);
                }

                if (m_ctNeverNode.hasChildNodes())
                {
                    Node transAttrNode;
                    transAttrNode = ddDoc.createElement("trans-attribute");
                    transAttrNode.appendChild(ddDoc.createTextNode("Never"));

                    m_ctNeverNode.appendChild(transAttrNode);
                    assemblyDescNode.appendChild(m_ctNeverNode);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println(ResourceManager.getString(this, "SaveChangesToDD_Err")+" "+ e);
            e.printStackTrace();
        }
    }

    /**
     * @return true if all transaction types are the same
     */
    private boolean AreTransTypesTheSame(MethodArrayList p_remoteMethods, MethodArrayList p_homeMethods)
    {
        String transType;

        // The reference attribute is the first remote method's, or the first home method's when
        // there are no remote methods. With neither list holding methods the bean counts as
        // uniform.
        if (p_remoteMethods != null && p_remoteMethods.size() > 0)
            transType = ((EJBMethodInfo)p_remoteMethods.get(0)).GetContainerTransactionType();
        else if (p_homeMethods != null && p_homeMethods.size() > 0)
            transType = ((EJBMethodInfo)p_homeMethods.get(0)).GetContainerTransactionType();
        else
            return true;

        // Check remote methods
        if (p_remoteMethods != null)
            for(int i = 0; i < p_remoteMethods.size(); i++)
                if (transType.compareTo(((EJBMethodInfo)p_remoteMethods.get(i)).GetContainerTransactionType()) != 0)
                    return false;

        // Check home methods
        if (p_homeMethods != null)
        {
            for(int i = 0; i < p_homeMethods.size(); i++)
                if (transType.compareTo(((EJBMethodInfo)p_homeMethods.get(i)).GetContainerTransactionType()) != 0)
                    return false;
        }
        else
            return true;  // there are no home methods

        return true;
    }

    /**
     * Delete the current container-transaction nodes in the deployment descriptor
     */
    private void DeleteCurrentCTNodes()
    {
        try
        {
            // Get the container transactions from the dd.xml
            NodeList ddDocNodeList = DOMManager.applyXPath(m_docURL, "/ejb-jar/assembly-descriptor/container-transaction");

            // Removes every container-transaction under assembly-descriptor. Failures are printed
            // and the save carries on.
            for (int i = 0; i < ddDocNodeList.getLength(); i++)
            {
                Node nodeToDelete = ddDocNodeList.item(i);
                Node parent = nodeToDelete.getParentNode();
                parent.removeChild(nodeToDelete);
            }
        }
        catch(Exception e)
        {
            System.out.println(ResourceManager.getString(this, "DeleteCurrentCTNodes_Err")+" "+ e);
            e.printStackTrace();
        }
    }

    /**
     * Adds a method node to the container-transaction node of its transaction type
     */
    private void AddMethodNodeToCTNode(Node p_methodNode, String p_transType)
    {
        // if either is null, then just return
        if (p_methodNode == null || p_transType == null)
            return;

        // Append the node to the correct container transaction node
        if (p_transType.compareTo("Not Supported") == 0 || p_transType.compareTo("NotSupported") == 0)
        {
            // The attribute must equal one of these literals exactly; any other value leaves the
            // method out of the saved descriptor.
            m_ctNotSupportedNode.appendChild(p_methodNode);
        }
        else if (p_transType.compareTo("Supports") == 0)
        {
            m_ctSupportsNode.appendChild(p_methodNode);
        }
        else if (p_transType.compareTo("Required") == 0)
        {
            m_ctRequiredNode.appendChild(p_methodNode);
        }
        else if (p_transType.compareTo("RequiresNew") == 0 || p_transType.compareTo("Requires New") == 0)
        {
            // The menu spelling and the descriptor spelling land in the same group, which is
            // written back as "RequiresNew".
            m_ctRequiresNewNode.appendChild(p_methodNode);
        }
        else if (p_transType.compareTo("Mandatory") == 0)
        {
            m_ctMandatoryNode.appendChild(p_methodNode);
        }
        else if (p_transType.compareTo("Never") == 0)
        {
            m_ctNeverNode.appendChild(p_methodNode);
        }
    }

    /**
     * @return the transaction attribute associated with the current data
     */
    private String GetTransAttr(MethodArrayList p_remoteMethods, MethodArrayList p_homeMethods)
    {
        String transAttr;

        // Uses the same reference choice as AreTransTypesTheSame, with "Required" when both lists
        // are empty or null.
        if (p_remoteMethods != null && p_remoteMethods.size() > 0)
            transAttr = ((EJBMethodInfo)p_remoteMethods.get(0)).GetContainerTransactionType();
        else if (p_homeMethods != null && p_homeMethods.size() > 0)
            transAttr = ((EJBMethodInfo)p_homeMethods.get(0)).GetContainerTransactionType();
        else
            transAttr = "Required";      // default

        return transAttr;
    }

    /**
     * Removes the ejb header from the ejb method
     * @param p_methodList - list of methodInfo objects
     */
    private void RemoveEJBPrefix(MethodArrayList p_methodList)
    {
        // Renames the methods in place, so the list passed in is changed.
        for (int i=0; i < p_methodList.size(); i++)
        {
            MethodInfo method = (MethodInfo)p_methodList.get(i);
            String methodName = method.getName();

            // The check is case-sensitive: "ejbRemove" becomes "Remove", while "EjbRemove" and
            // "remove" stay as they are.
            if (methodName.startsWith("ejb"))
                method.setName(methodName.substring(3, methodName.length()));
        }
    }

    /**
     * Removes the ejb header from the ejb method
     * @param p_methodName - name of single method
     */
    private String RemoveEJBPrefix(String p_methodName)
    {
        String modifedStr = p_methodName;

        // Same rule for one name; for example "ejbPostCreate" gives "PostCreate".
        if (p_methodName.startsWith("ejb"))
            modifedStr = p_methodName.substring(3, p_methodName.length());

        return modifedStr;
    }

    /**
     * @return true if the home folder is empty; otherwise false
     */
    boolean IsHomeFolderEmpty(String p_ejbName)
    {
        // An ejb-name with no matching bean counts as not empty, so getChild offers a Home folder
        // for it, which then has no children.
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData singleBeanData = (ContainerTransData)m_containerTransDataList.get(i);

            if(singleBeanData.ejbName.compareTo(p_ejbName) == 0)
            {
                if (singleBeanData.homeMethodList.size() > 0)
                    return false;
                else
                    return true;
            }
        }

        return false;
    }

    /**
     * @return true if the remote folder is empty; otherwise false
     */
    boolean IsRemoteFolderEmpty(String p_ejbName)
    {
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData singleBeanData = (ContainerTransData)m_containerTransDataList.get(i);

            if(singleBeanData.ejbName.compareTo(p_ejbName) == 0)
            {
                if (singleBeanData.remoteMethodList.size() > 0)
                    return false;
                else
                    return true;
            }
        }

        return false;
    }

    /**
     * @return true if the local home folder is empty; otherwise false
     */
    boolean IsLocalHomeFolderEmpty(String p_ejbName)
    {
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData singleBeanData = (ContainerTransData)m_containerTransDataList.get(i);

            if(singleBeanData.ejbName.compareTo(p_ejbName) == 0)
            {
                if (singleBeanData.localHomeMethodList.size() > 0)
                    return false;
                else
                    return true;
            }
        }

        return false;
    }

    /**
     * @return true if tje local remote folder is empty; otherwise false
     */
    boolean IsLocalRemoteFolderEmpty(String p_ejbName)
    {
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData singleBeanData = (ContainerTransData)m_containerTransDataList.get(i);

            if(singleBeanData.ejbName.compareTo(p_ejbName) == 0)
            {
                if (singleBeanData.localRemoteMethodList.size() > 0)
                    return false;
                else
                    return true;
            }
        }

        return false;
    }

    /**
     * @return the original method list
     */
    private MethodArrayList GetLocalHomeMethodList(String p_ejbName)
    {
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData singleBeanData = (ContainerTransData)m_containerTransDataList.get(i);

            if(singleBeanData.ejbName.compareTo(p_ejbName) == 0)
                return singleBeanData.localHomeMethodList;
        }

        return null;
    }

    private MethodArrayList GetLocalRemoteMethodList(String p_ejbName)
    {
        for( int i = 0; i < m_containerTransDataList.size(); i++ )
        {
            ContainerTransData singleBeanData = (ContainerTransData)m_containerTransDataList.get(i);

            if(singleBeanData.ejbName.compareTo(p_ejbName) == 0)
                return singleBeanData.localRemoteMethodList;
        }

        return null;
    }

    private MethodArrayList GetHomeMethods(String p_ejbClass)
    {
        // An empty list comes back when the bean has no home interface name or its class is not in
        // m_classList. Only the first matching class file is read.
        MethodArrayList methodArray = new MethodArrayList();

        // Get the name for the home interfaces
        String homeClass = FindInfClass(p_ejbClass, "home");

        // If there is one, get the methods associated with it
        if (homeClass.length() > 0)
        {
            // Get the home class
            ArrayList homeClasses = ClassUtils.findClassName(homeClass, m_classList);

            // Get the home methods
            if (homeClasses.size() > 0)
            {
                ClassFile classFile = (ClassFile)homeClasses.get(0);
                methodArray = ClassUtils.findMethods(m_classList, new ArrayList(), classFile, ClassUtils.PUBLIC);
            }
        }

        return methodArray;
    }

    private MethodArrayList GetMDBMethods(String p_ejbClass)
    {
        // Looks only at the bean class itself and keeps just the methods named onMessage.
        MethodArrayList methodArray = new MethodArrayList();

        // Get the class for the associated ejb-class
        ArrayList ejbClasses = ClassUtils.findClassName(p_ejbClass, m_classList);

        // Get the MDB methods
        if (ejbClasses.size() > 0)
        {
            ClassFile classFile = (ClassFile)ejbClasses.get(0);
            
        	methodArray = ClassUtils.findMethods(m_classList, new
        							ArrayList(), classFile, ClassUtils.PUBLIC, "onMessage");

        }

        return methodArray;
    }

    private MethodArrayList GetRemoteMethods(String p_ejbClass)
    {
        // Same lookup as GetHomeMethods, for the remote interface.
        MethodArrayList methodArray = new MethodArrayList();

        // Get the name for the remote interfaces
        String remoteClass = FindInfClass(p_ejbClass, "remote");

        // If there is one, get the methods associated with it
        if (remoteClass.length() > 0)
        {
            // Get the remote class
            ArrayList remoteClasses = ClassUtils.findClassName(remoteClass, m_classList);

            // Get the remote methods
            if (remoteClasses.size() > 0)
            {
                ClassFile classFile = (ClassFile)remoteClasses.get(0);
                methodArray = ClassUtils.findMethods(m_classList, new ArrayList(), classFile, ClassUtils.PUBLIC);
            }
        }

        return methodArray;
    }

    private MethodArrayList GetLocalHomeMethods(String p_ejbClass)
    {
        // Same lookup as GetHomeMethods, for the local home interface.
        MethodArrayList methodArray = new MethodArrayList();

        // Get the name for the local home interfaces
        String localHomeClass = FindInfClass(p_ejbClass, "local-home");

        // If there is one, get the methods associated with it
        if (localHomeClass.length() > 0)
        {
            // Get the local home class
            ArrayList localHomeClasses = ClassUtils.findClassName(localHomeClass, m_classList);

            // Get the local home methods
            if (localHomeClasses.size() > 0)
            {
                ClassFile classFile = (ClassFile)localHomeClasses.get(0);
                methodArray = ClassUtils.findMethods(m_classList, new ArrayList(), classFile, ClassUtils.PUBLIC);
            }
        }

        return methodArray;
    }

    private MethodArrayList GetLocalRemoteMethods(String p_ejbClass)
    {
        // Same lookup as GetHomeMethods, for the local interface.
        MethodArrayList methodArray = new MethodArrayList();

        // Get the name for the local interfaces
        String localClass = FindInfClass(p_ejbClass, "local");

        // If there is one, get the methods associated with it
        if (localClass.length() > 0)
        {
            // Get the local class
            ArrayList localClasses = ClassUtils.findClassName(localClass, m_classList);

            // Get the local methods
            if (localClasses.size() > 0)
            {
                ClassFile classFile = (ClassFile)localClasses.get(0);
                methodArray = ClassUtils.findMethods(m_classList, new ArrayList(), classFile, ClassUtils.PUBLIC);
            }
        }

        return methodArray;
    }

    public Class getColumnClass(int column)
    {
        if (column > 0)
        {
            return Object.class;
        }
        return Object.class;
    }

    public int getColumnCount()
    {
        // Column 0 is the tree itself and column 1 the transaction attribute.
        return 2;
    }

    public String getColumnName(int column)
    {
        if(column == 1)
            return "Trans Attr";
        else
            return "";
    }

    public Object getValueAt(Object node, int column)
    {
        if(column == 0)
            return node;
        else
        {
            // Only method entries have an attribute; the root, bean names and folders show an
            // empty cell in column 1.
            if (node instanceof EJBMethodInfo)
                return ((EJBMethodInfo)node).GetContainerTransactionType();
            else
                return "";
        }
    }

    public boolean isCellEditable(Object node, int column)
    {
        if(column == 1)
        {
            // Folders are editable so that one value can be pushed to every method under them.
            if (node instanceof EJBMethodInfo || node instanceof HomeMethodFolder
                || node instanceof RemoteMethodFolder || node instanceof LocalHomeMethodFolder
                || node instanceof LocalRemoteMethodFolder)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    public void setValueAt(Object aValue, Object node, int column)
    {
        // If the trans-mode was changed, then modify the underlying object
        m_changesMade = true;

		// aValue must be a String. The empty choice is ignored, though the model is already marked
		// changed.
		if(((String)aValue).equals(""))
			return;

        // As in SetTransType, an edit below a bean ends its whole-bean entry, so the save writes
        // each method's own attribute.
        for (int i = 0; i < m_containerTransDataList.size(); i++)
        {
            ContainerTransData conTransData = (ContainerTransData)m_containerTransDataList.get(i);
            if (conTransData.remoteMethodList.contains(node) || conTransData.homeMethodList.contains(node)
                || conTransData.localRemoteMethodList.contains(node) || conTransData.localHomeMethodList.contains(node))
                conTransData.noMethodTrans = false;
        }
        
        if (node instanceof EJBMethodInfo)
        {
            ((EJBMethodInfo)node).SetContainerTransactionType(aValue.toString());
        }

        // A folder edit overwrites every method in that folder and then refreshes the component
        // set by setGui.
        if (node instanceof HomeMethodFolder)
        {
            // Get the methods under this folder
            ArrayList homeMethods = GetHomeMethodList(((HomeMethodFolder)node).GetEJBName());
            GetCTData(((HomeMethodFolder)node).GetEJBName()).noMethodTrans = false;

            // Set the trasaction attribute form this folder
            for (int i=0; i < homeMethods.size(); i++)
                ((EJBMethodInfo)homeMethods.get(i)).SetContainerTransactionType(aValue.toString());

            // Update the gui
            updateGui();
        }

        if (node instanceof LocalHomeMethodFolder)
        {
            // Get the methods under this folder
            ArrayList localHomeMethods = GetLocalHomeMethodList(((LocalHomeMethodFolder)node).GetEJBName());
            GetCTData(((LocalHomeMethodFolder)node).GetEJBName()).noMethodTrans = false;

            // Set the trasaction attribute form this folder
            for (int i=0; i < localHomeMethods.size(); i++)
                ((EJBMethodInfo)localHomeMethods.get(i)).SetContainerTransactionType(aValue.toString());

            // Update the gui
            updateGui();
        }

        if (node instanceof RemoteMethodFolder)
        {
            // Get the methods under this folder
            ArrayList remoteMethods = GetRemoteMethodList(((RemoteMethodFolder)node).GetEJBName());
            GetCTData(((RemoteMethodFolder)node).GetEJBName()).noMethodTrans = false;

            // Set the trasaction attribute form this folder
            for (int i=0; i < remoteMethods.size(); i++)
                ((EJBMethodInfo)remoteMethods.get(i)).SetContainerTransactionType(aValue.toString());

            // Update the gui
            updateGui();
        }

        if (node instanceof LocalRemoteMethodFolder)
        {
            // Get the methods under this folder
            ArrayList localRemoteMethods = GetLocalRemoteMethodList(((LocalRemoteMethodFolder)node).GetEJBName());
            GetCTData(((LocalRemoteMethodFolder)node).GetEJBName()).noMethodTrans = false;

            // Set the trasaction attribute form this folder
            for (int i=0; i < localRemoteMethods.size(); i++)
                ((EJBMethodInfo)localRemoteMethods.get(i)).SetContainerTransactionType(aValue.toString());

            // Update the gui
            updateGui();
            
            return;
        }
    }
}
