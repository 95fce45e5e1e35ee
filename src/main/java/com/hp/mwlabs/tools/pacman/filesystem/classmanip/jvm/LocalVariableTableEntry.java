package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One entry of a LocalVariableTable attribute: start_pc, length, name_index, descriptor_index and
 * index, two bytes each.
 */
public class LocalVariableTableEntry {
	private byte[] entry = new byte[10];

	LocalVariableTableEntry() {
	}

	public void read(InputStream in) throws IOException {
		new DataInputStream(in).readFully(entry);
	}
}
