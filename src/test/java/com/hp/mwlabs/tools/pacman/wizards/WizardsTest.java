/*
 * Drives the four wizards through their pages from the test thread, as a user would. Each wizard
 * is launched on the event thread, and visible components on the current page are found by name or
 * button text. Fields are set and buttons clicked through invokeAndWait, while a background thread
 * answers the confirmation dialogs. Afterwards the tests check the generated sources, compile them
 * with the system compiler, and inspect ejb-jar.xml. One-time setup creates a temporary home and a
 * product/lib folder holding the EJB and JMS API jars, points com.hp.product.home at it, and
 * starts the main frame if none exists.
 */
package com.hp.mwlabs.tools.pacman.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.Launcher;
import com.hp.mwlabs.tools.pacman.docbeans.EditorFixture;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.filedefault.RunDemoActionHandler;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.entitybean.EntityBeanWizard;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.messagedrivenbean.MDBWizard;
import com.hp.mwlabs.tools.pacman.wizards.ejbclass.sessionbean.SessionBeanWizard;
import com.hp.mwlabs.tools.pacman.wizards.ejbproject.EJBProjectWizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import javax.jms.Message;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/** The four wizards of File > New and File > Run Demo, driven through their pages as a user does. */
public class WizardsTest {
    /**
     * Shared temporary home; each test creates its own project folder under it.
     */
    private static File home;
    /**
     * Set by launch or directly in the project test, and read by click and set, so a test must
     * open a wizard before using them.
     */
    private AbstractWizard wizard;

    @BeforeClass
    public static void start() throws Exception {
        home = Files.createTempDirectory("wizards-home").toFile();
        System.setProperty("user.home", home.getPath());
        // The project wizard copies <product home>/lib into the new project: the EJB and JMS APIs.
        File lib = new File(home, "product/lib");
        lib.mkdirs();
        // Each API jar is found through the code source of one of its classes and copied into lib
        // under the same file name.
        for (Class c : new Class[] {SessionBean.class, Message.class}) {
            File jar = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
            Files.copy(jar.toPath(), new File(lib, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // lib's parent is home/product, which becomes the product home.
        System.setProperty("com.hp.product.home", lib.getParent());
        // Surefire sets basedir, which Ant would take as the base folder of every build file.
        System.clearProperty("basedir");
        // The main frame is only started when none exists yet, so a JVM that already has one
        // reuses it.
        if (Launcher.getMainFrame() == null) EditorFixture.start();
    }

    /** The first showing component of the type whose name (or, for buttons, text) is given. */
    static <T extends Component> T shown(Container c, Class<T> type, String name) {
        // Hidden components and everything inside them are skipped, so only the wizard page on
        // show can match.
        for (Component k : c.getComponents()) {
            if (!k.isVisible()) continue;
            // A null name matches the first visible component of the type; otherwise the
            // component's name must match, or for a button its text.
            if (type.isInstance(k) && (name == null || name.equals(k.getName())
                    || k instanceof AbstractButton && name.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = shown((Container) k, type, name);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void onEdt(Runnable r) throws Exception {
        // Blocks until the runnable has finished. If a click opens a modal dialog, the call does
        // not return until that dialog closes, which is why answer is started before such a click.
        SwingUtilities.invokeAndWait(r);
    }

    void click(String button) throws Exception {
        final AbstractButton b = shown(wizard.getContentPane(), AbstractButton.class, button);
        assertNotNull(button, b);
        onEdt(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /**
     * A text field gets the text and a combo box the selected item. Any other component is clicked
     * and the value ignored, which is why checkboxes are set with null.
     */
    void set(final String field, final Object value) throws Exception {
        final Component c = shown(wizard.getContentPane(), Component.class, field);
        assertNotNull(field, c);
        onEdt(new Runnable() {
            public void run() {
                if (c instanceof JTextField) ((JTextField) c).setText((String) value);
                else if (c instanceof JComboBox) ((JComboBox) c).setSelectedItem(value);
                else ((AbstractButton) c).doClick();
            }
        });
    }

    /** Clicks the button of the next question dialog shown. */
    static void answer(final String button) {
        // Polls up to 400 times at 50 ms, about 20 seconds, for a showing JDialog that contains a
        // JOptionPane. It then clicks the named button and stops; if no dialog appears in time, it
        // ends without doing anything.
        Thread t = new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 400; i++) {
                        for (Window w : Window.getWindows())
                            if (w.isShowing() && w instanceof javax.swing.JDialog
                                    && shown((Container) w, JOptionPane.class, null) != null) {
                                final AbstractButton b = shown((Container) w, AbstractButton.class, button);
                                // invokeLater does not block, so the polling thread finishes while
                                // the event thread closes the dialog.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        b.doClick();
                                    }
                                });
                                return;
                            }
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        // A daemon thread, so a poller still waiting does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    void launch(final Class type) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Launched on the event thread; waitFor then returns the wizard window of the
                // requested type.
                WizardFactory.launchWizard(type, null);
            }
        });
        wizard = (AbstractWizard) EditorFixture.waitFor(type);
    }

    static File folder(String name) {
        // src/META-INF is created in advance because the bean wizards expect it in the project
        // folder.
        File f = new File(home, name);
        new File(f, "src/META-INF").mkdirs();
        return f;
    }

    /** Pages 1 to 3 of the bean wizards; the folder already holds a project (build.xml, src/META-INF). */
    void nameBean(File project, String pkg, String bean) throws Exception {
        // build.xml together with src/META-INF makes the folder hold a project.
        new File(project, "build.xml").createNewFile();
        click("Next >>");
        set("ProjectFolder", project.getPath());
        set("PackageName", pkg);
        // The answer thread starts before the click, because the click blocks inside invokeAndWait
        // until the question dialog it opens is answered.
        answer("Yes");
        click("Next >>");
        set("BeanName", bean);
        click("Next >>");
    }

    static String read(File f) throws Exception {
        // Generated files are read as UTF-8.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    static void assertCompiles(File src) throws Exception {
        // Compiles every .java file directly in src against the test JVM's class path, which holds
        // the EJB and JMS APIs, into a fresh folder. Null streams mean the compiler uses
        // System.in, out and err, and a result of 0 means success.
        List<String> args = new ArrayList<String>();
        args.add("-d");
        args.add(Files.createTempDirectory("classes").toString());
        args.add("-cp");
        args.add(System.getProperty("java.class.path"));
        for (File f : src.listFiles())
            if (f.getName().endsWith(".java")) args.add(f.getPath());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }

    @Test
    public void sessionBeanWizardWritesStatefulBeanInterfacesAndDescriptor() throws Exception {
        // Exactly four wizard classes are registered, and each has an icon.
        assertEquals(4, WizardFactory.getWizardClasses().size());
        assertNotNull(WizardFactory.getIcon(SessionBeanWizard.class));
        File project = folder("shop");
        launch(SessionBeanWizard.class);
        nameBean(project, "shop", "Cart");
        set("LocalRemoteInterface", "shop.CartLocal");
        set("LocalHomeInterface", "shop.CartLocalHome");
        click("Next >>");
        set("SessionType", "Stateful");
        click("Next >>");
        set("TransactionType", "Container");
        set("SessionSynchronization", null);
        click("Next >>");
        click("Finish");

        File src = new File(project, "src/shop");
        assertTrue(read(new File(src, "CartEJB.java")).contains("implements SessionBean, SessionSynchronization"));
        assertTrue(read(new File(src, "CartLocalHome.java")).contains("shop.CartLocal create()"));
        // Exactly five files end up in the package folder, and assertCompiles then builds all of
        // them together.
        assertEquals(5, src.list().length);
        assertCompiles(src);
        String dd = read(new File(project, "src/META-INF/ejb-jar.xml"));
        // The session wizard writes a 1.1 descriptor, whereas the message-driven test below
        // expects 2.0.
        assertTrue(dd.contains("Enterprise JavaBeans 1.1"));
        assertTrue(dd.contains("<ejb-class>shop.CartEJB</ejb-class>"));
        assertTrue(dd.contains("<session-type>Stateful</session-type>"));
        assertTrue(dd.contains("<transaction-type>Container</transaction-type>"));
    }

    @Test
    public void entityBeanWizardWritesBmpBeanWithCompoundKeyClass() throws Exception {
        File project = folder("bank");
        launch(EntityBeanWizard.class);
        nameBean(project, "bank", "Account");
        click("Next >>");
        set("PersistenceType", "Bean");
        click("Next >>");
        set("CompoundKey", null);
        click("Next >>");
        click("Finish");

        File src = new File(project, "src/bank");
        assertTrue(read(new File(src, "AccountEJB.java")).contains("ejbFindByPrimaryKey(bank.AccountPK key)"));
        assertTrue(new File(src, "AccountPK.java").exists());
        assertCompiles(src);
        String dd = read(new File(project, "src/META-INF/ejb-jar.xml"));
        assertTrue(dd.contains("<persistence-type>Bean</persistence-type>"));
        assertTrue(dd.contains("<prim-key-class>bank.AccountPK</prim-key-class>"));
    }

    @Test
    public void messageDrivenBeanWizardWritesBeanIntoNewEjb20Descriptor() throws Exception {
        File project = folder("jms");
        launch(MDBWizard.class);
        nameBean(project, "jms", "Orders");
        // Two pages are passed over with their default values.
        click("Next >>");
        click("Next >>");
        set("DestinationType", "javax.jms.Topic");
        set("Durability", "NonDurable");
        click("Next >>");
        click("Finish");

        File src = new File(project, "src/jms");
        assertTrue(read(new File(src, "OrdersMDB.java")).contains("implements MessageDrivenBean, MessageListener"));
        assertEquals(1, src.list().length);
        assertCompiles(src);
        String dd = read(new File(project, "src/META-INF/ejb-jar.xml"));
        assertTrue(dd.contains("Enterprise JavaBeans 2.0"));
        // All whitespace is stripped, so the comparison does not depend on how the descriptor is
        // indented.
        assertTrue(dd.replaceAll("\\s", "").contains("<message-driven><description/><display-name>Orders</display-name>"
                + "<ejb-name>Orders</ejb-name><ejb-class>jms.OrdersMDB</ejb-class><transaction-type>Bean</transaction-type>"
                + "<message-driven-destination><destination-type>javax.jms.Topic</destination-type>"
                + "<subscription-durability>NonDurable</subscription-durability>"));
    }

    /**
     * Waits up to 600 times 50 ms, 30 seconds, for the file to appear and fails if it does not. It
     * then waits up to another 30 seconds for threads named with the ant_ prefix to end, returning
     * without failure when that time runs out.
     */
    static void waitUntil(File f) throws Exception {
        for (int i = 0; i < 600 && !f.exists(); i++) Thread.sleep(50);
        assertTrue(f.getPath(), f.exists());
        for (int i = 0; i < 600; i++) {
            boolean running = false;
            for (Thread t : Thread.getAllStackTraces().keySet())
                running |= t.getName().startsWith("ant_");
            if (!running) return;
            Thread.sleep(50);
        }
    }

    /**
     * Parent folders are created first; FileWriter uses the platform's default charset.
     */
    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    @Test
    public void ejbProjectWizardLaysOutCompilesAndDescribesTheProject() throws Exception {
        File project = new File(home, "Bank");
        onEdt(new Runnable() {
            public void run() {
                // Run Demo opens the EJB project wizard, which waitFor then returns.
                new RunDemoActionHandler().handleAction(null, null);
            }
        });
        wizard = EditorFixture.waitFor(EJBProjectWizard.class);
        click("Next >>");
        set("ProjectName", "Bank");
        click("Next >>");
        set("ProjectFolder", project.getPath());
        // The question raised by the next click is answered from the background thread.
        answer("Yes");
        click("Next >>");
        // make.bat shows that the project layout has been written, and waitUntil also lets the
        // build threads finish before the files are checked.
        waitUntil(new File(project, "make.bat"));
        assertTrue(read(new File(project, "build.properties")).contains("ProjectName=Bank"));
        // The EJB API jar copied from product/lib appears in the project's lib folder under the
        // same name.
        assertTrue(new File(project, "lib/" + new File(SessionBean.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getName()).exists());
        assertTrue(read(new File(project, "src/META-INF/ejb-jar.xml")).contains("<enterprise-beans>"));
        assertTrue(new File(project, "src/META-INF/MANIFEST.MF").exists());
        click("Next >>");

        // The sources a user copies into src on page 5.
        write(new File(project, "src/bank/Teller.java"), "package bank;\npublic interface Teller extends javax.ejb.EJBObject {}\n");
        write(new File(project, "src/bank/TellerHome.java"), "package bank;\npublic interface TellerHome extends javax.ejb.EJBHome {\n"
                + "    Teller create() throws javax.ejb.CreateException, java.rmi.RemoteException;\n}\n");
        write(new File(project, "src/bank/TellerEJB.java"), "package bank;\npublic class TellerEJB implements javax.ejb.SessionBean {\n"
                + "    public void ejbCreate() {}\n    public void ejbRemove() {}\n    public void ejbActivate() {}\n"
                + "    public void ejbPassivate() {}\n    public void setSessionContext(javax.ejb.SessionContext c) {}\n}\n");
        click("Next >>");
        assertTrue(read(new File(project, "src/META-INF/radpak-project-options.xml")).contains("/Bank/build</classes-location>"));
        // The compiled bean class in build shows that the sources written above were compiled into
        // the classes location recorded in the project options.
        waitUntil(new File(project, "build/bank/TellerEJB.class"));

        click("Next >>");
        // Waits up to about 20 seconds for the page's table to get rows before moving on.
        for (int i = 0; i < 400; i++) {
            JTable found = shown(wizard.getContentPane(), JTable.class, null);
            if (found != null && found.getRowCount() > 0) break;
            Thread.sleep(50);
        }
        click("Next >>");
        assertTrue(read(new File(project, "src/META-INF/ejb-jar.xml")).contains("<ejb-class>bank.TellerEJB</ejb-class>"));

        click("Finish");
        // Finish leaves a BrowserInternalFrame open on the main frame's desktop.
        boolean browser = false;
        for (JInternalFrame f : Launcher.getMainFrame().getDesktop().getAllFrames())
            browser |= f instanceof BrowserInternalFrame;
        assertTrue(browser);
    }
}
