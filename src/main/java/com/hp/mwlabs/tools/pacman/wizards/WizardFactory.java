package com.hp.mwlabs.tools.pacman.wizards;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;
import com.hp.mwlabs.tools.pacman.wizardcore.AbstractWizard;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A factory for wizards.  The wizard classes are listed in the
 * "wizards" key of the CONFIGWizards resource bundle.
 *
 */

public class WizardFactory	{
	private static Vector m_views = new Vector();

	static {
		String packname = WizardFactory.class.getPackage().getName();
		// Getting the bundle sits outside the try, so a missing bundle fails class initialisation.
		ResourceBundle views = ResourceBundle.getBundle(packname.replace('.', '/')  + "/CONFIGWizards", Locale.getDefault());

		try {
			StringTokenizer st = new StringTokenizer(views.getString("wizards"), ",");

			while (st.hasMoreTokens()) {
				String vw = st.nextToken();

				try {
					// Names resolve relative to this package, and tokens are not trimmed, so a
					// space after a comma makes that lookup fail; a failing name is skipped and
					// the rest still load.
					Class vClass = Class.forName(packname + '.' + vw);
					m_views.add(vClass);
					System.out.println("found wizard class:" + vClass.getName());
				} catch (Exception ee) {
					System.out.println("couldn't DetailView class:" + vw);
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Retrieve a class's globally configured icon, if any.  Returns
	 * null if not set.
	 */
	
	public static ImageIcon getIcon(Class vClass) {
		try {
			// Needs a public no-argument static method, since it is invoked with a null receiver;
			// any failure gives null.
			Method icon = vClass.getMethod("getIcon", new Class[0]);
			return (ImageIcon)icon.invoke(null, new Object[0]);
		} catch (Exception e) {
		}
		
		return null;
	}

	/**
	 * Return static name of wizard
	 */
	public static String getName(Class vClass) {
		try {
			Method name = vClass.getMethod("getWizardName", new Class[0]);
			return (String)name.invoke(null, new Object[0]);			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Return classes of wizards in the system
	 */

	public static Vector getWizardClasses() {
		System.out.println("total wizard classes:" + m_views.size());
		// The shared Vector itself is returned, so caller changes affect everyone.
		return m_views;	
	}

	/**
	 * Create and show a wizard of the given class, started on the given
	 * directory if one is passed.
	 */
	public static void launchWizard(Class wClass, CommonDir cd) {
		try {	
			if (cd  == null) {
				// Each wizard needs a public constructor taking one String; an empty string means
				// no starting directory.
				AbstractWizard wizard = (AbstractWizard)wClass.getConstructor(new Class[] { String.class}).newInstance(new Object[] {""});
				wizard.setSize(600, 400);
				SettingsManager.globalCenterWindow(wizard);
				wizard.show(true);
			} else {
				AbstractWizard wizard = (AbstractWizard)wClass.getConstructor(new Class[] { String.class}).newInstance(new Object[] {"tfap:///"+cd.getFullPath()});
				wizard.setSize(600, 400);
				SettingsManager.globalCenterWindow(wizard);
				wizard.show(true);	
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
