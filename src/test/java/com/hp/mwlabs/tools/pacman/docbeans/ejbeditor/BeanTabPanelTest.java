/*
 * Exercises the Beans tab of the running program's EJB editor. Beans are copied by popup, dropped
 * by a simulated drag, or found from compiled classes. Each descriptor sits in a temporary folder
 * beside classes compiled at test time with the system Java compiler, so a copied bean can bring
 * its class files along. The target is a second descriptor in its own folder; it is saved through
 * SaveCmd, read back by XPath and checked for class files next to it. The field to passes the
 * target folder from target() to the assertion helper, so target() must run first.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import com.hp.mwlabs.tools.pacman.Launcher;
import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/** Beans tab: a bean copied from one descriptor into another, with its classes; beans added by Tools > Discovery. */
public class BeanTabPanelTest {

    /**
     * Set by target() or directly by a test, and read by assertCartSavedIntoTarget to find the
     * saved descriptor and the copied classes.
     */
    private File to;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("bean-home").toString());
        EditorFixture.start();
    }

    /**
     * Opens a descriptor with the bean Cart and its classes, as File > Open does or, by its path,
     * as the command line does; its Beans tab has Cart selected.
     */
    private static BeanTabPanel source(boolean byPath) throws Exception {
        File from = Files.createTempDirectory("from").toFile();
        // The three sources are empty interfaces compiled into the folder, giving
        // demo/CartHome.class and the other two beside META-INF. The compiler's run returns 0 on
        // success.
        for (String c : new String[] {"CartHome", "Cart", "CartBean"})
            write(new File(from, "src/demo/" + c + ".java"), "package demo; public interface " + c + " {}");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", from.getPath(),
                new File(from, "src/demo/CartHome.java").getPath(), new File(from, "src/demo/Cart.java").getPath(),
                new File(from, "src/demo/CartBean.java").getPath()));
        File dd = write(new File(from, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans><session>"
                + "<ejb-name>Cart</ejb-name><home>demo.CartHome</home><remote>demo.Cart</remote>"
                + "<ejb-class>demo.CartBean</ejb-class></session></enterprise-beans></ejb-jar>");
        final String path = dd.getPath();
        // By path, the main frame's load opens the file. The panel is then searched for across the
        // whole desktop, and the first BeanTabPanel found is taken.
        if (byPath)
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Launcher.getMainFrame().load(path);
                }
            });
        final BeanTabPanel panel = EditorFixture.find(BeanTabPanel.class,
                byPath ? Launcher.getMainFrame().getDesktop() : EditorFixture.open(dd));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The root is expanded so that row 1 exists. Row 1 is Cart, the descriptor's only
                // bean.
                panel.GetBeanTree().expandRow(0);
                panel.GetBeanTree().setSelectionRow(1);
            }
        });
        return panel;
    }

    private Component target() throws Exception {
        to = Files.createTempDirectory("to").toFile();
        // The target already holds the entity Order, which must survive the paste.
        return EditorFixture.open(write(new File(to, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans><entity>"
                + "<ejb-name>Order</ejb-name><ejb-class>demo.OrderBean</ejb-class></entity></enterprise-beans></ejb-jar>"));
    }

    private void assertCartSavedIntoTarget(Component frame) throws Exception {
        // After the save, Cart must be present with its bean class and Order must still be there.
        // All three class files must have been copied under demo in the target folder.
        EditorFixture.find(EJBEditorBean.class, frame).actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        URL saved = new File(to, "META-INF/ejb-jar.xml").toURI().toURL();
        DOMManager.releaseDocument(saved);
        assertEquals("demo.CartBean", DOMManager.applyXPath(saved, "//session[ejb-name='Cart']/ejb-class")
                .item(0).getTextContent());
        assertEquals(1, DOMManager.applyXPath(saved, "//entity[ejb-name='Order']").getLength());
        assertTrue(new File(to, "demo/CartBean.class").exists() && new File(to, "demo/CartHome.class").exists()
                && new File(to, "demo/Cart.class").exists());
    }

    /**
     * The item's action has finished when this call returns, so a copy is complete before the
     * paste is fired.
     */
    private static void fire(final String item, final BeanTabPanel panel) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JPopupMenu menu = PopupMenuFactory.getPopupMenu("BeanEdit", panel, null);
                for (Component c : menu.getComponents())
                    if (item.equals(c.getName())) ((AbstractButton) c).doClick();
            }
        });
    }

    @Test(timeout = 120000)
    public void copyBeanAndPasteBeanIntoAnotherDescriptor() throws Exception {
        // The copy comes from a descriptor opened by path.
        fire("CopyBean", source(true));
        Component frame = target();
        fire("PasteBean", EditorFixture.find(BeanTabPanel.class, frame));
        // A Save As that cannot write shows the error, and Save still writes the descriptor.
        ArchiveFixture.answer("OK");
        // The Save As URL puts a.xml beneath ejb-jar.xml, which is a file, so it cannot be
        // written. ArchiveFixture was given OK beforehand for the error this shows.
        EditorFixture.find(EJBEditorBean.class, frame).saveAs(new URL("tfap:///" + to + "/META-INF/ejb-jar.xml/a.xml"), false);
        assertCartSavedIntoTarget(frame);
    }

    /** A bean that the descriptor holds already, behind one with an empty ejb-class, is not pasted twice. */
    @Test
    public void pasteBeanAddsNoSecondCopyBehindAnEmptyEjbClass() throws Exception {
        fire("CopyBean", source(false));
        to = Files.createTempDirectory("to").toFile();
        // Order has an empty ejb-class and comes before a Cart session that already names
        // demo.CartBean.
        Component frame = EditorFixture.open(write(new File(to, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans>"
                + "<entity><ejb-name>Order</ejb-name><ejb-class/></entity><session><ejb-name>Cart</ejb-name>"
                + "<ejb-class>demo.CartBean</ejb-class></session></enterprise-beans></ejb-jar>"));
        fire("PasteBean", EditorFixture.find(BeanTabPanel.class, frame));
        EditorFixture.find(EJBEditorBean.class, frame).actionPerformed(new ActionEvent(this, 0, "SaveCmd"));
        URL saved = new File(to, "META-INF/ejb-jar.xml").toURI().toURL();
        DOMManager.releaseDocument(saved);
        // Exactly one session with demo.CartBean means the paste recognised the existing Cart past
        // the empty entity.
        assertEquals(1, DOMManager.applyXPath(saved, "//session[ejb-class='demo.CartBean']").getLength());
    }

    /** A copy drag's data reaches the drop target as a local drop hands it on: serialized and read back. */
    @Test
    public void beanDroppedOnAnotherDescriptor() throws Exception {
        BeanDNDTree from = source(false).GetBeanTree();
        // Copy as the action type; getTransferableBean returns the data the drag would carry for
        // the selected Cart.
        from.SetActionType(DnDConstants.ACTION_COPY);
        final Transferable dragged = from.getTransferableBean();
        Component frame = target();
        final BeanDNDTree tree = EditorFixture.find(BeanTabPanel.class, frame).GetBeanTree();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // drop is called directly with a synthetic event at point (1, 1). It uses copy as
                // the drop action and copy-or-move as the source actions, and its transferable is
                // overridden below.
                tree.getDropTarget().drop(new DropTargetDropEvent(tree.getDropTarget().getDropTargetContext(),
                        new Point(1, 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
                    public Transferable getTransferable() {
                        return new Transferable() {
                            public DataFlavor[] getTransferDataFlavors() {
                                return dragged.getTransferDataFlavors();
                            }

                            public boolean isDataFlavorSupported(DataFlavor f) {
                                return dragged.isDataFlavorSupported(f);
                            }

                            // The dragged object goes through an object-stream round trip, so the
                            // target receives a deserialized copy rather than the source's own
                            // instance. Any failure is rethrown unchecked.
                            public Object getTransferData(DataFlavor f) {
                                try {
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    new ObjectOutputStream(bytes).writeObject(dragged.getTransferData(f));
                                    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
                                            .readObject();
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        };
                    }
                });
            }
        });
        assertCartSavedIntoTarget(frame);
    }

    /** The interfaces that the saved descriptor gives the bean, in document order. */
    private static String interfaces(URL dd, String bean) throws Exception {
        // Selects the interface children of the bean whose ejb-class is shop plus the bean name,
        // in document order. For CartBean this yields shop.CartHome shop.Cart.
        NodeList l = DOMManager.applyXPath(dd, "//*[ejb-class='shop." + bean + "']/*"
                + "[self::home or self::remote or self::local-home or self::local]");
        String s = "";
        // Each name gets a leading space and the result is trimmed, so no match gives an empty
        // string.
        for (int i = 0; i < l.getLength(); i++) s += " " + l.item(i).getTextContent();
        return s.trim();
    }

    @Test
    public void discoveryGivesEachBeanTheInterfacesNamedAfterIt() throws Exception {
        File dir = Files.createTempDirectory("shop").toFile();
        // Each entry is a kind, a name and a supertype; split(" ")[1] takes the name as the file
        // name, for example CartBean.java. The sources are declared public abstract, so the
        // classes need not implement the EJB methods.
        String[] types = {"class CartBean implements javax.ejb.SessionBean", "interface CartHome extends javax.ejb.EJBHome",
                "interface Cart extends javax.ejb.EJBObject", "class OrderBean implements javax.ejb.EntityBean",
                "interface OrderLocalHome extends javax.ejb.EJBLocalHome", "interface OrderLocal extends javax.ejb.EJBLocalObject",
                "class StockBean implements javax.ejb.EntityBean", "interface StockHome extends javax.ejb.EJBHome",
                "interface Stock extends javax.ejb.EJBObject", "class PriceListener implements javax.ejb.MessageDrivenBean"};
        // The test's own classpath must supply javax.ejb for these sources to compile.
        List<String> args = new ArrayList<String>(Arrays.asList("--release", "8", "-d",
                dir.getPath(), "-cp", System.getProperty("java.class.path")));
        for (String t : types)
            args.add(write(new File(dir, "src/shop/" + t.split(" ")[1] + ".java"), "package shop; public abstract " + t
                    + " {}").getPath());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        File dd = write(new File(dir, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans/></ejb-jar>");
        final EJBEditorBean editor = EditorFixture.find(EJBEditorBean.class, EditorFixture.open(dd));
        // Discovery opens a modal dialog, so the click is queued with invokeLater rather than
        // awaited, and the test thread waits for the dialog instead.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (Component c : PopupMenuFactory.getPopupMenu("Tools", editor, null).getComponents())
                    if ("Discovery".equals(c.getName())) ((AbstractButton) c).doClick();
            }
        });
        DiscoveryDialog dialog = EditorFixture.waitFor(DiscoveryDialog.class);
        final DiscoveryTabPanel panel = EditorFixture.find(DiscoveryTabPanel.class, dialog);
        // Discovery is started from the test thread. The Add Beans button being enabled is polled
        // for up to 400 times 50 ms, 20 seconds, as the sign that it finished.
        panel.DiscoverBeans();
        AbstractButton add = null;
        for (Component c : panel.getComponents())
            if (c instanceof AbstractButton && "Add Beans".equals(((AbstractButton) c).getText())) add = (AbstractButton) c;
        for (int i = 0; i < 400 && !add.isEnabled(); i++) Thread.sleep(50);
        // Queued rather than awaited, because Add Beans shows a message that would block the event
        // thread until it is closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.AddBeans();
            }
        });
        EditorFixture.close(dialog); // with the message that Add Beans shows in it
        editor.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        URL saved = dd.toURI().toURL();
        DOMManager.releaseDocument(saved);
        // The expected pairs follow each bean's name: Order has local interfaces, while Cart and
        // Stock have remote ones. The message-driven PriceListener is checked only for being
        // present.
        assertEquals("shop.CartHome shop.Cart", interfaces(saved, "CartBean"));
        assertEquals("shop.OrderLocalHome shop.OrderLocal", interfaces(saved, "OrderBean"));
        assertEquals("shop.StockHome shop.Stock", interfaces(saved, "StockBean"));
        assertEquals(1, DOMManager.applyXPath(saved, "//message-driven[ejb-class='shop.PriceListener']").getLength());
    }
}
