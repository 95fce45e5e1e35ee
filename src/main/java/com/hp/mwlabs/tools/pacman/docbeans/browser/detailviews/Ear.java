/*
 * Detail tab for EAR jars and folders that hosts an EarEditorBean editing
 * META-INF/application.xml. The editor is created on the first inView and then reused. It is
 * refreshed on every inView and whenever the mouse enters it, and it is closed through removed
 * when the directory changes.
 */
package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.docbeans.eareditor.EarEditorBean;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

public class Ear extends AbstractDetailView {

    // the bean which edits the dockject *IF DOCKED*
    EarEditorBean m_undockPanel = null;

    /**
     * constructor
     */
    public Ear(CommonDir dir) {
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
     * if dir is an ear jar or ear folder
     */
    public static boolean shownForDir(CommonDir dir) {
        String dirType = dir.getType();
        return Const.isEarJar(dirType) || Const.isEarFolder(dirType);
    }

    public JComponent getUndockComponent() {
        return m_undockPanel;
    }

    public void inView() {
        // The wait cursor is reset after the try block, so it is restored whether loading succeeds
        // or throws an Exception.
        MessageFactory.showWaitCursor();
        try {
            // Until the first successful inView this is null; getUndockComponent then returns null
            // and removed does nothing.
            if (m_undockPanel == null) {
                m_undockPanel = new EarEditorBean(new URL("tfap:///" + m_dir.getFullPath() + "/META-INF/application.xml"));
                add(m_undockPanel, java.awt.BorderLayout.CENTER);
                m_undockPanel.setBorder(new EmptyBorder(2,2,2,2));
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
            // Unlike the Build tab, a failure here is also reported to the user in an error dialog
            // titled with the tab name.
            JOptionPane.showMessageDialog(this, ex.toString(), getPanelName(), JOptionPane.ERROR_MESSAGE);
        }
        MessageFactory.showDefaultCursor();
    }
    
    private CommonDir m_dir;
}
