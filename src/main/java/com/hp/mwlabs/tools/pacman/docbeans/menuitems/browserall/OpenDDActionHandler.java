/*
 * Finds a descriptor file in the selected directory and opens it as a document frame in the main
 * window, then refreshes the browser frame. getDeployDesc does the search, and handleAction only
 * opens what it returns.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.frames.AbstractMDIFrame;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;
import java.util.Vector;

public class OpenDDActionHandler implements AbstractActionHandler {
    public void handleAction(Object obj, Component source) {

        try {
            CommonDir oDir = (CommonDir) obj;

            // A null result means no candidate file was found, and nothing is opened.
            CommonFile oFile = getDeployDesc(oDir);

            if(oFile != null)
            {
                AbstractMDIFrame docFrame = null;
                docFrame = DocumentFactory.createDocumentFrame("tfap:///"
                            + oFile.getFullPath());
                if (docFrame == null) {
                    return;
                }
    
                (MessageFactory.getMainFrame()).addInternalDesktopPane(docFrame);
                (MessageFactory.getMainFrame()).activateWindow(docFrame);
            }

        } catch (Exception ex) {
            // Any failure, such as obj not being a directory, is printed and the refresh below
            // still runs.
            ex.printStackTrace();
        }
        if (source instanceof BrowserInternalFrame)
            ((BrowserInternalFrame) source).refresh();

    }

    /**
     * Checks each subdirectory for META-INF/ejb-jar.xml or WEB-INF/web.xml, and only then build.xml
     * in oDir itself. The first match wins.
     */
    public static CommonFile getDeployDesc(CommonDir oDir) {

        CommonFile oDD = null;
        // explore is called before the subdirectory list is read, and again on each matched folder
        // before its files are listed.
        oDir.explore();
        Vector vSubDirs = oDir.getSubDirectories();
        for (int i = 0; i < vSubDirs.size(); i++) {
            CommonDir oTmp = (CommonDir) vSubDirs.elementAt(i);
            // META-INF and WEB-INF are tested one after the other for each subdirectory, so
            // whichever matching folder comes first in the listing decides the result.
            if (FileSystem.equals("META-INF", oTmp)) {
                oTmp.explore();
                Vector oFiles = oTmp.getFiles();
                for (int k = 0; k < oFiles.size(); k++) {
                    CommonFile oTmpf = (CommonFile) oFiles.elementAt(k);
                    if (FileSystem.equals("ejb-jar.xml", oTmpf)) {
                        oDD = oTmpf;
                        return oDD;
                    }
                }
            }
            // For a folder that holds WEB-INF/web.xml and also a top-level build.xml, web.xml is
            // returned, because subdirectories are searched before the folder's own files.
            if (FileSystem.equals("WEB-INF", oTmp)) {
                oTmp.explore();
                Vector oFiles = oTmp.getFiles();
                for (int k = 0; k < oFiles.size(); k++) {
                    CommonFile oTmpf = (CommonFile) oFiles.elementAt(k);
                    if (FileSystem.equals("web.xml", oTmpf)) {
                        oDD = oTmpf;
                        return oDD;
                    }
                }
            }
        }

        // oDir's own files are read without another explore, relying on the call at the start.
        Vector oFiles = oDir.getFiles();
        for (int k = 0; k < oFiles.size(); k++) {
            CommonFile oTmpf = (CommonFile) oFiles.elementAt(k);
            if (FileSystem.equals("build.xml", oTmpf)) {
                oDD = oTmpf;
                return oDD;
            }
        }
        // Still null here when no folder or file matched, which handleAction treats as nothing to
        // open.
        return oDD;
    }
}
