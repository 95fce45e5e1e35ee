/*
 * Builds an XML description of entity beans by combining reflection over the bean, key and home
 * classes with entries read from an ejb-jar deployment document. addEjb and addCmpInfo first find
 * the bean's entries through getEjbInfo and load the key class. They then append primary-key,
 * fields and findby-methods children built by primaryKeyToXml, cmpFieldsToXml and findByToXml.
 * Public instance fields are walked recursively by fieldsToXml and objectToXml, which share the
 * m_visiting set to stop on a type already being expanded. Every element is created by the one
 * document held in m_cmpDoc, and updateEjbElement can later recompute the local and remote flags
 * of finders already written.
 */
package com.hp.mwlabs.tools.pacmanjr.util;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.GenerationException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmpToXml {
  /**
   * Classpath-relative location of an XSL stylesheet resource, given as a resource name rather
   * than a file path.
   */
  public static String VXML_XSL = "com/hp/mwlabs/tools/pacmanjr/resources/schema/ejb11/templates/vxml.xsl"; //$NON-NLS-1$
  
  /**
   * EMPTY and PERIOD build dotted field names in fieldsToXml; a top-level field gets the EMPTY
   * prefix.
   */
  public static String EMPTY                   = ""; //$NON-NLS-1$
  public static String PERIOD                  = "."; //$NON-NLS-1$
  
  //object types
  public static String STRING                  = "java.lang.String"; //$NON-NLS-1$
    /**
     * Of these type names only STRING and DATE are tested in this class: findByMethodToXml writes
     * parameters of either type straight as primitive elements.
     */
    public static String DATE                    = "java.util.Date"; //$NON-NLS-1$
    public static String SQLDATE                 = "java.sql.Date"; //$NON-NLS-1$
    public static String BOOLEAN                 = "java.lang.Boolean"; //$NON-NLS-1$
    public static String SHORT                   = "java.lang.Short"; //$NON-NLS-1$
    public static String FLOAT                   = "java.lang.Float"; //$NON-NLS-1$
    public static String CHARACTER               = "java.lang.Character"; //$NON-NLS-1$
    public static String INTEGER                 = "java.lang.Integer"; //$NON-NLS-1$
    public static String DOUBLE                  = "java.lang.Double"; //$NON-NLS-1$
    public static String BYTE                    = "java.lang.Byte"; //$NON-NLS-1$
    public static String LONG                    = "java.lang.Long"; //$NON-NLS-1$

  //nodes
    public static String ARGUMENT                  = "arg_"; //$NON-NLS-1$
    
    /**
     * Element names written into m_cmpDoc; NODE_FINDBYPRIMARYKEY is also the method name
     * findByToXml looks for, ignoring case.
     */
    public static String NODE_CMP                   = "cmp"; //$NON-NLS-1$
    public static String NODE_CMPINFO                = "cmp-info"; //$NON-NLS-1$
  public static String NODE_EJB                  = "ejb"; //$NON-NLS-1$
  public static String NODE_OBJECT               = "object"; //$NON-NLS-1$
  public static String NODE_PRIMITIVE            = "primitive"; //$NON-NLS-1$
  public static String NODE_HOME                 = "home"; //$NON-NLS-1$
  public static String NODE_REMOTE               = "remote"; //$NON-NLS-1$
  public static String NODE_COLLECTION           = "collection"; //$NON-NLS-1$
  public static String NODE_FIELDS               = "fields"; //$NON-NLS-1$
  public static String NODE_FIELD                = "field"; //$NON-NLS-1$
  public static String NODE_PRIMARYKEY           = "primary-key"; //$NON-NLS-1$
  public static String NODE_FINDBY               = "findBy"; //$NON-NLS-1$
  public static String NODE_FINDBYPRIMARYKEY     = "findByPrimaryKey"; //$NON-NLS-1$
  public static String NODE_FINDBYMETHODS        = "findby-methods"; //$NON-NLS-1$
  
  //attributes
  public static String ATTRIBUTE_PACKAGE         = "package"; //$NON-NLS-1$
  /**
   * Attribute names; name, mapName, fieldName, type and cmp appear together on every primitive,
   * object, home, remote and collection element this class writes.
   */
  public static String ATTRIBUTE_NAME            = "name"; //$NON-NLS-1$
  public static String ATTRIBUTE_MAP             = "mapName"; //$NON-NLS-1$
  public static String ATTRIBUTE_FIELD           = "fieldName"; //$NON-NLS-1$
  public static String ATTRIBUTE_TYPE            = "type"; //$NON-NLS-1$
  public static String ATTRIBUTE_CMP             = "cmp"; //$NON-NLS-1$
  public static String ATTRIBUTE_ACCESS          = "access"; //$NON-NLS-1$
  public static String ATTRIBUTE_RETURN          = "return"; //$NON-NLS-1$
  public static String ATTRIBUTE_COLLECTION      = "collection"; //$NON-NLS-1$
  public static String ATTRIBUTE_CLASS           = "class"; //$NON-NLS-1$
  public static String ATTRIBUTE_HOLDER          = "holder"; //$NON-NLS-1$
  public static String ATTRIBUTE_LOCAL           = "local"; //$NON-NLS-1$
  public static String ATTRIBUTE_REMOTE          = "remote"; //$NON-NLS-1$
  public static String ATTRIBUTE_ARRAYDIMENSION  = "arrayDimension"; //$NON-NLS-1$
  
  //attribute values
  public static String VALUE_FIELDS              = "fields"; //$NON-NLS-1$
  /**
   * VALUE_TRUE and VALUE_FALSE spell the holder, collection and cmp flags, while the local and
   * remote flags are written from Boolean or boolean strings, which give the same text.
   */
  public static String VALUE_TRUE                = "true"; //$NON-NLS-1$
  public static String VALUE_FALSE               = "false"; //$NON-NLS-1$
  public static String VALUE_FINDBY              = "findBy"; //$NON-NLS-1$
  public static String VALUE_FINDBYPRIMARYKEY    = "findByPrimaryKey"; //$NON-NLS-1$
  
  /**
   * PRIMITIVE_STRING and PRIMITIVE_DATE copy STRING and DATE when the class is initialised, so
   * reassigning STRING later does not change them.
   */
  public static String PRIMITIVE_BYTE = "byte"; //$NON-NLS-1$
  public static String PRIMITIVE_CHAR = "char"; //$NON-NLS-1$
  public static String PRIMITIVE_INT = "int"; //$NON-NLS-1$
  public static String PRIMITIVE_FLOAT = "float"; //$NON-NLS-1$
  public static String PRIMITIVE_LONG = "long"; //$NON-NLS-1$
  public static String PRIMITIVE_DOUBLE = "double"; //$NON-NLS-1$
  public static String PRIMITIVE_BOOLEAN = "boolean"; //$NON-NLS-1$
  public static String PRIMITIVE_STRING = STRING;
    public static String PRIMITIVE_DATE = DATE;

  /**
   * Owning document for every element this class creates; DOM appendChild rejects a node from
   * another document, so parentNode and ejbElement arguments must come from this document too.
   */
  Document m_cmpDoc;

  /** Classes whose fields objectToXml is writing at the moment. */
  HashSet m_visiting = new HashSet();

  /**
   * Starts from a fresh empty document; a factory that cannot build a parser is reported as a
   * GenerationException with the localized CmpToXml01 message.
   */
  public CmpToXml() throws GenerationException {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Passes a parser-specific attribute to the factory before any builder is made, since a
      // builder takes its settings from the factory when it is created.
      dbf.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true)); //$NON-NLS-1$
      
      DocumentBuilder db = dbf.newDocumentBuilder();
      
      m_cmpDoc = db.newDocument();
    } catch (ParserConfigurationException e) {
      throw new GenerationException(ResourceManager.getString(CLASS,"CmpToXml01"), e); //$NON-NLS-1$
    }
  }

  /**
   * Writes into a caller's document, so the generated elements can be appended to nodes that
   * already live in it.
   */
  public CmpToXml(Document cmpDoc) {
    m_cmpDoc = cmpDoc;
  }  

  /**
   * Writes one ejb element with name, package and class attributes, then primary-key, fields and
   * findby-methods children in that order, and appends it to parentNode only at the end, so an
   * exception thrown earlier leaves parentNode untouched.
   */
  public void addEjb(Class ejbClass,Class home,Class localHome, Document ejbJarDoc, Element parentNode) throws GenerationException {
	  HashMap ejbInfo = getEjbInfo(ejbClass,ejbJarDoc);
	  String pkClassName = (String)ejbInfo.get("prim-key-class"); //$NON-NLS-1$
	  String pkField = (String)ejbInfo.get("primkey-field"); //$NON-NLS-1$
	  
	  // An empty map from getEjbInfo, meaning no ejb-class entry matched, also ends here because
	  // prim-key-class is then null.
	  if (pkClassName == null || pkClassName.length() < 1){
		  throw new GenerationException(ResourceManager.getString(CLASS,"addEjb01")); //$NON-NLS-1$
	  }

	  Class pkClass;

	  try{
		  // Loads through the thread's context class loader without initialising the class, so
		  // static initialisers of the key class do not run during generation.
		  pkClass = Class.forName(pkClassName,false,Thread.currentThread().getContextClassLoader());
	  }catch(ClassNotFoundException e){
		  throw new GenerationException(ResourceManager.getFormattedString(CLASS,"addEjb02",new Object[]{pkClassName}));
	  }

	  String fullName = ejbClass.getName();
    String className = EMPTY;
    String packageName = EMPTY;
    
    // Splits at the last period: com.example.AccountBean gives package com.example and class
    // AccountBean; a class in the default package keeps the EMPTY package.
    int i = fullName.lastIndexOf("."); //$NON-NLS-1$
    
    if (i != -1) {
      className = fullName.substring(i+1);
      packageName = fullName.substring(0,i);
    } else {
      className = fullName;
    }
    
    Element ejbElement = m_cmpDoc.createElement(NODE_EJB);
    
    // The bean name comes from the deployment document's ejb-name entry, not from the class.
    ejbElement.setAttribute(ATTRIBUTE_NAME, (String)ejbInfo.get("ejb-name")); //$NON-NLS-1$
    ejbElement.setAttribute(ATTRIBUTE_PACKAGE, packageName);
    ejbElement.setAttribute(ATTRIBUTE_CLASS, className);
    
    primaryKeyToXml(pkClass,pkField,ejbElement);
    
    cmpFieldsToXml(ejbClass,ejbElement);
    
    findByToXml(home,localHome,pkClass,ejbElement);
    
    parentNode.appendChild(ejbElement);
  }

  /**
   * Same lookup, checks and child order as addEjb, but the cmp-info element carries no name,
   * package or class attributes.
   */
  public void addCmpInfo(Class ejbClass,Class home,Class localHome, Document ejbJarDoc, Element parentNode) throws GenerationException {
	  HashMap ejbInfo = getEjbInfo(ejbClass,ejbJarDoc);
	  String pkClassName = (String)ejbInfo.get("prim-key-class"); //$NON-NLS-1$
	  String pkField = (String)ejbInfo.get("primkey-field"); //$NON-NLS-1$

	  if (pkClassName == null || pkClassName.length() < 1){
		  throw new GenerationException(ResourceManager.getString(CLASS,"addCmpInfo01"));
	  }

	  Class pkClass;
	  
	  try{
		  pkClass = Class.forName(pkClassName,false,Thread.currentThread().getContextClassLoader());
	  }catch(ClassNotFoundException e){
		  throw new GenerationException(ResourceManager.getString(CLASS,"addCmpInfo02"));
	  }

	  Element cmpInfoElement = m_cmpDoc.createElement(NODE_CMPINFO);

	  primaryKeyToXml(pkClass,pkField,cmpInfoElement);
    
	  cmpFieldsToXml(ejbClass,cmpInfoElement);
    
	  findByToXml(home,localHome,pkClass,cmpInfoElement);
    
	  parentNode.appendChild(cmpInfoElement);
  }

  /**
   * Returns the text of the identifying entries of every bean whose trimmed ejb-class text equals
   * ejbClass.getName(); keys are element names exactly as written, a later match overwrites an
   * earlier one, and no match yields an empty map.
   */
  public HashMap getEjbInfo(Class ejbClass, Document ejbJarDoc) throws GenerationException{
	  if (ejbClass == null || ejbJarDoc == null){
		  throw new GenerationException(ResourceManager.getString(CLASS,"getEjbInfo01"));
	  }

	  HashMap ejbInfo = new HashMap();

	  Element ejbClassElement = null;

	  NodeList ejbClassList = ejbJarDoc.getElementsByTagName("ejb-class"); //$NON-NLS-1$
	  int nodeCount = ejbClassList.getLength();

	  for (int inx = 0; inx < nodeCount; inx++){
		  ejbClassElement = (Element)ejbClassList.item(inx);
		  // normalize merges adjacent text nodes so the first child holds the whole class name,
		  // not a fragment split by the parser.
		  ejbClassElement.normalize();
      
      Node child = (ejbClassElement.getChildNodes()).item(0);

      String nodeValue = child.getNodeValue().trim();

      if (nodeValue.equals(ejbClass.getName())){
        // The bean's own element is the parent of ejb-class, so its other children are the bean's
        // remaining entries.
        Element ejbElement = (Element)(ejbClassElement.getParentNode());
        ejbElement.normalize();

        NodeList ejbNodeList = ejbElement.getChildNodes();
        int ejbElementCount = ejbNodeList.getLength();

        for (int i = 0; i < ejbElementCount; i++){
			Node ejbChild = ejbNodeList.item(i);
			if ((ejbChild.getNodeType() == Node.ELEMENT_NODE && ejbChild.getNodeName().equalsIgnoreCase("ejb-name"))
            	|| ejbChild.getNodeName().equalsIgnoreCase("home")
            	|| ejbChild.getNodeName().equalsIgnoreCase("remote")
            	|| ejbChild.getNodeName().equalsIgnoreCase("ejb-class")
            	|| ejbChild.getNodeName().equalsIgnoreCase("prim-key-class")
            	|| ejbChild.getNodeName().equalsIgnoreCase("primkey-field")){ //$NON-NLS-1$
          		// An entry with no child makes item(0) null; the resulting NullPointerException
          		// skips that entry instead of failing the lookup.
          		try{
            		ejbInfo.put(ejbChild.getNodeName(), (ejbChild.getChildNodes().item(0)).getNodeValue().trim());
          		}catch(NullPointerException e){
            		continue;
          		}
        	}
        }
      }
	  }

	  return ejbInfo;
  }


  /**
   * A key that passes isClassPrimitive, such as java.lang.Integer, becomes a non-holder key named
   * after primKeyField with one field child of that name; any other class becomes a holder whose
   * field children are its public instance fields. A null class writes nothing.
   */
  public void primaryKeyToXml(Class pkClass, String primKeyField, Element parentNode) {
    if (pkClass != null) {
      String pkClassName = pkClass.getName();
      
      if (isClassPrimitive(pkClass)) {
        Element primaryKey = m_cmpDoc.createElement(NODE_PRIMARYKEY);
        primaryKey.setAttribute(ATTRIBUTE_NAME, primKeyField);
        primaryKey.setAttribute(ATTRIBUTE_CLASS, pkClassName);
        primaryKey.setAttribute(ATTRIBUTE_HOLDER, VALUE_FALSE);

        Element pkField = m_cmpDoc.createElement(NODE_FIELD);
		pkField.setAttribute(ATTRIBUTE_NAME, primKeyField);
		primaryKey.appendChild(pkField);

        parentNode.appendChild(primaryKey);
      } else {
        Element primaryKey = m_cmpDoc.createElement(NODE_PRIMARYKEY);
        primaryKey.setAttribute(ATTRIBUTE_CLASS, pkClassName);
        primaryKey.setAttribute(ATTRIBUTE_HOLDER, VALUE_TRUE);
        
        primaryKeyFieldsToXml(pkClass,primaryKey);

        parentNode.appendChild(primaryKey);
      }
    }
  }
  
  /**
   * Lists public, non-static, non-transient fields, inherited public ones included since getFields
   * returns them, as field elements in the order reflection gives.
   */
  public void primaryKeyFieldsToXml(Class pkClass, Element primaryKeyNode) {
    if (pkClass != null) {
      Field[] fields = pkClass.getFields();
      
      if (fields != null) {
        for (int i = 0; i < fields.length; i++) {
          int modifiers = fields[i].getModifiers();
 
          //check modifiers
          if (!Modifier.isTransient(modifiers) && !Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers)) {
            Element entityField = m_cmpDoc.createElement(NODE_FIELD);
            entityField.setAttribute(ATTRIBUTE_NAME, fields[i].getName());
            
            primaryKeyNode.appendChild(entityField);
          } //end if
        } //end for
      } //end if
    } //end if
  }
  
  /**
   * Home methods are emitted first. A local-home method is added only when the home lacks the
   * same name and parameter types, so no finder appears twice.
   */
  public void findByToXml(Class homeClass, Class localHomeClass,Class primaryKeyClass, Element ejbNode) {
	  // Records whether any findByPrimaryKey was written, so the fallback at the end adds one only
	  // when neither interface produced it.
	  boolean primaryKeySet = false;
  	Element findByMethods = m_cmpDoc.createElement(NODE_FINDBYMETHODS);
    if (homeClass != null) {
      Method[] homeMethods = homeClass.getMethods();
      if (homeMethods != null) {
        for (int i = 0; i < homeMethods.length; i++) {
          int modifiers = homeMethods[i].getModifiers();
          if (Modifier.isPublic(modifiers)) {
            // findByPrimaryKey is matched ignoring case, other finders by the case-sensitive
            // prefix find; local is true when the local home has the same name and parameter
            // types, while remote is always true for home methods.
            if (homeMethods[i].getName().equalsIgnoreCase(NODE_FINDBYPRIMARYKEY)) {
				primaryKeySet = true;
				boolean isLocal = containsMethod(localHomeClass, homeMethods[i]) ? true : false;
              	findByPrimaryKeyToXml(primaryKeyClass,isLocal,true,findByMethods);
            } else if (homeMethods[i].getName().startsWith("find")) { //$NON-NLS-1$
              	boolean isLocal = containsMethod(localHomeClass, homeMethods[i]) ? true : false;
              	findByMethodToXml(homeMethods[i], primaryKeyClass, isLocal,true,findByMethods);
            }
          }
        }
      }
    }
    // containsMethod returns false for a null homeClass, so with no home every local finder is
    // written, each with local true and remote false.
    if (localHomeClass != null) {
      Method[] localHomeMethods = localHomeClass.getMethods();
      if (localHomeMethods != null) {
        for (int i = 0; i < localHomeMethods.length; i++) {
          int modifiers = localHomeMethods[i].getModifiers();
          if (Modifier.isPublic(modifiers)) {
            if (localHomeMethods[i].getName().equalsIgnoreCase(NODE_FINDBYPRIMARYKEY) && containsMethod(homeClass, localHomeMethods[i]) == false) {
				primaryKeySet = true;
              	findByPrimaryKeyToXml(primaryKeyClass,true,false,findByMethods);
            } else if (localHomeMethods[i].getName().startsWith("find") && containsMethod(homeClass, localHomeMethods[i]) == false) { //$NON-NLS-1$
              findByMethodToXml(localHomeMethods[i], primaryKeyClass, true,false,findByMethods);
            }
          }
        }
      }
    }
    
    // Fallback key finder marked available on both views; e.g. a home declaring only findByName
    // still gets findByPrimaryKey with arg_0 of the key class.
    if (!primaryKeySet){
    	findByPrimaryKeyToXml(primaryKeyClass,true,true,findByMethods);
    }

    ejbNode.appendChild(findByMethods);
  }
  
  /**
   * Writes findByPrimaryKey returning the key class, never as a collection, with a single
   * parameter arg_0 of the key type; a null key class writes nothing and leaves findByMethodsNode
   * unchanged.
   */
  public void findByPrimaryKeyToXml(Class pkClass, boolean isLocal, boolean isRemote,Element findByMethodsNode) {
  	if (pkClass != null) {
  		Element findByPrimaryKey = m_cmpDoc.createElement(NODE_FINDBYPRIMARYKEY);
  		findByPrimaryKey.setAttribute(ATTRIBUTE_NAME, VALUE_FINDBYPRIMARYKEY);
  		findByPrimaryKey.setAttribute(ATTRIBUTE_RETURN, pkClass.getName());
  		findByPrimaryKey.setAttribute(ATTRIBUTE_COLLECTION, VALUE_FALSE);
  		findByPrimaryKey.setAttribute(ATTRIBUTE_LOCAL, new Boolean(isLocal).toString());
  		findByPrimaryKey.setAttribute(ATTRIBUTE_REMOTE, new Boolean(isRemote).toString());
  		
  		// Goes through parameterToXml with holder false, so an interface or array key class gives
  		// the element no parameter child.
  		parameterToXml(ARGUMENT+"0", pkClass, findByPrimaryKey); //$NON-NLS-1$
  		findByMethodsNode.appendChild(findByPrimaryKey);
    }
  }
  
  /**
   * A finder whose return type passes isCollection reports that type and collection true; any
   * other return type is replaced by the key class name, e.g. Account findByName(String) reports
   * pkClass's name. Parameters are named by position, arg_0, arg_1 and so on.
   */
  public void findByMethodToXml(Method method, Class pkClass, boolean isLocal, boolean isRemote, Element finbByMethodsNode) {
  	Element findBy = m_cmpDoc.createElement(NODE_FINDBY);
  	findBy.setAttribute(ATTRIBUTE_NAME, method.getName());
  	findBy.setAttribute(ATTRIBUTE_RETURN, isCollection(method.getReturnType()) ? method.getReturnType().getName() : pkClass.getName());
  	findBy.setAttribute(ATTRIBUTE_COLLECTION, isCollection(method.getReturnType()) ? VALUE_TRUE : VALUE_FALSE);
  	findBy.setAttribute(ATTRIBUTE_LOCAL, new Boolean(isLocal).toString());
  	findBy.setAttribute(ATTRIBUTE_REMOTE, new Boolean(isRemote).toString());
    
  	Class[] methodParametersTypes = method.getParameterTypes();
  	if (methodParametersTypes != null) {
      for (int i = 0; i < methodParametersTypes.length; i++) {
		String argumentName = ARGUMENT+i;
      	String paramType = methodParametersTypes[i].getName();
        
        // String and Date skip the type tests in parameterToXml and are written as primitive;
        // other types pass holder true when the finder has more than one parameter.
        if (paramType.equals(STRING) || paramType.equals(DATE)) {
          primitiveParameterToXml(argumentName,methodParametersTypes[i], findBy);
        } else {
		  parameterToXml(argumentName, methodParametersTypes[i], findBy, methodParametersTypes.length > 1);
        }
      }
    }
    finbByMethodsNode.appendChild(findBy);
  }

  /**
   * Single-value form with holder false, used for the key parameter of findByPrimaryKey.
   */
  public void parameterToXml(String paramName, Class paramType, Element parentNode){
	  parameterToXml(paramName, paramType, parentNode, false);
  }

	/**
	 * Branch order decides the element when a type passes several tests. Arrays and interfaces
	 * add nothing to parentNode.
	 */
	public void parameterToXml(String paramName, Class paramType, Element parentNode, boolean holder) {
		// For example String passes isClassPrimitive and becomes primitive, a home interface is
		// caught by isInterface before the EJBHome test, and a class with public instance fields
		// goes to objectToXml.
		String className = paramType.getName();

		//parameter is array - not handled
		if (paramType.isArray()){
		} else if (paramType.isInterface()){
	        //parameter is interface - can't decode
		} else if (isClassPrimitive(paramType)){
	        //parameter is a primitive
			primitiveParameterToXml(paramName, paramType, parentNode);
		} else if (javax.ejb.EJBHome.class.isAssignableFrom(paramType)){ //$NON-NLS-1$
			Element homeNode = m_cmpDoc.createElement(NODE_HOME);
			homeNode.setAttribute(ATTRIBUTE_NAME, paramName);
			// mapName replaces periods with underscores, so arg_0 is unchanged and a.b becomes
			// a_b.
			homeNode.setAttribute(ATTRIBUTE_MAP, paramName.replace('.','_'));
			homeNode.setAttribute(ATTRIBUTE_FIELD, paramName);
			homeNode.setAttribute(ATTRIBUTE_TYPE, className);
			homeNode.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);
			parentNode.appendChild(homeNode);
		} else if (javax.ejb.EJBObject.class.isAssignableFrom(paramType)){ //$NON-NLS-1$
			Element remoteNode = m_cmpDoc.createElement(NODE_REMOTE);
			remoteNode.setAttribute(ATTRIBUTE_NAME, paramName);
			remoteNode.setAttribute(ATTRIBUTE_MAP, paramName.replace('.','_'));
			remoteNode.setAttribute(ATTRIBUTE_FIELD, paramName);
			remoteNode.setAttribute(ATTRIBUTE_TYPE, className);
			remoteNode.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);
			parentNode.appendChild(remoteNode);
		} else if (isCollection(paramType)){
			Element collectionField = m_cmpDoc.createElement(NODE_COLLECTION);
			collectionField.setAttribute(ATTRIBUTE_NAME, paramName);
			collectionField.setAttribute(ATTRIBUTE_MAP, paramName.replace('.','_'));
			collectionField.setAttribute(ATTRIBUTE_FIELD, paramName);
			collectionField.setAttribute(ATTRIBUTE_TYPE, className);
			collectionField.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);
			parentNode.appendChild(collectionField);
		} else {
			objectToXml(paramName, paramType, parentNode,holder);
		}
	}

	/**
	 * Writes a primitive element for any type without testing it; paramName serves as name and
	 * fieldName, with periods turned into underscores for mapName.
	 */
	public void primitiveParameterToXml(String paramName, Class paramType, Element parentNode){
		Element primField = m_cmpDoc.createElement(NODE_PRIMITIVE);
		primField.setAttribute(ATTRIBUTE_NAME, paramName);
		primField.setAttribute(ATTRIBUTE_MAP, paramName.replace('.','_'));
		primField.setAttribute(ATTRIBUTE_FIELD, paramName);
		primField.setAttribute(ATTRIBUTE_TYPE, paramType.getName());
		primField.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);
		parentNode.appendChild(primField);
	}

  /**
   * Counts array nesting by stepping through component types: int[][] gives arrayDimension 2, and
   * a non-array leaves element unchanged.
   */
  public void addArray(Class paramType, Element element) {
    if (paramType.isArray()) {
      int i = 0;
      Class arrayType = paramType;
      
      while (arrayType.isArray()) {
        i++;
        arrayType = arrayType.getComponentType();
      }
      
      element.setAttribute(ATTRIBUTE_ARRAYDIMENSION, ""+i); //$NON-NLS-1$
    }
  }
  
  /**
   * Starts the field walk with a null parent name, so top-level fields keep their bare names, and
   * wraps them all in one fields element.
   */
  public void cmpFieldsToXml(Class ejbClass, Element ejbElement) {
    Element fields = m_cmpDoc.createElement(NODE_FIELDS);
    fieldsToXml(null,ejbClass,fields);
    ejbElement.appendChild(fields);
  }

  /**
   * Same as the four-argument form with holder false.
   */
  public void objectToXml(String fieldName, Class fieldClass, Element parentNode){
	  objectToXml(fieldName,fieldClass,parentNode,false);
  }

  /**
   * Writes an object element with field access and, unless fieldClass is already being expanded
   * higher in the walk, child elements for its fields.
   */
  public void objectToXml(String fieldName, Class fieldClass, Element parentNode,boolean holder) {
    Element fieldElement = m_cmpDoc.createElement(NODE_OBJECT);
    fieldElement.setAttribute(ATTRIBUTE_NAME, fieldName);
    fieldElement.setAttribute(ATTRIBUTE_MAP, fieldName.replace('.','_'));
    fieldElement.setAttribute(ATTRIBUTE_FIELD, fieldName);
    fieldElement.setAttribute(ATTRIBUTE_TYPE, fieldClass.getName());
    fieldElement.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);

    fieldElement.setAttribute(ATTRIBUTE_ACCESS, VALUE_FIELDS);

    // add returns false when fieldClass is already on the current path, e.g. a class with a public
    // field of its own type, so the inner element is written without children and recursion stops.
    if (m_visiting.add(fieldClass)) {
      try {
        fieldsToXml(fieldName,fieldClass,fieldElement,holder);
      } finally {
        // Removing in finally keeps the set limited to the current path even if the walk throws,
        // so two sibling fields of the same type are both expanded.
        m_visiting.remove(fieldClass);
      }
    }

    parentNode.appendChild(fieldElement);
  }
  
  /**
   * Same as the four-argument form with holder false.
   */
  public void fieldsToXml(String parentFieldName,Class fieldClass, Element fieldNode) {
  	 	fieldsToXml(parentFieldName,fieldClass,fieldNode,false);
  }

	/**
	 * Walks public, non-static, non-transient fields and picks an element per field with the same
	 * order of tests as parameterToXml; arrays and interfaces are skipped, and remaining
	 * non-collection classes recurse through objectToXml.
	 */
	public  void fieldsToXml(String parentFieldName,Class fieldClass, Element fieldNode,boolean holder) {
		Object foo = null;
		Field[] fields = fieldClass.getFields();

		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				int modifiers = fields[i].getModifiers();
	
				//check for unsupported field modifiers
				if (!Modifier.isTransient(modifiers) && (Modifier.isPublic(modifiers)) && !Modifier.isStatic(modifiers)) {
					Class paramType = fields[i].getType();
					// name joins parent and field with a period while mapName joins them directly;
					// for parent a.b and field c this gives name a.b.c, mapName a.bc and fieldName
					// c, whereas objectToXml gives a.b's own element mapName a_b.
					String fullName = (parentFieldName == null ? EMPTY : parentFieldName+PERIOD) + fields[i].getName();
					String fieldMapName = (parentFieldName == null ? EMPTY : parentFieldName  ) + fields[i].getName();
					String fieldName = fields[i].getName();
					String className = paramType.getName();

					//parameter is array
					if (paramType.isArray()) {
            			//TODO: not supported, yet
					} else if (paramType.isInterface()) {
              		//parameter is interface - can't decode
					} else if (isClassPrimitive(paramType)){
						Element primField = m_cmpDoc.createElement(NODE_PRIMITIVE);
						primField.setAttribute(ATTRIBUTE_NAME, fullName);
						primField.setAttribute(ATTRIBUTE_MAP, fieldMapName);
						primField.setAttribute(ATTRIBUTE_FIELD, fieldName);
						primField.setAttribute(ATTRIBUTE_TYPE, className);
						primField.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);
						fieldNode.appendChild(primField);	
					} else if (javax.ejb.EJBHome.class.isAssignableFrom(paramType)){ //$NON-NLS-1$
						Element homeNode = m_cmpDoc.createElement(NODE_HOME);
						homeNode.setAttribute(ATTRIBUTE_NAME, fullName);
						homeNode.setAttribute(ATTRIBUTE_MAP, fieldMapName);
						homeNode.setAttribute(ATTRIBUTE_FIELD, fieldName);
						homeNode.setAttribute(ATTRIBUTE_TYPE, className);
						homeNode.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);
						fieldNode.appendChild(homeNode);
					} else if (javax.ejb.EJBObject.class.isAssignableFrom(paramType)){ //$NON-NLS-1$
						Element remoteNode = m_cmpDoc.createElement(NODE_REMOTE);
						remoteNode.setAttribute(ATTRIBUTE_NAME, fullName);
						remoteNode.setAttribute(ATTRIBUTE_MAP, fieldMapName);
						remoteNode.setAttribute(ATTRIBUTE_FIELD, fieldName);
						remoteNode.setAttribute(ATTRIBUTE_TYPE, className);
						remoteNode.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);
						fieldNode.appendChild(remoteNode);
					} else if (isCollection(paramType)){
						Element collectionField = m_cmpDoc.createElement(NODE_COLLECTION);
						collectionField.setAttribute(ATTRIBUTE_NAME, fullName);
						collectionField.setAttribute(ATTRIBUTE_MAP, fieldMapName);
						collectionField.setAttribute(ATTRIBUTE_FIELD, fieldName);
						collectionField.setAttribute(ATTRIBUTE_TYPE, className);
						collectionField.setAttribute(ATTRIBUTE_CMP, VALUE_TRUE);
						fieldNode.appendChild(collectionField);
					} else {
						// Nested objects get holder true when the enclosing class has more than
						// one public field of any kind, static ones included, since the count is
						// taken before filtering.
						objectToXml(fullName, paramType, fieldNode,fields.length > 1);
					}
				}
			}
		}
	}

  /**
   * Tests whether Vector, Hashtable or Enumeration can be assigned to clazz, so any supertype of
   * them counts, e.g. java.util.List, java.util.Map or java.lang.Object, while a subclass such as
   * java.util.Stack does not.
   */
  public boolean isCollection(Class clazz){
  	

	if (clazz.isAssignableFrom(Vector.class)){ //$NON-NLS-1$
		return true;
	}

	if (clazz.isAssignableFrom(java.util.Hashtable.class)){ //$NON-NLS-1$
		return true;
	}

	if (clazz.isAssignableFrom(java.util.Enumeration.class)){ //$NON-NLS-1$
		return true;
	}

	return false;
  }

  /**
   * Returns true for Java primitives and for any class without public, non-static, non-transient
   * fields, such as java.lang.String or java.lang.Integer whose public fields are all static; null
   * and classes passing isCollection give false.
   */
  public boolean isClassPrimitive(Class fieldClass) {
  	boolean hasOnlyPrimitives = false;

  	if (fieldClass != null) {
  		//fail fast if fieldClass is a known Java collection
  		if (isCollection(fieldClass)){
  			return false;
  		}else if (fieldClass.isPrimitive()){
  			hasOnlyPrimitives = true;
  		}else {
  			Field[] fields = fieldClass.getFields();
  			hasOnlyPrimitives = true;
  			if (fields != null) {
  				for (int i = 0; i < fields.length; i++) {
  					int modifiers = fields[i].getModifiers();
 					//check modifiers
  					if (!Modifier.isTransient(modifiers) && !Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers)) {
  						hasOnlyPrimitives = false;
  						break;
  					}
  				}	
  			}
  		}
  	}
  	
    return hasOnlyPrimitives;
  }

  /**
   * Compares by name and exact parameter types against public methods, inherited ones included.
   */
  private boolean containsMethod(Class ejbClass, Method method) {
    return containsMethod(ejbClass, method.getName(), method.getParameterTypes());
  }

  private boolean containsMethod(Class ejbClass, String methodName, Class[] parameterTypes) {
    boolean result = true;
  	try {
      // getMethod throws NoSuchMethodException when the method is absent and NullPointerException
      // when ejbClass is null; both end in false.
      result = ejbClass.getMethod(methodName, parameterTypes) != null;
    } catch (Exception e) {
      result = false;
    }
    return result;
  }
  
  /**
   * Key class for the localized ResourceManager messages; being static it is set when the class is
   * initialised, before any constructor runs.
   */
  private static Class CLASS = CmpToXml.class;

  /**
   * Recomputes the local and remote flags on finder elements already written, matching each
   * finder's name and parameter types against the given interfaces.
   */
  protected void updateEjbElement(Element ejbElement, Class homeClass, Class localHomeClass) throws GenerationException{
	NodeList list = ejbElement.getElementsByTagName(NODE_FINDBYPRIMARYKEY);
	updateMethods(list,homeClass,localHomeClass);
	list = ejbElement.getElementsByTagName(NODE_FINDBY);
	updateMethods(list,homeClass,localHomeClass);
  }

  private void updateArrays(NodeList fieldList){
  }

  /**
   * Rebuilds each finder's parameter types from the type attributes of its child elements in
   * document order, the order findByMethodToXml wrote them; text nodes between elements are
   * skipped.
   */
  private void updateMethods(NodeList methods, Class homeClass, Class localHomeClass) throws GenerationException{
  	Element method;
  	int nodeCount = methods.getLength();
  	boolean isRemote, isLocal;
  	String methodName;
  	Class[] params;
  	Vector paramList;
  	NodeList paramNodes;
  	int nodeCount2;

  	for (int inx = 0; inx < nodeCount; inx ++){
	  method = (Element)methods.item(inx);
	  methodName = method.getAttribute(ATTRIBUTE_NAME);
	  paramNodes = method.getChildNodes();
	  nodeCount2 = paramNodes.getLength();

	  paramList = new Vector(paramNodes.getLength());
	  for (int inx2 = 0; inx2 < nodeCount2; inx2++){
	  	if (paramNodes.item(inx2).getNodeType() == Node.ELEMENT_NODE){
 	  		paramList.add(getParameterType(((Element)(paramNodes.item(inx2))).getAttribute("type"))); //$NON-NLS-1$
	  	}
	  }

	  params = new Class[paramList.size()];

	  nodeCount2 = paramList.size();
	  for (int inx2 = 0; inx2 < nodeCount2; inx2++){
	  	params[inx2] = (Class)paramList.elementAt(inx2);
	  }
	  	
	  // A null class or a missing method makes the flag false, so a finder can end up with both
	  // flags false.
	  isLocal = containsMethod(localHomeClass, methodName, params);
	  isRemote = containsMethod(homeClass, methodName, params);
	  method.setAttribute(ATTRIBUTE_LOCAL,""+isLocal); //$NON-NLS-1$
	  method.setAttribute(ATTRIBUTE_REMOTE,""+isRemote); //$NON-NLS-1$
  	}
  }

  /**
   * Class.forName cannot load primitive names such as int, so those and void are mapped by hand;
   * any other name is loaded without initialisation, and an unknown one becomes a
   * GenerationException naming it.
   */
  private Class getParameterType(String className) throws GenerationException{
	Class parameterClass;
	
	try{
	if (className.equals("boolean")){
		  parameterClass = boolean.class;
	}else if(className.equals("byte")){
		  parameterClass = byte.class;
	}else if(className.equals("char")){
		  parameterClass = char.class;
	}else if(className.equals("double")){
		  parameterClass = double.class;
	}else if(className.equals("float")){
		  parameterClass = float.class;
	}else if(className.equals("int")){
		  parameterClass = int.class;
	}else if(className.equals("long")){
		  parameterClass = long.class;
	}else if(className.equals("short")){
		  parameterClass = short.class;
	}else if(className.equals("void")){
		  parameterClass = void.class;
	}else {
		  parameterClass = Class.forName(className,false,Thread.currentThread().getContextClassLoader());
		}
 	} catch (ClassNotFoundException e) {
 	 	throw new GenerationException(ResourceManager.getFormattedString(CLASS,"getParameterType01",new Object[]{className}));
 	}
   	return parameterClass;
  }
}
