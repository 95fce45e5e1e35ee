/*
 * Handler that casts the component to CMPEditorPanel and asks it to preview a select; the object
 * argument is ignored.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.cmpeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.CMPEditorPanel;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

import java.awt.Component;

public class PreviewSelectActionHandler implements AbstractActionHandler {

	public void handleAction(Object obj, Component comp) {
		((CMPEditorPanel) comp).previewSelect();
	}
}
