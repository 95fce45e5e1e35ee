/*
 * Compiles A, which refers to B, then stores A.class alone in app.jar and B.class alone in
 * lib/dep.jar. ClasspathDependencies is given app.jar, the class q.A and a class path that lists
 * dep.jar, and it must report dep.jar as the archive that holds the missing class.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.tools.pacman.filesystem.ArchiveFixture;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClasspathDependenciesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void classPathNamesTheArchiveThatHoldsAMissingClassRelativeToTheJar() throws Exception {
        ArchiveFixture.setUp(tmp.newFolder("home"));
        File src = tmp.newFolder("src");
        FileWriter w = new FileWriter(new File(src, "A.java"));
        w.write("package q; public class A { Object b = new B(); }");
        w.close();
        w = new FileWriter(new File(src, "B.java"));
        w.write("package q; public class B { }");
        w.close();
        File classes = tmp.newFolder("classes");
        // The compiler's return code is not checked here, so a failed compile shows up later when
        // the class files are read.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d",
                classes.getPath(), new File(src, "A.java").getPath(), new File(src, "B.java").getPath());
        File app = new File(tmp.getRoot(), "app.jar");
        ArchiveFixture.jar(app, "q/A.class", Files.readAllBytes(new File(classes, "q/A.class").toPath()));
        File lib = new File(tmp.newFolder("lib"), "dep.jar");
        ArchiveFixture.jar(lib, "q/B.class", Files.readAllBytes(new File(classes, "q/B.class").toPath()));

        ArrayList cp = new ArrayList();
        cp.add(lib.getPath());
        // cp is a raw list of path strings, and the search starts from q.A inside app.jar.
        ClasspathDependencies deps = new ClasspathDependencies(app.getPath(), "q.A", cp);
        // app.jar and the lib folder both sit in the temporary root, so dep.jar's path relative to
        // the jar's folder is lib/dep.jar.
        assertTrue(deps.getPaths().toString(), deps.getPaths().contains("lib/dep.jar"));
    }
}
