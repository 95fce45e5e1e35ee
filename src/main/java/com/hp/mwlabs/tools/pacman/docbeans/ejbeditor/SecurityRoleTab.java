/*
 * Shows the security roles of a deployment descriptor in an editable two-column table with a
 * delete button, as one tab of a tab container. load takes the document URL and puts a
 * SecurityTableModel over that document into the table. Edits and deletions go through that model
 * into the document. unload commits any cell still being edited before the tab is left, and it
 * always allows the switch by returning true.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.tabcontainer.ITabListener;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SecurityRoleTab extends JPanel implements ITabListener{
    /**
     * Used only in the console messages of load and unload.
     */
    private String m_panelName;
    private URL m_schemaURL;
    private URL m_docURL;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel securityRoleLabel = new JLabel();
    private JScrollPane tableScrollPane = new JScrollPane();
    private Box buttonArea = new Box(BoxLayout.X_AXIS);
    private JButton deleteButton = new JButton();
    private JTable securityTable;
    private SecurityRoleDialog secRoleDialog;


    /**
      * Constructor
      */
    public SecurityRoleTab() {
      initComponents();
    }

    public SecurityRoleTab(String panelName) {
      m_panelName = panelName;
      initComponents();
    }

    public void load( URL aURL) {

     System.out.println(ResourceManager.getString(this, "load_Msg01") + " " + aURL +
                        ResourceManager.getString(this, "load_Msg02") + " " + m_panelName);
     m_docURL = aURL;
     if (m_docURL != null) {
       // Each load builds a fresh model from the document; a null URL leaves the table's current
       // model in place.
       SecurityTableModel secModel = new SecurityTableModel(m_docURL);
       securityTable.setModel(secModel);
     }
    }

    public void loadTabMenus( JMenuBar menuBar) {

   }

   public JPanel loadTabToolBars() {
     return null;
   }

    public boolean unload() {

      System.out.println(ResourceManager.getString(this, "unload_Msg") + " " + m_panelName);
      // Without this, text typed into a cell that is still open would be lost instead of written
      // to the document.
      SaveLastTableValue();
      return true;
    }

    private void initComponents() {
      securityRoleLabel.setText(ResourceManager.getString(this, "init_lbl1"));

      this.setLayout(borderLayout1);

      deleteButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          DeleteRole();
        }
      });
      deleteButton.setText(ResourceManager.getString(this, "init_lbl2"));

      this.add(securityRoleLabel, BorderLayout.NORTH);
      // SetupTable must run before the table goes into the scroll pane, because securityTable is
      // null until then.
      SetupTable();
      tableScrollPane.setViewportView(securityTable);
      this.add(tableScrollPane, BorderLayout.CENTER);
      this.add(buttonArea, BorderLayout.SOUTH);
      buttonArea.add(deleteButton, BorderLayout.EAST);
     }

    private void DeleteRole() {

      int rowIndex = securityTable.getSelectedRow();
      // No row is selected; this is also the case before load, when the table has no rows.
      if (rowIndex < 0) {
        return;
      }
      SecurityTableModel secModel = (SecurityTableModel)securityTable.getModel();

      // On the trailing blank row this name is empty, and the model's delete ignores that row and
      // only refreshes.
      String secRoleName = (String)secModel.getValueAt(rowIndex, 0);
      String displayMsg = ResourceManager.getString(this, "DeleteRole_lbl1") + " " + secRoleName;
      JOptionPane opPane = new JOptionPane(displayMsg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
      JDialog optionDialog = opPane.createDialog(this, ResourceManager.getString(this, "DeleteRole_lbl2"));
      optionDialog.show();

      // the value is not an Integer when the dialog was closed without a choice
      Object selected = opPane.getValue();

      if (selected instanceof Integer && ((Integer)selected).intValue() == JOptionPane.YES_OPTION) {

        // call the model's method to delete the role
        secModel.DeleteSecurityRole(rowIndex);
        securityTable.updateUI();
      }

    }


    private void SetupTable() {
      securityTable = new JTable();
      // Keeps the columns in model order: role name first, description second.
      securityTable.getTableHeader().setReorderingAllowed(false);
    }

   private void SaveLastTableValue() {

      int colIndex = securityTable.getEditingColumn();
      int rowIndex = securityTable.getEditingRow();

      // getEditingRow and getEditingColumn return -1 when no cell editor is active.
      if (rowIndex >= 0 && colIndex >= 0) {
        DefaultCellEditor tableEditor = (DefaultCellEditor)securityTable.getCellEditor(rowIndex, colIndex);
        // Stopping the edit hands the editor's value to the model's setValueAt, which writes it
        // into the document.
        tableEditor.stopCellEditing();
      }
    }

}
