package com.hp.mwlabs.tools.pacman.docbeans.menuitems.browsertree;

import com.hp.mwlabs.tools.pacman.docbeans.menuitems.AbstractMenuItem;
import com.hp.mwlabs.tools.pacman.filesystem.CommonDir;
import com.hp.mwlabs.tools.pacman.filesystem.Maneuverable;
import com.hp.mwlabs.tools.pacman.util.PacmanClipboard;

/**
 * <code>Paste</code> - Represents the popup menu item for pasting files from the Pacman clipboard
 * to the area selected.
 */
public class Paste extends AbstractMenuItem {

    /**
     * Sets the <code>MenuItem</code> to always show.
     * 
     * @return Always true.
     */
    public boolean showItem() {
        return true;
    }

    /**
     * Paste will be enabled when the selected object is a <code>CommonDir</code> (or a single
     * selected <code>CommonDir</code>) and the contents of the <code>PacmanClipboard</code> are
     * <code>Maneuverable</code>.
     * 
     * @return True if the selected object is a directory and the clipboard holds
     *         <code>Maneuverable</code> contents.
     */
    public boolean enableItem() {
        // Both branches need a non-null selection and a clipboard holding one Maneuverable or an
        // array of them; anything else disables Paste.
        if (m_obj != null
                && PacmanClipboard.getClipboard() != null
                && (PacmanClipboard.getClipboard() instanceof Maneuverable[]
                || PacmanClipboard.getClipboard() instanceof Maneuverable)) {
            if (m_obj instanceof CommonDir)
                return true;
            if (m_obj instanceof Maneuverable[] && ((Maneuverable[]) m_obj).length == 1
                    && ((Maneuverable[]) m_obj)[0] instanceof CommonDir) {
                // Side effect: a one-element selection is replaced by its CommonDir, so later
                // readers of m_obj see the directory rather than the array.
                m_obj = ((Maneuverable[]) m_obj)[0];
                return true;
            }
            return false;

        } else {
            return false;
        }
    }
}
