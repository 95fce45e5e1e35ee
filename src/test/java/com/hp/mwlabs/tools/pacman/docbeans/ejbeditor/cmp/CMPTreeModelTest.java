/*
 * Loads a small CMP entity project into CMPTreeModel, which writes cmp.xml next to the descriptor.
 * The assertions then read that file with XPath to check how each field type is laid out. The
 * bean's Address field refers to its own class, so the load has to nest it one level and still
 * finish. The finder node read from the same model then checks a filter clause.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FinderNode;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

/** The cmp.xml that the CMP Mapping tab writes when it first loads a descriptor's CMP beans. */
public class CMPTreeModelTest {

    @Test
    public void beanWithSelfReferencingValueClassGetsItsCmpXml() throws Exception {
        // A fresh home directory and the handler package for tfap: URLs, set before any such URL
        // is built.
        System.setProperty("user.home", Files.createTempDirectory("cmp-home").toString());
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        File project = Files.createTempDirectory("cmpproject").toFile();
        File src = new File(project, "src");
        write(new File(src, "bank/AccountHome.java"), "package bank; public interface AccountHome extends javax.ejb.EJBHome {"
                + " Account findByPrimaryKey(String owner) throws javax.ejb.FinderException, java.rmi.RemoteException; }");
        write(new File(src, "bank/Account.java"), "package bank; public interface Account extends javax.ejb.EJBObject {}");
        // Address holds a field of its own type, which is what the test name calls a
        // self-referencing value class.
        write(new File(src, "bank/Address.java"), "package bank; public class Address implements java.io.Serializable {"
                + " public String street; public Address previous; }");
        // owner is a String, note is declared as Object, and address is of type Address.
        write(new File(src, "bank/AccountBean.java"), "package bank; public abstract class AccountBean"
                + " implements javax.ejb.EntityBean { public String owner; public Object note; public Address address; }");
        // Compiles the four bank sources into the project root for release 8; the test class path
        // must provide javax.ejb.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", project.getPath(),
                "-cp", System.getProperty("java.class.path"), new File(src, "bank/AccountHome.java").getPath(),
                new File(src, "bank/Account.java").getPath(), new File(src, "bank/Address.java").getPath(),
                new File(src, "bank/AccountBean.java").getPath()));
        write(new File(project, "META-INF/radpak-project-options.xml"), "<radpak-project-options><project-properties>"
                + "<classes-location>tfap:///" + project.getPath() + "</classes-location>"
                + "</project-properties><generation/></radpak-project-options>");
        File dd = write(new File(project, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans><entity>"
                + "<ejb-name>Account</ejb-name><home>bank.AccountHome</home><remote>bank.Account</remote>"
                + "<ejb-class>bank.AccountBean</ejb-class><persistence-type>Container</persistence-type>"
                + "<prim-key-class>java.lang.String</prim-key-class><reentrant>False</reentrant>"
                + "<primkey-field>owner</primkey-field></entity></enterprise-beans></ejb-jar>");

        // Loading through a tfap: URL writes META-INF/cmp.xml as a side effect.
        CMPTreeModel model = new CMPTreeModel();
        model.load(new URL("tfap:///" + dd.getPath()));

        URL cmp = new URL("tfap:///" + new File(project, "META-INF/cmp.xml").getPath());
        // The Address field becomes an object element named address, whose String field is a
        // primitive with the dotted name address.street.
        assertEquals(1, DOMManager.applyXPath(cmp, "//ejb[@name='Account']/fields/object[@name='address']"
                + "/primitive[@name='address.street']").getLength());
        // The self-typed field appears one level down as address.previous, and the load has
        // returned, so the recursion stopped.
        assertEquals(1, DOMManager.applyXPath(cmp, "//fields/object[@name='address']"
                + "/object[@name='address.previous']").getLength());
        // The field declared as Object is written as a collection.
        assertEquals(1, DOMManager.applyXPath(cmp, "//fields/collection[@name='note']").getLength());
        // No home element appears anywhere under fields.
        assertEquals(0, DOMManager.applyXPath(cmp, "//fields//home").getLength());

        // A finder filter whose parameter has a negative java.sql.Types constant
        FinderNode finder = (FinderNode) model.getChild(model.getChild(model.getRoot(), 0), 0);
        // isValidFilter must accept this parameter of type java.sql.Types.BIGINT.
        finder.setFilterClause("OWNER = #arg_0, java.sql.Types.BIGINT#");
        assertTrue(finder.isValidFilter());
    }
}
