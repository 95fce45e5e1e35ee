/*
 * Static helpers for padding and indenting text and for writing shorts and ints as big-endian
 * bytes.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

public class Stringer {
	/**
	 * Returns exactly size characters, cut or padded with spaces: pad("abc", 5) is "abc  " and
	 * pad("abcdef", 3) is "abc".
	 */
	public static String pad(String s, int size) {
		char[] ca = new char[size];
		int i = 0;
		for (; i < size && i < s.length(); i++) {
			ca[i] = s.charAt(i);
		}
		for (; i < size; i++) {
			ca[i] = ' ';
		}
		return new String(ca);
	}

	/**
	 * If the text contains newline characters, indent isn't applied to the text, 
	 * until the text after the newline character is encountered.
         * The indent is also added to the front of the string.
	 */
	public static String indent(String indent, String text) {
    	    // Empty text gives an empty string, and a trailing newline gets no indent after it.
    	    // indent("  ", "a\nb") is "  a\n  b".
    	    String output = new String();
	
	    boolean lookingForNewLine = true;
	
	    for (int i = 0; i < text.length(); i++) {
			if (lookingForNewLine) {
				output += indent;
				lookingForNewLine = false;
			}
			output += text.charAt(i);
			if (text.charAt(i) == '\n') {
				lookingForNewLine = true;
			}
	    }

	    return output;
	}
    
    /**
     * High byte first, so 0x1234 gives {0x12, 0x34}. The mask keeps only 8 bits after the sign
     * extension of negative shorts.
     */
    public static byte[] shortToBytes(short aShort) {
        byte[] output = new byte[2];  
        output[0] = (byte)((aShort >> 8) & 0xFF);
        output[1] = (byte)((aShort) & 0xFF);
        return output;
    }
    
    public static byte[] shortToBytes(short[] someShorts) {
        byte[] output = new byte[2*someShorts.length];
        for (int i = 0; i < someShorts.length; i++) {
            output[(2*i) + 0] = (byte)((someShorts[i] >> 8) & 0xFF); 
            output[(2*i) + 1] = (byte)((someShorts[i]) & 0xFF);
        }
        return output;
    }    
    
    /**
     * Most significant byte first, so 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(int anInt) {
        byte[] output = new byte[4];
        output[0] = (byte)((anInt >> 24) & 0xFF); 
        output[1] = (byte)((anInt >> 16) & 0xFF);
        output[2] = (byte)((anInt >> 8) & 0xFF); 
        output[3] = (byte)((anInt) & 0xFF);
        return output;
    }

}
