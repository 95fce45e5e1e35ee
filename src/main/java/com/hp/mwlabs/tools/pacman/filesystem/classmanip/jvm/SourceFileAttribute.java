/*
 * Holds the constant-pool index of the source file name. The body is a 2-byte index, so both
 * constructors set length 2, and read takes the 4-byte length and then the unsigned index.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** SourceFile attribute, indicating the name of the source file from 
 * which this class was compiled. */
public class SourceFileAttribute extends Attribute {

	private int sourcefile_index;
	public int sourcefile_index() {
		return sourcefile_index;
	}
    
	SourceFileAttribute(int i) {
		super(i, 2);
	}

    public SourceFileAttribute(ClassFile cf, int sourcefile_index) {
        super(cf.lookupConstantString("SourceFile"), 2);
        this.sourcefile_index = sourcefile_index;
    }

    /**
     * Prints the raw index, not the resolved name.
     */
    public String toString() {
        return (super.toString() + " sourcefile: " + 
                sourcefile_index);
    }

	public void read(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		attribute_length = din.readInt();
		sourcefile_index = din.readUnsignedShort();
	}
}
