/*
 * Builds a deployment folder holding an ejb-jar.xml, a cmp.xml and a per-bean map file, wraps the
 * single entity bean of that descriptor in a BeanNode, and then sets its table relationships
 * twice. The first call passes one outer-join relationship to a new table. It is expected to come
 * back unchanged, to add a TableMap for customer to the map file with the catalog copied from the
 * existing account table, and to raise the tables in use from one to two. An empty Vector then
 * brings both counts down again.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

import static org.junit.Assert.assertEquals;

import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The table relationships that the CMP editor's relationship dialog hands to a bean's map.xml. */
public class BeanNodeTest {

    /**
     * Writes text to name inside dir with the platform default charset and returns the file; used
     * for all three fixture XML files.
     */
    private static File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void relationshipsAreStoredInMapXmlAndReplacedOnTheNextCall() throws Exception {
        // user.home is pointed at a fresh temporary folder, so anything stored under the home
        // folder goes to an empty place of its own.
        System.setProperty("user.home", Files.createTempDirectory("pacman-home").toString());
        File dir = Files.createTempDirectory("meta-inf").toFile();
        File dd = write(dir, "ejb-jar.xml", "<ejb-jar><enterprise-beans><entity><ejb-name>Account</ejb-name>"
                + "<persistence-type>Container</persistence-type><reentrant>False</reentrant>"
                + "</entity></enterprise-beans></ejb-jar>");
        File cmp = write(dir, "cmp.xml", "<cmp><ejb name='Account'><fields>"
                + "<primitive fieldName='owner' mapName='owner' type='java.lang.String'/></fields>"
                + "<findby-methods/></ejb></cmp>");
        // The map file is named map.xml followed by the bean name Account; its account TableMap
        // carries the catalog orders that the customer table added below is expected to take over.
        write(dir, "map.xmlAccount", "<BeanMap><BeanEntity name='Account'><TableMap name='account' preprocessor=''>"
                + "<DataSource>jdbc/OrdersDS</DataSource><Catalog>orders</Catalog><Schema>public</Schema>"
                + "<JoinClause useOuterJoin='false'/><Column name='owner' isKey='False' mappedTo='owner'/>"
                + "</TableMap></BeanEntity></BeanMap>");

        Element entity = (Element) DOMManager.getDocument(dd.toURI().toURL()).getElementsByTagName("entity").item(0);
        Document cmpXml = DOMManager.getDocument(cmp.toURI().toURL());
        // The folder URL is passed with its trailing slash removed by the regular expression.
        BeanNode bean = new BeanNode(dir.toURI().toURL().toString().replaceAll("/$", ""), entity, cmpXml);

        Vector relationships = new Vector();
        relationships.add(new TableRelationship("account.owner = customer.name(+)"));
        bean.setTableRelationships(relationships);

        Vector back = bean.getTableRelationships();
        assertEquals(1, back.size());
        assertEquals("account.owner = customer.name(+)", back.get(0).toString());
        Document map = DOMManager.getDocument(new URL(dir.toURI().toURL(), "map.xmlAccount"));
        assertEquals("orders", DOMManager.applyXPath(map, "//TableMap[@name='customer']/Catalog").item(0).getTextContent());
        assertEquals(2, bean.getTablesInUse().size());

        bean.setTableRelationships(new Vector());
        assertEquals(0, bean.getTableRelationships().size());
        assertEquals(1, bean.getTablesInUse().size());
    }
}
