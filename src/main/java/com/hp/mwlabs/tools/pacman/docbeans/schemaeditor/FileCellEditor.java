package com.hp.mwlabs.tools.pacman.docbeans.schemaeditor;

import javax.swing.DefaultCellEditor;

/**
 * Editor that opens a file chooser as soon as editing starts and yields the chosen path.
 */
public class FileCellEditor extends DefaultCellEditor {

    private String currentFileName;
	/**
	 * The chooser starts in the working directory.
	 */
	private javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser(".");
	private com.hp.mwlabs.tools.pacman.MainFrame mainFrame = com.hp.mwlabs.tools.pacman.util.MessageFactory.getMainFrame();
	private javax.swing.JLabel fileLabel = new javax.swing.JLabel();
	
	/*
	 * Constructor method.
	 */
	public FileCellEditor(javax.swing.JButton cellButton) {
		super(new javax.swing.JCheckBox());
		editorComponent = cellButton;
		this.setClickCountToStart(1); //single click start editing
		
		// Both files and directories can be picked.
		fileChooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_AND_DIRECTORIES);
		
		// Stops editing when the button is clicked.
		cellButton.addActionListener(new java.awt.event.ActionListener(){
			/*
			 * @see ActionListener#actionPerformed(ActionEvent) Button
			 * click handler that stops the editor.
			 */
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fireEditingStopped();
			}
			
		});
	}

	protected void  fireEditingStopped(){
		super.fireEditingStopped();
	}

	/**
	  * @see javax.swing.CellEditor#getCellEditorValue()
	*/
	public Object getCellEditorValue(){
		// This is the full path of the last approved choice. A cancelled dialog leaves the
		// cell's current value.
		return currentFileName;
	}
	
	public java.awt.Component getTableCellEditorComponent( javax.swing.JTable theTable,
							   java.lang.Object value,
							   boolean isSelected,
							   int row,
							   int column ){
		// The open dialog is modal, so the label shows the result only after the dialog is closed.
		currentFileName = (value == null) ? null : value.toString();
		PopUpFileChooser();
		fileLabel.setText(currentFileName);
		return fileLabel;
	}

	private void PopUpFileChooser() {
		int returnVal = fileChooser.showOpenDialog( mainFrame );
		if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION)
		{
			java.io.File selectedFile = fileChooser.getSelectedFile();
			// grab the name of the file that was chosen
			String fileName = selectedFile.getName();
			// The full path is kept, not just the file name.
			currentFileName = selectedFile.getPath();
		}
	}
}
