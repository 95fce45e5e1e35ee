/*
 * Tests the command-line generator from end to end. setUp compiles a few EJB interfaces and beans,
 * a helper class and a client into one shared classes folder, then packs the helper into
 * lib/util.jar. Each test builds a module folder or archive from those classes with module, write
 * and zip. run starts Main in a separate JVM inside the temp folder and returns its exit code and
 * combined output, which the tests check together with the archives the generator leaves behind.
 * All tests share the temp folder and the compiled classes, so each test uses its own module
 * folder name.
 */
package com.hp.mwlabs.tools.pacmanjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/** The command-line generator as a user runs it: a Java process per run, its exit code and output. */
public class MainTest {
    /**
     * The EJB 1.1 doctype that heads HELLO_DD; the CMP entity test uses the 2.0 one below because
     * its bean has local interfaces and cmp-version 2.x.
     */
    private static final String EJB11 = "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN\" \"http://java.sun.com/j2ee/dtds/ejb-jar_1_1.dtd\">";
    private static final String EJB20 = "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">";
    /**
     * A minimal stateless session descriptor for the hello classes. The invalid-descriptor test
     * removes its session-type element to break validation, and the split test breaks its doctype
     * across two lines.
     */
    private static final String HELLO_DD = EJB11 + "<ejb-jar><enterprise-beans><session><ejb-name>Hello</ejb-name>"
            + "<home>hello.HelloHome</home><remote>hello.Hello</remote><ejb-class>hello.HelloBean</ejb-class>"
            + "<session-type>Stateless</session-type><transaction-type>Container</transaction-type>"
            + "</session></enterprise-beans></ejb-jar>";
    /**
     * The shared temp folder. It is the working directory and user.home of every child process and
     * the parent of every module folder.
     */
    private static File tmp;
    /**
     * The output of the single compile in setUp; module and zip copy class files from here.
     */
    private static File classes;
    /**
     * Holds only util.Greeter, which HelloBean calls but which no hello module contains, so runs
     * over those modules pass this jar with -classpath.
     */
    private static File utilJar;

    @BeforeClass
    public static void setUp() throws Exception {
        tmp = Files.createTempDirectory("generator").toFile();
        File src = new File(tmp, "src");
        // Greeter lives outside the hello package, so a module that copies only hello/ lacks it.
        write(src, "util/Greeter.java", "package util; public class Greeter { public static String greet(String n) { return \"Hello \" + n; } }");
        write(src, "hello/Hello.java", "package hello; public interface Hello extends javax.ejb.EJBObject { String greet(String n) throws java.rmi.RemoteException; }");
        write(src, "hello/HelloHome.java", "package hello; public interface HelloHome extends javax.ejb.EJBHome { Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException; }");
        write(src, "hello/HelloBean.java", "package hello; public class HelloBean implements javax.ejb.SessionBean {"
                + " public String greet(String n) { return util.Greeter.greet(n); } public void ejbCreate() {}"
                + " public void ejbActivate() {} public void ejbPassivate() {} public void ejbRemove() {}"
                + " public void setSessionContext(javax.ejb.SessionContext c) {} }");
        write(src, "shop/ItemLocal.java", "package shop; public interface ItemLocal extends javax.ejb.EJBLocalObject { String getName(); }");
        write(src, "shop/ItemLocalHome.java", "package shop; public interface ItemLocalHome extends javax.ejb.EJBLocalHome {"
                + " ItemLocal create(String id) throws javax.ejb.CreateException; ItemLocal findByPrimaryKey(String id) throws javax.ejb.FinderException; }");
        // An abstract CMP 2.x entity bean with abstract accessors for its id and name fields; the
        // CMP test expects a concrete ItemBean_Wdi_Cmp class to be generated for it.
        write(src, "shop/ItemBean.java", "package shop; public abstract class ItemBean implements javax.ejb.EntityBean {"
                + " public abstract String getId(); public abstract void setId(String id); public abstract String getName();"
                + " public abstract void setName(String n); public String ejbCreate(String id) { setId(id); return null; }"
                + " public void ejbPostCreate(String id) {} public void setEntityContext(javax.ejb.EntityContext c) {}"
                + " public void unsetEntityContext() {} public void ejbActivate() {} public void ejbPassivate() {}"
                + " public void ejbLoad() {} public void ejbStore() {} public void ejbRemove() {} }");
        write(src, "client/ShopClient.java", "package client; public class ShopClient { public static void main(String[] a) {} }");
        classes = new File(tmp, "classes");
        classes.mkdirs();
        // The test's own class path supplies the javax.ejb types that the sources extend.
        List<String> args = new ArrayList<String>(Arrays.asList("-d", classes.getPath(), "-cp", System.getProperty("java.class.path")));
        for (String f : new String[] {"util/Greeter", "hello/Hello", "hello/HelloHome", "hello/HelloBean", "shop/ItemLocal",
                "shop/ItemLocalHome", "shop/ItemBean", "client/ShopClient"}) {
            args.add(new File(src, f + ".java").getPath());
        }
        // The system compiler returns 0 on success; a failure here fails every test, since all
        // modules copy these classes.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        utilJar = new File(tmp, "lib/util.jar");
        // A null dir makes zip read from classes, so the entry util/Greeter.class keeps its
        // package path.
        zip(utilJar, null, "util/Greeter.class");
    }

    @Test
    public void usageListsTheSchemaOptions() throws Exception {
        // Both an empty argument list and -help must print the same usage text and exit with 0.
        for (String[] args : new String[][] {{}, {"-help"}}) {
            Run run = run(args);
            assertEquals(0, run.exit);
            assertTrue(run.out, run.out.startsWith("Usage: hpejbc [options] <codebase>"));
            assertTrue(run.out, run.out.contains("    -classpath <path>"));
            assertTrue(run.out, run.out.contains("    -target [hpas | tes]"));
            assertTrue(run.out, run.out.contains("    -outputfile <file>"));
            assertTrue(run.out, run.out.contains("    -keepgenerated\n      Keep the generated sources."));
            assertFalse(run.out, run.out.contains("-ear"));
        }
    }

    @Test
    public void refusedOptionsAndCodebaseExitWithOne() throws Exception {
        File dir = module("refused", "META-INF/ejb-jar.xml", HELLO_DD, "hello/");
        // Each row holds the expected message fragment, then the arguments. The last row names a
        // codebase folder that is never created, and the output-file row names a folder that does
        // not exist.
        String[][] cases = {
            {"Unknown option: -bogus", "-bogus", dir.getPath()},
            {"does not take the value jboss", "-target", "jboss", dir.getPath()},
            {"must be a file name in an existing folder", "-outputfile", "/nonexistent/out.jar", dir.getPath()},
            {"is not supported", "-targetvm", "1.3", dir.getPath()},
            {"must have the form publicId=systemId", "-dtd", "nodtd", dir.getPath()},
            {"does not exist", new File(tmp, "missing").getPath()},
        };
        for (String[] c : cases) {
            // The row without its first element is the argument list.
            Run run = run(Arrays.copyOfRange(c, 1, c.length));
            assertEquals(run.out, 1, run.exit);
            assertTrue(run.out, run.out.contains(c[0]));
        }
    }

    @Test
    public void ejb11SessionFolderWithRelativePathsGivesJarWithStubsClassPathAndVendorDescriptor() throws Exception {
        // The folder tmp/ejb11 is passed by its relative name below, which resolves because run
        // starts the process in tmp.
        module("ejb11", "META-INF/ejb-jar.xml", HELLO_DD, "hello/");
        // This runtime descriptor sits in the -descriptordir folder, and its base name matches the
        // output jar's; its JNDI name must reappear in META-INF/hp-ejb-jar.xml.
        write(tmp, "in/meta/hello-ejb.runtime.xml", "<j2ee-ri-specific-information><enterprise-beans><ejb><ejb-name>Hello</ejb-name>"
                + "<jndi-name>HelloHome</jndi-name></ejb></enterprise-beans></j2ee-ri-specific-information>");
        // The output folder must exist beforehand, since an -outputfile in a missing folder is
        // refused with exit 1.
        new File(tmp, "out").mkdirs();
        Run run = run("-classpath", "lib/util.jar", "-descriptordir", "in/meta", "-outputfile", "out/hello-ejb.jar", "ejb11");
        assertEquals(run.out, 0, run.exit);
        assertTrue(run.out, run.out.contains("GENERATION SUCCESSFUL"));
        JarFile jar = new JarFile(new File(tmp, "out/hello-ejb.jar"));
        for (String e : new String[] {"META-INF/ejb-jar.xml", "hello/HelloBean.class", "hello/_Hello_Stub.class",
                "hello/_HelloHome_Tie.class", "hello/_Hello_Servant.class"}) {
            assertNotNull(e, jar.getEntry(e));
        }
        // The -classpath entry was given relative to tmp, and the jar lies in tmp/out, so
        // Class-Path must hold it relative to the jar's own folder: ../lib/util.jar.
        assertEquals("../lib/util.jar", jar.getManifest().getMainAttributes().getValue("Class-Path").trim());
        assertTrue(read(jar, "META-INF/hp-ejb-jar.xml").contains("<jndi-name>HelloHome</jndi-name>"));
        jar.close();
    }

    @Test
    public void ejb20CmpEntityJarIsRebuiltInPlaceWithConcreteClass() throws Exception {
        File dir = module("ejb20", "META-INF/ejb-jar.xml", EJB20 + "<ejb-jar><enterprise-beans><entity><ejb-name>Item</ejb-name>"
                + "<local-home>shop.ItemLocalHome</local-home><local>shop.ItemLocal</local><ejb-class>shop.ItemBean</ejb-class>"
                + "<persistence-type>Container</persistence-type><prim-key-class>java.lang.String</prim-key-class>"
                + "<reentrant>False</reentrant><cmp-version>2.x</cmp-version><cmp-field><field-name>id</field-name></cmp-field>"
                + "<cmp-field><field-name>name</field-name></cmp-field><primkey-field>id</primkey-field>"
                + "</entity></enterprise-beans></ejb-jar>", "shop/");
        File jarFile = new File(tmp, "shop-ejb.jar");
        // The archive holds the descriptor and the three shop classes copied into the ejb20
        // folder. No -outputfile is given, and the checks reopen the same path, so the generator
        // must rewrite the codebase jar in place.
        zip(jarFile, dir, "META-INF/ejb-jar.xml", "shop/ItemBean.class", "shop/ItemLocal.class", "shop/ItemLocalHome.class");
        Run run = run("-wdi", "-defaultifc", "local", jarFile.getPath());
        assertEquals(run.out, 0, run.exit);
        JarFile jar = new JarFile(jarFile);
        assertNotNull(jar.getEntry("shop/ItemBean_Wdi_Cmp.class"));
        assertTrue(read(jar, "META-INF/cmp.xml").contains("name=\"Item\""));
        jar.close();
    }

    @Test
    public void invalidDescriptorIsRefusedWithItsLine() throws Exception {
        File dir = module("invalid", "META-INF/ejb-jar.xml", HELLO_DD.replace("<session-type>Stateless</session-type>", ""), "hello/");
        File out = new File(tmp, "invalid.jar");
        Run run = run("-outputfile", out.getPath(), dir.getPath());
        assertEquals(run.out, 1, run.exit);
        assertTrue(run.out, run.out.contains("The deployment descriptor is not valid (line 2"));
        // A refused descriptor must leave no output file.
        assertFalse(out.exists());
    }

    @Test
    public void publicIdOnTheLineAfterPublicIsRead() throws Exception {
        // Puts the public identifier on the line after PUBLIC, so the doctype must still be
        // recognised when it spans two lines.
        File dir = module("split", "META-INF/ejb-jar.xml", HELLO_DD.replace("PUBLIC ", "PUBLIC\n  "), "hello/");
        Run run = run("-classpath", "lib/util.jar", "-outputfile", "split.jar", dir.getPath());
        // The check below expects the bare name split.jar to land in the codebase folder, whereas
        // the ejb11 test finds out/hello-ejb.jar under tmp.
        assertEquals(run.out, 0, run.exit);
        assertTrue(new File(dir, "split.jar").isFile());
    }

    @Test
    public void warGetsCompiledPagesAndPortedDescriptor() throws Exception {
        // A null pkg means the web module has no compiled classes.
        File dir = module("web", "WEB-INF/web.xml", "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""
                + " \"http://java.sun.com/dtd/web-app_2_3.dtd\"><web-app><display-name>Shop</display-name></web-app>", null);
        // The scriptlet declares who and the expression prints it. With -keepgenerated the
        // generated index_jsp.java stays in the war, where it must contain out.print(who).
        write(dir, "index.jsp", "<html><% String who = \"you\"; %>Hello <%= who %></html>");
        // The runtime descriptor's context root must be carried into WEB-INF/hp-web.xml of the
        // rebuilt war.
        write(dir, "WEB-INF/shop-web.runtime.xml", "<j2ee-ri-specific-information><web><context-root>shop</context-root></web></j2ee-ri-specific-information>");
        File war = new File(tmp, "shop-web.war");
        zip(war, dir, "WEB-INF/web.xml", "WEB-INF/shop-web.runtime.xml", "index.jsp");
        Run run = run("-jspcompiler", "-keepgenerated", war.getPath());
        assertEquals(run.out, 0, run.exit);
        JarFile jar = new JarFile(war);
        assertTrue(read(jar, "index_jsp.java").contains("out.print(who);"));
        assertTrue(read(jar, "WEB-INF/hp-web.xml").contains("<context-root>shop</context-root>"));
        jar.close();
    }

    @Test
    public void earRunsTheGeneratorOverItsModules() throws Exception {
        File ejb = module("ear-ejb", "META-INF/ejb-jar.xml", HELLO_DD, "hello/");
        File client = module("ear-client", "META-INF/application-client.xml", "<!DOCTYPE application-client PUBLIC"
                + " \"-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN\" \"http://java.sun.com/dtd/application-client_1_3.dtd\">"
                + "<application-client><display-name>Client</display-name></application-client>", "client/");
        // Maps the client's ejb/Hello reference to HelloHome; the rebuilt client jar must carry
        // that JNDI name into hp-application-client.xml.
        write(client, "META-INF/shop-client.runtime.xml", "<j2ee-ri-specific-information><app-client><ejb-ref>"
                + "<ejb-ref-name>ejb/Hello</ejb-ref-name><jndi-name>HelloHome</jndi-name></ejb-ref></app-client></j2ee-ri-specific-information>");
        File app = new File(tmp, "app");
        // application.xml names both modules by the jar file names that the zip calls below create
        // beside it.
        write(app, "META-INF/application.xml", "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
                + " \"http://java.sun.com/dtd/application_1_3.dtd\"><application><display-name>Shop</display-name>"
                + "<module><ejb>hello-ejb.jar</ejb></module><module><java>shop-client.jar</java></module></application>");
        zip(new File(app, "hello-ejb.jar"), ejb, "META-INF/ejb-jar.xml", "hello/Hello.class", "hello/HelloHome.class", "hello/HelloBean.class");
        zip(new File(app, "shop-client.jar"), client, "META-INF/application-client.xml", "META-INF/shop-client.runtime.xml", "client/ShopClient.class");
        Run run = run("-classpath", utilJar.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
                "-failonerror", "-outputfile", "shop.ear", app.getPath());
        assertEquals(run.out, 0, run.exit);
        // JarFile cannot open a jar nested in another, so each module is first copied out of the
        // ear into its own file.
        File module = new File(tmp, "unpacked-ejb.jar");
        JarFile ear = new JarFile(new File(app, "shop.ear"));
        Files.copy(ear.getInputStream(ear.getEntry("hello-ejb.jar")), module.toPath());
        Files.copy(ear.getInputStream(ear.getEntry("shop-client.jar")), new File(tmp, "unpacked-client.jar").toPath());
        ear.close();
        JarFile jar = new JarFile(module);
        assertNotNull(jar.getEntry("hello/_Hello_Stub.class"));
        jar.close();
        jar = new JarFile(new File(tmp, "unpacked-client.jar"));
        assertTrue(read(jar, "META-INF/hp-application-client.xml").contains("<jndi-name>HelloHome</jndi-name>"));
        jar.close();
    }

    @Test
    public void rarOnlyLogs() throws Exception {
        // A connector module with no classes. The generator only logs for it, so no out.rar may
        // appear even though -outputfile is given.
        File dir = module("rar", "META-INF/ra.xml", "<connector/>", null);
        Run run = run("-outputfile", "out.rar", dir.getPath());
        assertEquals(run.out, 0, run.exit);
        assertTrue(run.out, run.out.contains("nothing was built"));
        assertFalse(new File(dir, "out.rar").exists());
    }

    /** A folder holding a descriptor and the compiled classes under the given package folder. */
    private static File module(String name, String ddPath, String dd, String pkg) throws Exception {
        File dir = new File(tmp, name);
        write(dir, ddPath, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + dd);
        // pkg must end with a slash, since it is joined to file names by plain concatenation
        // below; null copies no classes.
        if (pkg != null) {
            new File(dir, pkg).mkdirs();
            // Copies only the files directly in the package folder. Files.copy throws if a target
            // already exists, so each module name can be used only once per run.
            for (File f : new File(classes, pkg).listFiles()) {
                Files.copy(f.toPath(), new File(dir, pkg + f.getName()).toPath());
            }
        }
        return dir;
    }

    private static File write(File dir, String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static void zip(File zipFile, File dir, String... entries) throws Exception {
        zipFile.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        for (String e : entries) {
            // Entry names are stored as given and are read relative to dir, or to classes when dir
            // is null.
            out.putNextEntry(new ZipEntry(e));
            out.write(Files.readAllBytes(new File(dir == null ? classes : dir, e).toPath()));
        }
        out.close();
    }

    private static String read(JarFile jar, String entry) throws Exception {
        ZipEntry e = jar.getEntry(entry);
        assertNotNull(entry, e);
        return new String(readAll(jar.getInputStream(e)), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // read returns -1 at the end of the stream; it returns 0 only for an empty buffer, which
        // this 8192-byte buffer never is.
        for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }

    /**
     * The result of one child process: its exit code and its combined standard output and error
     * text.
     */
    static class Run {
        int exit;
        String out;
    }

    private static Run run(String... args) throws Exception {
        // The child uses the test's own JVM and class path, so Main and its libraries are found.
        // user.home points at tmp, so anything the child reads or writes under the home folder
        // stays inside tmp.
        List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + tmp, "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // redirectErrorStream merges stderr into stdout, so error messages end up in run.out. tmp
        // as the working directory is what relative arguments resolve against.
        Process p = new ProcessBuilder(cmd).directory(tmp).redirectErrorStream(true).start();
        Run run = new Run();
        // The output is read to its end before waitFor, so the child never blocks on a full pipe.
        run.out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        run.exit = p.waitFor();
        return run;
    }
}
