/*
 * Option tab that lists the stored JDBC datasources in a table. load reads the numbered settings
 * into a DatasourcesTableModel when the panel is built. The Add and Remove buttons change only
 * that model, and apply writes the rows back as settings from index 0 and removes stored entries
 * past the last row.
 */
package com.hp.mwlabs.tools.pacman.options.optionpanels;

import com.hp.mwlabs.tools.pacman.options.IOptionAction;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;
import com.hp.mwlabs.tools.pacman.util.SettingsManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Tab for the JDBC datasources, kept in the settings as
 * jdbc.datasource.N.{name,url,driver,username,password} with N counting from 0 without gaps.
 */
public class Datasources extends JPanel implements IOptionAction
{
    private static final String PREFIX = "jdbc.datasource.";

    /**
     * Gives, by column index, the setting suffix under which apply writes each table column.
     */
    private static final String[] FIELDS = {"name", "driver", "url", "username", "password"};

    private DatasourcesTableModel m_model;

    private JTable m_table;

    public Datasources()
    {
        setName(ResourceManager.getString(this, "PanelName"));
        setLayout(new BorderLayout());
        load();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton add = new JButton(ResourceManager.getString(this, "Add"));
        add.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A blank row is stored only once apply runs.
                m_model.addRow(new DatasourcesRowBean("", "", "", "", ""));
            }
        });
        JButton remove = new JButton(ResourceManager.getString(this, "Remove"));
        remove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (m_table.isEditing()) m_table.getCellEditor().stopCellEditing();
                int[] rows = m_table.getSelectedRows();
                // Rows are removed from the highest selected index down, so each earlier index
                // still points at the right row.
                for (int i = rows.length - 1; i >= 0; i--) m_model.removeRow(rows[i]);
            }
        });
        buttons.add(add);
        buttons.add(remove);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Fills a new table from the stored settings. */
    private void load()
    {
        m_model = new DatasourcesTableModel();
        // Loading stops at the first index with no name: with entries 0, 1 and 3 stored, only 0
        // and 1 become rows.
        for (int i = 0; SettingsManager.getString(PREFIX + i + ".name") != null; i++)
        {
            m_model.addRow(new DatasourcesRowBean(SettingsManager.getString(PREFIX + i + ".name"),
                SettingsManager.getString(PREFIX + i + ".url"),
                SettingsManager.getString(PREFIX + i + ".driver"),
                SettingsManager.getString(PREFIX + i + ".username"),
                SettingsManager.getString(PREFIX + i + ".password")));
        }
        m_table = new JTable(m_model);
        m_table.getColumnModel().getColumn(4).setCellEditor(new DatasourcesCellEditor());
        m_table.getColumnModel().getColumn(4).setCellRenderer(new DatasourcesCellRenderer());
        // Index 0 places the scroll pane first among the panel's components.
        add(new JScrollPane(m_table), BorderLayout.CENTER, 0);
    }

    public void updateEnvironment()
    {
    }

    /** Writes the rows as jdbc.datasource.0.* onward and removes the entries past the last row. */
    public void apply()
    {
        // Commits a pending cell edit so that apply sees it.
        if (m_table.isEditing()) m_table.getCellEditor().stopCellEditing();
        int rows = m_model.getRowCount();
        for (int i = 0; i < rows; i++)
        {
            for (int col = 0; col < FIELDS.length; col++)
            {
                Object value = m_model.getValueAt(i, col);
                // Empty cells are stored as empty strings, so every written row keeps a name
                // setting and load will read it back.
                SettingsManager.setString(PREFIX + i + "." + FIELDS[col], value == null ? "" : (String)value);
            }
        }
        // Clears numbered entries left over from a longer list: with three stored and two rows,
        // index 2 is removed and the loop stops at 3, which keeps the numbering gapless.
        for (int i = rows; SettingsManager.getString(PREFIX + i + ".name") != null; i++)
        {
            for (int col = 0; col < FIELDS.length; col++)
                SettingsManager.removeSetting(PREFIX + i + "." + FIELDS[col]);
        }
    }
}
