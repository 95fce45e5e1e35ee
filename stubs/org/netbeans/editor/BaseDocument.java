/*
 * Stand-in for the document class of the standalone NetBeans editor library (org.netbeans.editor).
 * It keeps an UndoManager under the property "undo-manager" and, on the first edit after the
 * document was read or saved (nothing left to undo), fires a "save needed" status through the
 * SaveStatusChangeSupport that the editor frame stores under the property "saveChange".
 */
package org.netbeans.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

import com.hp.mwlabs.tools.pacman.docbeans.nbeditor.events.SaveStatusChangeEvent;
import com.hp.mwlabs.tools.pacman.docbeans.nbeditor.events.SaveStatusChangeSupport;

public class BaseDocument extends PlainDocument {

    public static final String UNDO_MANAGER = "undo-manager";

    public static final String SAVE_CHANGE = "saveChange";

    /** Settings name of the tab size. */
    public static final String TAB_SIZE = "tab-size";

    public BaseDocument() {
        UndoManager undo = new UndoManager();
        addUndoableEditListener(undo);
        putProperty(UNDO_MANAGER, undo);
        Object tab = Settings.getValue(TAB_SIZE);
        if (tab != null)
            putProperty(tabSizeAttribute, tab);
        addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                edited();
            }

            public void removeUpdate(DocumentEvent e) {
                edited();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /** Called before the edit reaches the undo manager, so canUndo() tells the state before it. */
    private void edited() {
        Object supp = getProperty(SAVE_CHANGE);
        if (supp instanceof SaveStatusChangeSupport && !getUndoManager().canUndo())
            ((SaveStatusChangeSupport) supp).fireSaveStatusChange(new SaveStatusChangeEvent(this, true));
    }

    public UndoManager getUndoManager() {
        return (UndoManager) getProperty(UNDO_MANAGER);
    }
}
