/*
 * Builds a throwaway EJB project on disk and drives ContainerTransTreeModel against its
 * ejb-jar.xml. The project holds compiled Cart and Order classes, an options file whose
 * classes-location is the project directory, and a descriptor with one shared NotSupported
 * container-transaction. The model reads that descriptor when it is constructed. SetTransType and
 * setValueAt change it in memory, and SaveChangesToDD writes it back to the same file. Each
 * assertion reads the file again through DOMManager XPath, and the second edit and save act on the
 * result of the first.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import static org.junit.Assert.assertEquals;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.EJBMethodInfo;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Container transaction attributes set from the menus and read from the descriptor, saved back; a bean
 * with only local interfaces keeps its bean-wide attribute, and each bean of a container-transaction
 * that names two keeps it.
 */
public class ContainerTransTreeModelTest {

    /**
     * Parent directories are created first because the temp project starts empty; FileWriter
     * writes with the platform default charset.
     */
    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    @Test
    public void menuAndDescriptorSpellingsReachTheSavedDescriptor() throws Exception {
        // Points user.home at a fresh temp directory, so anything the code under test keeps under
        // the user's home starts empty on every run.
        System.setProperty("user.home", Files.createTempDirectory("pacman-home").toString());
        // The JDK looks up handlers for URL schemes it lacks in these packages, so this must be
        // set before the first tfap: URL below is built.
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        File project = Files.createTempDirectory("ejbproject").toFile();
        File src = new File(project, "src");
        write(new File(src, "demo/CartHome.java"), "package demo; public interface CartHome extends javax.ejb.EJBHome {"
                + " Cart create() throws javax.ejb.CreateException, java.rmi.RemoteException; }");
        write(new File(src, "demo/Cart.java"), "package demo; public interface Cart extends javax.ejb.EJBObject {"
                + " int count() throws java.rmi.RemoteException; }");
        write(new File(src, "demo/CartBean.java"), "package demo;"
                + " public abstract class CartBean implements javax.ejb.SessionBean { public int count() { return 0; } }");
        write(new File(src, "demo/OrderBean.java"), "package demo; interface OrderLocalHome extends javax.ejb.EJBLocalHome {"
                + " OrderLocal create() throws javax.ejb.CreateException; } interface OrderLocal extends javax.ejb.EJBLocalObject"
                + " { int total(); } public abstract class OrderBean implements javax.ejb.EntityBean { public int total() { return 0; } }");
        // Compiles the four sources into the project root for release 8 against the test's class
        // path, which must therefore hold javax.ejb; the compiler returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", project.getPath(),
                "-cp", System.getProperty("java.class.path"),
                new File(src, "demo/CartHome.java").getPath(), new File(src, "demo/Cart.java").getPath(),
                new File(src, "demo/CartBean.java").getPath(), new File(src, "demo/OrderBean.java").getPath()));
        write(new File(project, "META-INF/radpak-project-options.xml"), "<radpak-project-options><project-properties>"
                + "<classes-location>tfap:///" + project.getPath() + "</classes-location>"
                + "</project-properties><generation/></radpak-project-options>");
        // Cart has a remote home and remote interface, and Order only local ones. A single
        // container-transaction lists Order, then Cart, both with method-name *, under
        // NotSupported.
        write(new File(project, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans><session><ejb-name>Cart</ejb-name>"
                + "<home>demo.CartHome</home><remote>demo.Cart</remote><ejb-class>demo.CartBean</ejb-class>"
                + "</session><entity><ejb-name>Order</ejb-name><local-home>demo.OrderLocalHome</local-home>"
                + "<local>demo.OrderLocal</local><ejb-class>demo.OrderBean</ejb-class></entity></enterprise-beans>"
                + "<assembly-descriptor><container-transaction><method><ejb-name>Order</ejb-name><method-name>*</method-name>"
                + "</method><method><ejb-name>Cart</ejb-name><method-name>*</method-name></method>"
                + "<trans-attribute>NotSupported</trans-attribute></container-transaction></assembly-descriptor></ejb-jar>");
        URL dd = new URL("tfap:///" + project.getPath() + "/META-INF/ejb-jar.xml");

        // Root child 0 is taken as Cart, and that node's child 1 as the group whose first child is
        // the count method.
        ContainerTransTreeModel model = new ContainerTransTreeModel(dd);
        Object remote = model.getChild(model.getChild(model.getRoot(), 0), 1);
        EJBMethodInfo count = (EJBMethodInfo) model.getChild(remote, 0);
        // Uses the menu spelling with a space; the assertions below look for RequiresNew in the
        // saved file.
        model.SetTransType("Cart", count, "Requires New");
        model.SaveChangesToDD();

        // After the save, count has its own RequiresNew entry, while both wildcard entries stay
        // under NotSupported. The count of two container-transactions shows that the shared
        // element was kept whole and one new element was added.
        assertEquals("count", DOMManager.applyXPath(dd,
                "//container-transaction[trans-attribute='RequiresNew']/method/method-name").item(0).getTextContent());
        assertEquals(1, DOMManager.applyXPath(dd,
                "//container-transaction[trans-attribute='NotSupported']/method[ejb-name='Cart']").getLength());
        assertEquals("*", DOMManager.applyXPath(dd,
                "//container-transaction[trans-attribute='NotSupported']/method[ejb-name='Order']/method-name")
                .item(0).getTextContent());
        assertEquals(2, DOMManager.applyXPath(dd, "//container-transaction").getLength());

        // An edit in the table's attribute column ends Order's bean-wide entry.
        Object order = model.getChild(model.getRoot(), 1);
        // The group that holds total is Order's last child, and total is its first child.
        Object total = model.getChild(model.getChild(order, model.getChildCount(order) - 1), 0);
        // Column 1 is the transaction attribute column, so this edits total's attribute directly.
        model.setValueAt("Never", total, 1);
        model.SaveChangesToDD();
        assertEquals("total", DOMManager.applyXPath(dd,
                "//container-transaction[trans-attribute='Never']/method[ejb-name='Order']/method-name")
                .item(0).getTextContent());
        // No wildcard method entry for Order is left anywhere in the descriptor once total has its
        // own attribute.
        assertEquals(0, DOMManager.applyXPath(dd, "//method[ejb-name='Order'][method-name='*']").getLength());
    }
}
