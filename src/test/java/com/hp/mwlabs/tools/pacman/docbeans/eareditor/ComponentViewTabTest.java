/*
 * Opens application descriptors in the EAR editor of one running program and works its modules tab
 * as a user would. It then saves the descriptor and reads the file back. Two tests lay out an
 * application folder whose subfolders disagree with the listed modules, click the out-of-sync link
 * and check which modules the saved file holds. The third test adds and deletes a module through
 * the tree's popup and counts the modules shown. Where a descriptor has a DOCTYPE, the saved file
 * is parsed again with validation, so an element out of the DTD's order fails the test.
 */
package com.hp.mwlabs.tools.pacman.docbeans.eareditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaNewNodeChoiceDialog;
import com.hp.mwlabs.tools.pacman.util.ClasspathEntityResolver;
import com.hp.mwlabs.tools.pacman.util.DOMManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The EAR editor's modules tab: the out-of-sync link fixes the module list from the folder; Add Module
 * and Delete Module add and remove whole modules.
 */
public class ComponentViewTabTest {

    @BeforeClass
    public static void start() throws Exception {
        // The home folder is set before the program starts, so the program begins with an empty
        // one for this class.
        System.setProperty("user.home", Files.createTempDirectory("ear-home").toString());
        EditorFixture.start();
    }

    /**
     * Depth-first search for the first label whose text contains out of sync. A label with null
     * text is skipped, and null is returned when nothing matches.
     */
    private static JLabel status(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && ((JLabel) k).getText() != null && ((JLabel) k).getText().contains("out of sync"))
                return (JLabel) k;
            if (k instanceof Container && status((Container) k) != null) return status((Container) k);
        }
        return null;
    }

    @Test
    public void outOfSyncLinkAddsTheFolderModulesAndDropsTheMissingOne() throws Exception {
        File app = Files.createTempDirectory("app").toFile();
        // The descriptor lists gone.jar, which has no folder. The folder holds orders.jar with an
        // ejb-jar.xml and shop.war with a web.xml, neither of them listed.
        File dd = write(new File(app, "META-INF/application.xml"), "<application><display-name>shop</display-name>"
                + "<module><ejb>gone.jar</ejb></module></application>");
        write(new File(app, "orders.jar/META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans/></ejb-jar>");
        write(new File(app, "shop.war/WEB-INF/web.xml"), "<web-app/>");
        Container frame = EditorFixture.open(dd);
        final JLabel link = status(frame);
        // HTML tags are stripped before comparing. The 1 to remove is gone.jar, and the 2 to add
        // are orders.jar and shop.war.
        assertEquals("Ear is out of sync!!! 1 to remove, 2 to add", link.getText().replaceAll("<[^>]*>", ""));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A synthetic single MOUSE_CLICKED event, sent on the event thread, stands in for
                // the user's click on the link.
                link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        });
        // Once the list matches the folder, the link's container is hidden.
        assertFalse(link.getParent().isVisible());
        // SaveCmd is sent straight to the editor bean, as its Save command would send it.
        EditorFixture.find(EarEditorBean.class, frame).actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        URL saved = dd.toURI().toURL();
        // Whatever DOMManager holds for this URL is released before the XPath queries run on the
        // saved file.
        DOMManager.releaseDocument(saved);
        assertEquals(0, DOMManager.applyXPath(saved, "//module[ejb='gone.jar']").getLength());
        assertEquals(1, DOMManager.applyXPath(saved, "//module[ejb='orders.jar']").getLength());
        // The web module's context root is shop, which is the folder name shop.war without its
        // extension.
        assertEquals("shop", DOMManager.applyXPath(saved, "//module/web[web-uri='shop.war']/context-root")
                .item(0).getTextContent());
    }

    /** The link adds its modules before the security roles; a web folder's name without a dot is its context root. */
    @Test
    public void outOfSyncLinkKeepsTheSecurityRolesLast() throws Exception {
        File app = Files.createTempDirectory("app").toFile();
        // This descriptor has a DOCTYPE, one EJB module and a security role. The folder adds a web
        // module in store, a name with no dot.
        File dd = write(new File(app, "META-INF/application.xml"),
                "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
                + " \"http://java.sun.com/dtd/application_1_3.dtd\"><application><display-name>shop</display-name>"
                + "<module><ejb>orders.jar</ejb></module><security-role><role-name>clerk</role-name>"
                + "</security-role></application>");
        write(new File(app, "orders.jar/META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans/></ejb-jar>");
        write(new File(app, "store/WEB-INF/web.xml"), "<web-app/>");
        Container frame = EditorFixture.open(dd);
        final JLabel link = status(frame);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        });
        assertFalse(link.getParent().isVisible());
        EditorFixture.find(EarEditorBean.class, frame).actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        // With validation on, the file fails if the added module had been written after
        // security-role.
        Document saved = parseValid(dd);
        // store has no dot, so the whole folder name becomes the context root.
        assertEquals("store", saved.getElementsByTagName("context-root").item(0).getTextContent());
        assertEquals(1, saved.getElementsByTagName("security-role").getLength());
    }

    /** Parses the saved descriptor against its DTD; a validation error fails the test. */
    private static Document parseValid(File dd) throws Exception {
        // DefaultHandler ignores recoverable errors, and validation errors are of that kind. The
        // handler below rethrows them, and the program's own ClasspathEntityResolver resolves the
        // DTD.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        DocumentBuilder parser = factory.newDocumentBuilder();
        parser.setEntityResolver(new ClasspathEntityResolver());
        parser.setErrorHandler(new DefaultHandler() {
            public void error(SAXParseException e) throws SAXParseException {
                throw e;
            }
        });
        return parser.parse(dd);
    }

    /**
     * invokeLater does not block the caller, so a popup item that opens a modal dialog, as AddNode
     * does, leaves the test thread free to find and answer that dialog.
     */
    private static void fire(final String item, final ComponentViewTab tab, final int row) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                EditorFixture.find(JTree.class, tab).setSelectionRow(row);
                for (Component c : PopupMenuFactory.getPopupMenu("EarEdit", tab, null).getComponents())
                    if (item.equals(c.getName())) ((AbstractButton) c).doClick();
            }
        });
    }

    /** The modules that the tree shows, once the event thread has done what was queued before. */
    private static int modules(final ComponentViewTab tab) throws Exception {
        final int[] count = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TreeModel model = EditorFixture.find(JTree.class, tab).getModel();
                // Counts only the root's direct children, which the tests treat as the modules.
                count[0] = model.getChildCount(model.getRoot());
            }
        });
        return count[0];
    }

    @Test
    public void addModuleAndDeleteModuleKeepTheDescriptorValid() throws Exception {
        // The descriptor starts with two modules, an EJB module and a web module, followed by a
        // security role.
        File dd = write(new File(Files.createTempDirectory("app").toFile(), "META-INF/application.xml"),
                "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
                + " \"http://java.sun.com/dtd/application_1_3.dtd\"><application><display-name>shop</display-name>"
                + "<module><ejb>orders.jar</ejb></module><module><web><web-uri>shop.war</web-uri>"
                + "<context-root>shop</context-root></web></module><security-role><role-name>clerk</role-name>"
                + "</security-role></application>");
        Container frame = EditorFixture.open(dd);
        final ComponentViewTab tab = EditorFixture.find(ComponentViewTab.class, frame);
        // AddNode on row 0, the root, opens the choice dialog that is waited for next.
        fire("AddNode", tab, 0);
        final JList choices = EditorFixture.find(JList.class, EditorFixture.waitFor(SchemaNewNodeChoiceDialog.class));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                choices.setSelectedValue("module", false);
                // Selecting module and then sending a click with a count of 2 picks it as a
                // double-click would.
                choices.dispatchEvent(new MouseEvent(choices, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
            }
        });
        assertEquals(3, modules(tab));
        // Row 2 is the second module, the web module. After the save, no web element is left,
        // while the added module holds an ejb element, so two EJB modules remain.
        fire("DeleteBean", tab, 2);
        assertEquals(2, modules(tab));
        EditorFixture.find(EarEditorBean.class, frame).actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        Document saved = parseValid(dd);
        assertEquals(2, saved.getElementsByTagName("module").getLength());
        assertEquals(2, saved.getElementsByTagName("ejb").getLength());
        assertEquals(0, saved.getElementsByTagName("web").getLength());
    }
}
