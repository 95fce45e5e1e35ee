/*
 * Constant-pool entry of tag 1 that holds text. write emits the superclass's output and then the
 * string in modified UTF-8; read restores only the string.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConstantUtf8 extends GenericConstant
{
   String value;

   public ConstantUtf8(String value)
   {
      this.value = value;
   }

   public byte tag()
   {
      return 1;
   }

   public String toString()
   {
      return "UTF8 " + value;
   }
   
   public void write(DataOutputStream s) throws IOException
   {
      super.write(s);
      // writeUTF writes a two-byte length followed by modified UTF-8 bytes, and throws
      // UTFDataFormatException if the encoded form is longer than 65535 bytes.
      s.writeUTF(value);
   }
          
   public void read(DataInputStream s) throws IOException
   {
      // readUTF reads the two-byte length prefix that writeUTF produced.
      value = s.readUTF();
   }
   
   public String getValue()
   {
      return value;
   }
}
