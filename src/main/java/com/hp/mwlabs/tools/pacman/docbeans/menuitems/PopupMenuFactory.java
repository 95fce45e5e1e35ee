/*
 * Builds Swing menu bars, submenus, popup menus and toolbars from resource bundles, keeping the
 * parsed menus in static tables that are filled once when the class is initialized. The static
 * block reads the Menus bundle, whose keys name item packages, and initPackage creates one item
 * per top-level key of each package's I18N bundle in m_menuItems. It then reads the MenuMap
 * bundle, and loadMenuItems turns each undotted key's comma list into an ordered Vector of items
 * and separators in m_menuMap. Each public method looks up a menu name there and asks each
 * MenuComponent for a component, toolbar button or keystroke match for the given object and
 * source.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class PopupMenuFactory {
    /**
     * Fully qualified name kept as a string; the part before the last dot is the base package from
     * which every bundle path and item class name is built.
     */
    private static String thisClassName = "com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory";

    /**
     * Maps keys of the form pkg.Item to item instances; it is filled by initPackage and read by
     * loadMenuItems.
     */
    private static Hashtable m_menuItems = new Hashtable();

    /**
     * Maps a menu name to a Vector of entries in listed order; each entry is a MenuComponent, a
     * JSeparator, or null when the list named an item that m_menuItems lacks.
     */
    private static Hashtable m_menuMap = new Hashtable();

    /**
     * The MenuMap bundle, kept so getSubMenu can read the optional name, icon and mnemonic
     * entries.
     */
    private static ResourceBundle m_menusBundle = null;

    /**
     * A single shared bar; both main-frame methods clear and refill it, so each call replaces the
     * menus from the previous one.
     */
    private static JMenuBar m_menuBar = null;

    static {
        // Drops the simple class name to leave the package; bundle base names are this package
        // with dots turned into slashes.
        String basePkg = thisClassName.substring(0, thisClassName.lastIndexOf('.'));

        ResourceBundle rb = ResourceBundle.getBundle(basePkg.replace('.', '/')
                + "/Menus", Locale.getDefault());
        // Each key of the Menus bundle names an item package; only the keys are used and their
        // values are ignored.
        for (Enumeration en = rb.getKeys(); en.hasMoreElements();) {
            String s = (String) en.nextElement();
            initPackage(s);
        }

        // MenuMap is read only after every package is initialized, because loadMenuItems resolves
        // item names against m_menuItems.
        rb = ResourceBundle.getBundle(basePkg.replace('.', '/') + "/MenuMap",
                Locale.getDefault());
        m_menusBundle = rb;
        for (Enumeration en = rb.getKeys(); en.hasMoreElements();) {
            String key = ((String) en.nextElement());
            String value = rb.getString(key);
            // Keys containing a dot, such as File.name, are submenu attributes read by getSubMenu
            // and are not item lists.
            if (key.indexOf('.') < 0) {
                loadMenuItems(key, value);
            }
        }
        m_menuBar = new JMenuBar();
    }

    /**
     * StringTokenizer never returns empty tokens, so a separator comes from a token that is blank
     * after trimming: "a.Open, ,a.Close" gives [Open item, JSeparator, Close item].
     */
    private static void loadMenuItems(String key, String list) {
        StringTokenizer st = new StringTokenizer(list, ",");
        Vector items = new Vector();
        String name;
        while (st.hasMoreTokens()) {
            name = st.nextToken().trim();
            if (name.length() > 0) {
                // Hashtable.get returns null for a name that was never loaded, so an unknown name
                // leaves a null entry in the list.
                items.add(m_menuItems.get(name));

            } else {
                items.add(new JSeparator());
            }
        }
        m_menuMap.put(key, items);
    }

    /** Initialize package<br>
     */
    private static void initPackage(String pkg) {
        // Item class names come from the undotted keys of the package's I18N bundle: for key Build
        // in package p, class base.p.Build is loaded and stored under p.Build.
        String basePkg = thisClassName.substring(0, thisClassName.lastIndexOf('.'));
        // The whole base name has its dots turned into slashes, giving base/pkg/I18N as a bundle
        // path whether pkg is written with dots or slashes.
        ResourceBundle rb = ResourceBundle.getBundle((basePkg + "/" + pkg
                + "/I18N").replace('.', '/'), Locale.getDefault());
        for (Enumeration en = rb.getKeys(); en.hasMoreElements();) {
            String s = (String) en.nextElement();
            s = s.trim();
            // Dotted keys are per-item attributes in the same bundle and are not item classes.
            if (s.indexOf('.') < 0) {
                try {
                    Class c = Class.forName(basePkg
                            + "."
                            + pkg.replace('/', '.')
                            + '.' + s);
                    // The class needs a public no-argument constructor; a missing class or a
                    // failed construction goes to the catch.
                    Object o = c.newInstance();
                    m_menuItems.put(pkg + '.' + s, o);
                } catch (Exception ex) {
                    // On any failure a generic item backed by the bundle is registered instead,
                    // always shown and enabled, so the entry still appears in menus.
                    m_menuItems
                            .put(pkg + '.' + s,
                                    new AbstractMenuItem(s, rb) {
                                        public boolean showItem() {
                                            return true;
                                        }

                                        public boolean enableItem() {
                                            return true;
                                        }
                                    });
                }
            }
        }
    }

    /** Get the list of menu components.<br>
     */
    public static Vector getMenuComponents(String menuName, Object obj,
                                           Component source) {
        // Keeps entries in order, leaving out a separator that would come first or directly after
        // another separator, and leaving out items whose getMenuComponent returns null; a trailing
        // separator can remain, and the separator instance stored in the map is added rather than
        // a new one.
        Vector v = new Vector();
        Vector components = (Vector) m_menuMap.get(menuName);
        for (int i = 0; i < components.size(); i++) {
            Object o = components.elementAt(i);
            JComponent comp;
            if (o instanceof JSeparator) {
                if (!v.isEmpty() && !(v.lastElement() instanceof JSeparator)) {
                    v.add(o);
                }
            } else if (o != null) {
                comp = ((MenuComponent) o).getMenuComponent(obj,
                        source);
                if (comp != null) {
                    v.add(comp);
                }
            }
        }
        return v;
    }

    public static JMenuBar getMainFrameMenu(String subMenu, Object obj,
                                            Component source) {
        // Clearing first keeps the shared bar from piling up menus across calls.
        m_menuBar.removeAll();
        // The File menu always comes first and is built with no object or source.
        m_menuBar.add(getSubMenu("File", null, null));
        m_menuBar.add(getSubMenu(subMenu, obj, source));
        // Installs the bar on the main frame as well as returning it.
        MessageFactory.getMainFrame().setJMenuBar(m_menuBar);
        return m_menuBar;
    }

    /**
     * Menu order follows the Vector: File first, then each named submenu in turn.
     */
    public static JMenuBar getMainFrameMenus(Vector subMenus, Object obj,
                                             Component source) {
        m_menuBar.removeAll();
        m_menuBar.add(getSubMenu("File", null, null));
        for (int i = 0; i < subMenus.size(); i++) {
            m_menuBar.add(getSubMenu((String) subMenus.elementAt(i), obj,
                    source));
        }
        MessageFactory.getMainFrame().setJMenuBar(m_menuBar);
        return m_menuBar;
    }

    public static JPopupMenu getPopupMenu(String menuName, Object obj,
                                          Component source) {
        JPopupMenu menu = new JPopupMenu();
        // An unknown menu name yields null, which getMenu treats as nothing to show.
        Vector components = (Vector) m_menuMap.get(menuName);
        if (components == null) {
            return null;
        }
        // Starting true drops a leading separator; null entries take the else branch like
        // separators, so runs collapse to one: [sep, A, sep, null, B, sep] gives A, sep, B, sep.
        boolean lastSeparator = true;
        for (int i = 0; i < components.size(); i++) {
            Object o = components.elementAt(i);

            JComponent comp;
            if ((!(o instanceof JSeparator)) && (o != null)) {
                comp = ((MenuComponent) o).getMenuComponent(
                        obj, source);
                if (comp != null) {
                    menu.add(comp);
                    lastSeparator = false;
                }
            } else {
                if (!lastSeparator) {
                    menu.add(new JSeparator());
                    lastSeparator = true;

                }
            }
        }
        return menu;
    }

    public static void getMenu(String menuName, Object obj, Component source,
                               MouseEvent event) {
        JPopupMenu menu = PopupMenuFactory.getPopupMenu(menuName, obj,
                source);
        if (menu == null) {
            return;
        }
        // Check if the submenu to be displayed is empty or has at least one component
        if (menu.getComponents().length == 0) {
            return;
        }
        // The popup must be shown first, because its size and on-screen location are only
        // available once it is displayed.
        menu.show(event.getComponent(), event.getX(), event.getY());
        // Once the menu is visible, we will check and adjust the location of the menu.
        // The menu dimensions are used for the comparison.
        int menuHeight = menu.getSize().height;
        int menuWidth = menu.getSize().width;
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        boolean reset = false;
        int x = menu.getLocationOnScreen().x;
        int y = menu.getLocationOnScreen().y;
        // Keeps a 2-pixel margin from the screen edge: on a 1280-wide screen a 200-wide menu at
        // x=1150 would end at 1350, so x becomes 1280-200-2=1078.
        if (x + menuWidth > screenWidth - 2) {
            x = screenWidth - menuWidth - 2;
            reset = true;
        }
        if (y + menuHeight > screenHeight - 2) {
            y = screenHeight - menuHeight - 2;
            reset = true;
        }
        // The popup is moved only when an edge was crossed.
        if (reset) {
            menu.setLocation(x, y);
        }
    }

    public static JMenu getSubMenu(String menuName, Object obj, Component source) {
        // The menu name is the default label; a MenuMap entry name.name replaces it, and each
        // missing attribute throws MissingResourceException, which is swallowed so that all three
        // attributes are optional.
        JMenu menu = new JMenu(menuName);
        try {
            menu.setText(m_menusBundle.getString(menuName + ".name"));
        } catch (MissingResourceException ex) {
        }
        /* handle displaying an icon next to the sub menu header */
        try {
            String subMenuIconFileName = m_menusBundle.getString(menuName
                    + ".icon");
            if (subMenuIconFileName != null) {
                menu.setIcon(ResourceManager.getImageIcon(subMenuIconFileName));
            }
        } catch (MissingResourceException ex) {
        }
        /* handle mnemonic character for this sub menu */
        try {
            String subMenuMnemonic = m_menusBundle.getString(menuName
                    + ".mnemonic");
            if (subMenuMnemonic != null) {
                // Only the first character after trimming is used, so " F " gives F.
                menu.setMnemonic((subMenuMnemonic.trim()).charAt(0));
            }
        } catch (MissingResourceException ex) {
        }
        // Every submenu gets the same plain 11-point font.
        menu.setFont(new Font("Default", Font.PLAIN, 11));
        Vector components = (Vector) m_menuMap.get(menuName);
        if (components == null) {
            return menu;
        }
        // Same separator rule as getPopupMenu, and here too a fresh separator is added.
        boolean lastSeparator = true;
        for (int i = 0; i < components.size(); i++) {
            Object o = components.elementAt(i);
            JComponent comp = null;
            if (o instanceof JSeparator) {
                if (!lastSeparator) {
                    menu.add(new JSeparator());
                    lastSeparator = true;
                }
            } else {
                // Unlike getPopupMenu, a null entry is skipped here and does not add a separator.
                MenuComponent mc = (MenuComponent) o;
                if (mc != null) {
                    comp = mc.getMenuComponent(
                            obj, source);
                    if (comp != null) {
                        menu.add(comp);
                        lastSeparator = false;
                    }
                }
            }
        }
        if (menu.getComponents().length == 0) {
            return menu;
        }
        return menu;
    }

    public static void handleKeyStroke(String menuName, KeyEvent event,
                                       Object obj, Component source) {
        // An unknown menu name handles nothing and leaves the event unconsumed.
        Vector components = (Vector) m_menuMap.get(menuName);
        if (components == null) {
            return;
        }

        KeyStroke keyStroke = KeyStroke.getKeyStroke(event.getKeyCode(), event
                .getModifiers());
        // Items are asked in list order and the first that reports handling the keystroke consumes
        // the event and ends the search, so an earlier item wins when two share a binding;
        // separators and nulls fail the instanceof test.
        for (int i = 0; i < components.size(); i++) {
            Object o = components.elementAt(i);
            if (o instanceof MenuComponent) {
                if (((MenuComponent) o).handleKeyStroke(keyStroke, obj, source)) {
                    event.consume();

                    return;
                }
            }
        }
    }

    public static JPanel getToolbar(String menuName, Object obj,
                                    Component source) {
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.X_AXIS);
        // The BoxLayout set here is the one in effect, so buttons run left to right along the x
        // axis with a zero-width border.
        panel.setLayout(boxLayout);
        EmptyBorder margin = new EmptyBorder(new Insets(0, 0, 0, 0));
        panel.setBorder(margin);
        Vector components = (Vector) m_menuMap.get(menuName);
        if (components == null) {
            return panel;
        }

        for (int i = 0; i < components.size(); i++) {
            Object o = components.elementAt(i);
            if (o instanceof JSeparator) {
                // A separator becomes an empty 8 by 16 panel used as a spacer.
                JPanel p = new JPanel();
                p.setSize(8, 16);
                panel.add(p);
            } else if (o != null) {
                // Items that return no button are left out, and null entries are skipped by the
                // test above.
                JButton toolbarButton = ((MenuComponent) o)
                        .getToolbarButton(obj, source);
                if (toolbarButton != null) {
                    panel.add(toolbarButton);
                }
            }
        }
        // A 16 by 16 empty panel closes every toolbar built for a known menu name, even one with
        // no buttons.
        JPanel p = new JPanel();
        p.setSize(16, 16);
        panel.add(p);
        return panel;
    }
}
