/*
 * Constant-pool entry of tag 11 that references an interface method through a class index and a
 * name-and-type index.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

public class ConstantInterfaceMethodref extends ConstantRef
{
   public ConstantInterfaceMethodref(int class_index, int name_and_type_index)
   {
      super(class_index, name_and_type_index);
   }
   
   public byte tag()
   {
      return 11;
   }

   public String toString()
   {
      // Shows the raw indexes rather than resolved names.
      return "InterfaceMethodref class #" + class_index + " name-and-type #" + name_and_type_index;
   }
}
