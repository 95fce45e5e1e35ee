package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.EJBEditorBean;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class holds the dockable panel 
 * which shows the contents of an ejb-jar.xml
 * dockject. (EJBEditorBean).
 */
public class EJBView extends AbstractDetailView {
    
    public EJBView(CommonDir dir) {
        super(dir);
        m_dir = dir;
        this.setLayout(new BorderLayout());
        // The container panel is added at construction; the editor bean is placed into it on the
        // first inView().
        this.add(m_undockPanel, java.awt.BorderLayout.CENTER);
    }

    public String getPanelName() {
        return ResourceManager.getString(this, "TabName");
    }

    /**
     * close the EJB editor bean in the 
     * detail view. 
     */
    public void removed() {
        // Null until inView() has built the editor.
        if (m_ejbEditorBean != null)
            m_ejbEditorBean.closeEditor();
    }

    /**
     * overriden to only return true 
     * if dir is an ejb-jar or ejb folder
     */
    public static boolean shownForDir(CommonDir dir) {
        String dirType = dir.getType();
        return  Const.isEjbFolder(dirType) || Const.isEjbJar(dirType);
    }

    /**
     * Returns the container panel, which exists from construction even before the editor bean
     * does.
     */
    public JComponent getUndockComponent() {
        return m_undockPanel;
    }

    // the bean which edits the dockject *IF DOCKED*
    EJBEditorBean m_ejbEditorBean = null;

    // makes sure the proper editor bean
    // is active when shown in the 
    // detail view.
    public void inView() {
        MessageFactory.showWaitCursor();
        if (m_ejbEditorBean == null) {
            try {
                String ejbLocation = "tfap:///" + m_dir.getFullPath() + "/META-INF/ejb-jar.xml";
                URL ejbURL = new URL(ejbLocation);
                m_ejbEditorBean = new EJBEditorBean(ejbURL);

                 m_undockPanel.setLayout(new BorderLayout());
                 m_undockPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
                 // The listener is on the container, so entering anywhere in the panel refreshes
                 // the editor.
                 m_undockPanel.addMouseListener(new MouseAdapter() {
                     public void mouseEntered(MouseEvent me) {
                         m_ejbEditorBean.update();
                     }
                 }
                 );
                 m_undockPanel.add(m_ejbEditorBean, java.awt.BorderLayout.CENTER);
            
            } catch (Exception ex) {
                MessageFactory.showDefaultCursor();
                System.out.println("Error creating EJB View Panel. Exception is " + ex);
                ex.printStackTrace();
                return;
            }
        }
        m_ejbEditorBean.update();
        MessageFactory.showDefaultCursor();
    }

    public EJBEditorBean GetEJBEditorBean() {
        return m_ejbEditorBean;
    }

  
    private CommonDir m_dir;
    private JPanel m_undockPanel = new JPanel();
    private JMenuBar m_menuBar = new JMenuBar();
}
