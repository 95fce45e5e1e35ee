/*
 * Builds the directory-specific tabs in a JTabbedPane. The static block loads the view classes
 * named by the keys of this package's Views resource bundle. changeDetailView drops the previous
 * directory's views and uses reflection to ask each loaded class whether it applies to the new
 * directory. It adds a tab for each class that does, then reselects the tab whose name matches
 * m_lastView.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTabbedPane;

public class DetailViewFactory {

    private static Vector m_views = new Vector();
    public static String m_lastView;

    static {
        String pkg = DetailViewFactory.class.getPackage().getName();
        ResourceBundle viewListResource = ResourceBundle.getBundle(
                pkg.replace('.', '/') + "/Views", Locale.getDefault());
        Enumeration viewClasses = viewListResource.getKeys();
        while (viewClasses.hasMoreElements()) {
            String viewClassName = (String) viewClasses.nextElement();
            try {
                // Keys are simple class names resolved in this package; a key that names no
                // loadable class is printed and skipped, so its tab never appears.
                Class viewClass = Class.forName(pkg + '.' + viewClassName);
                m_views.add(viewClass);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        m_lastView = null;
    }

    private static AbstractDetailView getView(int i, CommonDir dir) {
        try {
            Class viewClass = (Class) m_views.elementAt(i);

            // if this detail 
            // view should be shown for this 
            // directory type ...
            Method m = viewClass.getMethod("shownForDir" ,new Class[] {  CommonDir.class });
            // shownForDir is static and is called with no target; a class that does not declare it
            // gets AbstractDetailView's version, which returns false.
            Boolean isValid = (Boolean) m.invoke(null, new Object[] { dir });
            if (!isValid.booleanValue())
                return null;
            
            // Every view class needs a public constructor taking a CommonDir; any reflective
            // failure is printed and yields null, which skips that view.
            Constructor c = viewClass.getConstructor(new Class[]{CommonDir.class});
            AbstractDetailView view = (AbstractDetailView) c.newInstance(new Object[]{dir});
            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Remove all components in the tabPane.
     * If any are AbstractDetailViews, call the removed() callback.
     */
    public static void resetDetailPanel(JTabbedPane tabPane) {
        // Only detail views are removed, each after its removed callback; any other tab stays in
        // place.
        Component[] components = tabPane.getComponents();
        for (int i = 0; i < components.length; i++) {
            Component component = components[i];
            if (component instanceof AbstractDetailView) {
                ((AbstractDetailView) component).removed();
                tabPane.remove(component);
            }
        }
    }

    public static void changeDetailView(JTabbedPane tabPane, CommonDir dir) {
        DetailViewFactory.resetDetailPanel(tabPane);
        if (dir == null) {
            tabPane.setSelectedIndex(0);
            return;
        }
        boolean foundTab = false;
        for (int i = 0; i < m_views.size(); i++) {
            AbstractDetailView view = getView(i, dir);
            if (view == null)
                continue;
            tabPane.addTab(view.getPanelName(), view);

            // Concatenating with an empty string turns a null m_lastView into "null", so no tab
            // matches until it is set; only the matched view gets inView here.
            if (view.getPanelName().equals("" + m_lastView)) {
                tabPane.setSelectedComponent(view);
                foundTab = true;
                view.inView();
            }
        }
        if (!foundTab)
            tabPane.setSelectedIndex(0);
    }

     
}
