/*
 * ArrayList subclass that adds nothing beyond a typed name.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.util.ArrayList;

public class ConstructorArrayList extends ArrayList
{
   public ConstructorArrayList()
   {
      super();
   }

}
