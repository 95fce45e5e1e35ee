package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.common.net.tfap.TFAP_URLClassLoader;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;

import java.net.URL;
import java.util.Collections;
import java.util.Vector;

public class FindClassesThread extends Thread {
    ClassProgressListener m_progress;
    RootClassArrayList m_root;
    CommonDir baseDir;
    TFAP_URLClassLoader loader;
    
    public FindClassesThread(CommonDir directory, boolean containsClassFiles, RootClassArrayList modelParent, ClassProgressListener progress) {
        super();
        m_progress = progress;
        m_root = modelParent;
        baseDir = directory;
    }
    public void run() {
        Vector classFiles;
        // first get all the class files
        classFiles = findClasses();
        getClasses(classFiles);
        m_root.explore();
        Collections.sort(m_root); // sort the root list
        m_progress.searchComplete();
    }
    
    /**
     * Volatile, so a cancel from another thread is seen by the loops in findClasses and getClasses
     * without locking.
     */
    private transient volatile boolean threadActive = true;
    
    /**
     * Searches the base directory and all its subdirectories for class
     * files, reporting the count to the ClassProgressListener.
     * 
     * @return the class files found
     */
    private Vector findClasses() {
        int lastSize = 0;
        Vector classFiles = new Vector();
        Vector toBeExamined = new Vector();
        if (baseDir != null) {
            toBeExamined.add(baseDir);
        }

        // The front of the queue is expanded and its subdirectories are appended at the back, so
        // directories are visited breadth-first.
        while (toBeExamined.size() > 0 && threadActive) {
            CommonDir dir2Expand = (CommonDir) toBeExamined.elementAt(0);
            dir2Expand.explore();
            Vector subDirs = dir2Expand.getSubDirectories();
            for (int i = 0; i < subDirs.size(); i++) {
                toBeExamined.add(subDirs.elementAt(i));
            }
            toBeExamined.remove(0);
            Vector files2Explore = dir2Expand.getFiles();
            for (int i = 0; i < files2Explore.size(); i++) {
                CommonFile testFile = (CommonFile) files2Explore.elementAt(i);
                if (testFile.getName().endsWith(".class")) {
                    classFiles.add(testFile);
                }
            }
            // An interim maximum is sent only when the running total after a directory is a
            // nonzero multiple of 50, for example 50 or 100 but not 73; the call after the loop
            // reports the exact count.
            if (classFiles.size() != lastSize) {
                if (classFiles.size() % 50 == 0) {
                    m_progress.setMaxValue(classFiles.size());
                }
            }
        }
        m_progress.setMaxValue(classFiles.size());
        return classFiles;
    }

    private void getClasses(Vector files) {
        m_progress.updateProgress(0);
        for (int i = 0; i < files.size() && threadActive; i++) {
            try {
                CommonFile file = (CommonFile) files.elementAt(i);
                URL resourceURL = new URL("tfap:///" +
                                          file.getFullPath());
                ClassFile cf = new ClassFile(m_root, resourceURL);
                m_root.add(cf);
            }
            catch (Exception e) {
                // A file that fails to open or parse is logged and skipped, so one bad class does
                // not stop the rest.
                System.out.println("exception loading" + "tfap:///" +
                                   ((CommonFile) files.elementAt(i)).
                                   getFullPath());
                e.printStackTrace();
            }
            // Progress is reported as i+1 every 100 files, giving 1, 101, 201 and so on, and the
            // call after the loop sets it to the full count.
            if (i % 100 == 0) {
                m_progress.updateProgress(i + 1);
            }
        }
        m_progress.updateProgress(files.size());
    }

    public void cancel() {
      threadActive = false;  
    }
}
