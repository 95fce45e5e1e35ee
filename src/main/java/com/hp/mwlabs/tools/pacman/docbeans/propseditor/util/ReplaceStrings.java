package com.hp.mwlabs.tools.pacman.docbeans.propseditor.util;

/**
 * Static string helper with a single replace-all method.
 */
public class ReplaceStrings {

	
	/**
	 * Returns a copy of oldString where every occurrence of toFind is
	 * replaced with replaceWith.
	 * 
	 * @param oldString the string to search
	 * @param toFind the text to replace
	 * @param replaceWith the replacement text
	 * @return the string with the replacements applied
	 */
	public static String ReplaceSlashes(String oldString, String toFind, String replaceWith){
		String newString = oldString;
		for(int i = 0 ; i<newString.length(); ){
			if(newString.indexOf(toFind, i) >= 0){
				int position = newString.indexOf(toFind, i);
				// Scanning resumes after the inserted text, so a replacement that contains toFind
				// is never matched again. For example, "a/b" with "/" replaced by "//" gives
				// "a//b" and the scan resumes at index 3.
				i = position + replaceWith.length();
				if(position + toFind.length() < newString.length()){
					newString = newString.substring(0, position) + replaceWith + newString.substring(position + toFind.length() );
				}
				else
					newString = newString.substring(0, position) + replaceWith;
				
			}
			else
				break;
			
		}
		return newString;
	}
}
