/*
 * Holds a local variable table. read parses the length, an unsigned 2-byte count and each entry,
 * then recomputes attribute_length from the count.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalVariableTableAttribute extends Attribute {
	/**
	 * Stays null after the index-only constructor until read runs.
	 */
	private LocalVariableTableEntry[] local_variable_table;

	LocalVariableTableAttribute(int attribute_name_index) {
		super(attribute_name_index,
						2);
	}

	LocalVariableTableAttribute(ClassFile cf, LocalVariableTableEntry[] local_variable_table) {
       super(cf.lookupConstantString("LocalVariableTable"), 
                2 + (local_variable_table.length * 10));
        this.local_variable_table = local_variable_table;
	}

	public LocalVariableTableEntry[] local_variable_table() {
		return local_variable_table;
	}

    public void read(InputStream in) throws IOException {
        
        DataInputStream din = new DataInputStream(in);
        
        attribute_length = din.readInt();
        int length = din.readUnsignedShort();
        local_variable_table = new LocalVariableTableEntry[length];
        for (int i = 0; i < length; i++) {
            local_variable_table[i] = new LocalVariableTableEntry();
            local_variable_table[i].read(in);
        }

        // Replaces the length read from the stream with 2 bytes of count plus 10 per entry, so 3
        // entries give 32.
        attribute_length = 2 + (local_variable_table.length * 10);
    }

}
