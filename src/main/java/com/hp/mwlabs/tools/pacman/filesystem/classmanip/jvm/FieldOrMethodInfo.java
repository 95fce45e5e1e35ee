/*
 * Shared state and parsing for a field or method entry of a class file, also filled directly by
 * reflective subclass constructors. read consumes the access flags, resolves the name and
 * descriptor indices through the owning ClassFile, and scans the attributes for exception class
 * names. Only then does it call init, which subclasses override to turn the descriptor into
 * m_type.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FieldOrMethodInfo extends Const {
	public String getName() {
		return m_name;
	}
	public void setName(String name) {
		m_name = name;
	}
	public Object getType() {
		return m_type;
	}
	public ExceptionArrayList getExceptions() { return exceptions; }

	protected String m_name;
	protected Object m_type;
	protected String descriptor;
	protected ExceptionArrayList exceptions = new ExceptionArrayList();
	
	// access_flags == m_accessFlags

    FieldOrMethodInfo(ClassFile cf) {
		this.cf = cf;
	}

    FieldOrMethodInfo() {
    }

	protected ClassFile cf;
	public String toString() {
		return getName();
	}
	public String toXml() {
		return "xml goes here";
	}

        // init is called from read to give derived class
        // a chance to do simple-type lookups
    protected void init() {
        }

	/**
	 * Needs the ClassFile constructor, since every index is resolved through cf.
	 */
	public void read(InputStream in) throws ClassFileException, IOException {
		DataInputStream din = new DataInputStream(in);

		m_accessFlags = din.readShort();
		m_name = cf.getName(din.readUnsignedShort());
		descriptor = cf.getName(din.readUnsignedShort());
		
		int attr_count = din.readShort();
		for (int i = 0; i < attr_count; i++) {
			// Attributes are read from the raw stream; DataInputStream does not buffer, so din and
			// in stay at the same position.
			Attribute attribute = Attribute.read(cf, in);
			if (attribute instanceof ExceptionsAttribute) {
				int exception_indices[] = ((ExceptionsAttribute)attribute).exception_index_table();
				for (int j = 0; j < exception_indices.length; j++) {
					exceptions.add(new ClassName(cf.getClassName(exception_indices[j])));
				}
			}
		}
		// Runs last, so descriptor is already resolved when subclasses decode it.
		init();
	}

    /**
     * Decodes one descriptor element by its first character: "I" gives "int", "Ljava/lang/String;"
     * gives "java/lang/String" with slashes kept, and anything unlisted gives "<unknown>".
     */
    protected String lookupSimpleType(String s) {
		switch (s.charAt(0)) {
		case 'B' : return "byte";
		case 'C' : return "char";
		case 'D' : return "double";
		case 'F' : return "float";
		case 'I' : return "int";
		case 'J' : return "long";
		case 'L' : return s.substring(1, s.indexOf(';'));
		case 'S' : return "short";
		case 'V' : return "void";
		case 'Z' : return "boolean";
		}
		
		return "<unknown>";
	}
}
