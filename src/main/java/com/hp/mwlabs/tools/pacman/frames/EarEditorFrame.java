/*
 * Internal window that hosts an EarEditorBean opened from a URL. Every constructor adds an
 * internal-frame listener: activation refreshes the bean through update(), and closing closes the
 * editor and resets the main frame's menu bar. The URL constructors create the bean, add it to the
 * content pane, make the frame resizable, closable, iconifiable and maximizable, title it with the
 * URL and place it at a fixed size. actionPerformed maps menu items to command IDs, and on Save it
 * calls the bean's save and shows a dialog when that throws.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mw.common.swing.ManagedAction;
import com.hp.mwlabs.tools.pacman.docbeans.eareditor.EarEditorBean;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class EarEditorFrame
	extends AbstractMDIFrame
{
	/**
	 * Assigned only in the one-argument URL constructor; getDocumentURL returns null for frames
	 * built any other way.
	 */
	String m_urlOfMyDocument;
	/**
	 * Stays null after the no-argument constructor, so update() and that constructor's closing
	 * handler check it first.
	 */
	private EarEditorBean mVisualEditor;
	private File m_FileURL;
	/**
	 * Holds the URL path, which appears only in the save-failure dialog title.
	 */
	private String m_FileName = null;
	private JMenuBar m_menuBar=new JMenuBar();

	/**
	 * Only registers the listener; no editor bean is created and nothing is added to the content
	 * pane.
	 */
	public EarEditorFrame() {

		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameOpened(final InternalFrameEvent evt) {
			}
			public void internalFrameClosing(final InternalFrameEvent evt) {
				if (mVisualEditor != null)
				{
					mVisualEditor.closeEditor();
				}

				// reset menubars
				MessageFactory.getMainFrame().resetMenubar();
			}
			public void internalFrameClosed(final InternalFrameEvent evt) {
			}
			public void internalFrameIconified(final InternalFrameEvent evt) {
			}
			public void internalFrameDeiconified(final InternalFrameEvent evt) {
			}
			public void internalFrameActivated(final InternalFrameEvent evt) {
				System.out.println("Focus Gain Event");
				EarEditorFrame.this.update();
			}
			public void internalFrameDeactivated(final InternalFrameEvent evt) {
			}
		});
	}

	/**
	 * Performs the same refresh as activation does and ignores the focus event it is given.
	 */
	public void frameFocusGained(FocusEvent focusEvent)
	{
		System.out.println("EJBEditor Frame Focus gained");
		update();

	}

	
	public EarEditorFrame(URL url) {

		m_urlOfMyDocument = url.toExternalForm();
		
		// pack() runs before anything is added to the content pane; the later setBounds call
		// decides the real size.
		pack();

		m_FileName = (url).getPath();
		// The bean is created here and updated once before it is added to the content pane.
		mVisualEditor = new EarEditorBean(url);

		System.out.println("Adding Focus listener");

		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameOpened(final InternalFrameEvent evt) {
			}
			public void internalFrameClosing(final InternalFrameEvent evt) {
				mVisualEditor.closeEditor();

				// reset menubars
				MessageFactory.getMainFrame().resetMenubar();
			}
			public void internalFrameClosed(final InternalFrameEvent evt) {
			}
			public void internalFrameIconified(final InternalFrameEvent evt) {
			}
			public void internalFrameDeiconified(final InternalFrameEvent evt) {
			}
			public void internalFrameActivated(final InternalFrameEvent evt) {
				System.out.println("Focus Gain Event");
				EarEditorFrame.this.update();
			}
			public void internalFrameDeactivated(final InternalFrameEvent evt) {
			}
		});

		update();

		getContentPane().add(mVisualEditor);

		setResizable (true);
		setClosable (true);
		setIconifiable (true);
		setMaximizable (true);

		setTitle( url.toString() );

		// Places the frame at (10,20) with a 400x400 size, overriding the size from pack().
		setBounds(10, 20, 400, 400);
	}

	/**
	 * Mirrors the one-argument constructor but never sets m_urlOfMyDocument, so getDocumentURL
	 * returns null, and it skips the first update when deferUpdate is true.
	 */
	public EarEditorFrame(URL url, boolean deferUpdate) {

		pack();

		m_FileName = (url).getPath();
		mVisualEditor = new EarEditorBean(url);

		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameOpened(final InternalFrameEvent evt) {
			}
			public void internalFrameClosing(final InternalFrameEvent evt) {
				mVisualEditor.closeEditor();

				// reset menubars
				MessageFactory.getMainFrame().resetMenubar();
			}
			public void internalFrameClosed(final InternalFrameEvent evt) {
			}
			public void internalFrameIconified(final InternalFrameEvent evt) {
			}
			public void internalFrameDeiconified(final InternalFrameEvent evt) {
			}
			public void internalFrameActivated(final InternalFrameEvent evt) {
				System.out.println("Focus Gain Event");
				EarEditorFrame.this.update();
			}
			public void internalFrameDeactivated(final InternalFrameEvent evt) {
			}
		});
		
		// the initial update is skipped when deferred
		if (!deferUpdate)
		{
			update();
		}


		getContentPane().add(mVisualEditor);

		setResizable (true);
		setClosable (true);
		setIconifiable (true);
		setMaximizable (true);

		setTitle( url.toString() );

		setBounds(10, 20, 400, 400);
	}

	/**
	 * The null test keeps this a no-op while no editor bean exists.
	 */
	public void update() {
		if (mVisualEditor != null)
		{
			mVisualEditor.update();
		}
	}

    /**
     * Main.
     */
    public static void main(String args[]) {
    	System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
        try {
		    URL url = new URL("file:///c:/Java/Projects/pacman/META-INF/ejb-jar.xml"); 
		    JFrame frame = new JFrame();
            JInternalFrame iframe = new EJBEditorFrame(url, true);
            frame.addWindowListener(  
				new WindowAdapter() {
					public void windowClosing(final WindowEvent evt) {exitForm(evt);}
				}
				);
			iframe.show ();
            frame.getContentPane().add(iframe, "Center");
            frame.setBounds( 10, 20, 650, 600 );
            frame.show();
        } catch (Exception e) {
			e.printStackTrace();
        }

    }

	public EarEditorBean GetEarEditorBean()
	{
		return mVisualEditor;
	}

	public void actionPerformed(ActionEvent event) {
		// The event source is cast to JMenuItem, so only menu items can drive this method.
		JMenuItem comp = (JMenuItem)event.getSource();

		String name_id = comp.getName();
		
		/* If no name_id set, try getting it from the Action */
		if(null == name_id && comp instanceof JMenuItem) {
			// Unnamed items must carry a ManagedAction whose "ID" value is a String; if no ID is
			// found either way, the event is only logged.
			name_id = (String)((ManagedAction)comp.getAction())
				.getValue("ID");
		}

		if(null == name_id) {
			System.out.println("Received null event");
			return;
		}
		
		System.out.println("Received Local event " + name_id);
		// compareTo == 0 checks exact equality. When save throws, the dialog title is the resource
		// text followed by m_FileName, and the stack trace is printed as well.
		if (name_id.compareTo("Save") == 0) {
			try {
				mVisualEditor.save();
			} catch (Exception e) {
					JOptionPane.showMessageDialog(this,  e.toString(),
												  ResourceManager.getString(
													  EarEditorFrame.class, "File_not_saved_to") + 
												  m_FileName, 
												  JOptionPane.ERROR_MESSAGE);

				e.printStackTrace();
			}
		}
		if (name_id.compareTo("SaveAs") == 0) {
		}
		if (name_id.compareTo("EditConfig") == 0) {
		}
		if (name_id.compareTo("PrepareJar") == 0) {
		}
	}

	private void initExitHandler() {

		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameOpened(final InternalFrameEvent evt) {}
			public void internalFrameClosing(final InternalFrameEvent evt) {
				mVisualEditor.closeEditor();

				// reset menubars
				MessageFactory.getMainFrame().resetMenubar();
			}
			public void internalFrameClosed(final InternalFrameEvent evt) {}
			public void internalFrameIconified(final InternalFrameEvent evt) {}
			public void internalFrameDeiconified(final InternalFrameEvent evt) {}
			public void internalFrameActivated(final InternalFrameEvent evt) {}
			public void internalFrameDeactivated(final InternalFrameEvent evt) {}
		});
	}

	private void initWindowExitHandler() {
	}

	private void exitForm(InternalFrameEvent evt) {
		System.exit(0);
	}

	/**
	 * Used by main's window listener to terminate the JVM.
	 */
	private static void exitForm(WindowEvent evt) {
		System.exit(0);
	}

	/**
	 * Returns null unless the one-argument URL constructor built this frame.
	 */
	public String getDocumentURL() {
		return m_urlOfMyDocument;
	}

}
