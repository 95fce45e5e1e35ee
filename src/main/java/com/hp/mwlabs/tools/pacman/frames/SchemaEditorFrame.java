/*
 * Hosts a SchemaEditorBean for one document URL inside an MDI internal frame, and can also run
 * that editor on its own inside a plain JFrame. Each constructor records the URL, builds the bean,
 * adds it to the content pane, sets the frame attributes and refreshes the bean once. An internal
 * frame listener then refreshes the bean on every activation. On closing, that listener shuts the
 * editor and has the main frame reset its menu bar. getDocumentURL exposes the recorded URL, and
 * main builds the standalone variant and exits the JVM when the outer window closes.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.schemaeditor.SchemaEditorBean;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class SchemaEditorFrame extends AbstractMDIFrame {

    /**
     * Constructor for the SchemaEditorFrame object
     *
     * @param url  URL of the document to edit
     */
    public SchemaEditorFrame(URL url) {
        // Record the URL so getDocumentURL can match this frame to its document.
        m_urlOfMyDocument = url.toExternalForm();
        // pack runs while the content pane is still empty, so the size it picks is later replaced
        // by setBounds.
        pack();

        m_schemaEditorBean = new SchemaEditorBean(url);

        // Called before the bean is placed in the content pane; the two-argument constructor can
        // skip this call.
        SetUpMenuBar();
        getContentPane().add(m_schemaEditorBean);
        // Set up the various attributes
        setResizable(true);
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setTitle(url.toString());
        // These fixed bounds of 400 by 400 at (10, 20) override whatever size pack chose earlier.
        setBounds(10, 20, 400, 400);

        // Refreshes the bean once at construction; every later refresh comes from activation
        // events.
        m_schemaEditorBean.update();

        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(InternalFrameEvent evt) {
            }


            // Closing first shuts the editor, then has the main frame, reached through
            // MessageFactory, reset its menu bar.
            public void internalFrameClosing(InternalFrameEvent evt) {
                m_schemaEditorBean.closeEditor();
                MessageFactory.getMainFrame().resetMenubar();
            }


            public void internalFrameClosed(InternalFrameEvent evt) {
            }


            public void internalFrameIconified(InternalFrameEvent evt) {
            }


            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }


            // Each activation, including a switch back from another frame, runs update on the bean
            // again.
            public void internalFrameActivated(InternalFrameEvent evt) {
                System.out.println("Focus Gain Event");
                m_schemaEditorBean.update();
            }


            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
        }
        );
    }


    /**
     *  Constructor for the SchemaEditorFrame object
     *
     * @param url            URL of the document to edit
     * @param useStandalone  if true, the menu bar is not set up
     */
    public SchemaEditorFrame(URL url, boolean useStandalone) {
        m_urlOfMyDocument = url.toExternalForm();

        pack();

        m_schemaEditorBean = new SchemaEditorBean(url);
        // Only the menu bar setup depends on useStandalone; every other step matches the
        // one-argument constructor.
        if (!useStandalone) {
            SetUpMenuBar();
        }
        getContentPane().add(m_schemaEditorBean);
        // Set up the various attributes
        setResizable(true);
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setTitle(url.toString());
        setBounds(10, 20, 400, 400);

        m_schemaEditorBean.update();

        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(InternalFrameEvent evt) {
            }


            public void internalFrameClosing(InternalFrameEvent evt) {
                m_schemaEditorBean.closeEditor();
                MessageFactory.getMainFrame().resetMenubar();
            }


            public void internalFrameClosed(InternalFrameEvent evt) {
            }


            public void internalFrameIconified(InternalFrameEvent evt) {
            }


            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }


            public void internalFrameActivated(InternalFrameEvent evt) {
                System.out.println("Focus Gain Event");
                m_schemaEditorBean.update();
            }


            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
        }
        );
    }


    /**
     *  Sets up the MenuBar and ToolBar
     */
    public void SetUpMenuBar() {}


    /**
     * Runs the editor standalone inside a JFrame.
     *
     * @param args  The command line arguments
     */
    public static void main(String[] args) {
        // This program handles URLs : Set this up
        System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        try {
            // The URL is built only after the handler property is set, because URL resolves
            // protocol handlers from the package prefix listed there.
            URL url = new URL("file:///c:/Java/Projects/pacman/build.xml");
            JFrame m_frame = new JFrame();
            // Passing true means SetUpMenuBar is not called for this frame.
            SchemaEditorFrame frame = new SchemaEditorFrame(url, true);
            // Adds a second listener on top of the constructor's; its activation handler calls
            // show and then refreshes the bean.
            frame.initExitHandler();
            // Closing the outer window ends the JVM through the static exitForm overload, since
            // this listener is created in static main and has no frame instance to call.
            m_frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    exitForm(evt);
                }
            }
            );
            frame.show();
            // The internal frame goes straight into the JFrame's content pane at the centre, with
            // no desktop pane around it.
            m_frame.getContentPane().add(frame, "Center");
            m_frame.setBounds(10, 20, 650, 600);
            m_frame.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void initExitHandler() {
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(InternalFrameEvent evt) {
            }


            public void internalFrameClosing(InternalFrameEvent evt) {
                m_schemaEditorBean.closeEditor();
                MessageFactory.getMainFrame().resetMenubar();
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
    }


    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameActivated
        show();
        m_schemaEditorBean.update();

    }//GEN-LAST:event_formInternalFrameActivated


    private void initWindowExitHandler() {}


    private void exitForm(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_exitForm
        System.exit(0);
    }//GEN-LAST:event_exitForm


    /**
     * Static so the WindowAdapter created in static main can call it; it exits with status 0.
     */
    private static void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        System.exit(0);
    }//GEN-LAST:event_exitForm


    public void actionPerformed(java.awt.event.ActionEvent evt) {

    }


    /**
     * Gets the documentURL attribute of the SchemaEditorFrame object
     *
     * @return  The documentURL value
     */
    public String getDocumentURL() {
        // Returns the external-form string captured in the constructor, not the URL object.
        return m_urlOfMyDocument;
    }


    /**
     * Set once in either constructor from url.toExternalForm() and not changed afterwards.
     */
    private String m_urlOfMyDocument;
    private SchemaEditorBean m_schemaEditorBean;
}
