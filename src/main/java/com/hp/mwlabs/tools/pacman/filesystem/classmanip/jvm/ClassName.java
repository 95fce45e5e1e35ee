package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

/**
 * Holds a class name with any array prefix removed, so "[[Ljava/lang/String;" becomes
 * "java/lang/String" and "[I" becomes "I".
 */
public class ClassName
{
   private String m_string;

   public ClassName(String string)
   {
      // The string must not be null or end in '[', or the charAt below throws.
      if (string.indexOf('[') >= 0) {
         if (string.charAt(string.lastIndexOf('[')+1) == 'L') {
            // at this point we have left over junk that looks like L...; 
            // so we chop off the leading L and trailing ;
            m_string = string.substring(string.lastIndexOf('[')+2, string.length()-1);
         }
         else {
            m_string = string.substring(string.lastIndexOf('[')+1);
         }
      }
      else {
         m_string = string;
      }
   }
   
   public String toString()
   {
      return m_string;
   }
}
