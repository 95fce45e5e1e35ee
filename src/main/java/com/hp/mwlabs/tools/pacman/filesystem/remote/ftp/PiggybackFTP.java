package com.hp.mwlabs.tools.pacman.filesystem.remote.ftp;

import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractConnection;
import com.hp.mwlabs.tools.pacman.filesystem.remote.AbstractProtocolPiggyback;

/**
 * Access to the FTP file system throught the remote protocol piggyback.
 */
public class PiggybackFTP extends AbstractProtocolPiggyback {
    public PiggybackFTP() {
        m_name = "FTP";
    }


    /**
     * Accepts only the case-sensitive 'FTP:' prefix and prints every check to standard output. A
     * null path throws inside the try and yields false.
     */
    public boolean handlesRequest(String path) {
        try {
            System.out.println("checkin     : " + path + " " + this.getClass().getName());
            if (path.startsWith("FTP:"))
                return true;
        } catch (Exception x) {
        }
        return false;
    }


    public AbstractConnection newConnection(String path) {
        return new FTPConnection(path, this);
    }

    /**
     * explore all of the possible connections that are advertised.
     *
     * @return true on a good exploration.
     */
    public boolean explore() {
        // Always reports success and adds nothing, so m_servers grows only through lookup.
        return true;
    }

}
