/*
 * Wraps a plain disk File as a CommonFile, reading and writing it directly.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class TempFile extends CommonFile {

    private File m_file;
    
    public TempFile(File fileObject, CommonDir parentCommonDir) {
        this.m_file = fileObject;
        this.m_parentCommonDir = parentCommonDir;
    }
    
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(m_file);
    }

    public OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(m_file);
    }
    
    public boolean delete() {
        close();
        // The parent listing drops this file only if the disk delete succeeds.
        boolean success = m_file.delete();
        if (success)
            m_parentCommonDir.removeFile(this);
        return success;
    }

    public boolean rename(String newFileName) {
        // The target path is built from the parent's full path with backslashes turned into
        // forward slashes. The stored File changes, and the parent refreshes, only if renameTo
        // succeeds.
        String newPath = (getParentDir().getFullPath() + "/" + newFileName).replace('\\','/');
        File newFile = new File(newPath);
        if (m_file.renameTo(newFile)) {
            m_file = newFile;
            m_parentCommonDir.update();
            return true;
        } else
            return false;
    }
    
    public boolean close() {
        return true;
    }
    
    public File theFile() {
        return m_file;
    }

    public String getName() {
        return m_file.getName();
    }
    
    public long getSize() {
        return m_file.length();
    }
    
    public Date getLastModified() {
        return new Date(m_file.lastModified());
    }
    
    public String getFullPath() {
        return m_parentCommonDir.getFullPath() + "/" + getName();
    }

}
