/*
 * Constant-pool entry of tag 5 that carries a long. write emits the superclass's output and then
 * the value; read restores only the value.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConstantLong extends GenericConstant
{
   long value;

   public long value()
   {
      return value;
   }
   
   public ConstantLong(long value)
   {
      this.value = value;
   }

   public byte tag()
   {
      return 5;
   }

   public String toString()
   {
      return "Long " + value;
   }
   
   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      // Writes eight bytes, big-endian, matching readLong in read.
      s.writeLong(value);
   }
             
   public void read(DataInputStream s) throws IOException
   {
      value = s.readLong();
   }
}
