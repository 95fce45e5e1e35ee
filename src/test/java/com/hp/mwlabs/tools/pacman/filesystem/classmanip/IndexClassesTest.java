/*
 * Indexes the classes found under tfap: URLs and checks what the class-file reader extracts from
 * them. index runs FindClassesThread on the calling thread with a progress listener that ignores
 * every call, so the RootClassArrayList is complete when it returns. Inputs are a class file
 * copied from the test classpath and sources compiled on the fly by the system compiler: one with
 * a lambda, string joining and a nested class, one with a dependency cycle, and one with a very
 * large constant pool. One test also copies from the class index popup menu and pastes into an
 * empty folder.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.docbeans.jardiff.JarDiffBean;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree.PasteActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexClassesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Calling run instead of start keeps the search on this thread, so no waiting or joining is
     * needed.
     */
    static RootClassArrayList index(CommonDir dir) {
        RootClassArrayList classes = new RootClassArrayList(dir);
        new FindClassesThread(dir, false, classes, new ClassProgressListener() {
            public void setMaxValue(int maxValue) {}
            public void updateProgress(int prog) {}
            public void searchComplete() {}
        }).run();
        return classes;
    }

    @Test
    public void indexesTheClassesOfAnArchive() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File app = new File(tmp.getRoot(), "app.jar");
        // classEntry supplies the entry name and bytes of JarDiffBean's class file, which makes a
        // one-class archive.
        ArchiveFixture.jar(app, ArchiveFixture.classEntry(JarDiffBean.class));
        CommonDir dir = (CommonDir) new URL(ArchiveFixture.tfap(app)).getContent();
        RootClassArrayList classes = index(dir);

        assertEquals(1, classes.size());
        ClassFile cf = (ClassFile) classes.get(0);
        assertEquals(JarDiffBean.class.getName(), cf.getClassName());
        assertEquals("javax.swing.JPanel", cf.getSuper().toString());
        assertTrue(cf.getMethods().toString().indexOf("restoreSelected") >= 0);
        assertEquals(1, cf.getConstructors().size());
        assertNotNull(cf.getInnerClass());
        assertTrue(cf.getDependencies().toString().indexOf("java.util.zip.CRC32") >= 0);
    }

    /** Classes compiled by the running JDK: a lambda, string joining with + and an inner class. */
    @Test
    public void jdkClassesAreIndexedAndCopyThenPasteTakesTheirInnerClass() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File classes = tmp.newFolder("classes");
        File src = new File(tmp.getRoot(), "Item.java");
        Files.write(src.toPath(), ("package shop; public class Item extends Base implements Priced {"
                + " public static class Tax { double rate = 0.2; } Tax tax = new Tax();"
                + " public double price() { return 10 * (1 + tax.rate); }"
                + " public String describe() { java.util.function.Supplier<String> s ="
                + " () -> Helper.label(name + \": \" + price()); return s.get(); } }"
                + " class Base { String name = \"base\"; } interface Priced { double price(); }"
                + " class Helper { static String label(String s) { return \"[\" + s + \"]\"; } }").getBytes());
        // No --release option is given, so the class files use the running JDK's own format.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));
        RootClassArrayList index = index((CommonDir) new URL(ArchiveFixture.tfap(classes)).getContent());
        // The nested class Tax is indexed as its own entry, shop.Item$Tax, next to the top-level
        // classes.
        assertEquals("[shop.Base, shop.Helper, shop.Item, shop.Item$Tax, shop.Priced]", index.toString());
        ClassFile item = (ClassFile) index.find("shop.Item");
        // MethodHandles$Lookup is listed because the lambda makes the compiler record it in Item's
        // inner class table.
        assertEquals("shop.Item$Tax, java.lang.invoke.MethodHandles$Lookup", item.getInnerClass().toString());

        ((JMenuItem) PopupMenuFactory.getPopupMenu("ClassIndex", item, null).getComponent(0)).doClick();
        File out = tmp.newFolder("out");
        CommonDir target = (CommonDir) new URL(ArchiveFixture.tfap(out)).getContent();
        // The first item of the ClassIndex popup for Item was clicked above; pasting into out must
        // write Item, its nested Tax, and Base, Priced and Helper, which Item refers to.
        new PasteActionHandler().handleAction(target, null);

        assertEquals("[Base.class, Helper.class, Item$Tax.class, Item.class, Priced.class]",
                new TreeSet<String>(Arrays.asList(new File(out, "shop").list())).toString());
    }

    /** "Classes that depend on": B reaches T only through A, which refers back to B. */
    @Test
    public void classesThatDependOnFollowACycle() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File classes = tmp.newFolder("classes");
        File src = new File(tmp.getRoot(), "A.java");
        Files.write(src.toPath(), ("package p; public class A { Object b() { return new B(); }"
                + " Object t() { return new T(); } } class B { Object a() { return new A(); } } class T { }").getBytes());
        // One source yields three classes: A refers to B and T, and B refers back to A.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", classes.getPath(), src.getPath()));
        RootClassArrayList index = index((CommonDir) new URL(ArchiveFixture.tfap(classes)).getContent());

        // A depends on T directly and B depends on it through A; the search must end despite the A
        // to B to A cycle, and T itself is part of the result.
        assertEquals("[p.A, p.B, p.T]", ClassUtils.findDependsOn("p.T", index).toString());
    }

    /** A generated class whose constant pool holds more than 32767 entries. */
    @Test
    public void classWithALargeConstantPoolIsIndexed() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File classes = tmp.newFolder("classes");
        StringBuilder src = new StringBuilder("package big; public class Table {");
        // Each constant field adds its name, a String entry and that string's text to the constant
        // pool, about 3 entries per field, so 11000 fields give roughly 33000 entries, more than
        // 32767.
        for (int i = 0; i < 11000; i++) src.append(" public static final String k" + i + " = \"v" + i + "\";");
        File file = new File(tmp.getRoot(), "Table.java");
        Files.write(file.toPath(), src.append(" }").toString().getBytes());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", classes.getPath(), file.getPath()));
        RootClassArrayList index = index((CommonDir) new URL(ArchiveFixture.tfap(classes)).getContent());

        assertEquals("[big.Table]", index.toString());
        // Every one of the 11000 fields must come through the indexing.
        assertEquals(11000, ((ClassFile) index.get(0)).getFields().size());
    }
}
