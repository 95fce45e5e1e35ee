package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A superclass for all attributes.  This does very little; the work is done
 * in subclasses.
 *
 */
public abstract class Attribute {

   /**
    * Subclass must provide this to read and initialize object.
    */
   abstract void read( InputStream in ) throws IOException;

   private int attribute_name;
   protected int attribute_length;

   protected Attribute(int attribute_name, int attribute_length) {
      this.attribute_name = attribute_name;
      this.attribute_length = attribute_length;
   }

   /**
    * Returns the length of the attribute.
    */
   public final int length() {
      return attribute_length;
   }

   /**
    * Returns the index into the constant pool at which the attribute
    * name is stored.
    */
   public int attribute_name() {
      return attribute_name;
   }

   public String toString() {
       return ResourceManager.getString(Attribute.class, "length:_") + attribute_length;
   }

   public String toXml() {
       return "";
   }

   /**
    * Reads an attribute from the stream.  Throws IOException if an I/O error
    * occurs.  Returns an UnrecognizedAttribute if the attribute type is unknown.
    */
   public static Attribute read(ClassFile c, InputStream in) throws IOException {
      DataInputStream dataIn = new DataInputStream(in);
      // Read as an unsigned 16-bit value.
      int name_index = dataIn.readUnsignedShort();
      Attribute attr;
      // The pool slot may hold any constant type, so the tag is checked before casting to
      // ConstantUtf8.
      GenericConstant tmpConst = c.getConstantPool(name_index);
      // tag 1 is CONSTANT_Utf8
      if ( tmpConst.tag() != 1 )
         attr = new UnrecognizedAttribute(name_index);
      else {
         String attr_name = ((ConstantUtf8)tmpConst).getValue();
         // Names are matched exactly and are case-sensitive. Any other name is read as an
         // UnrecognizedAttribute.
         if (attr_name.equals("SourceFile"))
            attr = new SourceFileAttribute(name_index);
         else if (attr_name.equals("ConstantValue"))
            attr = new ConstantValueAttribute(name_index);
         else if (attr_name.equals("Code"))
            attr = new CodeAttribute(c, name_index);
         else if (attr_name.equals("Exceptions"))
            attr = new ExceptionsAttribute(name_index);
         else if (attr_name.equals("LineNumberTable"))
            attr = new LineNumberTableAttribute(name_index);
         else if ( attr_name.equals("LocalVariableTable") )
            attr = new LocalVariableTableAttribute(name_index);
         else if ( attr_name.equals("InnerClasses") )
            attr = new InnerClassesAttribute(name_index);
         else
            attr = new UnrecognizedAttribute(name_index);
      }
      attr.read(in);
      return attr;
   }
}
