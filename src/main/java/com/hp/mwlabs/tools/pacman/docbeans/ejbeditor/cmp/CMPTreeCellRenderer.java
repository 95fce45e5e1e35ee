/*
 * Renders each node of the bean tree as a new JLabel with an icon, picking a private label builder
 * by the node's runtime type and taking label text from ResourceManager patterns looked up under
 * this class. getTreeCellRendererComponent runs an ordered instanceof chain to choose the builder,
 * then applies the same opaque white-on-dark-gray or dark-gray-on-white colours to every result.
 * Finder and field labels also show state: a bold font marks a defined finder or a field mapped to
 * a column, and tooltips flag an invalid filter or name the mapped column. Icons and fonts are
 * created once per renderer and shared by every cell it paints.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.BeanBundleNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.BeanNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ComplexFieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ComplexParameterNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FinderNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ParameterNode;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * The tree cell renderer class to provide a custom renderer for the tree nodes.
 *
 */
public class CMPTreeCellRenderer implements TreeCellRenderer {
    /**
     * Owner class passed to ResourceManager so every label key here is looked up under this
     * renderer.
     */
    private static final Class CLASS = CMPTreeCellRenderer.class;

    /**
     * Icons load from classpath resources when the renderer is built; a new renderer reloads all
     * of them.
     */
    private ImageIcon EJB_BUNDLE_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/ejb/ejbbundle.gif"));
    private ImageIcon EJB_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/ejb/ejb.gif"));
    private ImageIcon FINDER_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/classview/method.gif"));
    private ImageIcon COMPLEX_PARAM_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/classview/parameter.gif"));
    private ImageIcon PARAM_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/classview/parameter.gif"));
    private ImageIcon COMPLEX_FIELD_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/classview/class.gif"));
    private ImageIcon FIELD_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/classview/field.gif"));
    /**
     * Fixed 12-point Dialog fonts; plain marks nodes without a definition or mapping, and bold
     * marks those that have one.
     */
    private Font PLAIN_FONT = new Font ("Dialog", Font.PLAIN, 12);
    private Font BOLD_FONT = new Font ("Dialog", Font.BOLD, 12);

    
    /**
     * Get the component used for displaying the custom tree node.
     *
     * @param tree      The jtree.
     * @param value     The tree node.
     * @param selected  Whether the node is selected in the tree.
     * @param expanded  Whether the node is expanded.
     * @param leaf      Whether the node is a leaf node.
     * @param row       The row of the node.
     * @param hasFocus  Whether the node has focus.
     *
     * @return The component used for displaying the tree node.
     */
    public Component getTreeCellRendererComponent(JTree tree, 
                                                  Object value,
                                                  boolean selected, 
                                                  boolean expanded,
                                                  boolean leaf, 
                                                  int row, 
                                                  boolean hasFocus) {
        // Stays null for a value of any type not tested below, so such nodes get a null component
        // back.
        JComponent comp = null;
        // The first matching test wins, so a value that is an instance of more than one of these
        // types gets the earlier branch's label; moving a test changes which label it gets.
        if (value instanceof BeanBundleNode) {
            comp = getBeanBundleLabel ((BeanBundleNode) value);
        } else if (value instanceof BeanNode) {
            comp = getBeanLabel ((BeanNode) value);
        } else if (value instanceof FinderNode) {
            comp = getFinderLabel ((FinderNode) value);
        } else if (value instanceof ComplexParameterNode) {
            comp = getComplexParameterLabel ((ComplexParameterNode) value);
        } else if (value instanceof ParameterNode) {
            comp = getParameterLabel ((ParameterNode) value);
        } else if (value instanceof ComplexFieldNode) {
            comp = getComplexFieldLabel ((ComplexFieldNode) value);
        } else if (value instanceof FieldNode) {
            comp = getFieldLabel ((FieldNode) value);
        }
        if (comp != null) {
            // A JLabel paints its background only when opaque, so without this the selection
            // colours set below would not show.
            comp.setOpaque (true);
            if (selected) {
                comp.setForeground (Color.white);
                comp.setBackground (Color.darkGray);
            } else {
                comp.setForeground (Color.darkGray);
                comp.setBackground (Color.white);
            }
        }
        return comp;
    }

    private JLabel getBeanBundleLabel (BeanBundleNode node) {
        // The base text is always shown; the display string is appended through a second pattern
        // only when it is non-null, so a bundle without one shows just the base text.
        String label = ResourceManager.getString (CLASS, "getBeanBundleLabel01");
        if (node.getDisplayString () != null) {
            label += " " + ResourceManager.getFormattedString (CLASS, "getBeanBundleLabel02", new Object[] {node.getDisplayString ()});
        }
        JLabel jlabel = new JLabel (label);
        jlabel.setIcon (EJB_BUNDLE_ICON);
        return jlabel;
    }

    private JLabel getBeanLabel (BeanNode node) {
        String label = node.getName ();
        JLabel jlabel = new JLabel (label);
        jlabel.setIcon (EJB_ICON);
        return jlabel;
    }

    private JLabel getFinderLabel (FinderNode node) {
        String label = null;
        JLabel jlabel = new JLabel (node.getName ());
        // Bold means the finder is defined; plain means it is not, and the font is set on both
        // paths so each new label gets an explicit font.
        if (node.isDefined ()) {
            jlabel.setFont (BOLD_FONT);
        } else {
            jlabel.setFont (PLAIN_FONT);
        }
        // The tooltip is added only for an invalid filter; a valid finder gets no tooltip at all.
        if (!node.isValidFilter ()) {
            jlabel.setToolTipText (ResourceManager.getString (CLASS, "getFinderLabel01"));
        }
        jlabel.setIcon (FINDER_ICON);
        return jlabel;
    }

    private JLabel getComplexParameterLabel (ComplexParameterNode node) {
        // The pattern takes the name as argument 0 and the type as argument 1, the same order the
        // other parameter and field labels use.
        String label = ResourceManager.getFormattedString (CLASS, "getComplexParameterLabel01", new Object[] {node.getName (), node.getType ()});
        JLabel jlabel = new JLabel (label);
        jlabel.setIcon (COMPLEX_PARAM_ICON);
        return jlabel;
    }

    private JLabel getParameterLabel (ParameterNode node) {
        String label = ResourceManager.getFormattedString (CLASS, "getParameterLabel01", new Object[] {node.getName (), node.getType ()});
        JLabel jlabel = new JLabel (label);
        jlabel.setIcon (PARAM_ICON);
        return jlabel;
    }

    private JLabel getComplexFieldLabel (ComplexFieldNode node) {
        String label = ResourceManager.getFormattedString (CLASS, "getComplexFieldLabel01", new Object[] {node.getName (), node.getType ()});
        JLabel jlabel = new JLabel (label);
        jlabel.setIcon (COMPLEX_FIELD_ICON);
        return jlabel;
    }

    private JLabel getFieldLabel (FieldNode node) {
        String label = ResourceManager.getFormattedString (CLASS, "getFieldLabel01", new Object[] {node.getName (), node.getType ()});
        JLabel jlabel = new JLabel (label);
        jlabel.setIcon (FIELD_ICON);
        // A mapped column gives both a tooltip naming that column and a bold font; an unmapped
        // field gets a plain font and no tooltip.
        if (node.getMappedColumn () != null) {
            jlabel.setToolTipText (ResourceManager.getFormattedString (CLASS, "getFieldLabel02", new Object[] {node.getMappedColumn ()}));
            jlabel.setFont (BOLD_FONT);
        } else {
            jlabel.setFont (PLAIN_FONT);
        }
        return jlabel;
    }
}
