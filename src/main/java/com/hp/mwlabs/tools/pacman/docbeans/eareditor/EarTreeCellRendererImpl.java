/*
 * Renders each node of the EAR module tree as a new JLabel chosen by the DOM element's tag name.
 * Module elements (ejb, web, connector, java) show their module path with a type icon, and when a
 * base directory is set the label turns italic if FileSystem.checkHasFile reports the file absent.
 * The application root shows a name found by GetBeanName and its declared small-icon if there is
 * one. Other elements show their tag name with a generic icon, non-elements show nothing, and
 * selection colors are applied to every label last.
 */
package com.hp.mwlabs.tools.pacman.docbeans.eareditor;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileSystem;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EarTreeCellRendererImpl implements TreeCellRenderer {

    /**
     * Reassigned on every call, so only the label most recently returned is held; nothing carries
     * from one row to the next.
     */
    private JLabel renderer;
    /**
     * Null turns off the missing-file check; setBaseDir can supply a directory after construction.
     */
    private CommonDir m_baseDir = null;

    public EarTreeCellRendererImpl(CommonDir baseDir) {
        m_baseDir = baseDir;
    }

    public void setBaseDir(CommonDir baseDir) {
        m_baseDir = baseDir;
    }


    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

        // A fresh label per call matters because italic is set but never reset, so a reused label
        // would keep a previous row's font.
        renderer = new JLabel();
        if (value != null && value instanceof Element) {
            Element element = (Element) value;
            if (element != null) {

                // set the display value and correct icon
                String nodename = element.getNodeName();
                // For ejb, connector and java the path is the first child node's value, so <ejb>
                // foo.jar </ejb> shows "foo.jar"; an empty element, or one whose first child is an
                // element (null value), throws and the text stays empty.
                if (nodename.compareTo("ejb") == 0) {
                    String str_value = "";
                    try {
                        str_value = element.getChildNodes().item(0).getNodeValue().trim();
                    } catch (Exception e) {
                        str_value = "";
                    }
                    renderer.setText(str_value);


                    if (m_baseDir != null) {
                        // Only a reported absence changes the font; a present file keeps the
                        // look-and-feel default.
                        if (FileSystem.checkHasFile(m_baseDir, str_value) == false) {
                            Font fontItalic = new Font("Default", Font.ITALIC, 12);
                            renderer.setFont(fontItalic);
                        }
                    }
                    renderer.setIcon(ResourceManager.getImageIcon("browsericons/EJB_JAR.gif"));
                } else if (nodename.compareTo("web") == 0) {
                    String str_value = "";
                    try {
                        // A web module's path sits one level deeper, in its first web-uri
                        // descendant, so <web><web-uri>app.war</web-uri></web> shows "app.war".
                        str_value = element.getElementsByTagName("web-uri").item(0).getChildNodes().item(0).getNodeValue().trim();
                    } catch (Exception e) {
                        str_value = "";
                    }
                    renderer.setText(str_value);

                    if (m_baseDir != null) {
                        if (FileSystem.checkHasFile(m_baseDir, str_value) == false) {
                            Font fontItalic = new Font("Default", Font.ITALIC, 12);
                            renderer.setFont(fontItalic);
                        }
                    }
                    renderer.setIcon(ResourceManager.getImageIcon("browsericons/NORMAL_WAR.gif"));
                } else if (nodename.compareTo("connector") == 0) {
                    String str_value = "";
                    try {
                        str_value = element.getChildNodes().item(0).getNodeValue().trim();
                    } catch (Exception e) {
                        str_value = "";
                    }
                    renderer.setText(str_value);

                    if (m_baseDir != null) {
                        if (FileSystem.checkHasFile(m_baseDir, str_value) == false) {
                            Font fontItalic = new Font("Default", Font.ITALIC, 12);
                            renderer.setFont(fontItalic);
                        }
                    }
                    renderer.setIcon(ResourceManager.getImageIcon("browsericons/NORMAL_RAR.gif"));
                } else if (nodename.compareTo("java") == 0) {
                    String str_value = "";
                    try {
                        str_value = element.getChildNodes().item(0).getNodeValue().trim();
                    } catch (Exception e) {
                        str_value = "";
                    }
                    renderer.setText(str_value);

                    if (m_baseDir != null) {
                        if (FileSystem.checkHasFile(m_baseDir, str_value) == false) {
                            Font fontItalic = new Font("Default", Font.ITALIC, 12);
                            renderer.setFont(fontItalic);
                        }
                    }
                    renderer.setIcon(ResourceManager.getImageIcon("browsericons/NORMAL_JAR.gif"));
                } else if (nodename.compareTo("application") == 0) {

                    // The application root is named from its own descriptor tags rather than from
                    // a file path, so no missing-file check applies.
                    String beanname = GetBeanName(element);

                    renderer.setText(beanname);

                    // See if small-icon is set
                    String small_icon = GetSmallIcon(element);

                    // GetSmallIcon returns "" when no usable small-icon exists, which picks the
                    // default EAR icon; a declared value goes to ResourceManager as written.
                    if (small_icon.length() > 0) {
                        renderer.setIcon(ResourceManager.getImageIcon(small_icon));
                    } else {
                        renderer.setIcon(ResourceManager.getImageIcon("browsericons/NORMAL_EAR.gif"));
                    }
                } else {
                    // Any other element is labeled with its tag name, e.g. "module", and a generic
                    // icon.
                    renderer.setText(element.getNodeName());
                    renderer.setIcon(ResourceManager.getImageIcon("schema/gears.gif"));
                }
            }
        } else {
            // Non-Element values, null included, get an empty label but still receive the
            // selection colors below.
            renderer.setText("");
            renderer.setIcon(null);
        }

        Color foreground = null;
        Color background = null;

        // Selected rows are opaque blue with the theme's selection foreground; unselected rows are
        // transparent so the tree's background shows, drawn in system text colors.
        if (selected) {
            background = Color.blue;
            foreground = UIManager.getColor("Tree.selectionForeground");
            renderer.setOpaque(true);
        } else {
            background = SystemColor.text;
            foreground = SystemColor.textText;
            renderer.setOpaque(false);
        }

        renderer.setBackground(background);
        renderer.setForeground(foreground);
        return renderer;


    }

    /**
     * Searches three tags in priority order: display-name, then ejb-name, then description. Only a
     * direct child of element counts, since getElementsByTagName also returns deeper descendants
     * such as a module's own description, and only one whose content is exactly one node, such as
     * a single text node. The first match wins; if none qualifies the tag name, e.g.
     * "application", is returned.
     */
    private String GetBeanName(Element element) {
        // Get the values
        String beanName = "";
        boolean found = false;
        // Get the display name
        NodeList names = element.getElementsByTagName("display-name");
        for (int i = 0; i < names.getLength(); i++) {
            Node node = names.item(i);
            if (node.getParentNode() == element) {   // direct child
                NodeList vnl = node.getChildNodes();
                Node vn = node.getFirstChild();
                // An empty tag (zero children) or one holding a comment or element beside its text
                // (two or more children) is skipped.
                if (vnl.getLength() == 1) {
                    beanName = vn.getNodeValue();
                    found = true;
                }
            }
            // found is set only just before this return, so each loop stops at its first
            // qualifying tag and later loops run only when earlier ones found nothing.
            if (found) {
                return beanName;  // Found
            }
        }
        // Didn't find value
        names = element.getElementsByTagName("ejb-name");
        for (int i = 0; i < names.getLength(); i++) {
            Node node = names.item(i);
            if (node.getParentNode() == element) {   // direct child
                NodeList vnl = node.getChildNodes();
                Node vn = node.getFirstChild();
                if (vnl.getLength() == 1) {
                    beanName = vn.getNodeValue();
                    found = true;
                }
            }
            if (found) {
                return beanName;  // Found
            }
        }



        // description is the last choice before falling back to the tag name.
        names = element.getElementsByTagName("description");
        for (int i = 0; i < names.getLength(); i++) {
            Node node = names.item(i);
            if (node.getParentNode() == element) {   // direct child
                NodeList vnl = node.getChildNodes();
                Node vn = node.getFirstChild();
                if (vnl.getLength() == 1) {
                    beanName = vn.getNodeValue();
                    found = true;
                }
            }
            if (found) {
                return beanName;  // Found
            }
        }

        return element.getNodeName(); // Fall back to the node name
    }

    /**
     * Applies the same direct-child, single-node rule as GetBeanName to small-icon and returns the
     * value untrimmed; "" means not set, which the caller checks by length.
     */
    private String GetSmallIcon(Element element) {
        // Get the values
        String small_icon = "";
        boolean found = false;
        // Get the small icon
        NodeList names = element.getElementsByTagName("small-icon");
        for (int i = 0; i < names.getLength(); i++) {
            Node node = names.item(i);
            if (node.getParentNode() == element) {   // direct child
                NodeList vnl = node.getChildNodes();
                Node vn = node.getFirstChild();
                if (vnl.getLength() == 1) {
                    small_icon = vn.getNodeValue();
                    found = true;
                }
            }
            if (found) {
                return small_icon;  // Found
            }
        }

        return small_icon; // Not set
    }




}
