/*
 * Edits a properties file as a two-column table of keys and values. The constructor reads the file
 * once from its URL into a DefaultTableModel, sorted by key. Only after that does it attach a
 * listener that marks the editor and its enclosing DirtyDoc frame dirty on any model change. save
 * rebuilds a Properties from the rows and writes it to the current URL, saveAs first changes that
 * URL, and closeEditor offers to save when edits are pending; menu and toolbar commands reach
 * these through actionPerformed.
 */
package com.hp.mwlabs.tools.pacman.docbeans.propseditor;

import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.frames.DirtyDoc;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Panel that edits a properties file read from a URL as a table of keys and values; it is also
 * the ActionListener for its menu and toolbar commands (SaveCmd, SaveAsCmd, AddCmd, DeleteCmd).
 */
public class PropertiesEditorBean extends JPanel implements ActionListener {
	private URL m_url;
	private DefaultTableModel m_model;
	private JTable m_table;
	private boolean m_dirty = false;

	public PropertiesEditorBean(URL url) {
		m_url = url;
		Vector columns = new Vector();
		columns.add(ResourceManager.getString(this, "Key"));
		columns.add(ResourceManager.getString(this, "Value"));
		m_model = new DefaultTableModel(columns, 0);
		try {
			Properties props = new Properties();
			InputStream in = url.openStream();
			try {
				// If the URL cannot be opened or read, the warning is shown and the table starts
				// empty.
				props.load(in);
			} finally {
				in.close();
			}
			// The TreeSet sorts the keys, so rows appear in key order rather than file order.
			for (Iterator i = new TreeSet(props.keySet()).iterator(); i.hasNext();) {
				String key = (String) i.next();
				m_model.addRow(new Object[] { key, props.getProperty(key) });
			}
		} catch (Exception ex) {
			MessageFactory.warn(ex);
		}
		// Added after the initial rows so that loading the file does not mark the document dirty.
		m_model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				setDirty(true);
			}
		});
		m_table = new JTable(m_model);
		setLayout(new BorderLayout());
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}

	/** The frame that shows this editor, or null. */
	private DirtyDoc getDirtyDoc() {
		return (DirtyDoc) SwingUtilities.getAncestorOfClass(DirtyDoc.class, this);
	}

	/** Marks the document and the title of the enclosing frame. */
	private void setDirty(boolean dirty) {
		// The flag is kept even without an enclosing frame, so closeEditor still knows about
		// unsaved edits.
		m_dirty = dirty;
		if (getDirtyDoc() != null)
			getDirtyDoc().setDirty(dirty);
	}

	public boolean isDirty() {
		return m_dirty;
	}

	/** Writes the table to the document's URL; rows with an empty key are left out. */
	public void save() {
		if (m_table.isEditing())
			m_table.getCellEditor().stopCellEditing();
		Properties props = new Properties();
		for (int i = 0; i < m_model.getRowCount(); i++) {
			Object key = m_model.getValueAt(i, 0);
			Object value = m_model.getValueAt(i, 1);
			if (key != null && key.toString().length() > 0)
				props.setProperty(key.toString(), value == null ? "" : value.toString());
		}
		try {
			OutputStream out = DocumentFactory.getOutputStream(m_url);
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
			// Cleared only after store and close succeed, so a failed write leaves the document
			// dirty.
			setDirty(false);
		} catch (Exception ex) {
			MessageFactory.warn(ex);
		}
	}

	private void saveAs() {
		TFAPFileChooser chooser = new TFAPFileChooser();
		chooser.setCurrentDirectory(m_url);
		chooser.setFileSelectionMode(TFAPFileChooser.FILES_AND_DIRECTORIES);
		chooser.setDialogType(TFAPFileChooser.SAVEAS);
		if (chooser.showOpenDialog() == TFAPFileChooser.APPROVE) {
			// The URL changes before saving, so later saves go to the chosen file even if this one
			// fails.
			m_url = chooser.getSelectedFile();
			if (getDirtyDoc() != null)
				getDirtyDoc().setSaveAsTitle(m_url.toString());
			save();
		}
	}

	/** Adds a row whose key is the base name with 1, 2, ... appended until unused. */
	private void addRow() {
		String key = ResourceManager.getString(this, "new_key");
		// Tries the base name, then the base with 1, 2 and so on appended; if the base and
		// base+"1" are taken, the row gets base+"2".
		for (int i = 1; hasKey(key); i++)
			key = ResourceManager.getString(this, "new_key") + i;
		// The new row fires tableChanged, so adding a row marks the document dirty.
		m_model.addRow(new Object[] { key, "" });
		int row = m_model.getRowCount() - 1;
		m_table.setRowSelectionInterval(row, row);
	}

	private boolean hasKey(String key) {
		for (int i = 0; i < m_model.getRowCount(); i++)
			if (key.equals(m_model.getValueAt(i, 0)))
				return true;
		return false;
	}

	private void delete() {
		if (m_table.isEditing())
			m_table.getCellEditor().cancelCellEditing();
		int[] rows = m_table.getSelectedRows();
		// Removing from the highest selected index down keeps the lower indices valid; for
		// selected rows 1 and 3, row 3 goes first.
		for (int i = rows.length - 1; i >= 0; i--)
			m_model.removeRow(rows[i]);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("SaveCmd"))
			save();
		else if (cmd.equals("SaveAsCmd"))
			saveAs();
		else if (cmd.equals("AddCmd"))
			addRow();
		else if (cmd.equals("DeleteCmd"))
			delete();
	}

	/** Installs this editor's menus and toolbars on the main frame. */
	public void update() {
		JPanel bar = new JPanel();
		JMenuBar menubar = new JMenuBar();
		menubar.add(PopupMenuFactory.getSubMenu("ManifestFile", null, this));
		menubar.add(PopupMenuFactory.getSubMenu("Manifest", m_table.getSelectedRows(), this));
		bar.setBorder(new EmptyBorder(0, 0, 0, 0));
		bar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		bar.add(PopupMenuFactory.getToolbar("ManifestFileTB", null, this));
		bar.add(PopupMenuFactory.getToolbar("ManifestTB", m_table.getSelectedRows(), this));
		MessageFactory.getMainFrame().setToolbar(bar);
		MessageFactory.getMainFrame().setJMenuBar(menubar);
	}

	/** Asks to save unsaved edits. */
	public void closeEditor() {
		if (!m_dirty)
			return;
		Object[] opts = { ResourceManager.getString(this, "Save_Changes"),
				ResourceManager.getString(this, "Discard_Changes") };
		int result = JOptionPane.showOptionDialog(null,
				ResourceManager.getFormattedString(this, "File_modified", new Object[] { m_url.toString() }),
				ResourceManager.getString(this, "Save_modified_document"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, opts, opts[0]);
		// Only the save choice saves; discarding or closing the dialog leaves the edits and the
		// dirty flag in place.
		if (result == JOptionPane.YES_OPTION)
			save();
	}
}
