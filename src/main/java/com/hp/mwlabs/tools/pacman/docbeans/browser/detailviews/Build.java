/*
 * Detail tab for Ant folders that hosts an AntEditorBean editing the folder's build.xml.
 * DetailViewFactory calls shownForDir to decide whether to create the tab, inView when it restores
 * this tab as the selected one, and removed when switching directories.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.docbeans.anteditor.AntEditorBean;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class Build extends AbstractDetailView {

    // the bean which edits the dockject *IF DOCKED*
    AntEditorBean m_undockPanel = null;

    /**
     * constructor
     */
    public Build(CommonDir dir) {
        super(dir);
        m_dir = dir;
    }
    
    public String getPanelName() {
        return ResourceManager.getString(this, "TabName");
    }

    /**
     * close the editor bean in the 
     * detail view. 
     */
    public void removed() {
        if (m_undockPanel != null) {
            m_undockPanel.closeEditor();
        }
    }

    /**
     * overriden to only return true 
     * if dir is an Ant folder
     */
    public static boolean shownForDir(CommonDir dir) {
        String dirType = dir.getType();
        return Const.isAntFolder(dirType);
    }

    public JComponent getUndockComponent() {
        return m_undockPanel;
    }

    public void inView() {
        try {
            // The editor is built lazily on the first inView and reused afterwards; until then
            // getUndockComponent returns null and removed does nothing.
            if (m_undockPanel == null) {
                m_undockPanel = new AntEditorBean(new URL("tfap:///" + m_dir.getFullPath() + "/build.xml"));
                m_undockPanel.setBorder(new EmptyBorder(2,2,2,2));
                // Calls update each time the mouse enters the editor, in addition to the call on
                // every inView.
                m_undockPanel.addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent me) {
                        m_undockPanel.update();
                    }
                }
                );
                add(m_undockPanel, java.awt.BorderLayout.CENTER);
            }
            m_undockPanel.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private CommonDir m_dir;
}
