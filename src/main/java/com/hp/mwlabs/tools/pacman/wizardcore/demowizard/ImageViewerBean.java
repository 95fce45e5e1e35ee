package com.hp.mwlabs.tools.pacman.wizardcore.demowizard;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JPanel;

/**
 * Panel that paints one image at its top-left corner and asks for a size matching that image.
 */
public class ImageViewerBean extends JPanel implements Serializable {

	private static final int MINSIZE = 50;

	private Image image = null;

	private String fileName = "";

	/**
	 * This method sets the filename of the image which is to be displayed by
	 * this control and waits until the image is loaded.
	 * 
	 * @param fName
	 *            The name of the image file to be displayed.
	 */
	public void setFileName(String fName) {

		System.out.println("Loading image " + fName + " into ImaveViewerBean");
		MediaTracker tracker;
		fileName = fName;
		image = Toolkit.getDefaultToolkit().getImage(fileName);
		tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			// Blocks the calling thread until the image has finished loading or failed, so
			// getPreferredSize sees real dimensions. An interrupt only ends the wait early.
			tracker.waitForID(0);
		} catch (InterruptedException e) {
		}
		repaint();
	}

	public void setResource(String fileName) {
		final java.lang.Class clazz = this.getClass();

		MediaTracker tracker;
		System.out.println("Loading image resource " + fileName + " into ImaveViewerBean");

		// Resolved relative to this class. The leading slash makes the path absolute from the
		// classpath root.
		URL imageURL = clazz.getResource(fileName);
		image = Toolkit.getDefaultToolkit().getImage(imageURL);
		tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			System.out.println(e);
		}
		repaint();
	}

	/**
	 * Returns the name of the image file set with setFileName.
	 * 
	 * @return The name of the image file to be displayed.
	 */
	public String getFileName() {
		return (fileName);
	}

	/** This is the actual method that draws the images. */
	public void paint(Graphics g) {
		// Until setFileName or setResource runs, only an outline of the panel is drawn.
		if (image == null)
			g.drawRect(0, 0, (getWidth() - 1), (getHeight() - 1));
		else {
			g.drawImage(image, 0, 0, this);
		}

	}

	/**
	 * Returns the preferred size to display this control at, given the
	 * currently selected image.
	 * 
	 * @return A Dimemsion object with the size of the basic display.
	 */
	public Dimension getPreferredSize() {
		if (image == null)
			return (new Dimension(MINSIZE, MINSIZE));
		else
			return (new Dimension(image.getWidth(null), image.getHeight(null)));
	}

}
