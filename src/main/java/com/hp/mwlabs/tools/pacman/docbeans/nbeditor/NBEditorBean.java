package com.hp.mwlabs.tools.pacman.docbeans.nbeditor;

import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.undo.UndoableEdit;

import org.netbeans.editor.BaseDocument;
import org.netbeans.editor.BaseSettingsInitializer;
import org.netbeans.editor.LocaleSupport;
import org.netbeans.editor.Settings;
import org.netbeans.editor.Utilities;
import org.netbeans.editor.ext.ExtSettingsInitializer;

/**
 * This is a netbeans editor bean that can be embedded into any java swing
 * application.
 */
public class NBEditorBean extends JPanel {

	public static final String SAVE_CHANGE = "saveChange";

	// private local attributes
	private int fileCounter = -1;

	private JEditorPane pane;

	String m_showLocation = null;

	private static final String SETTINGS = "com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBean";

	/** Creates a new editor bean */
	public NBEditorBean() {
		// Order matters. The editor settings must be initialized before any pane exists, and
		// nbReadSettings must register the kits before load or emptyDocument looks one up.
		nbInitSettings();
		initComponents();
		nbReadSettings();
	}

	/**
	 * Load a new document in the bean
	 */
	public void load(String s) {
		// This needs a registered kit that accepts ".java". If none does, ki is null and the next
		// step throws.
		setDocumentName("Decompiled source");
		// Select the kit for the new file
		KitInfo ki = KitInfo.getKitInfoForFile(new File("untitled.java")
				.getAbsoluteFile());
		// The field pane is reused once it exists, so a second load keeps the first kit.
		if (pane == null)
			// Create new editor pane of the given kit
			pane = new JEditorPane(ki.getType(), "");
		setEditorPane(pane);

		try {
			// getBytes uses the platform default charset.
			ByteArrayInputStream bais = new ByteArrayInputStream(s.getBytes());
			pane.read(bais, ".java");
		} catch (IOException e) {
		}
		// Show the editor pane in JScrollPane
		jScrollPane1.setViewportView(pane);
		// Turn on line numbers
		Utilities.getEditorUI(pane).setLineNumberEnabled(true);
	}

	/**
	 * Load a new document in the bean
	 */
	public void load(File f) {
		setDocumentName(f.getAbsolutePath());
		// Select the kit for the new file
		KitInfo ki = KitInfo.getKitInfoOrDefault(f);
		// Create new editor pane of the given kit
		pane = new JEditorPane(ki.getType(), "");
		FileInputStream is = null;

		try {
			// Read the file
			is = new FileInputStream(f);
			pane.read(is, f.getCanonicalPath());
		} catch (IOException e) {
			// IO error
			JOptionPane.showMessageDialog(this, ResourceManager.getString(
					"com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBeanI18N",
					"Can't_read_from_file_'")
					+ f.getName()
					+ "'.", ResourceManager
					.getString(
							"com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBeanI18N",
							"Error"), JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// On a read failure the new pane is still installed, empty, and the pending location
			// is not shown.
			setEditorPane(pane);
			jScrollPane1.setViewportView(pane);
			Utilities.getEditorUI(pane).setLineNumberEnabled(true);
			return;
		} finally {
			// Close the stream
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}

		setEditorPane(pane);
		// Show the editor pane in JScrollPane

		jScrollPane1.setViewportView(pane);

		// Turn on line numbers
		Utilities.getEditorUI(pane).setLineNumberEnabled(true);
		if (m_showLocation != null)
			showLocation(m_showLocation);
	}

	/**
	 * Save the current document to the file
	 * 
	 * @return true if the document was written
	 */
	public boolean save(File f) {
		// The overwrite confirmation is disabled
		boolean confirmOverwrite = false;
		System.out.println("Saving File...");
		// confirmOverwrite is fixed at false, so an existing file is overwritten without asking.
		if (confirmOverwrite && f.exists()) {
			// File already exists, ask for overwrite
			int res = JOptionPane.showOptionDialog(
					this,
					ResourceManager
							.getString(
									"com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBeanI18N",
									"File_")
							+ f.getName()
							+ ResourceManager
									.getString(
											"com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBeanI18N",
											"_already_exists,_overwrite?"),
					ResourceManager
							.getString(
									"com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBeanI18N",
									"File_exists"), JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, null, null);
			if (res != JOptionPane.YES_OPTION)
				return false; // do not overwrite
		}
		try {
			// Save the file
			FileWriter writer = new FileWriter(f);
			try {
				// This writes editorPane, the pane last given to setEditorPane, not necessarily
				// the field pane.
				editorPane.write(writer);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// IO error
			JOptionPane.showMessageDialog(this, ResourceManager.getString(
					"com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBeanI18N",
					"Can't_write_to_file_'")
					+ f.getName()
					+ "'.", ResourceManager
					.getString(
							"com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBeanI18N",
							"Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Show the save panel
	 * 
	 * @return true if the document was saved
	 */
	public boolean saveAs() {
		// Let user choose the file
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile((File) editorPane.getDocument().getProperty(
				"file"));
		File f = null;
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				f = chooser.getSelectedFile();
			} catch (Exception e) {
				MessageFactory.warn(e);
				return false;
			}
			// A failed save has shown its error dialog and keeps the old name.
			if (!save(f))
				return false;
			setDocumentName(f.getAbsolutePath());
			return true;
		}
		return false;
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		setLayout(new BorderLayout());
		add(jScrollPane1, BorderLayout.CENTER);
	}

	private JScrollPane jScrollPane1;

	private ResourceBundle settings = ResourceBundle
			.getBundle(SETTINGS);

	private String documentName;

	private JEditorPane editorPane;

	/**
	 * Localizer backed by a ResourceBundle.
	 */
	private static class Localizer implements LocaleSupport.Localizer {
		ResourceBundle bundle;

		public Localizer(String bundleName) {
			bundle = ResourceBundle.getBundle(bundleName);
		}

		public String getString(String key) {
			// An unknown key throws MissingResourceException.
			return bundle.getString(key);
		}
	}

	/**
	 * Plugin initialization of org.netbeans.editor and it's modules.
	 */
	private void nbInitSettings() {
		LocaleSupport
				.addLocalizer(new Localizer("org.netbeans.editor.Bundle"));
		Settings.addInitializer(new BaseSettingsInitializer(),
				Settings.CORE_LEVEL);
		Settings
				.addInitializer(new ExtSettingsInitializer(),
						Settings.CORE_LEVEL);
		// The reset makes the newly added core initializers take effect.
		Settings.reset();
	}

	/**
	 * Reads the settings from a property file and adds all kits
	 */
	private void nbReadSettings() throws MissingResourceException {
		// Choose the right parent dir
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();

		JFileChooser fileChooser = new JFileChooser(dir);
		// getString throws MissingResourceException for any absent key, so every id listed here
		// needs all of its _ keys.
		String kits = settings.getString("InstalledEditors");
		String defaultKit = settings.getString("DefaultEditor");
		StringTokenizer st = new StringTokenizer(kits, ",");

		while (st.hasMoreTokens()) {
			String editorId = st.nextToken();
			// get editor MIME type
			String contType = settings.getString(editorId + "_ContentType");
			// get list of default extensions
			String extList = settings.getString(editorId + "_ExtensionList");
			// get "New" menu item title
			String newTitle = settings
					.getString(editorId + "_NewMenuTitle");
			// get "New" menu item accelerator
			char newMnem = settings.getString(
					editorId + "_NewMenuMnemonic").charAt(0);
			// get the template name
			String templateName = settings.getString(editorId + "_Template");
			// get the icon name
			String iconName = settings.getString(editorId + "_Icon");
			String fileFilter = settings.getString(editorId
					+ "_FileFilterTitle");

			// get editor kit class name	
			String className = settings.getString(editorId + "_KitClass");
			// find kit class	
			Class kitClass = null;

			try {
				kitClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new MissingResourceException(
						"Missing class", className, "KitClass");
			}
			ImageIcon icon = null;

			// Classes from the bootstrap loader report null, so the system loader is used for them
			// instead.
			ClassLoader loader = kitClass.getClassLoader();
			if (loader == null)
				loader = ClassLoader.getSystemClassLoader();
			// get icon location (by-default relative to base
			// package dir)
			URL iconurl = loader.getResource(iconName);

			// Ensure correct resource name format (returns
			// URL also for absolute path)
			if (iconurl == null)
				iconurl = ClassLoader.getSystemResource(iconName);
			if (iconurl != null)
				icon = new ImageIcon(iconurl);
			// Get the template
			URL templateurl = loader.getResource(templateName);
			// Ensure correct resource name format
			// (returns URL also for absolute path)
			if (templateurl == null)
				templateurl = ClassLoader.getSystemResource(templateName);
			// Split comma-separated extension string
			List exts = new ArrayList(5);
			StringTokenizer extTokens = new StringTokenizer(extList, ",");
			while (extTokens.hasMoreTokens()) {
				String ext = extTokens.nextToken();
				exts.add(ext);
			}
			// Create kit info from the kit parameters
			fileChooser.addChoosableFileFilter(new KitInfo(contType, exts,
					templateurl, icon, fileFilter, kitClass, loader,
					defaultKit.equals(editorId)));
		}
		// add file filters
		fileChooser.addChoosableFileFilter(new FileFilter() {
			public String getDescription() {
				return "All recognized files";
			}

			public boolean accept(File f) {
				return f.isDirectory()
						|| KitInfo.getKitInfoForFile(f) != null;
			}
		});
		// DefaultEditor must name one of the InstalledEditors ids. Otherwise no kit is flagged as
		// default and construction fails.
		if (KitInfo.getDefault() == null) {
			throw new MissingResourceException(
					"Missing default kit definition", defaultKit,
					"DefaultEditor");
		}
	}

	/**
	 * Create a new empty XML document
	 */
	public void emptyDocument() {
		setDocumentName("untitled");
		// Select the kit for the new file
		KitInfo ki = KitInfo.getKitInfoForFile(new File("untitled.xml")
				.getAbsoluteFile());
		// Create new editor pane of the given kit
		pane = new JEditorPane(ki.getType(), "");
		setEditorPane(pane);
		// Show the editor pane in JScrollPane
		jScrollPane1.setViewportView(pane);
		// Turn on line numbers
		Utilities.getEditorUI(pane).setLineNumberEnabled(true);
	}

	/**
	 * Create a new empty document of the given type
	 * 
	 * @param defaultExt
	 *            "java" for a Java document, anything else gives XML
	 */
	public void emptyDocument(String defaultExt) {
			// Throws NullPointerException on null. Every value other than "java", in any case,
			// becomes "xml".
			if (!(defaultExt.equalsIgnoreCase("java")))
				defaultExt = "xml";
		
		setDocumentName("untitled");
		// Select the kit for the new file
		KitInfo ki = KitInfo.getKitInfoForFile(new File("untitled"+"."+defaultExt)
				.getAbsoluteFile());
		// Create new editor pane of the given kit
		pane = new JEditorPane(ki.getType(), "");
		setEditorPane(pane);
		// Show the editor pane in JScrollPane
		jScrollPane1.setViewportView(pane);
		// Turn on line numbers
		Utilities.getEditorUI(pane).setLineNumberEnabled(true);
	}

	/**
	 * Create a new empty Java document
	 */
	public void emptyJavaDocument() {
		setDocumentName("untitled." + "java");
		// Select the kit for the new file
		KitInfo ki = KitInfo.getKitInfoForFile(new File("untitled.java")
				.getAbsoluteFile());
		// Create new editor pane of the given kit
		pane = new JEditorPane(ki.getType(), "");
		setEditorPane(pane);
		// Show the editor pane in JScrollPane
		jScrollPane1.setViewportView(pane);
		// Turn on line numbers
		Utilities.getEditorUI(pane).setLineNumberEnabled(true);
	}

	/**
	 * Create a new document with the specified extension
	 */
	public void newDocument(String ext) {
		// Create sequential names for unnamed
		String name = "unnamed"
				+ ((++fileCounter) == 0 ? "" : Integer
						.toString(fileCounter));
		// Create file with given name and extension
		File f = new File(name + "." + ext).getAbsoluteFile();
		setDocumentName(f.getAbsolutePath());
		// Select the kit for the new file
		KitInfo ki = KitInfo.getKitInfoForFile(f);
        String sTemplateName = "html";
		// Create new editor pane of the given kit
		pane = new JEditorPane(ki.getType(), "");
		setEditorPane(pane);
		// Get the template for the given kit
		URL u = ki.getTemplate();
		if (u != null) {
			// Read the template
			try {
				pane.read(u.openStream(), f.getCanonicalPath());
			} catch (IOException e) {
				// IO error
				JOptionPane.showMessageDialog(this, "Can't read template",
						ResourceManager
								.getString(
										"com/hp/mwlabs/tools/pacman/docbeans/nbeditor/NBEditorBeanI18N",
										"Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
		// Show the editor pane in JScrollPane
		jScrollPane1.setViewportView(pane);
	}

	/**
	 * @return Returns the documentName.
	 */
	public String getDocumentName() {
		return documentName;
	}

	/**
	 * @param documentName
	 *            The documentName to set.
	 */
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public JEditorPane getEditorPane() {
		return editorPane;
	}

	public boolean isSaveNeeded(){
		// True while any edit can be undone. A save does not reset the undo manager, so the result
		// stays true afterwards.
		UndoableEdit manager = (UndoableEdit) getEditorPane().getDocument().getProperty("undo-manager");
		if (manager != null)
			return manager.canUndo();
		
		return false;
	}

	public void setEditorPane(JEditorPane editorPane) {
		this.editorPane = editorPane;
	}

	/**
	 * Holds editor kit for the file extensions. Associates type file
	 * extenstions
	 * and type with the extension mime type.
	 */
	static final class KitInfo extends FileFilter {
		/** List of defined kits */
		private static java.util.List kits = new ArrayList();

		/** Current default kit */
		private static KitInfo defaultKitInfo;

		/** Associated content type */
		private String type;

		/** Associated extensions */
		private String[] extensions;

		/** Template to use for the type */
		private URL template;

		/** Icon to show in file chooser */
		private Icon icon;

		/** Kit class */
		private Class kitClass;

		/** File type description */
		private String description;

		/** Returns the list of the kits */
		public static java.util.List getKitList() {
			// Returns a copy, so callers cannot change the registry through it.
			return new ArrayList(kits);
		}

		/** Returns default kit */
		public static KitInfo getDefault() {
			return defaultKitInfo;
		}

		/** Returns kit for the file or default one */
		public static KitInfo getKitInfoOrDefault(File f) {
			KitInfo ki = getKitInfoForFile(f);
			return ki == null ? defaultKitInfo : ki;
		}

		public static KitInfo getKitInfoForFile(File f) {
			// The first registered kit that accepts the file wins, so the order in
			// InstalledEditors decides ties.
			for (int i = 0; i < kits.size(); i++) {
				if (((KitInfo) kits.get(i)).accept(f)) {
					return (KitInfo) kits.get(i);
				}
			}
			return null;
		}

		/** Creates a new instance of KitInfo */
		public KitInfo(String type, java.util.List exts,
				URL template, Icon icon, String description,
				Class kitClass, ClassLoader loader,
				boolean defaultKit) {
			this.type = type;
			this.extensions = (String[]) exts.toArray(new String[0]);
			this.template = template;
			this.icon = icon;
			this.description = description;
			this.kitClass = kitClass;
			// register the kit
			JEditorPane.registerEditorKitForContentType(
					type, kitClass.getName(), loader);
			// Registering is a side effect of construction: the kit joins the static list and
			// JEditorPane's type registry even though the chooser that receives it is discarded.
			// Each new bean reads the settings again and appends another set of kits.
			kits.add(this);
			// set as default kit
			if (defaultKit) {
				defaultKitInfo = this;
			}
		}

		/** Returns the content type */
		public String getType() {
			return type;
		}

		/** Returns the deault extension */
		public String getDefaultExtension() {
			// Throws if the kit was built with an empty extension list.
			return extensions[0];
		}

		/** Returns the template */
		public URL getTemplate() {
			return template;
		}

		/** Returns the icon */
		public Icon getIcon() {
			return icon;
		}

		/** Returns the kit class */
		public Class getKitClass() {
			return kitClass;
		}

		/** Returns the description of the file filter */
		public String getDescription() {
			return description;
		}

		/** checks if the file is acceptable */
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			String name = f.getName();
			for (int i = 0; i < extensions.length; i++) {
				// This is a plain suffix match with no dot, so extension "xml" also accepts
				// "foo.myxml". Directories always match, so a directory gets the first kit.
				if (name.endsWith(extensions[i]))
					return true;
			}
			return false;
		}
	}

	/**
	 * Show the location of a compile error as specifed by the string
	 * e.g. Employee.java:12 will show line 12
	 */
	public void showLocation(String location) {
		// tokenize the location
		StringTokenizer st = new StringTokenizer(location, ":");
		Integer line = new Integer(0);
		// the last numeric fragment is taken as the line number
		String token = null;
		while (st.hasMoreTokens()) {
			// The last numeric token wins: "Employee.java:12" gives 12 and "A.java:12:5" gives 5.
			// With no numeric token the line stays 0.
			token = st.nextToken();

			try {
				line = new Integer(token);
			} catch (Exception e) {
				// ignore not a number
			}

		}
		BaseDocument bdoc;
		try {
			bdoc = (BaseDocument) pane.getDocument();
		} catch (Exception e) {
			// A document that is not a BaseDocument is not an error here. The location is kept and
			// replayed by load(File) and setText. m_showLocation is never cleared, so every later
			// load or setText selects it again.
			m_showLocation = location;
			return;
		}
		// Selects from the start of the line to the start of the next one, so the whole line
		// including its newline is highlighted.
		int lineOffset = Utilities.getRowStartFromLineOffset(bdoc, line
				.intValue() - 1);
		int endLine = Utilities.getRowStartFromLineOffset(bdoc, line
				.intValue());

		pane.setSelectionStart(lineOffset);
		pane.setSelectionEnd(endLine);
		System.out.println("Selection Range was:" + lineOffset + " to "
				+ endLine);

	}

	/**
	 * Set the text to edit in the bean. This invokes show Location if necessary
	 */
	public void setText(String sourceCode) {
		// Requires that a document was loaded or created first, since pane is null until then.
		pane.setText(sourceCode);
		if (m_showLocation != null)
			showLocation(m_showLocation);

	}

	/**
	 * Get the text to edit in the bean.
	 * 
	 */
	public String getText() {
		return pane.getText();
	}

	/**
	 * Set editable
	 */
	public void setEditable(boolean b) {
		pane.setEditable(b);
	}

	/**
	 * Is the edit pane editable?
	 */
	public boolean isEditable() {
		return pane.isEditable();
	}

}
