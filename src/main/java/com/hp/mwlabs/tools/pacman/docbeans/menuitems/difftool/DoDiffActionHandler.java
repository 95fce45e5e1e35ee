/*
 * Handles the diff action by casting the source component to JarDiffBean and asking it to diff its
 * selection; the obj argument is not used.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.difftool;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

public class DoDiffActionHandler implements AbstractActionHandler {
    public void handleAction(Object obj, java.awt.Component src) {
	com.hp.mwlabs.tools.pacman.docbeans.jardiff.JarDiffBean jdb = (com.hp.mwlabs.tools.pacman.docbeans.jardiff.JarDiffBean) src;
	jdb.diffSelected();
    }
}
