/*
 * Compiles regular expressions from trimmed pattern text and tests an object's trimmed string form
 * against them.
 */
package com.hp.mwlabs.tools.pacman.util;

import java.util.Hashtable;

import org.apache.regexp.RE;

public class RegExpManager {

    static Hashtable m_regExps = new Hashtable();

    public static RE getRegEx(String expr) throws Exception
    {
	Object re = m_regExps.get(expr.trim());	
	if(re != null) return (RE) re;	
	else return new RE(expr.trim());	
    }

    public static boolean isMatch(String expr, Object obj)
    {
	// Any exception, including a bad pattern, yields false rather than propagating.
	try{
	    return getRegEx(expr.trim()).match(obj.toString().trim());	    
	}catch(Exception e){
	    return false;
	}
    }

}
