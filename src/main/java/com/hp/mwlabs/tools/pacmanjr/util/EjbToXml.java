package com.hp.mwlabs.tools.pacmanjr.util;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.GenerationException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to generate XML from an <code>EJB</code>. Each part of
 * the <code>EJB</code> (the supporting classes, the methods and the CMP
 * information) is converted by calling the appropriate method.
 */
public class EjbToXml
{
    /**
     * The bundle to use.
     */
    private static Class CLASS = EjbToXml.class;

    /**
     * The root tag.
     */
    protected static final String NODE_BEAN = "bean";

    /**
     * Node tag: EJB information.
     */
    protected static final String NODE_EJB = "ejb";

    /**
     * Node tag: home class information.
     */
    protected static final String NODE_HOME = "home";

    /**
     * Node tag: remote class information.
     */
    protected static final String NODE_REMOTE = "remote";

    /**
     * Node tag: local class information.
     */
    protected static final String NODE_LOCAL = "local";

    /**
     * Node tag: localhome class information.
     */
    protected static final String NODE_LOCALHOME = "local-home";

    /**
     * Node tag: the methods host.
     */
    protected static final String NODE_METHODS = "methods";

    /**
     * Node tag: specific method.
     */
    protected static final String NODE_METHOD = "method";

    /**
     * Node tag: exception type.
     */
    protected static final String NODE_EXCEPTION = "exception";

    /**
     * Node tag: return information.
     */
    protected static final String NODE_RETURN = "return";

    /**
     * The node tag for the method parameters.
     */
    protected static final String NODE_PARAMETER = "parameter";

    /**
     * Node tag: cmp information.
     */
    protected static final String NODE_CMPINFO = "cmp-info";

    /**
     * Node tag: primary key information.
     */
    protected static final String NODE_PRIMARYKEY = "primary-key";

    /**
     * Node tag: fields information.
     */
    protected static final String NODE_FIELDS = "fields";

    /**
     * Node tag: primitive type.
     */
    protected static final String NODE_PRIMITIVE = "primitive";

    /**
     * Node tag: findby methods host.
     */
    protected static final String NODE_FINDBYMETHODS = "findby-methods";

    /**
     * Node tag: findby information.
     */
    protected static final String NODE_FINDBY = "findBy";

    /**
     * Attribute tag: class.
     */
    protected static final String ATTRIBUTE_CLASS = "class";

    /**
     * Attribute tag: package.
     */
    protected static final String ATTRIBUTE_PACKAGE = "package";

    /**
     * Attribute tag: name.
     */
    protected static final String ATTRIBUTE_NAME = "name";

    /**
     * Attribute tag: primary key class.
     */
    protected static final String ATTRIBUTE_PRIMKEYCLASS = "prim-key-class";

    /**
     * Attribute tag: type.
     */
    protected static final String ATTRIBUTE_TYPE = "type";

    /**
     * Attribute tag: ejb type.
     */
    protected static final String ATTRIBUTE_EJBTYPE = "ejbType";

    /**
     * Attribute tag: runtime.
     */
    protected static final String ATTRIBUTE_RUNTIME = "runtime";

    /**
     * Attribute tag: local.
     */
    protected static final String ATTRIBUTE_LOCAL = "local";

    /**
     * Attribute tag: remote.
     */
    protected static final String ATTRIBUTE_REMOTE = "remote";

    /**
     * Attribute tag: array.
     */
    protected static final String ATTRIBUTE_ARRAYDIMENSION = "arrayDimension";

    /**
     * Attribute tag: holder.
     */
    protected static final String ATTRIBUTE_HOLDER = "holder";

    /**
     * Attribute tag: map name (in primitive block).
     */
    protected static final String ATTRIBUTE_MAPNAME = "mapName";

    /**
     * Attribute tag: field name (in primitive block).
     */
    protected static final String ATTRIBUTE_FIELDNAME = "fieldName";

    /**
     * Attribute tag: CMP or BMP.
     */
    protected static final String ATTRIBUTE_CMP = "cmp";

    /**
     * Attribute tag: return type.
     */
    protected static final String ATTRIBUTE_RETURN = "return";

    /**
     * Attribute tag: collection?
     */
    protected static final String ATTRIBUTE_COLLECTION = "collection";

    /**
     * Method tag: create.
     */
    protected static final String METHOD_CREATE = "create";

    /**
     * Method tag: find.
     */
    protected static final String METHOD_FIND = "find";

    /**
     * Method tag: remove.
     */
    protected static final String METHOD_REMOVE = "remove";

    /**
     * Method tag: postCreate.
     */
    protected static final String METHOD_POSTCREATE = "postCreate";

    /**
     * Method tag: ejbCreate.
     */
    protected static final String METHOD_EJBCREATE = "ejbCreate";

    /**
     * Method tag: ejbPostCreate.
     */
    protected static final String METHOD_EJBPOSTCREATE = "ejbPostCreate";

    /**
     * Method tag: ejbHome.
     */
    protected static final String METHOD_EJBHOME = "ejbHome";

    /**
     * Method tag: ejbLoad.
     */
    protected static final String METHOD_EJBLOAD = "ejbLoad";

    /**
     * Method tag: ejbStore.
     */
    protected static final String METHOD_EJBSTORE = "ejbStore";

    /**
     * Method tag: ejbFind.
     */
    protected static final String METHOD_EJBFIND = "ejbFind";

    /**
     * Method tag: ejbRemove.
     */
    protected static final String METHOD_EJBREMOVE = "ejbRemove";

    /**
     * Method tag: ejbPassivate.
     */
    protected static final String METHOD_EJBPASSIVATE = "ejbPassivate";

    /**
     * Method tag: ejbActivate.
     */
    protected static final String METHOD_EJBACTIVATE = "ejbActivate";

    /**
     * Method tag: setSessionContext.
     */
    protected static final String METHOD_SETSESSIONCONTEXT = "setSessionContext";

    /**
     * Method tag: setEntityContext.
     */
    protected static final String METHOD_SETENTITYCONTEXT = "setEntityContext";

    /**
     * Method tag: unsetEntityContext.
     */
    protected static final String METHOD_UNSETENTITYCONTEXT = "unsetEntityContext";

    /**
     * Method tag: afterBegin.
     */
    protected static final String METHOD_AFTERBEGIN = "afterBegin";

    /**
     * Method tag: afterCompletion.
     */
    protected static final String METHOD_AFTERCOMPLETION = "afterCompletion";

    /**
     * Method tag: beforeCompletion.
     */
    protected static final String METHOD_BEFORECOMPLETION = "beforeCompletion";

    /**
     * The REMOTE exception type.
     */
    protected static final String REMOTE_EXCEPTION = "java.rmi.RemoteException";

    /**
     * The RUNTIME exception type.
     */
    protected static final String RUNTIME_EXCEPTION = "java.lang.RuntimeException";

    /**
     * The <code>DOM</code> object containing the <code>metadata</code> for
     * the <code>EJB</code>.
     */
    Document m_beanDoc = null;

    /**
     * Constructor. Creates the empty <code>Document</code> object.
     *
     * @throws GenerationException Thrown if there was a problem creating
     * the <code>Document</code> object.
     */
    public EjbToXml ()
    	throws GenerationException
    {
        // Build the document
        try
        {
            DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance ();
            // The URI is passed as a factory attribute. JAXP throws IllegalArgumentException for
            // an attribute the implementation does not recognise, and that unchecked exception is
            // not caught by the ParserConfigurationException handler below.
            factory.setAttribute ("http://apache.org/xml/features"
                + "/allow-java-encodings", new Boolean (true));
            DocumentBuilder builder = factory.newDocumentBuilder ();
            // Each instance owns exactly one empty document. beanToXml appends its root element to
            // it, and DOM allows only one document element, so an instance converts one bean; a
            // second call would add a second root.
            m_beanDoc = builder.newDocument ();
        }
        catch (ParserConfigurationException e)
        {
            // Wraps the parser failure in a localized message so callers only handle
            // GenerationException.
            throw new GenerationException (ResourceManager.getString (CLASS,
                "EjbToXml01"), e);
        }
    }

    /**
     * Converts an <code>EJB</code> class to <code>XML</code>. Should be passed
     * in as many of the classes as are available. Only the <code>bean</code>
     * class is mandatory.
     *
     * @param bean The <code>EJB</code> <code>bean</code> class.
     * @param home The <code>EJB</code> <code>home</code> class.
     * @param remote The <code>EJB</code> <code>remote</code> class.
     * @param local The <code>EJB</code> <code>local</code> class.
     * @param localHome The <code>EJB</code> <code>localhome</code> class.
     * @param localJndiName Whether a local JNDI name exists.
     * @param remoteJndiName Whether a remote JNDI name exists.
     * @param descriptor The reference to the deployment descriptor, used to
     * glean descriptor information.
     * @return The XML file as a <code>Document</code> object.
     * @exception GenerationException Thrown if there was a problem with the
     * <code>Document</code> object.
     */
    public Document beanToXml (Class bean, Class home, Class remote,
                               Class local, Class localHome,
                               boolean localJndiName,
                               boolean remoteJndiName, Document descriptor)
        throws GenerationException
    {
        // If bean is null, throw
        if (bean == null)
        {
            // The bean class is the only class that is truly required: every class name, package
            // name and derived interface name below is built from it. The descriptor is required
            // in practice too, because addDescriptorInfo and isCmp throw GenerationException when
            // it is null.
            throw new GenerationException (ResourceManager.getString (CLASS,
                "beanToXml01"));
        }

        // The root
        Element root = m_beanDoc.createElement (NODE_BEAN);

        //
        // Start to add the information;
        // first, handle the classes
        //
        classesToXml (bean, home, remote, localHome, local, localJndiName,
            remoteJndiName, descriptor, root);

        //
        // Next handle added methods
        //
        // Create the methods host node
        Element methodsHost = m_beanDoc.createElement (NODE_METHODS);

        // Now add all the methods
        Method[] methods = bean.getMethods ();
        if (methods != null)
        {
            // getMethods returns public methods including inherited ones. Those declared by
            // java.lang.Object are skipped.
            for (int i = 0; i < methods.length; i++)
            {
                // See if this method is part of java.lang.Object
                if (methods[i].getDeclaringClass () != Object.class)
                {
                    // Each flag records whether the bean method is exposed on that side, either
                    // directly in the component interface or through a matching home method.
                    boolean isJavaxRemote = false;
                    boolean isJavaxLocal = false;

                    // First, find the current method in the remote and local
                    // interfaces
                    if ((remote != null) && containsMethod (remote,
                        methods[i]))
                    {
                        // Set the boolean
                        isJavaxRemote = true;
                    } // End if
                    // Both flags can be true when the same signature is on both interfaces.
                    // Matching uses the name and exact parameter types; the return type is not
                    // compared.
                    if ((local != null) && containsMethod (local,
                        methods[i]))
                    {
                        // Set the boolean
                        isJavaxLocal = true;
                    } // End if

                    // Second, check whether it exists in the home
                    // interface as well
                    if (methods[i].getName ().startsWith ("ejb"))
                    {
                        // The home method name is derived from the bean method name by dropping
                        // the prefix ejbHome (7 characters) or ejb (3 characters) and lower-casing
                        // the first remaining character. For example, ejbHomeCountAll gives
                        // countAll, ejbCreate gives create and ejbFindByName gives findByName.
                        String suspect = null;
                        if (methods[i].getName ().startsWith ("ejbHome"))
                        {
                            suspect = methods[i].getName ().substring (
                                7);
                            suspect = new String (suspect.toCharArray ());
                        }
                        else
                        {
                            suspect = methods[i].getName ().substring (
                                3);
                        }
                        // Assumes something follows the prefix; a method named exactly ejb or
                        // ejbHome leaves an empty suffix with no first character.
                        char[] suspectChars = suspect.toCharArray ();
                        suspectChars[0] = Character.toLowerCase (
                            suspectChars[0]);
                        suspect = new String (suspectChars);
                        // A match in home sets only the remote flag and a match in local home only
                        // the local flag. Either adds to whatever the component-interface checks
                        // already found.
                        if ((home != null) && containsMethod (home, suspect,
                            methods[i].getParameterTypes ()))
                        {
                            // This is probably an implementation of a
                            // method in the home interface...
                            isJavaxRemote = true;
                        } // End if
                        if ((localHome != null) && containsMethod (
                            localHome, suspect, methods[i].getParameterTypes ()))
                        {
                            // This is probably an implementation of a
                            // method in the home interface...
                            isJavaxLocal = true;
                        } // End if
                    } // End if

                    // Add the method
                    methodToXml (methods[i], isJavaxRemote,
                        isJavaxLocal, methodsHost);
                }
            } // End for
        }

        // Now add the methods host
        root.appendChild (methodsHost);

        //
        // Now handle the CMP section; first check to see whether this
        // is bean managed or container managed
        //
        if (isCmp (bean, descriptor))
        {
            // Add the CMP information
            addCmp (bean, home, localHome, descriptor, root);
        }

        // Now add the descriptor to the document
        m_beanDoc.appendChild (root);

        // Return the DOM object
        return m_beanDoc; // End of beanToXml ()
    }

    /**
     * Converts all of the <code>bean</code> classes to <code>XML</code>,
     * including the <code>remote</code>, <code>home</code>, etc.
     *
     * @param bean The <code>EJB</code> <code>bean</code> class.
     * @param home The <code>EJB</code> <code>home</code> class.
     * @param remote The <code>EJB</code> <code>remote</code> class.
     * @param localHome The <code>EJB</code> <code>localhome</code> class.
     * @param local The <code>EJB</code> <code>local</code> class.
     * @param localJndiName The JNDI name exists for local interfaces.
     * @param remoteJndiName The JNDI name exists for remote interfaces.
     * @param descriptor The <code>XML</code> description of the descriptor.
     * @param host The host <code>Element</code> object.
     * @exception GenerationException Thrown if there was a problem with the
     * <code>Document</code> object.
     */
    protected void classesToXml (Class bean, Class home, Class remote,
                                Class localHome, Class local,
                                boolean localJndiName,
                                boolean remoteJndiName, Document descriptor,
                                Element host)
    	throws GenerationException
    {
        // Local nodes
        Element ejbNode = null;
        // Children go to the host in a fixed order: ejb, home, remote, local-home, local. Each
        // interface node is built from the supplied class or, when that class is absent, given a
        // name derived from the bean.
        Element homeNode = null;
        Element remoteNode = null;
        Element localHomeNode = null;
        Element localNode = null;

        //
        // No need to check for <bean> being null, since this should
        // have been checked by another method in this class
        //

        // Create the EJB node
        ejbNode = m_beanDoc.createElement (NODE_EJB);
        // The simple name is everything after the last dot and the package everything before it;
        // a.b.OrderBean gives class OrderBean and package a.b. A class in the default package has
        // no dot, lastIndexOf returns -1 and substring(0, -1) throws, so the bean and any supplied
        // interfaces must be in a named package. Nested classes keep their '$' in the simple name.
        ejbNode.setAttribute (ATTRIBUTE_CLASS,
            (bean.getName ().substring (
                bean.getName ().lastIndexOf ('.') + 1)));
        ejbNode.setAttribute (ATTRIBUTE_PACKAGE,
            (bean.getName ().substring (0,
                bean.getName ().lastIndexOf ('.'))));

        // Add the name; pull the name
        // out of the descriptor, if possible
        addDescriptorInfo (bean, descriptor, ejbNode);

        // Add the EJB element
        host.appendChild (ejbNode);

        // If home exists, do it
        if (home != null)
        {
            // Create the home node
            homeNode = m_beanDoc.createElement (NODE_HOME);

            // Set the class name
            homeNode.setAttribute (ATTRIBUTE_CLASS,
                (home.getName ().substring (
                    home.getName ().lastIndexOf ('.') + 1)));

            // Set the package name
            homeNode.setAttribute (ATTRIBUTE_PACKAGE,
                (home.getName ().substring (0,
                    home.getName ().lastIndexOf ('.'))));
        }
        else
        {
            // Create the node if a remote interface has been specified, or
            // if there are no local interfaces and a remote JNDI name exists
            if ((remote != null) || ((localHome != null || local != null) == false && remoteJndiName))
            {
                // Create the home node
                homeNode = m_beanDoc.createElement (NODE_HOME);

                // Add the package and class names
                homeNode.setAttribute (ATTRIBUTE_CLASS,
                    (bean.getName ().substring (bean.getName ().lastIndexOf (
                        '.') + 1).concat ("Home")));
                // Derived home name: bean simple name plus Home, in the bean's package, e.g.
                // OrderBeanHome. This happens only when a remote interface was supplied, or when
                // no local-side class was supplied and a remote JNDI name exists.
                homeNode.setAttribute (ATTRIBUTE_PACKAGE,
                    (bean.getName ().substring (0, bean.getName ().lastIndexOf (
                        '.'))));
            }
        } // End else

        // And add home
        if (homeNode != null)
        {
            // Appended only when supplied or derived; otherwise no home element appears.
            host.appendChild (homeNode);
        }

        // If remote exists, do it
        if (remote != null)
        {
            // Create the remote node
            remoteNode = m_beanDoc.createElement (NODE_REMOTE);

            // Set the class name
            remoteNode.setAttribute (ATTRIBUTE_CLASS,
                (remote.getName ().substring (remote.getName ().lastIndexOf (
                    '.') + 1)));

            // Set the package
            remoteNode.setAttribute (ATTRIBUTE_PACKAGE,
                (remote.getName ().substring (0,
                    remote.getName ().lastIndexOf ('.'))));
        }
        else
        {
            // Take care of <remote> if a home interface has been specified,
            // or if there are no local interfaces and a remote JNDI name exists
            if ((home != null) || ((localHome != null || local != null) == false && remoteJndiName))
            {
                // Create the remote node
                remoteNode = m_beanDoc.createElement (NODE_REMOTE);

                // Add the package and class names
                remoteNode.setAttribute (ATTRIBUTE_CLASS,
                    (bean.getName ().substring (bean.getName ().lastIndexOf (
                        '.') + 1).concat ("Remote")));
                // Derived remote name uses the suffix Remote, e.g. OrderBeanRemote. It is
                // triggered by a supplied home, or by a remote JNDI name when there are no
                // local-side classes.
                remoteNode.setAttribute (ATTRIBUTE_PACKAGE,
                    (bean.getName ().substring (0, bean.getName ().lastIndexOf (
                        '.'))));
            }
        } // End else

        // And add remote
        if (remoteNode != null)
        {
            host.appendChild (remoteNode);
        }

        // If home exists, do it
        if (localHome != null)
        {
            // Create the home node
            localHomeNode = m_beanDoc.createElement (NODE_LOCALHOME);

            // Set the class name
            localHomeNode.setAttribute (ATTRIBUTE_CLASS,
                (localHome.getName ().substring (
                    localHome.getName ().lastIndexOf ('.') + 1)));

            // Set the package name
            localHomeNode.setAttribute (ATTRIBUTE_PACKAGE,
                (localHome.getName ().substring (0,
                    localHome.getName ().lastIndexOf ('.'))));

            // And add localHome
            host.appendChild (localHomeNode);
        }
        else
        {
            // Take care of <localhome> if a local interface has been
            // specified, or if there are no remote interfaces and a local
            // JNDI name exists
            if ((local != null) || ((home != null || remote != null) == false && localJndiName))
            {
                // Create the local home node
                localHomeNode = m_beanDoc.createElement (NODE_LOCALHOME);

                // Add the package and class names
                localHomeNode.setAttribute (ATTRIBUTE_CLASS,
                    (bean.getName ().substring (bean.getName ().lastIndexOf (
                        '.') + 1).concat ("LocalHome")));
                // Derived local-home name uses the suffix LocalHome, e.g. OrderBeanLocalHome. It
                // is used when a local interface was supplied, or when no remote-side class exists
                // and a local JNDI name does. Unlike home and remote, the local nodes are appended
                // inside their branches.
                localHomeNode.setAttribute (ATTRIBUTE_PACKAGE,
                    (bean.getName ().substring (0, bean.getName ().lastIndexOf (
                        '.'))));

                // And add localHome
                host.appendChild (localHomeNode);
            }
        } // End else

        // If local exists, do it
        if (local != null)
        {
            // Create the local node
            localNode = m_beanDoc.createElement (NODE_LOCAL);

            // Set the class name
            localNode.setAttribute (ATTRIBUTE_CLASS,
                (local.getName ().substring (
                    local.getName ().lastIndexOf ('.') + 1)));

            // Set the package name
            localNode.setAttribute (ATTRIBUTE_PACKAGE,
                (local.getName ().substring (0,
                    local.getName ().lastIndexOf ('.'))));

            // And add local
            host.appendChild (localNode);
        }
        else
        {
            // Take care of <local> if a local home interface has been
            // specified, or if there are no remote interfaces and a local
            // JNDI name exists
            if ((localHome != null) || ((home != null || remote != null)  == false && localJndiName))
            {
                // Create the local node
                localNode = m_beanDoc.createElement (NODE_LOCAL);

                // Add the package and class names
                localNode.setAttribute (ATTRIBUTE_CLASS,
                    (bean.getName ().substring (bean.getName ().lastIndexOf (
                        '.') + 1).concat ("Local")));
                // Derived local name uses the suffix Local, e.g. OrderBeanLocal, under the mirror
                // of the local-home condition.
                localNode.setAttribute (ATTRIBUTE_PACKAGE,
                    (bean.getName ().substring (0, bean.getName ().lastIndexOf (
                        '.'))));

                // And add local
                host.appendChild (localNode);
            }
        } // End else
    } // End of classesToXml ()

    /**
     * This method reads the descriptor information from the
     * deployment descriptor. The <code>ejb-name</code> tag is set as the
     * <code>name</code> attribute and the <code>prim-key-class</code> tag
     * as the <code>prim-key-class</code> attribute.
     *
     * @param bean The <code>EJB</code> <code>bean</code> class.
     * @param doc The DOM object containing the XML deployment descriptor
     * information.
     * @param eNode The element to update.
     * @exception GenerationException Thrown if the bean class or the
     * descriptor information is missing.
     */
    protected void addDescriptorInfo (Class bean, Document doc, Element eNode)
        throws GenerationException
    {
        // Make sure there is some descriptor information
        if ((bean == null) || (doc == null))
        {
            // A null descriptor aborts the whole conversion here rather than leaving the ejb node
            // without a name.
            throw new GenerationException (ResourceManager.getString (CLASS,
                "addDescriptorInfo01"));
        }

        // Work on some parsing
        NodeList classes = doc.getElementsByTagName ("ejb-class");
        // Every ejb-class entry is compared with the fully qualified bean name, and all matches
        // are processed, so later matches overwrite earlier attribute values. When nothing
        // matches, neither name nor prim-key-class is set.
        int length = classes.getLength ();

        // Loop
        for (int i = 0; i < length; i++)
        {
            // Look for the class name
            Element holder = (Element)classes.item (i);
            // normalize merges adjacent text nodes so item(0) holds the whole class name. The
            // ejb-class element must have content as its first child; an empty element has no
            // item(0).
            holder.normalize ();
            if ((holder.getChildNodes ().item (0)
                .getNodeValue ().trim ()).equals (bean.getName ()))
            {
                // Get the enterprise bean holder
                holder = (Element)holder.getParentNode ();
                // The parent of ejb-class is the enclosing bean entry, whose direct children carry
                // ejb-name and prim-key-class.
                holder.normalize ();

                // Get the information
                NodeList properties = holder.getChildNodes ();
                int propLen = properties.getLength ();

                // Loop
                for (int j = 0; j < propLen; j++)
                {
                    Node current = properties.item (j);
                    // Only element children are inspected; whitespace text between elements is
                    // skipped.
                    if (current.getNodeType () == Node.ELEMENT_NODE)
                    {
                        if (current.getNodeName ().equals ("ejb-name"))
                        {
                            // Set the tag
                            eNode.setAttribute (ATTRIBUTE_NAME,
                                (current.getChildNodes ().item (0)
                                    .getNodeValue ().trim ()));
                        }
                        // Copied only when present, so beans without a prim-key-class get no such
                        // attribute.
                        if (current.getNodeName ().equals ("prim-key-class"))
                        {
                            // Set the tag
                            eNode.setAttribute (ATTRIBUTE_PRIMKEYCLASS,
                                (current.getChildNodes ().item (0)
                                    .getNodeValue ().trim ()));
                        }
                    }
                } // End for
            }
        } // End for
    } // End of addDescriptorInfo ()

    /**
     * Returns <code>true</code> if the method is a method in
     * <code>EJBHome</code> and <code>false</code> otherwise.
     *
     * @param m The method to check.
     * @return <code>true</code> if the method is a method in
     * <code>EJBHome</code> and <code>false</code> otherwise.
     */
    protected boolean isHomeMethod (Method m)
    {
        String name = m.getName ();

        // These are prefix tests, so names such as ejbFindByName or ejbCreateWithId also count.
        if (name.startsWith (METHOD_EJBCREATE)
            || name.startsWith (METHOD_EJBPOSTCREATE)
            || name.startsWith (METHOD_EJBLOAD)
            || name.startsWith (METHOD_EJBSTORE)
            || name.startsWith (METHOD_EJBFIND)
            || name.startsWith (METHOD_EJBREMOVE)
            || name.startsWith (METHOD_EJBPASSIVATE)
            || name.startsWith (METHOD_EJBACTIVATE)
            || name.startsWith (METHOD_EJBHOME)
            || name.startsWith (METHOD_SETSESSIONCONTEXT)
            || name.startsWith (METHOD_SETENTITYCONTEXT)
            || name.startsWith (METHOD_AFTERBEGIN)
            || name.startsWith (METHOD_AFTERCOMPLETION)
            || name.startsWith (METHOD_BEFORECOMPLETION))
        {
            return true;
        }
        else
        {
            return false;
        }
    } // End of isHomeMethod ()

    /**
     * Converts a method in some class to <code>XML</code> and appends it
     * to the host element. Implementations of <code>EJBHome</code> or
     * <code>EJBObject</code> methods are handed to their specific handlers;
     * any other method is treated as a business method, which (unless it is
     * declared in an interface) must be public, not native, not static and
     * present in the local or remote interfaces.
     *
     * @param m The method to be converted.
     * @param isJavaxRemote Does this method exist in the
     * <code>Remote</code> interface?
     * @param isJavaxLocal Does this method exist in the
     * <code>Local</code> interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to XML.
     */
    protected void methodToXml (Method m, boolean isJavaxRemote,
                                boolean isJavaxLocal, Element host)
    {
        // First of all, see if this is a method contained in
        // EJBObject or in EJBHome;
        // if it is, then hand it to its handler
        String name = m.getName ();
        // Dispatch is by name prefix in this order; the first matching prefix wins. ejbPostCreate
        // does not start with ejbCreate, so those two never collide. The handlers that do nothing
        // drop the method from the output entirely, so lifecycle methods such as ejbLoad or
        // ejbPostCreate never reach the methods node.
        if (name.startsWith (METHOD_EJBCREATE))
        {
            // Add the method
            ejbCreateToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_EJBPOSTCREATE))
        {
            // Add the method
            ejbPostCreateToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_EJBHOME))
        {
            // Add the method
            ejbHomeToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_EJBLOAD))
        {
            // Add the method
            ejbLoadToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_EJBSTORE))
        {
            // Add the method
            ejbStoreToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_EJBFIND))
        {
            // Add the method
            ejbFindByToXml (m, isJavaxRemote, isJavaxLocal, host);
            // Any name starting with ejbFind, not only ejbFindBy, goes to the finder handler.
            return;
        }
        else if (name.startsWith (METHOD_EJBREMOVE))
        {
            // Add the method
            ejbRemoveToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_EJBPASSIVATE))
        {
            // Add the method
            ejbPassivateToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_EJBACTIVATE))
        {
            // Add the method
            ejbActivateToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_SETSESSIONCONTEXT))
        {
            // Add the method
            setSessionContextToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_SETENTITYCONTEXT))
        {
            // Add the method
            setEntityContextToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_UNSETENTITYCONTEXT))
        {
            // Add the method
            unsetEntityContextToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_AFTERBEGIN))
        {
            // Add the method
            afterBeginToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_AFTERCOMPLETION))
        {
            // Add the method
            afterCompletionToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }
        else if (name.startsWith (METHOD_BEFORECOMPLETION))
        {
            // Add the method
            beforeCompletionToXml (m, isJavaxRemote, isJavaxLocal, host);
            return;
        }

        // This must be a normal business method
        // Get the method's modifiers
        int modifier = m.getModifiers ();
        
        // Methods declared on an interface are emitted without the modifier and exposure checks
        // below.
        if (m.getDeclaringClass ().isInterface ())
        {
        	businessMethodToXml (m, isJavaxRemote, isJavaxLocal, host);
        	return;
        }

        // Add the method, if it is a public method that
        // exists in either the remote or local interfaces and
        // is not native or static
        if (Modifier.isPublic (modifier)
            && (isJavaxRemote || isJavaxLocal)
            && Modifier.isNative (modifier) == false
            && Modifier.isStatic (modifier) == false)
        {
            // Methods from getMethods are already public. The remaining tests keep only
            // non-static, non-native methods that at least one interface exposes, so a public
            // helper the interfaces do not list is left out.
            businessMethodToXml (m, isJavaxRemote, isJavaxLocal, host);
        }
    } // End of methodToXml ()

    /**
     * Converts an implementation of the <code>findByXXXXX</code> in the home
     * interface to <code>XML</code>.
     * The method name will be changed to start with
     * <code>find</code>, as is required for the <code>CMP</code>
     * information; note that this is not required for the implementation.
     *
     * @param m The implementation of the <code>findByXXXXX</code> method to
     * be converted.
     * @param isJavaxRemote Does this method exist in the
     * <code>Remote</code> interface?
     * @param isJavaxLocal Does this method exist in the
     * <code>Local</code> interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to XML.
     */
    protected void ejbFindByToXml (Method m, boolean isJavaxRemote,
                                  boolean isJavaxLocal, Element host)
    {
        // Get the name
        String name = m.getName ();
        // Replaces the first four characters (ejbF) with f, so ejbFindByName becomes findByName.
        // The result is passed as the extra argument, so it lands in the ejbType attribute while
        // the name attribute keeps the bean method name.
        if (name.startsWith (METHOD_FIND) == false)
        {
            name = new StringBuffer ("f").append (name.substring (4))
                .toString ();
        } // End if

        // And convert to XML
        methodBodyToXml (m, "findby", name, isJavaxRemote, isJavaxLocal, host);
    } // End of ejbFindByToXml ()

    /**
     * Converts an implementation of the <code>ejbCreateXXXXX</code> methods
     * to <code>XML</code>.
     *
     * @param m The implementation of the <code>ejbCreateXXXXX</code> method to
     * be converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void ejbCreateToXml (Method m, boolean isJavaxRemote,
                                   boolean isJavaxLocal, Element host)
    {
        // Get the name
        String name = m.getName ();
        // Same rewrite for creators: replacing ejbC with c turns ejbCreate into create and
        // ejbCreateWithId into createWithId. The result goes into ejbType; name keeps the bean
        // method name.
        if (name.startsWith (METHOD_CREATE) == false)
        {
            name = new StringBuffer ("c").append (name.substring (4))
                .toString ();
        } // End if

        // And convert to XML
        methodBodyToXml (m, "create", name, isJavaxRemote, isJavaxLocal, host);
    } // End of ejbCreateToXml ()

    /**
     * Converts an implementation of the <code>ejbPostCreateXXXXX</code>
     * method in the implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>ejbPostCreateXXXXX</code>
     * method to be converted.
     * @param isJavaxRemote Does this method exist in the
     * <code>Remote</code> interface?
     * @param isJavaxLocal Does this method exist in the
     * <code>Local</code> interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void ejbPostCreateToXml (Method m, boolean isJavaxRemote,
                                       boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of ejbPostCreateToXml ()

    /**
     * Converts an implementation of the
     * <code>ejbHomeXxxxxxx()</code> method in the implementation
     * class to <code>XML</code>.
     *
     * @param m The implementation of the
     * <code>ejbHomeXxxxxxx</code> method to be converted.
     * @param isJavaxRemote Does this method exist in the
     * <code>Remote</code> interface?
     * @param isJavaxLocal Does this method exist in the
     * <code>Local</code> interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void ejbHomeToXml (Method m, boolean isJavaxRemote,
                                 boolean isJavaxLocal, Element host)
    {
        // Just drop handling to internal call
        String name = m.getName ();
        // Drops the seven-character ejbHome prefix and lower-cases the next character, so
        // ejbHomeCountAll becomes countAll. A name that is exactly ejbHome has no character at
        // index 7. The derived name goes into ejbType.
        if (name.startsWith (METHOD_EJBHOME))
        {
            // Remove the prefix
            name = new StringBuffer ().append (
                Character.toLowerCase (name.charAt (7)))
                .append (name.substring (8)).toString ();
        }

        // Now convert to XML
        methodBodyToXml (m, "home", name, isJavaxRemote,
            isJavaxLocal, host);
    } // End of ejbHomeToXml ()

    /**
     * Converts an implementation of the <code>ejbLoad</code> method in the
     * implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>ejbLoad</code> method to be
     * converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void ejbLoadToXml (Method m, boolean isJavaxRemote,
                                 boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of ejbLoadToXml ()

    /**
     * Converts an implementation of the <code>ejbStore</code> method in the
     * implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>ejbStore</code> method to be
     * converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void ejbStoreToXml (Method m, boolean isJavaxRemote,
                                  boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of ejbStoreToXml ()

    /**
     * Converts an implementation of the <code>ejbRemove</code> method in the
     * implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>ejbRemove</code> method to be
     * converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void ejbRemoveToXml (Method m, boolean isJavaxRemote,
                                   boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of ejbRemoveToXml ()

    /**
     * Converts an implementation of the <code>ejbPassivate</code> method in the
     * implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>ejbPassivate</code> method to be
     * converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void ejbPassivateToXml (Method m, boolean isJavaxRemote,
                                      boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of ejbPassivateToXml ()

    /**
     * Converts an implementation of the <code>ejbActivate</code> method in the
     * implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>ejbActivate</code> method to be
     * converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void ejbActivateToXml (Method m, boolean isJavaxRemote,
                                     boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of ejbActivateToXml ()

    /**
     * Converts an implementation of the <code>setSessionContext</code> method
     * in the implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>setSessionContext</code> method
     * to be converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void setSessionContextToXml (Method m, boolean isJavaxRemote,
                                           boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of setSessionContextToXml ()

    /**
     * Converts an implementation of the <code>setEntityContext</code> method
     * in the implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>setEntityContext</code> method
     * to be converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void setEntityContextToXml (Method m, boolean isJavaxRemote,
                                          boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of setEntityContextToXml ()

    /**
     * Converts an implementation of the <code>afterBegin</code> method in the
     * implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>afterBegin</code> method to be
     * converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void afterBeginToXml (Method m, boolean isJavaxRemote,
                                    boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of afterBeginToXml ()

    /**
     * Converts an implementation of the <code>afterCompletion</code> method in
     * the implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>afterCompletion</code> method to
     * be converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void afterCompletionToXml (Method m, boolean isJavaxRemote,
                                         boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of afterCompletionToXml ()

    /**
     * Converts an implementation of the <code>beforeCompletion</code> method in
     * the implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>beforeCompletion</code> method to
     * be converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void beforeCompletionToXml (Method m, boolean isJavaxRemote,
                                          boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of beforeCompletionToXml ()

    /**
     * Converts an implementation of the <code>unsetEntityContext</code> method
     * in the implementation class to <code>XML</code>.
     *
     * @param m The implementation of the <code>unsetEntityContext</code> method
     * to be converted.
     * @param isJavaxRemote Does this method exist in the <code>Remote</code>
     * interface?
     * @param isJavaxLocal Does this method exist in the <code>Local</code>
     * interface?
     *
     * @param host The <code>Element</code> object that will host the
     * new method converted to <code>XML</code>.
     */
    protected void unsetEntityContextToXml (Method m, boolean isJavaxRemote,
                                            boolean isJavaxLocal, Element host)
    {
        // NO-OP
    } // End of unsetEntityContextToXml ()

    /**
     * Converts an explicit business method to <code>XML</code>.
     *
     * @param m The business method to be converted.
     *
     * @param isJavaxRemote Does this method exist in the
     * <code>Remote</code> interface?
     *
     * @param isJavaxLocal Does this method exist in the
     * <code>Local</code> interface?
     *
     * @param host The host for the method and the body to be
     * appended to.
     */
    protected void businessMethodToXml (Method m, boolean isJavaxRemote,
                                        boolean isJavaxLocal, Element host)
    {
        // Call the internal method
        methodBodyToXml (m, "business", isJavaxRemote, isJavaxLocal, host);
    } // End of businessMethodToXml ()

    /**
     * Appends the method body to the host node. This method is used by
     * other methods in this class, and only in a direct fashion by means
     * of passing in explicit Strings. The signature includes both the
     * <code>local</code> and <code>remote</code> support, using a set
     * of boolean variables.
     *
     * @param m The method to evaluate.
     * @param type The type of the method and its body: <code>EJBHome</code>,
     * <code>EJBObject</code>, <code>bean</code> business method, etc.
     * @param isJavaxRemote Does this method/body exist in the
     * <code>Remote</code> interface?
     * @param isJavaxLocal Does this method/body exist in the
     * <code>Local</code> interface?
     *
     * @param host The element to append the XML to.
     */
    protected void methodBodyToXml (Method m, String type, boolean isJavaxRemote,
                                    boolean isJavaxLocal, Element host)
    {
        // Business methods carry no extra argument, so no ejbType attribute is written for them.
        methodBodyToXml (m, type, null, isJavaxRemote, isJavaxLocal, host);
    } // End of methodBodyToXml ()

    /**
     * Appends the method body to the host node. This method is used by
     * other methods in this class, with explicit arguments that must
     * include information for the <code>local</code> and
     * <code>remote</code> interface support, using a set of
     * boolean variables.
     *
     * @param m The method to evaluate.
     * @param type The type of the method and its body: <code>EJBHome</code>,
     * <code>EJBObject</code>, <code>bean</code> business method, etc.
     * @param arg Some additional type information
     * @param isJavaxRemote Does this method/body exist in the
     * <code>Remote</code> interface?
     * @param isJavaxLocal Does this method/body exist in the
     * <code>Local</code> interface?
     *
     * @param host The element to append the XML to.
     */
    protected void methodBodyToXml (Method m, String type, String arg,
                                    boolean isJavaxRemote, boolean isJavaxLocal,
                                    Element host)
    {
        // The method node
        Element methodNode = m_beanDoc.createElement (EjbToXml.NODE_METHOD);

        // Add the name
        methodNode.setAttribute (EjbToXml.ATTRIBUTE_NAME, m.getName ());

        // Add a few more attributes
        methodNode.setAttribute (EjbToXml.ATTRIBUTE_TYPE, type);
        methodNode.setAttribute (EjbToXml.ATTRIBUTE_LOCAL,
            new Boolean (isJavaxLocal).toString ());
        methodNode.setAttribute (EjbToXml.ATTRIBUTE_REMOTE,
            new Boolean (isJavaxRemote).toString ());
        // Only the create, finder and home handlers supply arg.
        if (arg != null)
        {
            methodNode.setAttribute (EjbToXml.ATTRIBUTE_EJBTYPE, arg);
        }

        // Add the return type, if any
        Element returnNode = m_beanDoc.createElement (EjbToXml.NODE_RETURN);
        // Return and parameter nodes share one encoding: type is the innermost component class
        // name, and arrayDimension, when present, is the number of array levels. A void method
        // gets type void and no dimension, and its return node is still appended.
        addType (m.getReturnType (), returnNode);
        addArray (m.getReturnType (), returnNode);
        methodNode.appendChild (returnNode);

        // Now add the parameter types
        Class[] params = m.getParameterTypes ();
        if (params != null)
        {
            // Parameter names are not taken from the method, so parameters are named by position:
            // arg0, arg1 and so on.
            for (int i = 0; i < params.length; i++)
            {
                // Now add the nodes
                Element parameter = m_beanDoc.createElement (
                    EjbToXml.NODE_PARAMETER);
                addType (params[i], parameter);
                addArray (params[i], parameter);

                // Add the variable name
                parameter.setAttribute (EjbToXml.ATTRIBUTE_NAME,
                    "arg".concat (Integer.toString (i)));

                // And append the whole thing
                methodNode.appendChild (parameter);
            }
        }

        // Add the exceptions, if appropriate
        Class[] exceptions = m.getExceptionTypes ();
        // getExceptionTypes returns a fresh array, so sorting it in place leaves the Method
        // untouched. The comparator puts a subclass before a superclass it extends, e.g.
        // FileNotFoundException before IOException. A method with no throws clause gets no
        // exception nodes.
        Arrays.sort (exceptions, new ExceptionCompare ());
        for (int i = 0; i < exceptions.length; i++)
        {
            addException (exceptions[i], methodNode);
        } // End for

        // Add the node
        host.appendChild (methodNode);
    } // End of methodBodyToXml ()

    /**
     * Appends an exception node for the passed-in exception type, noting
     * whether it is a remote or a runtime exception.
     *
     * @param exception The exception to check.
     * @param host The <code>Element</code> to append the
     * information to.
     */
    public void addException (Class exception, Element host)
    {
        // The superclass chain is walked to the top, so the flags also hold for indirect
        // subclasses. java.rmi.NoSuchObjectException is marked remote, IllegalArgumentException
        // runtime, and java.io.IOException neither.
        boolean remote = false;
        boolean runtime = false;

        // Loop over the classes
        try
        {
            // Set the current
            Class c = exception;

            // Loop
            do
            {
                // Check for the type
                String type = c.getName ();
                // RemoteException is not a RuntimeException, so at most one of the two flags
                // becomes true.
                if (type.equals (REMOTE_EXCEPTION))
                {
                    remote = true;
                }
                else if (type.equals (RUNTIME_EXCEPTION))
                {
                    runtime = true;
                } // End if

                // And get the next one
                c = c.getSuperclass ();
            }
            while (c != null);
        }
        catch (Exception e)
        {
            // On failure the message goes to standard output and the exception node is still
            // written, with whatever flags were found before the failure.
            System.out.println (ResourceManager.getFormattedString (CLASS,
                "addException01", new Object[]
                {exception.getName ()}));
        }

        // Next build the exception
        Element ex = m_beanDoc.createElement (EjbToXml.NODE_EXCEPTION);
        ex.setAttribute (EjbToXml.ATTRIBUTE_TYPE, exception.getName ());
        // Flags are written as the strings true or false.
        ex.setAttribute (EjbToXml.ATTRIBUTE_RUNTIME, new StringBuffer ("")
                .append (runtime).toString ());
        ex.setAttribute (EjbToXml.ATTRIBUTE_REMOTE, new StringBuffer ("")
                .append (remote).toString ());

        // And add it
        host.appendChild (ex);
    } // End of addException ()

    /**
     * Sets the array dimension attribute on the host, if the passed-in
     * class is an array.
     *
     * @param type The class to check.
     * @param host The <code>Element</code> to append the
     * information to.
     */
    public void addArray (Class type, Element host)
    {
        // Only arrays get a dimension
        if (type.isArray ())
        {
            // Initialize the dimension
            int dimension = 0;

            // Set the class as the array (not array contents)
            Class c = type;

            // Loop
            do
            {
                // One count per array level: int[][] gives 2 and String[] gives 1. Non-array
                // classes get no arrayDimension attribute at all.
                dimension += 1;
                c = c.getComponentType ();
            }
            while (c.isArray ()); // Set as an array attribute
            host.setAttribute (EjbToXml.ATTRIBUTE_ARRAYDIMENSION, new StringBuffer (
                "").append (dimension).toString ());
        } // End if // End addArray
    }

    /**
     * Sets the type attribute on the host to the name of the passed-in
     * class, or of its innermost component type for arrays.
     *
     * @param type The class to check.
     * @param host The <code>Element</code> to append the
     * information to.
     */
    public void addType (Class type, Element host)
    {
        // Must iterate over the elements

        // Set the class as the array (not array contents)
        Class c = type;

        // Loop
        while (c.isArray ())
        {
            // Strips every array level so only the element class remains: int[][] gives int and
            // String[] gives java.lang.String. Together with addArray this describes the full
            // array type.
            c = c.getComponentType ();
        } // Add the type

        host.setAttribute (EjbToXml.ATTRIBUTE_TYPE, c.getName ());
    } // End of addType ()

    /**
     * Checks the deployment descriptor information and decides if this is
     * <code>CMP</code> or <code>BMP</code>. Defaults to <code>BMP</code>.
     *
     * @param bean The <code>EJB</code> <code>bean</code>.
     * @param doc The <code>XML</code> description of the deployment
     * descriptor.
     * @return <code>true</code> if <code>CMP</code> and <code>false</code>
     * otherwise.
     * @exception GenerationException Thrown if the bean class or the
     * descriptor information is missing.
     */
    public boolean isCmp (Class bean, Document doc)
        throws GenerationException
    {
        // Boolean return
        boolean retVal = false;

        // Make sure there is some descriptor information
        if ((bean == null) || (doc == null))
        {
            throw new GenerationException (ResourceManager.getString (CLASS,
                "isCmp01"));
        } // End if

        // Work on some parsing
        NodeList classes = doc.getElementsByTagName ("ejb-class");
        // Same lookup as addDescriptorInfo; the ejb-class text must equal the fully qualified bean
        // name and must exist.
        int length = classes.getLength ();

        // Loop
        for (int i = 0; i < length; i++)
        {
            // Look for the class name
            Element holder = (Element)classes.item (i);
            holder.normalize ();
            if ((holder.getChildNodes ().item (0)
                .getNodeValue ().trim ()).equals (bean.getName ()))
            {
                // Get the enterprise bean holder
                holder = (Element)holder.getParentNode ();
                holder.normalize ();

                // Get the information
                NodeList properties = holder.getChildNodes ();
                int propLen = properties.getLength ();

                for (int j = 0; j < propLen; j++)
                {
                    Node current = properties.item (j);
                    if (current.getNodeType () == Node.ELEMENT_NODE)
                    {
                        if (current.getNodeName ().equals (
                            "persistence-type"))
                        {
                            // Only the exact text Container, after trimming, means CMP. Bean, any
                            // other value, a missing persistence-type or no matching ejb-class all
                            // yield false. Once any matching entry sets retVal true, it stays
                            // true.
                            if ((current.getChildNodes ().item (0)
                                .getNodeValue ().trim ()).equals ("Container"))
                            {
                                // Container managed
                                retVal = true;
                            } // End if
                        } // End if
                    } // End if
                } // End for
            } // End if
        } // End for

        // Return
        return retVal;
    } // End of isCmp ()

    /**
     * Converts <code>CMP</code> information for some <code>EJB</code> to
     * XML.
     *
     * @param bean The <code>EJB</code> <code>bean</code> class.
     * @param home The <code>EJB</code> <code>home</code> class.
     * @param localHome The <code>EJB</code> <code>localhome</code> class.
     * @param descriptor An <code>XML</code> description of the descriptor.
     * @param host The hosting <code>Element</code> object with everything.
     * @exception GenerationException Thrown if there was a problem with the
     * <code>Document</code> object.
     */
    private void addCmp (Class bean, Class home, Class localHome,
                         Document descriptor, Element host)
        throws GenerationException
    {
        // Create the information
        new CmpToXml (m_beanDoc).addCmpInfo (bean, home, localHome,
            descriptor, host);
    } // End of addCmp ()

    /**
     * Checks to see if <code>clazz</code> contains some method
     * <code>m</code>. This method is used to find out if some implementation
     * of a method in <code>bean</code> exists in either the remote or
     * local classes.
     *
     * @param clazz The class to fish around in.
     * @param m the method to fish for.
     */
    private boolean containsMethod (Class clazz, Method m)
    {
        // Boolean return
        boolean retVal = true;

        try
        {
            // getMethod searches public methods, including inherited ones, by name and exact
            // parameter types, ignoring the return type. A missing method surfaces as
            // NoSuchMethodException; that and any other exception end up as false.
            if (clazz.getMethod (m.getName (), m.getParameterTypes ()) == null)
            {
                retVal = false;
            } // End if
        }
        catch (Exception e)
        {
            retVal = false;
        } // End try/catch

        // Return the value
        return retVal; // End of containsMethod ()
    }

    /**
     * Checks to see if <code>clazz</code> contains some method with the name
     * <code>methodName</code> and param types <code>params</code>. This method
     * is used to find out if some implementation of a method in <code>bean
     *</code> exists in either the home, respective local home classes.
     *
     * @param clazz The class to fish around in.
     * @param methodName The name of the method to grab.
     * @param params The array of method arguments.
     */
    private boolean containsMethod (Class clazz, String methodName,
                                    Class[] params)
    {
        // Boolean return
        boolean retVal = true;

        try
        {
            // Same lookup, but with a name derived from the bean method, checked against the home
            // and local-home classes.
            if (clazz.getMethod (methodName, params) == null)
            {
                retVal = false;
            } // End if
        }
        catch (Exception e)
        {
            retVal = false;
        } // End try/catch

        // Return the value
        return retVal; // End of containsMethod ()
    }

    /**
     * Orders exception types so that subclasses come before their
     * superclasses.
     */
    protected class ExceptionCompare implements Comparator
    {
        public ExceptionCompare () {}

        /**
         * Returns 0 for the same class. Otherwise the class with the longer superclass chain sorts
         * first, so a subclass comes before its superclass; equal chain lengths are ordered by name.
         */
        public int compare (Object obj1, Object obj2)
        {
            Class exception1 = (Class)obj1;
            Class exception2 = (Class)obj2;
            if (exception1.equals (exception2))
            {
                return 0;
            }
            else
            {
                int d1 = depth (exception1);
                int d2 = depth (exception2);
                if (d1 != d2)
                {
                    return (d1 < d2) ? 1 : -1;
                }
                return exception1.getName ().compareTo (exception2.getName ()); // End if
            }
        }

        private int depth (Class c)
        {
            int d = 0;
            for (Class s = c.getSuperclass (); s != null; s = s.getSuperclass ())
            {
                d++;
            }
            return d;
        }
    }

} // End of class
