/*
 * Swing file-chooser filter that lists directories and any file whose path ends in ".xml" or
 * ".xsl", and labels itself with a localized string from ResourceManager.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class XSLTransformationFileFilter extends FileFilter {
	private final XSLTransformationView m_transformationView;

	XSLTransformationFileFilter(XSLTransformationView transformationView) {
	    m_transformationView = transformationView;
	}

	// Implement filter for XML and XSL files.
	public boolean accept(File f) {
            // Directories are always accepted so the user can still move between folders in the
            // chooser.
            if (f.isDirectory()) {
		return true;
	    }
            String filePath = f.toString();
            // The suffix check is case-sensitive, so a name such as "A.XML" is hidden.
            if (filePath.endsWith(".xml")) {
		return true;
	    }
            else
		if(filePath.endsWith(".xsl")) {
		    return true;
                }

	    return false;
	}



	// Implementation of abstract method.
	public String getDescription() {
	    return new String(ResourceManager.getString(XSLTransformationView.class, "Select_an_XML_File"));
	}
}
