package com.hp.mwlabs.tools.pacman.docbeans.projoptions;

import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Tab panel holding the property/value table; the model is built only once load() gets a non-null
 * URL.
 */
public class ProjectTabPane extends JPanel implements ITabListener {

  		JScrollPane projScrollPane = new JScrollPane();
  		JTable projTable = new JTable(); 

  		// Last known mouse position in the table
  		private int mouseXPos;
  		private int mouseYPos;
  		
  		private int buttonPos;

  		private String m_panelName;
  		private URL m_docURL; 

  		/**
  		 * Null until PopulateTable runs; the mouse listener that calls into it is added only after
  		 * it is set.
  		 */
  		private ProjectPropTableModel m_model;

  		// Motion listener added by the most recent PopulateTable, if any
  		private MouseMotionListener m_mouseListener;

  		BorderLayout borderLayout = new BorderLayout();

  		public ProjectTabPane(String name)
  		{
			m_panelName = name;
    			try {
      				jbInit();
    			}
    
    			catch(Exception e) {
      				e.printStackTrace();
    			}

  		}
  
  		private void jbInit() throws Exception {
    			projScrollPane.setViewportView(projTable); 
    			this.setLayout(borderLayout);
    			this.add(projScrollPane, BorderLayout.CENTER);
  		}
  
  		// Store the mouse position and pass it on to the model
  		private void SetMousePosition(MouseEvent e)
  		{
    			mouseXPos = e.getX();
    			mouseYPos = e.getY();
    			m_model.SetMousePosition(mouseXPos, mouseYPos); 
  		}
  
   		/**
   		 * Static, so it holds the pane only through the explicit reference. It is registered as a
   		 * motion listener only, so just mouseMoved and mouseDragged are delivered.
   		 */
   		static class MouseMovementListener extends MouseAdapter
   			implements MouseMotionListener {
    			private final ProjectTabPane tabPane;
   
    			MouseMovementListener(ProjectTabPane pane) 
    			{
      				tabPane = pane;
    			}
   
    			public void mousePressed(MouseEvent e) {
      				int xPos = e.getX();
     				int yPos = e.getY();
   
    			}
   
    			public void mouseDragged(MouseEvent e) {
    			}
   
    			public void mouseReleased(MouseEvent e) {
    			}
   
    			public void mouseMoved(MouseEvent e) {
      				// Keeps the model's mouse position current for the cell editor and renderer.
      				tabPane.SetMousePosition(e);
   
    			}
  		}
  		
  		private void PopulateTable() { 
      		// create the buttons if any for each table cell
     		 	JButton button = new JButton() ; 
       
	      	// Repeats load()'s null check so this method stays correct if called from elsewhere.
	      	if (m_docURL != null) {
			// Each load builds a fresh model, editor and renderer, and replaces the motion
			// listener on the same table.
			m_model = new ProjectPropTableModel(m_docURL); 
			projTable.setModel(m_model);   
      
			// Create and add table cell editor
			ProjOpCellEditor editor = 
	  		new ProjOpCellEditor(button); 
	
			// Create and add the table cell renderer
			ProjOpTableCellRenderer renderer = 
	  		new ProjOpTableCellRenderer();
	
			// Add the cell editor/renderer to each 'Value' column cell
			TableColumn column = 
	  			projTable.getColumn(projTable.getColumnName(1));
	
			column.setCellEditor(editor);
			column.setCellRenderer(renderer); 
	
			// Add a cell renderer to the 'Property' column cells as well
			// but no editor is required
			column = projTable.getColumn(projTable.getColumnName(0));
			// One renderer instance serves both columns.
			column.setCellRenderer(renderer);   

			// Add a MouseMotionListener to this JTable
			MouseMotionListener mouseListener = 
	  		new MouseMovementListener(this);
	
			if (m_mouseListener != null)
				projTable.removeMouseMotionListener(m_mouseListener);
			m_mouseListener = mouseListener;
			projTable.addMouseMotionListener(mouseListener); 
      		}

  		} 

  		/** 
   		 * 	This method loads the property/values of the given file
   		 *	into the table
   		 *	@param	URL	 docURL - the URL of file that contains the
                 *         property/values to be loaded
   		 *	@return	None
   		 **/
  		public void load(URL docURL)
  		{
    			System.out.println(ResourceManager.getString(this ,"load_Msg01") + " " + docURL + " " + ResourceManager.getString(this ,"load_Msg02") + " " + m_panelName);

			m_docURL = docURL; 

    			// Populate the Property/Value table if a valid file has been
    			// opened.
   
    			if (m_docURL != null)
      				PopulateTable(); 

  		}

  		public void loadTabMenus(JMenuBar parent) 
  		{
  			// this tab adds no menus
  		}
  
  		// this tab has no tool bars
  		public JPanel loadTabToolBars() 
  		{
     			// Returning null means this tab supplies no tool bar.
     			return null; 
  		}
	
 		/**
   		*	This method is called before the tab is removed. The active
   		*	cell editor tabel is stopped for the changes to be stored
		*	in the Document Object
   		*	@return	boolean
   		*/
  
  		public boolean unload() {
  			// save the last cell value being edited if any or else it will be lost
  		
  			SaveLastTableValue(); 
  		
			System.out.println(ResourceManager.getString(this ,"unload_Msg") + " " + m_panelName);
	 				
			// Always true, so this tab never blocks its removal.
			return true;
  		}
  		
  		private void SaveLastTableValue()
  		{
  			// save the last cell value being edited if any or else it will be lost
  			ProjOpCellEditor cellEditor;
  			
  			int col = projTable.getEditingColumn();
  			int row = projTable.getEditingRow(); 
  			
  			// JTable reports -1 when no cell is being edited.
  			if ((row < 0) || (col < 0))
  			  return; 
  			
  			// Only column 1 is editable and it was given a ProjOpCellEditor, so the cast matches.
  			cellEditor = (ProjOpCellEditor)projTable.getCellEditor(row, col);
  			
  			// stopCellEditing pushes the pending text through setValueAt into the project
  			// document.
  			cellEditor.stopCellEditing();   
    		
		}

}
