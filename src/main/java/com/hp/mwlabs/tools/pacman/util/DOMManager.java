package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.SecurityRoleData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * DOM manager - a static cache used to ensure that only one copy of a given document is opened at any
 * one time. Each document is kept as a clean DOM and a dirty DOM that receives updates. A save
 * method synchronises the dirty DOM to disk
 */
public class DOMManager
{
	// Cache of Clean DOM Trees
	private static Hashtable m_DOMHash = new Hashtable();
	// Cache of Dirty DOM Trees
	private static Hashtable m_DirtyDOMHash = new Hashtable();

	/**
	 * Time each dirty DOM was last loaded or replaced, keyed by the same normalized URL string as
	 * the two DOM caches.
	 */
	private static Hashtable m_DirtyDOMTimestampHash = new Hashtable();

	/**
	 * Simple Node Opening signalling constant
	 */
	public static final boolean OPEN_NODE = true;
	/**
	 * Simple Node Closing signalling constant
	 */
	public static final boolean CLOSE_NODE = false;

	private static String CLASS = DOMManager.class.getName();

	/**
	 * Private to preven DOMManager class from being instantiated
	 */
	private DOMManager()
	{

	}

	/**
	 * Determine if the current dirty DOM has been modified
	 *
	 * @param url
	 *            URL of Package to fetch entry from
	 * @return true if dirty DOM does not match clean DOM
	 */
	public static boolean isDirty(URL url)
	{
		// Cache keys are URL strings with backslashes turned into forward slashes, so a path
		// written either way maps to one entry.
		String strURL = NormalizeURL(url.toString());
		// Fetch the entry
		try
		{
			// Loads the document into both caches if it is missing; a load failure is ignored, and
			// the comparison then uses whatever the caches hold for this key, which may be
			// nothing.
			getDocument(url);
		}
		catch (Exception e)
		{
		}
		;
		// The clean DOM is the state last read from the URL and the dirty DOM is the copy callers
		// edit, so any difference means unsaved changes.
		return !XMLUtils.isEqualNode((Node) m_DOMHash.get(strURL), (Node) m_DirtyDOMHash.get(strURL));
	}

	/**
	 * Release document from cache,
	 *
	 * @param url
	 *            URL of document to release
	 *
	 * @return true Release Sucessful
	 **/
	public static boolean releaseDocument(URL url)
	{
		// Only the two DOM caches are cleared, so the next getDocument call re-reads the URL.
		String strURL = NormalizeURL(url.toString());
		// Remove the entry
		m_DOMHash.remove(strURL);
		m_DirtyDOMHash.remove(strURL);

		return true;
	}

	/**
	 * Return the name of the root xml entity or document type if one exists. This helps determine
	 * the type of xml or schema. Return null if document can't be opened
	 *
	 * @param url
	 *            Url of Document
	 *
	 * @return Document Element or Document Type (null if unable to open document)
	 **/
	public static String getDocumentType(URL url)
	{
		try
		{
			// This may read and cache the document as a side effect.
			Document dirtyDoc = getDocument(url);

			// The doctype name wins over the root tag, e.g. a document declaring <!DOCTYPE ejb-jar
			// ...> returns "ejb-jar".
			DocumentType docType = dirtyDoc.getDoctype();

			// If we have doctype, use that
			if (docType != null)
				return docType.getName();
			else
				// Otherwise, use document element name
				return dirtyDoc.getDocumentElement().getTagName();

		}
		catch (Exception e)
		{
			// Any failure, including a document with no root element, yields null rather than an
			// exception.
			return (null);
		}
	}

	/**
	 * Updates the Local DOM Model with the contents of a text buffer. This method is used to
	 * trigger a DOM update before generation of the Canonical form when the text buffer has priority
	 * over the xml representation or has been updated and not yet synchronised
	 *
	 * @param url
	 *            URL of Package to fetch Document from
	 * @param xmlDoc
	 *            Reader supplying the xml document
	 **/
	public static void replaceDocumentCache(URL url, Reader xmlDoc) throws Exception
	{
		// Normalize URL String
		String strURL = NormalizeURL(url.toString());

		// Detect if a Dirty Document has been cached
		if (m_DirtyDOMHash.containsKey(strURL))
		{
			// Only the dirty cache is replaced; the clean DOM stays as last read, so isDirty
			// compares the parsed text against that baseline.
			Document doc = null;

			// Create Document Builder Factory to create a non-validating doc builder
			try
			{
				InputSource source = new InputSource(xmlDoc);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setValidating(false);
				// This parser attribute lets the XML declaration name a Java encoding; a factory
				// that does not recognise it throws IllegalArgumentException.
				factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));
				DocumentBuilder builder = factory.newDocumentBuilder();
				builder.setEntityResolver(new ClasspathEntityResolver());
				// Attempt to parse the document.
				doc = builder.parse(source);
				// Replace updated DOM in cache.
				m_DirtyDOMHash.remove(strURL);
				m_DirtyDOMTimestampHash.remove(strURL);

				m_DirtyDOMHash.put(strURL, doc);
				m_DirtyDOMTimestampHash.put(strURL, new Date());

			}
			catch (SAXParseException spe)
			{
				// Throw Error while parsing.
				throw spe;

			}
			catch (SAXException se)
			{ // otherwise, we have a high level error
				Exception x = se.getException();
				// Unwrap the exception carried inside a SAXException so callers see the underlying
				// cause.
				throw x == null ? se : x;
			}

		}
		else
		{
			// If no document is cached, cache one first
			try
			{
				// If the URL cannot be read, one empty document fills both caches, so the
				// recursive call below finds a dirty entry and takes the parse branch instead of
				// recursing again.
				getDocument(url);
			}
			catch (Exception e)
			{
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				m_DirtyDOMHash.put(strURL, doc);
				m_DOMHash.put(strURL, doc);
			}
			// Now cahed - call ourselfs recursivelt
			replaceDocumentCache(url, xmlDoc);
		}
	}

	/**
	 * Returns a conformant DOM document for a given index entry. This document will maintain a DOM
	 * structure representing a valid instance of a document model.
	 *
	 * @param url
	 *            URL of Package to fetch Document from
	 * @return Object of type Document containing the OMG model.
	 */
	public static Document getDocument(URL url) throws Exception
	{
		// Normalize URL String
		String strURL = NormalizeURL(url.toString());

		// Is there already a Dirty Document Cached?
		if (m_DirtyDOMHash.containsKey(strURL))
			return (Document) m_DirtyDOMHash.get(strURL);
		else
		{
			// Otherwise, open the document
			Document doc = null;
			InputStream iStream = null;

			try
			{
				// Only reached on a cache miss; a cached dirty DOM is returned without re-reading
				// the URL, so later changes to the source are not seen until the entry is
				// released.
				iStream = url.openStream();

				InputSource t_Source = new InputSource(iStream);

				// Create Document Builder Factory to create a non-validating doc builder
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setValidating(false);
				factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));
				DocumentBuilder builder = factory.newDocumentBuilder();
				builder.setEntityResolver(new ClasspathEntityResolver());

				// The clean cache gets a deep clone and the dirty cache gets the parsed document
				// itself, so edits through the returned Document leave the clean copy as the
				// baseline for isDirty.
				doc = builder.parse(t_Source);

				// Remove Existing DOM entries if any exist
				m_DOMHash.remove(strURL);

				// Put the document's clone on the clean cache
				m_DOMHash.put(strURL, doc.cloneNode(true));

				// Put the document on the dirty DOM cache
				m_DirtyDOMHash.put(strURL, doc);

				m_DirtyDOMTimestampHash.put(strURL, new Date());
				try
				{
					// A close failure is ignored because the document is already fully parsed.
					iStream.close();
				}
				catch (Exception e)
				{
				}
				return doc;
			}
			catch (SAXParseException spe)
			{
				// Throw Exception to caller
				try
				{
					iStream.close();
				}
				catch (Exception e)
				{
				}

				throw spe;
			}
			catch (SAXException se)
			{
				Exception x = se.getException();
				try
				{
					iStream.close();
				}
				catch (Exception e)
				{
				}
				throw x == null ? se : x;

			}
			catch (Exception ex)
			{
				try
				{
					iStream.close();
				}
				catch (Exception e)
				{
				}
				throw ex;
			}
		}

	}

	/**
	 * Creates a new DOM document containing a root element of the given name and caches that
	 * document.
	 *
	 * @param url
	 *            URL of Package to Create document against
	 * @param nsName
	 *            Name of root element
	 * @return The newly created and cached Document
	 */
	public static Document newDocument(URL url, String nsName) throws Exception
	{
		// Replaces any cached entries for this URL without reading it; the timestamp map is left
		// untouched.
		String strURL = NormalizeURL(url.toString());

		Document doc = null;
		// get default document structure
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver(new ClasspathEntityResolver());

		doc = builder.newDocument();

		// Create the root element and add it to the Document
		Element rootElement = doc.createElement(nsName);
		// The root must be added before the clone below, so a fresh document is not reported dirty
		// until it is edited.
		doc.appendChild(rootElement);
		// Put a clone of the document on the clean cache and the document itself on the
		// dirty cache
		m_DOMHash.put(strURL, doc.cloneNode(true));
		m_DirtyDOMHash.put(strURL, doc);

		return doc;

	}

	/**
	 * Save Document to Disk.
	 *
	 * @param doc
	 *            Document to Write
	 * @param url
	 *            URL to write the Document to
	 * @param preserveSpace
	 *            Whether to preserve space in output document
	 **/
	public static void saveDocument(Document doc, URL url, boolean preserveSpace) throws Exception
	{
		String strDocCacheID;
		// Write out the document

		strDocCacheID = url.getPath();
		// The path is used only for this message; the cache key is the normalized full URL set
		// next.
		System.out.println("Writting to " + strDocCacheID);

		// Normalize URL String
		strDocCacheID = NormalizeURL(url.toString());

		// Get the encoding to use when saving out the package document
		String strEncoding = doc.getXmlEncoding();

		OutputStream oStream = null;
		try
		{
			// Create output stream to write XML Document to
			oStream = DocumentFactory.getOutputStream(url);

			// Setup output formatter to serialize DOM using XML Encoding
			OutputFormat format;
			// Falls back to UTF-8 when the DOM records no encoding.
			if (strEncoding != null)
				format = new OutputFormat(doc, strEncoding, true);
			else
				format = new OutputFormat(doc, "UTF-8", true);

			format.setMethod("xml");
			format.setVersion("1.0");
			format.setIndenting(true);
			// Five spaces per nesting level, wrapping at 80 columns, with the doctype kept.
			format.setIndent(5);
			format.setLineWidth(80);
			format.setOmitDocumentType(false);
			format.setPreserveSpace(preserveSpace);

			// Create and configure the serializer
			XMLSerializer serializer = new XMLSerializer(oStream, format);
			// After writing, both cache entries are dropped and reloaded from the URL, so the
			// caches match the written output and the Document passed in is no longer the cached
			// one.
			serializer.serialize(doc);
			oStream.close();

			// Remove Original Document from clean cache
			m_DOMHash.remove(strDocCacheID);
			// Remove Updated Document from dirty cache
			m_DirtyDOMHash.remove(strDocCacheID);

			// Re fetch the Document from disk
			getDocument(url);

			return;
		}
		catch (Exception EX)
		{
			try
			{
				// The stream is closed here on failure, then the original exception is
				// rethrown.
				oStream.close();
			}
			catch (Exception e)
			{
			}
			;
			throw EX;
		}
	}

	/**
	 * Overwrite from buffer. Updates the Cache of the DOM with an Xml Document Taken from a text
	 * buffer
	 *
	 * @param url
	 *            Index Entry to fetch document for
	 * @param xmlDoc
	 *            XML Document as a string
	 **/

	public static void overwriteDocumentfromBuffer(URL url, String xmlDoc) throws Exception
	{
		// Attempt to open DOM to perform open and thus perform validation
		getDocument(url);
		// Normalize URL String
		String strURL = NormalizeURL(url.toString());

		// getDocument above ensures a cache entry exists and throws if the URL itself cannot be
		// parsed, before the buffer is used.
		Document doc = null;

		// Create temporary input stream from buffer
		InputStream iStream = null;
		// The string is converted to bytes with the platform default charset.
		iStream = new ByteArrayInputStream(xmlDoc.getBytes());

		// Try to parse the Package Document
		try
		{
			InputSource t_Source = new InputSource(new StringReader(xmlDoc));

			// Create Document Builder Factory to create a non-validating doc builder
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(new ClasspathEntityResolver());

			// Attempt to parse the document
			doc = builder.parse(t_Source);

			// Remove existing clean DOM
			releaseDocument(url);

			// releaseDocument dropped both entries, so afterwards only the dirty cache holds the
			// buffer's DOM and this URL has no clean entry.
			System.out.println("Updating " + strURL + " from text version.");
			// Replace updated DOM in cache
			m_DirtyDOMHash.put(strURL, doc);

		}
		catch (SAXParseException spe)
		{
			throw spe;
		}
		catch (SAXException se)
		{
			Exception x = se.getException();
			throw x == null ? se : x;
		}

	}

	/**
	 * Save document to buffer. Serializes the given XML Document into a string
	 *
	 * @param doc
	 *            Document to get xml for
	 *
	 * @return Xml text of the Document
	 **/

	public static String saveDocumentToBuffer(Document doc) throws Exception
	{
		// Get the encoding to use when saving out the package document
		String strEncoding = doc.getXmlEncoding();

		OutputStream oStream = null;
		// Create output stream to write XML Document to
		oStream = new ByteArrayOutputStream();

		// Setup output formatter to serialize DOM using XML Encoding
		OutputFormat format;
		if (strEncoding != null)
			format = new OutputFormat(doc, strEncoding, true);
		else
			format = new OutputFormat(doc, "UTF-8", true);

		format.setMethod("xml");
		format.setVersion("1.0");
		format.setIndenting(true);
		format.setIndent(5);
		format.setLineWidth(80);
		format.setOmitDocumentType(false);
		// Unlike saveDocument, the declaration is always kept and whitespace is always preserved.
		format.setOmitXMLDeclaration(false);
		format.setPreserveSpace(true);

		// Create and configure the serializer
		XMLSerializer serializer = new XMLSerializer(oStream, format);

		serializer.serialize(doc);

		// The bytes are decoded with the same encoding the serializer wrote them in.
		return ((ByteArrayOutputStream) oStream).toString(format.getEncoding());
	}

	/**
	 * Executes an XPath expression against an URL
	 *
	 * @param url
	 *            URL of the Document to execute XPath Query against
	 * @param xPath
	 *            XPath Expression to execute
	 *
	 * @return Node List of Nodes
	 */
	public static NodeList applyXPath(URL url, String xPath) throws Exception
	{

		// Get DOM Document from Cache or Disk Opening if necessary
		Document doc = getDocument(url);

		// Execute XPath
		Element rootNode;

		// The root element is the XPath context, so relative paths start below it while absolute
		// paths start at the document.
		rootNode = doc.getDocumentElement();

		// Search for XPath Expression Starting at Root Node
		return XPathAPI.selectNodeList(rootNode, xPath);

	}

	/**
	 * Executes an XPath expression against an DOM tree
	 *
	 * @param doc
	 *            Document to execute XPath Query against
	 * @param xPath
	 *            XPath Expression to execute
	 *
	 * @return Node List of Nodes
	 */
	public static NodeList applyXPath(Document doc, String xPath) throws Exception
	{
		// Get Root Node from Document
		Element rootNode;

		// Same context rule as the URL overload: relative paths start at the root element.
		rootNode = doc.getDocumentElement();

		// Search for XPath Expression Starting at Root Node
		return XPathAPI.selectNodeList(rootNode, xPath);

	}

	/**
	 * Executes an XPath expression relative to a context node
	 *
	 * @param refNode
	 *            Context node to execute XPath Query against
	 * @param xPath
	 *            XPath Expression to execute
	 *
	 * @return Node List of Nodes
	 */
	public static NodeList applyContextXPath(Node refNode, String xPath) throws Exception
	{

		// Relative expressions resolve against refNode, e.g. "role-name" selects its role-name
		// children.

		// Search for XPath Expression Starting at the Context Node
		return XPathAPI.selectNodeList(refNode, xPath);
	}

	/**
	 * Find the parent of the first text node whose trimmed value matches the given text
	 *
	 * @param strTextVal
	 *            Text value to search for
	 * @param documentindex
	 *            URL of the document to search
	 *
	 * @return Parent node of the matching text node, null otherwise
	 */
	public static Node FindTextValue(String strTextVal, URL documentindex)
	{
		// Returns the parent of the first text node, in document order, whose trimmed value equals
		// strTextVal; case must match. Any exception is printed and null returned.
		try
		{
			// Run query to find text nodes from document
			NodeList xNodes = applyXPath(documentindex, "/descendant::text()");
			// Printout a list of text nodes found
			System.out.println("Found " + xNodes.getLength() + " text nodes");

			// Search node list where text node values match strTextVal
			for (int index = 0; index < xNodes.getLength(); index++)
			{
				Text elementText;
				// text() selects only Text and CDATA nodes, and CDATASection extends Text, so the
				// cast holds.
				elementText = (Text) xNodes.item(index);
				System.out.println("Element " + index + " name is " + elementText.getParentNode().getNodeName()
						+ "   Value is " + elementText.getNodeValue());
				if (strTextVal.equals(elementText.getNodeValue().trim()))
				{
					System.out.println("Found String Match");
					return elementText.getParentNode();
				}
			}

			return (null);
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		return (null);
	}

	/**
	 * Find Out if a Node has grandchild nodes
	 *
	 * @param parent
	 *            Node to query against
	 *
	 * @return True - node has grandchildren , false otherwise
	 */
	public static boolean NodeHasGrandChildren(Node parent)
	{

		boolean blnHasChildren = false;

		NodeList children = parent.getChildNodes();
		// Any grandchild counts, including whitespace text, e.g. <a><b> </b></a> gives true.
		for (int index = 0; index < children.getLength(); index++)
		{
			if (children.item(index).getChildNodes().getLength() > 0)
				blnHasChildren = true;

		}
		return (blnHasChildren);

	}

	/**
	 * Find Out if a Node has non text grandchild nodes
	 *
	 * @param parent
	 *            Node to query against
	 *
	 * @return True - node has non text grandchildren , false otherwise
	 */
	public static boolean NodeHasNonTextGrandChildren(Node parent)
	{
		boolean blnHasChildren = false;
		NodeList children = parent.getChildNodes();
		for (int index = 0; index < children.getLength(); index++)
		{
			// Process Current Child
			Node currentChild = children.item(index);
			// get Current Children (grandchildren for element)
			NodeList gChildren = currentChild.getChildNodes();
			// Any grandchild that is not a text node sets blnHasChildren
			if (gChildren.getLength() > 0)
				for (int gIndex = 0; gIndex < gChildren.getLength(); gIndex++)
				{
					// Elements, comments, CDATA and other non-text nodes count; plain text
					// grandchildren do not.
					if (gChildren.item(gIndex).getNodeType() != Node.TEXT_NODE)
						blnHasChildren = true;
				}
		}

		return (blnHasChildren);

	}

	/**
	 * Find Out if a Node can have any child elements (Generated from Schema)
	 *
	 * @param parentNode
	 *            Node to query against
	 * @param index
	 *            Index to search against
	 *
	 * @return True - the schema allows child elements , false otherwise
	 */
	public static boolean NodeCanHaveChildElements(Node parentNode, URL index)
	{
		boolean blnHasChildElements = false;

		try
		{
			// Decided by the schema for this node name, not by the node's current children; any
			// lookup failure gives false.
			NodeList elementChildren = SchemaFactory.getChildElementList(index, parentNode.getNodeName());
			if (elementChildren.getLength() > 0)
				blnHasChildElements = true;
		}
		catch (Exception e)
		{
			System.out.println(e);
		}

		return blnHasChildElements;

	}

	/**
	 * Find Out if a Node can have any child elements (Generated from Schema)
	 *
	 * @param parentName
	 *            Name of the node to query against
	 * @param index
	 *            Index to search against
	 *
	 * @return True - the schema allows child elements , false otherwise
	 */
	public static boolean NodeCanHaveChildElements(String parentName, URL index)
	{
		boolean blnHasChildElements = false;

		try
		{
			NodeList elementChildren = SchemaFactory.getChildElementList(index, parentName);
			if (elementChildren.getLength() > 0)
				blnHasChildElements = true;
		}
		catch (Exception e)
		{
			System.out.println(e);
		}

		return blnHasChildElements;

	}

	/**
	 * Helper routine to return the value of the text node contained by target node matching an
	 * xpath
	 * 
	 * @param targetNode
	 *            The source node to retrive text value from
	 * @param nodeXPath
	 *            The xpath needed to retrive the node's value
	 * @return The value of the string, zero length string is returned if no value is found
	 */
	public static String GetNodeTextValue(Node targetNode, String nodeXPath)
	{
		String strElementVal = "";
		try
		{
			// Apply context xpath
			NodeList xNodes = applyContextXPath(targetNode, nodeXPath);

			// Check that we actually have a matching node to work with
			if (xNodes.getLength() > 0)
			{
				// Get Value of First Matching Node
				Node firstMatch = xNodes.item(0);
				// Takes the first child's value only; a matched element with no children throws
				// here, is caught, and the empty string is returned.
				strElementVal = firstMatch.getFirstChild().getNodeValue();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return strElementVal;
	}

	/**
	 * Determine if the given DOM tree contains a list of security roles
	 * 
	 * @param doc
	 *            The Document to query
	 * @return A vector of Strings listing the name of values for all the security roles in the
	 *         document Returns empty vector if no security roles found
	 */
	public static Vector GetSecurityRoles(Document doc)
	{
		Vector vSecurityRoles = new Vector();
		try
		{
			// The absolute path requires ejb-jar as the root element; other roots give an empty
			// vector.
			NodeList xNodes = applyXPath(doc, "/ejb-jar/assembly-descriptor/security-role/role-name");
			// Check that we actually have a matching node to work with
			for (int index = 0; index < xNodes.getLength(); index++)
			{
				org.w3c.dom.Element roleName;
				roleName = (Element) xNodes.item(index);
				System.out.println("element name is " + roleName.getNodeName());
				if (roleName.getFirstChild() == null)
					continue;
				System.out.println("element value is " + roleName.getFirstChild().getNodeValue());
				// An empty role-name has no first child, so it is skipped.
				vSecurityRoles.add(roleName.getFirstChild().getNodeValue());

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// return default vector
		return vSecurityRoles;

	}

	/**
	 * Determine if the given DOM tree contains a list of security roles
	 * 
	 * @param doc
	 *            The Document to query
	 * @return A vector of SecurityRoleData entries for all the security roles in the document
	 *         Returns empty vector if no security roles found
	 */
	public static Vector GetSecurityRoleList(Document doc)
	{
		Vector vSecurityRoles = new Vector();
		try
		{
			NodeList xNodes = applyXPath(doc, "/ejb-jar/assembly-descriptor/security-role");
			// Check that we actually have a matching node to work with
			for (int docIndex = 0; docIndex < xNodes.getLength(); docIndex++)
			{

				org.w3c.dom.Element roleNode = (Element) xNodes.item(docIndex);
				SecurityRoleData currentRole = new SecurityRoleData();
				// Holds the element from this document itself, not a copy.
				currentRole.roleNode = roleNode;

				// get role-name
				NodeList xNodeList = applyContextXPath(roleNode, "role-name");
				// Only the first role-name and description are read; a missing one leaves that
				// field unassigned here, and an empty one gives "".
				if (xNodeList.getLength() > 0)
					currentRole.roleName = xNodeList.item(0).getFirstChild() == null ? "" : xNodeList.item(0).getFirstChild().getNodeValue();

				// get description
				xNodeList = applyContextXPath(roleNode, "description");
				if (xNodeList.getLength() > 0)
					currentRole.description = xNodeList.item(0).getFirstChild() == null ? "" : xNodeList.item(0).getFirstChild().getNodeValue();

				vSecurityRoles.addElement(currentRole);

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// return default vector
		return vSecurityRoles;

	}

	public static void printNodeList(NodeList nodes)
	{
		for (int index = 0; index < nodes.getLength(); index++)
		{
			printNodePath(nodes.item(index));
		}
	}

	public static void printNodePath(Node currentNode)
	{
		if (currentNode == null)
		{
			System.out.println("Null Node Pointer");
			return;

		}

		String strPath = currentNode.getNodeName();
		String strEncased = "(";
		Node parent = currentNode.getParentNode();
		while (parent != null)
		{
			NamedNodeMap attributes = parent.getAttributes();
			if (attributes != null)
			{
				for (int index = 0; index < attributes.getLength(); index++)
				{
					Node currentAttribute = attributes.item(index);
					strEncased += "@" + currentAttribute.getNodeName() + "=" + currentAttribute.getNodeValue();
				}
			}
			// Add Parent node name
			strPath = parent.getNodeName() + strEncased + ")/" + strPath;
			// Reset for each ancestor so attributes do not carry over to the next one.
			strEncased = "(";
			parent = parent.getParentNode();

		}
		strPath = "/" + strPath;
		System.out.println(strPath);
	}

	/**
	 * Locates the schema file for a given document type, looking first in the user settings
	 * directory and then on the class path
	 *
	 * @param docType
	 *            Type of root document for document
	 *
	 * @return URL of the schema file, null if none is found
	 **/
	public static URL LoadSchemaFile(String docType)
	{

		// Schema file names on the class path
		String strFileName = "classpath:///com/hp/mwlabs/tools/pacman/resources/schema/" + docType + "_schema.xml";
		// Search order: user .xml, user .xsd, class path .xml, class path .xsd; the first URL that
		// opens without an exception wins. The classpath scheme needs a registered URL handler, or
		// new URL throws.
		String strBackupFile = "classpath:///com/hp/mwlabs/tools/pacman/resources/schema/" + docType + "_schema.xsd";
		// Create null URL pointer
		URL javaURL = null;

		System.out.println("DocType is " + docType);

		System.out.println("Looking in user directory");
		// Get user directory
		String strUserDir = SettingsManager.getSettingsDirectory();

		// Construct the file
		File myFile = new File(strUserDir + "/resources/schema/" + docType + "_schema.xml");

		// Check to see if we have a backup file
		String strUserBackup = SettingsManager.getSettingsDirectory();
		File backupFile = new File(strUserDir + "/resources/schema/" + docType + "_schema.xsd");

		System.out.println("Looking for file " + myFile.toString());

		// Use the user's schema files as URLs when they exist (backslashes fixed up)
		if (myFile.exists())
			strUserDir = ("file:///" + strUserDir + "/resources/schema/" + docType + "_schema.xml").replace('\\', '/');

		if (backupFile.exists())
			strUserBackup = ("file:///" + strUserDir + "/resources/schema/" + docType + "_schema.xsd").replace('\\', '/');

		try
		{
			// When the user file is missing, the string is still the bare directory with no
			// scheme, so new URL throws and the next candidate is tried.
			System.out.println("File name is " + strUserDir);
			javaURL = new URL(strUserDir);
			// openConnection only creates the connection object without reading the resource, so
			// success does not prove the file exists.
			javaURL.openConnection();
		}
		catch (Exception e)
		{
			try
			{
				System.out.println("File name is " + strUserBackup);
				javaURL = new URL(strUserBackup);
				javaURL.openConnection();

			}
			catch (Exception e2)
			{
				// trying to find schema in classpath
				try
				{
					System.out.println("Looking in class path");
					System.out.println("Classpath URL is " + strFileName);
					javaURL = new URL(strFileName);
					javaURL.openStream().close();
				}
				catch (Exception e1)
				{
					try
					{
						System.out.println("Looking in class path");
						System.out.println("Classpath URL is " + strBackupFile);
						javaURL = new URL(strBackupFile);
						javaURL.openConnection();
					}
					catch (Exception e3)
					{
						System.out.println("No Schema Found");
						return (null);
					}
				}
			}
		}
		return javaURL;
	}

	/**
	 * Turns a Node into a fragment of XML.
	 *
	 * @param start
	 *            node to perform conversion from
	 * @param declaration
	 *            outputs opening and closing node
	 * @return A complete element, entity declaration, document node, or block of character data
	 *         converted to XML.
	 */
	public static String nodeToXml(Node start, boolean declaration)
	{
		// Starts at indent level zero.
		return nodeToXml(start, declaration, 0);
	}

	/**
	 * Only element and text children are written; comments, CDATA and processing instructions are
	 * dropped, and text is appended with markup characters escaped. Each nesting level adds one tab.
	 */
	public static String nodeToXml(Node start, boolean declaration, int indentSize)
	{
		// iterate through the nodes, with each child into the buffer.

		boolean elementChild = false;
		int tabCharacter = 0x20;

		StringBuffer buffer = new StringBuffer();

		// glean opening node if necessary
		if (declaration)
		{
			// Work around for Illegal character before open tag bug
			if (buffer.length() > 1)
				if (buffer.charAt(buffer.length() - 1) == '>')
					buffer.append("\n");
			for (int index = 0; index < indentSize; index++)
				buffer.append("\t");

			// A childless node gets a self-closing tag here, which is why no closing tag follows
			// for it.
			buffer.append(node2XML(OPEN_NODE, start));
		}

		// glean first child if any
		if (start.hasChildNodes())
		{

			NodeList children = start.getChildNodes();
			for (int currentChild = 0; currentChild < children.getLength(); currentChild++)
			{

				Node currentNode = children.item(currentChild);

				if (currentNode.getNodeType() == Node.TEXT_NODE)
				{

					buffer.append(escapeXml(currentNode.getNodeValue()));

				}
				else if (currentNode.getNodeType() == Node.ELEMENT_NODE)
				{
					elementChild = true;
					// Children are indented one level deeper than their parent.
					buffer.append(nodeToXml(currentNode, true, indentSize + 1));
				}
			}

			// glean closing node if necessary
			if (declaration)
			{
				// Put the closing tag on its own indented line after element children
				if (elementChild)
				{
					// The closing tag goes on its own line only after element children; text-only
					// elements stay inline, e.g. <a>x</a>.
					buffer.append("\n");
					for (int index = 0; index < indentSize; index++)
						buffer.append("\t");

				}

				buffer.append(node2XML(CLOSE_NODE, start));
			}
		}

		return buffer.toString();
	}

	/**
	 * Conversion method
	 *
	 * @param decl
	 *            outputs opening node
	 * @param currentNode
	 *            node to convert
	 *
	 * @return XML representation of open or closing tag
	 */
	public static String node2XML(boolean decl, Node currentNode)
	{
		if (currentNode == null)
			return null;

		// A childless node was written as a self-closing tag, so it has no closing tag.
		if ((decl == CLOSE_NODE) && (currentNode.hasChildNodes() == false))
			return "";

		StringBuffer result = new StringBuffer(100);

		if (decl == CLOSE_NODE)
			result.append("</");
		else
			result.append("<");
		result.append(currentNode.getNodeName());

		if (decl == OPEN_NODE)
		{
			NamedNodeMap attributes = currentNode.getAttributes();
			if ((attributes != null) && (attributes.getLength() > 0))
			{
				result.append(" ");
				for (int i = 0; i < attributes.getLength(); i++)
				{

					Node currentAttribute = attributes.item(i);
					String attributeName = currentAttribute.getNodeName();
					String attributeValue = currentAttribute.getNodeValue();

					result.append(attributeName);
					// Values are wrapped in single quotes with markup characters escaped.
					result.append("='");
					result.append(escapeXml(attributeValue));
					result.append("' ");
				}
				// Drops the space after the last attribute, e.g. "<a x='1' y='2' " becomes "<a
				// x='1' y='2'".
				result.setLength(result.length() - 1);
			}
		}
		if ((decl == OPEN_NODE) && (currentNode.hasChildNodes() == false))
			result.append("/>");
		else
			result.append(">");
		return result.toString();
	}

	private static String NormalizeURL(String strDocID)
	{
		// Replace backslash with forward slash
		String strDocCacheID;
		strDocCacheID = strDocID.replace('\\', '/');
		return strDocCacheID;
	}

	private static String escapeXml(String value)
	{
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '&')
				escaped.append("&amp;");
			else if (c == '<')
				escaped.append("&lt;");
			else if (c == '>')
				escaped.append("&gt;");
			else if (c == '\'')
				escaped.append("&apos;");
			else
				escaped.append(c);
		}
		return escaped.toString();
	}

	private static String GetDocEncoding(URL docURL)
	{
		// Get the encoding to use when saving out the package document
		String strEncoding = null;
		InputStream iStream = null;
		try
		{
			// get input stream for URL
			iStream = docURL.openStream();
			// get ne input source
			InputSource tSource = new InputSource(iStream);
			// Get The Encoding from the document
			strEncoding = tSource.getEncoding();
			return strEncoding;
		}
		catch (Exception e)
		{
			System.out.println("Unable to get encoding for document " + docURL + "Exception is " + e);
			e.printStackTrace();
			return null;
		}

	}

}
