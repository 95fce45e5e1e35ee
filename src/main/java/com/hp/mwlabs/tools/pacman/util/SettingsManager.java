/*
 * Keeps the application's settings in one static Properties table, which load fills from
 * Settings.properties in a radpak folder under the user's home directory and save writes back to
 * the same file. The other methods read and change that table. Plain string entries are stored as
 * given, while window sizes and positions go under the window's class name plus ".rect" or ".pos".
 * load must run before showOptionsDialog or getOptionsDialog, because load is where the options
 * dialog is first created. Further helpers create the settings and temporary directories and place
 * windows in a cascade or centred on a parent or the screen.
 */
package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.options.OptionsDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class SettingsManager
{
	/**
	 * getSettings hands out this same table, so changes made through it are written by save.
	 */
	private static Properties m_Settings = new Properties();
	public static final String APPNAME = "radpak";
	private static int m_CascadeIncrement = 0;			// used to slightly change the placement of each new window
	private static String CLASS = SettingsManager.class.getName();
	/**
	 * Null until load runs; cancelOptionsDialog later replaces it with a new instance.
	 */
	private static OptionsDialog m_OptionsDialog = null;

	
	private SettingsManager()
	{
	}



	/**
	 * Throws a NullPointerException if called before load, since the dialog does not exist until
	 * then.
	 */
	public static void showOptionsDialog()
	{
		m_OptionsDialog.show(true);
	}

	
	
	/**
	 * Return reference to the Option dialog
	 * 
	 * @return OptionsDialog
	 */
	public static OptionsDialog getOptionsDialog()
	{
		return m_OptionsDialog;
	}


	public static Properties getSettings()
	{
		return m_Settings;
	}



	public static String getString(String name)
	{
		return m_Settings.getProperty(name);
	}



	public static void setString(String name, String value)
	{
		m_Settings.setProperty(name, value);
	}



	public static void removeSetting(String name)
	{
		m_Settings.remove(name);
	}



	/**
	 * Overwrites the whole file with every entry in the table. A failure to open or write is
	 * reported to the user through a resource-keyed error message rather than thrown, and the
	 * stream is closed either way.
	 */
	public static void save()
	{
		String filename = getSettingsDirectory() + "/" + "Settings.properties";

		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(filename);
			m_Settings.save(out, APPNAME + " Application Settings");
		}
		catch (Exception e)
		{
			ResourceManager.showErrorFromResource(null, SettingsManager.class.getName(), "save.WriteFailure", new Object[] { e.toString()});
		}
		finally
		{
			if (out != null)
				try { out.close(); } catch (IOException e) {}
		}
	}



	/**
	 * Uses mkdir, which creates only the last path level, so the home directory must already
	 * exist; if creation fails, a fatal assertion is raised through MessageFactory.
	 */
	public static String getSettingsDirectory()
	{
		String directory = System.getProperty("user.home") + "/" + APPNAME;

		File f = new File(directory);

		if (!f.isDirectory())
		{
			if (!f.mkdir())
			{
				MessageFactory.assertFatal(ResourceManager.getFormattedString(SettingsManager.class.getName(), "FolderCreateFailed",
					new Object[] { directory, System.getProperty("user.home")
				 }));
			}
		}

		return directory;
	}

	
	/**
	 * Creates and returns the application specific temporary directory.
	 * 
	 * @return String
	 *			Path of the application specific temporary directory
	 */
	public static String getTempDirectory()
	{
		// Get the java.io.tmpdir system property
		String tmpDir = System.getProperty("java.io.tmpdir").replace('\\', '/').trim();
		
		// Normalises the path to forward slashes with one trailing slash, so C:\Temp and C:\Temp\
		// both give C:/Temp/radpak.
		if ( !tmpDir.endsWith("/"))
			tmpDir += "/";
		
		// Add the application name
		String tmpAppDir = tmpDir + APPNAME;
		
		File appDirFile = new File(tmpAppDir);
		
		if ( appDirFile.isDirectory() == false || appDirFile.exists() == false)
		{
			// Create the application temporary directory
			if ( appDirFile.mkdirs() == false)
			{
				// mkdirs also returns false when the directory already exists by then, so failure
				// is treated as fatal only when no directory is there.
				if ( appDirFile.isDirectory() == false)
				{
					MessageFactory.assertFatal(ResourceManager.getFormattedString(SettingsManager.class.getName(), "FolderCreateFailed",
						new Object[] { tmpAppDir, System.getProperty("java.io.tmpdir")
					 }));
				}
			}
		}
		
		return tmpAppDir;
	}


	/**
	 * Any failure, including a missing file on first run, is ignored and leaves the table as it
	 * was; entries read from the file override existing entries with the same key.
	 */
	public static void load()
	{
		String filename = getSettingsDirectory() + "/" + "Settings.properties";

		FileInputStream in = null;
		try
		{
			in = new FileInputStream(filename);
			m_Settings.load(in);
		}
		catch (Exception e) {}
		finally
		{
			if (in != null)
				try { in.close(); } catch (IOException e) {}
		}

		m_OptionsDialog = new OptionsDialog(MessageFactory.getMainFrame(), true);
	}



	/**
	 * Discards the current dialog and builds a fresh one, so anything the old instance held is
	 * dropped.
	 */
	public static void cancelOptionsDialog()
	{
		m_OptionsDialog = new OptionsDialog(MessageFactory.getMainFrame(), true);
	}



	public static void setWindowSize(JFrame window)
	{
		// Keyed by class name, so all frames of one class share one entry; an 800 by 600 frame is
		// stored as "800,600".
		String settingName = window.getClass().getName() + ".rect";
		String line = (new StringBuffer()).append(Integer.toString(window.getWidth())).append(",").append(Integer.toString(window.getHeight())).toString();
		m_Settings.setProperty(settingName, line);
	}



	/**
	 * With no saved entry the frame gets 600 by 400. A value without a comma is ignored, and
	 * non-numeric parts throw NumberFormatException.
	 */
	public static void restoreWindowSize(JFrame window)
	{
		String settingName = window.getClass().getName() + ".rect";
		String line = m_Settings.getProperty(settingName, "600,400");
		int commaIndex = line.indexOf(',');
		Integer width = null;
		Integer height = null;

		if (commaIndex != -1)
		{
			width = new Integer(line.substring(0, commaIndex));
			height = new Integer(line.substring(commaIndex + 1));
			window.setSize(width.intValue(), height.intValue());
		}
	}


	public static void restoreWindowPosition(JFrame window)
	{
		String settingName = window.getClass().getName() + ".pos";
		// Positions are saved as doubles such as "40.0,10.0", so they are parsed as Double and
		// truncated by intValue; with no saved entry the frame goes to x 40, y 10.
		String line = m_Settings.getProperty(settingName, "40,10");
		int commaIndex = line.indexOf(',');
		Double x = null;
		Double y = null;

		if (commaIndex != -1)
		{
			x = new Double(line.substring(0, commaIndex));
			y = new Double(line.substring(commaIndex + 1));
			window.setLocation(x.intValue(), y.intValue());
		}
	}
	
	
	public static void setWindowPosition(JFrame window)
	{
		String settingName = window.getClass().getName() + ".pos";
		Point point = window.getLocation();
		// Point.getX returns a double, so a frame at (120, 80) is stored as "120.0,80.0".
		String line = Double.toString(point.getX()) + "," + Double.toString(point.getY());
		m_Settings.setProperty(settingName, line);
	}
	
	public static void setWindowPosition(JComponent component)
	{
		String settingName = component.getClass().getName() + ".pos";
		Point point = component.getLocation();
		String line = Double.toString(point.getX()) + "," + Double.toString(point.getY());
		m_Settings.setProperty(settingName, line);
	
		System.out.println("setWindowPosition: " + settingName + "=" + line);
	}
	
	/**
	 * Ignores any saved position: the first call places the component at (10,10), the next at
	 * (30,30), then at (50,50), and so on.
	 */
	public static void restoreCascadeWindowPosition(JComponent component)
	{
		Point dropPoint = new Point(10, 10);
		
		dropPoint.x = dropPoint.x + m_CascadeIncrement;
		dropPoint.y = dropPoint.y + m_CascadeIncrement;
		
		component.setLocation(dropPoint);
		
		// offset next window a little so we can see both captions, 
		m_CascadeIncrement = m_CascadeIncrement + 20;
	}


	public static void restoreWindowPosition(JComponent component)
	{
		String settingName = component.getClass().getName() + ".pos";
		String line = m_Settings.getProperty(settingName, "40,10");
		int commaIndex = line.indexOf(',');
		Double x = null;
		Double y = null;

		if (commaIndex != -1)
		{
			x = new Double(line.substring(0, commaIndex));
			y = new Double(line.substring(commaIndex + 1));
			component.setLocation(x.intValue(), y.intValue());
			
			System.out.println("restoreWindowPosition: " + settingName + "=" + line);
		}
	}	
	
	public static void setWindowSize(JComponent window)
	{
		String settingName = window.getClass().getName() + ".rect";
		String line = (new StringBuffer()).append(Integer.toString(window.getWidth())).append(",").append(Integer.toString(window.getHeight())).toString();
		m_Settings.setProperty(settingName, line);
	}



	public static void restoreWindowSize(JComponent window)
	{
		String settingName = window.getClass().getName() + ".rect";
		// Components default to 400 by 300 rather than the frame default of 600 by 400.
		String line = m_Settings.getProperty(settingName, "400,300");
		int commaIndex = line.indexOf(',');
		Integer width = null;
		Integer height = null;

		if (commaIndex != -1)
		{
			width = new Integer(line.substring(0, commaIndex));
			height = new Integer(line.substring(commaIndex + 1));
			window.setSize(width.intValue(), height.intValue());
		}
	}



	/**
	 * Center the window in its parents
	 * 
	 * @param window
	 * @see globalCenterWindow
	 */
	public static void centerWindow(JComponent window)
	{
		// Component coordinates are relative to the parent, so only the size difference matters: a
		// 200 by 100 child in an 800 by 600 parent goes to (300, 250). The cast fails if the
		// parent is not a JComponent.
		JComponent parent = (JComponent) window.getParent();
		window.setLocation((parent.getWidth() - window.getWidth()) / 2, (parent.getHeight() - window.getHeight()) / 2);
	}



	/**
	 * Center the window in its parents
	 * 
	 * @param child
	 * @see globalCenterWindow
	 */
	public static void centerWindow(Window child)
	{
		// Window locations are screen coordinates, so the parent's origin is added: a parent at
		// (100, 50) sized 800 by 600 with a 200 by 100 child gives (400, 300).
		Component parent = child.getParent();
		// A null parent throws.
		child.setLocation(parent.getX() + (parent.getWidth() - child.getWidth()) / 2, parent.getY() + (parent.getHeight() - child.getHeight()) / 2);
	}

	
	public static void centerWindow(JDialog dialog)
	{
		Component parent = dialog.getParent();

		dialog.setLocation(parent.getX() + (parent.getWidth() - dialog.getWidth()) / 2, parent.getY() + (parent.getHeight() - dialog.getHeight()) / 2);
	}


	public static void globalCenterWindow(Window dialog)
	{
		// Centres on the screen size regardless of any parent: a 400 by 300 window on a 1920 by
		// 1080 screen lands at (760, 390).
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle abounds = dialog.getBounds();
		dialog.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
	}
}
