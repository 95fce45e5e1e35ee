package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

/** 
 * Representation of a bean method.
 *
 */
public interface MethodNode {}
