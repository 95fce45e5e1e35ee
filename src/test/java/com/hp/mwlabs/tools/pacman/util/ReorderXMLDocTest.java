/*
 * Runs ReorderXMLDoc's command-line entry on a small document whose elements are out of schema
 * order. It checks that the file is rewritten in place with the schema's order and with its
 * DOCTYPE kept. Before the run, a schema for the root element shelf is placed under
 * radpak/resources/schema in the temporary home.
 */
package com.hp.mwlabs.tools.pacman.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReorderXMLDocTest {

    static File home;

    /**
     * user.home is replaced before the test, so the schema folder is created under the temporary
     * home.
     */
    @BeforeClass
    public static void home() throws Exception {
        home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.toString());
    }

    /** The command line rewrites a document (DOCTYPE without public id) in its schema's order. */
    @Test
    public void reordersBySchema() throws Exception {
        File schemas = new File(home, "radpak/resources/schema");
        schemas.mkdirs();
        // The schema puts title before author inside book, while the document below has them the
        // other way round.
        Files.write(new File(schemas, "shelf_schema.xml").toPath(), ("<schema>"
                + "<element name='shelf'><complexType><sequence><element ref='book' maxOccurs='unbounded'/></sequence></complexType></element>"
                + "<element name='book'><complexType><sequence><element ref='title'/><element ref='author'/></sequence></complexType></element>"
                + "</schema>").getBytes());
        File dir = Files.createTempDirectory("doc").toFile();
        // An empty DTD file is created so that the SYSTEM identifier names a file that exists.
        File dtd = new File(dir, "shelf.dtd");
        dtd.createNewFile();
        File doc = new File(dir, "shelf.xml");
        Files.write(doc.toPath(), ("<?xml version='1.0'?><!DOCTYPE shelf SYSTEM '" + dtd.toURI() + "'>"
                + "<shelf><book><author>Ann</author><title>Alpha</title></book></shelf>").getBytes());

        // main takes the document path and overwrites that same file.
        ReorderXMLDoc.main(new String[] { doc.getAbsolutePath() });

        String out = new String(Files.readAllBytes(doc.toPath()));
        assertTrue(out, out.indexOf("<title>Alpha</title>") < out.indexOf("<author>Ann</author>"));
        // The DOCTYPE is written back with the same system identifier, now in double quotes.
        assertTrue(out, out.contains("<!DOCTYPE shelf SYSTEM \"" + dtd.toURI() + "\">"));
    }
}
