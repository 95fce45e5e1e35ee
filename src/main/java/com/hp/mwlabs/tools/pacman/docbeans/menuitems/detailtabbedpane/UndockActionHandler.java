/*
 * Moves the selected detail view out of a tabbed pane into its own closable, resizable internal
 * frame on the main window's desktop, titled with the view's panel name and viewed location joined
 * by a space.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.detailtabbedpane;

import com.hp.mwlabs.tools.pacman.docbeans.browser.detailviews.AbstractDetailView;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

public class UndockActionHandler implements AbstractActionHandler {

    public UndockActionHandler() {
    }

    public void handleAction(Object obj, java.awt.Component src) {
	AbstractDetailView ak = (AbstractDetailView)((javax.swing.JTabbedPane)obj).getSelectedComponent();
	javax.swing.JComponent jc =  ak.getUndockComponent();
	// A view that offers no undock component stays in its tab untouched.
	if (jc == null) {
	    return;
	}
	((javax.swing.JTabbedPane)obj).remove(ak);
	javax.swing.JInternalFrame jif = new javax.swing.JInternalFrame(ak.getPanelName() + " " + ak.getViewedLocation());
	jif.getContentPane().add(jc);
	jif.pack();
	jif.setClosable(true);
	jif.setMaximizable(true);
	jif.setResizable(true);
	jif.setIconifiable(true);
	MessageFactory.getMainFrame().addInternalDesktopPane(jif);
	// Location and size are set after pack, so the fixed 400 by 480 frame at 10,10 replaces the
	// packed size.
	jif.setLocation(10,10);
	jif.setSize(400,480);
	jif.show(true);
	jif.moveToFront();
    }
}
