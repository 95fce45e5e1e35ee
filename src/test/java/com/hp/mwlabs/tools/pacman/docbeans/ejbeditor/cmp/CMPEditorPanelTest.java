/*
 * Tests the CMP Mapping tab against a PostgreSQL 15 server that the class starts once and stops at
 * the end. startCluster runs initdb and pg_ctl on a temp directory and a free local port. The
 * first test opens the editor through EditorFixture, waits for the bean tree and the table browser
 * to fill, then maps fields to columns through the popup menu and saves. Afterwards it checks
 * cmp.xml, map.xmlAccount and the descriptor. The second test uses BeanNode and CatalogNode
 * directly, to show that a dependent object's mapping survives a save and a reload of map.xml. The
 * helper path finds tree nodes by name, await polls for conditions, and map performs a right-click
 * mapping.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.find;
import static com.hp.mwlabs.tools.pacman.docbeans.EditorFixture.write;

import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.BeanNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ColumnNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ComplexFieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.TableNode;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The CMP Mapping tab of the EJB editor on a throwaway PostgreSQL 15 cluster. */
public class CMPEditorPanelTest {
    /**
     * Install path of the PostgreSQL 15 programs; every server command is built from it.
     */
    private static final String PG = "/usr/lib/postgresql/15/bin/";
    /**
     * Set by startCluster and read by stopCluster and the tests; it holds the data directory, the
     * log and the socket.
     */
    private static File cluster;
    private static int port;

    /** Runs a PostgreSQL program as the postgres user (initdb refuses root). */
    private static void pg(String... cmd) throws Exception {
        List<String> line = new ArrayList<String>();
        if ("root".equals(System.getProperty("user.name")))
            line.addAll(Arrays.asList("runuser", "-u", "postgres", "--"));
        line.addAll(Arrays.asList(cmd));
        // The command line is the failure message, so a failing step names itself; a nonzero exit
        // code fails the test.
        assertEquals(String.valueOf(line), 0, new ProcessBuilder(line).inheritIO().start().waitFor());
    }

    @BeforeClass
    public static void startCluster() throws Exception {
        // Fails at once with a clear message when the programs are missing.
        assertTrue("PostgreSQL 15 is not installed", new File(PG + "initdb").canExecute());
        cluster = Files.createTempDirectory("pg").toFile();
        // The postgres user must own the directory so that initdb, run as that user, can write to
        // it.
        new ProcessBuilder("chown", "postgres", cluster.getPath()).start().waitFor();
        // Binding to port 0 lets the OS choose a free port, which is closed again so the server
        // can take it.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        // Trust authentication for user postgres lets the tests connect without a real password.
        pg(PG + "initdb", "-D", cluster + "/data", "-A", "trust", "-U", "postgres");
        // With -w, pg_ctl waits until the server accepts connections. The socket goes into the
        // cluster directory, and TCP listens only on 127.0.0.1.
        pg(PG + "pg_ctl", "-D", cluster + "/data", "-l", cluster + "/log", "-w", "-o",
                "-p " + port + " -k " + cluster + " -c listen_addresses=127.0.0.1", "start");
    }

    @AfterClass
    public static void stopCluster() throws Exception {
        // Fast shutdown ends open sessions, and -w waits until the server is down.
        pg(PG + "pg_ctl", "-D", cluster + "/data", "-m", "fast", "-w", "stop");
    }

    /**
     * Polls up to 300 times at 100 ms, roughly 30 seconds, then asserts one last call so a timeout
     * fails with the given text.
     */
    private static void await(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) Thread.sleep(100);
        assertTrue(what, done.call());
    }

    /** The path from the root to the first node of the type whose getName() is the name. */
    private static TreePath path(TreeModel m, Object node, TreePath path, Class type, String name) {
        // A FieldNode matches on its name, and a ColumnNode on "table.column". The search is depth
        // first, so the first match in child order wins, and null means no match anywhere.
        if (type.isInstance(node) && name.equals(node instanceof FieldNode ? ((FieldNode) node).getName()
                : ((ColumnNode) node).getTableName() + "." + ((ColumnNode) node).getName()))
            return path;
        for (int i = 0; i < m.getChildCount(node); i++) {
            Object child = m.getChild(node, i);
            TreePath found = path(m, child, path.pathByAddingChild(child), type, name);
            if (found != null) return found;
        }
        return null;
    }

    /** Selects the field and the column and fires the popup item, as a right click does. */
    private static void map(final CMPEditorPanel panel, String field, String column) throws Exception {
        // The column is selected before the field, and the popup is built for the field path on
        // the event thread. Clicking the item named CreateMapping has the same effect as choosing
        // it from a right-click menu.
        JTree cmp = panel.m_cmpTree.getTree(), db = panel.m_tableBrowser.getTree();
        final TreePath fieldPath = path(cmp.getModel(), cmp.getModel().getRoot(),
                new TreePath(cmp.getModel().getRoot()), FieldNode.class, field);
        final TreePath columnPath = path(db.getModel(), db.getModel().getRoot(),
                new TreePath(db.getModel().getRoot()), ColumnNode.class, column);
        db.setSelectionPath(columnPath);
        cmp.setSelectionPath(fieldPath);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JPopupMenu menu = PopupMenuFactory.getPopupMenu("CMPEditor", fieldPath, panel);
                for (Component item : menu.getComponents())
                    if ("CreateMapping".equals(item.getName())) ((javax.swing.AbstractButton) item).doClick();
            }
        });
    }

    @Test
    public void mapFieldsToColumnsOfARealTableAndSave() throws Exception {
        File home = Files.createTempDirectory("cmp-home").toFile();
        System.setProperty("user.home", home.getPath());
        String url = "jdbc:postgresql://127.0.0.1:" + port + "/postgres";
        // An empty password works because initdb set trust authentication.
        Connection db = DriverManager.getConnection(url, "postgres", "");
        // A two-column table keyed on owner, matching the bean's owner and balance fields.
        db.createStatement().execute("create table account (owner varchar(40) primary key, balance integer)");
        db.createStatement().execute("insert into account values ('ann', 10), ('bob', 20)");
        db.close();

        File project = Files.createTempDirectory("cmpproject").toFile();
        File src = new File(project, "src");
        write(new File(src, "bank/AccountHome.java"), "package bank; public interface AccountHome extends javax.ejb.EJBHome {"
                + " Account findByPrimaryKey(String owner) throws javax.ejb.FinderException, java.rmi.RemoteException; }");
        write(new File(src, "bank/Account.java"), "package bank; public interface Account extends javax.ejb.EJBObject {}");
        write(new File(src, "bank/AccountBean.java"), "package bank; public abstract class AccountBean"
                + " implements javax.ejb.EntityBean { public String owner; public int balance; }");
        // Compiles the three bank sources into the project root for release 8; the test class path
        // must provide javax.ejb.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", project.getPath(),
                "-cp", System.getProperty("java.class.path"), new File(src, "bank/AccountHome.java").getPath(),
                new File(src, "bank/Account.java").getPath(), new File(src, "bank/AccountBean.java").getPath()));
        write(new File(project, "META-INF/radpak-project-options.xml"), "<radpak-project-options><project-properties>"
                + "<classes-location>tfap:///" + project.getPath() + "</classes-location>"
                + "</project-properties><generation/></radpak-project-options>");
        File dd = new File(project, "META-INF/ejb-jar.xml");
        // An entity with container-managed persistence whose primary key field is owner, with no
        // cmp-field elements yet.
        write(dd, "<ejb-jar><enterprise-beans><entity><ejb-name>Account</ejb-name><home>bank.AccountHome</home>"
                + "<remote>bank.Account</remote><ejb-class>bank.AccountBean</ejb-class>"
                + "<persistence-type>Container</persistence-type><prim-key-class>java.lang.String</prim-key-class>"
                + "<reentrant>False</reentrant><primkey-field>owner</primkey-field></entity></enterprise-beans></ejb-jar>");

        // Registers data source 0 in the settings under the fresh home set above, so the tab can
        // connect to the test server.
        SettingsManager.setString("jdbc.datasource.0.name", "OrdersDS");
        SettingsManager.setString("jdbc.datasource.0.url", url);
        SettingsManager.setString("jdbc.datasource.0.driver", "org.postgresql.Driver");
        SettingsManager.setString("jdbc.datasource.0.username", "postgres");
        SettingsManager.setString("jdbc.datasource.0.password", "unused");
        EditorFixture.start();
        Container frame = EditorFixture.open(dd);
        final EJBEditorBean editor = find(EJBEditorBean.class, frame);
        final CMPEditorPanel panel = find(CMPEditorPanel.class, editor);
        // Selects the fifth tab of the editor on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor.setSelectedIndex(4);
            }
        });
        final TreeModel cmp = panel.m_cmpTree.getTreeModel();
        // The test polls here rather than asserting at once, until the bean tree shows the balance
        // field.
        await("bean tree", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return path(cmp, cmp.getRoot(), new TreePath(cmp.getRoot()), FieldNode.class, "balance") != null;
            }
        });

        // Connects through the tab's own button, then waits until the panel reports that it is
        // connected and the table browser lists account.balance.
        panel.jButtonConnect.doClick();
        final TreeModel tables = panel.m_tableBrowser.getTreeModel();
        await("table browser", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return panel.m_connected && path(tables, tables.getRoot(), new TreePath(tables.getRoot()),
                        ColumnNode.class, "account.balance") != null;
            }
        });
        map(panel, "owner", "account.owner");
        map(panel, "balance", "account.balance");

        // Triggers the editor's save command as the UI would.
        editor.actionPerformed(new ActionEvent(this, 0, "SaveCmd"));

        URL dir = new File(project, "META-INF/").toURI().toURL();
        // cmp.xml names the bean, and the map file, named map.xml followed by the bean name, maps
        // column balance of table account to field balance.
        assertEquals("Account", DOMManager.applyXPath(new URL(dir, "cmp.xml"), "//ejb/@name").item(0).getNodeValue());
        assertEquals("balance", DOMManager.applyXPath(new URL(dir, "map.xmlAccount"),
                "//TableMap[@name='account']/Column[@name='balance']/@mappedTo").item(0).getNodeValue());
        String saved = new String(Files.readAllBytes(dd.toPath()));
        // Splitting on <cmp-field> yields one more piece than there are occurrences, so 3 means
        // exactly two cmp-field elements, one for each mapped field.
        assertEquals(3, saved.split("<cmp-field>").length);
        // The resource reference name is "jdbc/" followed by the data source name set above.
        assertTrue(saved, saved.contains("<res-ref-name>jdbc/OrdersDS</res-ref-name>"));
    }

    /** A field of a dependent object keeps its column mapping when the saved map.xml is read again. */
    @Test
    public void mappingOfADependentObjectFieldSurvivesReading() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("cmp-home").toString());
        String url = "jdbc:postgresql://127.0.0.1:" + port + "/postgres";
        Connection db = DriverManager.getConnection(url, "postgres", "");
        db.createStatement().execute("create table customer (id integer primary key, street varchar(40))");
        // The temp directory stands in for META-INF and holds the descriptor, cmp.xml and
        // map.xmlCustomer side by side.
        File dir = Files.createTempDirectory("meta-inf").toFile();
        File dd = write(new File(dir, "ejb-jar.xml"), "<ejb-jar><enterprise-beans><entity><ejb-name>Customer</ejb-name>"
                + "<persistence-type>Container</persistence-type><reentrant>False</reentrant>"
                + "</entity></enterprise-beans></ejb-jar>");
        // Field addr is a dependent object of type shop.Address, with one primitive field, street.
        File cmp = write(new File(dir, "cmp.xml"), "<cmp><ejb name='Customer'><fields>"
                + "<object name='addr' mapName='addr' fieldName='addr' type='shop.Address'>"
                + "<primitive name='addr.street' mapName='addrstreet' fieldName='street' type='java.lang.String'/>"
                + "</object></fields><findby-methods/></ejb></cmp>");
        // The map file starts with an entity for the bean and one for addr, but no column mappings
        // yet.
        write(new File(dir, "map.xmlCustomer"), "<BeanMap><BeanEntity name='Customer'/><BeanEntity name='addr'/></BeanMap>");
        Element entity = (Element) DOMManager.getDocument(dd.toURI().toURL()).getElementsByTagName("entity").item(0);
        Document cmpXml = DOMManager.getDocument(cmp.toURI().toURL());
        // BeanNode gets the directory URL with its trailing slash removed.
        String base = dir.toURI().toURL().toString().replaceAll("/$", "");

        BeanNode bean = new BeanNode(base, entity, cmpXml);
        // The catalog is built from live metadata before the connection is closed.
        CatalogNode catalog = new CatalogNode(db.getMetaData(), url, "postgres", "OrdersDS");
        db.close();
        ColumnNode street = null;
        // Scans every table for customer.street; street stays null if it is not found.
        for (int t = 0; t < catalog.getChildCount(); t++) {
            TableNode table = (TableNode) catalog.getChild(t);
            for (int c = 0; c < table.getChildCount(); c++)
                if ("customer".equals(table.getName()) && "street".equals(((ColumnNode) table.getChild(c)).getName()))
                    street = (ColumnNode) table.getChild(c);
        }
        ((FieldNode) ((ComplexFieldNode) bean.getChild(0)).getChild(0)).defineMapping(street);
        // Writes the mapping to map.xmlCustomer and releases the document, so the BeanNode built
        // below loads the file again.
        DOMManager.saveDocument(DOMManager.getDocument(bean.getMapXmlUrl()), bean.getMapXmlUrl(), true);
        DOMManager.releaseDocument(bean.getMapXmlUrl());

        // A fresh BeanNode finds the mapping on the nested street field, reported in
        // "table.column" form.
        FieldNode again = (FieldNode) ((ComplexFieldNode) new BeanNode(base, entity, cmpXml).getChild(0)).getChild(0);
        assertEquals("customer.street", again.getMappedColumn());
    }
}
