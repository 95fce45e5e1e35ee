package com.hp.mwlabs.tools.pacman.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * ClasspathEntityResolver finds entities based on the file system properties
 * returns the entity with the specified public id The public id comes before
 * the system id.
 * 
 *  
 */

public class ClasspathEntityResolver implements EntityResolver {
	

	public static final String CLASS = ClasspathEntityResolver.class.getName();

	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException {

		// Only the public id is looked up; systemId is not used for the mapping.
		String path = (publicId == null) ? null : getEntityMapTable().getProperty(publicId);

		if (path != null) {
			try{
				// Relative names resolve against this class's package, while a leading '/' means a
				// path from the classpath root.
				InputStream is =  this.getClass().getResourceAsStream(path);
				if(is!=null){
					return new InputSource(is);
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		// Returning null makes the SAX parser fall back to its default resolution of the system
		// id.
		return null;
	}
	//////////////////////////////////////////////////////////////////////
	// SECTION: helpers
	//////////////////////////////////////////////////////////////////////

	/**
	 * There must be an entry in this table for every DTD and XSD that may be
	 * encountered by the Pacman tool at validation time.
	 *  
	 */
	private Properties getEntityMapTable() {

		// The table is read again from the resource on every resolveEntity call.
		Properties Pmap = new Properties();
		String resourceName = "/com/hp/mwlabs/tools/pacman/util/CONFIGClasspathEntityResolver.properties";
		// The name is absolute, so the class used here only decides which loader finds the
		// resource.
		InputStream Pstream = DocumentFactory.class.getResourceAsStream(resourceName);
		if (Pstream == null) {
			MessageFactory.assertFatal(null, ResourceManager.getString(
					ClasspathEntityResolver.class,
					"Failed_to_get_document_stream_") + resourceName);
		}

		try {
			Pmap.load(Pstream);
		}
		catch (IOException e) {
			MessageFactory.assertFatal(null, ResourceManager.getString(
					ClasspathEntityResolver.class,
					"Failed_to_get_document_class_with_error:_")
					+ e.toString());
		}
		finally {
			if (Pstream != null) {
				try {
					Pstream.close();
				}
				catch (IOException e) {
					// nothing more to do once the table is loaded
				}
			}
		}

		Pmap.keys();
		return (Pmap);
	}
}
