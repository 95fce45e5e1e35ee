package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Test;

/** Beans tab: a bean copied in one descriptor and pasted into another, with its classes. */
public class BeanTabPanelTest {

    private static void fire(final String item, final BeanTabPanel panel) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JPopupMenu menu = PopupMenuFactory.getPopupMenu("BeanEdit", panel, null);
                for (Component c : menu.getComponents())
                    if (item.equals(c.getName())) ((AbstractButton) c).doClick();
            }
        });
    }

    @Test
    public void copyBeanInOneDescriptorAndPasteBeanIntoAnother() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("bean-home").toString());
        File from = Files.createTempDirectory("from").toFile();
        File to = Files.createTempDirectory("to").toFile();
        File dd1 = write(new File(from, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans><session>"
                + "<ejb-name>Cart</ejb-name><home>demo.CartHome</home><remote>demo.Cart</remote>"
                + "<ejb-class>demo.CartBean</ejb-class></session></enterprise-beans></ejb-jar>");
        for (String c : new String[] {"CartHome", "Cart", "CartBean"})
            write(new File(from, "src/demo/" + c + ".java"), "package demo; public interface " + c + " {}");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", from.getPath(),
                new File(from, "src/demo/CartHome.java").getPath(), new File(from, "src/demo/Cart.java").getPath(),
                new File(from, "src/demo/CartBean.java").getPath()));
        File dd2 = write(new File(to, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans><entity>"
                + "<ejb-name>Order</ejb-name><ejb-class>demo.OrderBean</ejb-class></entity></enterprise-beans></ejb-jar>");
        EditorFixture.start();
        BeanTabPanel source = EditorFixture.find(BeanTabPanel.class, EditorFixture.open(dd1));
        final BeanDNDTree tree = source.GetBeanTree();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree.expandRow(0);
                tree.setSelectionRow(1);
            }
        });
        fire("CopyBean", source);
        Component frame = EditorFixture.open(dd2);
        fire("PasteBean", EditorFixture.find(BeanTabPanel.class, frame));
        EditorFixture.find(EJBEditorBean.class, frame).actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        URL saved = dd2.toURI().toURL();
        DOMManager.releaseDocument(saved);
        assertEquals("demo.CartBean", DOMManager.applyXPath(saved, "//session[ejb-name='Cart']/ejb-class")
                .item(0).getTextContent());
        assertEquals(1, DOMManager.applyXPath(saved, "//entity[ejb-name='Order']").getLength());
        assertTrue(new File(to, "demo/CartBean.class").exists() && new File(to, "demo/CartHome.class").exists()
                && new File(to, "demo/Cart.class").exists());
    }
}
