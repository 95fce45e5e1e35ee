/*
 * Constant-pool entry of tag 3 that carries an int. write emits the superclass's output and then
 * the value; read restores only the value.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConstantInteger extends GenericConstant
{
   private int value;

   public int value()
   {
      return value;
   }
   
   ConstantInteger(int value)
   {
      this.value = value;
   }

   public byte tag()
   {
      return 3;
   }

   public String toString()
   {
      return "Integer " + value;
   }
   
   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      // Writes four bytes, big-endian, so negative values round-trip through readInt.
      s.writeInt(value);
   }
          
   public void read(DataInputStream s) throws IOException
   {
      value = s.readInt();
   }
}
