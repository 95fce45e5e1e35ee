package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InnerClasses attribute: for each class, the pool indices of the inner class, its outer class and
 * its simple name, and its access flags.
 */
public class InnerClassesAttribute extends Attribute {
	private int[] classes = new int[0];

	InnerClassesAttribute(int name_index) {
		super(name_index, 2);
	}

	/**
	 * Four values a row: inner_class_info_index, outer_class_info_index, inner_name_index and
	 * inner_class_access_flags.
	 */
	public int[] classes() {
		return classes;
	}

	void read(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		attribute_length = din.readInt();
		classes = new int[din.readUnsignedShort() * 4];
		for (int i = 0; i < classes.length; i++) {
			classes[i] = din.readUnsignedShort();
		}
	}

	public String toString() {
		String result = "InnerClasses:";
		for (int i = 0; i < classes.length; i += 4) {
			result += " #" + classes[i];
		}
		return result;
	}
}
