package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.lang.reflect.Field;

public class FieldInfo extends FieldOrMethodInfo
{
    public FieldInfo(ClassFile cf) {
	super(cf);
    }

    public FieldInfo(Field fld) {
		m_name = fld.getName();
		// the classname (.getType()) will be a java-style classname though, complicating
		// the comparisons done to see if a class was edited or not!
		m_type = new ClassName(fld.getType().getName());
    }

    // here descriptor has been filled in via a base-class method

	protected void init() {
		// The resource string stays as the type only if the descriptor starts with a character not
		// handled below.
		Object typeName = ResourceManager.getString(FieldInfo.class,"ERROR_(Not_Defined)");

		switch (descriptor.charAt(0)) {
		case 'B' : typeName = "byte"; break;
		case 'C' : typeName = "char"; break;
		case 'D' : typeName = "double"; break;
		case 'F' : typeName = "float"; break;
		case 'I' : typeName = "int"; break;
		case 'J' : typeName = "long"; break;
		case 'L' : 
		    // Object types become a ClassName while primitives and arrays become a String, so
		    // m_type may hold either kind.
		    typeName = new ClassName(this.descriptor.substring(1, this.descriptor.indexOf(';')));
		    break;
		case 'S' : typeName = "short"; break;
		case 'V' : typeName = "void"; break;
		case 'Z' : typeName = "boolean"; break;
		// Counts the leading '[' to get the dimensions; e.g. "[[I" gives i = 2 and the type
		// "int[][]".
		case '[' : {
		    int i = 0;
		    while (descriptor.charAt(i) == '[') ++i;
		    typeName = lookupSimpleType(descriptor.substring(i));
		    for (int j = 0; j < i; j++) {
			typeName = typeName + "[]";
		    }
		    break;
		    }
		}
		
		m_type = typeName;
	}
}
