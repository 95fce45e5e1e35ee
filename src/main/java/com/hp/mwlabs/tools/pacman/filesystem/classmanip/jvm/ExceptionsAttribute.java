/*
 * Attribute listing the constant-pool indexes of the exception classes a method declares. One
 * constructor builds it from a known table and computes its length; the other takes a name index
 * and leaves the table to read, which consumes the length, a count and then one unsigned short per
 * entry.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExceptionsAttribute extends Attribute
{
    private int[] exception_index_table;

    public int[] exception_index_table()
    {
        return exception_index_table;
    }

    ExceptionsAttribute(ClassFile file, int[] exception_index_table)
    {
        // The body is a two-byte count plus two bytes per entry, so three exceptions give 2 + 2*3
        // = 8.
        super(file.lookupConstantString("Exceptions"), 2 + 2* exception_index_table.length);
        this.exception_index_table = exception_index_table;
    }

    ExceptionsAttribute(int name_index)
    {
        // The length starts as 2 and the table stays null until read replaces both with values
        // from the stream.
        super(name_index, 2);
    }

    public String toString()
    {
        // Each index is followed by a space, so entries {5, 9} give "5 9 " and an empty table
        // gives "".
        String result = new String();
        for (int i = 0; i < exception_index_table.length; i++)
           result += exception_index_table[i] + " ";
        return result;
   }

  /**
   * Expects the stream positioned after the name index; reads the length, the count, then one
   * unsigned short per entry.
   */
  public void read(InputStream in) throws IOException
  {
     DataInputStream s = new DataInputStream(in);
     attribute_length = s.readInt();
     // The count is read unsigned, so it ranges from 0 to 65535, and a count of zero gives an
     // empty array.
     int exception_index_table_length = s.readUnsignedShort();
     exception_index_table = new int[exception_index_table_length];
     for (int j = 0; j < exception_index_table_length; j++)
     {
        exception_index_table[j] = s.readUnsignedShort();
     }
  }
}
