/*
 * Models a folder inside a jar as an in-memory node that has no disk presence of its own. Adding a
 * file pastes it in and copies its bytes into a TempDir standing in for this folder. Every change
 * calls trickleRebuild, which flags this folder and each ancestor so that rebuildSubTree later
 * clears the flags top-down. After delete, the m_wasDeleted flag makes most mutators return false
 * or null.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class NormalJarDir extends CommonDir {

    String m_jarDirName;
    
    public NormalJarDir() {}

    public NormalJarDir(String jarDirName, CommonDir parent) {
        // The type tag marks this node as a folder inside a jar rather than a disk folder.
        m_type = "JAR_FOLDER";
        m_jarDirName = jarDirName;
        m_parent = parent;
    }
    
    /**
     * Returns false if the folder was deleted, the paste fails or the temp copy fails, and later
     * steps are skipped once one fails. On success the folder and its ancestors are flagged for
     * rebuild and the file list is re-sorted.
     */
    public boolean addFile(CommonFile theFile) {
        if (m_wasDeleted)
            return false;
        if (!FileSystem.paste(theFile, this))
            return false;
        if (!new TempDir(this).addFile(theFile))
            return false;
        trickleRebuild();
        Collections.sort(m_commonFiles);
        return true;
    }
    
    public boolean removeFile(CommonFile theFile) {
        m_commonFiles.removeElement(theFile);
        trickleRebuild();        
        return true;
    }
    
    
    public boolean removeSubDirectory(CommonDir thisDir) {
        m_subDirectories.remove(thisDir);
        trickleRebuild();
        return true;
    }

    
    public boolean addSubDirectory(CommonDir file) {
        if (m_wasDeleted)
            return false;
        m_subDirectories.add(file);
        update();
        trickleRebuild();
        return true;        
    }

    
    /**
     * Only records that the folder was explored and returns false, since the contents already live
     * in this in-memory tree.
     */
    public boolean explore() {
        m_explored = true;
        return false;
    }
    
    
    /**
     * A pass repeats while any child reports that it rebuilt, so the loop ends only after a full
     * pass in which no child did work. Only then is this folder's flag cleared, and true tells the
     * caller that work was done.
     */
    public boolean rebuildSubTree() {
        if (m_wasDeleted)
            return false;
        if (m_needsRebuild) {
            boolean multi;
            do {
                multi = false;
                for (int i = 0; i < m_subDirectories.size(); i++) {
                    if (((CommonDir)m_subDirectories.elementAt(i)).rebuildSubTree())
                        multi = true;
                }
            } while (multi);  
            setNeedsRebuild(false);
            return true;
        }
        return false;
    }

    public boolean rebuild() {
        if (m_wasDeleted)
            return false;
        if (!m_needsRebuild)
            return false;
        // A jar folder cannot rebuild itself, so the request goes to the parent chain.
        CommonDir realParent = m_parent;
        return realParent.rebuild();
    }
 
 
    /**
     * A path containing a slash is split in two: getFolder's part is created or found here, and
     * chopNextFolder's part is passed down recursively to that child. checkDup decides the outcome
     * for the local name: no match creates a new folder, a folder match is reused, and a file
     * match returns null.
     */
    public CommonDir newDirectory(String relativePathWithName) {
        if (m_wasDeleted)
            return null;
        explore();
        CommonDir newDir = null;
        String jarDirEventuallyMaybeExists;
        int i = nextSlash(relativePathWithName);
        if (i >= 0) {
            jarDirEventuallyMaybeExists = chopNextFolder(relativePathWithName);
            relativePathWithName = getFolder(relativePathWithName);
        }
        else
            jarDirEventuallyMaybeExists = null;
        
        Object existingBaseJarDirOrFile = checkDup(relativePathWithName);
        if (existingBaseJarDirOrFile == null) {
            newDir = new NormalJarDir(relativePathWithName, this);
            addSubDirectory(newDir);
            newDir.explore();
            
            if (jarDirEventuallyMaybeExists != null) {
                newDir.newDirectory(jarDirEventuallyMaybeExists);
            }
            return newDir;
        } else if (existingBaseJarDirOrFile instanceof CommonDir) {
           if (jarDirEventuallyMaybeExists != null) {
               ((CommonDir)existingBaseJarDirOrFile).newDirectory(jarDirEventuallyMaybeExists);
           }
           return (CommonDir)existingBaseJarDirOrFile;
        } else if (existingBaseJarDirOrFile instanceof CommonFile) {
           // a file already has this name
           return null;
        } else
            return null;
    }
 
 
    /**
     * Builds a folder named after the template and flags this folder for rebuild, but does not add
     * it to m_subDirectories.
     */
    public CommonDir newDirectory(CommonDir templateDir) {
        if (m_wasDeleted)
            return null;
        CommonDir newDir = new NormalJarDir(templateDir.getName(),this);
        trickleRebuild();
        newDir.explore();
        return newDir;
    }
    
 
    /**
     * Each call walks the whole parent chain, so the flag reaches the root.
     */
    public void trickleRebuild() {
        m_needsRebuild = true;
        m_parent.trickleRebuild();        
    }

 
    protected boolean isCloseableNode() {
        return false;
    }
    protected boolean closeOpenFiles() {
        for (int i = 0; i < m_commonFiles.size(); i++) {
        ((CommonFile)m_commonFiles.elementAt(i)).close();            
        }
        // The list is replaced after every file is closed, so the folder lists no files
        // afterwards.
        m_commonFiles = new Vector();
        return true;
    }
    /**
     * Detaches from the parent and marks itself deleted only if killTree succeeds. After that,
     * getFullPath reports the DELETED string because m_parent is null.
     */
    public boolean delete() {
        boolean success = killTree();
        if (success)
            m_parent.removeSubDirectory(this);
        if (success) {
            m_parent = null;
            m_wasDeleted = true;
        }
        return success;
    }
 
    public boolean rename(String newName) {
        if (m_wasDeleted)
            return false;
        // The rebuild flag is set before the name changes, and the parent is then refreshed so
        // that it sees the new name.
        trickleRebuild();
        m_jarDirName = newName;
        m_parent.update();
        return true;
    }

    public String getName() {
        return m_jarDirName;
    }
    public long getSize() {
        return 0;
    }
    public Date getLastModified() {
        // No timestamp is kept for jar folders, so the current time is reported.
        return new Date();
    }
    public String getFullPath() {
        if (m_parent == null)
           return ResourceManager.getString(NormalJar.class, "DELETED");
        return m_parent.getFullPath() + "/" + m_jarDirName;
     }
    /**
     * The folder has no classpath location of its own, so it reports whatever its parent chain
     * reports.
     */
    public String getClassPathFile() {
        return m_parent.getClassPathFile();
    }
    
}
