package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Constant-pool entry that names no class: MethodHandle (15), MethodType (16), Dynamic (17),
 * InvokeDynamic (18), Module (19) and Package (20). Its payload is kept as read.
 */
public class ConstantOther extends GenericConstant
{
   private byte tag;
   private byte[] info;

   public ConstantOther(byte tag, int length)
   {
      this.tag = tag;
      info = new byte[length];
   }

   public byte tag()
   {
      return tag;
   }

   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      s.write(info);
   }

   public void read(DataInputStream s) throws IOException
   {
      s.readFully(info);
   }

   public String toString()
   {
      return "Constant tag " + tag;
   }
}
