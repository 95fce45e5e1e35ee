/*
 * Abstract tree node for a directory, holding vectors of child directories and files that
 * explore() fills lazily. Swing tree queries explore first and expose only subdirectories, while
 * files are reached through getFiles and lookups. Copy and move walk the source through getFiles
 * and getSubDirectories, match or create a same-named child of the target with findDirectory, then
 * paste the contents with addFile and a recursive copyTo, refusing any target inside the source.
 * The flags m_explored, m_needsRebuild and m_wasDeleted gate these steps: a deleted node refuses
 * edits, and close() drops cached children only when treeClose finds no pending rebuild below.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class CommonDir implements MutableTreeNode, Maneuverable, FileDetails, Comparable {


     /**
      * Cleared by close() so that a later explore() reloads the children; findDirectory caches a
      * new child only while this is true.
      */
     protected boolean m_explored=false;
     /**
      * Once set, newFile, addTempFile, pasteDirectory, copyDirectoryIn, copyTo, moveTo and refresh
      * do nothing and return null or false where they return a value.
      */
     protected boolean m_wasDeleted=false;
     protected CommonDir m_parent;

     /**
      * A pending rebuild here or in any descendant makes canClose return false.
      */
     protected boolean m_needsRebuild=false;
     public boolean getNeedsRebuild() {
         return m_needsRebuild;
     }

     public void setNeedsRebuild(boolean s) {
         m_needsRebuild=s;
     }


     /**
      * Returns the child that FileSystem.equalDir matches with dir, otherwise a node from
      * newDirectory(dir); that node is added to the children only if this node is explored, so on
      * an unexplored node it is returned without being cached.
      */
     public CommonDir findDirectory(CommonDir dir) {
         explore();
         for (int c=0; c < m_subDirectories.size(); c++) {
             CommonDir sub= (CommonDir)(m_subDirectories.elementAt(c));
             if (FileSystem.equalDir(sub, dir))
                return sub;
         }
         CommonDir n=newDirectory(dir);
         if (m_explored)
            addSubDirectory(n);
         return n;
     }

     public abstract void trickleRebuild();


     /**
      * Checks the names of cached directories and files with FileSystem.equals without exploring
      * first, so on an unexplored node it sees only what is already cached.
      */
     public boolean fileExists(String fileOrDirName) {
         for (int c=0; c < m_subDirectories.size(); c++) {
             FileDetails sub= (FileDetails)(m_subDirectories.elementAt(c)); // *** So this is like a list of contents at this dir node
             if (FileSystem.equals(sub.getName(), fileOrDirName)) {
                return true;
             }
         }
         for (int c=0; c < m_commonFiles.size(); c++) {
             FileDetails sub= (FileDetails)(m_commonFiles.elementAt(c)); // *** So this is like a list of contents at this dir node
             if (FileSystem.equals(sub.getName(), fileOrDirName)) {
                return true;
             }
         }
         return false;
     }

    public abstract CommonDir newDirectory(String name);
    public abstract CommonDir newDirectory(CommonDir dir);


    /**
     * Returns the existing file of that name, or creates an empty file in a fresh temporary folder
     * and copies it in. If the name belongs to a subdirectory rather than a file, the search
     * misses and null is returned.
     */
    public CommonFile newFile(String fileName) {
        if (m_wasDeleted) {
           return null;
        }
        if (fileExists(fileName)) {
           // binarySearch needs m_commonFiles sorted; each element's compareTo checks its name
           // case-insensitively against the String key's toString.
           int fileNum = Collections.binarySearch(m_commonFiles, fileName); // *** file num is index of new file
           if ((fileNum >= 0) && (fileNum < m_commonFiles.size())) {
              return (CommonFile) m_commonFiles.elementAt(fileNum); // *** return new file
           }
           else {
               return null;
           }
        }
		else {
			// The folder name is based on a timestamp and gets an underscore prefixed until no
			// such path exists, e.g. T_tmp, then _T_tmp.
			String name= new Date().getTime()+ "_tmp";

			File tfile = new File(SettingsManager.getTempDirectory()+"/temp/"+ name);


			while (tfile.exists()) {
				name = "_"+name;
				tfile = new File(SettingsManager.getTempDirectory()+"/temp/"+ name);
			}
            tfile.mkdirs();
            tfile.mkdir();
			// This only marks the folder for removal when the JVM exits.
			tfile.deleteOnExit();

            System.out.println("temp dir is:"+tfile.getAbsolutePath());
            System.out.println("temp dir is dir:"+tfile.isDirectory());

            NormalDir tdir = new NormalDir(tfile);
            // The empty file goes under the NormalDir's class-path location, with backslashes
            // turned into forward slashes.
            String dirPath = tdir.getClassPathFile().replace('\\','/');
            File f = new File(dirPath);
            f.mkdirs();
            f= new File((dirPath +"/" +fileName).replace('\\','/'));



			System.out.println("temp file name:"+f.getAbsolutePath() );
            System.out.println("temp file parent:"+f.getParentFile().getAbsolutePath() );
            System.out.println("temp file exists:"+f.exists() );
            try {
                f.createNewFile();
                System.out.println("temp file exists after create new file:"+f.exists());
                if (!f.exists()) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            
            
            
            // copyTo hands the file to this directory's addFile; the lookup below assumes that
            // added an entry with the same name.
            NormalFile temporaryFile = new NormalFile(f, tdir);
            temporaryFile.copyTo(this);

           // The sort must come first, or binarySearch can miss the new entry.
           Collections.sort(m_commonFiles);
           int fileNum = Collections.binarySearch(m_commonFiles, fileName); // *** file num is index of new file
           if ((fileNum >= 0) && (fileNum < m_commonFiles.size())) {
              return (CommonFile) m_commonFiles.elementAt(fileNum); // *** return new file
           }
           else {
               return null;
           }
        }

    }

     public abstract boolean rebuildSubTree(); // recursive
     public abstract boolean rebuild(); //Affects only this dir not recursive
     protected abstract boolean isCloseableNode(); // affects only this dir

     /**
      * Closes only if the subclass allows it for this node and no rebuild is pending anywhere in
      * the subtree.
      */
     public boolean treeClose() {
         if (isCloseableNode() && canClose())
            return close();
         return false;
     }

     public boolean canClose() {
         if (m_needsRebuild)
            return false;

        for (int c=0; c < m_subDirectories.size(); c++) {
            CommonDir sub= (CommonDir)(m_subDirectories.elementAt(c));
            if (!sub.canClose())
               return false;
        }
        return true;
     }

     /**
      * Closes every child depth-first, then replaces both vectors and clears both flags, so the
      * next access explores the directory again.
      */
     public boolean close() {
        for (int c=0; c < m_subDirectories.size(); c++) {
            CommonDir sub= (CommonDir)(m_subDirectories.elementAt(c));
            sub.close();
        }
        for (int c=0; c < m_commonFiles.size(); c++) {
            CommonFile sub= (CommonFile)(m_commonFiles.elementAt(c));
            sub.close();
        }

        m_subDirectories=new Vector();
        m_commonFiles=new Vector();
        m_explored=false;
        m_needsRebuild=false;
        return true;
     }

    protected Vector m_commonFiles= new Vector();
    protected Vector m_subDirectories= new Vector();

    protected String m_type;
	/**
	 * Sorts both lists case-insensitively by name through compareTo, then tells the browser frame
	 * to redraw this node.
	 */
	public void update() {
        Collections.sort(m_subDirectories);
        Collections.sort(m_commonFiles);
        BrowserInternalFrame.modelUpdated(this);
    }
    public abstract boolean addFile(CommonFile file);
    public abstract boolean removeFile(CommonFile file);
    public Vector getFiles() {
        if (!m_explored)
           explore();
        return m_commonFiles;
    }
    public abstract boolean removeSubDirectory(CommonDir dir);
    public abstract boolean addSubDirectory(CommonDir dir);
    
    /**
     * Deletes children one at a time, always taking element 0, so each successful delete must also
     * remove that entry from the vector or the loop never ends. A jar child that fails to delete
     * is closed and dropped from the list instead; any other failure stops the loop and returns
     * false.
     */
    protected boolean killTree() {
        explore();
        while (m_commonFiles.size() > 0) {
           CommonFile file=((CommonFile)(m_commonFiles.elementAt(0)));
           if(!((Maneuverable)(m_commonFiles.elementAt(0))).delete()) {
                System.out.println("it wouldn't deleted file:"+file.getFullPath());
                if ((file.getParentDir() instanceof NormalJarDir) || (file.getParentDir() instanceof NormalJar)) {
                    file.close();
                    removeFile(file);
                } else {
                    new Exception("error in delete (killTree method) file failed to delete: "+file).printStackTrace();
                    return false;
                }
           }
        }
        while (m_subDirectories.size() > 0) {
           CommonDir dir=((CommonDir)(m_subDirectories.elementAt(0)));
           if (!dir.delete()) {
                System.out.println("it wouldn't deleted dir:"+dir.getFullPath());
                if ((dir instanceof NormalJarDir) || (dir instanceof InternalJar)){
                    dir.close();
                    removeSubDirectory(dir);
                } else {
                new Exception("error in delete (killTree method) directory failed to delete: "+dir).printStackTrace();

                return false;
                }
           }
        }

        return true;
    }

    public boolean isExplorable() {
      return true;
    }


    /**
     * Directories never count as leaves, even when they are empty.
     */
    public boolean isLeaf() {
      return false;
    }

    public CommonDir getParentDir() {
       return m_parent;
    }


    /**
     * A file that Const.isJar recognises becomes an InternalJar subdirectory whose extracted copy
     * keeps the original modification time; if building it throws, the file is added as a plain
     * file. Only the jar branch sorts and notifies, and it restores the earlier m_needsRebuild
     * value afterwards.
     */
    public boolean addTempFile(CommonFile temp) {
        if (m_wasDeleted)
           return false;

       String jt= Const.isJar(temp);
       if (jt != null) {
          boolean oldRebuild=m_needsRebuild;
          try {
              Date modify = temp.getLastModified();          
              NormalJar newOne=new InternalJar(temp, this, jt);
              File ff= new File(newOne.getClassPathFile());
              ff.setLastModified(modify.getTime());
              m_subDirectories.add(newOne);
          }
          catch (Exception e) {
                temp.setParentDir(this);
                m_commonFiles.add(temp);
          }

          update();
          m_needsRebuild=oldRebuild;
       }
       else {
           temp.setParentDir(this);
           m_commonFiles.add(temp);
       }


       return true;
    }

    /**
     * Unlike getFiles, returns the cached list as it is, without exploring.
     */
    public Vector getSubDirectories() {
       if(!m_explored) {
       }
       return m_subDirectories;
    }

    public abstract boolean explore();


    /**
     * Refuses to paste a directory into itself or a descendant. Both slash-normalized paths get
     * the same prefix, so this one must not be the added path or lie below it. E.g. "/x/y/z"
     * lies below "/x/y", so the paste is refused.
     */
    public boolean pasteDirectory(CommonDir adding) { //This function does no deletion of anything

        if (m_wasDeleted)
           return false;

        String s=("tfap:///"+ getFullPath()).replace('\\', '/');
        String sub= ("tfap:///" + adding.getFullPath()).replace('\\', '/');
        if (!isWithin(s, sub)) {
           copyDirectoryIn(adding);
           return true;
        }
        return false;
    }

    /**
     * Adds each source file through addFile and copies each explored subdirectory with its copyTo,
     * which recurses through findDirectory and pasteDirectory; the list is sorted and redrawn once
     * at the end.
     */
    protected boolean copyDirectoryIn(CommonDir adding) {
        if (m_wasDeleted)
           return false;
        explore();
        Vector files = adding.getFiles();
        for (int c=0; c < files.size(); c++) {
            addFile((CommonFile)(files.elementAt(c)));
        }


        Vector subs= adding.getSubDirectories();
        for (int c=0 ; c < subs.size(); c++) {
            CommonDir thisOne = ((CommonDir)(subs.elementAt(c)));
            thisOne.explore();
            thisOne.copyTo(this);
        }
        update();
        return true;
    }


    /**
     * Copying into the current parent goes through FileSystem.duplicate. Otherwise the target must
     * not be this directory or lie below it, and the contents are pasted into the target's
     * matching or new child; e.g. copying /a into /a/b returns false.
     */
    public boolean copyTo(CommonDir parentDir) {
        if (m_wasDeleted)
            return false;
        if (parentDir == getParentDir()) {
            return FileSystem.duplicate(this, parentDir);
        }

        String child= parentDir.getFullPath().replace('\\','/');
        String parent=getFullPath().replace('\\','/');

       if (!isWithin(child, parent)) {   //*** We have to avoid the case
                                        // of a directory copying to a
                                       // subdirectory of itself !!!!
          explore();
          CommonDir newDir=parentDir.findDirectory(this);




          newDir.pasteDirectory(this);
          return true;
       }

       return false;
    }

    /**
     * Uses the same path check as copyTo, but moving into the current parent returns false. The
     * source is deleted only if the paste succeeded, yet true is returned whenever the path check
     * passed.
     */
    public boolean moveTo(CommonDir parentDir) {
       if (m_wasDeleted)
           return false;
        if (parentDir == getParentDir()) {
           return false;
        }
        String child= parentDir.getFullPath().replace('\\','/');
        String parent=getFullPath().replace('\\','/');

       if (!isWithin(child, parent)) {
          if(parentDir.findDirectory(this).pasteDirectory(this)) {
             delete();
          }
          return true;
       }
       return false;

    }

   /**
    * The added slash keeps "/a/bc" from counting as inside "/a/b", while "/a/b/c" and "/a/b"
    * itself do count.
    */
   private static boolean isWithin(String child, String parent) {
       String prefix = parent.endsWith("/") ? parent : parent + "/";
       return child.equals(parent) || child.startsWith(prefix);
   }

   public abstract String getClassPathFile();
   public abstract boolean rename(String newName);
   public abstract boolean delete();
   public abstract Date getLastModified();
   public abstract long getSize();

  public abstract String getFullPath();
  public String toString() {
		return getName();
  }

  public abstract String getName();

  public String getType() {
         return m_type;
  }

  /**
   * Drops the cached children, explores again and redraws, so changes made on disk outside this
   * tree become visible.
   */
  public void refresh() {
      if (m_wasDeleted)
         return;
      close();
      explore();
      BrowserInternalFrame.modelUpdated(this);

  }


 /**
  * Returns the text before the first separator of either kind, e.g. "a/b\\c" gives "a"; without a
  * separator nextSlash gives -1 and substring throws.
  */
 protected static String getFolder(String s) {
		return (s.substring(0,nextSlash(s)));
  }

  /**
   * Index of the earliest '/' or '\\', or -1 if there is neither; e.g. "a\\b/c" gives 1.
   */
  protected static int nextSlash(String s) {
      int slash=s.indexOf('/');
      int backSlash=s.indexOf('\\');
      if (slash < 0 ) {
              return backSlash;
      }
      if (backSlash < 0)
          return slash;
      if (slash < backSlash) {
         return slash;
      }
      else return backSlash;
  }


  /**
   * Drops everything up to and including the first separator, e.g. "a/b/c" becomes "b/c"; text
   * with no separator gives "".
   */
  protected static String chopNextFolder(String s) {
      if (nextSlash(s) < 0)
         return "";
      else return s.substring(nextSlash(s)+1);
  }

  /**
   * Looks through the directories first, then the files, and returns the first entry
   * FileSystem.equals matches with the name, or null.
   */
  protected Object checkDup(String test) {
        for (int c=0; c < m_subDirectories.size(); c++) {
                CommonDir curDir= (CommonDir)(m_subDirectories.elementAt(c));
                if (FileSystem.equals(test,curDir))
                    return curDir;
        }
        for (int c=0; c < m_commonFiles.size(); c++) {
                CommonFile file= (CommonFile) (m_commonFiles.elementAt(c));
                if (FileSystem.equals(test, file))
                    return file;
        }
        return null;
  }
  /**
   * Compares only case-insensitive names through toString, which is also what lets binarySearch
   * use a plain String key.
   */
  public  int compareTo(Object other) {
      return toString().compareToIgnoreCase(other.toString());
  }


/**
 * The tree model sees only subdirectories, so files never appear as tree children.
 */
public Enumeration children() {
        explore();
        return m_subDirectories.elements();
    }
    public boolean getAllowsChildren() {
        return true;
    }
    public TreeNode getChildAt(int i) {
        explore();
        return (TreeNode)(m_subDirectories.elementAt(i));
    }
    public int getChildCount() {
        explore();
        return m_subDirectories.size();
    }

    /**
     * Does not explore, so before the first explore it returns -1.
     */
    public int getIndex(TreeNode s) {
        return (m_subDirectories.indexOf(s));
    }

    public TreeNode getParent() {
        return m_parent;
    }

    /**
     * The mutating MutableTreeNode methods do nothing; the structure changes through
     * addSubDirectory, removeSubDirectory, close and the like instead.
     */
    public void insert(MutableTreeNode child, int index) {

    }
    public void remove(int i) {

    }
    public void remove(MutableTreeNode node) {

    }
    public void removeFromParent() {

    }
    public void setParent(MutableTreeNode p) {

    }
    public void setUserObject(Object object) {

    }
}
