/*
 * Table cell editor for a class-path column. When a cell starts editing, it opens a modal dialog
 * for editing the path. A changed result is written straight into the table's model and shown in a
 * label. The button passed in is kept as the editor component, and its clicks call this class's
 * fireEditingStopped.
 */
package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import com.hp.mwlabs.tools.pacman.MainFrame;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;

public class ClassPathCellEditor extends DefaultCellEditor {
    private String currentClassPath;

    private ClassPathEditorDialog classPathChooser;

    private MainFrame mainFrame;

    private JLabel fileLabel;

    public ClassPathCellEditor(JButton file) {
        // The check box only satisfies the parent constructor; editorComponent is replaced with
        // the button right after.
        super(new JCheckBox()); // Unfortunately, the constructor

        // expects a check box, combo box,
        // or text field.

        mainFrame = MessageFactory.getMainFrame();
        fileLabel = new JLabel();

        editorComponent = file;
        setClickCountToStart(1); // This is usually 1 or 2.

        // Must do this so that editing stops when appropriate.
        file.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
            }
        });
    }

    /**
     * Left empty, so the button's action listener stops nothing. Editing ends only through the
     * super.fireEditingStopped call in getTableCellEditorComponent.
     */
    protected void fireEditingStopped() {
    }

    public Object getCellEditorValue() {
        // Returns the edited class path.
        return currentClassPath;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        String origClassPath = (String) value;

        // Sets up individual editors for the model's cells.

        PopUpClassPathChooser((String) value);

        fileLabel.setText(currentClassPath);

        // Runs only when the trimmed texts differ. For example, "a.jar" against "a.jar " counts as
        // unchanged, so the model is not written and editing is not stopped here.
        if (origClassPath.trim().compareTo(currentClassPath.trim()) != 0) {
            System.out.println("Class path has changed from **"
                    + origClassPath + "** to **" + currentClassPath + "**");
            // The cast requires the table's model to be a ProjectOptionsTableModel; any other
            // model throws ClassCastException.
            ProjectOptionsTableModel model = (ProjectOptionsTableModel) table
                    .getModel();
            model.setValueAt(currentClassPath, row, column);
            super.fireEditingStopped();
        }

        return fileLabel;
    }

    private void PopUpClassPathChooser(String InitClassPath) {
        classPathChooser = new ClassPathEditorDialog(InitClassPath);
        // The dialog is modal, so show blocks until OK or Cancel hides it. After Cancel, the value
        // read back is the initial path.
        classPathChooser.show();

        // Extract the classpath from the chooser
        currentClassPath = classPathChooser.GetClassPathValue();

        System.out.println("ClassPath value is " + currentClassPath);
    }
}
