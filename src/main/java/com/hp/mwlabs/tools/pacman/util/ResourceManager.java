package com.hp.mwlabs.tools.pacman.util;

import com.hp.mw.common.swing.SwingResourceManager;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * ResourceManager provides functions to access resources. Resources include
 * strings from properties files and other resources.
 */
public class ResourceManager extends SwingResourceManager {
    public static final String CLASS = ResourceManager.class.getName();

    /**
     * Only static helpers, so no instances.
     */
    private ResourceManager() {
    }

    /**
     * Resolve an object's resource bundle using its class. Return the
     * requested string in that resource bundle.
     */
    public static String getString(Object sourceObject, String stringID) {
        String resourceName = null;
        // A Class is used as given, and any other object resolves through its runtime class.
        // ReorderXMLDoc thus maps to com/hp/mwlabs/tools/pacman/util/ReorderXMLDoc. A null
        // sourceObject throws NullPointerException here.
        if (sourceObject instanceof Class)
            resourceName = ((Class) sourceObject).getName()
                    .replace('.', '/');
        else
            resourceName = sourceObject.getClass().getName().replace('.', '/');

        if (resourceName == null) {
            MessageFactory.assertFatal(getString(ResourceManager.class,
                    "Fatal_Resource_Load_Error"));
        }

        try {
            ResourceBundle bundle = ResourceBundle.getBundle(resourceName);
            return bundle.getString(stringID);
        } catch (Exception ex) {
            // A missing bundle or key is reported through assertFatal. Null is returned only if
            // that call returns.
            MessageFactory.assertFatal(getString(ResourceManager.class,
                    "Required_resource_\n\"")
                    + resourceName
                    + "."
                    + stringID
                    + getString(ResourceManager.class, "\"\n_is_missing"));
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Get the resource bundle described by a filename. Return the requested
     * string in that resource bundle.
     * 
     * @param resourceName This is the filename of the bundle file in standard
     *            Java Resource Name forM: package_name/...package_name/filename
     *            For example,
     *            com/hp/mwlabs/tools/pacman/resources/error.properties
     */
    public static String getString(String resourceName, String stringID) {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(resourceName);
            return bundle.getString(stringID);
        } catch (Exception ex) {
            MessageFactory.assertFatal(getString(ResourceManager.class,
                    "Required_resource_\n\"")
                    + resourceName
                    + "."
                    + stringID
                    + getString(ResourceManager.class, "\"\n_is_missing"));
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Resolve the object's resource bundle using its class. Then return the
     * requested string from the resource bundle in which {@param} parameters
     * will have been substituted with corresponding objectArray values.
     */
    public static String getFormattedString(Object classObj, String stringID,
            Object[] objArray) {
        // Placeholders follow MessageFormat rules: "Cannot open {0}" with {"a.xml"} gives "Cannot
        // open a.xml". A literal apostrophe must be written as ''.
        return java.text.MessageFormat.format(
                getString(classObj, stringID), objArray);
    }

    /**
     * Get the resource bundle described by a filename. Then return the
     * requested string from the resource bundle in which {@param} parameters
     * will have been substituted with corresponding objectArray values.
     */
    public static String getFormattedString(String resourceName, String stringID,
            Object[] objArray) {
        return java.text.MessageFormat.format(
                getString(resourceName, stringID), objArray);
    }

    public static void showErrorFromResource(Component parent, String fName,
            String stringID, Object[] objArray) {

        String msg = java.text.MessageFormat.format(getString(fName, stringID), objArray);

        String title = getString(ResourceManager.class, "ERROR");

        String message = msg;
        // Text before the first comma becomes the dialog title. For example, "Save failed,Disk is
        // full" gives the title "Save failed" and the message "Disk is full". Without a comma the
        // title is the ERROR string.
        int loc = msg.indexOf(',');
        if (loc != -1) {
            title = msg.substring(0, loc);
            message = msg.substring(loc + 1);
        }

        JOptionPane.showMessageDialog(parent, message, title,
                JOptionPane.ERROR_MESSAGE);

    }

    public static void showErrorFromResource(Component parent, Object sourceObj,
            String stringID, Object[] objArray) {

        String msg = java.text.MessageFormat.format(getString(sourceObj, stringID),
                objArray);

        String title = getString(ResourceManager.class, "ERROR");

        String message = msg;
        int loc = msg.indexOf(',');
        if (loc != -1) {
            title = msg.substring(0, loc);
            message = msg.substring(loc + 1);
        }

        JOptionPane.showMessageDialog(parent, message, title,
                JOptionPane.ERROR_MESSAGE);

    }

    /**
     * Get an image without exception handling.
     * 
     * @param imageName - image file name
     * @return Image
     */
    public static Image getImage(String imageName) {
        // The leading slash makes the path absolute from the classpath root, not relative to this
        // package.
        java.net.URL url = ResourceManager.class
                .getResource("/com/hp/mwlabs/tools/pacman/resources/images/"
                        + imageName);

        Image image = url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
        if (image == null) {
            new Exception(getString(ResourceManager.class,
                    "image_note_found:")
                    + imageName).printStackTrace();
            // Falls back to blank.gif from the same image folder.
            return getImage("blank.gif");
        }
        return image;
    }

    public static ImageIcon getImageIcon(String imageName) {
        java.net.URL url = ResourceManager.class
                .getResource("/com/hp/mwlabs/tools/pacman/resources/images/"
                        + imageName);

        Image image = url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
        if (image == null) {
            new Exception(getString(ResourceManager.class,
                    "image_note_found:")
                    + imageName).printStackTrace();
            return new ImageIcon(getImage("blank.gif"));
        }
        return new ImageIcon(image);
    }

    public static ImageIcon getImageIconFullPath(String imagePath) {
        // Takes a file system path, not a classpath resource.
        return new ImageIcon(imagePath);
    }

    public static InputStream getResourceAsStream(String resourceName) {
        // A name without a leading slash is resolved relative to this class's package,
        // com/hp/mwlabs/tools/pacman/util.
        return ResourceManager.class.getResourceAsStream(resourceName);
    }
}
