/*
 * Keeps one shared cmp.xml DOM document that links EJB bean classes to their metadata, and reads,
 * extends and writes it. setCodebase resolves a tfap URL for the codebase, searches its META-INF
 * folder for cmp.xml and parses it, or leaves no document at all. addBean creates an empty "cmp"
 * root on demand and has CmpToXml append an ejb element, while getBeanElement finds an ejb by its
 * package and class attributes and updates it in place. save writes the document as cmp.xml into
 * the directory given to setSaveDirectory, which must be called first, and only when at least one
 * ejb element exists.
 */
package com.hp.mwlabs.tools.pacmanjr.util;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacmanjr.GenerationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p/>
 * This data structure is here to facilitate the ability to move between a
 * cmp.xml file and the java classes that are found there.
 * <p/>
 */
public class CmpXmlFile {
    /**
     * Used as the lookup key for every ResourceManager message that this class raises.
     */
    private static Class CLASS = CmpXmlFile.class;

    public static String NODE_CMP = "cmp";
    public static String NODE_EJB = "ejb";
    public static String ATTRIBUTE_PACKAGE = "package";
    public static String ATTRIBUTE_CLASS = "class";

    /**
     * Created eagerly, so every caller shares the same document and save directory.
     */
    private static CmpXmlFile instance = new CmpXmlFile();

    private String m_saveDir;

    private Document m_cmpDoc;
    private Element m_cmpElement;

    private boolean m_isEmpty = true;

    private CmpXmlFile() {
    }

    /**
     * Returns an instance of this class.
     */
    public static CmpXmlFile getInstance() {
        return instance;
    }

    /**
     * Method takes a tfap protocol (<%project>/<%subfolder>) and attempts to read
     * in the cmp.xml file found there (meta-data).
     */
    public void setCodebase(String codebase) throws GenerationException {
        File cmpFile = null;
        // Each codebase starts from its own cmp.xml, or without one from no document at all.
        m_cmpDoc = null;
        m_cmpElement = null;
        try {
            URL url = new URL("tfap:///" + codebase.replace('\\', '/'));
            CommonDir codebaseDir = (CommonDir) url.getContent();
            codebaseDir.explore();

            Iterator it = codebaseDir.getSubDirectories().iterator();
            while (it.hasNext()) {
                CommonDir dir = (CommonDir) it.next();
                // The match is case-sensitive. The break below leaves only the file loop, so the
                // scan over subdirectories carries on.
                if (dir.getName().equals("META-INF")) {
                    dir.explore();

                    Iterator files = dir.getFiles().iterator();
                    while (files.hasNext()) {
                        CommonFile commonFile = (CommonFile) files.next();
                        if (commonFile.getName().equals("cmp.xml")) {
                            cmpFile = commonFile.theFile();
                            break;
                        }
                    }
                }
            }
        } catch (FileNotFoundException fnfe) {
            // Only a missing location reports the codebase in its message. Every other failure
            // gets the generic setCodebase02 text.
            throw new GenerationException(ResourceManager.getFormattedString(CLASS, "setCodebase01", new Object[]{codebase}), fnfe);
        } catch (Exception e) {
            throw new GenerationException(ResourceManager.getString(CLASS, "setCodebase02"), e);
        }

        // With no cmp.xml, the document stays null, and a later addBean starts a fresh one through
        // initialize.
        if (cmpFile != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));
                DocumentBuilder docBuilder = factory.newDocumentBuilder();
                // Lets DTD references in cmp.xml be resolved through DTDResolver's registered
                // public ids instead of the network.
                docBuilder.setEntityResolver(DTDResolver.getInstance());
                m_cmpDoc = docBuilder.parse(cmpFile);
                m_cmpElement = m_cmpDoc.getDocumentElement();
            } catch (Exception e) {
                throw new GenerationException(ResourceManager.getString(CLASS, "setCodebase03"), e);
            }
        }
    }

    /**
     * This sets the directory where the cmp.xml file will be persisted.
     */
    public void setSaveDirectory(String saveDir) throws GenerationException {
        // Blank or whitespace-only names are rejected, but the accepted value is stored untrimmed.
        if (saveDir == null || saveDir.trim().equals("")) {
            throw new GenerationException(ResourceManager.getString(CLASS, "setSaveDirectory01"));
        }
        m_saveDir = saveDir;
    }

    public void addBeanElement(Element beanElement) throws GenerationException {
        if (m_cmpDoc == null) {
            initialize();
        }
    }

    /**
     * A parsed cmp.xml is extended. Otherwise a new document with an empty cmp root is built
     * first, and the ejb goes under that root.
     */
    public void addBean(Class classBean, Class classHome, Class classLocalHome, Document appEjbDoc) throws GenerationException {
        if (m_cmpDoc == null) {
            initialize();
        }

        new CmpToXml(m_cmpDoc).addEjb(classBean, classHome, classLocalHome, appEjbDoc, m_cmpElement);
    }

    public Element getBeanElement(Class classBean, Class classHome, Class classLocalHome) throws GenerationException {
        Element beanElement = null;

        if (m_cmpDoc != null && classBean != null) {
            String fullClassName = classBean.getName();
            // The bean must be in a named package. For "com.x.FooBean" this gives package "com.x"
            // and class "FooBean". Without a dot, lastIndexOf returns -1 and substring(0, -1)
            // throws.
            String beanPackage = fullClassName.substring(0, fullClassName.lastIndexOf('.'));
            String beanClass = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);

            // Searches the whole document at any depth in document order, so the first ejb with
            // matching attributes wins.
            NodeList ejbElements = m_cmpDoc.getElementsByTagName(NODE_EJB);
            int numEjbs = ejbElements.getLength();

            for (int i = 0; i < numEjbs; i++) {
                Element ejb = (Element) ejbElements.item(i);
                if (ejb.getAttribute(ATTRIBUTE_PACKAGE).equals(beanPackage) &&
                        ejb.getAttribute(ATTRIBUTE_CLASS).equals(beanClass)) {
                    beanElement = ejb;
                    break;
                }
            }

            // The matched element is updated in place with the home and local-home classes; null
            // is returned when there is no document or no match.
            if (beanElement != null) {
                new CmpToXml(m_cmpDoc).updateEjbElement(beanElement, classHome, classLocalHome);
            }
        }

        return beanElement;
    }

    /**
     * This method persists the cmp.xml file to disk at the directory specified
     * by setSaveDirectory.
     * It assumes "cmp.xml" as the filename.
     */
    public void save() throws GenerationException {
        // Throws unless setSaveDirectory has stored a directory, even when nothing would be
        // written.
        if (m_saveDir == null) {
            throw new GenerationException(ResourceManager.getString(CLASS, "save01"));
        }

        // With no document or no ejb elements, the method returns early and any cmp.xml already on
        // disk stays as it is.
        if (m_cmpElement == null || m_cmpElement.getElementsByTagName(NODE_EJB).getLength() < 1) {
            // we have no beans to persist
            return;
        }

        File dir = new File(m_saveDir);
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If creation fails, the FileOutputStream below
            // throws, and that is reported as save02.
            dir.mkdirs();
        }
        File cmpXmlFile = new File(dir, "cmp.xml");

        if (cmpXmlFile.exists()) {
            cmpXmlFile.delete();
        }

        try {
            // The encoding given to the writer matches the one in OutputFormat, so the XML
            // declaration agrees with the bytes written.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(cmpXmlFile), "UTF-8");
            try {
                // The third argument turns on indenting for readable output.
                OutputFormat makeItPretty = new OutputFormat(m_cmpDoc, "UTF-8", true);

                XMLSerializer printer = new XMLSerializer(writer, makeItPretty);
                printer.serialize(m_cmpDoc);
            } finally {
                // Closed in finally so the file handle is released even when serialization throws.
                writer.close();
            }
        } catch (IOException ioe) {
            throw new GenerationException(ResourceManager.getString(CLASS, "save02"), ioe);
        }
    }

    /**
     * Runs only when no document exists. It builds an empty document whose root is the "cmp"
     * element that addBean appends to, and it needs no entity resolver because nothing is parsed.
     */
    private void initialize() throws GenerationException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", new Boolean(true));

            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            m_cmpDoc = docBuilder.newDocument();
            m_cmpElement = m_cmpDoc.createElement(NODE_CMP);
            m_cmpDoc.appendChild(m_cmpElement);
        } catch (ParserConfigurationException pce) {
            throw new GenerationException(ResourceManager.getString(CLASS, "initialize01"), pce);
        }
    }
}
