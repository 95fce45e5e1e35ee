/*
 * Class name subclass that keeps ClassName's array-prefix stripping unchanged.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

public class Extends extends ClassName
{
   public Extends(String string)
   {
      super (string);
   }
}
