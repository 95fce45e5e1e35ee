package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaEditorBean;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * This class holds the dockable panel 
 * which shows the contents of an application-client.xml
 * dockject. (SchemaEditorBean).
 */
public class AppClient extends AbstractDetailView {

    // the bean which edits the dockject *IF DOCKED*
    SchemaEditorBean m_undockPanel = null;

    /**
     * constructor
     */
    public AppClient(CommonDir dir) {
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
        // The editor exists only after the first inView(), so it may still be null here.
        if (m_undockPanel != null) {
            m_undockPanel.closeEditor();
        }
    }

    /**
     * overriden to only return true 
     * if dir is an application client jar or folder
     */
    public static boolean shownForDir(CommonDir dir) {
        String dirType = dir.getType();
        return Const.isAppClientJar(dirType) || Const.isAppClientFolder(dirType);
    }

    /**
     * Null until inView() has run once.
     */
    public JComponent getUndockComponent() {
        return m_undockPanel;
    }

    public void inView() {
        MessageFactory.showWaitCursor();
        try {
            // The editor bean is built once on first show and reused; later calls only refresh it.
            if (m_undockPanel == null) {
                m_undockPanel = new SchemaEditorBean(new URL("tfap:///" + m_dir.getFullPath() + "/META-INF/application-client.xml"));
                add(m_undockPanel, java.awt.BorderLayout.CENTER);
                m_undockPanel.setBorder(new EmptyBorder(2,2,2,2));
                // The editor is refreshed on every mouse entry as well as on each inView().
                m_undockPanel.addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent me) {
                        m_undockPanel.update();
                    }
                }
                );
            }
            m_undockPanel.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MessageFactory.showDefaultCursor();
    }
    private CommonDir m_dir;
}
