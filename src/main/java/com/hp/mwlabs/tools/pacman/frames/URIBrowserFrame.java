/*
 * Shows a document in an NBEditorBean inside an MDI internal frame and saves it back to its file.
 * One constructor starts from an empty document. The other decodes a URL's path into a file name,
 * loads that file and keeps the name for saving. On every activation the frame rebuilds a menu bar
 * and toolbar through PopupMenuFactory, passing itself to the factory, and installs both in the
 * main frame. actionPerformed handles the SaveCmd and SaveAsCmd commands.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.nbeditor.NBEditorBean;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class URIBrowserFrame extends AbstractMDIFrame {

    /**
     * Constructor for the URIBrowserFrame object, showing an empty document
     *
     * @param baseURI  not used
     */
    public URIBrowserFrame(String baseURI) {
        // The URL and file name stay null.
        initComponents();
        // This path never sets m_FileName, so a later SaveCmd builds a File from null, which
        // throws NullPointerException and ends in the error dialog.
        m_Editor = new NBEditorBean();
        m_Editor.emptyDocument();
        getContentPane().add(m_Editor);
        commonSetup();
    }


    private void commonSetup() {
        // The title comes from the editor, so commonSetup must run only after m_Editor exists and
        // holds its document.
        setTitle(m_Editor.getDocumentName());
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        // My own defaults
        setSize(500, 300);
        setLocation(150, 150);
        setFrameIcon(ResourceManager.getImageIcon("doc066.gif"));
    }


    /**
     * Constructor for the URIBrowserFrame object, loading the file at the given URL
     *
     * @param url  URL of the file to load
     */
    public URIBrowserFrame(java.net.URL url) {
        m_urlOfMyDocument = url.toExternalForm();
        initComponents();
        // pack runs before the editor is added; commonSetup later fixes the size at 500 by 300.
        pack();
        m_Editor = new NBEditorBean();
        File aFile = null;
        try {
            // '+' is escaped first because URLDecoder turns a bare '+' into a space; for example
            // "/a+b/c%20d.xml" becomes "/a%2Bb/c%20d.xml" and then decodes to "/a+b/c d.xml".
            String path = java.net.URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8");
            aFile = new File(path);
            m_FileName = path;
        } catch (Exception e) {
            // After a failed decode the editor is neither loaded nor added, and commonSetup is
            // skipped, so the frame has no title, icon or set size.
            MessageFactory.warn(e);
            return;
        }
        m_Editor.load(aFile);
        getContentPane().add(m_Editor);
        commonSetup();
    }


    /**
     * Registers the activation listener and puts a scroll pane holding an empty panel in the
     * centre; both constructors call this before adding the editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();

        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(InternalFrameEvent evt) {
            }


            public void internalFrameClosing(InternalFrameEvent evt) {
            }


            public void internalFrameClosed(InternalFrameEvent evt) {
            }


            public void internalFrameIconified(InternalFrameEvent evt) {
            }


            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }


            public void internalFrameActivated(InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }


            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
        }
        );

        jScrollPane1.setViewportView(jPanel1);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    }//GEN-END:initComponents


    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameActivated
        // Puts this frame's menus back in the main frame whenever the frame becomes active.
        update();
    }//GEN-LAST:event_formInternalFrameActivated


    /**
     *  Installs this frame's menu bar and toolbar in the main frame
     */
    public void update() {
        {
            // A new panel and menu bar are built on every call and replace the ones the main frame
            // showed before.
            JPanel panel = new JPanel();
            javax.swing.JMenuBar menubar1 = new javax.swing.JMenuBar();
            // The menu and toolbar are looked up by the names ManifestFile and ManifestFileTB,
            // with this frame as the third argument.
            JMenu menu = PopupMenuFactory.getSubMenu("ManifestFile", null, this);
            menubar1.add(menu);
            panel.setBorder(new EmptyBorder(0, 0, 0, 0));
            // A zero-width border and zero FlowLayout gaps keep the toolbar flush with the left
            // edge.
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            JPanel localToolBar = PopupMenuFactory.getToolbar("ManifestFileTB", null, this);
            panel.add(localToolBar);
            MessageFactory.getMainFrame().setToolbar(panel);
            MessageFactory.getMainFrame().setJMenuBar(menubar1);
        }
    }


    /**
     *  Handles the save commands
     *
     * @param aE  the action event
     */
    public void actionPerformed(java.awt.event.ActionEvent aE) {
        String cmd = aE.getActionCommand();

        System.out.println("Received Local event " + cmd);

        // compareTo returns 0 only for an exact match; the two checks are independent, but any one
        // command string can match at most one of them.
        if (cmd.compareTo("SaveCmd") == 0) {
            try {
                // Writes to the path decoded by the URL constructor.
                java.io.File aFile = new File(m_FileName);
                m_Editor.save(aFile);
            } catch (Exception e) {
                // The dialog title appends m_FileName to a localized prefix, so it reads null for
                // a frame built from an empty document.
                JOptionPane.showMessageDialog(this, e.toString(), ResourceManager.getString(URIBrowserFrame.class, "File_not_saved_to") + m_FileName, JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
        }
        if (cmd.compareTo("SaveAsCmd") == 0) {
            try {
                m_Editor.saveAs();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.toString(), ResourceManager.getString(URIBrowserFrame.class, "File_not_saved_to") + m_FileName, JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
        }


    }


    /**
     * Gets the documentURL attribute of the URIBrowserFrame object
     *
     * @return  The documentURL value
     */
    public String getDocumentURL() {
        // Null for a frame built by the String constructor.
        return m_urlOfMyDocument;
    }


    /**
     * Sets/Changes the location being displayed
     *
     * @param newLocation  The new Location value
     */
    public void showLocation(String newLocation) {
        // Passes the location straight to the editor; the frame keeps no copy of it.
        m_Editor.showLocation(newLocation);
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel jPanel1;
//////
// Instance data
///////
    private String m_urlOfMyDocument;
    private javax.swing.JMenuBar m_MenuBar = null;
    /**
     * Stays null until the URL constructor decodes a path.
     */
    private String m_FileName = null;
    private com.hp.mwlabs.tools.pacman.docbeans.nbeditor.NBEditorBean m_Editor = null;

    public static final String CLASS = EditorFrame.class.getName();
}
