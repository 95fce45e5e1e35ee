/*
 * Shows the release page of a JavaHelp help set in an MDI internal frame that serves as a welcome
 * window. The constructor registers an activation listener, places a JHelpContentViewer in the
 * centre, points it at the release_html ID, and sets the title, size and icon. No document backs
 * the frame, and its action and activation handlers do no work.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class WelcomeFrame extends AbstractMDIFrame {


    /**
     * Constructor for the WelcomeFrame object
     *
     * @param helpSet  The help set whose release page is shown
     */
    public WelcomeFrame(HelpSet helpSet) {
        initComponents();

        m_viewer = new JHelpContentViewer(helpSet);
        getContentPane().add(m_viewer, BorderLayout.CENTER);
        try {
            // A failure to select this ID is only printed, so the frame still opens with the
            // viewer in place.
            m_viewer.setCurrentID("release_html");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle(ResourceManager.getString(WelcomeFrame.class,"Welcome_to_HP_RadPak!"));
        // Unlike the document frames, this one is only resizable and closable, not iconifiable or
        // maximizable.
        setResizable(true);
        setClosable(true);
        setSize(600, 450);
        setFrameIcon(ResourceManager.getImageIcon("pacmanico1.gif"));


    }

    /**
     * <pre>
     * Configure Components
     * <pre>
     */
    private void initComponents() {
        // Activation is routed to formInternalFrameActivated, which has an empty body.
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
    }


    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
    }


    /**
     * <pre>
     * Handle Actions; only reads the name of the source component.
     * @param aE java.awt.event.ActionEvent
     * </pre>
     */
    public void actionPerformed(java.awt.event.ActionEvent aE) {
        ((JComponent) aE.getSource()).getName();
    }


    /**
     * Gets the documentURL attribute of the WelcomeFrame object
     *
     * @return  The documentURL value
     */
    public String getDocumentURL() {
        // No document backs this frame, so there is no URL to report.
        return null;
    }


    private JHelpContentViewer m_viewer;
}
