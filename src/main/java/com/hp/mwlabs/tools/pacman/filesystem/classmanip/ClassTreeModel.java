/*
 * Presents a list of parsed class files as a read-only Swing tree. The root list is sorted once so
 * that class names can be resolved by binary search. Each class file shows its superclass and
 * then, only when non-empty, its interfaces, constructors, methods, fields, inner class and
 * dependencies. getChildCount and getChild must skip the same empty groups in the same order so
 * their indexes stay aligned, and for class files getIndexOfChild reverses getChild by identity.
 * Listener registration and edits are ignored, so changes to the lists are never announced to the
 * tree.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassName;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.FieldInfo;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.InnerClass;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodInfo;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ClassTreeModel implements TreeModel {

    /**
     * Sorted root list. Its entries must be ClassFile objects that are mutually comparable with
     * ClassName for the lookups to work.
     */
    ClassArrayList m_base;

    public ClassTreeModel(ClassArrayList list) {
        m_base = list;
        // Sorting is required because get and getChildCount search this list with
        // Collections.binarySearch.
        Collections.sort(m_base);

    }

    public Object getRoot() {
        return m_base;
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (parent instanceof ArrayList) {
            return ((ArrayList) parent).indexOf(child);
        } else if (parent instanceof ClassFile) {
            ClassFile cf = (ClassFile) parent;
            // Scans the visible children and compares them by identity, so it only matches when
            // each getter on the class file returns the same object on every call. A miss prints a
            // stack trace and reports index 0.
            for (int i = 0; i < getChildCount(parent); i++) {
                if (getChild(parent, i) == child) {
                    return i;
                }
            }
            new Exception().printStackTrace();
            return 0;
        } else if (parent instanceof FieldInfo) {
            return 0;
        } else if (parent instanceof MethodInfo) {
            if (child == ((MethodInfo) parent).getType()) {
                return 0;
            } else if (child == ((MethodInfo) parent).getParamTypes()) {
                return 1;
            } else if (child == ((MethodInfo) parent).getExceptions()) {
                // The exceptions sit after the parameter list only when that list is shown,
                // matching getChildCount and getChild.
                return ((MethodInfo) parent).getParamTypes().size() > 0 ? 2 : 1;

            }
        } else if (parent instanceof InnerClass) {
            return 0;
        }
        return 0;
    }

    public boolean isLeaf(Object object) {
        // Every node is reported as expandable; a node without children shows that only through
        // getChildCount returning 0.
        return false;
    }

    public Object getChild(Object parent, int index) {
        if (parent instanceof ArrayList) {
            return ((ArrayList) parent).get(index);
        } else if (parent instanceof ClassFile) {
            ClassFile cf = (ClassFile) parent;
            if (index == 0) {
                return cf.getSuper();
            }
            // Each empty group before a slot shifts the index up by one, turning the visible
            // position into the fixed slot number 0 to 6. For example, with no interfaces and no
            // constructors, index 1 becomes 2, then 3, and returns the methods list.
            if (cf.getInterfaces().size() == 0) {
                //this check allows us to skip nodes that have no children
                index++;
            } else if (index == 1) {
                return cf.getInterfaces();
            }
            if (cf.getConstructors().size() == 0) {
                index++;
            } else if (index == 2) {
                return cf.getConstructors();
            }
            if (cf.getMethods().size() == 0) {
                index++;
            } else if (index == 3) {
                return cf.getMethods();
            }
            if (cf.getFields().size() == 0) {
                index++;
            } else if (index == 4) {
                return cf.getFields();
            }
            if (cf.getInnerClass() == null) {
                index++;
            } else if (index == 5) {
                return cf.getInnerClass();
            }
            if (cf.getDependencies().size() == 0) {
                index++;
            } else if (index == 6) {
                return cf.getDependencies();
            } else {
                // A non-empty dependency group that is asked for any other slot yields the UNKNOWN
                // resource string.
                return ResourceManager.getString(ClassTreeModel.class, "UNKNOWN");
            }
        } else if (parent instanceof FieldInfo) {
            return ((FieldInfo) parent).getType();
        } else if (parent instanceof MethodInfo) {
            switch (index) {
                case 0:
                    return ((MethodInfo) parent).getType();
                case 1:
                    // Index 1 means the parameter list when there is one, and otherwise the
                    // exceptions, since an empty parameter group is not counted.
                    if (((MethodInfo) parent).getParamTypes().size() > 0) {
                        return ((MethodInfo) parent).getParamTypes();
                    } else {
                        return ((MethodInfo) parent).getExceptions();
                    }
                default:
                    return ((MethodInfo) parent).getExceptions();
            }
        } else if (parent instanceof InnerClass) {
            return parent.toString();
        } else if (parent instanceof ClassName) {
            // A bare class name is resolved to its class file in the root list and takes that
            // file's children.
            Object find = get(parent, m_base);
            if (find != null) {
                return getChild(find, index);
            }
        }
        return parent.toString();
    }

    /**
     * Returns the ClassFile in the sorted list that equals find, or find itself when the search
     * misses.
     */
    public static Object get(Object find, ClassArrayList list) {
        int index = Collections.binarySearch(list, find);
        if (index >= 0) {
            return (ClassFile) list.get(index);
        }
        return find;
    }

    public void valueForPathChanged(TreePath path, Object val) {
    }

    public int getChildCount(Object parent) {
        if (parent instanceof ArrayList) {
            return ((ArrayList) parent).size();
        } else if (parent instanceof ClassFile) {
            //if contains superclass, then at least one!
            int count = 1;
            // Counts the superclass slot plus one for each non-empty group, so a class file has
            // between 1 and 7 children.
            ClassFile cf = (ClassFile) parent;
            if (cf.getInterfaces().size() > 0) {
                count++;
            }
            if (cf.getConstructors().size() > 0) {
                count++;
            }
            if (cf.getMethods().size() > 0) {
                count++;
            }
            if (cf.getFields().size() > 0) {
                count++;
            }
            if (cf.getInnerClass() != null) {
                count++;
            }
            if (cf.getDependencies().size() > 0) {
                count++;
            }
            return count;
        } else if (parent instanceof FieldInfo) {
            return 1;
        } else if (parent instanceof MethodInfo) {
            // Counts one for the return type plus the parameter and exception groups when they are
            // non-empty, giving 1 to 3 children.
            int count = 1;
            if (((MethodInfo) parent).getParamTypes().size() > 0) {
                count++;
            }
            if (((MethodInfo) parent).getExceptions().size() > 0) {
                count++;
            }
            return count;
        } else if (parent instanceof InnerClass) {
            return 1;
        } else if (parent instanceof ClassName) {
            // A name with no matching class file gets 0 children, so the tree never asks for its
            // children.
            int index = Collections.binarySearch(m_base, parent);
            if (index >= 0) {
                return getChildCount(m_base.get(index));
            }
        }
        return 0;
    }

    public void addTreeModelListener(TreeModelListener l) {
    }

    public void removeTreeModelListener(TreeModelListener l) {
    }

}
