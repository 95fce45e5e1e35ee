/*
 * Represents one CVS server under the CVS piggyback as a directory node that does nothing on
 * change. Its connection string, cut down by FileSystemManager.getFolder, is used as the node's
 * name, its full path and the match key for isConnectionFor. Every edit, rebuild or explore call
 * returns false or null and changes nothing.
 */
package com.hp.mwlabs.tools.pacman.filesystem.remote.cvs;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractConnection;
import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractProtocolPiggyback;
import com.hp.mwlabs.tools.pacman.util.FileSystemManager;

import java.util.Date;

/**
 * This class maintains a simple connection to a specific server, such as cvs://192.168.1.103:666
 */
public class CVSConnection extends AbstractConnection {
    String m_connectionString;

    public CVSConnection(String connectionString, AbstractProtocolPiggyback parent) {
        super(parent);
        // AbstractProtocolPiggyback.lookup reuses this connection only when the folder it takes
        // from the same path equals this value exactly. If the two ever differ, each lookup adds
        // another connection.
        m_connectionString = FileSystemManager.getFolder(connectionString);
        m_type = "file_system";
    }

    public boolean removeSubDirectory(CommonDir dir) {
        return false;
    }

    public Date getLastModified() {
        // No time is stored, so the current time is returned on each call.
        return new Date();
    }

    public boolean rebuild() {
        return false;
    }

    public boolean delete() {
        return false;
    }

    public String getClassPathFile() {
        return null;
    }

    public void trickleRebuild() {

    }

    public boolean removeFile(CommonFile file) {
        return false;
    }

    public boolean explore() {
        return false;
    }

    public String getFullPath() {
        return m_connectionString;
    }

    public CommonDir newDirectory(CommonDir commonDir) {
        return null;
    }

    public boolean rename(String s) {
        return false;
    }

    public String getName() {
        return m_connectionString;
    }

    public CommonDir newDirectory(String s) {
        return null;
    }

    public boolean addFileToConnection(CommonFile file) {
        return false;
    }

    public boolean addSubDirectory(CommonDir commonDir) {
        return false;
    }

    protected boolean closeOpenFiles() {
        return false;
    }

    public boolean isConnectionFor(String connection) {
        // The match is exact and case-sensitive; a null argument throws NullPointerException.
        return (connection.equals(m_connectionString));
    }

    protected boolean isCloseableNode() {
        return false;
    }

    /**
     * returns the size of the file represented by this object.
     * @see com.hp.mwlabs.tools.pacman.filesystem.CommonFile
     */
     public long getSize()
     {
         // -1 marks the size as unknown; nothing is read from the server.
         return -1;    
     }

    public boolean rebuildSubTree() {
        return false;
    }

}
