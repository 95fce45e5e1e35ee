/*
 * Action handler that ignores its first argument and casts the given component to CMPEditorPanel
 * so the panel can add table relationships; any other component type throws ClassCastException.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.cmpeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.CMPEditorPanel;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

import java.awt.Component;

public class AddRelationshipActionHandler implements AbstractActionHandler {

	public void handleAction(Object handlerObjectRef, Component relativeComp) {
		(
			(CMPEditorPanel) relativeComp)
				.addTableRelationships();
	}
}
