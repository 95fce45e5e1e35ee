package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is an extension to generic ArrayList that adds copy, move, delete and
 * rename operations on a list of ClassFiles.
 */
public class ClassArrayList extends ArrayList {

   /**
    * This static method processes the dirCopy and fullClassName to determine
    * the absolute path necessary to store this class.
    *
    * @param fullClassName the full classname in dotted form (for ex, String.class
    *   is java.lang.String)
    * @param unmapDir the directory to translate to the path of
    *   fullClassName.  This directory may be CommonDir.
    * @return  The directory where the class should be put in classpath form
    *   This leaf will <i>not</i> contain the class.
    */
   private static CommonDir getDirClassCopy(String fullClassName,
                                            CommonDir unmapDir) {

      // Recurses once per package segment and creates missing directories. Example: "a.b.C" under
      // root returns root/a/b. If several subdirectories match, the last one wins.
      if (fullClassName.indexOf('.') >= 0) {
         // look for the subdir to copy to
         String subDir = fullClassName.substring(0,
             fullClassName.indexOf('.'));
         String nextClassName = fullClassName.substring(fullClassName.indexOf('.') + 1);
         CommonDir childOpenDir = null;
         Vector subDirs = unmapDir.getSubDirectories();
         for (int i = 0; i < subDirs.size(); i++) {
            CommonDir testDir = (CommonDir) subDirs.elementAt(i);
            if (FileSystem.equals(subDir, testDir)) {
               childOpenDir = testDir;
            }
         }
         if (childOpenDir == null) {
            childOpenDir = unmapDir.newDirectory(subDir);
         }
         return getDirClassCopy(nextClassName, childOpenDir);
      }
      else {
         return unmapDir;
      }
   }

   /**
    * Copy the ClassFile to the given CommonDir.  This method will try to
    * use the ClassFile.getClassFile() method to get a common file
    * implementation and use its copy method.
    *
    * @param cf the ClassFile that is the source
    * @param copyDir the directory to copy the class to.
    * @return true if the copy was successful.
    */
   private boolean copyClassToDir(ClassFile cf, CommonDir copyDir) {
      // A ClassFile with no backing file, such as a name-only or reflection-built one, counts as
      // copied.
      if (cf.getClassFile() == null) {
     return true;
      }
      CommonDir newDir = getDirClassCopy(cf.getClassName(), copyDir);
      System.out.println("copy " + cf.getClassFile().getFullPath() + "\n\t to " + newDir.getFullPath());
      return cf.getClassFile().copyTo(newDir);
   }

   /**
    * Copy every file in this ClassArrayList to the destination directory.
    * Stops and returns false at the first class that fails to copy.
    */
   public boolean copyTo(CommonDir copyDir) {
      System.out.println("must copy " + this.size() + " files.");
      // Stops at the first failure; classes already copied stay in place.
      for (Iterator i = this.iterator(); i.hasNext(); ) {
     if (!copyClassToDir((ClassFile)i.next(), copyDir) )
        return false;
      }
      return true;
   }

   /**
    * Not supported; always returns false.
    */
   public boolean moveTo(CommonDir parent) {
      return false;
   }

   /**
    * Not supported; always returns false.
    */
   public boolean delete() {
      return false;
   }

   /**
    * Not supported; always returns false.
    */
   public boolean rename(String newName) {
      return false;
   }

}
