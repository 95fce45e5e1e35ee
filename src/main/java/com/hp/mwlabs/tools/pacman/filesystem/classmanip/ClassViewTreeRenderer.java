/*
 * Draws each node of the class trees as a new small-font JLabel whose text and icon depend on the
 * node's runtime type. The type tests run in a fixed order and the first match wins, so a value
 * matching more than one type is labeled as the earlier one. Selected or focused cells are drawn
 * opaque with white text on dark blue. Types not listed fall back to their string form, and the
 * result falls back to "!null!" when the text is null. An exception while building the label is
 * printed, and a label showing the exception replaces the cell.
 */
package com.hp.mwlabs.tools.pacman.filesystem.classmanip;

import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ClassFile;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ConstructorArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.DependencyArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ExceptionArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.Extends;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.FieldArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.FieldInfo;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.InnerClass;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.InterfaceArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodArrayList;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.MethodInfo;
import com.hp.mwlabs.tools.pacman.filesystem.classmanip.jvm.ParameterArrayList;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class ClassViewTreeRenderer implements TreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, java.lang.Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        try {
            // A new label is built on every call, so no colour, icon or opacity carries over from
            // one cell to the next.
            final JLabel aLabel = new JLabel();
            aLabel.setFont(new Font("Default", Font.PLAIN, 11));

            // JLabel is not opaque by default, so this white is not painted for unselected cells
            // and the tree's own background shows through.
            aLabel.setBackground(Color.white);
            if (isSelected || hasFocus) {
                aLabel.setOpaque(true);
                aLabel.setBackground(new Color(30, 30, 130));
                aLabel.setForeground(Color.white);
            }

            // Plain strings, such as the empty placeholder roots, are shown as their text with no
            // icon.
            if (value instanceof String) {
                aLabel.setText(value.toString());
            }
            else if (value instanceof Extends) {
                aLabel.setText(value.toString());
                aLabel.setIcon(ResourceManager.getImageIcon("classview/extends.gif"));
            }
            else if (value instanceof ClassArrayList) {
                // The class count is turned into a String and inserted into the Class_List_Root
                // message; a list of 120 classes passes "120".
                aLabel.setText
                        (ResourceManager.getFormattedString(this, "Class_List_Root",
                        new Object[]{"" + ((ClassArrayList)value).size()}));
            }
            else if (value instanceof ParameterArrayList) {
                aLabel.setText(ResourceManager.getString(this, "Parameters"));
                aLabel.setIcon(ResourceManager.getImageIcon("classview/parameter.gif"));
            }
            else if (value instanceof InterfaceArrayList) {
                aLabel.setText(ResourceManager.getString(this, "Interfaces"));
                aLabel.setIcon(ResourceManager.getImageIcon("classview/interface.gif"));
            }
            else if (value instanceof FieldArrayList) {

                aLabel.setText(ResourceManager.getString(this, "Fields"));
                aLabel.setIcon(ResourceManager.getImageIcon("classview/field.gif"));
            }
            else if (value instanceof MethodArrayList) {
                aLabel.setText(ResourceManager.getString(this, "Methods"));
                aLabel.setIcon(ResourceManager.getImageIcon("classview/method.gif"));
            }
            else if (value instanceof ConstructorArrayList) {
                aLabel.setText(ResourceManager.getString(this, "Constructors"));
                aLabel.setIcon(ResourceManager.getImageIcon("classview/constructor.gif"));
            }
            else if (value instanceof ExceptionArrayList) {
                aLabel.setText(ResourceManager.getString(this, "throws"));
                aLabel.setIcon(ResourceManager.getImageIcon("classview/exception.gif"));
            }
            else if (value instanceof InnerClass) {
                aLabel.setText(ResourceManager.getString(this, "Inner_class_for"));
                aLabel.setIcon(ResourceManager.getImageIcon("classview/innerclass.gif"));
            }
            else if (value instanceof DependencyArrayList) {
                aLabel.setText(ResourceManager.getString(this, "Dependencies"));
                aLabel.setIcon(ResourceManager.getImageIcon("classview/depends.gif"));
            }
            else if (value instanceof FieldInfo) {
                // The icon follows the access flags, checked public, then private, then protected;
                // a field with none of these gets the package-default icon.
                aLabel.setText(((FieldInfo)value).getName());
                if ((((FieldInfo)value)).isPublic())
                    aLabel.setIcon(ResourceManager.getImageIcon("classview/public.gif"));
                else if ((((FieldInfo)value)).isPrivate())
                    aLabel.setIcon(ResourceManager.getImageIcon("classview/private.gif"));
                else if ((((FieldInfo)value)).isProtected())
                    aLabel.setIcon(ResourceManager.getImageIcon("classview/protected.gif"));
                else
                    aLabel.setIcon(ResourceManager.getImageIcon("classview/default.gif"));
            }
            else if (value instanceof MethodInfo) {
                // Methods use the same access-flag order and icons as fields.
                aLabel.setText(((MethodInfo)value).getName());
                if ((((MethodInfo)value)).isPublic())
                    aLabel.setIcon(ResourceManager.getImageIcon("classview/public.gif"));
                else if ((((MethodInfo)value)).isPrivate())
                    aLabel.setIcon(ResourceManager.getImageIcon("classview/private.gif"));
                else if ((((MethodInfo)value)).isProtected())
                    aLabel.setIcon(ResourceManager.getImageIcon("classview/protected.gif"));
                else
                    aLabel.setIcon(ResourceManager.getImageIcon("classview/default.gif"));
            }

            else if (value instanceof ClassFile) {
                aLabel.setText(((ClassFile)value).getClassName());
                aLabel.setIcon(ResourceManager.getImageIcon("classview/class.gif"));
            }
            else {
                // A null value reaches this branch, because instanceof is false for null, and
                // concatenation turns it into the text "null".
                aLabel.setText(value + "");
            }

            // Catches null values, and text that is null because setText received null, such as a
            // null name or a missing resource string; both show as "!null!".
            if (value == null || aLabel.getText() == null) {
                aLabel.setText("!null!");
            }

            return aLabel;
        }
        catch (Exception e) {
            e.printStackTrace();
            return new JLabel(e + "");
        }
    }

}
