/*
 * A bare JDialog subclass; its constructor adds nothing.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import javax.swing.JDialog;

public class SecurityRoleEditorDialog extends javax.swing.JDialog
{
	public SecurityRoleEditorDialog()
	{
		super();
	}

}
