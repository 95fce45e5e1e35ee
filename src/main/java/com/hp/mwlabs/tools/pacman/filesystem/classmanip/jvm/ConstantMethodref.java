/*
 * Constant-pool entry of tag 10 that references a class method through a class index and a
 * name-and-type index.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

public class ConstantMethodref extends ConstantRef
{
   public ConstantMethodref(int class_index, int name_and_type_index)
   {
      super(class_index, name_and_type_index);
   }
   
   public byte tag()
   {
      return 10;
   }

   public String toString()
   {
      // Shows both raw indexes rather than resolved names.
      return "Methodref class #" + class_index + " name-and-type #" + name_and_type_index;
   }
}
