/*
 * Handler that casts the component to CMPEditorPanel and asks it to create a mapping; the object
 * argument is not used.
 */
package com.hp.mwlabs.tools.pacman.docbeans.menuitems.cmpeditor;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.CMPEditorPanel;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractActionHandler;

import java.awt.Component;

public class CreateMappingActionHandler implements AbstractActionHandler {

    public void handleAction(Object o, Component c)
    {
		((CMPEditorPanel)c).createMapping();
	}

}
