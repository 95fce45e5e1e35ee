package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * Classes found under a base directory, sorted by class name so that find can use binary search.
 */
public class RootClassArrayList extends ClassArrayList {
    CommonDir m_baseDirectory;
    
    public RootClassArrayList(CommonDir base) {
        super();
        m_baseDirectory = base;
    }
    
    public CommonDir getBaseDir() {
        return m_baseDirectory;
    }

    public void add(ClassFile file) {
        super.add(file);
    }

    boolean copyClassTo(String className, CommonDir destinationDirectory) {
        return false;
    }

    public ArrayList getAll() {
        return this;
    }

    /**
     * This function returns a new Vector containing the classes which <i>use</i>
     * the <i>targetClass</i> IE this searches down.  The targetClass is the base
     * and this function returns all classes which extend/implement/or call
     * methods on this class.
     *
     * @param targetClass String - The target class / interface
     * @return Vector - the resulting list
     */
    public Vector reverseClassLookup(String targetClass) {
        Vector rtn = new Vector();
        for (int i = 0; i < this.size(); i++) {
            // Every element is cast to ClassSearch, and the cast throws for any other type.
            ClassSearch testSubject = (ClassSearch) this.get(i);
            if (testSubject.usesClass(targetClass)) {
                rtn.add(this.get(i));
            }
        }
        return rtn;
    }

    HashMap hash = new HashMap();
    public synchronized void sort() {
        Collections.sort(this);
    }

    /**
     * Works with a String key because ClassFile.compareTo compares its name with obj.toString().
     * The list must be sorted first. On a miss it returns a new name-only ClassFile that is not
     * stored in the list or hash, so it never returns null.
     */
    public Object find(String className) {
        int i = Collections.binarySearch(this, className);
        if (i >= 0) {
            return get(i);
        }
        Object rtn = hash.get(className);
        if (rtn != null) {
            return rtn;
        }
        return new ClassFile(this, className);
    }
    public void explore() {
        
    }
}
