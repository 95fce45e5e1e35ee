/*
 * A Swing panel that shows one image, loaded either from a file path or from a classpath resource,
 * and blocks until loading ends. Until an image is set, it draws an outline and asks for a
 * 50-pixel square.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbclass.common;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JPanel;

public class ImageViewerBean extends JPanel
					    implements Serializable  {

private Image image = null;
private String fileName = "";
private static final int MINSIZE = 50; 

public ImageViewerBean() {}


public void setFileName(String newFileName) {
System.out.println("Loading image " + newFileName + " into ImageViewerBean");

fileName = newFileName;

// waitForID blocks the calling thread until the image has loaded or failed, so paint and
// getPreferredSize see the final size; an interrupt ends the wait early.
image = Toolkit.getDefaultToolkit().getImage(fileName);
MediaTracker m = new MediaTracker(this); // simple MediaTracker
m.addImage(image, 0);
try{
	m.waitForID(0);
	}
	catch(InterruptedException ie) {}

repaint();
}

public void setResource(String newRessourceName){

Class cls = this.getClass();
System.out.println("Loading image resource " + newRessourceName + " into ImageViewerBean");

// getResource resolves a name without a leading slash relative to this class's package; fileName
// keeps its earlier value.
URL localURL = cls.getResource(newRessourceName);
image = Toolkit.getDefaultToolkit().getImage(localURL);
MediaTracker m = new MediaTracker(this); // simple MediaTracker
m.addImage(image, 0);
try{
	m.waitForID(0);
	}
	catch(InterruptedException ie) {System.out.println(ie);}

repaint();
}

public String getFileName() {
	return fileName;
	}

public void paint(Graphics g) {
	// With no image, a one-pixel outline of the panel's bounds is drawn, and the -1 keeps the
	// right and bottom edges inside the panel.
	if (image == null)
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);
	else  	
		g.drawImage(image, 0,0,this);	
	}

public Dimension getPreferredSize() {
	// After a load, the image's own size is used; getWidth and getHeight return -1 while a
	// dimension is still unknown.
	if (image == null) {
		Dimension prefSize = new Dimension(MINSIZE, MINSIZE);
		return prefSize;
		}
	else 
		return new Dimension(image.getWidth(null), image.getHeight(null));
	}
}
