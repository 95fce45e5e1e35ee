package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReorderXMLDoc {

    private URL m_docURL;

    private URL m_schemaURL;

    private URL m_tempURL;

    private CommonDir cd;

    private CommonFile cf;

    /**
     * Converts a file system path to a file URL and reorders that file. Returns false on any
     * failure rather than throwing.
     */
    public boolean ReorderDoc(String fName) {
        try {
            fName = fName.replace('\\', '/');
            URL docURL = new URL("file:///" + fName);
            return ReorderDoc(docURL);

        } catch (Exception ex) {
            System.out.println("Error Reordering file.  Exception is " + ex);
            ex.printStackTrace();
            return false;
        }

    }

    public boolean ReorderDoc(URL docURL) {
        return ReorderDoc(docURL, DOMManager.getDocumentType(docURL));
    }

    /**
     * docType only names the root element of the rebuilt document. The schema lookup and the
     * element list always use the type read from the document itself.
     */
    public boolean ReorderDoc(URL docURL, String docType) {
        try {
            m_docURL = docURL;

            // Get the document type e.g. component, artifact, etc
            String real_docType = DOMManager.getDocumentType(m_docURL);

            // Load up the corresponding schema
            m_schemaURL = DOMManager.LoadSchemaFile(real_docType);

            // Without a schema there is no element order to follow, so nothing is rebuilt or
            // written.
            if (m_schemaURL == null)
                return false;

            // Create a new XML document
            Document newDoc = CreateNewXMLFile(m_docURL, docType);

            // Get the current document
            Document oldDoc = DOMManager.getDocument(m_docURL);

            Node newRoot = newDoc.getDocumentElement();
            Element oldRoot = oldDoc.getDocumentElement();

            // This path grows by one segment per level of recursion, e.g. /component, then
            // /component/section.
            String contextIn = "/" + real_docType;
            ArrayList childNodes;

            // Get a list of the elements for the document type from the schema
            NodeList schemElements = GetSchemaElementList(real_docType);

            // For each element in the list lookup the corresponding node
            // objects in the existing document and recursively re-create the
            // node using the schema's order
            for (int i = 0; i < schemElements.getLength(); i++) {
                // Only elements reached through the schema's element references are carried into
                // the new document. Old elements the schema does not list are dropped.
                childNodes = CreateNewNode((Element) schemElements.item(i),
                        newDoc, oldRoot, contextIn);

                // Nodes are appended group by group in schema order. Repeated elements, such as
                // several sections, keep their original order within their group.
                for (int j = 0; j < childNodes.size(); j++)
                    newRoot.appendChild((Node) childNodes.get(j));
            }

            // The doctype and encoding are read from the old document because the newly built one
            // has neither. SetDocType is the only step here that serializes newDoc.
            DocumentType docTyp = oldDoc.getDoctype();

            String encoding = oldDoc.getXmlEncoding();

            // Copy the doctype info from the existing doc to the newly
            // re-created doc
            if (docTyp != null)
                SetDocType(newDoc, m_docURL, docTyp, encoding);

            Document doc = DOMManager.getDocument(m_docURL);

            DOMManager.saveDocument(doc, m_docURL, false);

        } catch (Exception ex) {
            System.out
                    .println("Error Reordering document nodes Excection is "
                            + ex);
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    // Because of the recursive nature of the xml file we need to create a new
    // list of nodes relative to the schema. This method recursively calls it's
    // self to create the List of nodes. We return a list since some elements
    // (e.g. section) can have multiple entries which are stored in an
    // ArrayList. Contextln is basically an XPath which defines our location
    // within both the new document and the existing doc so the DOMmanager
    // knows in which document to find the element. Confusing I know.
    private ArrayList CreateNewNode(Element element, Document newDoc,
            Node oldRoot, String contextIn) {

        try {
            ArrayList nodeList = new ArrayList();
            // Every schema entry must carry a ref attribute. The same name serves as the XPath
            // step into the old node and as the new element's tag.
            String nodeName = element.getAttributeNode("ref").getNodeValue();

            contextIn = contextIn + "/" + nodeName;
            Node oldNode = null;

            NodeList oldNodeList = DOMManager.applyContextXPath(oldRoot,
                    nodeName);

            // for each element with a "ref" attribute name of nodename look
            // for it's children.
            for (int i = 0; i < oldNodeList.getLength(); i++) {
                oldNode = oldNodeList.item(i);

                NodeList childElements = GetSchemaElementList(nodeName);

                // An element the schema gives children is rebuilt empty and filled only with those
                // children. Its old attributes and text are not copied.
                if (childElements.getLength() > 0) {
                    Node newNode = newDoc.createElement(nodeName);
                    nodeList.add(newNode);

                    for (int j = 0; j < childElements.getLength(); j++) {
                        ArrayList newChildList = CreateNewNode(
                                (Element) childElements.item(j), newDoc,
                                oldNode, contextIn);
                        for (int k = 0; k < newChildList.size(); k++) {
                            newNode.appendChild((Node) newChildList.get(k));
                        }
                    }
                } else {
                    // A leaf in the schema is deep-imported, so everything beneath it, attributes
                    // included, is copied unchanged.
                    nodeList.add(newDoc.importNode(oldNode, true));
                }
            }

            return nodeList;
        } catch (Exception ex) {
            System.out.println("Error Reordering element "
                    + element.getNodeName() + " " + " nodes Exception is " + ex);
            ex.printStackTrace();
        }
        // A null return means this element failed. The caller's size call then throws, and the
        // whole reorder reports false.
        return null;
    }

    private URL CreateBlankXMLFile(URL docURL) {
        try {
            // Create blank xml temp file
            String fName = docURL.getPath().replace('\\', '/');

            URL urlSourceTemplate = new URL(
                    "classpath:///com/hp/mwlabs/tools/pacman/resources/templates/blank.xml");

            URL urlTempDir = new URL("tfap:///"
                    + fName.substring(1, fName.lastIndexOf("/")));

            URL urlDestTemplate = new URL("tfap:///"
                    + fName.substring(1, fName.lastIndexOf("/"))
                    + "/temp.xml");

            cd = (CommonDir) urlTempDir.getContent();

            cf = cd.newFile("temp.xml");

            Document tempDoc = DOMManager.getDocument(urlSourceTemplate);

            DOMManager.saveDocument(tempDoc, urlDestTemplate, false);

            tempDoc = DOMManager.getDocument(urlDestTemplate);

            return urlDestTemplate;

        } catch (Exception ex) {
            System.out
                    .println("Error creating temp XML file Exception is " + ex);
            ex.printStackTrace();
        }
        return null;
    }

    private Document CreateNewXMLFile(URL docURL, String rootName) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();

            // Lets the Xerces parser accept Java encoding names as well as IANA names.
            factory.setAttribute(
                    "http://apache.org/xml/features/allow-java-encodings",
                    new Boolean(true));

            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();

            Element topElement = document.createElement(rootName);

            document.appendChild(topElement);

            return document;

        } catch (Exception ex) {
            System.out.println(ResourceManager.getString(this,
                    "CreateNewXMLFile_Err")
                    + ex);
            ex.printStackTrace();
        }
        return null;
    }

    // Get a list of elements for a given document type
    private NodeList GetSchemaElementList(String docType) {
        try {
            NodeList nodeList = SchemaFactory.getChildElementList(m_schemaURL,
                    docType);

            // Fallback when the schema factory finds nothing. For docType "component" the XPath is
            // /schema/element[@name='component']/complexType/choice//element. The // also picks up
            // element declarations nested deeper inside the choice.
            if (nodeList.getLength() <= 0) {
                String xpath = "/schema/element[@name='"
                        + docType
                        + "']/complexType/choice//element";

                nodeList = DOMManager.applyXPath(m_schemaURL, xpath);
            }

            return nodeList;
        } catch (Exception ex) {
            System.out.println("Error trying to find schema elements Exception is " + ex);
            ex.printStackTrace();
        }
        return null;
    }

    // Serialize the reordered document and replace
    // the document tyoe element that was missing
    private void SetDocType(Document newDoc, URL docUrl, DocumentType dtyp,
            String encoding) {

        OutputStream outStream = null;
        try {
            outStream = DocumentFactory.getOutputStream(docUrl);

            // Get a format object for specifying how to serialize
            OutputFormat format;
            // Keeps the old document's encoding and falls back to UTF-8 when none was reported.
            if (encoding != null)
                format = new OutputFormat(newDoc, encoding, true);
            else
                format = new OutputFormat(newDoc, "UTF-8", true);

            format.setMethod("xml");
            format.setVersion("1.0");
            format.setIndenting(true);
            format.setIndent(5);
            format.setLineWidth(80);
            // The document type must not be omitted, or the public and system ids set next would
            // not be written.
            format.setOmitDocumentType(false);
            format.setDoctype(dtyp.getPublicId(), dtyp.getSystemId());
            format.setPreserveSpace(false);

            // Get a Seriaizer
            BaseMarkupSerializer serializer = new XMLSerializer(outStream, format);
            // Writes to the output stream of the original URL, so the source file is overwritten
            // with the reordered tree.
            serializer.serialize(newDoc);
            outStream.close();
            outStream = null;

            DOMManager.releaseDocument(docUrl);

        } catch (Exception ex) {
            System.out.println("Error adding DocType to reordered doc exception is " + ex);
            ex.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    public static void main(String[] args) {
        try {
            // Registers the package that supplies handlers for non-standard URL schemes such as
            // classpath: and tfap:. It must be set before any such URL is constructed.
            System.setProperty("java.protocol.handler.pkgs",
                    "com.hp.mwlabs.common.net");
            if (args.length > 0) {
                String fName = args[0];
                System.out.println("File name is " + fName);
                new ReorderXMLDoc().ReorderDoc(fName);
            } else
                System.out.println("No file name argument found");
        } catch (Exception ex) {
            System.out.println("Error Reordering file.  Exception is " + ex);
            ex.printStackTrace();
        }

    }
}
