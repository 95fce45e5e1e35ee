package com.hp.mwlabs.tools.pacmanjr.util;

import com.hp.mwlabs.tools.pacman.util.ClasspathEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * SAX EntityResolver to resolve external DTD references while validating
 * XML against a DTD.
 * <p/>
 */
public class DTDResolver implements EntityResolver {
    /**
     * Both tables are keyed by public id; a Hashtable rejects null keys.
     */
    private Hashtable fileDTDs;
    private Hashtable resourceDTDs;
    /**
     * Shared by every parser using this resolver, so registrations are global.
     */
    private static final DTDResolver INSTANCE = new DTDResolver();

    private DTDResolver() {
        this.fileDTDs = new Hashtable();
        this.resourceDTDs = new Hashtable();
    }

    public static DTDResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a DTD.  If the value passed in as the system id exists as a
     * file on the file system, then the file is used.  Otherwise, the code
     * uses this.getClass().getResource(systemId) to search for the DTD as
     * a resource.  If it is not found as a file or a resource, this will not
     * register the DTD
     *
     * @param publicId the public id
     * @param systemId the system id
     */
    public void registerDTD(String publicId, String systemId) {
        if (systemId == null) {
            return;
        }

        // A plain file path takes precedence over a classpath resource of the same name.
        File theFile = new File(systemId);
        if (theFile.exists()) {
            fileDTDs.put(publicId, theFile);
        } else {
            // Resource names without a leading slash resolve relative to this class's package.
            if (this.getClass().getResource(systemId) != null) {
                // A non-null publicId is required here, or Hashtable.put throws
                // NullPointerException.
                resourceDTDs.put(publicId, systemId);
            }
        }
    }

    /**
     * org.xml.sax.EntityResolver implementation - should only be used
     * internally
     */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        File theFile = publicId == null ? null : (File) fileDTDs.get(publicId);
        if (theFile != null) {
            try {
                return new InputSource(new FileInputStream(theFile));
            } catch (FileNotFoundException e) {
            }
        }

        String rsrc = publicId == null ? null : (String) resourceDTDs.get(publicId);
        if (rsrc != null) {
            InputStream rsrcStream = this.getClass().getResourceAsStream(rsrc);
            if (rsrcStream != null) {
                return new InputSource(rsrcStream);
            }
        }

        // Other public ids go to the class path map of the J2EE DTDs; where that has none either,
        // null tells the SAX parser to open the system id itself.
        return new ClasspathEntityResolver().resolveEntity(publicId, systemId);
    }
}
