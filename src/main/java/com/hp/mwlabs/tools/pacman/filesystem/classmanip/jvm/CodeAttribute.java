package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Code attribute of a method. Its stack and local sizes, bytecode and exception table are read
 * past; the nested attributes (line numbers, local variables...) are read as attributes.
 */
public class CodeAttribute extends Attribute {
	private ClassFile cf;
	private Attribute[] attributes = new Attribute[0];

	CodeAttribute(ClassFile cf, int name_index) {
		super(name_index, 0);
		this.cf = cf;
	}

	void read(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		attribute_length = din.readInt();
		// max_stack and max_locals
		din.readInt();
		din.readFully(new byte[din.readInt()]);
		// start_pc, end_pc, handler_pc and catch_type of each handler
		din.readFully(new byte[din.readUnsignedShort() * 8]);
		attributes = new Attribute[din.readUnsignedShort()];
		for (int i = 0; i < attributes.length; i++) {
			attributes[i] = Attribute.read(cf, in);
		}
	}
}
