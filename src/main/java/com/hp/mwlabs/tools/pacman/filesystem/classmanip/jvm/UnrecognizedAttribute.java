/*
 * Keeps an attribute's body as raw bytes. read takes the 4-byte length, rejects a negative value,
 * and then copies exactly that many bytes or throws EOFException.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Attribute of an unknown type, kept as raw bytes. */
public class UnrecognizedAttribute extends Attribute {
	private byte[] unrecognized_data;
	public byte[] data() {
		return unrecognized_data;
	}

	/**
	 * The length stays 0 and data stays null until read runs.
	 */
	UnrecognizedAttribute(int i) {
		super(i, 0);
	}

    UnrecognizedAttribute(ClassFile cf, String attributeType, byte[] data) {
        super(cf.lookupConstantString(attributeType), data.length);
        this.unrecognized_data = data;
    }

	public void read(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
        // read the rest as attribute_length number of bytes
        attribute_length = din.readInt();
        if (attribute_length < 0) {
            throw new IOException("invalid attribute length: " + attribute_length);
        }
        unrecognized_data = readBytes(din, attribute_length);
	}

    private static byte[] readBytes(DataInputStream din, int length) throws IOException {
        // The buffer is capped at 8192 bytes, so a large declared length allocates only as data
        // arrives. A length of 0 skips the loop and yields an empty array.
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop repeats until remaining reaches
            // 0.
            int n = din.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
