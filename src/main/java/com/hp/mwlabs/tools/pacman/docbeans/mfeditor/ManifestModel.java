/*
 * Presents a jar Manifest as a two-column tree table whose nodes write straight through to the
 * manifest's own Attributes maps and section entries. The constructor builds the whole tree once:
 * the root KeyValPair, then one NewMapPair per main attribute, then one AttrPair per named
 * section, each AttrPair listing its own attributes. setValueAt is the one edit path, and
 * valueForPathChanged also leads to it; it renames sections, renames attributes or changes values,
 * then marks the panel dirty and repaints the table, because the listener methods keep no
 * listeners and the model sends no events.
 */
package com.hp.mwlabs.tools.pacman.docbeans.mfeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.util.treetable.JCTreeTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Tree table model over a jar manifest. The root is a KeyValPair of the manifest and its main
 * attributes; its children are the main attributes (NewMapPair) followed by the named sections
 * (AttrPair), whose children are their attributes. Column 0 is the name, column 1 the value; every
 * edit marks the panel dirty.
 */
public class ManifestModel implements JCTreeTableModel {
	private static final String NAMES = "com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames";
	private Manifest m_fest;
	private JCTreeTable m_table;
	private MFPanel m_panel;
	private KeyValPair m_root;

	public ManifestModel(Manifest fest, JCTreeTable table, MFPanel panel) {
		m_fest = fest;
		m_table = table;
		m_panel = panel;
		m_root = new KeyValPair(fest, fest.getMainAttributes());
		// Main attribute rows come first, so section rows start at an index equal to the number of
		// main attributes.
		m_root.children.addAll(pairs(fest.getMainAttributes()));
		for (Iterator i = fest.getEntries().entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			m_root.children.add(new AttrPair((String) e.getKey(), (Attributes) e.getValue()));
		}
	}

	/**
	 * Each NewMapPair holds the same Attributes object it was made from, so an edit on the row
	 * changes the manifest itself.
	 */
	private static List pairs(Attributes atts) {
		List l = new ArrayList();
		for (Iterator i = atts.keySet().iterator(); i.hasNext();)
			l.add(new NewMapPair(atts, (Attributes.Name) i.next()));
		return l;
	}

	/** The root: the manifest and its main attributes. */
	public static class KeyValPair {
		private Manifest m_key;
		private Attributes m_value;
		List children = new ArrayList();

		KeyValPair(Manifest key, Attributes value) {
			m_key = key;
			m_value = value;
		}

		public Manifest getKey() {
			return m_key;
		}

		public Attributes getValue() {
			return m_value;
		}

		/**
		 * Every KeyValPair equals every other and all hash to 1, which suits a model with a single
		 * root.
		 */
		public boolean equals(Object o) {
			return o instanceof KeyValPair;
		}

		public int hashCode() {
			return 1;
		}
	}

	/** A named section and its attributes. */
	public class AttrPair {
		private String m_name;
		private Attributes m_value;
		List children;

		AttrPair(String name, Attributes value) {
			m_name = name;
			m_value = value;
			// The child list is built once here; attributes added to the section afterwards do not
			// show as rows.
			children = pairs(value);
		}

		public String getName() {
			return m_name;
		}

		public Attributes getValue() {
			return m_value;
		}

		void setName(String name) {
			// Removing under the old name before putting under the new one moves the section; put
			// replaces any section already stored under the new name.
			m_fest.getEntries().remove(m_name);
			m_fest.getEntries().put(name, m_value);
			m_name = name;
		}

		public String toString() {
			return m_name;
		}

		public boolean equals(Object o) {
			// Sections compare by name, so getIndexOfChild finds a section row by its name.
			return o instanceof AttrPair && m_name.equals(((AttrPair) o).m_name);
		}

		public int hashCode() {
			return m_name.hashCode();
		}
	}

	/** One attribute (name and value) of the main attributes or of a section. */
	public static class NewMapPair {
		private Attributes m_atts;
		private Attributes.Name m_name;

		NewMapPair(Attributes atts, Attributes.Name name) {
			m_atts = atts;
			m_name = name;
		}

		public Attributes.Name getName() {
			return m_name;
		}

		public Object getValue() {
			return m_atts.get(m_name);
		}

		void setName(Attributes.Name name) {
			// remove returns the old value, which is carried over to the new name.
			Object value = m_atts.remove(m_name);
			m_atts.put(name, value);
			m_name = name;
		}

		void setValue(String value) {
			m_atts.put(m_name, value);
		}

		public void delete() {
			m_atts.remove(m_name);
		}

		public String toString() {
			return m_name.toString();
		}
	}

	private static List children(Object node) {
		if (node instanceof KeyValPair)
			return ((KeyValPair) node).children;
		if (node instanceof AttrPair)
			return ((AttrPair) node).children;
		// Attribute rows get a fresh empty list, so they report zero children and index -1 for any
		// child.
		return new ArrayList();
	}

	public Object getRoot() {
		return m_root;
	}

	public Object getChild(Object parent, int index) {
		return children(parent).get(index);
	}

	public int getChildCount(Object parent) {
		return children(parent).size();
	}

	public boolean isLeaf(Object node) {
		return node instanceof NewMapPair;
	}

	public int getIndexOfChild(Object parent, Object child) {
		return children(parent).indexOf(child);
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		// The path's last node is edited in column 0, so this call acts as a rename.
		setValueAt(newValue, path.getLastPathComponent(), 0);
	}

	public void addTreeModelListener(TreeModelListener l) {
	}

	public void removeTreeModelListener(TreeModelListener l) {
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return ResourceManager.getString(NAMES, column == 0 ? "Attribute_Name" : "Attribute_Value");
	}

	public Class getColumnClass(int column) {
		return Object.class;
	}

	public Object getValueAt(Object node, int column) {
		if (node instanceof KeyValPair)
			return column == 0 ? (Object) ((KeyValPair) node).getKey() : ((KeyValPair) node).getValue();
		if (node instanceof AttrPair)
			return column == 0 ? (Object) ((AttrPair) node).getName() : ((AttrPair) node).getValue();
		NewMapPair pair = (NewMapPair) node;
		return column == 0 ? (Object) pair.getName() : pair.getValue();
	}

	public boolean isCellEditable(Object node, int column) {
		// Attribute rows are editable in both columns, sections only in the name column, and the
		// root in neither.
		return node instanceof NewMapPair || (node instanceof AttrPair && column == 0);
	}

	/** A name that is not a valid manifest name leaves the row as it was. */
	public void setValueAt(Object value, Object node, int column) {
		// A null value becomes the empty string, which a section rename ignores and
		// Attributes.Name rejects.
		String s = (value == null) ? "" : value.toString();
		try {
			if (node instanceof AttrPair) {
				// An empty or unchanged name returns before the dirty flag is touched.
				if (s.length() == 0 || s.equals(((AttrPair) node).getName()))
					return;
				((AttrPair) node).setName(s);
			} else if (node instanceof NewMapPair) {
				NewMapPair pair = (NewMapPair) node;
				if (column == 1) {
					if (s.equals(pair.getValue()))
						return;
					pair.setValue(s);
				} else {
					if (s.equals(pair.getName().toString()))
						return;
					// Attributes.Name throws IllegalArgumentException for an invalid name, which
					// is caught below; for example "Main Class" fails on the space and leaves both
					// the row and the dirty flag as they were.
					pair.setName(new Attributes.Name(s));
				}
			} else
				return;
		} catch (IllegalArgumentException ex) {
			return;
		}
		// Reached only when an edit changed the manifest.
		m_panel.updateParentDirtyStatus(true);
		m_table.repaint();
	}
}
