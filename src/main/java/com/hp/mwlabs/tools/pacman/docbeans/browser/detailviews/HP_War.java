package com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews;

import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaEditorBean;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.Const;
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
 * The hp-web editor view.
 */
public class HP_War extends AbstractDetailView
{
   /**
    * The panel that undock will put into a view.
    */
   private JPanel m_undockPanel = new JPanel();
    SchemaEditorBean m_schemaEditorBean = null;

    //Private fields
    private CommonDir             m_dir;
    private JMenuBar              m_menuBar = new JMenuBar();
    
    /*
     * Create a new HP_War specific for the given directory
     */
    public HP_War(CommonDir dir)
    {
       super(dir);
        m_dir = dir;
        setLayout(new BorderLayout());
       // The editor is later put inside this panel, so whatever takes the undock component carries
       // the editor with it.
       add(m_undockPanel, BorderLayout.CENTER);
    }

    /**
    * Returns a string that will be used as the display name of the
    * tab that is for this detail view.
     */
    public String getPanelName()
    {
    return ResourceManager.getString(this, "TabName");
    }
    /**
     * Inform the schema editor that it is being removed. So it can close the
     * editor window.
     */
    public void removed()
    {
      // The editor exists only after inView has run, so a view that was never shown has nothing to
      // close.
      if (m_schemaEditorBean != null) {
      m_schemaEditorBean.closeEditor();
      }
    }

    /*
     * Calculate if a detail view should be shown for the specified directory
     */
    public static boolean shownForDir( CommonDir dir )
    {
        String ft = dir.getType();
        // Both the folder type and the jar type get this view.
        return Const.isHpWarFolder(ft) ||
               Const.isHpWarJar(ft);
    }

   /**
    * Allow another class to get the undock component.
    */
   public JComponent getUndockComponent()
   {
      return m_undockPanel;
   }

    /*
     * Called when this view is shown. Creates the schema editor for the
     * folder's WEB-INF/hp-web.xml on first use and refreshes it.
     */
   public void inView()
   {
      // The editor is built only on the first call; later calls just refresh it. If building
      // fails, the field stays null and the next call tries again.
      if (m_schemaEditorBean == null) {
      try {
            String detailViewUrl = "tfap:///"
                                 + m_dir.getFullPath()
                                 + "/WEB-INF/hp-web.xml";
            // java.net.URL throws MalformedURLException unless a handler for "tfap" is registered.
            // That exception is caught below and only printed.
            URL url = new URL(detailViewUrl);
            m_schemaEditorBean = new SchemaEditorBean(url);
         m_undockPanel.setLayout(new BorderLayout());
         m_undockPanel.setBorder(new EmptyBorder(2,2,2,2));
         // Refreshes the editor each time the pointer enters the panel, not only when the tab is
         // shown.
         m_undockPanel.addMouseListener( new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
               m_schemaEditorBean.update();
            }
         } );
         m_undockPanel.add(m_schemaEditorBean, BorderLayout.CENTER);
          } catch (Exception e) {
              e.printStackTrace();
              return;
          }
      }
        m_schemaEditorBean.update();
    }
   public com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaEditorBean GetSchemaEditorBean() {
   return m_schemaEditorBean;
   }
}
