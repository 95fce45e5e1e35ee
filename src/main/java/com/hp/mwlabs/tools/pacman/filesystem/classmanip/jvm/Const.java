/*
 * Names the string keys used to label parts of a class file, and decodes a JVM access-flag word
 * into boolean tests. Subclasses set m_accessFlags, and each isX method checks one bit of it by
 * dividing by a power of two and testing whether the quotient is odd.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

public abstract class Const
{
   public static final String CLASS      ="Class";
   public static final String NAME       ="Name";
   public static final String VALUE      ="Value";
   public static final String SUPER      ="Super";
   public static final String INTERFACES ="Interfaces";
   public static final String INTERFACE  ="Interface";
   public static final String FIELD      ="Field";
   public static final String FIELDS     ="Fields";
   public static final String METHOD     ="Method";
   public static final String METHODS    ="Methods";
   public static final String ACCESS_FLAG="AccessFlag";
   public static final String VERSION    ="Version";
   public static final String SOURCE_FILE="SourceFile";
   public static final String ATTRIBUTES ="Attributes";

   /**
    * Raw access-flag bits. Every query below reads this field, so it must be set before any of
    * them is called.
    */
   protected int m_accessFlags;
   
   public boolean isPublic()
   {
      return m_accessFlags/Math.pow(2,0) % 2 == 1;
   }
   
   public boolean isPrivate()
   {
      return m_accessFlags/Math.pow(2,1) % 2 == 1;
   }
   
   public boolean isProtected()
   {
      return m_accessFlags/Math.pow(2,2) % 2 == 1;
   }
   
   public boolean isDefault()
   {
      // True only when none of the public, private and protected bits reports set, which is
      // package-private access.
      return !isPublic() && !isPrivate() && !isProtected();
   }
   
   public boolean isStatic()
   {
      // Tests bit 3 (0x0008). For flags 0x0009, 9/8 = 1.125 truncates to 1, which is odd, so the
      // result is true; for flags 0x0001 the quotient truncates to 0 and the result is false.
      return (int)(m_accessFlags/Math.pow(2,3)) % 2 == 1;
   }
   
   public boolean isFinal()
   {
      return (int)(m_accessFlags/Math.pow(2,4)) % 2 == 1;
   }
   
   public boolean isSynchronized()
   {
      return (int)(m_accessFlags/Math.pow(2,5)) % 2 == 1;
   }

   public boolean isVolatile()
   {
      return (int)(m_accessFlags/Math.pow(2,6)) % 2 == 1;
   }
   
   public boolean isTransient()
   {
      return (int)(m_accessFlags/Math.pow(2,7)) % 2 == 1;
   }
   
   public boolean isNative()
   {
      return (int)(m_accessFlags/Math.pow(2,8)) % 2 == 1;
   }
   
   public boolean isSuper()
   {
      // Reads the same bit 5 (0x0020) as isSynchronized, because the class-file format uses that
      // bit for ACC_SUPER on classes and for ACC_SYNCHRONIZED on methods.
      return (int)(m_accessFlags/Math.pow(2,5)) % 2 == 1;
   }
   
   public boolean isInterface()
   {
      return (int)(m_accessFlags/Math.pow(2,9)) % 2 == 1;
   }
   
   public boolean isAbstract()
   {
      return (int)(m_accessFlags/Math.pow(2,10)) % 2 == 1;
   }
}
