/*
 * Shows a text document in an internal window, either a new document holding a message or a local
 * file named by a URL, and keeps the window title, the main frame's menus and the save prompts in
 * step with it. A constructor creates the editor bean and fills it. It then attaches a save-status
 * listener to the bean's Swing document under the "saveChange" property and applies the shared
 * window setup. Activation installs this frame's menu bar and toolbar on the main frame, Save and
 * Save As commands come back through actionPerformed, and closing asks whether to save pending
 * edits.
 */
package com.hp.mwlabs.tools.pacman.frames;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.PopupMenuFactory;
import com.hp.mwlabs.tools.pacman.docbeans.nbeditor.NBEditorBean;
import com.hp.mwlabs.tools.pacman.docbeans.nbeditor.events.SaveStatusChangeEvent;
import com.hp.mwlabs.tools.pacman.docbeans.nbeditor.events.SaveStatusChangeListener;
import com.hp.mwlabs.tools.pacman.docbeans.nbeditor.events.SaveStatusChangeSupport;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Internal frame containing an editor for text files
 *
 */
public class EditorFrame extends AbstractMDIFrame {

    /**
     * External form of the URL the document was loaded from; stays null for frames built from a
     * message, so getDocumentURL then returns null.
     */
    private String m_urlOfMyDocument = null;
    private JMenuBar m_MenuBar = null;
    /**
     * Path used for saving; null means the document is untitled, so saving goes through the
     * editor's Save As dialog, after which this holds the editor's document name.
     */
    private String m_FileName = null;
    private NBEditorBean m_Editor = null;
    /**
     * When true the close prompt offers a third Cancel choice and the close handler switches the
     * default close operation so the window can stay open; when false the handler never changes
     * the close operation.
     */
    private boolean m_bShowCancelButton = false;
  
    //name of this class
    public static final String CLASS=EditorFrame.class.getName();

  
    /**
     * Construct a frame
     * 
     * @param message
     *            String to display
     */
    public EditorFrame(String message) {
        // Enables the Cancel choice in the close prompt, as the URL constructor below also does.
        this(message, true);
    }

    /**
     * Constructor of a frame
     * 
     * @param url
     *            URL to get the contents to display
     */
    public EditorFrame(URL url) {
        this(url, true);
    }

    public EditorFrame(String message, boolean bShowCancelButton) {
        m_bShowCancelButton = bShowCancelButton;
        initComponents();
        pack();
        m_Editor = new NBEditorBean();
        // m_FileName stays null here, so the first Save, or a save chosen on closing, goes through
        // Save As.
        m_Editor.emptyDocument(message);
        initDirtyDocDetect();
        getContentPane().add(m_Editor);
        commonSetup();
    }

    public EditorFrame(URL url, boolean bShowCancelButton) {
        m_bShowCancelButton = bShowCancelButton;

        // Save the URL of the document
        m_urlOfMyDocument = url.toExternalForm();

        initComponents();
        pack();
        m_Editor = new NBEditorBean();
        File file = null;
        try {
            // Only the URL path is used, so the document is read as a local file. A percent-encoded
            // path is decoded; a path built unencoded ("file:///" + path) is no valid URI and is
            // taken as it is.
            m_FileName = url.getPath();
            try {
                if (url.toURI().getPath() != null) {
                    m_FileName = url.toURI().getPath();
                }
            } catch (java.net.URISyntaxException ex) {
            }
            // Any failure before this point is reported and ends the constructor early: the editor
            // is then neither loaded nor added to the frame, and commonSetup does not run, so
            // title, size and icon stay unset.
            file = new File(m_FileName);
        } catch (Exception ex) {
            MessageFactory.warn(ex);
            ex.printStackTrace();
            return;
        }

        m_Editor.load(file);
        // The save-status support is created only after loading, so the load itself cannot change
        // the title through it.
        initDirtyDocDetect();
        getContentPane().add(m_Editor);
        commonSetup();
    }

    private void commonSetup() {
        // The title starts without the " * " marker; the listener from initDirtyDocDetect adds it
        // once edits are pending. The setSize below replaces the size computed by the earlier
        // pack.
        setTitle(m_Editor.getDocumentName());
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setSize(500, 300);
        setLocation(150, 150);

        //TODO: use resource strings to get icon,since it's now hardcoded
        setFrameIcon(ResourceManager.getImageIcon("doc066.gif"));
    }

    /**
     * Stores a SaveStatusChangeSupport on the editor's document under the "saveChange" key, where
     * actionPerformed later finds it to announce a finished save. Each event rewrites the title: a
     * pending save gives " * " plus the name, otherwise the plain name, so "notes.txt" reads " *
     * notes.txt" after an edit and "notes.txt" again after saving.
     */
    private void initDirtyDocDetect() {
        Document doc = m_Editor.getEditorPane().getDocument();
        SaveStatusChangeSupport supp = new SaveStatusChangeSupport();
        doc.putProperty("saveChange", supp);
        supp.addSaveStatusChangeListener(new SaveStatusChangeListener() {
            public void saveStatusChanged(SaveStatusChangeEvent evt) {
                if (evt.isSaveNeeded()) {
                    setTitle(" * " + m_Editor.getDocumentName());
                } else {
                    setTitle(m_Editor.getDocumentName());
                }
            }
        });
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        jScrollPane1 = new javax.swing.JScrollPane();

        // Only the closing and activated events are handled; the other callbacks are empty.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameOpened(
                javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameClosing(
                javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }

            public void internalFrameClosed(
                javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameIconified(
                javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(
                javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameActivated(
                javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }

            public void internalFrameDeactivated(
                javax.swing.event.InternalFrameEvent evt) {
            }
        });

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    }

    /**
     * Runs when the user tries to close the frame, before JInternalFrame applies its default close
     * operation, so the operation set here decides whether the frame is disposed or stays open.
     */
    private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent
        evt)//GEN-FIRST:event_formInternalFrameClosing
    {
        // Only options2 has the Cancel choice; its index 2 is what the checks below treat as
        // cancel.
        Object[] options = { ResourceManager.getString(EditorFrame.class, "Save_Changes"),
                             ResourceManager.getString(EditorFrame.class, "Discard_Changes") };
        Object[] options2 = { ResourceManager.getString(EditorFrame.class, "Save_Changes"),
                              ResourceManager.getString(EditorFrame.class, "Discard_Changes"),
                              ResourceManager.getString(EditorFrame.class, "Cancel_Changes") };

        if (m_bShowCancelButton) {
            // Starts from dispose so that a frame without unsaved edits closes, and so that a
            // keep-open setting left by an earlier cancelled close does not stick.
            setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        }

        if (m_Editor.isSaveNeeded()) {
            if (m_FileName != null) {
                // Prompt user to save changes yes/no/cancel
                Object[] opt = {
                        ResourceManager.getString(EditorFrame.class, "Save_Changes"),
                        ResourceManager.getString(EditorFrame.class, "Discard_Changes") };
                // showOptionDialog returns the index of the chosen option: 0 is Save (equal to
                // YES_OPTION), 1 Discard, 2 Cancel, and -1 when the dialog is closed without a
                // choice.
                int response = JOptionPane.showOptionDialog(null,
                        ResourceManager.getString(EditorFrame.class, "File") + m_FileName +
                        ResourceManager.getString(EditorFrame.class, "File_Save_Msg1"),
                        ResourceManager.getString(EditorFrame.class, "File_Save_Msg2"),
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, (m_bShowCancelButton) ? options2 : options,
                        (m_bShowCancelButton) ? options2[0] : options[0]);

                // If cancel selected set operation to DO_NOTHING_ON_CLOSE
                if (m_bShowCancelButton) {
                    // Only Save (0) or Discard (1) lets the frame close; Cancel (2) or closing the
                    // dialog (-1) keeps it open.
                    if ((-1 != response) && (2 != response)) {
                        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
                    } else {
                        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
                    }
                }

                // User selected YES try a save to file
                if (response == JOptionPane.YES_OPTION) {
                    try {
                        // Save writes the pane's text straight to m_FileName; Discard writes
                        // nothing and the frame closes with the edits dropped.
                        File file = new File(m_FileName);
                        // Written here rather than through m_Editor.save, which reports a failed
                        // write only in its own dialog, so that a failure keeps the frame open.
                        java.io.Writer writer = new java.io.FileWriter(file);
                        try {
                            m_Editor.getEditorPane().write(writer);
                        } finally {
                            // Closed in finally so the file is released even when the write
                            // throws.
                            writer.close();
                        }
                    } catch (Exception ex) {
                        // A failed write keeps the frame open when cancelling is allowed, so the
                        // unsaved text stays on screen.
                        if (m_bShowCancelButton) {
                            setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
                        }
                        JOptionPane.showMessageDialog(this, ex.toString(),
                            ResourceManager.getString(EditorFrame.class, "File_not_saved_to") +
                            m_FileName, JOptionPane.ERROR_MESSAGE);
                        ex.printStackTrace();
                    }
                }
            } else {
                Object[] opt = {
                        ResourceManager.getString(EditorFrame.class, "Save_Changes"),
                        ResourceManager.getString(EditorFrame.class, "Discard_Changes") };
                // Same prompt for an untitled document, with "untitled" in place of the file name.
                int response = JOptionPane.showOptionDialog(null,
                        ResourceManager.getString(EditorFrame.class, "File") + "untitled" +
                        ResourceManager.getString(EditorFrame.class, "File_Save_Msg1"),
                        ResourceManager.getString(EditorFrame.class, "File_Save_Msg2"),
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, (m_bShowCancelButton) ? options2 : options,
                        (m_bShowCancelButton) ? options2[0] : options[0]);

                // If cancel selected set operation to DO_NOTHING_ON_CLOSE
                if (m_bShowCancelButton) {
                    if ((-1 != response) && (2 != response)) {
                        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
                    } else {
                        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
                    }
                }

                try {
                    if (response == JOptionPane.YES_OPTION) {
                        // saveAs reports with false that nothing was saved; with cancelling
                        // allowed the frame then stays open.
                        if (m_Editor.saveAs()) {
                            setTitle(m_Editor.getDocumentName());
                            // The saved name becomes m_FileName, so later saves go straight to
                            // that path.
                            m_FileName = m_Editor.getDocumentName();
                        } else if (m_bShowCancelButton) {
                            setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
                        }
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, ex.toString(),
                        ResourceManager.getString(EditorFrame.class, "File_not_saved_to") +
                        m_FileName, JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                }
            }
        }

        // The main frame's menu bar is reset only when the frame is really closing, that is unless
        // cancelling is allowed and the close operation has been set to keep the frame open.
        if (!(m_bShowCancelButton
                && getDefaultCloseOperation() == JInternalFrame.DO_NOTHING_ON_CLOSE)) {
            MessageFactory.getMainFrame().resetMenubar();
        }

    } //GEN-LAST:event_formInternalFrameClosing

    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent
        evt)//GEN-FIRST:event_formInternalFrameActivated
    {

        // Every activation rebuilds and installs this frame's menus and toolbar on the main frame.
        update();

    } //GEN-LAST:event_formInternalFrameActivated

    /**
     * Updates toolbars and menubars for this frame
     */
    public void update() {
        // Builds a new menu bar and toolbar panel on each call and hands both to the main frame,
        // replacing what it showed. This frame is passed to the factory for the ManifestFile
        // entries, while DetailMenuTB gets null.
        JPanel toolbarPanel = new JPanel();
        JMenuBar editorMenuBar = new JMenuBar();

        editorMenuBar.add(PopupMenuFactory.getSubMenu("ManifestFile", null, this));
        toolbarPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Left-aligned with no gaps, so the two toolbars sit side by side.
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        toolbarPanel.add(PopupMenuFactory.getToolbar("ManifestFileTB", null, this));
        toolbarPanel.add(PopupMenuFactory.getToolbar("DetailMenuTB", null,
                null));

        MessageFactory.getMainFrame().setToolbar(toolbarPanel);
        MessageFactory.getMainFrame().setJMenuBar(editorMenuBar);

    }

    /**
     * Handles the save commands received from menus and toolbars
     * 
     */
    public void actionPerformed(ActionEvent evt) {

        // Commands are matched exactly against "SaveCmd" and "SaveAsCmd"; any other command is
        // only printed.
        String callbackName = evt.getActionCommand();

        System.out.println("Received Local event " + callbackName);

        if (callbackName.compareTo("SaveCmd") == 0) {
            try {
                // With no file name yet, Save behaves as Save As and returns, so the status event
                // and undo clearing below are not run on this path.
                if (m_FileName == null) {
                    try {
                        if (m_Editor.saveAs()) {
                            setTitle(m_Editor.getDocumentName());
                            m_FileName = m_Editor.getDocumentName();
                        }
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(this, ex.toString(),
                            ResourceManager.getString(EditorFrame.class, "File_not_saved_to") +
                            m_FileName, JOptionPane.ERROR_MESSAGE);
                        ex.printStackTrace();
                    }
                    return;
                }
                File file = new File(m_FileName);
                // A failed save has shown its error dialog; the document stays marked as changed.
                if (!m_Editor.save(file))
                    return;
                // After a successful save, a "no save needed" event sent through the support
                // stored by initDirtyDocDetect drops the " * " from the title.
                Document doc = m_Editor.getEditorPane().getDocument();
                SaveStatusChangeSupport supp = (SaveStatusChangeSupport) doc.getProperty("saveChange");
                if (supp != null) {
                    supp.fireSaveStatusChange(new SaveStatusChangeEvent(this,
                            false));
                }
                // Clears the undo history kept under "undo-manager" when it is an UndoManager, so
                // undo cannot step back past the saved text.
                UndoableEdit undoable = (UndoableEdit) doc.getProperty("undo-manager");
                if (undoable instanceof UndoManager) {
                    ((UndoManager) undoable).discardAllEdits();
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.toString(),
                    ResourceManager.getString(EditorFrame.class, "File_not_saved_to") +
                    m_FileName, JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
        }

        // Save As always asks for a file, even when one is set, and on success switches m_FileName
        // to the new name.
        if (callbackName.compareTo("SaveAsCmd") == 0) {
            try {
                if (m_Editor.saveAs()) {
                    setTitle(m_Editor.getDocumentName());
                    m_FileName = m_Editor.getDocumentName();
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.toString(),
                    ResourceManager.getString(EditorFrame.class, "File_not_saved_to") +
                    m_FileName, JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
        }

    }

    //
    // Conveinence mehtods to get text out of the nested editor
    //
    /**
     * Returns the URL to the document in the frame
     * 
     * @return Url to document
     */
    public String getDocumentURL() {
        // Null for frames built from a message.
        return m_urlOfMyDocument;
    }

    /**
     * Skip to a particular line in the editor
     * 
     * @param locationStr
     *            Line to show
     */
    public void showLocation(String locationStr) {
        m_Editor.showLocation(locationStr);
    }

    /**
     * Set the text of the editor to given string
     * 
     * @param text
     *            Text to assign
     */
    public void setText(String text) {
        m_Editor.setText(text);
    }

    /**
     * Return the text from the editor as a String
     * 
     * @return Text from editor
     */
    public String getText() {
        return m_Editor.getText();
    }

    /**
     * Set text as read only or editable
     * 
     * @param editable
     *            Whether text is edittable
     */
    public void setEditable(boolean editable) {
        m_Editor.setEditable(editable);
    }

    /**
     * check if text is read only
     * 
     * @return flag True is text is editable
     */
    public boolean isEditable() {
        return m_Editor.isEditable();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;

    // End of variables declaration//GEN-END:variables
}
