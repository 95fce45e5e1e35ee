/*
 * Reads one constant-pool entry: readConstant takes the tag byte, builds the matching
 * GenericConstant subclass, and has that instance read its own body from the same DataInputStream.
 * The base write emits only the tag byte.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class GenericConstant implements RuntimeConstants {
    public abstract byte tag();
    
    public void write(DataOutputStream dos) throws IOException {
        dos.writeByte(tag());
    }
    public abstract void read(DataInputStream din) throws IOException;

    public static GenericConstant readConstant(InputStream in) throws ClassFileException, IOException {

        DataInputStream din = new DataInputStream(in);

        byte tag = din.readByte();
        
        GenericConstant constant = null;
        // Tags follow the JVM constant-pool numbering, and 15 to 20 share ConstantOther, which
        // keeps the tag. Tag 2 and any other value throw ClassFileException, including the
        // negative values that the signed readByte gives for bytes above 127.
        switch (tag) {
        case 7: constant = new ConstantClass(0); break;
        case 9: constant = new ConstantFieldref(0,0); break;
        case 10: constant = new ConstantMethodref(0,0); break;
        case 11: constant = new ConstantInterfaceMethodref(0,0); break;
        case 8: constant = new ConstantString(0); break;
        case 3: constant = new ConstantInteger(0); break;
        case 4: constant = new ConstantFloat(0f); break;
        case 5: constant = new ConstantLong(0L); break;
        case 6: constant = new ConstantDouble(0d); break;
        case 12: constant = new ConstantNameAndType(0, 0); break;
        case 1: constant = new ConstantUtf8(""); break;
        case 15: constant = new ConstantOther(tag, 3); break;
        case 16: case 19: case 20: constant = new ConstantOther(tag, 2); break;
        case 17: case 18: constant = new ConstantOther(tag, 4); break;
        default:
            throw new ClassFileException(
				ResourceManager.getString(GenericConstant.class,"got_bad_tag_") + tag
			);
        }
        
        // read fills the fields of the instance just built from the bytes that follow the tag.
        constant.read(din);
        return constant;

    }
}
