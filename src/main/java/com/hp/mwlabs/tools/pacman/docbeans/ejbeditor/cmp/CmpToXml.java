/*
 * Turns the container-managed entity beans of a parsed EJB deployment descriptor into a separate
 * DOM tree that describes each bean's primary key, persistent fields and finder methods. getCmpDoc
 * selects the beans by XPath and loads their bean, home and local-home classes through the
 * supplied class loader. It hands them to addEjb, which reads descriptor values via getEjbInfo and
 * then appends primary-key, fields and findby-methods children built by reflection. Field and
 * parameter types are sorted into primitive, home, remote, object or collection elements; object
 * types recurse into their own public fields, and m_visiting stops a class from being expanded
 * inside itself. Every element is created from the single output document m_cmpDoc, and
 * updateEjbElement can later recompute the local and remote flags of finder elements against other
 * interfaces.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmpToXml {

    static public String VXML_XSL =
        "com/hp/mwlabs/tools/pacmanjr/resources/schema/ejb11/templates/vxml.xsl";

    static public String EMPTY = "";
    static public String PERIOD = ".";
    /**
     * Fully qualified names in the form Class.getName returns, so they can be compared directly
     * with reflected type names.
     */
    static public String STRING = "java.lang.String";
    static public String DATE = "java.util.Date";
    static public String SQLDATE = "java.sql.Date";
    static public String BOOLEAN = "java.lang.Boolean";
    static public String SHORT = "java.lang.Short";
    static public String FLOAT = "java.lang.Float";
    static public String CHARACTER = "java.lang.Character";
    static public String INTEGER = "java.lang.Integer";
    static public String DOUBLE = "java.lang.Double";
    static public String BYTE = "java.lang.Byte";
    static public String LONG = "java.lang.Long";

    /**
     * Prefix for generated finder parameter names; the position index is appended, giving arg_0,
     * arg_1 and so on in declaration order.
     */
    static public String ARGUMENT = "arg_";
    static public String NODE_CMP = "cmp";
    static public String NODE_CMPINFO = "cmp-info";
    static public String NODE_EJB = "ejb";
    static public String NODE_OBJECT = "object";
    static public String NODE_PRIMITIVE = "primitive";
    static public String NODE_HOME = "home";
    static public String NODE_REMOTE = "remote";
    static public String NODE_COLLECTION = "collection";
    static public String NODE_FIELDS = "fields";
    static public String NODE_FIELD = "field";
    static public String NODE_PRIMARYKEY = "primary-key";
    static public String NODE_FINDBY = "findBy";
    static public String NODE_FINDBYPRIMARYKEY = "findByPrimaryKey";
    static public String NODE_FINDBYMETHODS = "findby-methods";
    static public String ATTRIBUTE_PACKAGE = "package";
    static public String ATTRIBUTE_NAME = "name";
    static public String ATTRIBUTE_MAP = "mapName";
    static public String ATTRIBUTE_FIELD = "fieldName";
    static public String ATTRIBUTE_TYPE = "type";
    static public String ATTRIBUTE_CMP = "cmp";
    static public String ATTRIBUTE_ACCESS = "access";
    static public String ATTRIBUTE_RETURN = "return";
    static public String ATTRIBUTE_COLLECTION = "collection";
    static public String ATTRIBUTE_CLASS = "class";
    static public String ATTRIBUTE_HOLDER = "holder";
    static public String ATTRIBUTE_LOCAL = "local";
    static public String ATTRIBUTE_REMOTE = "remote";
    static public String ATTRIBUTE_ARRAYDIMENSION = "arrayDimension";
    static public String VALUE_FIELDS = "fields";
    static public String VALUE_TRUE = "true";
    static public String VALUE_FALSE = "false";
    static public String VALUE_FINDBY = "findBy";
    static public String VALUE_FINDBYPRIMARYKEY = "findByPrimaryKey";

    // Primitives
    static public String PRIMITIVE_BYTE = "byte";
    static public String PRIMITIVE_CHAR = "char";
    static public String PRIMITIVE_INT = "int";
    static public String PRIMITIVE_FLOAT = "float";
    static public String PRIMITIVE_LONG = "long";
    static public String PRIMITIVE_DOUBLE = "double";
    static public String PRIMITIVE_BOOLEAN = "boolean";
    static public String PRIMITIVE_STRING = STRING;
    static public String PRIMITIVE_DATE = DATE;

    /**
     * Key for the ResourceManager message lookups.
     */
    private static final Class CLASS = CmpToXml.class;

    /**
     * Parsed deployment descriptor, only read: getCmpDoc queries it by XPath and getEjbInfo scans
     * its ejb-class elements.
     */
    Document m_dd;
    /**
     * Output document; DOM allows a node to be appended only within the document that created it,
     * so every element is created from m_cmpDoc, and an ejbRoot passed to addEjb or addCmpInfo
     * must belong to it too.
     */
    Document m_cmpDoc;

    /**
     * Loader used for every Class.forName call here; classes are loaded with initialize false, so
     * their static initializers do not run.
     */
    ClassLoader m_loader;

    /** Classes whose fields are currently being written by objectToXml. */
    HashSet m_visiting = new HashSet ();

    public CmpToXml (Document dd, ClassLoader loader) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // A JAXP factory that does not recognise this attribute throws IllegalArgumentException
        // from setAttribute, and the constructor passes that on.
        dbf.setAttribute("http://apache.org/xml/features/allow-java-encodings",new Boolean(true));

        DocumentBuilder builder  = dbf.newDocumentBuilder();
        // The document starts empty; only getCmpDoc adds the cmp root, while addEjb and addCmpInfo
        // append to elements they are given.
        m_cmpDoc = builder.newDocument();

        m_loader = loader;
        m_dd = dd;
    } // CmpToXml ()



    /**
     * Builds the cmp root, fills it with one ejb element per container-managed entity, and
     * attaches it to m_cmpDoc last. A Document accepts only one root element, so a second call on
     * the same instance fails when its cmp element is appended.
     */
    public Document getCmpDoc () throws Exception {
        Element cmp = m_cmpDoc.createElement (NODE_CMP);

        // Iterate through EJB's
        NodeList ejbs = DOMManager.applyXPath (m_dd, "//enterprise-beans/entity[persistence-type='Container']");
        // The XPath keeps only entity elements whose persistence-type child is Container, so
        // bean-managed entities and session beans never reach addEjb.
        for (int i = 0, length = ejbs.getLength (); i < length; i++) {
            Element ejb = (Element) ejbs.item (i);
            // Each lookup returns null when its element is absent; a null bean makes getEjbInfo
            // throw IllegalArgumentException, while a null home or local home just leaves that
            // side out of the finder scan.
            Class bean = getBeanClass (ejb);
            Class home = getHomeIfc (ejb);
            Class local = getLocalHomeIfc (ejb);
            // The home interface is passed as the remote side and the local home as the local side
            // of the finder scan.
            addEjb (bean, home, local, cmp);
        } // for

        m_cmpDoc.appendChild (cmp);

        return m_cmpDoc;
    } // getCmpDoc ()


    // Add single EJB definition to CMP tree
    public void addEjb (Class bean, Class home, Class local, Element ejbRoot) throws Exception {
        // Values come from whichever descriptor element has an ejb-class naming this bean, found
        // by getEjbInfo's own scan rather than from the ejb element getCmpDoc matched.
        HashMap ejbInfo = getEjbInfo (bean);

        Class primKeyClass; 
        String primKeyField;
	try {
        // A missing prim-key-class leaves a null name, and Class.forName rejects null with
        // NullPointerException; the catch turns that into an Exception carrying the message
        // ResourceManager returns for addEjb01. primkey-field may be null; primaryKeyToXml only
        // reads it when the key class counts as primitive.
        primKeyClass = Class.forName ((String) ejbInfo.get("prim-key-class"), 
                                      false, m_loader);
        primKeyField = (String) ejbInfo.get("primkey-field");
	} catch (NullPointerException e) {
	    throw new Exception (ResourceManager.getString (CLASS, "addEjb01"));
	}
        String pkgName;
        String className;
        String fullName = bean.getName ();
        // Splits at the last period: a.b.EmpBean gives package a.b and class EmpBean, and a name
        // without a period gives an empty package.
        int index = fullName.lastIndexOf (".");
        
        if (index != -1) {
            className = fullName.substring (index+1);
            pkgName = fullName.substring (0,index);
        } else {
            className = fullName;
            pkgName = EMPTY;
        }

        // Create ejb root node
        Element ejb = m_cmpDoc.createElement (NODE_EJB);
        ejb.setAttribute (ATTRIBUTE_NAME, (String) ejbInfo.get("ejb-name"));
        ejb.setAttribute (ATTRIBUTE_PACKAGE, pkgName);
        ejb.setAttribute (ATTRIBUTE_CLASS, className);

        // Add primary key to ejb root node
        primaryKeyToXml (primKeyClass, primKeyField, ejb);

        // Add fields to ejb root node
        cmpFieldsToXml (bean, ejb);

        // Add find by methods to ejb root node
        findByToXml (home, local, primKeyClass, ejb);
        
        // The ejb element is attached only after its primary-key, fields and findby-methods
        // children are in place, in that order.
        ejbRoot.appendChild (ejb);
    } // addEjb ()


    // Add CMP information of a single EJB to the given node
    public void addCmpInfo (Class bean, Class home, Class local, Element ejbRoot) throws Exception {
        // Same descriptor lookup and same three children as addEjb, but under a cmp-info element
        // with no name, package or class attributes, and with its own message key on failure.
        HashMap ejbInfo = getEjbInfo (bean);

        Class primKeyClass;
        String primKeyField;
 	try {
        primKeyClass = Class.forName ((String) ejbInfo.get("prim-key-class"), 
                                      false, m_loader);
        primKeyField = (String) ejbInfo.get("primkey-field");
	} catch (NullPointerException e) {
	    throw new Exception (ResourceManager.getString (CLASS, "addCmpInfo01"));
	}

        // Create cmp-info root node
        Element ejb = m_cmpDoc.createElement (NODE_CMPINFO);

        // Add primary key to ejb root node
        primaryKeyToXml (primKeyClass, primKeyField, ejb);

        // Add fields to ejb root node
        cmpFieldsToXml (bean, ejb);

        // Add find by methods to ejb root node
        findByToXml (home, local, primKeyClass, ejb);

        ejbRoot.appendChild (ejb);
    } // addCmpInfo ()



    /**
     * Scans every ejb-class element in the whole descriptor, not only entity beans, and for each
     * whose text equals the bean's class name copies selected sibling values into the map, keyed
     * by element name. If several beans share the class, later ones overwrite earlier keys; if
     * none match, the map is empty.
     */
    public HashMap getEjbInfo (Class bean) throws Exception {
        if (bean == null) {
            throw new IllegalArgumentException (ResourceManager.getString (CLASS, "getEjbInfo01"));
        }
        HashMap ejbInfo = new HashMap ();
        NodeList nodes = m_dd.getElementsByTagName ("ejb-class");
        
        for (int i = 0, length = nodes.getLength (); i < length; i++) {
            Element node = (Element) nodes.item (i);
            // normalize merges adjacent text nodes, so item(0) holds the whole class name even if
            // the parser split it.
            node.normalize ();

            if (node.getChildNodes ().item (0).getNodeValue ().trim ().equals (bean.getName ())) {
                // We found it
                Element parent = (Element) node.getParentNode ();
                parent.normalize ();

                NodeList children = parent.getChildNodes ();

                for (int j = 0, size = children.getLength (); j < size; j++) {
                    Node child = children.item (j);
                    // Names are matched case-insensitively, but the map key is the node name as
                    // written, so lookups such as prim-key-class only succeed when the descriptor
                    // uses that exact case.
                    if (child.getNodeType () == Node.ELEMENT_NODE 
                        && child.getNodeName ().equalsIgnoreCase ("ejb-name") 
                        || child.getNodeName ().equalsIgnoreCase ("home")
                        || child.getNodeName ().equalsIgnoreCase ("remote")
                        || child.getNodeName ().equalsIgnoreCase ("ejb-class")
                        || child.getNodeName ().equalsIgnoreCase ("prim-key-class")
                        || child.getNodeName ().equalsIgnoreCase ("primkey-field")) {

                         try {
                             // An empty element has no child, so item(0) is null and the resulting
                             // NullPointerException is swallowed; that key is simply left out of
                             // the map.
                             ejbInfo.put(child.getNodeName (), child.getChildNodes ().item (0).getNodeValue ().trim ());
                         } catch (NullPointerException npe) {
                             // Do nothing
 
                         }
                    }
                }
            }


        } 

        return ejbInfo;
    } // getEjbInfo ()

    /**
     * A key class that isClassPrimitive accepts, such as java.lang.Integer, is written as a single
     * field named by primkey-field with holder false; any other class becomes a holder whose
     * public fields each turn into a field element. A null class writes nothing.
     */
    public void primaryKeyToXml (Class primKeyClass, String primKeyField, Element root) {
        if (primKeyClass != null) {
            String primKeyType = primKeyClass.getName ();
            if (isClassPrimitive (primKeyClass)) {
                Element primKey = m_cmpDoc.createElement (NODE_PRIMARYKEY);
                primKey.setAttribute (ATTRIBUTE_NAME, primKeyField);
                primKey.setAttribute (ATTRIBUTE_CLASS, primKeyType);
                primKey.setAttribute (ATTRIBUTE_HOLDER, VALUE_FALSE);

                Element field = m_cmpDoc.createElement (NODE_FIELD);
                field.setAttribute (ATTRIBUTE_NAME, primKeyField);
                primKey.appendChild (field);


                root.appendChild (primKey);

            } else {
                Element primKey = m_cmpDoc.createElement (NODE_PRIMARYKEY);
                primKey.setAttribute (ATTRIBUTE_CLASS, primKeyType);
                primKey.setAttribute (ATTRIBUTE_HOLDER, VALUE_TRUE);

                primaryKeyFieldsToXml (primKeyClass, primKey);
                root.appendChild (primKey);
            } // if
        } // if
    } // primaryKeyToXml ()


    /**
     * Uses the same public, non-static, non-transient filter as isClassPrimitive, so a holder gets
     * one field element for exactly the fields that made it non-primitive; getFields includes
     * inherited public fields, and field types are not inspected.
     */
    public void primaryKeyFieldsToXml (Class primClass, Element root) {
        if (primClass != null) {
            // get public, non-transient, non-static fields
            Field[] fields = primClass.getFields ();
            if (fields != null) {
                for (int i = 0; i < fields.length; i++) {
                    int modifiers = fields[i].getModifiers ();
                    if (! Modifier.isTransient (modifiers) && ! Modifier.isStatic (modifiers) && Modifier.isPublic (modifiers)) {
                        Element field = m_cmpDoc.createElement (NODE_FIELD);
                        field.setAttribute (ATTRIBUTE_NAME, fields[i].getName ());
                        root.appendChild (field);
                    } // if
                } // for
            } // if
        } // if
    } // primaryKeyFieldsToXml ()


    /**
     * Home methods are scanned first, then local ones not declared in home with the same name and
     * parameter types. Example: home has findByPrimaryKey(K) and findByDept(String), local has
     * findByPrimaryKey(K) and findByName(String); the result is findByPrimaryKey local true remote
     * true, findByDept local false remote true, findByName local true remote false.
     */
    public void findByToXml (Class home, Class local, Class primKey, Element root) {
        boolean isFindByPrimaryKeyFound = false;

        Element findByRoot = m_cmpDoc.createElement (NODE_FINDBYMETHODS);

        // Check remote
        if (home != null) {
            Method[] homeMethods = home.getMethods ();

            if (homeMethods != null) {
                for (int j = 0; j < homeMethods.length; j++) {
                    if ((Modifier.isPublic (homeMethods[j].getModifiers ()))) {
                        // The findByPrimaryKey name test is case-insensitive, while other finders
                        // need the find prefix, which is case-sensitive.
                        if (homeMethods[j].getName ().equalsIgnoreCase (VALUE_FINDBYPRIMARYKEY)) {
                            isFindByPrimaryKeyFound = true;
                            // The local flag is true only if the local home has a public method
                            // with the same name and exact parameter types; containsMethod gives
                            // false for a null local.
                            findByPrimaryKeyToXml (primKey, (containsMethod (local,homeMethods[j]) ? true : false), true, findByRoot);

                        } else if (homeMethods[j].getName ().startsWith ("find")) {
                            findByMethodToXml (homeMethods[j], primKey, (containsMethod (local,homeMethods[j]) ? true : false), true, findByRoot);
                        } // if
                    } // if
                }
            } // if
        } // if

        // Check local
        if (local != null) {
            Method[] localMethods = local.getMethods ();

            if (localMethods != null) {
                        
                for (int j = 0; j < localMethods.length; j++) {
                    if ((Modifier.isPublic (localMethods[j].getModifiers ()))) {
                        if (localMethods[j].getName ().equalsIgnoreCase (VALUE_FINDBYPRIMARYKEY)) {
                            // A local finder that home also declares was already written with both
                            // flags by the home loop, so it is skipped to avoid a duplicate.
                            if (! containsMethod (home, localMethods[j])) {
                                isFindByPrimaryKeyFound = true;
                                findByPrimaryKeyToXml (primKey, true, false, findByRoot);

                            } // if
                        } else if (localMethods[j].getName ().startsWith ("find")) {
                            if (! containsMethod (home, localMethods[j])) {
                                findByMethodToXml (localMethods[j], primKey, true, false, findByRoot);
                            } 
                        } // if
                     } // if
                 } // for
            } // if
        } // if

        // if we haven't found a findByPrimaryKey, let's add our own
        if (! isFindByPrimaryKeyFound) {
            // With no declared findByPrimaryKey on either side, one is synthesized and marked
            // available on both; a null primKey adds nothing.
            findByPrimaryKeyToXml (primKey, true, true, findByRoot);
        } // if

        root.appendChild (findByRoot);
    } // findByToXml ()



    /**
     * Produces a findByPrimaryKey element that returns the key class name, is never a collection,
     * and has one argument arg_0 that parameterToXml describes from the key class.
     */
    public void findByPrimaryKeyToXml (Class primKey, boolean local, boolean remote, Element root) {
        if (primKey != null) {
            // Create the findByPrimaryKey
            Element findByPrimKeyMethod = m_cmpDoc.createElement (NODE_FINDBYPRIMARYKEY);
            findByPrimKeyMethod.setAttribute (ATTRIBUTE_NAME, VALUE_FINDBYPRIMARYKEY);
            findByPrimKeyMethod.setAttribute (ATTRIBUTE_RETURN, primKey.getName ());
            findByPrimKeyMethod.setAttribute (ATTRIBUTE_COLLECTION, VALUE_FALSE);
            // Boolean.toString gives the literal true or false, matching VALUE_TRUE and
            // VALUE_FALSE.
            findByPrimKeyMethod.setAttribute (ATTRIBUTE_LOCAL, new Boolean(local).toString());
            findByPrimKeyMethod.setAttribute (ATTRIBUTE_REMOTE, new Boolean(remote).toString());
           
            parameterToXml (ARGUMENT + "0", primKey, findByPrimKeyMethod);
            root.appendChild (findByPrimKeyMethod);

        } // if
    } // findByPrimaryKeyToXml ()


    /**
     * A finder whose return type passes isCollection, such as java.util.Collection or Enumeration,
     * records that type with collection true; any other return type is recorded as the primary key
     * class name with collection false, so primKey must be non-null in that case.
     */
    public void findByMethodToXml (Method method, Class primKey, boolean local, boolean remote, Element root) {
        Element findByMethod = m_cmpDoc.createElement (NODE_FINDBY);
        findByMethod.setAttribute (ATTRIBUTE_NAME, method.getName ());
        findByMethod.setAttribute (ATTRIBUTE_RETURN, (isCollection (method.getReturnType ()) ? method.getReturnType ().getName () : primKey.getName ()));
        findByMethod.setAttribute (ATTRIBUTE_COLLECTION, (isCollection (method.getReturnType ()) ? VALUE_TRUE : VALUE_FALSE));

        findByMethod.setAttribute (ATTRIBUTE_LOCAL, new Boolean(local).toString());
        findByMethod.setAttribute (ATTRIBUTE_REMOTE, new Boolean(remote).toString());
          

        Class[] parm = method.getParameterTypes ();
        if (parm != null) {
            // Parameters are named by position, so a finder taking String and int gets arg_0 and
            // arg_1; the last argument to parameterToXml is true only when the finder takes more
            // than one parameter.
            for (int index = 0; index < parm.length; index++) {
                // Arguments

                String argName = ARGUMENT + index;
                String type = parm[index].getName ();

                if (type.equals("java.util.String") || type.equals("java.util.Date")) {
                    primitiveParameterToXml(argName, parm[index], findByMethod);
                } else {
                    parameterToXml (argName, parm[index], findByMethod, (parm.length > 1 ? true : false));
                }
            } // for
        } // if
        root.appendChild (findByMethod);
    } // findByMethodToXml ()


    /**
     * Single-parameter form used for findByPrimaryKey; passes false as isParent.
     */
    public void parameterToXml (String name, Class type, Element root) {
        parameterToXml(name, type, root, false);
    } // parameterToXml


    /**
     * Types are tested in order: arrays and interfaces yield nothing; types isClassPrimitive
     * accepts become primitive; EJBHome and EJBObject subtypes become home and remote; other
     * non-collections are expanded as objects; the rest become collection. Each element gets name
     * and fieldName equal to the argument name and mapName with periods replaced by underscores.
     */
    public void parameterToXml (String name, Class type, Element root, boolean isParent) {
        String property = type.getName ();

        if (type.isArray () || type.isInterface ()) {
            // Arrays and interfaces are skipped
        } else if (isClassPrimitive (type)) {
            primitiveParameterToXml(name, type, root);
        } else if (javax.ejb.EJBHome.class.isAssignableFrom (type)) {
            // Home reference to an EJB
            Element arg = m_cmpDoc.createElement (NODE_HOME);
            arg.setAttribute (ATTRIBUTE_NAME, name);
            arg.setAttribute (ATTRIBUTE_MAP, name.replace('.','_'));
            arg.setAttribute (ATTRIBUTE_FIELD, name);
            arg.setAttribute (ATTRIBUTE_TYPE, property);
            arg.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
            root.appendChild (arg);
        } else if (javax.ejb.EJBObject.class.isAssignableFrom (type)) {
            // Remote reference to an EJB
            Element arg = m_cmpDoc.createElement (NODE_REMOTE);
            arg.setAttribute (ATTRIBUTE_NAME, name);
            arg.setAttribute (ATTRIBUTE_MAP, name.replace('.','_'));
            arg.setAttribute (ATTRIBUTE_FIELD, name);
            arg.setAttribute (ATTRIBUTE_TYPE, property);
            arg.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
            root.appendChild (arg);
        } else if  (! isCollection(type)) {
                // Object parameters recurse through objectToXml, so their public fields appear as
                // children named like arg_0.id.
                objectToXml (name, type, root, isParent);
        } else {
            // Collection
            Element arg = m_cmpDoc.createElement (NODE_COLLECTION);
            arg.setAttribute (ATTRIBUTE_NAME, name);
            arg.setAttribute (ATTRIBUTE_MAP, name.replace('.','_'));
            arg.setAttribute (ATTRIBUTE_FIELD, name);
            arg.setAttribute (ATTRIBUTE_TYPE, property);
            arg.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
            root.appendChild (arg);
        } // if
    } // parmeterToXml ()
    

    /**
     * Writes one primitive element whatever the type's shape; type is the Class.getName form, such
     * as int or java.lang.String.
     */
    public void primitiveParameterToXml(String name, Class type, Element root) {
        Element arg = m_cmpDoc.createElement (NODE_PRIMITIVE);
        arg.setAttribute (ATTRIBUTE_NAME, name);
        arg.setAttribute (ATTRIBUTE_MAP, name.replace('.','_'));
        arg.setAttribute (ATTRIBUTE_FIELD, name);
        arg.setAttribute (ATTRIBUTE_TYPE, type.getName ());
        arg.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
        root.appendChild (arg);  
    } // primitiveParameterToXml()

    /**
     * Counts array nesting by peeling component types: int[][] gives arrayDimension 2 and String[]
     * gives 1, while a non-array type leaves the element untouched. Reassigning the parameter does
     * not change the caller's reference.
     */
    public void addArray (Class type, Element element) {
        if (type.isArray ()) {

            int arrayDimension = 0;
            while (type.isArray ()) {
                arrayDimension++;
                type = type.getComponentType ();
            }

            element.setAttribute (ATTRIBUTE_ARRAYDIMENSION, (arrayDimension + ""));
        }

    } // addArray ()


    /**
     * Starts the field walk with a null prefix, so top-level field names carry no prefix or
     * period.
     */
    public void cmpFieldsToXml (Class ejb, Element root) {
        Element fields = m_cmpDoc.createElement (NODE_FIELDS);
        fieldsToXml (null, ejb, fields);

        root.appendChild (fields);
    } // cmpFieldsToXml ()


    public void objectToXml (String name, Class fieldClass, Element root) {
        objectToXml(name, fieldClass, root, false);
    } // objectToXml ()


    /**
     * Always appends the object element but expands its fields only when fieldClass is not already
     * on the current recursion path. For a class Node with public Node next, expanding n writes
     * n.next as an object element with no children, which ends the recursion.
     */
    public void objectToXml (String name, Class fieldClass, Element root, boolean isParent) {

        // If logical object, i.e. com.mycompany.beans.DeptBean 
        Element object = m_cmpDoc.createElement (NODE_OBJECT);
        object.setAttribute (ATTRIBUTE_NAME, name);
        object.setAttribute (ATTRIBUTE_MAP, name.replace('.','_'));
        object.setAttribute (ATTRIBUTE_FIELD, name);
        object.setAttribute (ATTRIBUTE_TYPE, fieldClass.getName ());
        object.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
        object.setAttribute (ATTRIBUTE_ACCESS, VALUE_FIELDS);

        // Removing in finally keeps the set to the current path only, so the same class can still
        // be expanded in a sibling branch, and an exception cannot leave it marked.
        if (m_visiting.add (fieldClass)) {
            try {
                fieldsToXml (name, fieldClass, object, isParent);
            } finally {
                m_visiting.remove (fieldClass);
            }
        }
        root.appendChild (object);
    } // objectToXml ()

    /**
     * Three-argument form that passes isParent false.
     */
    public void fieldsToXml (String prefixName, Class fieldClass, Element root) {
        fieldsToXml (prefixName, fieldClass, root, false);
    } // fieldsToXml ()


    /**
     * Walks the public fields of fieldClass, including inherited ones, and emits one element per
     * non-static, non-transient field. Arrays and interfaces produce nothing.
     */
    public void fieldsToXml (String prefixName, Class fieldClass, Element root, boolean isParent) {
        String propertyName = null;
        Class type = null;
        Field[] fields = fieldClass.getFields ();

        // Logical fields
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                int modifiers = fields[i].getModifiers ();
                // only allow public, non-transient, non-static fields
                if (! Modifier.isTransient (modifiers) && Modifier.isPublic (modifiers) && ! Modifier.isStatic (modifiers)) {
   
                    type = fields[i].getType ();
                
                    // For prefix dept and field name, the name attribute is dept.name while
                    // mapName is deptname, joined without a separator; with a null prefix both are
                    // just name.
                    propertyName = ((prefixName == null) ? EMPTY : prefixName + PERIOD) + fields[i].getName ();
                    String fieldMapName = ((prefixName == null) ? EMPTY : prefixName) + fields[i].getName ();
                    String fieldName = fields[i].getName ();
                    String property =  type.getName ();

                    // Arrays and interface-typed fields, such as int[] or List, produce no
                    // element; the remaining tests run in the same order as in parameterToXml.
                    if (type.isArray () || type.isInterface ()) {
                        // Arrays and interfaces are skipped
                    } else if (isClassPrimitive (type)) {
                        // primitive
                        Element field = m_cmpDoc.createElement (NODE_PRIMITIVE);
                        field.setAttribute (ATTRIBUTE_NAME, propertyName);
                        field.setAttribute (ATTRIBUTE_MAP, fieldMapName);
                        field.setAttribute (ATTRIBUTE_FIELD, fieldName);
                        field.setAttribute (ATTRIBUTE_TYPE, property);
                        field.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
                        root.appendChild (field);
                    } else if (javax.ejb.EJBHome.class.isAssignableFrom (type)) {
                        // Home reference to an EJB
                        Element field = m_cmpDoc.createElement (NODE_HOME);
                        field.setAttribute (ATTRIBUTE_NAME, propertyName);
                        field.setAttribute (ATTRIBUTE_MAP, fieldMapName);
                        field.setAttribute (ATTRIBUTE_FIELD, fieldName);
                        field.setAttribute (ATTRIBUTE_TYPE, property);
                        field.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
                        root.appendChild (field);
                    } else if (javax.ejb.EJBObject.class.isAssignableFrom (type)) {
                        // Remote reference to an EJB
                        Element field = m_cmpDoc.createElement (NODE_REMOTE);
                        field.setAttribute (ATTRIBUTE_NAME, propertyName);
                        field.setAttribute (ATTRIBUTE_MAP, fieldMapName);
                        field.setAttribute (ATTRIBUTE_FIELD, fieldName);
                        field.setAttribute (ATTRIBUTE_TYPE, property);
                        field.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
                        root.appendChild (field);
                    } else if  (! isCollection(type)) {
                        // Logical Object
                        objectToXml (propertyName, type, root, (fields.length > 1));

                    } else {
                        // collection
                        Element field = m_cmpDoc.createElement (NODE_COLLECTION);
                        field.setAttribute (ATTRIBUTE_NAME, propertyName);
                        field.setAttribute (ATTRIBUTE_MAP, fieldMapName);
                        field.setAttribute (ATTRIBUTE_FIELD, fieldName);
                        field.setAttribute (ATTRIBUTE_TYPE, property);
                        field.setAttribute (ATTRIBUTE_CMP, VALUE_TRUE);
                        root.appendChild (field);
                    } // if

                } // is not transient
            } // for
        } // if
   } // fieldsToXml ()


    /**
     * True when clazz is Vector, Hashtable or Enumeration, or any supertype of them such as
     * java.lang.Object, List, Map or Dictionary, because the test asks whether clazz can hold one of
     * those three. A subclass such as Stack is not counted.
     */
    public boolean isCollection (Class clazz) {
        if (clazz.isAssignableFrom(Vector.class)) {
           /**
            * vector
            */
           return true;
        } 

        if (clazz.isAssignableFrom (java.util.Hashtable.class)) {
           /**
            * hashtable
            */
           return true;
        } 


        if (clazz.isAssignableFrom (java.util.Enumeration.class)) {

           /**
            * enum
            */
           return true;
        } 

        // Only Vector, Hashtable and Enumeration are tested, so ArrayList or HashMap, neither of
        // which is a supertype of those, returns false here.
        return false;
    } // isCollection


    /**
     * Counts a type as primitive when it is a Java primitive or has no public, non-static,
     * non-transient field, so String and Integer qualify while a class with a public int id does
     * not; collections and null give false. A class with no public fields at all stays true
     * because the loop never runs.
     */
    public boolean isClassPrimitive (Class type) {
        // Need to check each attribute within the class for
        // public modifier.
        // If it has one or more attributes with a public modifier,
        // the element is not primitive

        boolean isObject = false;
        Field[] fields = null;

        if (type != null) {
            if (isCollection(type)) {
                return false;
            } else if (type.isPrimitive ()) {
                isObject = true;
            // this is for those objects that might have private vars, but no public vars
            } else {
                fields = type.getFields ();

                if (fields != null) {
                    isObject = true;
                    for (int i = 0; i < fields.length; i++) {

                        int modifiers = fields[i].getModifiers ();

                        if (! Modifier.isTransient (modifiers) && ! Modifier.isStatic (modifiers) && Modifier.isPublic (modifiers)) {
                            isObject = false;
                            break;
                        } else {
                            isObject = true;
                        } // if
                    } // for
                } else {
                    isObject = true;
                } // if

            } // if
        } // if

        return isObject;
    } // isClassPrimitive ()
        
 

    /**
     * Uses the first ejb-class child, and without one returns null; a class the loader cannot find
     * raises ClassNotFoundException, which propagates out of getCmpDoc.
     */
    private Class getBeanClass (Element ejb) throws Exception {
        Class beanClass = null;

        NodeList node = DOMManager.applyContextXPath (ejb, "ejb-class");
        if (node.getLength () > 0) {
            beanClass = Class.forName (node.item (0).getChildNodes ().item (0).getNodeValue ().trim (), false, m_loader);
        } 

        return beanClass;
    } // getBeanClass ()


    /**
     * Reads the home child; without a home element the result is null, which findByToXml treats as
     * having no remote side.
     */
    private Class getHomeIfc (Element ejb) throws Exception {
        Class homeIfc = null;

        NodeList node = DOMManager.applyContextXPath (ejb, "home");
        if (node.getLength () > 0) {
            String home = node.item (0).getChildNodes ().item (0).getNodeValue ().trim ();
        
            if (home != null && home.length () > 0) {
                homeIfc = Class.forName (home, false, m_loader);
            } // if
        } // if

        return homeIfc;
    } // getHomeIfc ()


    /**
     * Same as getHomeIfc but for local-home; a bean without a local view gives null.
     */
    private Class getLocalHomeIfc (Element ejb) throws Exception {
        Class localIfc = null;

        NodeList node = DOMManager.applyContextXPath (ejb, "local-home");
        if (node.getLength () > 0) {
            String local = node.item (0).getChildNodes ().item (0).getNodeValue ().trim ();
        
            if (local != null && local.length () > 0) {
                localIfc = Class.forName (local, false, m_loader);
            } // if
        } // if

        return localIfc;
    } // getLocalHomeIfc ()


    /**
     * Compares by name and exact parameter types only; the return type is not checked.
     */
    private boolean containsMethod (Class clazz, Method method) {
        return containsMethod (clazz, method.getName (), method.getParameterTypes ());
    } // containsMethod ()


    private boolean containsMethod (Class clazz, String methodName, Class[] parmTypes) {
        boolean methodExists = false;

        try {
            // getMethod also finds inherited public methods and throws instead of returning null,
            // so the comparison is true whenever it returns.
            methodExists = (clazz.getMethod (methodName, parmTypes) != null);
        } catch (Exception e) {
            // missing method or null class: not contained
        }

        return methodExists;
    } // containsMethod ()


    /**
     * Rewrites the local and remote flags of every findByPrimaryKey and findBy element below ejb,
     * at any depth, by checking the given interfaces again; other attributes and the argument
     * elements stay as they are.
     */
    protected void updateEjbElement (Element ejb, Class remote, Class local) throws Exception {
        // findByPrimaryKey
        updateMethods (ejb.getElementsByTagName (NODE_FINDBYPRIMARYKEY), remote, local);

        // findBy methods
        updateMethods (ejb.getElementsByTagName (NODE_FINDBY), remote, local);
        
    } // updateEjbElement ()


    private void updateArrays (NodeList argList) {
    } // updateArrays ()


    /**
     * Rebuilds each finder's signature from the type attributes of its element children in
     * document order, then asks containsMethod whether local and remote declare it. Example:
     * children typed java.lang.String and int give String.class and int.class, looked up under the
     * element's name attribute.
     */
    private void updateMethods (NodeList methodList, Class remote, Class local) throws Exception {
        for (int i = 0, length = methodList.getLength (); i < length; i++) {

            Element findByMethod = (Element) methodList.item (i);
            String methodName = findByMethod.getAttribute (ATTRIBUTE_NAME);

            NodeList args = findByMethod.getChildNodes ();

            Vector methodArg = new Vector (args.getLength ());

            for (int j = 0, innerLength = args.getLength (); j < innerLength; j++) {
                if (args.item (j).getNodeType () == Node.ELEMENT_NODE) {
                   methodArg.add ( getParameterType(((Element) args.item (j)).getAttribute (ATTRIBUTE_TYPE)));
                } // if
            } // for

            // Copied into an array because Class.getMethod takes parameter types as a Class array.
            Class[] parmArg = new Class[methodArg.size ()];
            for (int j = 0, methodLength = methodArg.size (); j < methodLength; j++) {
                parmArg[j] = (Class) methodArg.elementAt (j);
            } // for

            boolean isLocalUsed = containsMethod (local, methodName, parmArg);
            boolean isRemoteUsed = containsMethod (remote, methodName, parmArg);

            // Concatenating with an empty string yields true or false.
            findByMethod.setAttribute (ATTRIBUTE_LOCAL, "" + isLocalUsed);
            findByMethod.setAttribute (ATTRIBUTE_REMOTE, "" + isRemoteUsed);

        } // for
    } // updateMethods ()


    /**
     * Primitive names need explicit mapping because Class.forName cannot resolve names like int or
     * boolean; every other name is loaded through m_loader without initialization, and an unknown
     * name throws ClassNotFoundException to the caller.
     */
    private Class getParameterType (String parameter) throws Exception {
        Class argType = null;

        if (parameter.equals (PRIMITIVE_BOOLEAN)) {
            // Argument is a boolean
            argType = boolean.class;
        } else if (parameter.equals (PRIMITIVE_BYTE)) {
            // Argument is a byte
            argType = byte.class;
        } else if (parameter.equals (PRIMITIVE_CHAR)) {
            // Argument is a char
            argType = char.class;
        } else if (parameter.equals ("double")) {
            // Argument is a double
            argType = double.class;
        } else if (parameter.equals ("float")) {
            // Argument is a float
            argType = float.class;
        } else if (parameter.equals ("int")) {
            // Argument is an int
            argType = int.class;
        } else if (parameter.equals ("long")) {
            // Argument is a long
            argType = long.class;
        } else if (parameter.equals ("short")) {
            // Argument is a short
            argType = short.class;
        } else if (parameter.equals ("void")) {
            // Argument is void
            argType = void.class;
        } else {
            // Argument is some Java object
            argType = Class.forName (parameter, false, m_loader);
        } // if

        return argType;
    } // getParameterType ()



} // CmpToXml
