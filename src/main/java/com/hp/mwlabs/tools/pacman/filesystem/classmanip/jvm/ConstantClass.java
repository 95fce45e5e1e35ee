/*
 * Constant-pool entry of tag 7 that holds the 16-bit index of the class's name. write emits the
 * superclass's output and then the index; read fills in only the index.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConstantClass extends GenericConstant
{
   private int name_index;
    
   public byte tag()
   {
      return 7;
   }
  
   public ConstantClass(int index)
   {
      name_index = index;
   }

   public int name_index()
   {
      return name_index;
   }

   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      // writeShort keeps only the low 16 bits, so an index above 65535 is not written back intact.
      s.writeShort(name_index);
   }
   
   /**
    * readUnsignedShort keeps an index above 32767 positive.
    */
   public void read(DataInputStream s) throws IOException
   {
      name_index = s.readUnsignedShort();
   }
   
   public String toString()
   {
      return "Class name #" + name_index;
   }
}
