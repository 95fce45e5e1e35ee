/*
 * Holds the NameAndType pair of constant-pool indices; write emits the superclass output followed
 * by both indices, and read fills them back in the same order.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Constant-pool entry naming a member and its descriptor through two Utf8 entries' indices.
 */
public class ConstantNameAndType extends GenericConstant
{
   private int name_index;
   private int descriptor_index;

   /**
    * Tag 12 is the NameAndType constant.
    */
   public byte tag()
   {
      return 12;
   }

   public ConstantNameAndType(int name_index, int descriptor_index)
   {
      this.name_index = name_index;
      this.descriptor_index = descriptor_index;
   }

   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      // writeShort keeps the low 16 bits, and read returns them unsigned, in the range 0 to 65535.
      s.writeShort(name_index);
      s.writeShort(descriptor_index);
   }

   public void read(DataInputStream s) throws IOException
   {
      name_index = s.readUnsignedShort();
      descriptor_index = s.readUnsignedShort();
   }

   public String toString()
   {
      return "NameAndType name #" + name_index + " descriptor #" + descriptor_index;
   }
}
