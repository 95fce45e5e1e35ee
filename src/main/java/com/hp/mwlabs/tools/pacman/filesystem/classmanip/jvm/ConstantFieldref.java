/*
 * Constant-pool entry of tag 9 that references a field through a class index and a name-and-type
 * index.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

public class ConstantFieldref extends ConstantRef
{
   public byte tag()
   {
      return 9;
   }
   
   public ConstantFieldref(int class_index, int name_and_type_index)
   {
      super(class_index, name_and_type_index);
   }

   public String toString()
   {
      // Shows the two raw indexes, not the names they point to.
      return "Fieldref class #" + class_index + " name-and-type #" + name_and_type_index;
   }
}
