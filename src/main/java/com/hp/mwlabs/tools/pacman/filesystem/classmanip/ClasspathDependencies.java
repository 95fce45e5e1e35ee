package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.common.lang.GenericClassLoader;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.DependencyArrayList;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The ClasspathDependencies class performs dependency resolution for a given
 * jar file.  The jar file and a root class are specified in the constructor,
 * and the resulting classpath contains only the entries that are required,
 * expressed relative to the directory of the jar file.
 */
public class ClasspathDependencies {
   // Registers the protocol handler package used for tfap: URLs
   static {
      // Set when the class loads, so it is in place before getClassLocations builds a tfap URL.
      // The property is JVM-wide and replaces any value set earlier.
      System.setProperty("java.protocol.handler.pkgs",
                         "com.hp.mwlabs.common.net");
   }

   /**
    * Filled as a side effect of getClassLocations during construction. getOrphanClasses returns
    * this live set.
    */
   private HashSet m_orphanClasses = new HashSet();
   private HashSet m_paths = new HashSet();

   /**
    * Finds all dependencies for a given root class inside the given jar file
    * name.
    *
    * @param jarFileName the name of the jar file containing the root class.
    * @param rootClass the fully qualified class name of the root class.
    * @param classPathEntries contains all the entries on the classpath when
    *    doing the lookup.
    */
   public ClasspathDependencies(String jarFileName,
                                String rootClass,
                                ArrayList classPathEntries) throws Exception {
      super();
      // Order matters: this call also fills m_orphanClasses, and only classes it located reach
      // getClassPath.
      HashMap classLocations = getClassLocations(jarFileName, rootClass, classPathEntries);
      m_paths = getClassPath(jarFileName, classLocations);
   }

   /**
    * Simple access to the set of orphan classes.  An orphan class is a class
    * that was detected by the dependency resolution mechanism but was not
    * found on the classpath.
    */
   public HashSet getOrphanClasses() {
      return m_orphanClasses;
   }

   /**
    * Simple access to the relative classpath entries generated for the jar
    * and the root class given in the constructor.
    */
   public HashSet getPaths() {
      return m_paths;
   }

   private HashMap getClassLocations(String jarFileName,
                                     String rootClass,
                                     ArrayList classPathEntries) throws Exception {
      HashMap classLocations = new HashMap();

      // Create a temporary ClassLoader with the classPathEntries.  This will be
      // explicitly used for resolving dependencies.
      GenericClassLoader tmpLoader =
          new GenericClassLoader(this.getClass().getClassLoader());
      // Add the classpath entries to the loader
      if (classPathEntries != null) {
         // Null entries are skipped. Backslashes become forward slashes before an entry is handed
         // to the loader.
         for (int i = 0, n = classPathEntries.size(); i < n; i++) {
            if (classPathEntries.get(i) != null) {
               tmpLoader.addURL(((String) classPathEntries.get(i)).replace('\\',
                                                                           '/'));
            }
         }
      }
      // Gets the entries as given, without the slash conversion applied for tmpLoader.
      HashSet deps = ClassUtils.findJarDependencies(jarFileName,
          rootClass, classPathEntries);

      for (Iterator i = deps.iterator(); i.hasNext(); ) {
         String className = i.next().toString();
         // Dotted name to resource path, e.g. "a.b.C" becomes "a/b/C.class". A class the loader
         // cannot find becomes an orphan instead of a location.
         String classFileName = className.replace('.', '/');
         URL classFile = tmpLoader.getResource(classFileName + ".class");
         if (classFile == null) {
            m_orphanClasses.add(className);
         }
         else {
            classLocations.put(className, classFile.toString());
         }
      }
      // Only checks that the jar opens through tfap. The result is closed at once, and any failure
      // is reported as one Exception naming the jar.
      try {
         URL resourceURL = new URL("tfap:///" + jarFileName);
         CommonDir cd = (CommonDir) resourceURL.getContent();
         cd.close();
      }
      catch (Exception e) {
         throw new Exception(ResourceManager.getString(ClasspathDependencies.
             class, "original_jar_not_found_(") + jarFileName + ")");
      }
      return classLocations;
   }

   private HashSet getClassPath(String jarFileName,
                                HashMap classLocations) {
      HashSet rPath = new HashSet();

      // first, determine the base of the jar relative to the root fs, not the jar.
      String normalizedJar = jarFileName.replace(File.separatorChar, '/');
      int sepIndex = normalizedJar.lastIndexOf('/');
      String currentDir = sepIndex >= 0 ? normalizedJar.substring(0, sepIndex)
          : new File(jarFileName).getAbsoluteFile().getParent().replace(File.separatorChar, '/');

      // now make each class location relative to that base
      for (Iterator keys = classLocations.keySet().iterator();
           keys.hasNext(); ) {
         String className = (String) keys.next();
         String resourceURL = (String) classLocations.get(className);
         if (resourceURL == null) {
            continue;
         }

         // the jar until path will contain the beginning portion of the path
         String jarUntil = resourceURL;
         String dependencyURL;
         // Example: "jar:file:/C:/lib/a.jar!/p/C.class" with offset 4 + 6 = 10 gives
         // "C:/lib/a.jar"; on Unix only "file:" is cut, keeping the leading slash.
         if (jarUntil.startsWith("jar:")) {
            int offset, endIndex = jarUntil.indexOf("!");
            offset = "jar:".length() + (File.separatorChar == '/' ? "file:" : "file:/").length();
            dependencyURL = jarUntil.substring(offset, endIndex);
         }
         else {
            // Example: "file:/C:/classes/p/C.class" finds "p/C". The -1 drops the slash before it,
            // giving "C:/classes".
            String classResource = className.replace('.', '/');
            int offset, endIndex = jarUntil.lastIndexOf(classResource) - 1;
            offset = (File.separatorChar == '/' ? "file:" : "file:/").length();
            dependencyURL = jarUntil.substring(offset, endIndex);
         }
         // May be null, and a null then goes into the set.
         String classpathExtension = getRelativePath(currentDir,
             dependencyURL);
         rPath.add(classpathExtension);
      }
      return rPath;
   }

   /**
    * Converts an absolute path into a portable path relative to the given
    * directory.  Returns null if no relative path could be built.
    */
   private String getRelativePath(String longerPath, String shortPath) {
      StringBuffer rPath = new StringBuffer("");
      StringBuffer insertSymbol = new StringBuffer("");
      String insert = "";

      File longerFile = new File(longerPath);
      File shorterFile = new File(shortPath);

      while (longerFile != null && shorterFile != null &&
             longerFile.compareTo(shorterFile) != 0) {

         int longDepth = fileDepth(longerFile);

         if (fileDepth(shorterFile) > longDepth) {
            insert = shorterFile.getName() +
                     (shorterFile.isDirectory() ? "/" : "");
            insertSymbol.insert(0, insert);
            shorterFile = shorterFile.getParentFile();
         }
         else {
            rPath.append("../");
            longerFile = longerFile.getParentFile();
         }
      }
      if (longerFile == null || shorterFile == null) {
         // couldn't build a relative path.
         return null;
      }
      // Identical paths give "./" rather than an empty string.
      if (rPath.length() == 0 && insertSymbol.length() == 0) {
         rPath.append("./");
      }
      return rPath.toString() + insertSymbol.toString();
   }

   /**
    * Return the number of directories deep the full path of the file is. (not
    * just the path given).
    */
   private int fileDepth(File file) {
      // Counts non-empty parts of the absolute path, so "/a/b/c" is 3.
      StringTokenizer st = new StringTokenizer(file.getAbsolutePath(),
                                               File.separator);
      return st.countTokens();
   }

}
