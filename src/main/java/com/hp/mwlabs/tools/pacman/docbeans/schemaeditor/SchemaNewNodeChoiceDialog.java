/*
 * Shows a dialog for choosing the name of a new child element, either from a supplied list shown
 * as "<name>" or, when no schema is available, by typing into a custom text field. The caller
 * builds the dialog, shows it, then reads isValidChoice and getNodeName. The OK handler and a list
 * double-click write the chosen name and the result flag. Cancel and closing the window leave the
 * flag false. The constructor sets the list data and schema flag before initComponents, which
 * reads both.
 */
package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SchemaNewNodeChoiceDialog extends javax.swing.JDialog {


	private String m_nodeName;
	/**
	 * Package-visible flag, false until OK or a double-click records a choice; read back through
	 * isValidChoice.
	 */
	boolean m_dialogResult = false;
	private boolean m_schemaAvailable = false;
	Vector m_listChoices;

/** Creates new form SchemaNewNodeChoiceDialog */
public SchemaNewNodeChoiceDialog(java.awt.Frame parent, boolean modal, String parentNodeName, Vector listChoices, boolean schemaAvaialble) {
	super(parent, modal);

	m_listChoices = listChoices;
	m_schemaAvailable = schemaAvaialble;
	// Must run after the two assignments above: initComponents builds the list from m_listChoices
	// and reads m_schemaAvailable to decide whether to add the custom field.
	initComponents(); 
	jButtonOK.setSelected(true);
	
	// Each entry is drawn as a fresh label with the value wrapped in angle brackets, inverted to
	// white on black when selected; setOpaque is needed or the background colour is not painted.
	jList1.setCellRenderer(new ListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel l = new JLabel("<" + value.toString() + ">");
			l.setBackground(isSelected ? Color.black : Color.white);
			l.setForeground(isSelected ? Color.white : Color.black);
			l.setOpaque(true);

			return l;
		}
	});
	
	// The title is the localized prefix plus the parent name, closed with ">", for example
	// "...<section>" for a parent named section.
	setTitle(ResourceManager.getString(SchemaNewNodeChoiceDialog.class, "Insert_Child_for_<") + parentNodeName + ">");
	pack();
	SettingsManager.globalCenterWindow(this);
}

public String getNodeName() {
	return m_nodeName;
}

public boolean isValidChoice() {
	return m_dialogResult;
}

/** This method is called from within the constructor to
 * initialize the form.
 */
private void initComponents() { 
	jPanelButtons = new javax.swing.JPanel();
	jPanel1 = new javax.swing.JPanel();
	jLabel1 = new javax.swing.JLabel();
	jTextFieldCustom = new javax.swing.JTextField();
	jButtonCancel = new javax.swing.JButton();
	jButtonOK = new javax.swing.JButton();
	jScrollPane1 = new javax.swing.JScrollPane();
	// The list is built directly on the caller's Vector, and single selection keeps
	// getSelectedValue to one entry.
	jList1 = new javax.swing.JList(m_listChoices);
	jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	addWindowListener(new java.awt.event.WindowAdapter() {
		public void windowClosing(java.awt.event.WindowEvent evt) {
			closeDialog(evt);
		}
	});

	jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

	jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

	jPanel1.setPreferredSize(new java.awt.Dimension(130, 27));
	jLabel1.setText(ResourceManager.getString(SchemaNewNodeChoiceDialog.class, "Customize:"));
	jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
	// The label and text field are added only without a schema; with one, the user can only pick
	// from the list.
	if (!m_schemaAvailable) {
		jPanel1.add(jLabel1);
	}

	jTextFieldCustom.setPreferredSize(new java.awt.Dimension(60, 21));
	if (!m_schemaAvailable) {
		jPanel1.add(jTextFieldCustom);
	}

	jPanelButtons.add(jPanel1);

	jButtonOK.setText(ResourceManager.getString(SchemaNewNodeChoiceDialog.class, "OK"));
	jButtonOK.setSelected(true);
	jButtonOK.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			jButtonOKActionPerformed(evt);
		}
	});

	jPanelButtons.add(jButtonOK);

	jButtonCancel.setText(ResourceManager.getString(SchemaNewNodeChoiceDialog.class, "Cancel"));
	jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			jButtonCancelActionPerformed(evt);
		}
	});

	jPanelButtons.add(jButtonCancel);

	getContentPane().add(jPanelButtons, java.awt.BorderLayout.SOUTH);

	jList1.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent evt) {
			jList1MouseClicked(evt);
		}
	});

	jScrollPane1.setViewportView(jList1);

	getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

	pack();
  }

/**
 * A double click accepts the selected entry and closes the dialog at once. A single click copies
 * the entry into the custom field, because OK returns that field's text when no schema is available.
 */
final void jList1MouseClicked(java.awt.event.MouseEvent evt) {
	// A click count above one is a double-click: the selection is accepted as the result and the
	// dialog closes without pressing OK.
	if (evt.getClickCount() > 1) {
		m_nodeName = (String)jList1.getSelectedValue();
		m_dialogResult = true;
		setVisible(false);
		dispose();
	}
	// Every click also copies the selection into the text field, so without a schema the clicked
	// entry becomes the OK result unless the user edits it.
	jTextFieldCustom.setText((String)jList1.getSelectedValue());
	jButtonOK.setSelected(true);	
}

private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
	setVisible(false); 
	dispose(); 
}

private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
	// With a schema the field is hidden, so OK returns the list selection; without one it returns
	// the field text.
	if (m_schemaAvailable) {
		m_nodeName = (String)jList1.getSelectedValue();
	} else {
		m_nodeName = jTextFieldCustom.getText();
	}
	// With a schema and nothing selected, getSelectedValue gives null and the result stays false;
	// an empty text field gives an empty string, which still counts as a choice.
	m_dialogResult = m_nodeName != null;
	setVisible(false);
	dispose();
}

/** Closes the dialog */
final void closeDialog(java.awt.event.WindowEvent evt) {
  setVisible(false); 
  dispose(); 
}
// Variable declarations
private javax.swing.JPanel jPanelButtons;
private javax.swing.JPanel jPanel1;
private javax.swing.JLabel jLabel1;
private javax.swing.JTextField jTextFieldCustom;
private javax.swing.JButton jButtonCancel;
private javax.swing.JButton jButtonOK;
private javax.swing.JScrollPane jScrollPane1;
private javax.swing.JList jList1;

}
