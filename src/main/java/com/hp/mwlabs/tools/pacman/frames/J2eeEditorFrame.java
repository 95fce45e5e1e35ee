/*
 * Hosts a J2EEEditorBean for one document URL inside an MDI internal frame. Each constructor
 * stores the URL's external form and creates the bean from the URL. It then adds the bean to the
 * content pane, makes the frame resizable, closable, iconifiable and maximizable at 10,20 with
 * size 400x400, and refreshes the bean once. The listener that each constructor registers
 * refreshes the bean whenever the frame is activated. On closing, that listener closes the bean's
 * editor and then has the main frame reset its menu bar, and getDocumentURL returns the stored
 * string.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.j2eeeditor.J2EEEditorBean;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Wrapper for the JavaBean J2EEEditorBean that will provide the windowing
 * functionality of the bean
 */
public class J2eeEditorFrame extends AbstractMDIFrame 
{
    private String  m_urlOfMyDocument;
	private J2EEEditorBean m_j2eeEditorBean;
	
    public J2eeEditorFrame(URL url)
    {
		super();
        // Both constructors set the document URL returned by getDocumentURL.
        m_urlOfMyDocument = url.toExternalForm();
		// pack runs while the content pane is still empty, so the 400x400 bounds set further down,
		// not the packed size, decide the first size.
		this.pack();
        // url must be non-null, since toExternalForm has already been called on it above.
        m_j2eeEditorBean = new J2EEEditorBean(url);
		
		// SetUpMenuBar has an empty body here, so this call does nothing unless a subclass
		// overrides it.
		SetUpMenuBar();
		this.getContentPane().add(m_j2eeEditorBean);
		this.setResizable(true);
		this.setClosable(true);
		this.setIconifiable(true);
		this.setMaximizable(true);
		// For java.net.URL, toString returns the external form, so the title matches what
		// getDocumentURL returns.
		this.setTitle(url.toString());
		this.setBounds(10, 20, 400, 400);
		// Refreshes the bean once at construction; every later refresh comes from activation
		// events.
		m_j2eeEditorBean.update();
		addInternalFrameListener(new InternalFrameListener() {

		public void internalFrameOpened(InternalFrameEvent e){
		}
		public void internalFrameClosing(InternalFrameEvent e){
		
			// The editor is closed first, then the menu bar is reset on the main frame reached
			// through MessageFactory.
			m_j2eeEditorBean.closeEditor();
			MessageFactory.getMainFrame().resetMenubar();
		}
		public void internalFrameClosed(InternalFrameEvent e){
		}
		public void internalFrameIconified(InternalFrameEvent e){
		}
		public void internalFrameDeiconified(InternalFrameEvent e){
		}
		public void internalFrameActivated(InternalFrameEvent e){
			// Prints a line to standard output on each activation, then refreshes the bean.
			System.out.println("Focus Gain Event");
			m_j2eeEditorBean.update();
		}
		public void internalFrameDeactivated(InternalFrameEvent e){
		}
		});		
    }
	
	/**
	 * When bSkipMenuBar is true, SetUpMenuBar is not called. This constructor also sets
	 * m_urlOfMyDocument.
	 */
	public J2eeEditorFrame(URL url, boolean bSkipMenuBar)
	{
		super();
		m_urlOfMyDocument = url.toExternalForm();
		this.pack();
		m_j2eeEditorBean = new J2EEEditorBean(url);
		
		// This is the only step that differs from the one-argument constructor; with bSkipMenuBar
		// false, both build the same frame.
		if(!bSkipMenuBar) SetUpMenuBar();
		this.getContentPane().add(m_j2eeEditorBean);
		this.setResizable(true);
		this.setClosable(true);
		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setTitle(url.toString());
		this.setBounds(10, 20, 400, 400);
		m_j2eeEditorBean.update();
             
		// Only one constructor runs per instance, so each frame gets exactly one copy of this
		// listener.
		addInternalFrameListener(new InternalFrameListener() {

		public void internalFrameOpened(InternalFrameEvent e){
		}
		public void internalFrameClosing(InternalFrameEvent e){
             
			m_j2eeEditorBean.closeEditor();
			MessageFactory.getMainFrame().resetMenubar();
		}
		public void internalFrameClosed(InternalFrameEvent e){
		}
		public void internalFrameIconified(InternalFrameEvent e){
		}
		public void internalFrameDeiconified(InternalFrameEvent e){
		}
		public void internalFrameActivated(InternalFrameEvent e){
			System.out.println("Focus Gain Event");
			m_j2eeEditorBean.update();
		}
		public void internalFrameDeactivated(InternalFrameEvent e){
		}
		});		
	}


    /**
     * Empty hook. A subclass override runs during construction, after the bean is created but
     * before it is added, and before the subclass's own fields are initialized.
     */
    public void SetUpMenuBar()
    {

    }

    /** Add a handler to close this internal frame. */
    private void initExitHandler() {
        // Closing is handled the same way as in the constructors' listener, but activation goes
        // through formInternalFrameActivated, which also calls show.
        addInternalFrameListener (
          new InternalFrameListener() {
		  public void internalFrameClosed(InternalFrameEvent e){
		  }
		  
		  public void internalFrameClosing (InternalFrameEvent evt) {
                    m_j2eeEditorBean.closeEditor();
                    MessageFactory.getMainFrame().resetMenubar();
                }
		  
		  public void internalFrameOpened(InternalFrameEvent e){}
		  public void internalFrameIconified(InternalFrameEvent e){}
		  public void internalFrameDeiconified(InternalFrameEvent e){}
		  
                public void internalFrameActivated (InternalFrameEvent evt) {
                    formInternalFrameActivated(evt);
                }
		  
		  public void internalFrameDeactivated (InternalFrameEvent evt) {
                }
            } // end anonymous InnerClass
        );  // end addInternalFrameListener
    } // end initExitHandler

    /**
     * Calls show, then refreshes the bean.
     */
    private void formInternalFrameActivated (InternalFrameEvent evt) {
        show();
        m_j2eeEditorBean.update();
    }

    private void initWindowExitHandler() {
    } // end initWindowExitHandler


    /** Exit the Application when an internal frame closes */
    private void exitForm(InternalFrameEvent evt) {
        System.exit (0);
    } // end exitForm


    /** Exit the Application when a window closes */
    private static void exitForm(WindowEvent evt) {
        System.exit (0);
    } // end exitForm


    /**
     * Empty, so action events sent to this frame are ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
	;
    }


    /**
     * Holds the external form of the URL given to the constructor.
     */
    public String getDocumentURL()
    {
	return m_urlOfMyDocument;
    }
}
