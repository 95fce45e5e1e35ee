/*
 * Find tab offered for every directory, wrapping a FindPanel held in a static field so that one
 * panel is shared across successive FindTab instances.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.docbeans.browser.find.FindPanel;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class FindTab extends AbstractDetailView {

    /**
     * constructor
     */
    public FindTab(CommonDir dir) {
        super(dir);
        this.setLayout(new BorderLayout());
        // Reuses the shared panel and points it at the new directory; adding it here moves it out
        // of the previous tab, since a Swing component has only one parent.
        if (m_undockPanel == null) {
            m_undockPanel = new FindPanel(dir);
        } else {
            ((FindPanel) m_undockPanel).setDir(dir);
        }
        add(m_undockPanel, java.awt.BorderLayout.CENTER);
    }

    public String getPanelName() {
        return ResourceManager.getString(this, "TabName");
    }

    /**
     * nothing to clean up; the find panel is shared.
     */
    public void removed() {
    }

    public static boolean shownForDir(CommonDir dir) {
        return true;
    }

    public JComponent getUndockComponent() {
        // Clears the shared field so that the next FindTab builds a fresh panel instead of taking
        // back the undocked one.
        JPanel temp = m_undockPanel;
        m_undockPanel = null;
        return temp;
    }

    public void inView() {}

    private static JPanel m_undockPanel = null;
}
