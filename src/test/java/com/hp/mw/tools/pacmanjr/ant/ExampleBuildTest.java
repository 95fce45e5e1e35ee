/*
 * Runs targets of the example build file in process through Ant's Project API and checks the files
 * they leave in a shared temporary build directory. setUp runs once for the class: it sets the URL
 * handler package and user.home. It also makes a product home holding a copy of bin/hpejbc and a
 * jar with no entries, whose Class-Path lists every entry of this JVM's class path. run configures
 * a fresh Project per target with the basedir, build and product home properties, while two tests
 * drive the Xslt and Gnippam tasks directly.
 */
package com.hp.mw.tools.pacmanjr.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.util.DOMManager;
import com.hp.mwlabs.tools.pacmanjr.toplink.BeanMetaDataImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The targets of the README's example build file (examples/generator/build.xml), each run in
 * process on the input made there; j2eec and ejbjar run bin/hpejbc from a product home whose jar
 * carries this JVM's class path.
 */
public class ExampleBuildTest {
    private static File build;
    private static File productHome;

    @BeforeClass
    public static void setUp() throws Exception {
        // java.net.URL looks for protocol handlers in the packages named by this property, so it
        // is set before any URL is built.
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        build = Files.createTempDirectory("example-build").toFile();
        // Pointing user.home at the build directory keeps anything written under the home
        // directory inside the temporary tree.
        System.setProperty("user.home", build.getPath());
        productHome = Files.createTempDirectory("product-home").toFile();
        File script = new File(productHome, "bin/hpejbc");
        script.getParentFile().mkdirs();
        // Relative paths here and in run resolve against the working directory, so the tests
        // expect to start in the project root.
        Files.copy(new File("bin/hpejbc").toPath(), script.toPath());
        script.setExecutable(true);
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        StringBuilder cp = new StringBuilder();
        // File.toURI gives absolute file URIs, with a trailing slash for directories, and
        // Class-Path entries are separated by spaces.
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(new File(e).toURI()).append(' ');
        }
        mf.getMainAttributes().put(Attributes.Name.CLASS_PATH, cp.toString());
        File jar = new File(productHome, "target/pacman-1.0-SNAPSHOT.jar");
        jar.getParentFile().mkdirs();
        // The jar holds only its manifest, and its Class-Path supplies the classes.
        new JarOutputStream(new FileOutputStream(jar), mf).close();
    }

    private static void run(String target) throws Exception {
        Project project = new Project();
        // User properties are set before configureProject so that the build file's own property
        // definitions cannot override them.
        project.setUserProperty("basedir", new File("examples/generator").getAbsolutePath());
        project.setUserProperty("build", build.getPath());
        project.setUserProperty("com.hp.product.home", productHome.getPath());
        // init loads Ant's default task definitions before the build file is parsed.
        project.init();
        ProjectHelper.configureProject(project, new File("examples/generator/build.xml"));
        project.executeTarget(target);
    }

    /**
     * Reads a file under the build directory as UTF-8.
     */
    private static String text(String path) throws Exception {
        return new String(Files.readAllBytes(new File(build, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copyFromClassPathPrependsItsLine() throws Exception {
        run("copyfromclasspath");
        String dtd = text("ejb-jar_2_0.dtd");
        // The file text is the assertion message, so a failure shows what was written.
        assertTrue(dtd, dtd.startsWith("<!-- EJB 2.0 DTD copied from the class path -->\n"));
        assertTrue(dtd, dtd.contains("<!ELEMENT message-driven "));
    }

    @Test
    public void ejbxmlWritesBeansAndCmpXmlThatXsltReadsAsItReadsTheDescriptor() throws Exception {
        run("xslt");
        assertTrue(text("xml/CatalogBean.xml").contains("<home class=\"CatalogHome\" package=\"shop\"/>"));
        assertTrue(new File(build, "xml/ItemBean.xml").exists());
        assertEquals("shop.ItemBean java.lang.String\n", text("beans.txt"));
        assertEquals("Catalog\nItem\n", text("ejb-names.txt"));
    }

    @Test
    public void xsltReadsADocumentThatNamesOnlyASystemId() throws Exception {
        // Uses its own directory and no build file; the document reaches its DTD only through a
        // file URI given as its system id.
        File dir = Files.createTempDirectory("system").toFile();
        File dtd = new File(dir, "shelf.dtd");
        Files.write(dtd.toPath(), "<!ELEMENT shelf (#PCDATA)>".getBytes());
        Files.write(new File(dir, "shelf.xml").toPath(), ("<!DOCTYPE shelf SYSTEM '" + dtd.toURI() + "'><shelf>Alpha</shelf>").getBytes());
        Files.write(new File(dir, "shelf.xsl").toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:output method='text'/><xsl:template match='/'><xsl:value-of select='shelf'/></xsl:template></xsl:stylesheet>").getBytes());
        Xslt task = new Xslt();
        task.setProject(new Project());
        task.setSource(new File(dir, "shelf.xml").getPath());
        task.setXsl(new File(dir, "shelf.xsl").getPath());
        task.setDest(new File(dir, "shelf.txt").getPath());
        task.execute();
        assertEquals("Alpha", new String(Files.readAllBytes(new File(dir, "shelf.txt").toPath())));
    }

    @Test
    public void ejbManifestNamesTheOutsideJar() throws Exception {
        run("ejbmanifest");
        assertTrue(text("MANIFEST.MF"), text("MANIFEST.MF").contains("Class-Path: lib/labels.jar"));
    }

    @Test
    public void portWritesTheVendorDescriptor() throws Exception {
        run("port");
        assertTrue(text("hp-ejb-jar.xml"), text("hp-ejb-jar.xml").contains("<jndi-name>shop/Catalog</jndi-name>"));
    }

    @Test
    public void toplinkCompilesTheConcreteClassItWrote() throws Exception {
        run("toplink");
        assertTrue(text("classes/shop/ItemBean_Wdi_Cmp.java").contains("public java.lang.String getName()"));
        assertTrue(new File(build, "classes/shop/ItemBean_Wdi_Cmp.class").exists());

        // The bean data the task reads: Item has local interfaces only, and Catalog is no entity.
        Document dd = DOMManager.getDocument(new File(build, "classes/META-INF/ejb-jar.xml").toURI().toURL());
        // The loader over the build's classes directory lets BeanMetaDataImpl load the bean
        // classes that the toplink target compiled.
        ClassLoader loader = new URLClassLoader(new URL[] {new File(build, "classes").toURI().toURL()});
        BeanMetaDataImpl item = new BeanMetaDataImpl("Item", dd, loader);
        assertNull(item.getHomeInterfaceClass());
        assertNull(item.getRemoteInterfaceClass());
        assertNull(new BeanMetaDataImpl("Catalog", dd, loader).getBeanName());
    }

    @Test
    public void gnippamCompilesStubsAndMovesTheirSources() throws Exception {
        run("gnippam");
        assertTrue(new File(build, "classes/shop/_Catalog_Stub.class").exists());
        assertTrue(new File(build, "classes/shop/_CatalogHome_Tie.class").exists());
        assertTrue(new File(build, "stubsrc/shop/_Catalog_Servant.java").exists());
        assertFalse(new File(build, "classes/shop/_Catalog_Servant.java").exists());
    }

    @Test
    public void gnippamCompilesTheStubOfAClassInAPackageNamedClassic() throws Exception {
        // Separate directories under build keep this stub run apart from the example's own
        // classes.
        File base = new File(build, "classic-classes");
        File src = new File(base, "shop/classic");
        src.mkdirs();
        Files.write(new File(src, "Greeter.java").toPath(), ("package shop.classic; public interface Greeter"
            + " extends javax.ejb.EJBObject { String greet(String n) throws java.rmi.RemoteException; }").getBytes());
        // run returns 0 on success; without -d, the class file lands beside its source under the
        // directory later given to setBase.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8",
            new File(src, "Greeter.java").getPath()));
        Project project = new Project();
        project.init();
        Gnippam gnippam = new Gnippam();
        gnippam.setProject(project);
        gnippam.setBase(base);
        gnippam.setClassnames("shop.classic.Greeter");
        gnippam.setSourcebase(new File(build, "classic-stubsrc"));
        gnippam.execute();
        // The stub class is written under base, while the servant source goes to the separate
        // source base.
        assertTrue(new File(base, "shop/classic/_Greeter_Stub.class").exists());
        assertTrue(new File(build, "classic-stubsrc/shop/classic/_Greeter_Servant.java").exists());
    }

    @Test
    public void jspCompileWritesTheServletSource() throws Exception {
        run("jspcompile");
        assertTrue(text("web/index_jsp.java").contains("out.print(who);"));
    }

    @Test
    public void j2eecRunsTheGeneratorThroughHpejbc() throws Exception {
        run("j2eec");
        // Each jar is closed after its checks so the file is not held open.
        JarFile jar = new JarFile(new File(build, "deploy/shop-ejb.jar"));
        assertNotNull(jar.getEntry("META-INF/hp-ejb-jar.xml"));
        assertNotNull(jar.getEntry("shop/ItemBean_Wdi_Cmp.class"));
        assertNotNull(jar.getEntry("shop/_Catalog_Stub.class"));
        jar.close();
    }

    @Test
    public void ejbjarWithTheHpasToolAddsTheVendorDescriptorAndRunsHpejbc() throws Exception {
        run("ejbjar");
        JarFile jar = new JarFile(new File(build, "ejbjar/shop.jar"));
        assertNotNull(jar.getEntry("shop/_CatalogHome_Stub.class"));
        assertNotNull(jar.getEntry("META-INF/ejb-jar.xml"));
        assertNotNull(jar.getEntry("META-INF/hp-ejb-jar.xml"));
        jar.close();
        // Only the jar made with the hpas tool is expected, and no generic jar remains.
        assertFalse(new File(build, "ejbjar/shop-generic.jar").exists());
    }
}
