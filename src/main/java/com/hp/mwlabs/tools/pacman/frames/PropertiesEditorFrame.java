/*
 * Hosts a PropertiesEditorBean for one properties file URL in an MDI internal frame. The URL
 * constructor stores the URL's external form and path, builds the bean from the URL, adds it, and
 * sets the frame resizable, closable, iconifiable and maximizable at 10,20 with size 400x400. Two
 * routes refresh the bean: the internal-frame listener on activation, and a focus listener on
 * focus gain through formFocusGained. On closing, the listener closes the bean's editor and resets
 * the main frame's menu bar. The no-argument constructor sets nothing, and main shows the frame
 * inside a plain JFrame whose closing ends the process.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.propseditor.PropertiesEditorBean;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class PropertiesEditorFrame extends AbstractMDIFrame
{
    /**
     * Null after the no-argument constructor, which registers no listeners that would use it.
     */
    private PropertiesEditorBean m_pEditorBean;
    private File m_FileURL;
    /**
     * Path part of the URL from getPath; null with the no-argument constructor.
     */
    private String m_FileName = null;
    private String m_urlOfMyDocument;

    public PropertiesEditorFrame() 
    {
    }

    public PropertiesEditorFrame(URL fileURL) 
    {
        super();
	m_urlOfMyDocument = fileURL.toExternalForm();
	// Packed while still empty; setBounds below decides the actual size.
	this.pack();
        m_FileName = fileURL.getPath();
       
        // Built after the URL string is stored; fileURL must be non-null, since it has already
        // been dereferenced above.
        m_pEditorBean = new PropertiesEditorBean(fileURL);

        this.getContentPane().add(m_pEditorBean);

        this.setResizable(true);
        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);

        this.setTitle(fileURL.toString());

        // A fixed 400x400 frame placed at 10,20 inside its parent.
        this.setBounds(10, 20, 400, 400);
        
        addInternalFrameListener(
            new InternalFrameListener()
            {
                public void internalFrameOpened(InternalFrameEvent e){
                }
                public void internalFrameClosing(InternalFrameEvent e){
                    // The editor is closed before the menu bar reset, matching the order used by
                    // the other editor frames.
                    m_pEditorBean.closeEditor();
                    MessageFactory.getMainFrame().resetMenubar();
                }
                public void internalFrameClosed(InternalFrameEvent e){
                }
                public void internalFrameIconified(InternalFrameEvent e){
                }
                public void internalFrameDeiconified(InternalFrameEvent e){
                }
                // Activation installs the bean's menus, as the frame itself rarely gets the focus.
                public void internalFrameActivated(InternalFrameEvent e){
                    m_pEditorBean.update();
                }
                public void internalFrameDeactivated(InternalFrameEvent e){
                }
            }
        );
       // A second route to update. If focus gain and activation both happen, update runs once for
       // each, so it must tolerate repeated calls.
       addFocusListener( new FocusAdapter() {
           public void focusGained( FocusEvent evt ) {
               formFocusGained( evt );
           }
        });

    }

    /** main function for testing */
    public static void main(String args[])
    {
        // Set before any URL is built, so java.net.URL can look for protocol handlers in this
        // package.
        System.setProperty("java.protocol.handler.pkgs",
                           "com.hp.mwlabs.common.net");
        try
        {
            URL url = new URL("file:///c:/Java/Projects/pacman/META-INF/ejb-jar.xml");
            
            JFrame parent = new JFrame();
            JInternalFrame xmlInternalFrame = new PropertiesEditorFrame(url);

            parent.addWindowListener(
                new WindowAdapter() 
                {
                    public void windowClosing(WindowEvent evt) 
                    {
                        // Calls the static exitForm overload, which ends the process with status
                        // 0.
                        exitForm(evt);
                    }
                }
            );

            // The internal frame is shown before it is added to the JFrame's center.
            xmlInternalFrame.show();

            parent.getContentPane().add(xmlInternalFrame, BorderLayout.CENTER);

            parent.setBounds(10, 20, 650, 600);                
            parent.show();
        }
        catch (Exception e)
        {
            // Any failure, such as a malformed URL, is only printed, and no window is shown.
            e.printStackTrace();
        }
    }

        
    public void actionPerformed(ActionEvent actionEvent) {
    }

    /**
     * final, so subclasses cannot change it; package-visible, and reached from the focus listener
     * set up in the constructor.
     */
    final void formFocusGained( FocusEvent evt ) {
        m_pEditorBean.update();
    }
    

    /** Add a handler to close this internal frame. */
	
    private void initExitHandler() {
        // Every handler in this listener is empty, so registering it would change no behaviour.
        addInternalFrameListener (
            new InternalFrameListener() 
            {
                public void internalFrameActivated (InternalFrameEvent evt) 
                {
                }
                public void internalFrameDeactivated (InternalFrameEvent evt) 
                {
                }
                public void internalFrameClosing (InternalFrameEvent evt) 
                {
                }
                public void internalFrameClosed (InternalFrameEvent evt) 
                {
                }
                public void internalFrameIconified (InternalFrameEvent evt) 
                {
                }
                public void internalFrameDeiconified (InternalFrameEvent evt) 
                {
                }
                public void internalFrameOpened (InternalFrameEvent evt) 
                {
                }
            } // end anonymous InnerClass
        );  // end addInternalFrameListener
    } // end initExitHandler
    
    private void initWindowExitHandler() 
	{
    } // end initWindowExitHandler
        
    /** Exit the Application when an internal frame closes */
    private void exitForm(InternalFrameEvent evt) 
    {
        System.exit (0);
    } // end exitForm


    /** Exit the Application when a window closes */
    private static void exitForm(WindowEvent evt) 
    {
        System.exit (0);
    } // end exitForm
	
	/**
	 * Returns the external form stored by the URL constructor, or null after the no-argument
	 * constructor.
	 */
	public String getDocumentURL()
	{
		return m_urlOfMyDocument;
	}

}
