/*
 * Tests document loading through the static getDocument of the pacman util DOMManager, using a URL
 * built from a classpath-scheme string. The test then asserts that the result is non-null and that
 * releaseDocument reports the document as cached.
 */
package com.hp.mwtest.tools.pacman.util;

import java.net.URL;

import junit.framework.TestCase;

import org.w3c.dom.Document;

public class DOMManager extends TestCase
{

    private Document m_TestDocument;
    private static String TEST_DOCUMENT =
        "classpath:///com/hp/mwlabs/tools/pacman/resources/schema/ant.xml";

    public DOMManager (String name)
    {
        super(name);
    }

    public void testGetDocument ()
    {
        URL  documentURL = null;
        Document document = null;

        try {
            // Time to read the TEST_DOCUMENT from the classpath
            documentURL = new URL(TEST_DOCUMENT);

            // Get the document
            document =
              com.hp.mwlabs.tools.pacman.util.DOMManager.getDocument(documentURL);

        }
        catch (Exception x)
        {
            // Any exception from building the URL or loading the document becomes a test failure
            // whose message carries the exception text.
            assertTrue("getDocument failed with " + x.toString(),false);
        }

        assertNotNull("getDocument returned null. This should vever happen.",document);

        // Must run after getDocument; a true return from releaseDocument for the same URL is taken
        // as proof that the load cached the document.
        assertTrue("Document was not cached when loaded",
               com.hp.mwlabs.tools.pacman.util.DOMManager
                .releaseDocument(documentURL));
    }

    protected void runTest() throws Throwable
    {
    }

    protected void setUp() throws Exception
    {
    }

    protected void tearDown() throws Exception
    {
    }

}
