/*
 * Holds one LineNumberTable row, read as two unsigned 16-bit values: the code offset, then the
 * line.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One entry of a LineNumberTable attribute: a code offset and its source line.
 */
public class LineNumberTableEntry {
	private int start_pc;
	private int line_number;

	/**
	 * Both fields stay zero until read is called.
	 */
	LineNumberTableEntry() {
	}

	LineNumberTableEntry(int start_pc, int line_number) {
		this.start_pc = start_pc;
		this.line_number = line_number;
	}

	public void read(InputStream in) throws IOException {
		// DataInputStream does not buffer, so only this entry's four bytes are taken from the
		// shared stream.
		DataInputStream din = new DataInputStream(in);
		start_pc = din.readUnsignedShort();
		line_number = din.readUnsignedShort();
	}

	public String toString() {
		return "pc " + start_pc + " line " + line_number;
	}
}
