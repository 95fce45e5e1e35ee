/*
 * Keeps one RootClassArrayList per CommonDir in a static table shared by the whole program, keyed
 * by the directory's full path with backslashes turned into forward slashes, so "a\b" and "a/b"
 * reach the same entry.
 */
package com.hp.mwlabs.tools.pacman.util;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.RootClassArrayList;

import java.util.Hashtable;

/**
 * Maintains the class index for each CommonDir This index is a structure
 * containing Arraylists of RootClassTreenodes.
 * 
 *  
 */

public class ClassIndexManager {
	static private Hashtable m_classIndexes = new Hashtable();

	private static String getKeyName(CommonDir dir) {
		// A null directory maps to the empty-string key, so every null lookup shares one entry.
		if (dir == null) {
			return "";
		}
		String key = dir.getFullPath();
		key = key.replace('\\', '/');
		return key;
	}
	
	public static RootClassArrayList getClassIndex(CommonDir dir){
		return (RootClassArrayList) m_classIndexes.get(getKeyName(dir));
	}
	
	public static void setClassIndex(CommonDir dir,RootClassArrayList list){	
		removeClassIndex(dir);
		m_classIndexes.put(getKeyName(dir),list);
	}
	
	public static void removeClassIndex(CommonDir dir){
		m_classIndexes.remove(getKeyName(dir));
	}
}
