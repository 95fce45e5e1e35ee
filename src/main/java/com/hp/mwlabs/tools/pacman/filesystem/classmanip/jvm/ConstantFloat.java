/*
 * Constant-pool entry of tag 4 that carries a float. write emits the superclass's output and then
 * the value; read restores only the value.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConstantFloat extends GenericConstant
{
   private float value;
  
   public ConstantFloat(float value)
   {
      this.value = value;
   }

   public byte tag()
   {
      return 4;
   }

   public float value()
   {
      return value;
   }

   public String toString()
   {
      return "Float " + value;
   }
   
   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      // Writes four bytes, big-endian, in IEEE 754 form.
      s.writeFloat(value);
   }
          
   public void read(DataInputStream s) throws IOException
   {
      value = s.readFloat();
   }
}
