/*
 * Builds a Cart session bean project and drives MethodPermTreeModel against a descriptor in which
 * two method-permission elements each grant Cart's wildcard to one role. The model is built from
 * the descriptor URL. setValueAt flips a role's check box for the count method, and
 * SaveChangesToDD writes the result back. The revoke and the later re-grant use the same model and
 * file, so the second save starts from the first save's output. Every check re-reads the file with
 * XPath.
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
import org.w3c.dom.Node;

/**
 * Method permissions read from the descriptor, changed with the role check boxes and saved back twice; a
 * bean that two method-permission elements grant to two roles keeps both.
 */
public class MethodPermTreeModelTest {

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    @Test
    public void beanGrantedToTwoRolesKeepsBothAcrossTwoSaves() throws Exception {
        // A fresh home directory for each run keeps the code under test away from the real one.
        System.setProperty("user.home", Files.createTempDirectory("pacman-home").toString());
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        File project = Files.createTempDirectory("ejbproject").toFile();
        File src = new File(project, "src");
        write(new File(src, "demo/CartHome.java"), "package demo; public interface CartHome extends javax.ejb.EJBHome {"
                + " Cart create() throws javax.ejb.CreateException, java.rmi.RemoteException; }");
        write(new File(src, "demo/Cart.java"), "package demo; public interface Cart extends javax.ejb.EJBObject {"
                + " int count() throws java.rmi.RemoteException; }");
        write(new File(src, "demo/CartBean.java"), "package demo;"
                + " public abstract class CartBean implements javax.ejb.SessionBean { public int count() { return 0; } }");
        // Compiles the three Cart sources into the project root for release 8; the test class path
        // must provide javax.ejb.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", project.getPath(),
                "-cp", System.getProperty("java.class.path"), new File(src, "demo/CartHome.java").getPath(),
                new File(src, "demo/Cart.java").getPath(), new File(src, "demo/CartBean.java").getPath()));
        write(new File(project, "META-INF/radpak-project-options.xml"), "<radpak-project-options><project-properties>"
                + "<classes-location>tfap:///" + project.getPath() + "</classes-location>"
                + "</project-properties><generation/></radpak-project-options>");
        // Declares roles admin and clerk, and two method-permission elements that each grant
        // Cart's * to one of them.
        write(new File(project, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans><session><ejb-name>Cart</ejb-name>"
                + "<home>demo.CartHome</home><remote>demo.Cart</remote><ejb-class>demo.CartBean</ejb-class>"
                + "</session></enterprise-beans><assembly-descriptor>"
                + "<security-role><role-name>admin</role-name></security-role>"
                + "<security-role><role-name>clerk</role-name></security-role>"
                + "<method-permission><role-name>admin</role-name><method><ejb-name>Cart</ejb-name>"
                + "<method-name>*</method-name></method></method-permission>"
                + "<method-permission><role-name>clerk</role-name><method><ejb-name>Cart</ejb-name>"
                + "<method-name>*</method-name></method></method-permission></assembly-descriptor></ejb-jar>");
        URL dd = new URL("tfap:///" + project.getPath() + "/META-INF/ejb-jar.xml");

        MethodPermTreeModel model = new MethodPermTreeModel(dd);
        Object remote = model.getChild(model.getChild(model.getRoot(), 0), 1);
        EJBMethodInfo count = (EJBMethodInfo) model.getChild(remote, 0);
        // Column 1 is the check box of admin, the first role: admin no longer calls count.
        model.setValueAt(Boolean.FALSE, count, 1);
        // Saving writes the revoke into ejb-jar.xml.
        model.SaveChangesToDD();

        // admin loses count, but clerk still holds count explicitly, so clerk's wildcard grant was
        // not dropped along with admin's.
        assertEquals(0, DOMManager.applyXPath(dd,
                "//method-permission[role-name='admin']/method[method-name='count']").getLength());
        assertEquals(1, DOMManager.applyXPath(dd,
                "//method-permission[role-name='clerk']/method[method-name='count']").getLength());
        // The saved clerk entry for count has method-intf as its second child element, after
        // ejb-name, which is where the ejb-jar schema places it.
        Node method = DOMManager.applyXPath(dd, "//method-permission[role-name='clerk']/method[method-name='count']")
                .item(0);
        assertEquals("method-intf", DOMManager.applyContextXPath(method, "*").item(1).getNodeName());

        // admin may call count again.
        model.setValueAt(Boolean.TRUE, count, 1);
        // Re-granting works from the file the first save wrote.
        model.SaveChangesToDD();

        // There are still exactly two method-permission elements, so the re-grant is written into
        // admin's element rather than adding a third.
        assertEquals(2, DOMManager.applyXPath(dd, "//method-permission").getLength());
        assertEquals(1, DOMManager.applyXPath(dd,
                "//method-permission[role-name='admin']/method[method-name='count']").getLength());
        assertEquals(1, DOMManager.applyXPath(dd,
                "//method-permission[role-name='clerk']/method[method-name='count']").getLength());
        // clerk holds create explicitly as well, so clerk's wildcard was turned into one entry per
        // method rather than keeping only count.
        assertEquals(1, DOMManager.applyXPath(dd,
                "//method-permission[role-name='clerk']/method[method-name='create']").getLength());
    }
}
