/*
 * Reads a JAR manifest from a URL, shows it in a JClass tree table and lets the user add attribute
 * rows, add sections, delete entries and write it back. The constructor builds the scroll pane,
 * loads the manifest and then wires the mouse listener. Menu, toolbar and popup actions come back
 * through actionPerformed, which dispatches on the command string. Every edit changes m_fest in
 * place, rebuilds the tree model through resetModel and marks the enclosing DirtyDoc or internal
 * frame dirty. initComponents must run before load, because resetModel puts the table into
 * jScrollPaneMf.
 */
package com.hp.mwlabs.tools.pacman.docbeans.mfeditor;

import com.hp.mwlabs.tools.pacman.docbeans.browser.QuickMessageDialog;
import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.frames.DirtyDoc;
import com.hp.mwlabs.tools.pacman.frames.EditorFrame;
import com.hp.mwlabs.tools.pacman.util.DocumentFactory;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;
import com.klg.jclass.swing.JCTreeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

public class MFPanel extends javax.swing.JPanel implements ActionListener {
	private JCTreeTable jctt;
	private ManifestModel festModel = null;
	private Manifest m_fest;
	private URL m_url;
	private boolean m_dirty = false;
	public String filename;
	private JScrollPane jScrollPaneMf;
	
	public MFPanel(URL url) {
		initComponents();
		load(url); 
		// The listener goes on after load because load is what creates jctt; before it the field
		// is null.
		jctt.addMouseListener(new java.awt.event.MouseAdapter() { 
			public void mouseReleased(MouseEvent e) {
				jcttMouseReleased(e);
			}
			public void mousePressed(MouseEvent e) {
				jcttMousePressed(e);
			}
			public void mouseClicked(MouseEvent e) {
				jcttMouseClicked(e);
			}
		});
	}

	/**
	 * Each call creates a new table, so listeners added earlier stay on the old one. Any failure
	 * while opening, parsing or building the model falls through to a panel with a message and a
	 * button that opens the raw file in a text editor.
	 */
	public void load(URL url) {
		filename = url.getFile();
		String pathname = url.getPath();
		m_url = url;
		jctt = new JCTreeTable();
		jctt.setRowSelectionAllowed(true);
		jctt.setShowNodeLines(1);
		try {
			InputStream in = null;
			try {
				URLConnection conn = url.openConnection();
				in = conn.getInputStream();
				m_fest = new Manifest(in);
				resetModel();
			} finally {
				// Close errors are swallowed so they cannot hide a parse error or trigger the
				// fallback panel after a good read.
				if (in != null)
					try {
						in.close();
					} catch (Exception exc) {
					} 
			} 
		} catch (Exception ex) {
			JTextArea message = new JTextArea(ResourceManager.getString(MFPanel.class,"Message"));
			message.setEditable(false);
			JButton jButtonNBEditor = new JButton(ResourceManager.getString(MFPanel.class,"OpenInNBEditor"));
      JPanel panel = new JPanel();
      panel.add(message);
      panel.add(jButtonNBEditor);			
			add(panel);
			jButtonNBEditor.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jButtonNBEditorActionPerformed(evt);
					}
			});			
		} 
	}
  /**
   * Opens the same URL in a plain EditorFrame and hands it to the main frame's desktop, as the way
   * out when the manifest could not be parsed.
   */
  private void jButtonNBEditorActionPerformed(ActionEvent evt) {
  	EditorFrame ef = new EditorFrame(m_url);
  	ef.setVisible(true);
  	MessageFactory.getMainFrame().addInternalDesktopPane(ef);
  }
	
	
	/**
	 * Builds a fresh ManifestModel from m_fest and reinstalls the editor and renderer on both
	 * columns, so every structural edit calls this to refresh the view.
	 */
	private void resetModel() {
		festModel = new ManifestModel(m_fest, jctt, this);
		jctt.setTreeTableModel(festModel);
		
    Class objectType = Object.class;
		// Draws the root manifest node as a bold label and a row whose column 1 holds an
		// Attributes (a section) as a bold name with an empty value cell. Plain strings and
		// attribute names are shown as text, and anything else renders blank. Selected or focused
		// cells get white text on dark blue.
		TableCellRenderer r = new javax.swing.table.TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object val, boolean isSelected, boolean hasFocus, int row, int col) {
				JLabel l = new JLabel();
				if (val!=null && val instanceof TreePath)
					val = ((TreePath)val).getLastPathComponent();
				if (val instanceof Manifest) {
					l.setFont(new Font("Default",Font.BOLD,12));
					jctt.setRowSelectionAllowed(true);
					l.setText(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames", "Manifest"));
				} else if (jctt.getValueAt(row,1) instanceof Attributes) {
					if (col == 0) {
						jctt.setRowSelectionAllowed(true);
						l.setFont(new Font("Default",Font.BOLD,12));
						l.setText((String)val);
					} else
						l.setText("");
				} else if (val instanceof String || val instanceof Attributes.Name)
					l.setText(val.toString());
				else
					l.setText("");
				if (isSelected || hasFocus) {
					 l.setOpaque(true);
           l.setBackground(new Color(30,30,130));
           l.setForeground(Color.white);
				} 
				return l;
			}
		};
		MFCellEditor fce = new MFCellEditor(jctt);
		jctt.getColumnModel().getColumn(0).setCellEditor(fce);
		jctt.getColumnModel().getColumn(1).setCellEditor(fce);
		jctt.setDefaultRenderer(Object.class,r);
		jctt.setDefaultRenderer(String.class, r);
		jctt.getColumnModel().getColumn(0).setCellRenderer(r);
		jctt.getColumnModel().getColumn(1).setCellRenderer(r); 
		
		jScrollPaneMf.setViewportView(jctt);
		jctt.setRootVisible(true);
		jctt.setView(2);
		jctt.setSwitchPolicy(1);
		if (m_fest.getMainAttributes() == null) {
		}
		jctt.updateUI();
	}

	/**
	 * Walks up the component tree and stops at the first DirtyDoc, which gets the new name, or
	 * else at the first JInternalFrame, whose title is set directly.
	 */
	public void updateSaveAsTitle(String newname) {
		Container child = this;       
		Container parent = child.getParent();
		while (parent != null) {
			if (parent instanceof DirtyDoc) {
				((DirtyDoc) parent).setSaveAsTitle(newname);
				return;
			}
			if (parent instanceof JInternalFrame) {
				((JInternalFrame)parent).setTitle(newname);
				return;
			}
			child = parent;
			parent = child.getParent();
		}
	}

	/**
	 * Same upward walk as updateSaveAsTitle, but a plain internal frame marks dirtiness in its
	 * title. For example, "MANIFEST.MF" becomes " * MANIFEST.MF", and clearing strips the three
	 * leading characters again. The prefix is never doubled.
	 */
	public void updateParentDirtyStatus(boolean is_dirty) {
		m_dirty = is_dirty;
		Container child = this;
		Container parent = child.getParent();
		while (parent != null) {
			if (parent instanceof DirtyDoc) {
				((DirtyDoc) parent).setDirty(is_dirty);
				return;
			}
			if (parent instanceof JInternalFrame) {
				String title = ((JInternalFrame)parent).getTitle();
				if (is_dirty) {
					if (!title.startsWith(" * ")) {
						title = " * "+title;
					}
				} else {
					if (title.startsWith(" * ")) {
						title = title.substring(3);
					}
				}
				((JInternalFrame)parent).setTitle(title);
				return;
			}
			child = parent;
			parent = child.getParent();
		}
 	}

	/**
	 * The dirty mark is cleared once the manifest is written; a write error is shown and keeps it.
	 */
	public void save() {
		try {
			OutputStream out = null;
			try {
				out = DocumentFactory.getOutputStream(m_url);
				m_fest.write(out);
			} finally {
				if (out != null)
					try { out.close(); } catch (Exception exc) {}
			}
			updateParentDirtyStatus(false);
		} catch (Exception ex) {
			MessageFactory.warn(ex);
		} 
	}

  /**
   * Rebuilds the main frame's menu bar and toolbar, passing the current row selection so the
   * manifest menus can match it; the file-level entries get no selection.
   */
  public void update() {
    JPanel bar = new JPanel();
    JMenuBar menubar = new JMenuBar();

    menubar.add(PopupMenuFactory.getSubMenu("ManifestFile", null, this));
    menubar.add(PopupMenuFactory.getSubMenu("Manifest", jctt.getSelectedRows(), this));
		
    bar.setBorder((new EmptyBorder(0, 0, 0, 0)));
    bar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    bar.add(PopupMenuFactory.getToolbar("ManifestFileTB", null, this));
    bar.add(PopupMenuFactory.getToolbar("ManifestTB", jctt.getSelectedRows(), this));
    MessageFactory.getMainFrame().setToolbar(bar);
    MessageFactory.getMainFrame().setJMenuBar(menubar);
  }

	/**
	 * Accepts 1 to 70 characters of ASCII letters, digits, underscore or hyphen. For example,
	 * "Main-Class" passes, while "Main Class" fails on the space.
	 */
	private static boolean isValid(String name) {
		int n = name.length();
		if (n > 70)
			return false;
		if (n == 0)
			return false;
		for (int i = 0; i < n; i++) {
			char c = name.charAt(i);
			if (!MFPanel.isValid(c))
				return false;
		}
		return true;
	}

	private static boolean isValid(char c) {
		return MFPanel.isAlpha(c) || MFPanel.isDigit(c) || c == '_' || c == '-';
	}

	private static boolean isAlpha(char c) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}


	private void initComponents() {
   jScrollPaneMf = new javax.swing.JScrollPane();

    setLayout(new java.awt.BorderLayout());
   
    add(jScrollPaneMf, java.awt.BorderLayout.CENTER);
  }

  /////////////////////////////////////////////
  // Local Listeners
  /////////////////////////////////////////////
  final void jcttMouseReleased(MouseEvent e) {
    getRightClicks(e);
  }

  /**
   * Popup handling is attempted on press, release and click because Swing platforms differ in
   * which of these reports isPopupTrigger.
   */
  final void jcttMousePressed(MouseEvent e) {
    getRightClicks(e);
  }

  final void jcttMouseClicked(MouseEvent e) {
    getRightClicks(e);
  }

 	private void formFocusGained(FocusEvent e) {
    update();
  }


	// File Menu:- Save as and delete 
    private void saveAs() {
        // m_url is replaced only when the dialog returns APPROVE. The manifest is then written to the
        // new URL and the title updated.
        TFAPFileChooser chooser = new TFAPFileChooser ();
        chooser.setCurrentDirectory(m_url);
        chooser.setFileSelectionMode (TFAPFileChooser.FILES_AND_DIRECTORIES);
        chooser.setFileFilter (TFAPFileChooser.demoFilter);
        chooser.setDialogType (TFAPFileChooser.SAVEAS);
        if(chooser.showOpenDialog()==TFAPFileChooser.APPROVE){
            m_url = chooser.getSelectedFile();
            save();
            updateSaveAsTitle(m_url.toString());  
        }
    }
    
    /**
     * Rows are visited from last to first. A section node (AttrPair) is removed from the
     * manifest's entries by name, and a NewMapPair removes itself; the root, which has no parent
     * path, is left alone. The view is rebuilt after each row, and the document is marked dirty
     * once at the end.
     */
    private void delete() {
		int selectedRows[] = jctt.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0) {
			QuickMessageDialog quickmsgd = new QuickMessageDialog(MessageFactory.getMainFrame(), true,ResourceManager.getString(MFPanel.class,"No_Delete"),ResourceManager.getString(MFPanel.class,"NoDeleteMessage"));
			SettingsManager.globalCenterWindow(quickmsgd);
			quickmsgd.show();
			return;
		}
		for (int i = selectedRows.length - 1; i >= 0; --i) {
			TreePath component = jctt.getPathForRow(selectedRows[i]);
			Object item = component.getLastPathComponent();   
			TreePath parentPath = component.getParentPath();
			if (parentPath != null && parentPath.getLastPathComponent() != null) {
				if (item instanceof ManifestModel.AttrPair) 
					m_fest.getEntries().remove(((ManifestModel.AttrPair)item).getName());
				else if (item instanceof ManifestModel.NewMapPair) 
					((ManifestModel.NewMapPair)item).delete();
			}
		
			jctt.updateUI();
			jctt.setTreeTableModel(new ManifestModel(m_fest, jctt, this));
			resetModel();	
		}
		updateParentDirtyStatus(true);
	}
	// File Menu:- End 
		
	private void addRow() {
		int selectedRows[] = jctt.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0) 
			return;		
		TreePath path = jctt.getPathForRow(selectedRows[0]);
		Object o = path.getLastPathComponent(); 
		TreePath parentPath = path.getParentPath();
		Object parentOb = (parentPath == null) ? null : parentPath.getLastPathComponent(); // get the parents  
		Attributes atts = null;
		if (o instanceof ManifestModel.AttrPair) {
			atts = ((ManifestModel.AttrPair)o).getValue();
		} else if (o instanceof ManifestModel.KeyValPair) {
			atts = m_fest.getMainAttributes();
		} else if (o instanceof ManifestModel.NewMapPair) {
			if (parentOb instanceof ManifestModel.KeyValPair) 		
				atts = ((ManifestModel.KeyValPair) parentOb).getValue();
			else if (parentOb instanceof ManifestModel.AttrPair) 		
				atts = ((ManifestModel.AttrPair) parentOb).getValue(); 
		}			
		if (atts == null) 
			return;		
		
		// Finds an unused key by appending a counter to the base name. For example, if the base
		// and base plus "1" both exist, the loop stops at base plus "2".
		String newname = ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames", "new-row");
		int i = 0;
		while (atts.containsKey(new java.util.jar.Attributes.Name(newname))) {
			i++;
			newname = ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames", "new-row")+i;
		}
		atts.put(new java.util.jar.Attributes.Name(newname), ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames", "new_row"));
   
		jctt.updateUI();
		jctt.setTreeTableModel(new ManifestModel(m_fest, jctt, this));
		resetModel();
		updateParentDirtyStatus(true);
	}

	/**
	 * Adds a section under a fixed resource name with one default row. Because getEntries is a
	 * map, an existing section with that name is replaced.
	 */
	private void addBlock() {	
		Attributes atts = new Attributes();
		m_fest.getEntries().put(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames", "new-block"), atts);
		atts.putValue(ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames", "new-row"), ResourceManager.getString("com.hp.mwlabs.tools.pacman.docbeans.mfeditor.ManifestNames", "new_row"));
		jctt.setTreeTableModel(new ManifestModel(m_fest, jctt, this));
		resetModel();
		updateParentDirtyStatus(true);
	}


	/**
	 * Save needs a known target URL. Save As picks one through the file chooser.
	 */
	public void actionPerformed(ActionEvent e) {
		jScrollPaneMf.getVerticalScrollBar();
		if (e.getActionCommand().equals("SaveCmd")) {
			if (this.m_url != null)
				save();
		} else if (e.getActionCommand().equals("SaveAsCmd")) {
			saveAs();
		} else if (e.getActionCommand().equals("DeleteCmd")) {
			delete();
		} else if (e.getActionCommand().equals("AddCmd")) { 
			addRow();
		} else if (e.getActionCommand().equals("AddBlockCmd")) {
			addBlock();
		}
	}


	/**
	 * A right-click on a row that is already selected keeps a multi-row selection; otherwise only
	 * the clicked row is selected. A click outside any row (location -1) clears the selection. For
	 * example, with rows 2 and 3 selected, right-clicking row 3 keeps both, while right-clicking
	 * row 5 leaves only 5.
	 */
	private void getRightClicks(MouseEvent e) {
		if (e.isPopupTrigger()) {
			int location = jctt.rowAtPoint(e.getPoint());
			int[] selected = jctt.getSelectedRows();
			boolean found = false;
			for (int i = 0; i < selected.length; i++) {
				if (selected[i] == location) {
					found = true;
					break;
				}
			}
			if (location < 0)
				jctt.clearSelection();
			if (!found) {
				jctt.clearSelection();
				if (location >= 0)
					jctt.setRowSelectionInterval(location, location);
			}
			PopupMenuFactory.getMenu("Manifest", jctt.getSelectedRows(), this, e);
		}
	}


	protected boolean checkExtraDirty() {
		return false;
	}
		
	/**
	 * Only a dirty editor prompts. Choosing the first option writes the manifest through save,
	 * which reports its own write errors.
	 */
	public void closeEditor() {
		if (this.m_dirty) {
					Object[] opts = new Object[]{
					ResourceManager.getString(MFPanel.class,"Save_Changes"), 
					ResourceManager.getString(MFPanel.class,"Discard_Changes")};
					int result = javax.swing.JOptionPane.showOptionDialog(
					null,
					ResourceManager.getString(MFPanel.class,"File")+" "+m_url.toString()+" "+ResourceManager.getString(MFPanel.class,"modified")+ResourceManager.getString(MFPanel.class,"save")+" ",
					ResourceManager.getString(MFPanel.class,"Save_modified_document"),
					javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
					javax.swing.JOptionPane.QUESTION_MESSAGE,
					null, opts, opts[0]);
					switch (result) {
						case javax.swing.JOptionPane.YES_OPTION : {
						try {
							save();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					case javax.swing.JOptionPane.NO_OPTION: {
							return;
					}
				}
		}
	}
}
