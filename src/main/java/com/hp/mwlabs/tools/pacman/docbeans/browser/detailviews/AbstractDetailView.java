package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.frames.DirtyDoc;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Base for the tabs of the detail pane. DetailViewFactory creates subclasses reflectively, so each
 * needs a public (CommonDir) constructor and a static shownForDir(CommonDir).
 */
public abstract class AbstractDetailView extends JPanel implements DirtyDoc {

    public AbstractDetailView(CommonDir dir) {
        super();
        setLayout(new BorderLayout());

        m_dirViewed = dir;
    }

    public String getViewedLocation() {
        return m_dirViewed.getFullPath();
    }

    /**
     * Not all the pages support the save as option.
     * By default, the save as option doesn't do anything.
     */
    public void setSaveAsTitle(String saveAsTitle) {
    }

    public abstract String getPanelName();

    /**
     * Method called when this view leaves the screen.
     * Implementations of this method should do clean
     * up of resources, etc. In particular, 
     * when switching directories this method
     * will be called (so the panel 
     * should release any resources related to the 
     * last directory examined.)
     */
    public abstract void removed();

    /**
     * Called by the factory only on the view it selects as the current tab.
     */
    public abstract void inView();

    /**
     * Static, so subclasses hide it rather than override it; the factory looks it up on each
     * class. This default keeps the view out.
     */
    public static boolean shownForDir(CommonDir dir) {
        return false;
    }

    /**
     * Adds a trailing "*" to the tab title while dirty. Does nothing unless this panel is
     * currently a tab of a JTabbedPane.
     */
    public void setDirty(boolean dirty) {
        if (true)
            System.out.println("tab pane, update dirty status");
        Container parent = getParent();
        if (!(parent instanceof JTabbedPane))
            return;
        if (true)
            System.out.println("parent is tab");

        JTabbedPane pane = (JTabbedPane) parent;
        int index = pane.indexOfComponent(this);
        if (index < 0)
            return;

        if (dirty) {
            if (true)
                System.out.println("Set title:" + "dirty");
            pane.setTitleAt(index, getPanelName() + "*");
        } else {
            if (true)
                System.out.println("Set title:" + "NOT dirty");          
            pane.setTitleAt(index, getPanelName());
        }
    }

    public abstract JComponent getUndockComponent();

    public void undock() {
    }

    private CommonDir m_dirViewed;

}
