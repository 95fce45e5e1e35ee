/*
 * Constant-pool entry of tag 8 that points, by 16-bit index, at the text of a string literal.
 * write emits the superclass's output and then the index; read fills in only the index.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConstantString extends GenericConstant
{
   /**
    * Package-visible, so classes in this package can read or change the index without going
    * through the accessor.
    */
   int string_index;

   public int string_index()
   {
      return string_index;
   }
   
   public byte tag()
   {
      return 8;
   }

   public ConstantString(int index)
   {
      string_index = index;
   }

   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      // Only the low 16 bits are written, so an index above 65535 is not written back intact.
      s.writeShort(string_index);
   }
          
   /**
    * The index is an unsigned 16-bit value, so it is read unsigned.
    */
   public void read(DataInputStream s) throws IOException
   {
      string_index = s.readUnsignedShort();
   }
   
   public String toString()
   {
      return "String #" + string_index;
   }
}
