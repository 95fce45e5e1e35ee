/*
 * Holds an on-disk scratch folder that acts as the writable backing for some other directory.
 * Files are copied into a uniquely named folder under the configured temp path and then registered
 * on the directory this one stands in for. The file list, rebuild flags and reported path all come
 * from that directory. The folder and each copied file are set to be deleted when the JVM exits.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

public class TempDir extends CommonDir {
    
    /**
     * The real disk folder that receives copies and directory operations.
     */
    NormalDir m_thisTempDir;
    /**
     * The directory this temp folder stands in for, which owns the listed files and rebuild flags.
     */
    CommonDir m_tempForDir;
    File m_file;
    
    // files are those of the directory this temp dir stands in for
    public Vector getFiles() {
        return m_tempForDir.getFiles();
    }
    
    public TempDir() {
        newTempDir();
    }

    /**
     * Shares the subdirectory list of the new disk folder.
     */
    public TempDir(CommonDir TempForDir) {
        newTempDir();
        m_tempForDir = TempForDir;
        m_parent = m_tempForDir.getParentDir();
        m_subDirectories = m_thisTempDir.getSubDirectories();
    }
    
    public TempDir(CommonDir that, CommonDir TempForDir) {
        newTempDir();
        m_tempForDir = TempForDir;
        m_parent = m_tempForDir.getParentDir();
        m_subDirectories = m_tempForDir.getSubDirectories();
        m_thisTempDir.copyDirectoryIn(that);
    }
    
    private void newTempDir() {
        // The name comes from the current time in milliseconds. While a folder with that name
        // exists, underscores are prepended: if 123_tmp exists, 123_tmp is tried next as _123_tmp,
        // then as __123_tmp.
        String dirName = (new Date()).getTime() + "_tmp";
        m_file = new File(SettingsManager.getTempDirectory() + "/temp/" + dirName);
        while (m_file.exists()) {
           dirName = "_" + dirName;
           m_file = new File(SettingsManager.getTempDirectory() + "/temp/" + dirName);
        }
        m_file.mkdirs();
        m_file.mkdir();
        // The folder is registered before the files placed in it. Exit-time deletion runs in
        // reverse registration order, so files go first and the folder is empty when its turn
        // comes.
        m_file.deleteOnExit();
        m_thisTempDir = new NormalDir(m_file);
    }
        
    public boolean addFile(CommonFile theFile) {
        int state = 1;
        
        if (theFile.getParentDir() == m_tempForDir) state = 2;
        
        if (state == 1) {
            if (!FileSystem.paste(theFile, this))
                return false;
        }
        
        try {
            boolean condition;
            
            // Create a new temp file                 
            int suffix = 0;
            String fullPath = m_file.getAbsolutePath() + "/" + theFile.getName();
            // Suffixes always extend the base path rather than the last attempt: if a.txt exists,
            // a.txt_1 is tried next, then a.txt_2, never a.txt_1_2.
            String filePart = fullPath;
            do { 
                File temp = new File(fullPath);
                if (temp.exists()) {
                    ++suffix;
                    fullPath = filePart + "_" + suffix;
                    condition = true;
                } else
                    condition = false;
            } while (condition);
            
            File tempFile = new File(fullPath);
            tempFile.deleteOnExit();
            
            // Copy the file's contents into the temp file
            byte[] buffer = new byte[1024];
            FileOutputStream out = new FileOutputStream(tempFile);
            InputStream in = null;
            try {
                in = theFile.getInputStream();
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer,0,read);
                in.close();            
            } catch (Exception e) {
                // Closes both streams, then rethrows; the outer catch turns the error into false.
                try { in.close(); } catch (Exception ee) {}            
                try { out.close(); } catch (Exception ee) {}
                throw e;
            }
            out.close();
            
            // Add the temp file to the directory this temp dir stands in for
            NormalFile newTempFileObject = new NormalFile(tempFile, m_tempForDir);
            m_tempForDir.addTempFile(newTempFileObject);
            m_tempForDir.setNeedsRebuild(true);
            trickleRebuild();
            if (state == 2) theFile.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public boolean removeFile(CommonFile theFile) {
        m_thisTempDir.removeFile(theFile);
        return true;
    }
    
    public CommonDir newDirectory(String path) {
        return m_thisTempDir.newDirectory(path);
    }
    
    public CommonDir newDirectory(CommonDir tmplateDir) {
        return m_thisTempDir.newDirectory(tmplateDir);
    }
        
    public boolean removeSubDirectory(CommonDir thisDir) {
        m_thisTempDir.removeSubDirectory(thisDir);
        return true;
    }
    
    public boolean addSubDirectory(CommonDir file) {
        m_thisTempDir.addSubDirectory(file);
        
        return true;
    }
    
    public boolean rebuildSubTree() {
        return false;
    }

    public void trickleRebuild() {
        m_tempForDir.trickleRebuild();
    }

    public boolean rebuild() {
        return m_parent.rebuild();
    }

    public boolean explore() {
        m_explored = true;
        return false;
    }
        
    protected boolean isCloseableNode() {
        return false;
    }

    protected boolean closeOpenFiles() {
        return true;
    }

    public boolean delete() {
        return true;
    }

    public boolean rename(String newName) {
        return true;
    }

    public String getName() {
        return m_file.getName();
    }
    
    public long getSize() {
        return 0;
    }
    
    public Date getLastModified() {
        return new Date(m_file.lastModified());
    }
    
    public String getFullPath() {
        return m_parent.getFullPath() + "/" + m_tempForDir.getName();
    }
    
    public String getClassPathFile() {
        // Unlike the reported path, the classpath entry is the real disk folder.
        return m_file.getAbsolutePath();
    }

}
