/*
 * Tab panel holding a two-column table of generation properties for a project document. load
 * stores the document URL and, when it is not null, builds a GenOpTableModel for it. It then
 * installs a ProjOpCellEditor and a shared renderer and starts forwarding mouse movements over the
 * table to the model. unload first ends any cell edit in progress and then returns true.
 */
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

public class GenerationTabPane extends JPanel implements ITabListener {
    private int mouseXPos;

    private int mouseYPos;

    JScrollPane genScrollPane = new JScrollPane();

    JTable genTable = new JTable();

    BorderLayout borderLayout = new BorderLayout();

    private GenOpTableModel m_model;

    private String m_panelName;

    private URL m_docURL;

    public GenerationTabPane(String panelName) {
        m_panelName = panelName;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        genScrollPane.setViewportView(genTable);
        this.setLayout(borderLayout);
        this.add(genScrollPane, BorderLayout.CENTER);
    }

    public void load(URL docURL) {
        System.out.println(ResourceManager.getString(this,"load_Msg01") + " "
                + docURL + ResourceManager.getString(this,"load_Msg02") + " " + m_panelName);

        m_docURL = docURL;

        // A null URL is recorded but leaves the table and model as they were.
        if (docURL != null)
            PopulateTable();
    }

    public void loadTabMenus(JMenuBar projectMenu) {
    }

    /**
     * This tab contributes no toolbar, so null is returned.
     */
    public JPanel loadTabToolBars() {
        return null;
    }

    public boolean unload() {
        // Ends any active edit before the tab is left, so a value still in the editor is not
        // dropped.
        SaveLastTableValue();
        System.out.println(ResourceManager.getString(this,"unload_Msg") + " "
                + m_panelName);
        return true;
    }

    private void SaveLastTableValue() {
        ProjOpCellEditor cellEditor;
        int editingCol = genTable.getEditingColumn();
        int editingRow = genTable.getEditingRow();

        // getEditingRow and getEditingColumn return -1 when no cell is being edited, so
        // stopCellEditing runs only mid-edit. The cast expects the editor installed by
        // PopulateTable.
        if ((editingRow >= 0) && (editingCol >= 0)) {
            cellEditor = (ProjOpCellEditor) (genTable.getCellEditor(editingRow,
                    editingCol));
            cellEditor.stopCellEditing();
        }
    }

    private void PopulateTable() {
        JButton fb = new JButton();
        TableColumn editCol;
        TableColumn propDescCol;

        if (m_docURL != null) {
            System.out.println("Setting up table model");
            m_model = new GenOpTableModel(m_docURL);
            genTable.setModel(m_model);
            ProjOpCellEditor pcEditor = new ProjOpCellEditor(fb);
            ProjOpTableCellRenderer renderer = new ProjOpTableCellRenderer();
            // Columns are looked up by their header names. Column 1, the property values, gets the
            // editor and the renderer; column 0, the property names, gets only the renderer.
            editCol = genTable.getColumn(genTable.getColumnName(1));
            editCol.setCellEditor(pcEditor);
            editCol.setCellRenderer(renderer);
            propDescCol = genTable.getColumn(genTable.getColumnName(0));
            propDescCol.setCellRenderer(renderer);
            // Added as a MouseMotionListener, so it is sent motion events (moves and drags) from
            // the table.
            MouseMovementListener mouseMovementListener = new MouseMovementListener(this);
            genTable.addMouseMotionListener(mouseMovementListener);
        }
    }

    /**
     * Static, so it holds the pane in a field to reach its SetMousePosition. Extending
     * MouseAdapter supplies empty bodies for the remaining mouse callbacks.
     */
    static class MouseMovementListener extends MouseAdapter implements MouseMotionListener {
        private final GenerationTabPane generationTabPane;

        MouseMovementListener(GenerationTabPane tgp) {
            generationTabPane = tgp;
        }
        public void mousePressed(MouseEvent e) {
            int mouseX = e.getX();
            int mouseY = e.getY();
        }

        public void mouseDragged(MouseEvent e) {
        }

        /**
         * Forwards every pointer move over the table to the pane, which passes the position on to
         * the model.
         */
        public void mouseMoved(MouseEvent e) {
            generationTabPane.SetMousePosition(e);
        }

        public void mouseReleased(MouseEvent e) {
        }
    };

    /**
     * Records the pointer in table coordinates and hands it to the model. This needs m_model set,
     * which holds because PopulateTable creates the model before it adds the listener.
     */
    private void SetMousePosition(MouseEvent e) {
        mouseXPos = e.getX();
        mouseYPos = e.getY();

        m_model.SetMousePosition(mouseXPos, mouseYPos);
    }
}
