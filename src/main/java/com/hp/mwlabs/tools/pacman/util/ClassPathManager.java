package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.common.net.tfap.TFAP_URLClassLoader;

import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Maintains a list of additional URLs to search when loading classes from via
 * the System ClassLoader This is stored internally as a session setting .
 * 
 *  
 */

public class ClassPathManager {
	private static Vector m_additionalPaths = new Vector();

	private static ClassLoader m_systemClassLoader=null;
	
	
	
	static{
		//first we do static initialization of the system class loader
		m_systemClassLoader= Thread.currentThread().getContextClassLoader();
		// Runs after the original context loader is captured, so every rebuilt loader has that
		// original as its parent and rebuilt loaders do not nest.
		reset();
	}

	/**
	 * This will add an item to the current list and then restructures the
	 * system classloader
	 */
	public static void addAdditionalPath(URL Path) {
		m_additionalPaths.add(Path);
		resetSystemClassLoader();	
	
		
	}
	
	

	/**
	 * resets the system class loader based on the URL class paths
	 * 
	 * Note we do not check if that file exists before we add it
	 * 
	 *  
	 */
	public static void resetSystemClassLoader(){
		java.net.URL[] classPathArray = new java.net.URL[m_additionalPaths.size()];
		for (int x = 0; x < classPathArray.length; x++) {
			// Every element must be a URL, or the cast throws ClassCastException.
			classPathArray[x] = (java.net.URL) m_additionalPaths.elementAt(x);
		}
		TFAP_URLClassLoader parentLoader = new TFAP_URLClassLoader(classPathArray,
				m_systemClassLoader);
		// Only the calling thread's context class loader is replaced. Each call builds a fresh
		// loader from the full path list.
		Thread.currentThread().setContextClassLoader(parentLoader);
		
	}

	/**
	 * 
	 * 
	 * The default system classpath is reinitialized according to what is in the settings.
	 * 
	 * NOT Present project contents.
	 */
	public static synchronized void reset() {
		//first get the classpath string from settings
		String classpathSettings=SettingsManager.getString("options.classpath");
		// With no stored setting, the current list and loader stay unchanged.
		if(classpathSettings==null){
			return;
		}
		// Entries are separated by ';', matching save. A malformed entry is printed and skipped,
		// and the rest are still loaded.
		StringTokenizer st = new StringTokenizer(classpathSettings,";");
		// The list is replaced, not appended to, so paths added earlier in the session are
		// dropped.
		m_additionalPaths = new Vector();
		while(st.hasMoreTokens()){
			try{
		
				URL url = new URL(st.nextToken());
				
				m_additionalPaths.add(url);
	
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		resetSystemClassLoader();
	}

	/**
	 * @return Returns the classPath.
	 */
	public static synchronized Vector getClassPath() {
		// Vector.clone is shallow: callers get a new list that shares the same URL objects.
		return (Vector) (m_additionalPaths.clone());
	}
	/**
	 * @param additionalPaths
	 *            The classPath to set.
	 */
	public static synchronized void setClassPath(Vector additionalPaths) {
		// Stores the caller's Vector itself and does not rebuild the loader;
		// resetSystemClassLoader applies it.
		m_additionalPaths = additionalPaths;
	}

	/**
	 * save the settings internally
	 * 
	 * 
	 *  
	 */
	public static void save() {
		//build the string for settings
		String classString ="";
		// Joined with ';' so reset can split it again. An empty list is stored as an empty string.
		for(int x =0; x<m_additionalPaths.size();x++){
			if(x>0){
				classString+=";";
			}
			URL url = (URL) m_additionalPaths.elementAt(x);
			classString+=url.toExternalForm();
		}
		SettingsManager.setString("options.classpath",classString);

	}

	
}
