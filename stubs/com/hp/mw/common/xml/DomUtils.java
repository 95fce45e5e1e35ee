/*
 * Stand-in for the vendor's shared XML library class of this name, which no registry serves.
 * Creates, parses and writes DOM documents through JAXP and the Xerces serializer; external DTDs
 * are not loaded when parsing, and the DOCTYPE is kept when writing.
 */
package com.hp.mw.common.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DomUtils {

    private static DocumentBuilder newBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", Boolean.FALSE);
        return factory.newDocumentBuilder();
    }

    public static Document newDocument() {
        try {
            return newBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public static Document parseDocument(InputStream in) throws Exception {
        return newBuilder().parse(in);
    }

    public static void writeDocument(Document doc, Writer out, String encoding) throws IOException {
        OutputFormat format = new OutputFormat(doc, encoding, true);
        new XMLSerializer(out, format).serialize(doc);
        out.flush();
    }

    /** The text of the node's direct text and CDATA children, joined. */
    public static String getTextFromTextNodes(Node node) {
        StringBuffer text = new StringBuffer();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        return text.toString();
    }
}
