/*
 * Opens a jar diff frame for the selected jar on the main desktop and brings it to the front.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.frames.JarDiffFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;

/**
 * Opens a jar diff frame for the selected jar.
 */
public class JarDiffActionHandler implements AbstractActionHandler {

	public void handleAction(Object object, Component invoker){
	NormalJar jar = (NormalJar)object;
	JarDiffFrame jardiffframe = new JarDiffFrame(jar);
	MessageFactory.getMainFrame().addInternalDesktopPane(jardiffframe);
	// The frame is added before it is sized, and it opens at 540 by 400.
	jardiffframe.setSize(540, 400);
	jardiffframe.setVisible(true);
	jardiffframe.show();
	jardiffframe.moveToFront();
	}
}
