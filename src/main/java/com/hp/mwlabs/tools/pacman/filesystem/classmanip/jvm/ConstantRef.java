/*
 * Abstract base for member-reference constants that holds a class index and a name-and-type index;
 * write and read handle the two indices in the same order, each as two bytes read back unsigned.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Constant-pool reference to a class member, by class and name-and-type indices.
 */
public abstract class ConstantRef extends GenericConstant
{
   protected int class_index;
   protected int name_and_type_index;

   public ConstantRef(int class_index, int name_and_type_index)
   {
      this.class_index = class_index;
      this.name_and_type_index = name_and_type_index;
   }

   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      s.writeShort(class_index);
      s.writeShort(name_and_type_index);
   }

   public void read(DataInputStream s) throws IOException
   {
      class_index = s.readUnsignedShort();
      name_and_type_index = s.readUnsignedShort();
   }
}
