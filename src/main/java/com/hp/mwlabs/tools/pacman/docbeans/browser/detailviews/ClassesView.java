/*
 * Detail tab that shows the classes of an EJB, WAR, taglib or plain jar or folder through a
 * DetailClassViewConnector. Unlike the lazily built editor tabs, the connector is created in the
 * constructor. As a result inView has nothing to do, and removed closes the connector when the
 * directory changes.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews.classesview.DetailClassViewConnector;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ClassesView extends AbstractDetailView {


    public ClassesView(CommonDir dir) {
        super(dir);
        this.setLayout(new BorderLayout());
        try {
            // If the URL or the connector cannot be built, the exception text is shown as a label
            // instead and m_undockPanel stays null.
            URL url = new URL(getPathToClasses(dir));
            m_undockPanel = new DetailClassViewConnector(url);
            add(m_undockPanel, java.awt.BorderLayout.CENTER);
        } catch (Exception ex) {
            add(new JLabel(ex.toString()));
            ex.printStackTrace();
        }
    }

    private String getPathToClasses(CommonDir dir) {
        String type = dir.getType();

        if (Const.isEjbFolder(type) || Const.isEjbJar(type) || Const.isNormalJar(type)) {
            return "tfap:///" + dir.getFullPath();
        } else if (Const.isWarFolder(type) || Const.isWarJar(type)) {
            return "tfap:///" + dir.getFullPath() + "/WEB-INF/classes";
        } else { 
            return "tfap:///" + dir.getFullPath(); // taglib
        }
    }


    public String getPanelName() {
        return ResourceManager.getString(this, "TabName");
    }

    /**
     * close the class view in the 
     * detail view. 
     */
    public void removed() {
        // Null only when the constructor failed to build the connector.
        if (m_undockPanel != null) {
            ((DetailClassViewConnector) m_undockPanel).close();
        }
    }

    /**
     * overriden to only return true 
     * if dir is an ejb, war, taglib or plain jar or folder
     */
    public static boolean shownForDir(CommonDir dir) {
        String dirType = dir.getType();
        return Const.isEjbFolder(dirType) || 
               Const.isWarFolder(dirType) ||
               Const.isEjbJar(dirType) || 
               Const.isWarJar(dirType) ||
               Const.isNormalJar(dirType) ||
               Const.isTaglibFolder(dirType) ||
               Const.isTaglibJar(dirType);
    }

    public JComponent getUndockComponent() {
        return m_undockPanel;
    }

    public void inView() {}

    private JPanel m_undockPanel;
}
