/*
 * Shows a verifier window for the selected jar inside the application's desktop, loading the
 * verifier class only by reflection. It builds the verifier's own frame from the jar's class path
 * file and walks that frame's component tree breadth first. During the walk it relabels the OK
 * button, removes the Close and Help buttons and sets one small font on every component. It then
 * moves the frame's content pane into a new internal frame on the main window and hides the
 * original frame.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserall;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class VerifyActionHandler implements AbstractActionHandler {

	public void handleAction(Object obj, Component invoker) {
		// Names the package that is searched for URL protocol handlers, set before the verifier is
		// built so it can resolve the application's custom URL schemes.
		System.setProperty("java.protocol.handler.pkgs", "com.hp.mwlabs.common.net");
		NormalJar jar = (NormalJar)obj;
		String[] args = new String[3];
		args[0] = "-u";
		args[1] = "-v";
		args[2] = jar.getClassPathFile();
		try {
			// need to use reflection so that the verifier is not required 
			Class cls = Class.forName("com.sun.enterprise.tools.verifier.gui.MainFrame");
			// Needs a public constructor that takes one String; if there is none, the exception
			// goes to the catch below.
			java.lang.reflect.Constructor constructor = cls.getConstructor(new Class[] {String.class});
			Object[] constructorArgs = new Object[1];
			constructorArgs[0] = jar.getClassPathFile();
			JFrame jframe = (JFrame)constructor.newInstance(constructorArgs);
			// A queue for the breadth first walk: the head is taken with elementAt(0) and removed,
			// and each container's children go to the back.
			Vector pending = new Vector();
			pending.add(jframe.getContentPane());
			Component comp = null;
			Font f = new Font("Default", Font.PLAIN, 11);
			while(pending.size() > 0){
				comp = (Component)pending.elementAt(0);
				pending.remove(comp);
				if(comp instanceof java.awt.Container){
					Component[] children = ((java.awt.Container)comp).getComponents();
					for(int v = 0; v < children.length; v++){
						pending.add(children[v]);
						if(children[v] instanceof JButton){
							if(((JButton)children[v]).getActionCommand().equals("OK")){
								((JButton)children[v]).setText("Run Verification");
								// The OK button's parent switches to FlowLayout, so the remaining
								// buttons are laid out in a row.
								children[v].getParent().setLayout(new FlowLayout());
							}
							if(((JButton)children[v]).getActionCommand().equals("Close")){
								((java.awt.Container)comp).remove(children[v]);
								children[v].hide();
							}
							if(((JButton)children[v]).getActionCommand().equals("Help")){
								((java.awt.Container)comp).remove(children[v]);
								children[v].hide();
							}
						}
					}
				}

				// Every visited component gets the font, including the root content pane and
				// buttons just removed, since they are still queued.
				comp.setFont(f);
			}
			JInternalFrame jintframe = new JInternalFrame("J2EE Component Verifier");		
			jintframe.setFrameIcon(ResourceManager.getImageIcon("ant/check.gif"));
			MessageFactory.getMainFrame().addInternalDesktopPane(jintframe);
			// Adding the content pane here moves it out of the verifier frame, so the frame is
			// left empty and can be hidden.
			jintframe.getContentPane().add(jframe.getContentPane());
			jintframe.pack();		
			jintframe.setResizable(true);
			jintframe.setMaximizable(true);
			jintframe.setIconifiable(true);
			jintframe.setClosable(true);
			// This fixed size replaces the size that pack() set just above.
			jintframe.setSize(640, 480);
			jintframe.setVisible(true);
			jintframe.show();
			jintframe.moveToFront();		
			jframe.hide();
			
		} catch(Exception e){
			// Failures print a stack trace and show a warning dialog.
			MessageFactory.warn(e);
		}
	}

}
