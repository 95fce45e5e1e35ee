/*
 * Child lookup by index, reverse index lookup and child count for tree nodes.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes;

public interface ParentNode {
    int getIndexOfChild(Object child);
    Object getChild(int index);
    int getChildCount();
}
