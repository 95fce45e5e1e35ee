/*
 * Attribute whose body is a single two-byte constant-pool index for a field's constant value. One
 * constructor takes a known name index; the other looks up the "ConstantValue" name in the class
 * file and stores the given index.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConstantValueAttribute extends Attribute
{
    private int constantvalue_index;

    public int constantvalue_index()
    {
        return constantvalue_index;
    }

    ConstantValueAttribute(int name_index)
    {
        // The body length is fixed at 2, the size of the one index this attribute holds.
        super(name_index, 2);
    }
    
    ConstantValueAttribute(ClassFile file, int constantvalue_index)
    {
        super(file.lookupConstantString("ConstantValue"), 2);
        this.constantvalue_index = constantvalue_index;
    }

    public String toString()
    {
        return super.toString() + " constant value: " + constantvalue_index;
   }

  public void read(InputStream in) throws IOException
  {
     DataInputStream s = new DataInputStream(in);
     // Expects the stream to be positioned after the attribute's name index: it reads the
     // four-byte length first and then the two-byte value index.
     attribute_length = s.readInt();
     constantvalue_index = s.readUnsignedShort();
  }
}
