package com.hp.mwlabs.tools.pacman.dialogs;

import com.hp.mwlabs.tools.pacman.docbeans.projoptions.ClassPathEditorDialog;

import java.awt.Frame;

/**
 * Edits a class path (entries joined by File.pathSeparator) entry by entry, in the project
 * options' class path editor.
 */
public class ClasspathChooser {
    private String m_classPath = "";

    /** The editor is always a modal dialog of its own; the arguments are kept for the callers. */
    public ClasspathChooser(Frame parent, boolean modal) {
    }

    public void setClassPath(String classPath) {
        m_classPath = classPath == null ? "" : classPath;
    }

    public String getClassPath() {
        return m_classPath;
    }

    /**
     * Blocks until the editor closes; returns ProjectConfigChooser.APPROVE (1) when it hands back
     * another path. Its Cancel hands back the path it was given, so an unchanged path counts as
     * cancelled, which leaves the caller's field as it was either way.
     */
    public int showDialog() {
        ClassPathEditorDialog editor = new ClassPathEditorDialog(m_classPath);
        editor.show();
        String edited = editor.GetClassPathValue();
        editor.dispose();
        if (edited.equals(m_classPath)) return ProjectConfigChooser.CANCEL;
        m_classPath = edited;
        return ProjectConfigChooser.APPROVE;
    }
}
