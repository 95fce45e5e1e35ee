/*
 * Swing panel that paints one image at its top-left corner, loaded from a file path or from a
 * classpath resource. Both loaders block on a MediaTracker until the image is loaded, then
 * repaint. The preferred size is the image's size, or 50 by 50 with an outlined box when no image
 * is set.
 */
package com.hp.mwlabs.tools.pacman.wizards.ejbproject;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JPanel;

/** JavaBean that displays a single image loaded from a file or a resource
 */
public class ImageViewerBean extends JPanel implements Serializable {
	
	  private static final int MINSIZE = 50;
	  private Image image = null;
	  /**
	   * Only setFileName updates this field; setResource leaves it as it was.
	   */
	  private String fileName = "";
	  
	  public ImageViewerBean() {    
	  }   
	  
	  public void setFileName(String fn) {
	    System.out.println("Loading image " + fn + " into ImaveViewerBean");
	    fileName = fn;
	    image = Toolkit.getDefaultToolkit().getImage(fileName);   
	    MediaTracker tracker = new MediaTracker(this);
	    tracker.addImage(image, 0);
	    // Waiting here means the image dimensions are known when getPreferredSize runs. An
	    // interruption is ignored and the repaint still happens.
	    try {tracker.waitForID(0);}catch (InterruptedException e){}  
	    repaint();   
	  }
	  
	  public void setResource(String fn) {
              Class thisClass = this.getClass();
              System.out.println("Loading image resource " + fn + " into ImaveViewerBean");
              // The path is resolved through the class's loader, so a leading "/" makes it
              // relative to the classpath root.
              URL url = thisClass.getResource(fn);
              image = Toolkit.getDefaultToolkit().getImage(url);
              MediaTracker tracker = new MediaTracker(this);
              tracker.addImage(image, 0);
              try {tracker.waitForID(0);}catch (InterruptedException e){System.out.println(e);}
              repaint();
	  }
	    
	  public String getFileName() {
	    return fileName;
	  }    
	  
	  public void paint(Graphics g) {
	    if (image == null) {
	      // With no image, a one-pixel outline marks the panel bounds; the -1 keeps the right and
	      // bottom edges inside the component.
	      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	    } else {
	      g.drawImage(image, 0, 0, this);     
	    }    
	  }

	  public Dimension getPreferredSize() {      
	    if (image == null) {
	      return new Dimension(MINSIZE, MINSIZE);
	    } else {
	      return new Dimension(image.getWidth(null), image.getHeight(null));
	    }
	  }
	}
