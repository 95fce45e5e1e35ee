/*
 * Constant-pool entry of tag 6 that carries a double. write emits the superclass's output and then
 * the value; read restores only the value.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConstantDouble extends GenericConstant
{
   private double value;
  
   public double value()
   {
      return value;
   }
  
   /**
    * Package-private, so only classes in this package build these entries directly.
    */
   ConstantDouble(double value)
   {
      this.value = value;
   }

   public byte tag()
   {
      return 6;
   }

   public String toString()
   {
      return "Double " + value;
   }
   
   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      // Writes eight bytes, big-endian, as DataOutputStream does.
      s.writeDouble(value);
   }
          
   public void read(DataInputStream s) throws IOException
   {
      value = s.readDouble();
   }
   
}
