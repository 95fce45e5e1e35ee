/*
 * Provides the "Open with" submenu for a selected file or a selection of several items, then runs
 * the chosen command on each selected item. getMenuComponent stores the object and, for a browser
 * frame, the source frame in fields. It rebuilds the menu from the commands that
 * FileDetailsFactory gives for that object, or for the first item of an array. Each item's
 * listener calls DefaultOpenWithActionPerformed, which reads those same fields. So the menu must
 * be built before an item is chosen.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browserdetail;

import com.hp.mwlabs.tools.pacman.docbeans.browser.QuickMessageDialog;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractSubMenu;
import com.hp.mwlabs.tools.pacman.filesystem.CommonFile;
import com.hp.mwlabs.tools.pacman.filesystem.FileDetails;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.filesystem.NormalDir;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJar;
import com.hp.mwlabs.tools.pacman.filesystem.NormalJarDir;
import com.hp.mwlabs.tools.pacman.filesystem.utils.FileLockThread;
import com.hp.mwlabs.tools.pacman.frames.BrowserInternalFrame;
import com.hp.mwlabs.tools.pacman.util.FileDetailsFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
* Open with - submenu listing the commands a selected file can be opened with
*/

public class OpenWith extends AbstractSubMenu {
    //will be the type Object
    private Object m_obj;
    /**
     * Set only when the menu is built from a browser frame, and refreshed after the commands have
     * run.
     */
    private BrowserInternalFrame m_sourceComponent = null;


	public JComponent getMenuComponent(Object obj, Component sourceComponent){
			if (sourceComponent instanceof BrowserInternalFrame){
				m_sourceComponent = (BrowserInternalFrame) sourceComponent;
			}

			m_obj = obj;
			// A null object leaves the menu disabled and returns before any items are rebuilt.
			if (m_obj == null) {
				this.setEnabled(false);
				return this;
			}

			if (m_obj instanceof FileDetails  || m_obj instanceof Maneuverable[]) {
				this.setEnabled(true);
			} else {
				this.setEnabled(false);
				return this;
			}

			Vector menuItems;
			if (m_obj instanceof FileDetails){
				menuItems = FileDetailsFactory.getOpenWithItems((FileDetails)m_obj);
			} else {
				// For a selection, only the first item decides which commands are offered; an
				// empty array would throw here.
				menuItems = FileDetailsFactory.getOpenWithItems((FileDetails)((Maneuverable[])m_obj)[0]);
			}

			// Clearing first stops items from piling up when the menu is rebuilt for each new
			// selection.
			this.removeAll();
			// When there are no commands, one disabled "Empty" entry shows in the menu.
			if (menuItems.size() == 0){
				JMenuItem item = new JMenuItem("Empty");
				item.setEnabled(false);
				add(item);
			}
			for (int i = 0 ; i < menuItems.size(); i++){
				JMenuItem item = (JMenuItem) menuItems.elementAt(i);
				item.addActionListener(	new java.awt.event.ActionListener() {
									public void actionPerformed(ActionEvent e) {
										DefaultOpenWithActionPerformed(e);
									}
								   }
								   );

				add(item);
			}

			doLayout();
			updateUI();
		return this;
	}


	/**
	 * The event's action command is the command string, and it is run once for each selected item.
	 */
	public void DefaultOpenWithActionPerformed(ActionEvent e) {
		// execute the correct command.
		Object obj = m_obj;
		String cmd;
		BrowserInternalFrame sourceComponent = m_sourceComponent;

		Object[] fileDetails ;
		// A single item is wrapped in a one-element array, so one loop handles both cases.
		if (obj instanceof Maneuverable) {
			fileDetails = new Object[1];
			fileDetails[0] = obj;
		} else {
			fileDetails = (Maneuverable[])obj;
		}

		for (int i=0; i<fileDetails.length; i++){
			Object fileDetail = fileDetails[i];
			try {
				// A jar directory gets a warning dialog and is skipped; the loop goes on with the
				// other items.
				if (fileDetail instanceof NormalJarDir){
					QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory.getMainFrame(), true, "Open with failed ", "You cannot open a jar directory (" + ((FileDetails)fileDetail).getFullPath() + ") with an open with command. ", 2);
					SettingsManager.globalCenterWindow(quickmsgd);
					quickmsgd.show();
				} else {
					File f;
					// A jar is resolved through its jar file, a directory through its full path,
					// and any other item as a CommonFile.
					if (fileDetail instanceof NormalJar){
						f = (((NormalJar)fileDetail).getFileForJar()).getFile();
					} else if (fileDetail instanceof NormalDir){
						f = new File(((NormalDir)fileDetail).getFullPath());
					} else {
						f = ((CommonFile)fileDetail).getFile();
					}

					cmd = e.getActionCommand();
					String[] cmdArgs = new String[1];
					cmdArgs[0] = f.getAbsolutePath();


					// The command runs on its own thread, so the loop does not wait for it to
					// finish.
					FileLockThread t = new FileLockThread(cmd, f);
					t.start();
				}


			} catch (Exception ex) {
				// A failure on one item shows an error dialog, and the rest of the items are still
				// tried.
				QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory.getMainFrame(), true, "Open with failed ", "Open with command failed. " + ex.getMessage(), 0);
				SettingsManager.globalCenterWindow(quickmsgd);
				quickmsgd.show();
				ex.printStackTrace();
			}
		}
	   // After all items are done, the browser's detail selection is cleared and its view is
	   // refreshed.
	   if (sourceComponent != null){
		   sourceComponent.clearDetailSelection();
		   sourceComponent.refresh();
	   }
	}
}
