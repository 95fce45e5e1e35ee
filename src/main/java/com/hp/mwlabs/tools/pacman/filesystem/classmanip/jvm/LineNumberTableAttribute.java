/*
 * Holds a line-number table as an array of entries. read takes the 4-byte length and a 2-byte
 * entry count, then lets each LineNumberTableEntry read itself; add grows the array one slot at a
 * time.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineNumberTableAttribute extends Attribute {
	public LineNumberTableEntry[] line_number_table() {
		return line_number_table;
	}
	private LineNumberTableEntry[] line_number_table = new LineNumberTableEntry[0];

    LineNumberTableAttribute(ClassFile cf, LineNumberTableEntry[] line_number_table) {
		// The length is 2 bytes of count plus 4 per entry, so 3 entries give 14.
		super(cf.lookupConstantString("LineNumberTable"), 2 + (line_number_table.length * 4));
		this.line_number_table = line_number_table;
    }
    LineNumberTableAttribute(int i) {
		super(i, 2);
    }
	public String toString() {
        String s = "Line number table: ";
        for (int i = 0; i < line_number_table.length; i++) {
            s += Stringer.indent("    ", line_number_table[i].toString()) + "\n";
        }
        return s;
    }

	public void read(InputStream in) throws IOException{
		DataInputStream din = new DataInputStream(in);

		attribute_length = din.readInt();
		int length = din.readShort();
		line_number_table = new LineNumberTableEntry[length];
		for (int i = 0; i < length; i++) {
			line_number_table[i] = new LineNumberTableEntry();
			// Entries are read from the raw stream, which is unbuffered and shares its position
			// with din.
			line_number_table[i].read(in);
		}
	}
	
	/**
	 * Appends an entry mapping startPC to lineNumber.
	 */
	public void add(int startPC, int lineNumber) {
		LineNumberTableEntry replacementForLineNumberTableEntry = new LineNumberTableEntry(startPC, lineNumber);
		// Each add copies the whole array, so n adds cost quadratic copying; entries keep the
		// order of the calls.
		LineNumberTableEntry[] newLineNumber_table = new LineNumberTableEntry[line_number_table.length+1];
		System.arraycopy(line_number_table, 0, newLineNumber_table, 0, line_number_table.length);
		newLineNumber_table[line_number_table.length] = replacementForLineNumberTableEntry;
		line_number_table = newLineNumber_table;
	}
}
