/*
 * Locates the classes under a base directory for a subclass that displays progress. A browser
 * built from a URL resolves the URL's content to a directory and makes an empty list for it.
 * startFindThread then either copies that directory's cached index from ClassIndexManager and
 * signals completion, or starts a low-priority FindClassesThread with this browser as its
 * listener. Cancelling stops the thread and signals completion.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.ClassIndexManager;

import java.net.URL;

/**
 * Starts a thread to find all of the class files in a given directory
 * and reports the progress of that thread.
 *
 */
public abstract class AbstractClassBrowser implements ClassProgressListener, CancelListener {
    private RootClassArrayList m_rootClassArrayList;
    private FindClassesThread m_cThread;
    private URL m_baseUrl;
    private CommonDir m_baseDir;

    /**
     * Takes an existing list and only derives the URL from its base directory. The base directory
     * field stays null, so startFindThread on such an instance goes straight to searchComplete.
     */
    public AbstractClassBrowser(RootClassArrayList r) {
        setRootClassArrayList(r);
        try {
            m_baseUrl = new URL("tfap:///" + r.getBaseDir().getFullPath());
        } catch (Exception e) {
        }
        searchComplete();
    }


    public AbstractClassBrowser(URL u) {
        m_baseUrl = u;
        try {
            m_baseDir = (CommonDir) u.getContent();
            m_rootClassArrayList = new RootClassArrayList(m_baseDir);
        } catch (Exception e) {
            e.printStackTrace();
            m_rootClassArrayList = new RootClassArrayList(null);
        }
    }

    public void startFindThread() {
        if (m_baseDir == null) {
            searchComplete();
            return;
        }
        if (ClassIndexManager.getClassIndex(m_baseDir) != null) {
            m_rootClassArrayList.addAll(ClassIndexManager.getClassIndex(m_baseDir));
            searchComplete();
        } else {
            m_cThread = new FindClassesThread(m_baseDir, true, m_rootClassArrayList, this);
            m_cThread.setPriority(Thread.MIN_PRIORITY);
            m_cThread.start();
            // The list is registered right after the thread starts, so a later browser on the same
            // directory reuses it rather than scanning again.
            ClassIndexManager.setClassIndex(m_baseDir, m_rootClassArrayList);
        }
    }

    public void cancelThread() {
        m_cThread.cancel();
    }

    public void setRootClassArrayList(RootClassArrayList r) {
        m_rootClassArrayList = r;
    }

    public RootClassArrayList getRootClassArrayList() {
        return m_rootClassArrayList;
    }

    abstract public void setMaxValue(int max);

    abstract public void updateProgress(int i);

    abstract public void searchComplete();

    public void cancel() {
        cancelThread();
        searchComplete();
    }
}
