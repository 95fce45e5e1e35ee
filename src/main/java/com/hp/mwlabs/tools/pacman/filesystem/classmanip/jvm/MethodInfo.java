/*
 * Describes a method either from reflection, through a Method or a Constructor, or from class-file
 * bytes, where the inherited read resolves the descriptor and then calls init here. init sets the
 * return type from the text after ')' and fills m_params from the text between the parentheses.
 * The equals overloads compare name, return type and parameters with RegExpManager.isMatch and
 * treat a null argument as a wildcard.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm;

import com.hp.mwlabs.tools.pacman.util.RegExpManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MethodInfo extends FieldOrMethodInfo {
    	public MethodInfo(ClassFile cf) {
		super(cf);
	}

	public MethodInfo(Method method) throws Exception {
		m_name = method.getName();
		m_type = new ClassName(method.getReturnType().getName());
		// names of parameters...
		Class[] paramTypes = method.getParameterTypes();
		for (int i = 0; i < paramTypes.length; i++) {
			m_params.add(new ClassName(paramTypes[i].getName()));
		}
		Class[] exceptionTypes = method.getExceptionTypes();
		for (int i = 0; i < exceptionTypes.length; i++) {
			exceptions.add(new ClassName(exceptionTypes[i].getName()));
		}
	}

	/**
	 * Constructors are named "<init>" with type "void", the names the class file format uses for
	 * them.
	 */
	public MethodInfo(Constructor cons) throws Exception {
		m_name = "<init>";
		m_type = "void";
		Class[] paramTypes = cons.getParameterTypes();
		for (int i = 0; i < paramTypes.length; i++) {
			m_params.add(new ClassName(paramTypes[i].getName()));
		}
		Class[] exceptionTypes = cons.getExceptionTypes();
		for (int i = 0; i < exceptionTypes.length; i++) {
			exceptions.add(new ClassName(exceptionTypes[i].getName()));
		}
	}

	/**
	 * When parsed from a descriptor this holds a String for primitive and array parameters and a
	 * ClassName for object parameters; reflection adds a ClassName for each parameter.
	 */
	private ParameterArrayList m_params = new ParameterArrayList();
	public ParameterArrayList getParamTypes() {
		return m_params;
	}

	/**
	 * Overloads rather than overrides Object.equals. The other method's name, type text and
	 * parameter strings are passed as the arguments checked against this method.
	 */
	public boolean equals(MethodInfo mi) {
		ArrayList plist = mi.getParamTypes();
		String[] pList2 = new String[plist.size()];
		for (int i = 0; i < plist.size(); i++) {
			pList2[i] = plist.get(i).toString();
		}
		return equals(mi.getName(), mi.getType().toString(), pList2);
	}

	// a null argument matches anything
	public boolean equals(String methodName, String methodReturnType, String[] paramTypes) {
		// Each supplied string goes first to RegExpManager.isMatch, with this method's value
		// second. Parameter lists must also have equal length, so a non-null empty array matches
		// only a method without parameters.
		if (methodName != null && !(RegExpManager.isMatch(methodName, m_name))) {
			return false;
		}
		if (methodReturnType != null && !(RegExpManager.isMatch(methodReturnType, m_type))) {
			return false;
		}
		if (paramTypes != null) {
			if (paramTypes.length != m_params.size()) {
				return false;
			}
			for (int i = 0; i < paramTypes.length; i++) {
				if (!(RegExpManager.isMatch(paramTypes[i], m_params.get(i)))) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

    protected void init() {
		// the character we're interested in is at the position after the close paren ')'
		String shortDescriptor = this.descriptor.substring(this.descriptor.indexOf(')')+1);
		switch (shortDescriptor.charAt(0)) {
		case 'B' : m_type = "byte"; break;
		case 'C' : m_type = "char"; break;
		case 'D' : m_type = "double"; break;
		case 'F' : m_type = "float"; break;
		case 'I' : m_type = "int"; break;
		case 'J' : m_type = "long"; break;
		case 'L' : 
		    m_type = new ClassName(shortDescriptor.substring(1, shortDescriptor.indexOf(';')));
		    break;
		case 'S' : m_type = "short"; break;
		case 'V' : m_type = "void"; break;
		case 'Z' : m_type = "boolean"; break;
		// Counts the leading '[' and appends "[]" once per dimension, so "[[I" becomes "int[][]".
		// Object arrays end as a String, not a ClassName.
		case '[' : {
		    int i = 0;
		    while (shortDescriptor.charAt(i) == '[') ++i;
		    String typeName = lookupSimpleType(shortDescriptor.substring(i));
		    for (int j = 0; j < i; j++) {
			typeName = typeName + "[]";
		    }
		    m_type = typeName;
		    break;
		    }
		}

		// parameters
		int start = this.descriptor.indexOf('(')+1;
		int end = this.descriptor.indexOf(')');

		// no parameters if (start == end)
		if (start < end) {
		    String params = this.descriptor.substring(start, end);
		    parseParams(params);
		}

    }
	/**
	 * Consumes one type per pass and returns once the consumed text reaches the end of s.
	 * "I[Ljava/lang/String;J" yields "int", "java/lang/String[]" and "long".
	 */
	private void parseParams(String s) {
		while (true) {
			char c;
			if (s.length() <= 0) return; else c = s.charAt(0);
		    switch (c) {
		    case 'B' : 
				m_params.add("byte");
				if (s.length() == 1) return;
				s = s.substring(1);
				break;
		    case 'C' : 
				m_params.add("char");
				if (s.length() == 1) return;
				s = s.substring(1);
				break;
		    case 'D' : 
				m_params.add("double");
				if (s.length() == 1) return;
				s = s.substring(1);
				break;
		    case 'F' : 
				m_params.add("float");
				if (s.length() == 1) return;
				s = s.substring(1);
				break;
		    case 'I' : 
				m_params.add("int");
				if (s.length() == 1) return;
				s = s.substring(1);
				break;
		    case 'J' : 
				m_params.add("long");
				if (s.length() == 1) return;
				s = s.substring(1);
				break;
		    case 'L' : 
				m_params.add(new ClassName(s.substring(1, s.indexOf(';'))));
				if (s.length() == s.indexOf(';')+1) return;
				s = s.substring(s.indexOf(';')+1);
				break;
		    case 'S' : 
				m_params.add("short");
				if (s.length() == 1) return;
				s = s.substring(1);
				break;
		    case 'Z' : 
				m_params.add("boolean");
				if (s.length() == 1) return;
				s = s.substring(1);
				break;
		    case '[' : {
			    int i = 0;
			    while (s.charAt(i) == '[') ++i;
			    String typeName = lookupSimpleType(s.substring(i));
			    for (int j = 0; j < i; j++) {
					typeName = typeName + "[]";
			    }
				m_params.add(typeName);
				// Skips past ';' for object arrays and otherwise past the element letter: in
				// "[[IJ" i is 2, move is 3, and "J" remains.
				int move; if (s.charAt(i) == 'L') move = s.indexOf(';')+1; else move = i+1;
				if (s.length() == move) return;
				s = s.substring(move);
				break;
			    }
		    // 'V' and any other unlisted letter print a message and stop; parameters already added
		    // stay in m_params.
		    default : System.out.println("didn't handle letter '"+c+"' error"); return;
			}
		}
	}

}
