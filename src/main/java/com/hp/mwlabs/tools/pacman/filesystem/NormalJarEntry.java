/*
 * Represents one entry read from a JarFile, serving reads straight from the jar until a write-type
 * access is needed. Calling theFile, getOutputStream or rename first moves the entry into a temp
 * file through TempDir. Once switched, m_switched holds the NormalFile that replaced this entry,
 * and later calls go through it.
 */
package com.hp.mwlabs.tools.pacman.filesystem;

import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class NormalJarEntry extends CommonFile {
    
    private String m_name;
    private JarEntry m_jarEntry;
    private JarFile m_jarParent;
    /**
     * Stays null until the entry is copied to disk, and is then the file that replaced it.
     */
    private CommonFile m_switched = null;
    
    public NormalJarEntry(JarEntry jarEntry, CommonDir parent, JarFile jarParent) {
        m_jarEntry = jarEntry;
        m_jarParent = jarParent;
        m_parentCommonDir = parent;
        m_name = m_jarEntry.getName();
        // Repeats until nextSlash finds no slash, so the stored name never contains one even for
        // entries nested in jar folders.
        while (FileSystemManager.nextSlash(m_name) >= 0) {
        	m_name = FileSystemManager.chopNextFolder(m_name);
        }
    }
    
    public void setParentDir(CommonDir parent) {
    	m_parentCommonDir = parent;
    }
    
    public File theFile() {
        if (m_switched == null) m_switched = switchToTempFile();
        return m_switched.getFile();
    }
    
    private CommonFile switchToTempFile() {
        // The name and time are read before m_jarEntry is cleared below, because both come from
        // the entry.
        Date oldTime = getLastModified();
        String oldName = getName();
        // This entry already sits in m_parentCommonDir, so TempDir.addFile copies its bytes and
        // then deletes this entry from the parent. On failure a warning names the temp directory,
        // and null is returned.
        if (!new TempDir(m_parentCommonDir).addFile(this)) {
        	MessageFactory.warn(ResourceManager.getString(NormalJar.class, "couldn't_create_temp_file") +
                    SettingsManager.getTempDirectory() + ResourceManager.getString(NormalJar.class, "_drive_full_or_temp_dir_doesn't_exist"));
        	return null;
        }
        m_jarEntry = null;
        m_jarParent = null;
        m_parentCommonDir.update();
        // Finds the new disk file by the old name and sets its modification time to the jar
        // entry's time, so the switch keeps the timestamp.
        for (int i = 0; i < m_parentCommonDir.getFiles().size(); i++) {
            if (FileSystem.equals(((FileDetails)m_parentCommonDir.getFiles().elementAt(i)).getName(),oldName)) {
                NormalFile newFile = (NormalFile)m_parentCommonDir.getFiles().elementAt(i);
                newFile.theFile().setLastModified(oldTime.getTime());
                return newFile;
            }
        }
        new Exception(ResourceManager.getString(NormalJar.class, "Switch_to_temp_failed")).printStackTrace();
        return null;
    }

    public InputStream getInputStream() throws IOException {
        // Before the switch, bytes come straight from the jar. After it, they come from the temp
        // file, and any failure opening it is rethrown as an IOException carrying the original's
        // text.
        if (m_switched == null)
        	return m_jarParent.getInputStream(m_jarEntry);
        else
        	try { return new FileInputStream(m_switched.getFile()); } catch (Exception ex) { throw new IOException(""+ex); }
    }

    public OutputStream getOutputStream() throws IOException {
          // Going through theFile forces the switch, so writes never touch the jar.
          try { return new FileOutputStream(theFile()); } catch (Exception ex) { throw new IOException(""+ex); }
    }
    
    public boolean close() {
        return true;
    }
    
    public boolean delete() {
        m_parentCommonDir.removeFile(this);
        close();
        return true;
    }

    
    public boolean rename(String name) {
        // Rename works only on the disk copy, so the entry is switched first.
        if (m_switched == null) m_switched = switchToTempFile();
        return m_switched.rename(name);
    }
    
    public String getName() {
    	return m_name;
    }
    
    public String getFullJarEntryName() {
        return m_jarEntry.getName();
    }
    
    public long getSize() {
        return m_jarEntry.getSize();
    }
    
    public Date getLastModified() {
        return new Date(m_jarEntry.getTime());
    }
    
    public String getFullPath() {
        return m_parentCommonDir.getFullPath() + "/" + getName();
    }

}
