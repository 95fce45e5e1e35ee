/*
 * Stand-in for the helper class of the standalone NetBeans editor library (org.netbeans.editor):
 * the editor UI of a text component and line offsets.
 */
package org.netbeans.editor;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

public class Utilities {

    /** The component's EditorUI, made on first request. */
    public static EditorUI getEditorUI(JTextComponent c) {
        EditorUI ui = (EditorUI) c.getClientProperty(EditorUI.class);
        if (ui == null) {
            ui = new EditorUI(c);
            c.putClientProperty(EditorUI.class, ui);
        }
        return ui;
    }

    /**
     * Offset where the line with the given zero-based index starts: 0 before the first line, the
     * document's length past the last one.
     */
    public static int getRowStartFromLineOffset(BaseDocument doc, int line) {
        Element root = doc.getDefaultRootElement();
        if (line < 0)
            return 0;
        if (line >= root.getElementCount())
            return doc.getLength();
        return root.getElement(line).getStartOffset();
    }
}
