package com.hp.mwlabs.tools.pacman;

import com.hp.mwlabs.tools.pacman.dialogs.SplashDialog;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.io.File;
import java.io.IOException;

/**
 * contains a static void main() method that launches the main frame
 */
public class Launcher
{
	private static	MainFrame	m_mainFrame;

	/**
	 * empty ctor - no instances allowed
	 */
	private Launcher()
	{
	}

	/**
	 * access to the main frame singleton object
	 */
	public static MainFrame getMainFrame()
	{
		return m_mainFrame;
	}

	/**
	 * main entry point
	 */
	public static void main(String[] args)
	{
		System.getProperty("com.hp.product.home");

		try
		{
			// Stores the temp dir in canonical form; if that fails, the old value stays.
			String str = new File(System.getProperty("java.io.tmpdir")).getCanonicalPath();
			System.setProperty("java.io.tmpdir", str);
		}
		catch (IOException e)
		{
		}


		//register our protocol handler package
		String userHandlers = System.getProperty("java.protocol.handler.pkgs");
		System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");

		try
		{
			// Puts our package first, joined with the '|' separator the JDK expects, so its
			// handlers take precedence.
			String pkgString = "com.hp.mwlabs.common.net";
			String sunHandlers = userHandlers;
			if (sunHandlers == null || sunHandlers.length() == 0)
			{
				sunHandlers = pkgString;
			}
			else
			{
				sunHandlers = pkgString + "|" + sunHandlers;
			}
			System.setProperty("java.protocol.handler.pkgs", sunHandlers);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}


		// Must load before the window size and position are restored from it.
		SettingsManager.load();

		m_mainFrame = new MainFrame();
		SettingsManager.restoreWindowSize(m_mainFrame);
		SettingsManager.restoreWindowPosition(m_mainFrame);

		m_mainFrame.show();
		try
		{
			//see if a filename was specified on the command line
			if((args.length > 0) && (!args[args.length-1].startsWith("-J")))
			{
				// The last argument counts as a file unless it starts with -J.
				m_mainFrame.load(args[args.length-1]);
			}
			else
			{
				SplashDialog.showSplash();
				//show the release notes the first time this version runs
				if (SettingsManager.getString("releaseNotes.show") == null)
				{
					m_mainFrame.showReleaseNotes();
					// Any non-null value suppresses the notes on later runs.
					SettingsManager.setString("releaseNotes.show", "false");
				}
			}
		}
		catch(java.lang.Exception ex)
		{
			ex.printStackTrace();
		}

		// Runs even if loading or the splash failed, since those errors are only printed.
		m_mainFrame.updateDesktop();
	}
}
