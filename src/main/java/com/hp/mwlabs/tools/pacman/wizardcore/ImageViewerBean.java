/*
 * Loads an image from a file path or a classpath resource, blocks until a MediaTracker reports it
 * loaded, then repaints. The panel paints the image at its top-left corner, or an outline when
 * none is set, and its preferred size follows the image's dimensions.
 */
package com.hp.mwlabs.tools.pacman.wizardcore;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ImageViewerBean extends javax.swing.JPanel
        implements java.io.Serializable {
    private     Image         image = null;
    private     String     fileName = "";
    private final static int           MINSIZE = 50;

    public ImageViewerBean(){
    }

    public void setFileName(String name) {
    	System.out.println("Loading image "+name+" into ImaveViewerBean");
        fileName = name;

        // getImage only starts loading; waiting on tracker ID 0 below holds the caller until
        // loading ends, so getPreferredSize can see real dimensions.
        image = Toolkit.getDefaultToolkit().getImage(fileName);

        MediaTracker mt = new MediaTracker(this);

        mt.addImage(image, 0);

        try {
        	mt.waitForID(0);
        }
        catch (InterruptedException iae) {
        }
        repaint();
    }

    public void setResource(String resource) {
    	Class thisclas=this.getClass();
    	URL temp;
    	System.out.println("Loading image resource "+resource+" into ImaveViewerBean");
    	
    	// getResource resolves relative names against the runtime class's package, which may be a
    	// subclass's.
    	temp=thisclas.getResource(resource);
        image = Toolkit.getDefaultToolkit().getImage(temp);

        MediaTracker mt = new MediaTracker(this);

        mt.addImage(image, 0);

        try {
        	mt.waitForID(0);
        }
        catch (InterruptedException iae) {
        	System.out.println(iae);
        }
        repaint();
        
    }

    public String getFileName() {
        return fileName;
    }

    public void paint(Graphics g) {
        if (image == null) {
            // Subtracting one keeps the outline inside the panel's bounds.
            g.drawRect(0, 0, getWidth()-1, getHeight()-1);
        }
        else {
            g.drawImage(image, 0, 0, this);
        }
    }

    public Dimension getPreferredSize() {
        // Image dimensions read as -1 while still unknown.
        if (image == null || image.getWidth(null) < 0 || image.getHeight(null) < 0) {
            // 50x50 placeholder until an image is loaded.
            return new Dimension(MINSIZE, MINSIZE);
        }
        else {
            return new Dimension(image.getWidth(null), image.getHeight(null));
        }
    }
}
