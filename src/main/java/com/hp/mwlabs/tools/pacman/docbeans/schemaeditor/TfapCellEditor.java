package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import com.hp.mwlabs.tools.pacman.MainFrame;
import com.hp.mwlabs.tools.pacman.docbeans.browser.TFAPFileChooser;
import com.hp.mwlabs.tools.pacman.util.MessageFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Cell editor that opens a directory chooser on a single click and uses the chosen path as the
 * cell value.
 */
public class TfapCellEditor extends DefaultCellEditor {

    private TFAPFileChooser fileChooser;
    private MainFrame mainFrame;
    private JLabel fileLabel;
    private String currentFileName;

    /**
     * Constructor
     *
     * @param cellEditor button used as the editor component
     */
    public TfapCellEditor(JButton cellEditor) {
        // DefaultCellEditor requires a component in its constructor. The checkbox is replaced at
        // once by the button.
        super(new JCheckBox());
        editorComponent = cellEditor;
        fileChooser = new TFAPFileChooser();
        mainFrame = MessageFactory.getMainFrame();
        fileLabel = new JLabel();
        // Editing starts on the first click rather than the default double click.
        setClickCountToStart(1);

        fileChooser.setDialogType(TFAPFileChooser.OPEN);
        fileChooser.setFileSelectionMode(TFAPFileChooser.DIRECTORIES_ONLY);

        /**  Stop editing when the button is pressed.
         */
        cellEditor.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireEditingStopped();
                }
            });

    }

    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }

    /** Returns the file name chosen in the file chooser.
     *  @return the current file name
     */
    public Object getCellEditorValue() {
        return currentFileName;
    }

    /** Pops up the file chooser and returns a label showing the
     *  chosen file name.
     *  @param table the JTable
     *  @param value the value to assign ourselves
     *  @param isSelected is row currently selected
     *  @param row the row of the cell being edited
     *  @param column the column of the cell being edited
     *  @return the label showing the file name
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column
                                                 ) {


        // The chooser opens while the editor component is built. The label shows the chosen path,
        // or the incoming value when nothing is chosen.
        PopUpFileChooser((String)value);
        fileLabel.setText(currentFileName);
        return fileLabel;
    }

    private void PopUpFileChooser(String fileName) {
        currentFileName = fileName;
        fileChooser.setCurrentDirectory(currentFileName);

        // Only APPROVE takes the selection. Any other result keeps the value passed in.
        if (fileChooser.showOpenDialog() == TFAPFileChooser.APPROVE)
            currentFileName = fileChooser.getSelectedFile().toString();

    }
}
