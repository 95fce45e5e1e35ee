package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ColumnNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.TableNode;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Rendering nodes in the database tree.
 *
 */
public class BrowseTreeRenderer implements TreeCellRenderer {
    /**
     * Owner class for this renderer's resource keys.
     */
    private static final Class CLASS = BrowseTreeRenderer.class;

    /**
     * Icons are loaded from the classpath for each renderer instance. If an image is missing,
     * getResource returns null and the ImageIcon constructor throws, so the renderer cannot be
     * created.
     */
    private ImageIcon CATALOG_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/database/database.gif"));
    private ImageIcon TABLE_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/database/table.gif"));
    private ImageIcon COLUMN_ICON = new ImageIcon (getClass().getResource ("/com/hp/mwlabs/tools/pacman/resources/images/database/column.gif"));
    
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
        // Nodes of any other type get no component, and null is returned.
        JComponent comp = null;
        if (value instanceof CatalogNode) {
            comp = getCatalogLabel ((CatalogNode) value);
        } else if (value instanceof TableNode) {
            comp = getTableLabel ((TableNode) value);
        } else if (value instanceof ColumnNode) {
            comp = getColumnLabel ((ColumnNode) value);
        }
        if (comp != null) {
            // JLabel is not opaque by default, so without this the background colour would not be
            // painted.
            comp.setOpaque (true);
            // Selection colours are fixed here rather than taken from the tree or the look and
            // feel.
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

    private JLabel getCatalogLabel (CatalogNode node) {
        String label = null;
        String dbUrl = node.getDBUrl ();
        // A catalog without a URL gets the plain label instead of the URL-formatted one.
        if (dbUrl != null) {
            label = ResourceManager.getFormattedString (CLASS, "getCatalogLabel01", new Object[] {dbUrl});
        } else {
            label = ResourceManager.getString (CLASS, "getCatalogLabel02");
        }
        JLabel jlabel = new JLabel (label);
        jlabel.setIcon (CATALOG_ICON);
        return jlabel;
    }

    private JLabel getTableLabel (TableNode node) {
        String label = node.getName ();
        // getType must not be null here. Only the exact, case-sensitive value VIEW gets the extra
        // suffix, and every other type shows just the name.
        if (node.getType ().equals ("VIEW")) {
            label += " " + ResourceManager.getString (CLASS, "getTableLabel01");
        }
        JLabel jlabel = new JLabel (label);
        jlabel.setIcon (TABLE_ICON);
        return jlabel;
    }

    private JLabel getColumnLabel (ColumnNode node) {
        JLabel jlabel = new JLabel (node.getName ());
        jlabel.setIcon (COLUMN_ICON);
        return jlabel;
    }
}
