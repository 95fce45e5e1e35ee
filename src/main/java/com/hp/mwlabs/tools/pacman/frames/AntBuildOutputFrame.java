/*
 * Internal window that shows an Ant build's output through an AntOutputBean and stops the given
 * ProjectRunner when the user closes it. Size and position are restored from SettingsManager in
 * the constructor and written back in the closing handler, so the window reopens where it was
 * left.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.anteditor.AntOutputBean;
import com.hp.mwlabs.tools.pacman.docbeans.anteditor.ProjectRunner;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.tools.ant.Project;

/**
 * Frame showing the output of an Ant build
 */
public class AntBuildOutputFrame
	extends JInternalFrame
{
	/**
	 * Output view built from the same project and runner that the constructor receives.
	 */
	private AntOutputBean m_textListnerView;
    /**
     * Kept so that the closing handler can stop the build.
     */
    ProjectRunner m_projectRunner;
    
    public AntBuildOutputFrame(Project proj,
                                ProjectRunner projRunner)
	{
		
		initComponents ();
		
        m_projectRunner = projRunner;

        m_textListnerView = new AntOutputBean(proj, projRunner);
        getContentPane ().add (m_textListnerView, java.awt.BorderLayout.CENTER);
		setTitle( ResourceManager.getString(AntBuildOutputFrame.class,
                           "Ant_Output") );
		setResizable (true);
		setClosable (true);
		setFrameIcon(ResourceManager.getImageIcon("ant/project.gif"));
		
		// restore window position and size
		SettingsManager.restoreWindowSize(this);
		SettingsManager.restoreWindowPosition(this);
	}
	
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Only the closing callback does any work; every other callback is empty.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(final InternalFrameEvent evt) {
            }
            public void internalFrameClosing(final InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
            public void internalFrameClosed(final InternalFrameEvent evt) {
            }
            public void internalFrameIconified(final InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(final InternalFrameEvent evt) {
            }
            public void internalFrameActivated(final InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(final InternalFrameEvent evt) {
            }
        });
    }
    
    /**
     * Position and size are stored before stop() is called, so the geometry is already saved even
     * if stopping the runner throws.
     */
    private void formInternalFrameClosing(final InternalFrameEvent evt) {
        SettingsManager.setWindowPosition(this);
        
        SettingsManager.setWindowSize(this);
        
        m_projectRunner.stop();
    }
	
}
